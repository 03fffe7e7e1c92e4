/*
 * Opens each screen that a 个人中心 row leads to directly, with start(), instead of going through
 * MainActivity. Most tests log in with me(), seed backend rows with row(), start the screen, and
 * drive it with type(), click() and item clicks. They wait on the main looper through waitCount,
 * waitToast or waitText until the backend's reply shows. Results that a screen returns are handed
 * back to the screen that asked, by calling receiveResult with the result code and intent the
 * answering activity set. The backend tables are then checked directly.
 */
package com.common.myinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.common.ctrl.pulltorefresh.PullToRefreshBase;
import com.common.ctrl.pulltorefresh.PullToRefreshListView;
import com.common.model.json.MyFavorite;
import com.common.model.json.UserInfo;
import com.common.myinfo.address.AddOrUpdateAddressActivity;
import com.common.myinfo.address.AddressMgrActivity;
import com.common.myinfo.mycoupon.CouponsActivity;
import com.common.myinfo.myfavorite.MyFavoriteActivity;
import com.common.myinfo.myfriends.MyFriendsActivity;
import com.common.myinfo.myinfo.ChangeMyInfoActivity;
import com.common.myinfo.mymoney.MyMoneyActivity;
import com.common.myinfo.mymoney.RechargeActivity;
import com.common.myinfo.mymoney.RechargeHistory;
import com.common.testutil.ShopTestBase;
import com.common.view.MgrActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Jobs D3–D10 and D12: the screens the 个人中心 rows open, each from its own start. */
public class MyInfoScreensTest extends ShopTestBase {

