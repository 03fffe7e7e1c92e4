/*
 * Walks the login screens under Robolectric against the local ShopServer. Each test seeds users in
 * server.shop, starts an activity, types and taps, then checks toasts, activity results, saved
 * settings or stored rows. Screens are chained by taking the intent one activity started and
 * starting the target with it. Results are fed back with receiveResult, so the steps follow the
 * real order of navigation. Checks the app makes locally are asserted at once, while steps that
 * reach the server wait with waitToast or waitFor.
 */
package com.common.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.common.bean.LoginInfo;
import com.common.http.HttpBase;
import com.common.mainpage.activity.MainActivity;
import com.common.testutil.ShopTestBase;
import com.common.util.MyUrlUtils;
import com.zxing.android.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Semaphore;

import backend.ShopServer;

/** Jobs A2–A6: server address, log in, register, forgot password, register by SMS code. */
public class LoginJobsTest extends ShopTestBase {

	/**
	 * Seeds a row in the server's users table, passing the map built by user as it is.
	 */
	private Map<String, Object> addUser(String num, String nickname, String mobile, String passwd) {
		return server.shop.insert("users", user(num, nickname, mobile, passwd));
	}

	/**
	 * All four fields are strings and type is always "0".
	 * a4_promoteOpensRegisterWithTheRecommender passes the same map to loginAs.
	 */
	private static Map<String, Object> user(String num, String nickname, String mobile, String passwd) {
		Map<String, Object> u = new HashMap<String, Object>();
		u.put("num", num);
		u.put("nickname", nickname);
		u.put("mobile", mobile);
		u.put("passwd", passwd);
		u.put("type", "0");
		return u;
	}

	/**
	 * Tests that need no focused field skip this helper, as a3_rememberedLoginWithNoFieldFocused
	 * does.
	 */
	private static void type(Activity a, int id, String text) {
		// the user taps the field: it takes the focus
		EditText e = (EditText) a.findViewById(id);
		shadowOf(a).setCurrentFocus(e);
		e.setText(text);
	}

	private SharedPreferences settings() {
		// This is the same preferences file the app writes through LoginInfo.App_Setting; mode 0
		// is MODE_PRIVATE.
		return context().getSharedPreferences(LoginInfo.App_Setting, 0);
	}

	/** The screen the activity started last (it must resolve to cls), started with a copy of that intent. */
	private <T extends Activity> T startNext(Activity from, Class<T> cls) {
		Intent i = nextStarted(from);
		// Resolving through the package manager checks that an implicit action intent really
		// reaches cls in the manifest, not just that some intent was fired.
		assertEquals(cls.getName(), context().getPackageManager().resolveActivity(i, 0).activityInfo.name);
		// A copy is started, so the recorded intent stays separate from the one the new activity
		// gets.
		return start(cls, new Intent(i));
	}

