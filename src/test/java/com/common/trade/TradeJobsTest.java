/*
 * Runs the buying flow against the loopback backend: the cart screen and cart fragment, both
 * confirm-order screens, the order lists that buyer and store see by status, and the orders tab
 * with paging. buyer() logs in a member with 1000 credit before each test and keeps that member's
 * backend row in me. Because that row is the live map the backend updates, credit is checked
 * straight from it. cart() seeds cart lines. cartToConfirm() settles everything through the cart
 * screen. placeOrder() continues to the password dialog. copyOrder() makes further orders. Every
 * wait goes through waitFor, which idles the main looper until the reply shows.
 */
package com.common.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.bean.LoginInfo;
import com.common.ctrl.pulltorefresh.PullToRefreshBase;
import com.common.mall.mystore.openstore.MyStoreActivity;
import com.common.model.json.ProductEntity;
import com.common.model.json.ShopList;
import com.common.testutil.ShopTestBase;
import com.common.trade.activity.BillSettingAty;
import com.common.trade.activity.CopyOfTradeConfirmOrderActivity;
import com.common.trade.activity.DiscussActivity;
import com.common.trade.activity.New_My_Order;
import com.common.trade.activity.New_OrderDetail;
import com.common.trade.activity.ProductListAty;
import com.common.trade.activity.TradeConfirmOrderActivity;
import com.common.trade.activity.TradeMyOrderActivity;
import com.common.trade.activity.TradeShoppingCartActivity;
import com.common.trade.activity.TradeShoppingCartFragment;
import com.common.trade.activity.TradeStoreOrderDeatilActivity;
import com.unionpay.uppay.PayActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.ShopServer;

/** Jobs E1–E6: cart, confirm order (and the old copy), orders by status, the orders tab. */
public class TradeJobsTest extends ShopTestBase {
	/**
	 * The buyer's row as the backend stores it, not a copy. Balance changes made by the server
	 * show up here.
	 */
	private Map<String, Object> me;

	@Before
	public void buyer() {
		// The passwd 123456 is what the password dialogs must receive for a payment to go through.
		loginAs(row("num", "13800000001", "mobile", "13800000001", "passwd", "123456", "name", "张三", "credit", "1000"));
		me = server.shop.find("users", "num", "13800000001");
	}

