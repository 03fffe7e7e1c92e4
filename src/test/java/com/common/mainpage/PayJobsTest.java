/*
 * Tests the settlement-centre, physical-shop and member-centre payment screens against the test
 * backend, checking both the screen text and the backend rows afterwards. me logs in as account
 * 10000001 with a given credit and returns that user's backend row; the assertions read the same
 * map after the purchases, so they rely on it reflecting the backend's changes. page finds a pager
 * page's view by its fragment tag, count reads a list's size within that page, and confirm fills
 * and accepts the latest dialog. Each purchase goes through the agreement screen and a password
 * dialog, in that order.
 */
package com.common.mainpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.common.mainpage.activity.PayForJieSuan;
import com.common.mainpage.activity.PayForShiTi;
import com.common.mainpage.activity.PayForVipActivity;
import com.common.testutil.ShopTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** Jobs B9–B11: settlement centre, physical shop, member centre with the points transfer. */
public class PayJobsTest extends ShopTestBase {

	/**
	 * Credit is stored as a string; the tests pass values like "5000" and later compare the
	 * balance as a string.
	 */
	private Map<String, Object> user(String num, String credit) {
		Map<String, Object> u = new HashMap<String, Object>();
		u.put("num", num);
		u.put("passwd", "123456");
		u.put("type", "1");
		u.put("credit", credit);
		return u;
	}

	private Map<String, Object> me(String credit) {
		loginAs(user("10000001", credit));
		return server.shop.find("users", "num", "10000001");
	}

	/** The page of the activity's pager at the position (FragmentPagerAdapter's tag). */
	private View page(FragmentActivity a, int position) throws Exception {
		// The tag follows FragmentPagerAdapter's naming of "android:switcher:" plus the pager id
		// and position; the wait lasts until that fragment exists and has built its view.
		final String tag = "android:switcher:" + R.id.vPager + ":" + position;
		waitFor(() -> {
			Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
			return f != null && f.getView() != null;
		});
		return a.getSupportFragmentManager().findFragmentByTag(tag).getView();
	}

	private static int count(View page, int id) {
		AdapterView<?> v = (AdapterView<?>) page.findViewById(id);
		return v.getAdapter() == null ? -1 : v.getAdapter().getCount();
	}

