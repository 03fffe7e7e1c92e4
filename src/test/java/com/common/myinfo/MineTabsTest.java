/*
 * Drives the two account tabs of MainActivity (position 3, 个人中心, and position 4, 更多) and
 * QRCodeActivity under Robolectric, against the loopback backend that ShopTestBase starts for each
 * test. A test logs a member in with vip(), either before opening a tab or partway through, as in
 * d1. It opens a tab with tab(), clicks its views, and checks three things: the intents that
 * nextStarted(main) hands back, the dialogs and toasts the screen shows, and the rows the backend
 * holds afterwards. The field main is set by tab(), so calls that go through main only work after
 * tab() has run.
 */
package com.common.myinfo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabWidget;
import android.widget.TextView;

import com.common.bean.LoginInfo;
import com.common.mainpage.activity.MainActivity;
import com.common.model.json.UserInfo;
import com.common.myinfo.share.QRCodeActivity;
import com.common.testutil.ShopTestBase;
import com.common.util.FileUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Jobs D1, D2 and D11: the 个人中心 and 更多 tabs of MainActivity, and the QR code screen. */
public class MineTabsTest extends ShopTestBase {
	/**
	 * The MainActivity that the latest tab() call started. It is null until then, and each tab()
	 * call replaces it.
	 */
	private MainActivity main;

	/**
	 * Inserts a member with type "1" and an empty avatar, then logs the app in through loginAs.
	 * The result is the UserInfo that LoginInfo now holds. d1 expects the header of such a member
	 * to read "VIP会员:13900000001".
	 */
	private UserInfo vip() {
		Map<String, Object> u = new HashMap<String, Object>();
		u.put("num", "13900000001");
		u.put("nickname", "小明");
		u.put("mobile", "13900000001");
		u.put("passwd", "123456");
		u.put("type", "1");
		u.put("avatar", "");
		return loginAs(u);
	}

	/**
	 * Starts a fresh MainActivity on every call, then clicks the tab widget's child at index. It
	 * finds the fragment by the title it was added under and returns that fragment's view. The
	 * method fails the test if the fragment or its view is missing.
	 */
	private View tab(int index, String title) {
		server.shop.table("notices").clear(); // no notice pops up over the home tab
		main = start(MainActivity.class, null);
		((TabWidget) main.findViewById(android.R.id.tabs)).getChildAt(index).performClick();
		// Runs the work that the tab click posted on the main looper, so the fragment has been
		// added before the lookup below.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Fragment f = main.getSupportFragmentManager().findFragmentByTag(title);
		assertTrue(title + " tab not shown", f != null && f.getView() != null);
		return f.getView();
	}

	/** The component class or, for an implicit start, the action. */
	private static String target(Intent i) {
		// Lets explicit and implicit starts be compared against one list of strings. For example,
		// AboutActivity is checked by class name, and a start that names only an action gives that
		// action.
		return i.getComponent() != null ? i.getComponent().getClassName() : i.getAction();
	}