	/**
	 * Alternating keys and values go into a LinkedHashMap, which keeps them in the order given. An
	 * odd number of arguments fails on kv[i + 1].
	 */
	private static Map<String, Object> row(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	/** What the mall's ADD_CART leaves in the cart. */
	private void cart(String productId, int count) {
		// The shop comes from the product's own row, so the line is grouped under that product's
		// shop. Empty class_a and class_b mean no options were chosen.
		Object shopId = server.shop.find("products", "id", productId).get("shops_id");
		server.shop.insert("cart", row("uid", me.get("id"), "product_id", productId, "shops_id", shopId, "p_count",
				String.valueOf(count), "class_a", "", "class_b", ""));
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		// Searching from the decor view lets the same lookup serve activities and dialog or row
		// views.
		return text(a.getWindow().getDecorView(), id);
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private void waitCount(final ListView v, final int n) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The adapter is null until the screen's first reply sets it, so a null adapter
				// counts as not ready.
				return v.getAdapter() != null && v.getAdapter().getCount() == n;
			}
		});
	}

	/** The cart screen, everything checked, settled: the intent it starts the confirm screen with. */
	private Intent cartToConfirm() throws Exception {
		// Waits only until the list has an adapter, checks every line with the select-all box, and
		// settles. It returns the intent for TradeConfirmOrderActivity. The cart activity stays
		// open.
		final TradeShoppingCartActivity cart = start(TradeShoppingCartActivity.class, null);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ListView) cart.findViewById(R.id.listview_trade_shopping_list)).getAdapter() != null;
			}
		});
		click(cart, R.id.checkBox_trade_shoppingcart_list);
		click(cart, R.id.btn_trade_shoppingcart_list_settle);
		return nextStarted(cart);
	}

	/** The address screen in select mode answers with an address. */
	private void pickAddress(Activity a) {
		// The address row starts the manager by action in select mode. It is answered with result
		// code 1 and the same extras d8 showed the manager returning.
		click(a, R.id.linearLayout_trade_confirm_order_address);
		Intent pick = nextStarted(a);
		assertEquals("com.common.myinfo.address.AddressMgrActivity", pick.getAction());
		assertTrue(pick.getBooleanExtra("SelectAddress", false));
		shadowOf(a).receiveResult(pick, 1, new Intent().putExtra("Address", "广州市天河路1号")
				.putExtra("Mobile", "13800000001").putExtra("Name", "张三"));
	}

	/** Waits for an alert dialog other than the given one. */
	private AlertDialog nextAlert(final AlertDialog previous) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Identity comparison with previous skips a dialog already handled. With null, any
				// dialog that is showing will do.
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				return d != null && d != previous && d.isShowing();
			}
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Answers the confirm screen's password dialog. */
	private static void password(AlertDialog d, String pass) {
		((EditText) shadowOf(d).getView()).setText(pass);
		// The dialog's view is the EditText the password goes into. The positive button submits
		// it.
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** Places the cart as one unpaid order through the confirm screen (its password dialog stays open). */
	private Map<String, Object> placeOrder() throws Exception {
		// The orders table is empty beforehand, so its first row is the order this confirm
		// created. The password dialog is left unanswered, so the order stays unpaid.
		TradeConfirmOrderActivity c = start(TradeConfirmOrderActivity.class, cartToConfirm());
		pickAddress(c);
		click(c, R.id.btn_trade_confirm_order_confirm);
		nextAlert(null);
		return server.shop.table("orders").get(0);
	}

	/** Another order like the given one, as the backend keeps it. */
	private Map<String, Object> copyOrder(Map<String, Object> order) {
		// The copy is shallow: nested values such as the order_item list are the same objects as
		// in the original. Dropping id lets insert give a new one, and order_id is set to that new
		// id so each copy is its own order.
		Map<String, Object> copy = new LinkedHashMap<String, Object>(order);
		copy.remove("id");
		copy = server.shop.insert("orders", copy);
		copy.put("order_id", copy.get("id"));
		return copy;
	}

	/** Waits until the first row of the buyer's order list shows the status. */
	private void waitFlag(final ListView list, final String status) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// An empty list keeps the wait going. Row 0 is inflated fresh on every check, so
				// its flag shows the current binding.
				if (list.getAdapter().getCount() == 0) return false;
				View flag = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_item_trade_order_shop_flag);
				return flag != null && status.equals(((TextView) flag).getText().toString());
			}
		});
	}

	private static void confirmDialog() {
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_item_trade_dialog_confrim).performClick();
	}

	/**
	 * An empty cart toasts as soon as it loads. The reset makes sure the settle click's toast is a
	 * new one, not the load toast.
	 */
	@Test
	public void e1CartEmptyCheckDeleteSettle() throws Exception {
		TradeShoppingCartActivity empty = start(TradeShoppingCartActivity.class, null);
		waitToast("购物车还是空的");
		ShadowToast.reset();
		click(empty, R.id.btn_trade_shoppingcart_list_settle);
		assertEquals("购物车还是空的", toast());

		// Products 1 and 3 belong to two shops, so the list has two groups. Settling with nothing
		// checked is refused.
		cart("1", 2);
		cart("3", 1);
		TradeShoppingCartActivity a = start(TradeShoppingCartActivity.class, null);
		ListView list = (ListView) a.findViewById(R.id.listview_trade_shopping_list);
		waitCount(list, 2); // two shops
		click(a, R.id.btn_trade_shoppingcart_list_settle);
		assertEquals("请选择要结算的商品", toast());
		click(a, R.id.checkBox_trade_shoppingcart_list);
		assertEquals("去结算(3)", text(a, R.id.btn_trade_shoppingcart_list_settle));
		assertEquals(" 220", text(a, R.id.tv_trade_shoppingcart_list_totalprice)); // 80 x 2 + 60
		// The plus on the second group adds one unit of product 3: 220 + 60 = 280.
		list.getAdapter().getView(1, null, list).findViewById(R.id.imageview_item_trade_shopping_products_plus).performClick();
		assertEquals(" 280", text(a, R.id.tv_trade_shoppingcart_list_totalprice));

		// Deleting the first group, product 1's shop, after the confirm dialog leaves one group
		// and one backend cart line.
		list.getAdapter().getView(0, null, list).findViewById(R.id.imageView_item_trade_shopping_products_delete).performClick();
		confirmDialog();
		waitCount(list, 1);
		assertEquals(1, server.shop.table("cart").size());
		click(a, R.id.btn_trade_shoppingcart_list_settle);
		Intent next = nextStarted(a);
		assertEquals(TradeConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
		ShopList chosen = (ShopList) next.getSerializableExtra(TradeShoppingCartActivity.CART_DATA);
		// What is settled is the 2 units of product 3 left: 60 x 2 = 120.
		assertEquals(2, chosen.getSumCount());
		assertEquals("120", chosen.getSumPrice());
		assertFalse(a.isFinishing()); // backing out of the confirm screen returns to the cart
		shadowOf(a).receiveResult(next, Activity.RESULT_CANCELED, null);
		assertFalse(a.isFinishing());
		shadowOf(a).receiveResult(next, Activity.RESULT_OK, null); // the order was placed
		assertTrue(a.isFinishing());
	}

	/**
	 * Product 2's stock is set to 0 on its live row. Both products share a shop, so the fragment
	 * shows one group holding two lines.
	 */
	@Test
	public void e2CartFragmentSavesCountAndChecksStock() throws Exception {
		cart("1", 1);
		cart("2", 1);
		server.shop.find("products", "id", "2").put("repertory", 0);
		FragmentActivity host = start(FragmentActivity.class, null);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TradeShoppingCartFragment()).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		ListView list = (ListView) host.findViewById(R.id.listview_trade_shopping_list);
		waitCount(list, 1);
		LinearLayout products = (LinearLayout) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.tablelayout_item_trade_shopping_products);
		// One more unit of product 1 makes 2 x 80 = 160. The fragment shows the total with a ￥
		// sign, and the screen without one.
		products.getChildAt(0).findViewById(R.id.imageview_item_trade_shopping_products_plus).performClick();
		assertEquals(" ￥160", text(host, R.id.tv_trade_shoppingcart_list_totalprice));
		// The fragment saves the new count to the backend. The wait ends when the cart line reads
		// p_count "2".
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "2".equals(server.shop.find("cart", "product_id", "1").get("p_count"));
			}
		});

		click(host, R.id.checkBox_trade_shoppingcart_list);
		click(host, R.id.btn_trade_shoppingcart_list_settle);
		// Settling with a zero-stock product checked is refused, and the toast names that product.
		// Unchecking its line lets the order through with product 1's 2 units.
		assertEquals("有库存为0的商品:碳素海竿 4.5米，无法生成订单！", toast());
		products.getChildAt(1).findViewById(R.id.checkBox_item_trade_shopping_products_list).performClick();
		click(host, R.id.btn_trade_shoppingcart_list_settle);
		Intent next = nextStarted(host);
		assertEquals(TradeConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, ((ShopList) next.getSerializableExtra(TradeShoppingCartFragment.CART_DATA)).getSumCount());
	}

	/**
	 * A 20-off coupon for shop 1 on orders of at least 100, owned by the buyer with status "0".
	 * Two units of product 1 are settled.
	 */
	@Test
	public void e3ConfirmInvoiceCouponPayByScore() throws Exception {
		Map<String, Object> coupon = server.shop.insert("coupons",
				row("title", "20", "money_prep", "20", "money_order", "100", "time_end", "4102444800", "shops_id", "1"));
		Map<String, Object> mine = server.shop.insert("user_coupons", row("uid", me.get("id"), "coupon_id", coupon.get("id"), "status", "0"));
		cart("1", 2);
		final TradeConfirmOrderActivity a = start(TradeConfirmOrderActivity.class, cartToConfirm());
		assertEquals("320", text(a, R.id.tv_trade_confirm_order_totalprice)); // points: twice the price
		assertEquals("共2件", text(a, R.id.tv_sum_count));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(a, R.id.tv_address).contains("信用池(积分):+6"); // PAY_DETAIL: 3 a unit
			}
		});

		((EditText) a.findViewById(R.id.ed_address_number)).setText("");
		// With the number field cleared and no address picked, confirming shows a toast and leaves
		// the button enabled.
		click(a, R.id.btn_trade_confirm_order_confirm);
		assertEquals("请您添加收货地址信息.", toast());
		assertTrue(a.findViewById(R.id.btn_trade_confirm_order_confirm).isEnabled());
		pickAddress(a);
		assertEquals("广州市天河路1号", text(a, R.id.tv_trade_confirm_order_shouhuo_dizhi));

		click(a, R.id.lin_prouduct_detail);
		ProductListAty goods = start(ProductListAty.class, nextStarted(a));
		ListView lines = (ListView) ((PullToRefreshBase<?>) goods.findViewById(R.id.lsv_common)).getRefreshableView();
		// Position 1 is the first goods line, because position 0 is the pull indicator row.
		View line = lines.getAdapter().getView(1, null, lines); // after the pull indicator row
		assertEquals("80/1.0g", text(line, R.id.tv_item_trade_shopping_product_price));
		assertEquals("x2", text(line, R.id.tv_item_trade_shopping_products_number));

		((CheckBox) a.findViewById(R.id.ckb_has_bill)).setChecked(true);
		// With the invoice box checked and no title, confirming is refused.
		click(a, R.id.btn_trade_confirm_order_confirm);
		assertEquals("请填写发票抬头！", toast());
		click(a, R.id.lin_bill_info);
		Intent billIntent = nextStarted(a);
		// The bill screen refuses to close with an empty title. With a title and type B it
		// finishes, and its result sets the invoice type shown on the confirm screen.
		BillSettingAty bill = start(BillSettingAty.class, new Intent(billIntent));
		click(bill, R.id.btn_back);
		assertEquals("发票抬头不允许为空！", toast());
		((EditText) bill.findViewById(R.id.et_bill_title)).setText("某某渔具公司");
		((RadioButton) bill.findViewById(R.id.rb_bill_typeB)).setChecked(true);
		click(bill, R.id.btn_back);
		assertTrue(bill.isFinishing());
		shadowOf(a).receiveResult(billIntent, shadowOf(bill).getResultCode(), shadowOf(bill).getResultIntent());
		assertEquals("电子发票", text(a, R.id.tv_bill_type));

		click(a, R.id.lin_coupon);
		// The coupon popup fills its lin_contain box from the backend. The one checkbox appears
		// after the reply, labelled with the shop name, the amount off and the threshold.
		final View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		final ViewGroup box = (ViewGroup) pop.findViewById(R.id.lin_contain);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return box.getChildCount() == 1;
			}
		});
		assertEquals("渔具旗舰店:  抵20/满100", ((CheckBox) box.getChildAt(0)).getText().toString());
		box.getChildAt(0).performClick();
		assertEquals("1张共20.00元", text(a, R.id.tv_couponInfo));
		assertEquals("280", text(a, R.id.tv_trade_confirm_order_totalprice)); // (160 - 20) x 2, as charged
		pop.findViewById(R.id.btn_back).performClick();

		click(a, R.id.btn_trade_confirm_order_confirm);
		// With the right password the order is paid by points and the screen finishes with
		// RESULT_OK. e1 showed that the cart closes on that result.
		password(nextAlert(null), "123456");
		waitToast("支付成功");
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode()); // the cart under it closes
		Map<String, Object> order = server.shop.table("orders").get(0);
		assertEquals("1", order.get("status"));
		assertEquals("280", order.get("order_sumPrice")); // (160 - 20) x 2
		assertEquals("某某渔具公司", order.get("parper_member"));
		assertEquals("广州市天河路1号", order.get("address"));
		// 1000 - 280 = 720 credit. The coupon is marked used, and the cart is emptied.
		assertEquals("720", me.get("credit"));
		assertEquals("1", mine.get("status"));
		assertTrue(server.shop.table("cart").isEmpty());
	}

	/**
	 * Product 3 is settled. The number field starts as the buyer's num, and the buyer's row has no
	 * address, so the first confirm toasts.
	 */
	@Test
	public void e3AddressNumberSelfPickupWrongPasswordCancel() throws Exception {
		cart("3", 1);
		final TradeConfirmOrderActivity a = start(TradeConfirmOrderActivity.class, cartToConfirm());
		assertEquals("13800000001", text(a, R.id.ed_address_number)); // the member's own number
		click(a, R.id.btn_trade_confirm_order_confirm);
		waitToast("该编号还没有收货地址");

		click(a, R.id.lin_pay_mode);
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((RadioButton) pop.findViewById(R.id.rdb_self_pickup)).setChecked(true);
		// Choosing self pickup and closing the popup shows 上门自提 instead of an address.
		pop.findViewById(R.id.btn_back).performClick();
		assertEquals("上门自提", text(a, R.id.tv_ems));
		click(a, R.id.btn_trade_confirm_order_confirm);
		// A wrong password still leaves the order created: status "0", with 上门自提 stored as its
		// address.
		AlertDialog first = nextAlert(null);
		password(first, "654321");
		waitToast("密码错误");
		assertEquals("0", server.shop.table("orders").get(0).get("status"));
		assertEquals("上门自提", server.shop.table("orders").get(0).get("address"));

		click(a, R.id.btn_trade_confirm_order_confirm);
		// The second confirm must show a new dialog, so nextAlert skips first. Cancelling it
		// finishes the screen. There is still only one order, and the credit is untouched.
		nextAlert(first).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
		assertEquals(1, server.shop.table("orders").size());
		assertEquals("1000", me.get("credit"));
	}

	/**
	 * The older confirm screen takes the cart intent's extras. It needs an address and then a
	 * payment method before it submits.
	 */
	@Test
	public void e4OldConfirmCashOnDelivery() throws Exception {
		cart("5", 1);
		final CopyOfTradeConfirmOrderActivity a = start(CopyOfTradeConfirmOrderActivity.class,
				new Intent().putExtras(cartToConfirm()));
		assertEquals("108", text(a, R.id.tv_trade_confirm_order_totalprice)); // 120 x 0.9
		click(a, R.id.btn_trade_confirm_order_confirm);
		assertEquals("请您添加收货地址信息", toast());
		pickAddress(a);
		click(a, R.id.btn_trade_confirm_order_confirm);
		assertEquals("请选择支付方式", toast());
		((RadioButton) a.findViewById(R.id.rbtn_trade_confirm_order_huodaofukuan)).setChecked(true);
		click(a, R.id.btn_trade_confirm_order_confirm);
		// The one-element array lets the callback keep the intent it polled, because nextStarted
		// removes it from the queue.
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return (next[0] = nextStarted(a)) != null;
			}
		});
		assertEquals(TradeMyOrderActivity.class.getName(), next[0].getComponent().getClassName());
		// Cash on delivery opens the order list with PAY_MENT 2. The order is stored with
		// supportmethod 2.
		assertEquals(2, next[0].getIntExtra(CopyOfTradeConfirmOrderActivity.PAY_MENT, -1));
		Map<String, Object> order = server.shop.table("orders").get(0);
		assertEquals(2, order.get("supportmethod"));
		assertEquals("216", order.get("order_sumPrice"));
	}

	/**
	 * The buyer places one unpaid order, then tries three payment choices in turn. The buyer's
	 * shop ships it, the buyer receives it and comments, and then the buyer deletes it.
	 */
	@Test
	public void e5PayShipReceiveCommentDelete() throws Exception {
		me.put("shop_id", "1"); // the buyer also keeps shop 1
		LoginInfo.mUserInfo.shop_id = "1";
		cart("1", 1);
		placeOrder();
		final Map<String, Object> order = server.shop.table("orders").get(0);
		TradeMyOrderActivity a = start(TradeMyOrderActivity.class, null);
		final ListView list = (ListView) a.findViewById(R.id.listView_trade_my_order);
		waitCount(list, 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("待付款", text(row, R.id.tv_item_trade_order_shop_flag));
		row.findViewById(R.id.iv_item_trade_order_adapter_pay).performClick(); // UnionPay: the plugin answers "cancel"
		Dialog up = ShadowDialog.getLatestDialog();
		((RadioButton) up.findViewById(R.id.rb_pay_onlineC)).setChecked(true);
		// Choice C starts an activity for result. peek waits for it without taking it, and get
		// then takes it.
		up.findViewById(R.id.btn_item_trade_dialog_confrim).performClick();
		final ShadowActivity shadowA = shadowOf(a);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowA.peekNextStartedActivityForResult() != null;
			}
		});
		ShadowActivity.IntentForResult req = shadowA.getNextStartedActivityForResult();
		// PayActivity runs from a copy of that intent. Its own result code and intent are handed
		// back, which produces the cancel toast.
		PayActivity plugin = Robolectric.buildActivity(PayActivity.class, new Intent(req.intent)).setup().get();
		shadowA.receiveResult(req.intent, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
		assertEquals(" 你已取消了本次订单的支付！ ", toast());
		// Choice A ends unpaid and choice D is paid. The order's status becomes "1", and the
		// credit is 1000 - 160 = 840.
		for (int pay : new int[] { R.id.rb_pay_onlineA, R.id.rb_pay_onlineD }) {
			row.findViewById(R.id.iv_item_trade_order_adapter_pay).performClick();
			Dialog d = ShadowDialog.getLatestDialog();
			((RadioButton) d.findViewById(pay)).setChecked(true);
			d.findViewById(R.id.btn_item_trade_dialog_confrim).performClick();
			waitToast(pay == R.id.rb_pay_onlineA ? "您取消了支付" : "支付成功"); // the Alipay stand-in answers unpaid
		}
		assertEquals("1", order.get("status"));
		assertEquals("840", me.get("credit"));

		MyStoreActivity store = start(MyStoreActivity.class, null);
		// Order management opens TradeMyOrderActivity for the store. It starts on the unpaid tab,
		// which is empty, so the toast shows.
		click(store, com.seldafen.yhtsc.R.id.imageView_my_store_order_management);
		TradeMyOrderActivity s = start(TradeMyOrderActivity.class, nextStarted(store));
		waitToast("没有待付款订单");
		click(s, R.id.rbtn_trade_my_order_daifahuo);
		ListView sold = (ListView) s.findViewById(R.id.listView_trade_my_order);
		waitCount(sold, 1);
		// This list has no indicator row, so position 0 is the order. Its detail screen shows the
		// order_id.
		sold.performItemClick(null, 0, 0);
		TradeStoreOrderDeatilActivity detail = start(TradeStoreOrderDeatilActivity.class, nextStarted(s));
		assertEquals(order.get("order_id"), text(detail, R.id.tv_trade_store_order_detail_dingdanhao));
		sold.getAdapter().getView(0, null, sold).findViewById(R.id.imageView_item_trade_sotre_order_fahuo).performClick();
		waitToast("更新状态成功");
		assertEquals("2", order.get("status"));

		// Back on the buyer's list, the 待收货 tab shows the shipped order. Confirming receipt sets
		// status "3" and empties the list.
		click(a, R.id.rbtn_trade_my_order_daishouhuo);
		waitFlag(list, "待收货");
		list.getAdapter().getView(0, null, list).findViewById(R.id.iv_item_trade_order_shop_querenshouhuo).performClick();
		waitToast("没有订单了"); // its only order received: the group leaves the list
		assertEquals(0, list.getAdapter().getCount());
		assertEquals("3", order.get("status"));
		// The reset keeps the earlier 没有订单了 toast from satisfying the wait after the delete below.
		ShadowToast.reset();

		click(a, R.id.rbtn_trade_my_order_yiwancheng);
		waitFlag(list, "已完成");
		// The completed tab's row holds the comment button and the delete button used below.
		row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.iv_item_trade_confirm_product_order).performClick();
		DiscussActivity discuss = start(DiscussActivity.class, nextStarted(a));
		assertEquals("碳素海竿 3.6米", text(discuss, R.id.tv_product_title));
		click(discuss, R.id.btn_send);
		assertEquals("评论的信息不能为空哦...", toast());
		EditText say = (EditText) discuss.findViewById(R.id.et_sendmessage);
		// An empty comment is refused first. The sent comment is the last one stored for product
		// 1.
		shadowOf(discuss).setCurrentFocus(say); // the user types in it (Robolectric keeps focus in its shadow)
		say.setText("竿子很结实");
		click(discuss, R.id.btn_send);
		waitToast("商品评论发送成功！");
		List<Map<String, Object>> comments = server.shop.where("comments", "product_id", "1");
		assertEquals("竿子很结实", comments.get(comments.size() - 1).get("content"));

		// The delete button on the row kept from the completed tab, once confirmed, removes the
		// only order.
		row.findViewById(R.id.iv_item_trade_order_adapter_delete).performClick();
		confirmDialog();
		waitToast("没有订单了");
		assertTrue(server.shop.table("orders").isEmpty());
	}

	/**
	 * The placed order plus ten copies make 11 orders. Only the newest copy is paid.
	 */
	@Test
	public void e6OrdersTabPagingDetailDelete() throws Exception {
		cart("1", 1);
		Map<String, Object> placed = placeOrder();
		for (int i = 0; i < 10; i++) { // ten more orders like it
			Map<String, Object> copy = copyOrder(placed);
			if (i == 9) copy.put("status", "1"); // the newest one is paid
		}
		New_My_Order a = start(New_My_Order.class, null);
		assertEquals(View.GONE, a.findViewById(R.id.my_title).getVisibility());
		final PullToRefreshBase<?> ptr = (PullToRefreshBase<?>) a.findViewById(R.id.prsv_refresh);
		// The orders tab scrolls a ScrollView, so pull() scrolls it to the bottom instead of
		// selecting a list row.
		assertTrue(ptr.getRefreshableView() instanceof ScrollView);
		ListView list = (ListView) a.findViewById(R.id.ll_listview_neworder);
		// Row 0 is the newest, paid order, shown as 待发货. Binding the next, unpaid order into the
		// same view must clear that text.
		waitCount(list, 10);
		View recycled = list.getAdapter().getView(0, null, list);
		assertEquals("待发货", text(recycled, R.id.pdt_status));
		list.getAdapter().getView(1, recycled, list); // the list binds the next, unpaid order into that row
		assertEquals("", text(recycled, R.id.pdt_status));
		pull(ptr, false);
		waitCount(list, 11);
		// The second pull finds no more orders. The wait ends when the footer hides, and the list
		// keeps 11.
		pull(ptr, false); // past the end
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ptr.getChildAt(ptr.getChildCount() - 1).getVisibility() == View.GONE; // refresh done
			}
		});
		assertEquals(11, list.getAdapter().getCount());
		FragmentManager fm = a.getSupportFragmentManager(); // away and back: the view is made again
		Fragment tab = fm.findFragmentById(R.id.mall_order_fm);
		fm.beginTransaction().detach(tab).commit();
		fm.executePendingTransactions();
		fm.beginTransaction().attach(tab).commit();
		fm.executePendingTransactions();
		// Re-attaching the tab loads page 1 again, and a pull-down refresh keeps it at 10.
		waitCount(list, 10); // page 1 again
		pull(ptr, true);
		waitCount(list, 10);

		View row = list.getAdapter().getView(0, null, list);
		// The confirmed delete drops the row from the list, leaving 9, and from the backend,
		// leaving 10 of 11.
		row.findViewById(R.id.pdt_del_order).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitToast("删除成功");
		assertEquals(9, list.getAdapter().getCount());
		assertEquals(10, server.shop.table("orders").size());

		// Opening row 0's detail shows the price, the receiver and one unit's +3 points.
		list.performItemClick(null, 0, 0);
		New_OrderDetail detail = start(New_OrderDetail.class, nextStarted(a));
		waitText((TextView) detail.findViewById(R.id.pdt_sumprice), "160");
		assertTrue(text(detail, R.id.address).contains("收货人:张三"));
		assertEquals("+3", text(detail, R.id.score)); // PAY_DETAIL's 3 a unit, one unit
		// Clicking the product image opens product 1's detail by action, with the product in the
		// "Product" extra, and the order detail screen finishes.
		click(detail, R.id.pdt_image);
		final New_OrderDetail d = detail;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return d.isFinishing();
			}
		});
		Intent product = nextStarted(detail);
		assertEquals("com.common.mall.MallProductDetailActivity", product.getAction());
		assertEquals("1", ((ProductEntity) product.getSerializableExtra("Product")).id);
	}

	@Test
	public void e1e2CartPagesAndCartEmptiedElsewhere() throws Exception {
		for (int i = 1; i <= 21; i++) { // a line in each of 21 shops: two pages of the screen, three of the fragment
			server.shop.insert("cart", row("uid", me.get("id"), "product_id", "1", "shops_id", String.valueOf(i),
					"p_count", "1", "class_a", "", "class_b", ""));
		}
		TradeShoppingCartActivity a = start(TradeShoppingCartActivity.class, null);
		waitCount((ListView) a.findViewById(R.id.listview_trade_shopping_list), 21);
		FragmentActivity host = start(FragmentActivity.class, null);
		TradeShoppingCartFragment cart = new TradeShoppingCartFragment();
		FragmentManager fm = host.getSupportFragmentManager();
		fm.beginTransaction().add(android.R.id.content, cart).commit();
		fm.executePendingTransactions();
		waitCount((ListView) host.findViewById(R.id.listview_trade_shopping_list), 21);
		// Checking all lines gives 21 units, one from each shop.
		click(host, R.id.checkBox_trade_shoppingcart_list);
		assertEquals("去结算(21)", text(host, R.id.btn_trade_shoppingcart_list_settle));

		server.shop.table("cart").clear(); // bought elsewhere; the user comes back to the fragment
		fm.beginTransaction().detach(cart).commit();
		fm.executePendingTransactions();
		fm.beginTransaction().attach(cart).commit();
		// The fragment loads the cart again when it is attached. Finding the cart empty, it toasts
		// and resets the count and the total to 0.
		fm.executePendingTransactions();
		waitToast("购物车还是空的");
		assertEquals("去结算(0)", text(host, R.id.btn_trade_shoppingcart_list_settle));
		assertEquals(" ￥0", text(host, R.id.tv_trade_shoppingcart_list_totalprice));
	}

	/**
	 * Each popup dims the window to alpha 0.3, and dismissing it restores 1. The number field is
	 * then given another member's number, which has an address in the backend.
	 */
	@Test
	public void e3PopupsBackAndNumberCheckAfterInvoiceTitle() throws Exception {
		server.shop.insert("users", row("num", "13800000002", "name", "李四", "mobile", "13800000002", "address", "深圳市南山路2号"));
		cart("1", 1);
		TradeConfirmOrderActivity a = start(TradeConfirmOrderActivity.class, cartToConfirm());
		for (int id : new int[] { R.id.lin_pay_mode, R.id.lin_coupon }) {
			click(a, id);
			assertEquals(0.3f, a.getWindow().getAttributes().alpha, 0f);
			shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss(); // Back or a touch outside
			assertEquals(1f, a.getWindow().getAttributes().alpha, 0f);
		}

		((EditText) a.findViewById(R.id.ed_address_number)).setText("13800000002"); // no address picked
		((CheckBox) a.findViewById(R.id.ckb_has_bill)).setChecked(true);
		// With the invoice box checked and no title, confirming is refused before anything is
		// sent.
		click(a, R.id.btn_trade_confirm_order_confirm);
		assertEquals("请填写发票抬头！", toast());
		// 50 idles of 20 ms give any request roughly 1 s to arrive. No order may appear.
		for (int i = 0; i < 50; i++) { // time for a number check and an order to come back
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(server.shop.table("orders").isEmpty());
		((CheckBox) a.findViewById(R.id.ckb_has_bill)).setChecked(false);
		// Without the invoice, confirming creates the order with the other member's stored
		// address.
		click(a, R.id.btn_trade_confirm_order_confirm);
		nextAlert(null);
		assertEquals(1, server.shop.table("orders").size());
		assertEquals("深圳市南山路2号", server.shop.table("orders").get(0).get("address"));
	}

	@Test
	public void e3FailedSubmitAndBlankPassword() throws Exception {
		cart("1", 1);
		final TradeConfirmOrderActivity a = start(TradeConfirmOrderActivity.class, cartToConfirm());
		pickAddress(a);
		// The working handler is kept, and while the route throws, the submit ends in the
		// network-error toast. Putting the handler back lets the retry reach the password dialog.
		ShopServer.Handler add = server.handler("recson/order_add_forcar");
		server.route("recson/order_add_forcar", req -> {
			throw new IllegalStateException("server down");
		});
		click(a, R.id.btn_trade_confirm_order_confirm);
		waitToast("请检查wifi设置，网络请求出错。");
		server.route("recson/order_add_forcar", add);
		click(a, R.id.btn_trade_confirm_order_confirm); // the user tries again
		AlertDialog d = nextAlert(null);
		// A blank password shows a toast and keeps the dialog open. Cancelling then finishes the
		// screen, and the orders table is expected empty.
		password(d, "");
		waitToast("请输入密码");
		assertTrue(d.isShowing()); // still asked: pay or cancel
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor(a::isFinishing);
		assertTrue(server.shop.table("orders").isEmpty());
	}

	/**
	 * Changes made to placed reach the backend directly. Both copies share its order_item list, so
	 * every order shows 99.5 and a 49.75 item. The list is expected newest first.
	 */
	@Test
	public void e5BuyerOrdersInServerOrderWithCents() throws Exception {
		cart("1", 1);
		Map<String, Object> placed = placeOrder();
		placed.put("shops_name", "店一");
		placed.put("order_sumPrice", "99.5");
		((Map<String, Object>) ((List<?>) placed.get("order_item")).get(0)).put("price", 49.75);
		for (String name : new String[] { "店二", "店三" }) {
			copyOrder(placed).put("shops_name", name);
		}
		TradeMyOrderActivity a = start(TradeMyOrderActivity.class, null);
		ListView list = (ListView) a.findViewById(R.id.listView_trade_my_order);
		waitCount(list, 3);
		String[] newestFirst = { "店三", "店二", "店一" };
		for (int i = 0; i < 3; i++) {
			assertEquals(newestFirst[i], text(list.getAdapter().getView(i, null, list), R.id.tv_item_trade_order_shop_name));
		}
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("99.5", text(row, R.id.tv_item_trade_order_adapter_price));
		assertEquals("49.75", text(row, R.id.tv_item_trade_confirm_product_price));
		row.findViewById(R.id.iv_item_trade_order_adapter_pay).performClick();
		// The pay dialog's message keeps the cents of order_sumPrice.
		assertEquals("您需要支付: 99.5元", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
				R.id.tv_item_trade_dialog_message));
	}

	/**
	 * The buyer keeps shop 1. The first order is set to paid before copying, so both orders are
	 * paid and share the 19.99 item.
	 */
	@Test
	public void e5StoreShipsTwoInTurnAndShowsCents() throws Exception {
		me.put("shop_id", "1");
		LoginInfo.mUserInfo.shop_id = "1";
		cart("1", 1);
		final Map<String, Object> first = placeOrder();
		first.put("status", "1");
		((Map<String, Object>) ((List<?>) first.get("order_item")).get(0)).put("price", 19.99);
		final Map<String, Object> second = copyOrder(first);
		TradeMyOrderActivity s = start(TradeMyOrderActivity.class,
				new Intent().putExtra(TradeMyOrderActivity.STORE_ORDER_MAGAGE, true));
		click(s, R.id.rbtn_trade_my_order_daifahuo);
		ListView sold = (ListView) s.findViewById(R.id.listView_trade_my_order);
		waitCount(sold, 2);
		View r0 = sold.getAdapter().getView(0, null, sold), r1 = sold.getAdapter().getView(1, null, sold);
		assertEquals("19.99", text(r0, R.id.tv_item_trade_store_order_price));
		assertEquals("￥19.99", text(r0, R.id.tv_item_trade_confirm_product_price));
		r0.findViewById(R.id.imageView_item_trade_sotre_order_fahuo).performClick();
		waitToast("更新状态成功");
		ShadowToast.reset();
		r1.findViewById(R.id.imageView_item_trade_sotre_order_fahuo).performClick(); // a row bound before that answer
		waitToast("更新状态成功");
		// Once both are shipped, the 待发货 list is empty and both orders have status "2".
		assertEquals(0, sold.getAdapter().getCount());
		assertEquals("2", first.get("status"));
		assertEquals("2", second.get("status"));

		click(s, R.id.rbtn_trade_my_order_daishouhuo);
		// The 待收货 tab lists both orders with the ship button hidden.
		waitCount(sold, 2);
		assertEquals(View.GONE, sold.getAdapter().getView(0, null, sold)
				.findViewById(R.id.imageView_item_trade_sotre_order_fahuo).getVisibility()); // shipped already
	}
}
