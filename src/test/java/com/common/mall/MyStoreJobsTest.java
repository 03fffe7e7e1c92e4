/*
 * Drives the store-owner screens under Robolectric against the test server from ShopTestBase,
 * logged in as one seeded user before each test. Each test starts an activity, clicks its views
 * and waits for toasts or text. It then checks both the intents the activity started and the rows
 * held in the server's shop store. The user's row is kept in a field so tests can seed it before
 * the app acts and read the app's changes from it afterwards. The picture helper plays the gallery
 * and crop apps, and the fetch helper reads uploaded files back from the server.
 */
package com.common.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.bean.LoginInfo;
import com.common.mall.mystore.index.MallStoreDetailActivity;
import com.common.mall.mystore.openstore.AddAddressActivity;
import com.common.mall.mystore.openstore.AddStoreActivity;
import com.common.mall.mystore.openstore.MallEditGoodsActivity;
import com.common.mall.mystore.openstore.MallGoodsManageActivity;
import com.common.mall.mystore.openstore.MallIdentityCardPicActivity;
import com.common.mall.mystore.openstore.MallIdentityRegisterActivity;
import com.common.mall.mystore.openstore.MyStoreActivity;
import com.common.model.json.AddressDetail;
import com.common.testutil.ShopTestBase;
import com.common.view.OptTypeEnum;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/** Jobs C8–C12: my store, opening a store, the owner's identity, goods management, store address. */
public class MyStoreJobsTest extends ShopTestBase {
	/**
	 * The logged-in user's row in the server store; tests put fields into it and read fields back
	 * from it after the app has acted.
	 */
	private Map<String, Object> me;

	@Before
	public void owner() {
		// Runs before every test: logs in, then looks up the users row whose num matches, so me is
		// set afresh for each test.
		Map<String, Object> u = new HashMap<String, Object>();
		u.put("num", "13900000008");
		u.put("mobile", "13900000008");
		u.put("passwd", "123456");
		loginAs(u);
		me = server.shop.find("users", "num", "13900000008");
	}

	/**
	 * Names where an intent goes: the class of its explicit component, or its action when it has
	 * none, so both kinds compare with one string.
	 */
	private static String target(Intent i) {
		return i.getComponent() != null ? i.getComponent().getClassName() : i.getAction();
	}