	/**
	 * Idles after the click, so the activity that the positive button starts is recorded before
	 * the caller reads nextStarted.
	 */
	private static void positive() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/**
	 * ShopTestBase clears LoginInfo.mUserInfo before each test, so the tab first shows the guest
	 * header and the login/register row.
	 */
	@Test
	public void d1MineTabHeaderAndRows() throws Exception {
		View mine = tab(3, "个人中心");
		TextView name = (TextView) mine.findViewById(R.id.tv_name);
		assertEquals(View.VISIBLE, mine.findViewById(R.id.tr_login_register).getVisibility());
		mine.findViewById(R.id.lin_feedback).performClick(); // login-gated: the login prompt instead
		assertEquals("您未登录,请您登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// A null here means the gated row started nothing; it only showed the dialog above.
		assertEquals(null, nextStarted(main));
		mine.findViewById(R.id.lin_about).performClick();
		assertEquals("com.zjtd.yjw.activity.AboutActivity", target(nextStarted(main)));
		mine.findViewById(R.id.tv_register).performClick();
		assertEquals("register", nextStarted(main).getStringExtra("type"));

		mine.findViewById(R.id.tv_login_in).performClick(); // LoginActivity answers 5 once logged in
		Intent login = nextStarted(main);
		assertEquals("com.common.login.LoginActivity", target(login));
		// The member is put in place before result 5 is delivered, so the header refresh that the
		// result triggers finds a logged-in user.
		UserInfo me = vip();
		shadowOf(main).receiveResult(login, 5, null);
		assertEquals("VIP会员:13900000001", name.getText().toString());
		assertEquals(View.GONE, mine.findViewById(R.id.tr_login_register).getVisibility());
		assertEquals(View.VISIBLE, mine.findViewById(R.id.exit_tv).getVisibility());

		// Each pair holds a row's view id and the class name its intent must target.
		// resolveActivity also checks that the manifest declares that target.
		Object[][] rows = { { R.id.lin_feedback, "com.common.myinfo.FeedbackActivity" },
				{ R.id.lin_coupon, "com.common.myinfo.mycoupon.CouponsActivity" },
				{ R.id.lin_favorite, "com.common.myinfo.myfavorite.MyFavoriteActivity" },
				{ R.id.lin_shipping_address, "com.common.myinfo.address.AddressMgrActivity" },
				{ R.id.lin_mymoney, "com.common.myinfo.mymoney.MyMoneyActivity" },
				{ R.id.lin_myfriends, "com.common.myinfo.myfriends.MyFriendsActivity" },
				{ R.id.lin_changeinfo, "com.common.myinfo.myinfo.ChangeMyInfoActivity" },
				{ R.id.lin_myorderhistory, "com.common.myinfo.mymoney.RechargeHistory" },
				{ R.id.lin_login_my_orders, "com.common.trade.activity.New_My_Order" },
				{ R.id.lin_open_shop, "com.common.mall.mystore.openstore.AddStoreActivity" },
				{ R.id.lin_my_shop, "com.common.mall.mystore.openstore.MyStoreActivity" } };
		for (Object[] row : rows) {
			// Each click takes exactly one intent off the started queue. A row that started
			// nothing or two activities would shift every later comparison.
			mine.findViewById((Integer) row[0]).performClick();
			Intent i = nextStarted(main);
			assertEquals(row[1], target(i));
			assertTrue("not declared: " + row[1], main.getPackageManager().resolveActivity(i, 0) != null);
			// row[0] is a boxed Integer, so equals compares it by value with the autoboxed R.id
			// constant.
			if (row[0].equals(R.id.lin_changeinfo)) assertEquals(me.num, i.getStringExtra("number"));
			if (row[0].equals(R.id.lin_favorite)) {
				assertEquals("com.common.mall.MallProductDetailActivity", i.getStringExtra("ClassName"));
			}
		}

		mine.findViewById(R.id.exit_tv).performClick(); // log out: the token goes, LoginActivity for 200
		Intent relogin = nextStarted(main);
		assertEquals(null, LoginInfo.getToken());
		// Result code 0 answers the login screen opened by the logout. The header goes back to the
		// guest view.
		shadowOf(main).receiveResult(relogin, 0, null);
		assertEquals("欢迎", name.getText().toString());
		assertEquals(View.VISIBLE, mine.findViewById(R.id.tr_login_register).getVisibility());
	}

	@Test
	public void d2AvatarPickedCroppedAndUploaded() throws Exception {
		// Storage is reported as mounted before the flow starts. The file this flow saves under
		// FileUtils.getPicPath() is read back at the end.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		UserInfo me = vip();
		View mine = tab(3, "个人中心");
		ImageView head = (ImageView) mine.findViewById(R.id.iv_head);
		head.performClick();
		// The head click opens a chooser dialog. Its tv_mobile_get_pic entry is the one that
		// starts the gallery pick.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_mobile_get_pic).performClick();
		Intent pick = nextStarted(main);
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		// the gallery's part: the picture the user picks, then the crop app's result
		Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		// A 40 x 40 solid red bitmap is saved as a PNG in the cache directory. Its file Uri is the
		// gallery's answer.
		picture.eraseColor(Color.RED);
		File file = new File(context().getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		// The app answers the pick by asking for a crop of the same Uri. The crop result then
		// hands back the bitmap under the "data" extra.
		Intent crop = nextStarted(main);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(Uri.fromFile(file), crop.getData());
		shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));

		waitToast("上传头像成功");
		Map<String, Object> row = server.shop.find("users", "num", me.num);
		assertEquals(row.get("avatar"), LoginInfo.mUserInfo.avatar);
		// Takes the most recently modified file in the picture folder, starting the comparison
		// from the first entry.
		File[] saved = new File(FileUtils.getPicPath()).listFiles();
		File upload = saved[0];
		for (File f : saved) if (f.lastModified() > upload.lastModified()) upload = f;
		// Fetches the avatar path from the loopback server and checks that its bytes match the
		// saved file exactly.
		try (InputStream in = new URL("http://127.0.0.1:" + server.port() + row.get("avatar")).openStream()) {
			assertArrayEquals(Files.readAllBytes(upload.toPath()), readAll(in));
		}
		assertTrue(head.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void d11MoreTabQrPromoteAndPhone() throws Exception {
		UserInfo me = vip();
		View more = tab(4, "更多");
		GridView grid = (GridView) more.findViewById(R.id.other_gv);
		// The grid holds two items. Position 0 opens QRCodeActivity, and position 1 opens
		// RegisterActivity with the member's num in its type extra.
		assertEquals(2, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		assertEquals(QRCodeActivity.class.getName(), target(nextStarted(main)));
		grid.performItemClick(null, 1, 1);
		Intent promote = nextStarted(main);
		assertEquals("com.common.login.RegisterActivity", target(promote));
		assertEquals(me.num, promote.getStringExtra("type"));

		more.findViewById(R.id.company_phone).performClick();
		assertEquals(null, nextStarted(main)); // asks first
		positive();
		Intent call = nextStarted(main);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The dialed number is the phone view's own text behind "tel:", so the test does not
		// depend on which number is shown.
		assertEquals("tel:" + ((TextView) more.findViewById(R.id.company_phone)).getText(), call.getDataString());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void d11QrCodeHoldsTheUsersId() throws Exception {
		UserInfo me = vip();
		QRCodeActivity qr = start(QRCodeActivity.class, null);
		// The code image is expected as the first child of ll_image.
		ImageView image = (ImageView) ((LinearLayout) qr.findViewById(R.id.ll_image)).getChildAt(0);
		Bitmap code = ((BitmapDrawable) image.getDrawable()).getBitmap();
		// getPixels fills a row-major ARGB array with the bitmap's width as stride.
		// RGBLuminanceSource reads that layout directly.
		int[] pixels = new int[code.getWidth() * code.getHeight()];
		code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
		BinaryBitmap bits = new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)));
		// PURE_BARCODE tells the reader that the image holds only the code, unrotated, so it
		// decodes without searching for finder patterns.
		assertEquals(me.num, new QRCodeReader().decode(bits,
				Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText());
	}

	private static byte[] readAll(InputStream in) throws Exception {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		// The loop reads 8 KB at a time until read returns -1 at end of stream, appending only the
		// n bytes each call filled.
		for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
		return out.toByteArray();
	}
}