	/** Types into the latest dialog's fields (id, text pairs) and presses its 是 button. */
	private static void confirm(Object... fields) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Arguments are read in pairs of an Integer view id and a String text; an odd count would
		// index past the end of the array.
		for (int i = 0; i < fields.length; i += 2) ((EditText) d.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void b9_settlementCentreTierAgreementAndPassword() throws Exception {
		Map<String, Object> me = me("5000");
		PayForJieSuan a = start(PayForJieSuan.class, new Intent("com.common.mainpage.activity.PayForJieSuan").putExtra("type", "agency"));
		final View page = page(a, 0);
		// Three settlement tiers are offered and none is owned yet, so submitting with nothing
		// selected only shows a toast.
		waitFor(() -> count(page, R.id.act_jiesuan_gv) == 3);
		assertEquals("您还未购买任何一种结算中心.", ((TextView) page.findViewById(R.id.tv_tip)).getText().toString());
		page.findViewById(R.id.tv_submit).performClick();
		assertEquals("您还未选择任何结算中心", ShadowToast.getTextOfLatestToast());

		((AdapterView<?>) page.findViewById(R.id.act_jiesuan_gv)).performItemClick(null, 1, 1);
		// The three attempts use an empty, a wrong and the right password; each attempt opens the
		// agreement screen again, and the password dialog appears only after the agreement returns
		// code 1.
		String[] passwords = { "", "000000", "123456" };
		String[] toasts = { "为了您的安全,请先输入密码.", "密码错误", "购买成功" };
		for (int i = 0; i < passwords.length; i++) {
			page.findViewById(R.id.tv_submit).performClick();
			Intent agreement = nextStarted(a);
			assertEquals("com.common.login.ClientAgreement", agreement.getAction());
			assertEquals("agency", agreement.getStringExtra("type"));
			shadowOf(a).receiveResult(agreement, 1, null);
			confirm(R.id.alert_price, passwords[i]);
			waitToast(toasts[i]);
		}
		// Only the last attempt buys: tier "2" is recorded and 5000 − 3000 leaves 2000 credit.
		assertEquals("2", me.get("agency"));
		assertEquals("2000", me.get("credit"));
	}

	@Test
	public void b10_physicalShopTiersAndTheOtherShops() throws Exception {
		Map<String, Object> me = me("3000");
		PayForShiTi a = start(PayForShiTi.class, new Intent("com.common.mainpage.activity.PayForShiTi"));
		final View buy = page(a, 0), others = page(a, 1);
		// The other-shops page lists two shops; tapping the first opens the search for Shop_ID
		// "2".
		waitFor(() -> count(others, R.id.act_shiti_gv) == 2);
		((AdapterView<?>) others.findViewById(R.id.act_shiti_gv)).performItemClick(null, 0, 0);
		Intent search = nextStarted(a);
		assertEquals("2", search.getStringExtra("Shop_ID"));

		// Selecting the right tab switches to the buy page, which offers three shop tiers, none
		// owned.
		click(a, R.id.tab_right);
		assertTrue(a.findViewById(R.id.tab_right).isSelected());
		waitFor(() -> count(buy, R.id.act_shiti_gv) == 3);
		assertEquals("您还未购买任何一种实体店.", ((TextView) buy.findViewById(R.id.iv)).getText().toString());
		buy.findViewById(R.id.tv_submit).performClick();
		assertEquals("您为选择任何一种实体店", ShadowToast.getTextOfLatestToast());
		((AdapterView<?>) buy.findViewById(R.id.act_shiti_gv)).performItemClick(null, 0, 0);
		buy.findViewById(R.id.tv_submit).performClick();
		// The dialog takes the shop title and the password; an empty password stops the purchase
		// before any request changes the account.
		confirm(R.id.ed_title, "湖边渔具店", R.id.ed_psd, "");
		waitToast("为了您的安全,请先输入密码.");
		buy.findViewById(R.id.tv_submit).performClick();
		confirm(R.id.ed_title, "湖边渔具店", R.id.ed_psd, "123456");
		waitToast("购买成功");
		// A successful purchase closes the screen, marks shop "1" on the user and creates a shop
		// row owned by this user with the given title.
		assertTrue(a.isFinishing());
		assertEquals("1", me.get("shop"));
		assertEquals("湖边渔具店", server.shop.find("shops", "uid", me.get("id")).get("title"));
	}

	@Test
	public void b11_memberCentreTabsAndPointsTransfer() throws Exception {
		Map<String, Object> me = me("500");
		Map<String, Object> friend = server.shop.insert("users", user("10000009", "0"));
		// Boolean "type" true with "view" 0 opens the screen with pmg_radio4 shown and ll_product
		// hidden; radio2 swaps the two.
		PayForVipActivity a = start(PayForVipActivity.class,
				new Intent("com.common.mainpage.activity.PayForVipActivity").putExtra("type", true).putExtra("view", 0));
		assertEquals(View.VISIBLE, a.findViewById(R.id.pmg_radio4).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.ll_product).getVisibility());
		click(a, R.id.radio2);
		assertEquals(View.GONE, a.findViewById(R.id.pmg_radio4).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_product).getVisibility());

		((EditText) a.findViewById(R.id.ed_recharge_count)).setText("10000009");
		((EditText) a.findViewById(R.id.ed_recharge_money)).setText("12345678901"); // past int
		// 12345678901 is larger than the int maximum of 2147483647, so no amount is shown instead
		// of a wrapped number.
		assertEquals("", ((TextView) a.findViewById(R.id.really_money)).getText().toString());
		((EditText) a.findViewById(R.id.ed_recharge_money)).setText("1000");
		// For 1000 the screen shows a reward of +2000.
		assertEquals("+2000", ((TextView) a.findViewById(R.id.xinyong_jiangli)).getText().toString());
		click(a, R.id.ed_recharge_submit);
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.ed_recharge_password)).setText("123456");
		click(a, R.id.ed_recharge_submit);
		// The password is set, but 1000 is more than the 500 credit, so the transfer is refused.
		waitToast("积分不足");
		((EditText) a.findViewById(R.id.ed_recharge_money)).setText("100");
		click(a, R.id.ed_recharge_submit);
		waitToast("转账成功");
		assertTrue(a.isFinishing());
		// 100 moves from 500 to the friend: 500 − 100 = 400, and 0 + 100 = 100.
		assertEquals("400", me.get("credit"));
		assertEquals("100", friend.get("credit"));

		// Without extras the radio2 tab is hidden and pmg_radio4 stays visible.
		PayForVipActivity fromPackage = start(PayForVipActivity.class, new Intent("com.common.mainpage.activity.PayForVipActivity"));
		assertEquals(View.GONE, fromPackage.findViewById(R.id.radio2).getVisibility());
		assertEquals(View.VISIBLE, fromPackage.findViewById(R.id.pmg_radio4).getVisibility());
	}
}