	/** The gallery's and the crop app's part of a PicAddMenu pick: returns the picture they give. */
	private Bitmap pickPicture(Activity a, int color) throws Exception {
		// Chooses the gallery entry in the latest dialog; the caller must first click a view that
		// opens that dialog.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_mobile_get_pic).performClick();
		Intent pick = nextStarted(a);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A 40 by 40 bitmap of one solid color is written as PNG to the cache dir, so the pick
		// result can carry a file URI; the color in the file name keeps two picks in one test
		// apart.
		Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		picture.eraseColor(color);
		File file = new File(context().getCacheDir(), "picked" + color + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		// The crop request is expected only after the pick result has been delivered.
		Intent crop = nextStarted(a);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop result hands back the bitmap itself in the data extra, not a file.
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));
		return picture;
	}

	/**
	 * Fetches a path from the test server over HTTP and returns the whole body; path is appended
	 * as-is, so it must begin with a slash, like a stored pic value.
	 */
	private byte[] served(Object path) throws Exception {
		try (InputStream in = new URL("http://127.0.0.1:" + server.port() + path).openStream()) {
			java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			// Reads up to 8192 bytes at a time until read returns -1; the > 0 test also ends the
			// loop on a zero-length read.
			for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
			return out.toByteArray();
		}
	}

	@Test
	public void c8MyStore() throws Exception {
		// The shop id goes into both the server's user row and the app's in-memory login, so the
		// screen asks for shop 1.
		me.put("shop_id", "1");
		LoginInfo.mUserInfo.shop_id = "1";
		// One order of 160 for shop 1, which the screen shows as income 160.0 元 and an order count
		// of 1.
		Map<String, Object> order = new HashMap<String, Object>();
		order.put("shops_id", "1");
		order.put("uid", "77");
		order.put("order_sumPrice", "160");
		server.shop.insert("orders", order);
		MyStoreActivity a = start(MyStoreActivity.class, null);
		waitText((TextView) a.findViewById(R.id.tv_mall_shop_title), "渔具旗舰店");
		assertEquals("160.0 元", ((TextView) a.findViewById(R.id.tv_mall_today_income)).getText().toString());
		assertEquals("1", ((TextView) a.findViewById(R.id.tv_mall_today_orders)).getText().toString());
		// The 4 is not seeded by this test; it is the value the screen shows for shop 1.
		assertEquals("4", ((TextView) a.findViewById(R.id.tv_mall_today_pv)).getText().toString());

		click(a, R.id.rl_mall_shop_identity_register);
		assertEquals(MallIdentityRegisterActivity.class.getName(), target(nextStarted(a)));
		click(a, R.id.iv_goods_manage);
		assertEquals(MallGoodsManageActivity.class.getName(), target(nextStarted(a)));
		click(a, R.id.tv_common_edit); // 首页: the store page
		Intent page = nextStarted(a);
		assertEquals(MallStoreDetailActivity.class.getName(), target(page));
		assertEquals("1", page.getStringExtra("shop_id"));
		click(a, R.id.imageView_my_store_order_management);
		Intent orders = nextStarted(a);
		assertEquals("com.common.trade.activity.TradeMyOrderActivity", target(orders));
		// The order list must open in store mode, flagged by STORE_ORDER.
		assertTrue(orders.getBooleanExtra(MyStoreActivity.STORE_ORDER, false));
	}

	@Test
	public void c9OpenStore() throws Exception {
		// Marks external storage as mounted before the activity starts, as both picture tests do.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AddStoreActivity a = start(AddStoreActivity.class, null);
		// Commit is tried three times: with no name, then with no logo, then with everything set,
		// and each failure shows its own toast.
		click(a, R.id.iv_commit);
		waitToast("店铺名字没有哦");
		((EditText) a.findViewById(R.id.edt_store_name)).setText("我的渔具店");
		((EditText) a.findViewById(R.id.edt_store_describe)).setText("卖鱼竿");
		click(a, R.id.iv_commit);
		waitToast("店铺Logo没有哦");

		click(a, R.id.iv_store_logo);
		pickPicture(a, Color.BLUE);
		click(a, R.id.iv_commit);
		waitToast("注册店铺成功");
		assertTrue(a.isFinishing());
		Map<String, Object> shop = server.shop.find("shops", "title", "我的渔具店");
		// Registration writes the new shop id back into both the app's login and the server's user
		// row.
		assertEquals(shop.get("id"), LoginInfo.mUserInfo.shop_id);
		assertEquals("卖鱼竿", shop.get("content"));
		assertEquals(shop.get("id"), me.get("shop_id"));
		// The served logo must exceed 100 bytes, more than an empty or trivial body.
		assertTrue(served(shop.get("pic")).length > 100); // the logo file the app sent
	}

	@Test
	public void c10IdentityAndCardPictures() throws Exception {
		MallIdentityRegisterActivity a = start(MallIdentityRegisterActivity.class, null);
		EditText mobile = (EditText) a.findViewById(R.id.edt_mall_mobile_code);
		// A seven-digit number is refused; the full number then gets a code.
		mobile.setText("1390000");
		click(a, R.id.tv_mall_obtain_code);
		waitToast("手机号输入错误");
		mobile.setText("13900000008");
		click(a, R.id.tv_mall_obtain_code);
		waitToast("获得验证码成功");
		// The code the server issued is read from its sms map, so the form can send the right one.
		String code = server.shop.smsCodes.get("13900000008");

		click(a, R.id.iv_mall_next);
		waitToast("姓名、身份证、验证码不能为空");
		((EditText) a.findViewById(R.id.edt_name)).setText("张三");
		((EditText) a.findViewById(R.id.edt_identity_card)).setText("44010119900101123"); // 17
		((EditText) a.findViewById(R.id.edt_code)).setText(code);
		// An id of 17 characters is refused, and 18 characters passes.
		click(a, R.id.iv_mall_next);
		waitToast("身份证不能少于18位");
		((EditText) a.findViewById(R.id.edt_identity_card)).setText("440101199001011234");
		click(a, R.id.iv_mall_next);
		waitToast("恭喜你，身份证信息添加成功！");
		// Success opens the card-picture screen and stores the name in an identities row keyed by
		// the user's id.
		assertEquals(MallIdentityCardPicActivity.class.getName(), target(nextStarted(a)));
		Map<String, Object> identity = server.shop.find("identities", "uid", me.get("id"));
		assertEquals("张三", identity.get("identity_name"));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MallIdentityCardPicActivity pics = start(MallIdentityCardPicActivity.class, null);
		click(pics, R.id.iv_commit);
		waitToast("照片不能为空");
		// The front is picked in red and the back in green, so the two saved files differ.
		click(pics, R.id.iv_positive);
		pickPicture(pics, Color.RED);
		click(pics, R.id.iv_verso);
		pickPicture(pics, Color.GREEN);
		click(pics, R.id.iv_commit);
		waitToast("上传成功,等待认证结果");
		assertTrue(pics.isFinishing());
		// identity_z and identity_f hold the server paths of the two uploaded pictures.
		assertTrue(served(identity.get("identity_z")).length > 100);
		assertTrue(served(identity.get("identity_f")).length > 100);
	}

	@Test
	public void c10WrongCodeSaysWhy() throws Exception {
		// Every field is valid except the code, since none was sent for this number; the toast
		// carries the server's reason after the colon.
		MallIdentityRegisterActivity a = start(MallIdentityRegisterActivity.class, null);
		((EditText) a.findViewById(R.id.edt_mall_mobile_code)).setText("13900000008");
		((EditText) a.findViewById(R.id.edt_name)).setText("张三");
		((EditText) a.findViewById(R.id.edt_identity_card)).setText("440101199001011234");
		((EditText) a.findViewById(R.id.edt_code)).setText("000000"); // no code was sent
		click(a, R.id.iv_mall_next);
		waitToast("身份证信息添加失败：验证码错误");
		// A failed add must not move on to the picture screen.
		assertEquals(null, nextStarted(a));
	}

	@Test
	public void c11GoodsManagement() throws Exception {
		MallGoodsManageActivity a = start(MallGoodsManageActivity.class, null);
		ViewPager pager = (ViewPager) a.findViewById(R.id.vp_goods_manage);
		// The pager has two pages, on sale and warehouse; clicking rl_warehouse later switches it
		// to page 1.
		assertEquals(2, pager.getAdapter().getCount());
		ListView sale = (ListView) a.findViewById(R.id.lv_sale);
		// Five goods are on sale in the server's data, and the first shows stock 1.
		assertEquals(5, sale.getAdapter().getCount());
		assertEquals("库存1", ((TextView) sale.getAdapter().getView(0, null, sale).findViewById(R.id.tv_goods_inventory_num))
				.getText().toString());
		// Clicking the first row opens the editor; that intent is kept and reused to start the
		// editor below, so it carries the same extras.
		sale.performItemClick(null, 0, 0);
		Intent edit = nextStarted(a);
		assertEquals(MallEditGoodsActivity.class.getName(), target(edit));
		click(a, R.id.rl_warehouse);
		assertEquals(1, pager.getCurrentItem());
		click(a, R.id.tv_release_goods);
		assertEquals(MallEditGoodsActivity.class.getName(), target(nextStarted(a)));

		MallEditGoodsActivity e = start(MallEditGoodsActivity.class, edit);
		assertEquals("编辑宝贝", ((TextView) e.findViewById(R.id.tv_common_titles)).getText().toString());
		click(e, R.id.iv_common_back);
		assertTrue(e.isFinishing());
	}

	@Test
	public void c12StoreAddress() throws Exception {
		// Add mode; commit checks the name first, then the area.
		AddAddressActivity a = start(AddAddressActivity.class,
				new Intent().putExtra("Opt_Type", OptTypeEnum.OptType_Add_Http));
		click(a, R.id.tv_common_edit);
		waitToast("姓名不能为空");
		((EditText) a.findViewById(R.id.edt_name)).setText("张三");
		click(a, R.id.tv_common_edit);
		waitToast("省市不能为空");
		click(a, R.id.tv_location);
		// The area picker is a popup window; confirming its default choice fills tv_location,
		// whose text becomes the expected prefix.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.btn_area_selection_confirm).performClick();
		String area = ((TextView) a.findViewById(R.id.tv_location)).getText().toString();
		assertTrue(area.length() > 0);
		((EditText) a.findViewById(R.id.edt_row)).setText("中山路1号");
		// The detail line joins area and street with a dash, e.g. area + "-中山路1号".
		assertEquals(area + "-中山路1号", ((TextView) a.findViewById(R.id.tv_detail_address)).getText().toString());
		click(a, R.id.tv_common_edit);
		waitToast("恭喜你，添加数据成功！");
		Map<String, Object> row = server.shop.find("addresses", "uid", me.get("id"));
		assertEquals(area + "-中山路1号", row.get("address"));
		assertEquals("张三", row.get("name"));

		// edit it: the fields come back split, the update goes to the same row
		AddressDetail old = new AddressDetail();
		// The server keeps the row id as a string, so it is parsed for the int field.
		old.id = Integer.parseInt((String) row.get("id"));
		old.name = "张三";
		old.address = area + "-中山路1号";
		AddAddressActivity e = start(AddAddressActivity.class, new Intent()
				.putExtra("Opt_Type", OptTypeEnum.OptType_Update_Http).putExtra("Opt_Object", old));
		// In update mode the address is split back at the dash, leaving only the street in
		// edt_row.
		assertEquals("中山路1号", ((TextView) e.findViewById(R.id.edt_row)).getText().toString());
		((EditText) e.findViewById(R.id.edt_row)).setText("人民路2号");
		click(e, R.id.tv_common_edit);
		waitToast("恭喜你，修改数据成功！");
		// row is read again after the update: it must show the new street, and the user must still
		// have exactly one address.
		assertEquals(area + "-人民路2号", row.get("address"));
		assertEquals(1, server.shop.where("addresses", "uid", me.get("id")).size());
	}

	@Test
	public void c12EditAddressesOfOtherForms() throws Exception {
		AddressDetail old = new AddressDetail();
		old.address = "广东省广州市天河区-中山路-1号"; // a dash in the street too
		AddAddressActivity e = start(AddAddressActivity.class, new Intent()
				.putExtra("Opt_Type", OptTypeEnum.OptType_Update_Http).putExtra("Opt_Object", old));
		// The split happens at the first dash only: the area comes before it, and the rest, dash
		// included, is the street.
		assertEquals("广东省广州市天河区", ((TextView) e.findViewById(R.id.tv_location)).getText().toString());
		assertEquals("中山路-1号", ((TextView) e.findViewById(R.id.edt_row)).getText().toString());
		old.address = "中山路1号"; // no dash at all
		e = start(AddAddressActivity.class, new Intent()
				.putExtra("Opt_Type", OptTypeEnum.OptType_Update_Http).putExtra("Opt_Object", old));
		// With no dash the area is empty and the whole string is the street.
		assertEquals("", ((TextView) e.findViewById(R.id.tv_location)).getText().toString());
		assertEquals("中山路1号", ((TextView) e.findViewById(R.id.edt_row)).getText().toString());
	}
}
