/*
 * Robolectric tests of the app shell that talk to a local test server: a1 points the app at that
 * server through its saved settings, then checks the five tabs, the login prompt on the gated tabs
 * and the exit dialog. a7 opens About from the mine tab and checks the feedback rules and the
 * stored row. a8 checks the six cells of the payment grid. a9 logs in and runs the Alipay and
 * UnionPay flows on one points order. Dialogs and toasts are read as the latest ones shown, so
 * each check must follow the click that produces it.
 */
package com.seldafen.yhtsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.common.bean.LoginInfo;
import com.common.login.LoginActivity;
import com.common.mainpage.activity.MainActivity;
import com.common.myinfo.mymoney.RechargeActivity;
import com.common.pay.PayUtils;
import com.common.testutil.ShopTestBase;
import com.common.util.MyUrlUtils;
import com.seldafen.yhtsc.activity.AboutActivity;
import com.seldafen.yhtsc.activity.PaymentActivity;
import com.unionpay.uppay.PayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/** Jobs A1, A7, A8, A9: start, about/feedback, payment grid, online pay. */
public class ShellJobsTest extends ShopTestBase {

	/**
	 * Returns the text of the most recently shown AlertDialog, so call it only after something has
	 * opened a dialog.
	 */
	private static String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void a1_startShowsFiveTabsGatesTwoAndAsksBeforeExit() throws Exception {
		// Host and port are saved before onCreate runs, so the Application loads them into
		// MyUrlUtils; clearing mHost first lets the assertions prove the values came from these
		// preferences.
		context().getSharedPreferences(LoginInfo.App_Setting, 0).edit().putString("server_ip", "http://127.0.0.1")
				.putInt("server_port", server.port()).commit();
		MyUrlUtils.mHost = null;
		((Application) context()).onCreate();
		assertEquals("http://127.0.0.1", MyUrlUtils.mHost);
		assertEquals(server.port(), MyUrlUtils.mPort);

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TabHost host = (TabHost) main.findViewById(R.id.tabhost);
		TabWidget tabs = host.getTabWidget();
		String[] titles = { "首页", "商品分类", "我的订单", "个人中心", "更多" };
		assertEquals(titles.length, tabs.getTabCount());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], ((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.tv_icon)).getText().toString());
		}
		// 我的订单 and 更多 ask to log in first
		tabs.getChildTabViewAt(4).performClick();
		// Tab 4 (更多) is gated, so clicking it shows the login prompt.
		assertEquals("您未登录,请先登录", dialogMessage());
		tabs.getChildTabViewAt(2).performClick();
		// The gated tab 2 click leaves the home tab (0) selected.
		assertEquals(0, host.getCurrentTab());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The login screen is started through the main looper, so it is recorded only after the
		// looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		Intent login = shadowOf(main).getNextStartedActivity();
		while (!"com.common.login.LoginActivity".equals(login.getAction())) {
			login = shadowOf(main).getNextStartedActivity(); // the home tab opens the notices first
		}
		// Resolving the implicit action through the package manager checks that the manifest maps
		// it to LoginActivity.
		assertEquals(LoginActivity.class.getName(),
				context().getPackageManager().resolveActivity(login, 0).activityInfo.name);
		tabs.getChildTabViewAt(1).performClick();
		// Tab 1 is not gated and switches at once.
		assertEquals(1, host.getCurrentTab());

		// Back needs both down and up; the result is a confirm dialog, and the activity must not
		// be finishing.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("你确定要退出 " + main.getString(R.string.app_name) + " 吗？", dialogMessage());
		assertFalse(main.isFinishing());
	}

	@Test
	public void a7_aboutFromTheMineTabSendsFeedback() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((TabHost) main.findViewById(R.id.tabhost)).getTabWidget().getChildTabViewAt(3).performClick();
		// Idling lets the mine tab's view finish loading before lin_about is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		click(main, R.id.lin_about);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(),
				context().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		AboutActivity about = start(AboutActivity.class, intent);
		View submit = about.findViewById(R.id.tv_common_edit);
		assertEquals(View.VISIBLE, submit.getVisibility());
		submit.performClick();
		// An empty text is rejected on the app side with a toast.
		assertEquals("反馈的信息不能为空哦...", ShadowToast.getTextOfLatestToast());
		EditText idea = (EditText) about.findViewById(R.id.edt_idea_content);
		shadowOf(about).setCurrentFocus(idea);
		idea.setText("太短了");
		submit.performClick();
		// The three-character text fails the app's ten-character minimum.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("反馈的信息不能小于十个字"));
		// Fourteen characters clear the app's check and the server's rule in recson/note_add,
		// which rejects trimmed text shorter than ten.
		idea.setText("希望多上架一些本地的特色商品");
		((EditText) about.findViewById(R.id.et_contact)).setText("13800000001");
		submit.performClick();
		// The request completes asynchronously, so the test polls the server's feedback table
		// until one row exists.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return server.shop.table("feedback").size() == 1;
			}
		});
		assertEquals("希望多上架一些本地的特色商品", server.shop.table("feedback").get(0).get("contents"));
		assertEquals("13800000001", server.shop.table("feedback").get(0).get("contact"));
	}

	@Test
	public void a8_paymentGridShowsSixItems() {
		PaymentActivity pay = start(PaymentActivity.class, new Intent("com.seldafen.yhtsc.activity.PaymentActivity"));
		GridView grid = (GridView) pay.findViewById(R.id.common_gridview);
		// Idling lets the grid's adapter fill before it is counted.
		shadowOf(Looper.getMainLooper()).idle();
		String[] titles = { "话费充值", "交水费", "交电费", "燃气费", "话费记录", "充值记录" };
		assertEquals(titles.length, grid.getAdapter().getCount());
		for (int i = 0; i < titles.length; i++) {
			// Passing a null convertView makes the adapter inflate a fresh cell for each position.
			View cell = grid.getAdapter().getView(i, null, grid);
			assertEquals(titles[i], ((TextView) cell.findViewById(R.id.tv_common_title)).getText().toString());
		}
		assertEquals("便民缴费", ((TextView) pay.findViewById(R.id.tv_common_titles)).getText().toString());
	}

	@Test
	public void a9_onlinePayAnswersUnpaid() throws Exception {
		Map<String, Object> u = new HashMap<String, Object>();
		u.put("num", "10000001");
		u.put("nickname", "小明");
		u.put("passwd", "abc123");
		u.put("type", "0");
		loginAs(u);
		// Alipay from buying points (D9): the order, then PayTask, which answers unpaid
		RechargeActivity recharge = start(RechargeActivity.class, new Intent().putExtra("type", "1"));
		((EditText) recharge.findViewById(com.common.myinfo.R.id.ed_recharge_money)).setText("30");
		// Submitting creates a points order on the server; the confirm dialog appears only after
		// the reply, hence the polling.
		click(recharge, com.common.myinfo.R.id.ed_recharge_submit);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitToast("您取消了支付");
		// This first score_orders row is reused below; it is still unpaid (status "0"), which the
		// server's payment routes require.
		String order = (String) server.shop.table("score_orders").get(0).get("id");

		// UnionPay: the plugin stand-in answers "cancel"
		PayUtils.YinLianPay(recharge, LoginInfo.getToken(), order);
		final ShadowActivity shadow = shadowOf(recharge);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Peek leaves the intent in place, so getNextStartedActivityForResult can still
				// take it afterwards.
				return shadow.peekNextStartedActivityForResult() != null;
			}
		});
		ShadowActivity.IntentForResult req = shadow.getNextStartedActivityForResult();
		PayActivity plugin = Robolectric.buildActivity(PayActivity.class, req.intent).setup().get();
		// The plugin's result code and intent are handed to PayUtils.onResult, as onActivityResult
		// would receive them.
		PayUtils.onResult(recharge, req.requestCode, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
		assertEquals(" 你已取消了本次订单的支付！ ", ShadowToast.getTextOfLatestToast());

		// another caller's token can't pay this order
		PayUtils.ZhiFuBaoPay(recharge, new Handler(Looper.getMainLooper()), "nobody", order);
		// The token "nobody" matches no user, so unpaidOrders returns null and the server replies
		// 订单不存在或已支付, which the app shows after its own prefix.
		waitToast("你的密码充值失败，原因如下:订单不存在或已支付");
	}
}