	@Test
	public void a2_serverAddressIsCheckedAndSaved() throws Exception {
		// The login screen is started by its action, the same way other screens open it.
		LoginActivity login = start(LoginActivity.class, new Intent("com.common.login.LoginActivity"));
		click(login, R.id.tv_ip_set);
		IPsetActivity set = startNext(login, IPsetActivity.class);
		// An empty IP is refused before the port is looked at. The next step fills in the IP and
		// clears the port to reach the port check.
		type(set, R.id.edt_ip_val, "");
		click(set, R.id.btn_save);
		assertEquals("请输入正确的IP地址！", ShadowToast.getTextOfLatestToast());
		type(set, R.id.edt_ip_val, "127.0.0.1");
		type(set, R.id.edt_port_val, "");
		click(set, R.id.btn_save);
		assertEquals("请输入正确的端口号！", ShadowToast.getTextOfLatestToast());
		// Cleared so the assertions below prove that this save set the host.
		MyUrlUtils.mHost = null;
		type(set, R.id.edt_port_val, String.valueOf(server.port()));
		click(set, R.id.btn_save);
		assertEquals("你的IP地址已经设置成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("http://127.0.0.1", MyUrlUtils.mHost);
		assertEquals(server.port(), MyUrlUtils.mPort);
		assertEquals("http://127.0.0.1", settings().getString("server_ip", null));
		assertEquals(server.port(), settings().getInt("server_port", 0));
		// the screen shows the saved address the next time
		IPsetActivity again = start(IPsetActivity.class, new Intent());
		assertEquals("127.0.0.1", ((EditText) again.findViewById(R.id.edt_ip_val)).getText().toString());
	}

	@Test
	public void a3_logInFromTheHomeTab() throws Exception {
		addUser("10000001", "小明", "13800000001", "abc123");
		// MainActivity is built fully so that the home tab's login label exists and can start the
		// login screen for a result.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TextView label = (TextView) main.findViewById(com.common.mainpage.R.id.tv_login);
		label.performClick();
		ShadowActivity.IntentForResult req = shadowOf(main).getNextStartedActivityForResult();
		assertEquals("com.common.login.LoginActivity", req.intent.getAction());
		LoginActivity login = start(LoginActivity.class, new Intent(req.intent));

		// These first two refusals come from local checks, so the toast is read at once: first an
		// empty name, then a three-character password, below the six-character minimum.
		type(login, R.id.edt_user_name, "");
		click(login, R.id.iv_login);
		assertEquals("请输入昵称/会员号", ShadowToast.getTextOfLatestToast());
		type(login, R.id.edt_user_name, "10000001");
		type(login, R.id.edt_pwd, "abc");
		click(login, R.id.iv_login);
		assertEquals("密码要求6到20位数字或字母，请重新输入", ShadowToast.getTextOfLatestToast());
		// a refused login
		type(login, R.id.edt_pwd, "abc999");
		click(login, R.id.iv_login);
		waitToast("登录失败，错误信信息:账号或密码错误");
		// A refused login stores no token.
		assertNull(LoginInfo.getToken());
		// clear password, then log in with the remembered password
		click(login, R.id.iv_clear_pwd);
		assertEquals("", ((EditText) login.findViewById(R.id.edt_pwd)).getText().toString());
		// Remember-password is checked next, before logging in, so the saved name, password and
		// flag show on the next login screen.
		type(login, R.id.edt_pwd, "abc123");
		((CheckBox) login.findViewById(R.id.chk_remember_pwd)).setChecked(true);
		click(login, R.id.iv_login);
		waitToast("登陆成功");
		assertEquals("小明", LoginInfo.mUserInfo.nickname);
		// The client's token must equal the one the server wrote into the user's row at login.
		assertEquals(server.shop.find("users", "num", "10000001").get("token"), LoginInfo.getToken());
		assertEquals(5, shadowOf(login).getResultCode());
		assertTrue(login.isFinishing());

		// Result code 5 from the login screen, fed back to main, switches the label.
		shadowOf(main).receiveResult(req.intent, 5, null);
		assertEquals("已登录", label.getText().toString());
		// the next login screen shows the remembered name and password
		LoginActivity next = start(LoginActivity.class, new Intent());
		assertEquals("10000001", ((EditText) next.findViewById(R.id.edt_user_name)).getText().toString());
		assertEquals("abc123", ((EditText) next.findViewById(R.id.edt_pwd)).getText().toString());
		assertTrue(((CheckBox) next.findViewById(R.id.chk_remember_pwd)).isChecked());
	}

	@Test
	public void a3_rememberedLoginWithNoFieldFocused() throws Exception {
		addUser("10000001", "小明", "13800000001", "abc123");
		// Seeds the keys the login screen reads for a remembered account, spelled the way the app
		// spells them.
		settings().edit().putString("UserName", "10000001").putString("UserPwd", "abc123")
				.putBoolean("RemenberPwd", true).commit();
		LoginActivity login = start(LoginActivity.class, new Intent());
		// No field holds focus, so the login has to use the filled-in values without any field
		// having been touched.
		assertNull(login.getCurrentFocus());
		click(login, R.id.iv_login); // only 登录 is tapped
		waitToast("登陆成功");
		assertEquals(5, shadowOf(login).getResultCode());
		assertTrue(login.isFinishing());
	}

	@Test
	public void a3_refusalsAndSlowRepliesOnTheLoginScreen() throws Exception {
		addUser("10000001", "小明", "13800000001", "abc123");
		LoginActivity login = start(LoginActivity.class, new Intent());
		type(login, R.id.edt_user_name, "10000001");
		type(login, R.id.edt_pwd, "abc999");
		// The real handler is kept so that the held-back route below can still answer with it.
		final ShopServer.Handler real = server.handler("login");
		// login now answers with that error message, so the toast carries it.
		refuse("login", "账号或密码错误");
		click(login, R.id.iv_login);
		waitToast("登录失败，错误信信息:账号或密码错误");

		// replies held back until the progress dialog (after 2 s) shows; the second one is an empty body
		final Semaphore reply = new Semaphore(0);
		final boolean[] empty = { false };
		// Each reply waits on the semaphore, which keeps the request open until the test releases
		// it. Returning null gives an empty body.
		server.route("login", req -> {
			reply.acquire();
			return empty[0] ? null : real.handle(req);
		});
		// Reset so the next waitToast can't match the identical toast left by the first refusal.
		ShadowToast.reset();
		click(login, R.id.iv_login);
		waitDialog(null).cancel(); // the user cancels it with back
		// The reply is let through only after the dialog was cancelled, and its error toast must
		// still appear.
		reply.release();
		waitToast("登录失败，错误信信息:账号或密码错误");
		empty[0] = true;
		click(login, R.id.iv_login);
		// Passing the cancelled dialog makes this wait for a new one from this second login.
		Dialog again = waitDialog(ShadowDialog.getLatestDialog());
		reply.release();
		waitToast("返回json为空");
		assertFalse(again.isShowing());
		// After an empty reply, the dialog is gone and HttpBase.mIsShowProgress is cleared.
		assertFalse(HttpBase.mIsShowProgress);
	}

	/** Waits until a progress dialog other than prev shows. */
	private Dialog waitDialog(final Dialog prev) throws Exception {
		// Dialogs are compared by identity: with null, any showing dialog passes; with a dialog,
		// only a newer one does.
		waitFor(() -> ShadowDialog.getLatestDialog() != prev && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void a4_registerThroughTheAgreementThenLogIn() throws Exception {
		addUser("10000001", "小明", "13800000001", "abc123");
		LoginActivity login = start(LoginActivity.class, new Intent());
		click(login, R.id.tv_common_edit);
		// peek leaves the intent queued for startNext and keeps it, so the result can be routed
		// back at the end.
		Intent toAgreement = shadowOf(login).peekNextStartedActivityForResult().intent;
		final ClientAgreement agreement = startNext(login, ClientAgreement.class);
		final TextView content = (TextView) agreement.findViewById(R.id.txt_content);
		// The agreement text arrives later, so the test waits for its heading before tapping
		// submit.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return content.getText().toString().startsWith("消费者协议书");
			}
		});
		click(agreement, R.id.txt_submit);
		// Submitting without the box checked is refused locally.
		assertEquals("请先同意用户协议。", ShadowToast.getTextOfLatestToast());
		((CheckBox) agreement.findViewById(R.id.check_agree)).setChecked(true);
		click(agreement, R.id.txt_submit);
		Intent toRegister = shadowOf(agreement).peekNextStartedActivityForResult().intent;
		RegisterActivity register = startNext(agreement, RegisterActivity.class);

		// Each fix below exposes the next local check, which pins their order: empty fields, then
		// a seven-digit mobile, then unequal passwords, then an all-digit nickname.
		click(register, R.id.iv_register);
		assertEquals("请确保必填信息输入完整.", ShadowToast.getTextOfLatestToast());
		type(register, R.id.edt_user_name, "1380000");
		type(register, R.id.edt_user_nicheng, "12345");
		type(register, R.id.edt_pwd, "pass11");
		type(register, R.id.edt_pwds, "pass22");
		click(register, R.id.iv_register);
		assertEquals("手机号输入有误", ShadowToast.getTextOfLatestToast());
		type(register, R.id.edt_user_name, "13800000001");
		click(register, R.id.iv_register);
		assertEquals("密码输入有误", ShadowToast.getTextOfLatestToast());
		type(register, R.id.edt_pwds, "pass11");
		click(register, R.id.iv_register);
		assertEquals("昵称不能全为数字！", ShadowToast.getTextOfLatestToast());
		// the mobile is taken
		type(register, R.id.edt_user_nicheng, "小红");
		click(register, R.id.iv_register);
		// The seeded user's mobile is already registered, which only the server can tell.
		waitToast("该手机号已注册");
		type(register, R.id.edt_user_name, "13800000002");
		click(register, R.id.iv_register);
		waitToast("注册成功");
		assertEquals(5, shadowOf(register).getResultCode());
		// Registration saves the nickname as the remembered UserName.
		assertEquals("小红", settings().getString("UserName", null));

		// result 5 goes back up; the login screen logs the new account in by its nickname
		shadowOf(agreement).receiveResult(toRegister, 5, null);
		assertEquals(5, shadowOf(agreement).getResultCode());
		assertTrue(agreement.isFinishing());
		shadowOf(login).setCurrentFocus(login.findViewById(R.id.edt_user_name)); // its first field, as a device focuses it
		shadowOf(login).receiveResult(toAgreement, 5, null);
		waitToast("登陆成功");
		// The logged-in account is the new mobile, even though the remembered name is the
		// nickname.
		assertEquals("13800000002", LoginInfo.getMyPhone());
		// With no recommender given, the server stores recom_id "0".
		assertEquals("0", server.shop.find("users", "nickname", "小红").get("recom_id"));
	}