	/**
	 * Builds a map from alternating keys and values. For example, row("a", 1, "b", 2) gives {a=1,
	 * b=2}. An odd number of arguments fails on kv[i + 1]. The map is a HashMap, so key order is
	 * not kept.
	 */
	private static Map<String, Object> row(Object... kv) {
		Map<String, Object> m = new HashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	/**
	 * A type "0" member with 50 credit. d9 expects 剩余积分:50 from that, and 30 left after a transfer
	 * of 20.
	 */
	private UserInfo me() {
		return loginAs(row("num", "13900000001", "nickname", "小明", "mobile", "13900000001", "passwd", "123456",
				"type", "0", "credit", "50"));
	}

	/**
	 * Types the way a user does: the field is focused first, then its whole text is replaced
	 * rather than appended to.
	 */
	private static void type(Activity a, int id, String text) {
		EditText e = (EditText) a.findViewById(id);
		e.requestFocus();
		shadowOf(a).setCurrentFocus(e); // Robolectric keeps the focus the activity reports apart
		e.setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Unlike the tab tests, this does not idle the looper. Every caller follows it with a
	 * waitCount or waitToast, which does.
	 */
	private static void positive() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** A row view's text, as the list shows the item at position. */
	private static String cell(Adapter adapter, int position, int id) {
		// A null convertView makes the adapter inflate a fresh row. The text then reflects only
		// the item at position, not an earlier binding.
		return ((TextView) adapter.getView(position, null, null).findViewById(id)).getText().toString();
	}

	/**
	 * In MgrActivity screens the inner ListView has the pull indicator as its first row. That is
	 * why item clicks below use position 1 for the first entry.
	 */
	private static ListView list(MgrActivity<?> a) {
		return ((PullToRefreshListView) a.findViewById(R.id.lsv_common)).getRefreshableView();
	}

	/** A finger dragging the view upwards from its end (a pull-up), until the screen ends the refresh. */
	private void pullUp(PullToRefreshBase<?> v) throws Exception {
		pull(v, false);
		// The footer is the pull view's last child. It shows while the next page loads and hides
		// once the screen ends the refresh.
		final View footer = v.getChildAt(v.getChildCount() - 1);
		assertEquals(View.VISIBLE, footer.getVisibility());
		waitFor(() -> footer.getVisibility() == View.GONE);
	}

	/**
	 * The count is checked after each looper idle, for at most the 10 s that waitFor allows.
	 */
	private void waitCount(final Adapter adapter, final int n) throws Exception {
		waitFor(() -> adapter.getCount() == n);
	}

	/**
	 * The contact field starts out holding the member's number. Each click of tv_common_edit
	 * checks the content before sending.
	 */
	@Test
	public void d3FeedbackChecksAndSends() throws Exception {
		me();
		FeedbackActivity a = start(FeedbackActivity.class, null);
		assertEquals("13900000001", text(a, R.id.et_contact));
		click(a, R.id.tv_common_edit);
		assertEquals("反馈的信息不能为空哦...", toast());
		// Padded, this is still under ten characters, so the length toast shows instead of the
		// empty-content toast.
		type(a, R.id.edt_idea_content, " 太慢了 ");
		click(a, R.id.tv_common_edit);
		assertEquals("反馈的信息不能小于十个字哦...", toast());
		// This text is 17 characters: 10, then the comma, then 6. It passes the length check and
		// is sent.
		type(a, R.id.edt_idea_content, "商品分类页打开太慢了，希望改进一下");
		click(a, R.id.tv_common_edit);
		waitToast("意见发送成功");
		assertTrue(a.isFinishing());
		assertEquals("商品分类页打开太慢了，希望改进一下", server.shop.table("feedback").get(0).get("contents"));
	}

	@Test
	public void d4AddressesAddEditDelete() throws Exception {
		UserInfo me = me();
		// The seeded address is the default one, so its row shows the tv_default marker.
		server.shop.insert("addresses", row("uid", me.id, "name", "张三", "mobile", "13700000000",
				"address", "吉林省长春市朝阳区-人民大街1号", "isdefault", "1"));
		AddressMgrActivity mgr = start(AddressMgrActivity.class, null);
		waitCount(mgr.getAdapter(), 1);
		assertEquals(View.VISIBLE, mgr.getAdapter().getView(0, null, null).findViewById(R.id.tv_default).getVisibility());

		click(mgr, R.id.rela_addmenu);
		Intent add = nextStarted(mgr);
		AddOrUpdateAddressActivity form = start(AddOrUpdateAddressActivity.class, add);
		click(form, R.id.tv_common_edit);
		// Validation stops at the first empty field, in this order: name, then area (省市), then
		// street (街道).
		assertEquals("姓名不能为空", toast());
		type(form, R.id.edt_name, "李四");
		type(form, R.id.edt_mobile, "13800000000");
		click(form, R.id.tv_common_edit);
		assertEquals("省市不能为空", toast());
		click(form, R.id.tv_location); // the area picker pops up; take its choice
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_area_selection_confirm).performClick();
		String area = text(form, R.id.tv_location);
		assertFalse(area.isEmpty());
		click(form, R.id.tv_common_edit);
		assertEquals("街道不能为空", toast());
		type(form, R.id.edt_row, "和平路2号");
		// The detail line is built as the picked area, a dash, and the street, for example area +
		// "-和平路2号".
		assertEquals(area + "-和平路2号", text(form, R.id.tv_detail_address));
		click(form, R.id.tv_common_edit);
		waitToast("恭喜你，添加数据成功！");
		assertTrue(form.isFinishing());
		// The form's own result code and intent are handed to the manager, which reloads its list,
		// giving two entries.
		shadowOf(mgr).receiveResult(add, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		waitCount(mgr.getAdapter(), 2);

		// List position 2 is the second address, after the indicator row, which is the one just
		// added.
		list(mgr).performItemClick(null, 2, 2); // the new row opens for editing
		AddOrUpdateAddressActivity edit = start(AddOrUpdateAddressActivity.class, nextStarted(mgr));
		assertEquals("和平路2号", text(edit, R.id.edt_row));
		type(edit, R.id.edt_name, "李四四");
		click(edit, R.id.tv_common_edit);
		waitToast("恭喜你，修改数据成功！");
		// The test expects the backend to give this member's addresses in insertion order, so
		// get(1) is the new one.
		assertEquals("李四四", server.shop.where("addresses", "uid", me.id).get(1).get("name"));

		click(mgr, R.id.tv_common_edit); // edit mode: check rows, delete
		click(mgr, R.id.btn_delete);
		assertEquals("你还未选中删除记录，请选择！", toast());
		// Checks only the seeded first address, so the confirmed delete leaves the new one.
		mgr.getAdapter().getView(0, null, null).findViewById(R.id.ckb_common_select).performClick();
		click(mgr, R.id.btn_delete);
		positive();
		waitCount(mgr.getAdapter(), 1);
		List<Map<String, Object>> left = server.shop.where("addresses", "uid", me.id);
		assertEquals(1, left.size());
		assertEquals(area + "-和平路2号", left.get(0).get("address"));
	}

	/**
	 * The stored address has a dash in the street part. Only the first dash separates area from
	 * street, so the form shows 人民大街1号-3单元. home is the map the backend stores, so it reflects the
	 * update without another lookup.
	 */
	@Test
	public void d4EditingTheDefaultAddressKeepsItDefaultAndItsStreet() throws Exception {
		UserInfo me = me();
		Map<String, Object> home = server.shop.insert("addresses", row("uid", me.id, "name", "张三",
				"mobile", "13700000000", "address", "吉林省长春市朝阳区-人民大街1号-3单元", "isdefault", "1"));
		AddressMgrActivity mgr = start(AddressMgrActivity.class, null);
		waitCount(mgr.getAdapter(), 1);
		list(mgr).performItemClick(null, 1, 1);
		AddOrUpdateAddressActivity edit = start(AddOrUpdateAddressActivity.class, nextStarted(mgr));
		assertTrue(((CheckBox) edit.findViewById(R.id.ckb_default_address)).isChecked());
		assertEquals("人民大街1号-3单元", text(edit, R.id.edt_row)); // a dash in the street stays
		type(edit, R.id.edt_row, "人民大街2号");
		click(edit, R.id.tv_common_edit);
		waitToast("恭喜你，修改数据成功！");
		assertEquals("吉林省长春市朝阳区-人民大街2号", home.get("address"));
		assertEquals("1", home.get("isdefault"));
	}

	/**
	 * Three of this member's coupons are listed. The coupon owned by "someone" is left out.
	 * money_prep drops trailing zeros: 5.00 shows as 5 and 10.50 as 10.5, while 2.25 is kept. The
	 * title gets 优惠券 appended. The two time_end values differ, so the rows read 未使用 and 过  期.
	 */
	@Test
	public void d5Coupons() throws Exception {
		UserInfo me = me();
		Map<String, Object> c1 = server.shop.insert("coupons",
				row("title", "5", "money_prep", "5.00", "money_order", "100", "time_end", "4102444800"));
		Map<String, Object> c2 = server.shop.insert("coupons",
				row("title", "10", "money_prep", "10.50", "money_order", "200", "time_end", "1450505966"));
		server.shop.insert("user_coupons", row("uid", me.id, "coupon_id", c1.get("id"), "status", "0"));
		server.shop.insert("user_coupons", row("uid", me.id, "coupon_id", c2.get("id"), "status", "0"));
		Map<String, Object> c3 = server.shop.insert("coupons",
				row("title", "2", "money_prep", "2.25", "money_order", "50", "time_end", "4102444800"));
		server.shop.insert("user_coupons", row("uid", me.id, "coupon_id", c3.get("id"), "status", "0"));
		server.shop.insert("user_coupons", row("uid", "someone", "coupon_id", c1.get("id"), "status", "1"));
		CouponsActivity a = start(CouponsActivity.class, null);
		waitCount(a.getAdapter(), 3);
		assertEquals("5", cell(a.getAdapter(), 0, R.id.tv_money_prep));
		assertEquals("5优惠券", cell(a.getAdapter(), 0, R.id.tv_product_title));
		assertEquals("订单金额满100可用", cell(a.getAdapter(), 0, R.id.tv_use_condition));
		assertEquals("未使用", cell(a.getAdapter(), 0, R.id.tv_state));
		assertEquals("10.5", cell(a.getAdapter(), 1, R.id.tv_money_prep));
		assertEquals("过  期", cell(a.getAdapter(), 1, R.id.tv_state));
		// Passes row 0's view in as convertView for position 2. Every field must be rebound, not
		// left from the earlier item.
		View recycled = a.getAdapter().getView(2, a.getAdapter().getView(0, null, null), null);
		assertEquals("2.25", ((TextView) recycled.findViewById(R.id.tv_money_prep)).getText().toString());
	}

	/**
	 * The calendar uses the default time zone at 18:30. The epoch seconds go in as time_end, and
	 * only the day is expected back, in yyyy/MM/dd form.
	 */
	@Test
	public void d5CouponExpiryShowsTheDay() throws Exception {
		UserInfo me = me();
		java.util.Calendar day = new java.util.GregorianCalendar(2031, java.util.Calendar.JUNE, 9, 18, 30);
		Map<String, Object> c = server.shop.insert("coupons", row("title", "5", "money_prep", "5.00",
				"money_order", "100", "time_end", String.valueOf(day.getTimeInMillis() / 1000)));
		server.shop.insert("user_coupons", row("uid", me.id, "coupon_id", c.get("id"), "status", "0"));
		CouponsActivity a = start(CouponsActivity.class, null);
		waitCount(a.getAdapter(), 1);
		assertEquals("有效期至:2031/06/09", cell(a.getAdapter(), 0, R.id.tv_time_end));
	}

	@Test
	public void d6FavouritesOpenAndDelete() throws Exception {
		UserInfo me = me();
		Map<String, Object> p = server.shop.find("products", "id", "1"); // price 100, discount 0.8
		server.shop.insert("favorites", row("uid", me.id, "product_id", p.get("id"), "addTime", "1431934349"));
		// The ClassName extra is the action the screen starts when an item is clicked. 160积分 is
		// twice the discounted 100 × 0.8.
		MyFavoriteActivity a = start(MyFavoriteActivity.class,
				new Intent().putExtra("ClassName", "com.common.mall.MallProductDetailActivity"));
		waitCount(a.getAdapter(), 1);
		assertEquals("160积分", cell(a.getAdapter(), 0, R.id.tv_now_price));
		assertEquals("人脉赠送5积分", cell(a.getAdapter(), 0, R.id.tv_cost_price));

		list(a).performItemClick(null, 1, 1);
		Intent detail = nextStarted(a);
		assertEquals("com.common.mall.MallProductDetailActivity", detail.getAction());
		assertEquals(p.get("id"), ((MyFavorite) detail.getSerializableExtra("MyFavorite")).product_id);

		click(a, R.id.tv_common_edit);
		// In edit mode, the first row's checkbox selects the only favorite. The confirmed delete
		// empties both the list and the backend.
		a.getAdapter().getView(0, null, null).findViewById(R.id.ckb_common_select).performClick();
		click(a, R.id.btn_delete);
		positive();
		waitCount(a.getAdapter(), 0);
		assertTrue(server.shop.where("favorites", "uid", me.id).isEmpty());
	}

	/**
	 * Twenty members recommended by me, numbered 13800000010 to 13800000029, plus one recommended
	 * by "0" that must not count. The pages hold 10 rows each, and members without a name show
	 * 未填写.
	 */
	@Test
	public void d7CustomersPagedToTheEnd() throws Exception {
		UserInfo me = me();
		for (int i = 10; i < 30; i++) server.shop.insert("users", row("num", "138000000" + i, "recom_id", me.num));
		server.shop.insert("users", row("num", "13811111111", "recom_id", "0"));
		MyFriendsActivity a = start(MyFriendsActivity.class, null);
		Adapter adapter = ((ListView) a.findViewById(R.id.my_friends_lv)).getAdapter();
		waitCount(adapter, 10);
		assertEquals("20", text(a, R.id.tv_myfriends_count));
		assertEquals("未填写", cell(adapter, 0, R.id.tv_name));
		PullToRefreshBase<?> pull = (PullToRefreshBase<?>) a.findViewById(R.id.prsv_refresh);
		pullUp(pull);
		waitCount(adapter, 20);
		pullUp(pull); // past the end: the server has no more
		assertEquals(20, adapter.getCount());
		Map<String, Object> late = server.shop.insert("users", row("num", "13822222222", "recom_id", me.num));
		pull(pull, true); // a pull-down loads again from the first page
		waitText((TextView) a.findViewById(R.id.tv_myfriends_count), "21");
		// After the reload, two pull-ups bring page 2 and then page 3, which holds only the late
		// member at index 20. tv_pid shows the member's num.
		pullUp(pull);
		pullUp(pull);
		waitCount(adapter, 21);
		assertEquals(late.get("num"), cell(adapter, 20, R.id.tv_pid));
	}

	/**
	 * The nickname is loaded from the backend for the number passed in the "number" extra.
	 * Mismatched passwords show a toast and clear the first password field.
	 */
	@Test
	public void d8ChangeMyInfoPasswordCheckAddressPickAndSave() throws Exception {
		UserInfo me = me();
		server.shop.insert("addresses", row("uid", me.id, "name", "张三", "mobile", "13700000000",
				"address", "吉林省长春市朝阳区-人民大街1号", "isdefault", "0"));
		ChangeMyInfoActivity a = start(ChangeMyInfoActivity.class, new Intent().putExtra("number", me.num));
		waitText((TextView) a.findViewById(R.id.edt_nickname), "小明");
		type(a, R.id.edt_paddword, "111111");
		type(a, R.id.edt_password_again, "222222");
		click(a, R.id.tv_finish);
		assertEquals("两次密码不一致,请重现输入", toast());
		assertEquals("", text(a, R.id.edt_paddword));

		click(a, R.id.edt_address); // pick one of my addresses (D4 select mode)
		Intent pick = nextStarted(a);
		// The manager is started with a copy of the pick intent, as the app would receive it. Item
		// position 1 is the only address.
		AddressMgrActivity mgr = start(AddressMgrActivity.class, new Intent(pick));
		waitCount(mgr.getAdapter(), 1);
		list(mgr).performItemClick(null, 1, 1);
		// Select mode answers with result code 1, and the address, Mobile and Name extras. The
		// result is then handed back to the info screen.
		assertEquals(1, shadowOf(mgr).getResultCode());
		Intent picked = shadowOf(mgr).getResultIntent();
		assertEquals("13700000000", picked.getStringExtra("Mobile"));
		assertEquals("张三", picked.getStringExtra("Name"));
		shadowOf(a).receiveResult(pick, 1, picked);
		assertEquals("吉林省长春市朝阳区-人民大街1号", text(a, R.id.edt_address));

		type(a, R.id.edt_nickname, "大明");
		type(a, R.id.edt_paddword, "654321");
		type(a, R.id.edt_password_again, "654321");
		// With matching passwords, saving writes nickname, passwd and the picked address to the
		// member's backend row.
		click(a, R.id.tv_finish);
		waitToast("修改资料成功");
		Map<String, Object> u = server.shop.find("users", "num", me.num);
		assertEquals("大明", u.get("nickname"));
		assertEquals("654321", u.get("passwd"));
		assertEquals("吉林省长春市朝阳区-人民大街1号", u.get("address"));
	}

	/**
	 * A recipient with 0 credit is seeded. Buying points creates a score order that stays unpaid,
	 * and the transfer moves 20: 50 - 20 = 30 for me, 0 + 20 = 20 for the recipient.
	 */
	@Test
	public void d9WalletBuyPointsEndsUnpaidAndTransfer() throws Exception {
		UserInfo me = me();
		server.shop.insert("users", row("num", "13955555555", "credit", "0"));
		MyMoneyActivity m = start(MyMoneyActivity.class, null);
		waitText((TextView) m.findViewById(R.id.tv_integral01), "剩余积分:50");

		click(m, R.id.text_chongzhi);
		RechargeActivity buy = start(RechargeActivity.class, nextStarted(m));
		assertEquals(me.num, text(buy, R.id.ed_recharge_count));
		click(buy, R.id.ed_recharge_submit);
		assertEquals("请保证信息已填写完整.", toast());
		type(buy, R.id.ed_recharge_money, "30");
		click(buy, R.id.ed_recharge_submit);
		// The screen toasts the new score order's id. The wait ends once the first score_orders
		// row exists and its id matches that toast.
		waitFor(() -> !server.shop.table("score_orders").isEmpty()
				&& server.shop.table("score_orders").get(0).get("id").equals(toast()));
		positive(); // pay now: the payment stand-in answers unpaid
		waitToast("您取消了支付");
		// Status "0" is unchanged: the order stays unpaid after the cancelled payment.
		assertEquals("0", server.shop.table("score_orders").get(0).get("status"));

		click(m, R.id.text_zhuanzhang);
		Intent give = nextStarted(m);
		// The transfer screen is the same RechargeActivity, told by type "2" to ask for a number,
		// an amount and the member's password.
		assertEquals("2", give.getStringExtra("type"));
		RechargeActivity transfer = start(RechargeActivity.class, give);
		type(transfer, R.id.ed_recharge_count, "13955555555");
		type(transfer, R.id.ed_recharge_money, "20");
		type(transfer, R.id.ed_recharge_password, "123456");
		click(transfer, R.id.ed_recharge_submit);
		waitToast("转账成功");
		assertEquals("30", server.shop.find("users", "num", me.num).get("credit"));
		assertEquals("20", server.shop.find("users", "num", "13955555555").get("credit"));
	}

	/**
	 * Twelve type-1 entries worth 1 to 12, and one type-2 entry worth -7. The first page shows 10
	 * entries, newest first, so row 0 shows 12, and one pull-up brings the last 2. An empty info
	 * field shows 未填写.
	 */
	@Test
	public void d10PointsHistoryTabsAndPaging() throws Exception {
		UserInfo me = me();
		for (int i = 0; i < 12; i++) {
			server.shop.insert("score_log", row("uid", me.id, "type", "1", "type_name", "转入积分",
					"affect_score", String.valueOf(i + 1), "info", "", "add_time", "1450505966"));
		}
		server.shop.insert("score_log", row("uid", me.id, "type", "2", "type_name", "转出积分",
				"affect_score", "-7", "info", "还款", "add_time", ""));
		RechargeHistory h = start(RechargeHistory.class, null);
		Adapter adapter = ((ListView) h.findViewById(R.id.my_source_lv)).getAdapter();
		waitCount(adapter, 10);
		assertEquals("12", cell(adapter, 0, R.id.tv_phone)); // newest first
		assertEquals("未填写", cell(adapter, 0, R.id.tv_pid));
		pullUp((PullToRefreshBase<?>) h.findViewById(R.id.refresh_view));
		waitCount(adapter, 12);
		// The tv_type2 tab reloads with only the type-2 entry, whose name and info are shown.
		click(h, R.id.tv_type2);
		waitCount(adapter, 1);
		assertEquals("转出积分", cell(adapter, 0, R.id.tv_name));
		assertEquals("还款", cell(adapter, 0, R.id.tv_pid));
	}

	@Test
	public void d12OrderHistoryStartsFromItsAction() throws Exception {
		// An implicit intent with this action resolves, so the manifest declares it for that
		// activity. The screen started with it must stay open and show its base layout.
		Intent i = new Intent("com.common.myinfo.myorderhistory.MyOrderHistoryActivity");
		assertTrue(context().getPackageManager().resolveActivity(i, 0) != null);
		Activity a = start(com.common.myinfo.myorderhistory.MyOrderHistoryActivity.class, i);
		assertFalse(a.isFinishing());
		assertTrue(a.findViewById(R.id.linearlayout_base) != null);
	}
}