	@Test
	public void a4_promoteOpensRegisterWithTheRecommender() throws Exception {
		loginAs(user("10000001", "小明", "13800000001", "abc123"));
		// 更多 -> 我的推广
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((TabHost) main.findViewById(com.seldafen.yhtsc.R.id.tabhost)).getTabWidget().getChildTabViewAt(4).performClick();
		// Idling the main looper lets the tab switch finish, so the grid on that tab exists.
		shadowOf(Looper.getMainLooper()).idle();
		GridView other = (GridView) main.findViewById(com.common.myinfo.R.id.other_gv);
		// Item 1 of other_gv is tapped through performItemClick, using a freshly built view.
		other.performItemClick(other.getAdapter().getView(1, null, other), 1, 1);
		Intent promote = nextStarted(main);
		while (!"com.common.login.RegisterActivity".equals(promote.getAction())) {
			promote = nextStarted(main); // the home tab opens the notices first
		}
		RegisterActivity register = start(RegisterActivity.class, promote);
		EditText recommender = (EditText) register.findViewById(R.id.edt_user_tuijian);
		// The recommender field comes prefilled with the logged-in member number.
		assertEquals("10000001", recommender.getText().toString());
		// the scanner stand-in returns no scan: the recommender stays
		click(register, R.id.img_getcodemsg);
		ShadowActivity.IntentForResult scan = shadowOf(register).getNextStartedActivityForResult();
		assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
		// Whatever result and data the scanner screen set are handed back unchanged.
		shadowOf(register).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		assertEquals("10000001", recommender.getText().toString());
		type(register, R.id.edt_user_name, "13800000003");
		type(register, R.id.edt_user_nicheng, "阿强");
		type(register, R.id.edt_pwd, "pass33");
		type(register, R.id.edt_pwds, "pass33");
		click(register, R.id.iv_register);
		waitToast("注册成功");
		// The server stores the prefilled recommender as recom_id.
		assertEquals("10000001", server.shop.find("users", "mobile", "13800000003").get("recom_id"));
	}

	@Test
	public void a4_agencyAgreementAnswersOneAndNoTypeStays() throws Exception {
		// The "agency" type switches the title and the agreement text to the merchant version.
		final ClientAgreement agreement = start(ClientAgreement.class,
				new Intent("com.common.login.ClientAgreement").putExtra("type", "agency"));
		assertEquals("云汇通商家协议书", ((TextView) agreement.findViewById(R.id.agreement_title)).getText().toString());
		final TextView content = (TextView) agreement.findViewById(R.id.txt_content);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return content.getText().toString().startsWith("商家协议书");
			}
		});
		((CheckBox) agreement.findViewById(R.id.check_agree)).setChecked(true);
		click(agreement, R.id.txt_submit);
		// With a type set, an agreed submit finishes the screen with result 1.
		assertEquals(1, shadowOf(agreement).getResultCode());
		assertTrue(agreement.isFinishing());
		// opened with no type: an agreed submit leaves it open
		ClientAgreement plain = start(ClientAgreement.class, new Intent("com.common.login.ClientAgreement"));
		((CheckBox) plain.findViewById(R.id.check_agree)).setChecked(true);
		click(plain, R.id.txt_submit);
		assertFalse(plain.isFinishing());
		// Nothing is started either.
		assertNull(nextStarted(plain));
	}

	@Test
	public void a5_forgotPasswordBySmsCode() throws Exception {
		addUser("10000001", "小明", "13800000001", "abc123");
		LoginActivity login = start(LoginActivity.class, new Intent());
		click(login, R.id.tv_forgot_pwd);
		PhoneVerityActivity verity = startNext(login, PhoneVerityActivity.class);
		// "138" fails the local format check before any request is made.
		type(verity, R.id.edt_user_name, "138");
		click(verity, R.id.tv_obtain_auth_code);
		assertEquals("手机号为空或格式有误", ShadowToast.getTextOfLatestToast());
		type(verity, R.id.edt_user_name, "13800000001");
		click(verity, R.id.tv_obtain_auth_code);
		assertEquals(View.VISIBLE, verity.findViewById(R.id.tr_warn).getVisibility());
		assertEquals("13800000001", ((TextView) verity.findViewById(R.id.tv_phone_num)).getText().toString());
		// The code exists only once the server has handled the send request.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return server.shop.smsCodes.containsKey("13800000001");
			}
		});
		// the 60 s countdown holds the button
		assertFalse(verity.findViewById(R.id.tv_obtain_auth_code).isEnabled());
		click(verity, R.id.iv_next);
		// Tapping next with no code typed is refused locally.
		assertEquals("手机号或验证码不能为空", ShadowToast.getTextOfLatestToast());

		// a wrong code is refused
		type(verity, R.id.edt_auth_code, "000000");
		click(verity, R.id.iv_next);
		// A wrong code still opens the change screen; the server refuses it only when the new
		// password is committed.
		ChangePwdActivity wrong = startNext(verity, ChangePwdActivity.class);
		type(wrong, R.id.edt_new_pwd, "new123");
		type(wrong, R.id.edt_new_pwds, "new123");
		click(wrong, R.id.iv_commit);
		waitToast("修改密码失败，请重新输入！");

		// The code the server actually issued is read back from smsCodes.
		type(verity, R.id.edt_auth_code, server.shop.smsCodes.get("13800000001"));
		click(verity, R.id.iv_next);
		Intent toChange = shadowOf(verity).peekNextStartedActivityForResult().intent;
		ChangePwdActivity change = startNext(verity, ChangePwdActivity.class);
		// The local checks run in this order: empty fields, then a format that refuses the hyphen
		// in new-12, then unequal entries.
		click(change, R.id.iv_commit);
		assertEquals("输入框中不能为空", ShadowToast.getTextOfLatestToast());
		type(change, R.id.edt_new_pwd, "new-12");
		type(change, R.id.edt_new_pwds, "new-12");
		click(change, R.id.iv_commit);
		assertEquals("密码格式不对", ShadowToast.getTextOfLatestToast());
		type(change, R.id.edt_new_pwd, "new123");
		type(change, R.id.edt_new_pwds, "new124");
		click(change, R.id.iv_commit);
		assertEquals("两次输入的密码不一致！", ShadowToast.getTextOfLatestToast());
		type(change, R.id.edt_new_pwds, "new123");
		click(change, R.id.iv_commit);
		waitToast("修改成功");
		assertEquals(1, shadowOf(change).getResultCode());
		// Result 1 from the change screen, fed back, finishes the verify screen.
		shadowOf(verity).receiveResult(toChange, 1, null);
		assertTrue(verity.isFinishing());

		// the new password logs in (here by the mobile)
		type(login, R.id.edt_user_name, "13800000001");
		type(login, R.id.edt_pwd, "new123");
		click(login, R.id.iv_login);
		waitToast("登陆成功");
		// Logging in by mobile still yields the member number as the ID.
		assertEquals("10000001", LoginInfo.getMyID());
	}

	@Test
	public void a6_registerBySmsCode() throws Exception {
		addUser("10000001", "小明", "13800000001", "abc123");
		Intent taken = new Intent("com.common.login.CommitCodeActivity");
		taken.putExtra("userName", "13800000001");
		taken.putExtra("pwd", "pass44");
		// Starting the screen sends the code request by itself, so a taken mobile is refused
		// without any tap.
		start(CommitCodeActivity.class, taken);
		waitToast("错误信息:该手机号已注册");

		Intent intent = new Intent("com.common.login.CommitCodeActivity");
		intent.putExtra("userName", "13800000004");
		intent.putExtra("pwd", "pass44");
		CommitCodeActivity commit = start(CommitCodeActivity.class, intent);
		// The mobile from the extras is shown on screen.
		assertEquals("13800000004", ((TextView) commit.findViewById(R.id.tv_phone_num)).getText().toString());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return server.shop.smsCodes.containsKey("13800000004");
			}
		});
		click(commit, R.id.iv_affirm);
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
		// a wrong code is refused: no success popup, no result
		type(commit, R.id.edt_auth_code, "000000");
		click(commit, R.id.iv_affirm);
		waitToast("错误信息:验证码错误");
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(commit).getResultCode());
		type(commit, R.id.edt_auth_code, server.shop.smsCodes.get("13800000004"));
		click(commit, R.id.iv_affirm);
		// The success toast ends with the new member number, which is known only after the server
		// made the row, so only the toast's start is awaited.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast().startsWith("注册成功");
			}
		});
		Map<String, Object> user = server.shop.find("users", "mobile", "13800000004");
		assertEquals("注册成功，会员号" + user.get("num"), ShadowToast.getTextOfLatestToast());
		// The password from the extras is what the server stored.
		assertEquals("pass44", user.get("passwd"));
		// the success popup leads to the login screen
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.iv_go_login).performClick();
		// The popup's button finishes this screen and opens LoginActivity.
		assertTrue(commit.isFinishing());
		assertEquals(LoginActivity.class.getName(), nextStarted(commit).getComponent().getClassName());
	}
}
