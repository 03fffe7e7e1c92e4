/*
 * Exercises the mall screens through Robolectric against the test shop backend: both
 * product-detail screens, the mall home, the category screens, search with paging, sorting and
 * filters, the store list component and a store's page. Several tests change a backend path before
 * the screen that calls it starts, either by holding its answers behind a latch (hold) or by
 * failing one page-2 request (failPageTwoOnce); each wraps the handler already registered for that
 * path. List sizes in the assertions often include the two pull-indicator rows the pull-to-refresh
 * lists add, so n goods usually appear as n + 2 rows. Login-gated actions are tried logged out
 * first, then after login.
 */
package com.common.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabWidget;
import android.widget.TextView;

import com.common.ctrl.pulltorefresh.PullToRefreshBase;
import com.common.ctrl.slidingmenu.SlidingMenu;
import com.common.mainpage.activity.MainActivity;
import com.common.mall.adapter.ProductCommentAdapter;
import com.common.mall.mystore.index.MallStoreDetailActivity;
import com.common.mall.productClass.ProductClassActivity;
import com.common.mall.productClass.model.ProductClassEntity;
import com.common.mall.search.SearchActivity;
import com.common.mall.storelist.StoreListFragment;
import com.common.model.json.ProductEntity;
import com.common.model.json.ShopList;
import com.common.model.json.TradeProductEntity;
import com.common.testutil.ShopTestBase;
import com.umeng.socialize.controller.UMServiceFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import backend.ShopServer;

/** Jobs C1–C7: product details, mall home, categories, search, store list and store page. */
public class MallJobsTest extends ShopTestBase {

	/**
	 * The account logs in with an 11-digit number as both num and mobile; no type is given, unlike
	 * the home-page tests.
	 */
	private void login() {
		Map<String, Object> u = new HashMap<String, Object>();
		u.put("num", "13900000009");
		u.put("mobile", "13900000009");
		u.put("passwd", "123456");
		loginAs(u);
	}

	/**
	 * Only id and promote are set; the detail screens fetch everything else from the backend using
	 * the id.
	 */
	private static Intent product(String id, String promote) {
		ProductEntity p = new ProductEntity();
		p.id = id;
		p.promote = promote;
		return new Intent().putExtra("Product", p);
	}

	private static String target(Intent i) {
		// Explicit intents are compared by component class name and implicit ones by action, so
		// one assertion style covers both kinds of launch.
		return i.getComponent() != null ? i.getComponent().getClassName() : i.getAction();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Matches only when an adapter is set and holds exactly n rows.
	 */
	private void waitCount(final AdapterView<?> v, final int n) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return v.getAdapter() != null && v.getAdapter().getCount() == n;
			}
		});
	}

	/** Holds the backend's answers on this path (and so all its answers) until the returned gate opens. */
	private CountDownLatch hold(String path, final AtomicInteger asked) {
		// The latch is opened by the test with countDown; await's result is ignored, so after ten
		// seconds a held request goes through anyway.
		final CountDownLatch gate = new CountDownLatch(1);
		// The current handler is fetched before route replaces it, so the wrapper can still return
		// the normal answer.
		final ShopServer.Handler h = server.handler(path);
		server.route(path, req -> {
			asked.incrementAndGet();
			gate.await(10, TimeUnit.SECONDS);
			return h.handle(req);
		});
		return gate;
	}

	/** Makes the backend fail the first request for page 2 on this path. */
	private void failPageTwoOnce(String path) {
		final ShopServer.Handler h = server.handler(path);
		// The counter starts at 1: getAndDecrement yields 1 on the first page-2 request, so that
		// one fails, and 0, -1 and so on afterwards, so later ones pass. Because of &&, requests
		// for other pages never touch the counter.
		final AtomicInteger fails = new AtomicInteger(1);
		server.route(path, req -> "2".equals(req.p("pageNumber")) && fails.getAndDecrement() > 0
				? ShopServer.fail("服务器忙") : h.handle(req));
	}

	/** Pulls up for page 2, which the backend fails, and again: then the list has n rows. */
	private void pageTwoAfterItFailed(PullToRefreshBase<?> ptr, ListView list, int n) throws Exception {
		pull(ptr, false);
		// The first pull-up meets the failure and shows the parse-error toast; the second must
		// request page 2 again for the list to reach n rows.
		waitToast("解析数据失败,请联系公司解决");
		pull(ptr, false);
		waitCount(list, n);
	}

	/** A screen hosting the store list component. */
	private static FragmentActivity storeListHost() {
		// A plain FragmentActivity is enough as the host; executePendingTransactions runs the add
		// at once, so the fragment's views can be looked up as soon as this returns.
		FragmentActivity host = start(FragmentActivity.class, null);
		FragmentManager fm = host.getSupportFragmentManager();
		fm.beginTransaction().add(android.R.id.content, new StoreListFragment()).commit();
		fm.executePendingTransactions();
		return host;
	}

	/**
	 * The toast the detail screens show for product actions while no product data is loaded.
	 */
	private static final String LOADING = "产品详情信息正在请求中，稍后再试！";

	private static String loginPrompt() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void c1DetailPriceStockAndBuy() throws Exception {
		MallProductDetailActivity a = start(MallProductDetailActivity.class, product("1", "5"));
		ListView list = (ListView) a.findViewById(R.id.listview_img);
		View head = ((HeaderViewListAdapter) list.getAdapter()).getView(0, null, list);
		waitText((TextView) head.findViewById(R.id.tv_mall_product_detail_name), "碳素海竿 3.6米");
		// The detail list adapter wraps a header, so the price, name and counter views are read
		// from the header view at position 0.
		assertEquals("160积分", text(head, R.id.tv_mall_product_detail_now_price)); // 100 * 0.8 * 2
		assertEquals("5", text(head, R.id.tv_mall_product_detail_kuaidifei)); // the stock
		assertEquals(2, ((ViewPager) a.findViewById(R.id.viewPager_mall_product_detail)).getAdapter().getCount());
		assertEquals(3, list.getAdapter().getCount()); // the header and two detail rows

		// Plus raises the count to 2 and doubles the price to 320.
		head.findViewById(R.id.imageview_select_class_menu_plus).performClick();
		assertEquals("2", text(head, R.id.tv_select_product_class_menu_number));
		assertEquals("320积分", text(head, R.id.tv_mall_product_detail_now_price));
		assertEquals("人脉赠送:10积分", text(head, R.id.tv_mall_product_detail_original_price));
		((EditText) head.findViewById(R.id.tv_select_product_class_menu_number)).setText("9");
		waitToast("不能大于库存");
		assertEquals("5", text(head, R.id.tv_select_product_class_menu_number));
		head.findViewById(R.id.imageview_select_class_menu_subtraction).performClick();
		assertEquals("4", text(head, R.id.tv_mall_product_detail_count));

		click(a, R.id.btn_mall_product_detail_buy); // login-gated
		assertEquals("你还未登录，请你先登录！", loginPrompt());
		assertEquals(null, nextStarted(a));
		login();
		// The order screen receives a cart with one shop holding this line of 4 items with express
		// 2, and the detail screen finishes.
		click(a, R.id.btn_mall_product_detail_buy);
		Intent buy = nextStarted(a);
		assertEquals("com.common.trade.activity.TradeConfirmOrderActivity", target(buy));
		ShopList cart = (ShopList) buy.getSerializableExtra(MallProductDetailActivity.CART_DATA);
		TradeProductEntity line = cart.getItem(0).getMyProductList().get(0);
		assertEquals("渔具旗舰店", cart.getItem(0).title);
		assertEquals(4, line.getP_count());
		assertEquals(2, line.express);
		assertTrue(a.isFinishing());
	}

	@Test
	public void c1FavouriteCartAndShare() throws Exception {
		MallProductDetailActivity a = start(MallProductDetailActivity.class, product("2", "6"));
		ListView list = (ListView) a.findViewById(R.id.listview_img);
		View head = ((HeaderViewListAdapter) list.getAdapter()).getView(0, null, list);
		waitText((TextView) head.findViewById(R.id.tv_mall_product_detail_name), "碳素海竿 4.5米");
		click(a, R.id.ll_myfavorite);
		assertEquals("你还未登录，请你先登录！", loginPrompt());
		login();
		// The second add of the same product is refused by the backend as already saved, and only
		// the first created a favorites row.
		click(a, R.id.ll_myfavorite);
		waitToast("恭喜你，添加我的收藏成功！");
		assertEquals("2", server.shop.table("favorites").get(0).get("product_id"));
		click(a, R.id.ll_myfavorite);
		waitToast("添加收藏失败：已经收藏过了");

		// The share counter is read before and after, so only the one added share is checked.
		int shares = UMServiceFactory.getUMSocialService("com.umeng.share").openShareCount;
		click(a, R.id.linearLayout_mall_product_detail_share);
		assertEquals(shares + 1, UMServiceFactory.getUMSocialService("com.umeng.share").openShareCount);
		click(a, R.id.imageView_mall_product_detail_look_cart);
		assertEquals("com.common.trade.activity.TradeShoppingCartActivity", target(nextStarted(a)));
	}

	@Test
	public void c1NothingToCountOrShareWithoutTheProduct() throws Exception {
		// The backend finds no product 99, so the screen has no data: plus gives the loading
		// toast, and minus, typing and share change nothing and start nothing.
		MallProductDetailActivity a = start(MallProductDetailActivity.class, product("99", "5")); // no such product
		ListView list = (ListView) a.findViewById(R.id.listview_img);
		View head = ((HeaderViewListAdapter) list.getAdapter()).getView(0, null, list);
		waitToast("解析数据失败,请联系公司解决");
		head.findViewById(R.id.imageview_select_class_menu_plus).performClick();
		assertEquals(LOADING, ShadowToast.getTextOfLatestToast());
		head.findViewById(R.id.imageview_select_class_menu_subtraction).performClick();
		((EditText) head.findViewById(R.id.tv_select_product_class_menu_number)).setText("3");
		// Typing 3 without product data leaves the count at 1.
		assertEquals("1", text(head, R.id.tv_select_product_class_menu_number));
		click(a, R.id.linearLayout_mall_product_detail_share);
		assertEquals(null, nextStarted(a));
	}

	@Test
	public void c2Detail2CartCommentsAndLinks() throws Exception {
		MallProductDetailActivity2 a = start(MallProductDetailActivity2.class, product("1", "5"));
		waitText((TextView) a.findViewById(R.id.tv_mall_product_detail_name), "碳素海竿 3.6米");
		final View body = a.findViewById(R.id.framelayout_excelent_pic);
		// The details tab shows its two detail rows before any button is used.
		waitCount((ListView) body.findViewById(R.id.mall_lsv), 2); // the details tab
		click(a, R.id.btn_mall_product_detail_add_cart);
		assertEquals("你还未登录，请你先登录！", loginPrompt());
		login();
		click(a, R.id.btn_mall_product_detail_add_cart);
		waitToast("恭喜你，加入购物车成功！");
		assertEquals("1", server.shop.table("cart").get(0).get("p_count"));
		// Four plus clicks raise the selection from 1 to 5.
		for (int i = 0; i < 4; i++) click(a, R.id.imageview_select_class_menu_plus);
		click(a, R.id.btn_mall_product_detail_add_cart); // 1 + 5 is over the stock of 5
		waitToast("产品加入购物车失败:库存不足");

		click(a, R.id.tv_product_comment);
		// The comments list is looked up again on each check, since the tab switch can show a
		// different list view; the wait also checks the first comment's text so the details rows
		// are not mistaken for comments.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ListView l = (ListView) body.findViewById(R.id.mall_lsv);
				return l != null && l.getAdapter() != null && l.getAdapter().getCount() == 2
						&& "竿子很轻，手感不错".equals(((com.common.mall.model.ProductComment) l.getAdapter().getItem(0)).content);
			}
		});
		pull((PullToRefreshBase<?>) a.findViewById(R.id.prsv_refresh), false);
		// Two comments make a short first page, so a pull-up requests nothing more.
		waitToast("已经没有可以加载的更多数据了！");

		click(a, R.id.iamgeView_mall_product_detail_baby_class);
		Intent cls = nextStarted(a);
		assertEquals(ProductClassActivity.class.getName(), target(cls));
		// The category button passes the product's type id "11" to the category screen.
		assertEquals("11", cls.getStringExtra("Type_ID"));
		click(a, R.id.iv_go_shop);
		assertEquals("com.common.mall.mystore.openstore.MyStoreActivity", target(nextStarted(a)));
		int shares = UMServiceFactory.getUMSocialService("com.umeng.share").openShareCount;
		click(a, R.id.linearLayout_mall_product_detail_share);
		assertEquals(shares + 1, UMServiceFactory.getUMSocialService("com.umeng.share").openShareCount);
		click(a, R.id.imageView_mall_product_detail_look_cart);
		assertEquals("com.common.trade.activity.TradeShoppingCartActivity", target(nextStarted(a)));
	}

	@Test
	public void c2Detail2WithoutTheProduct() throws Exception {
		// With no product 99, every button below, both pulls and the tab switch either show the
		// loading toast or do nothing; none may launch a screen.
		MallProductDetailActivity2 a = start(MallProductDetailActivity2.class, product("99", "5")); // no such product
		waitToast("解析数据失败,请联系公司解决");
		click(a, R.id.imageview_select_class_menu_plus);
		assertEquals(LOADING, ShadowToast.getTextOfLatestToast());
		click(a, R.id.imageview_select_class_menu_subtraction);
		PullToRefreshBase<?> ptr = (PullToRefreshBase<?>) a.findViewById(R.id.prsv_refresh);
		pull(ptr, true);
		pull(ptr, false);
		click(a, R.id.tv_product_detail);
		click(a, R.id.iamgeView_mall_product_detail_baby_class);
		click(a, R.id.iv_go_shop);
		click(a, R.id.linearLayout_mall_product_detail_share);
		assertEquals(LOADING, ShadowToast.getTextOfLatestToast());
		assertEquals(null, nextStarted(a));
	}

	/** The rows the product page's body shows once its list has n rows of the given adapter. */
	private ListView bodyList(final android.app.Activity a, final Class<?> adapter, final int n) throws Exception {
		final ListView[] found = new ListView[1];
		waitFor(() -> {
			// The list is looked up again on every check because recreating the screen or
			// switching tabs can replace the body's list; the adapter class tells the details list
			// from the comments list.
			found[0] = (ListView) a.findViewById(R.id.framelayout_excelent_pic).findViewById(R.id.mall_lsv);
			return found[0] != null && adapter.isInstance(found[0].getAdapter()) && found[0].getAdapter().getCount() == n;
		});
		return found[0];
	}

	@Test
	public void c2Detail2RestoredOnEitherTab() throws Exception {
		ActivityController<MallProductDetailActivity2> c = Robolectric.buildActivity(MallProductDetailActivity2.class,
				product("1", "5")).setup();
		// Whichever tab was shown, the recreated screen comes back with the details adapter and
		// two rows.
		bodyList(c.get(), com.common.mall.adapter.ProductDetailAdapter.class, 2);
		c.recreate(); // e.g. turned: the details tab's fragment comes back
		bodyList(c.get(), com.common.mall.adapter.ProductDetailAdapter.class, 2);
		click(c.get(), R.id.tv_product_comment);
		bodyList(c.get(), ProductCommentAdapter.class, 2);
		c.recreate(); // now the comments tab's
		bodyList(c.get(), com.common.mall.adapter.ProductDetailAdapter.class, 2);
	}

	@Test
	public void c2Detail2SecondScreenAndCommentsAfterRefresh() throws Exception {
		MallProductDetailActivity2 a = start(MallProductDetailActivity2.class, product("1", "5"));
		// The second screen is opened over the first while both load their own products.
		MallProductDetailActivity2 b = start(MallProductDetailActivity2.class, product("2", "6")); // opened on top
		waitText((TextView) a.findViewById(R.id.tv_mall_product_detail_name), "碳素海竿 3.6米");
		waitText((TextView) b.findViewById(R.id.tv_mall_product_detail_name), "碳素海竿 4.5米");
		login();
		// The click on the first screen must add product "1", not the product of the screen opened
		// later.
		click(a, R.id.btn_mall_product_detail_add_cart); // back on the first
		waitToast("恭喜你，加入购物车成功！");
		assertEquals("1", server.shop.table("cart").get(0).get("product_id"));

		click(a, R.id.tv_product_comment);
		// Two comments form one short page, which the screen treats as the last.
		ListView comments = bodyList(a, ProductCommentAdapter.class, 2); // a short page: the last
		for (int i = 0; i < 10; i++) {
			Map<String, Object> row = new HashMap<String, Object>();
			row.put("product_id", "1");
			row.put("content", "新评价" + i);
			server.shop.insert("comments", row);
		}
		PullToRefreshBase<?> ptr = (PullToRefreshBase<?>) a.findViewById(R.id.prsv_refresh);
		// With ten more comments the pull-down reloads a full first page of ten; the pull-up then
		// fetches the remaining two, giving 12.
		pull(ptr, true); // a full first page now
		waitCount(comments, 10);
		pull(ptr, false);
		waitCount(comments, 12);
	}

	@Test
	public void c3MallHome() throws Exception {
		MyMallActivity a = start(MyMallActivity.class, null);
		waitText((TextView) a.findViewById(R.id.tv_product_title_a), "碳素海竿 3.6米");
		assertEquals("尼龙鱼线 100米", text(a.getWindow().getDecorView(), R.id.tv_product_title_i));
		// Three recommend tools, and two pages in the title pager.
		assertEquals(3, ((ViewGroup) a.findViewById(R.id.tools)).getChildCount());
		assertEquals(2, ((ViewPager) a.findViewById(R.id.viewpager_title)).getAdapter().getCount());

		click(a, R.id.lin_mall_goods_b);
		assertEquals("请您登录", loginPrompt());
		login();
		click(a, R.id.lin_mall_goods_b);
		assertEquals("2", ((ProductEntity) nextStarted(a).getSerializableExtra("Product")).id);
		// The tool views are found by view id 0; the first one opens product "10".
		a.findViewById(R.id.tools).findViewById(0).performClick(); // the recommend strip
		assertEquals("10", ((ProductEntity) nextStarted(a).getSerializableExtra("Product")).id);

		((android.widget.CheckBox) a.findViewById(R.id.chk_mall_classify)).setChecked(false);
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		GridView grid = (GridView) pop.getContentView().findViewById(R.id.grid_view);
		assertEquals(3, grid.getAdapter().getCount());
		grid.getAdapter().getView(1, null, grid).performClick();
		Intent search = nextStarted(a);
		assertEquals(SearchActivity.class.getName(), target(search));
		assertEquals("渔轮", search.getStringExtra("KeyWord"));
	}

	@Test
	public void c3CategoryPopupSearchListsThatCategorysGoods() throws Exception {
		MyMallActivity a = start(MyMallActivity.class, null);
		((android.widget.CheckBox) a.findViewById(R.id.chk_mall_classify)).setChecked(false);
		GridView grid = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.grid_view);
		grid.getAdapter().getView(1, null, grid).performClick(); // 渔轮
		// The search screen is started with the intent the popup launched, so it runs that
		// category search.
		SearchActivity search = start(SearchActivity.class, new Intent(nextStarted(a)));
		waitText((TextView) search.findViewById(R.id.tv_search_result), "共5个相关搜索结果");
		ListView list = (ListView) ((PullToRefreshBase<?>) search.findViewById(R.id.lsv_search)).getRefreshableView();
		java.util.Set<String> ids = new java.util.TreeSet<String>();
		// Rows 1 to 5 are the goods, row 0 being the pull indicator; the TreeSet sorts ids as
		// strings, which is why "13" comes before "5".
		for (int i = 1; i <= 5; i++) ids.add(((ProductEntity) list.getAdapter().getItem(i)).id);
		assertEquals("[13, 5, 6, 7, 8]", ids.toString()); // the reels and their subcategories' goods
	}

	@Test
	public void c4CategoriesTabAndShopCategories() throws Exception {
		login();
		MainActivity main = start(MainActivity.class, null);
		((TabWidget) main.findViewById(android.R.id.tabs)).getChildAt(1).performClick();
		// Idling the main looper runs the tab switch so the category fragment exists and can be
		// found by its tag.
		shadowOf(Looper.getMainLooper()).idle();
		View tab = main.getSupportFragmentManager().findFragmentByTag("商品分类").getView();
		final ViewGroup tools = (ViewGroup) tab.findViewById(R.id.tools);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return tools.getChildCount() == 12; // three categories, padded to twelve
			}
		});
		assertEquals("钓竿", text(tools.getChildAt(0), R.id.text));
		final ViewPager pager = (ViewPager) tab.findViewById(R.id.goods_pager);
		// 钓竿's sub-categories have none of their own: one row of them under 钓竿
		ListView rows = childList(pager, "钓竿", 1);
		// Row 0 is the list's header, so row 1 holds the sub-category grid; the grid's second item
		// is class 12.
		GridView grid = (GridView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.gv_child);
		assertEquals(2, grid.getAdapter().getCount());
		grid.performItemClick(null, 1, 1);
		Intent search = nextStarted(main);
		assertEquals("com.common.mall.search.SearchActivity", target(search));
		assertEquals(12, ((ProductClassEntity) search.getSerializableExtra("Class")).id);

		// Choosing the second category moves the pager to page 1, where each of its sub-categories
		// has a row of its own; row 2 is the second sub-category, class 22.
		tools.getChildAt(1).performClick(); // 渔轮: a row for each sub-category
		assertEquals(1, pager.getCurrentItem());
		rows = childList(pager, "纺车轮", 2);
		rows.getAdapter().getView(2, null, rows).findViewById(R.id.tv_child_class_name).performClick();
		assertEquals(22, ((ProductClassEntity) nextStarted(main).getSerializableExtra("Class")).id);

		// Given Shop_ID "3", the category screen lists only the categories that shop sells, so
		// after the first slot the padding slots are blank.
		ProductClassActivity byShop = start(ProductClassActivity.class, new Intent().putExtra("Shop_ID", "3"));
		final ViewGroup shopTools = (ViewGroup) byShop.findViewById(R.id.tools);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shopTools.getChildCount() == 12;
			}
		});
		assertEquals("渔轮", text(shopTools.getChildAt(0), R.id.text)); // shop 3 sells reels only
		assertEquals("", text(shopTools.getChildAt(1), R.id.text));
	}

	private static ViewGroup tools(android.app.Activity a) {
		return (ViewGroup) a.findViewById(R.id.tools);
	}

	@Test
	public void c4CategoryScreensAnsweredLate() throws Exception {
		// Requests for the category path are held until both screens have started, so each answer
		// reaches its screen late; each screen must still show its own categories, reels for shop
		// 3 and rods for all.
		CountDownLatch gate = hold("ptype", new AtomicInteger());
		final ProductClassActivity shop3 = start(ProductClassActivity.class, new Intent().putExtra("Shop_ID", "3"));
		final ProductClassActivity all = start(ProductClassActivity.class, null);
		gate.countDown(); // the first screen's answer comes after the second screen opened
		waitFor(() -> tools(shop3).getChildCount() == 12 && tools(all).getChildCount() == 12);
		assertEquals("渔轮", text(tools(shop3).getChildAt(0), R.id.text));
		assertEquals("钓竿", text(tools(all).getChildAt(0), R.id.text));
	}

	@Test
	public void c4LeftBeforeTheSubCategoriesCame() throws Exception {
		final AtomicInteger asked = new AtomicInteger();
		CountDownLatch gate = hold("recson/ptypemore", asked);
		ActivityController<ProductClassActivity> c = Robolectric.buildActivity(ProductClassActivity.class).setup();
		// The screen is destroyed only after the held request reached the backend, so its answer
		// arrives after the screen is gone.
		waitFor(() -> asked.get() > 0);
		c.pause().stop().destroy();
		gate.countDown();
		// For about half a second the main looper is run every 20 ms, giving the late answer time
		// to be handled; the test passes if that causes no exception.
		long end = System.currentTimeMillis() + 500;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** The sub-category list of the pager's page whose first row has this name, with rows rows. */
	private ListView childList(final ViewPager pager, final String first, final int rows) throws Exception {
		final ListView[] found = new ListView[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Only pages the pager has attached as children are searched; a page matches when
				// its list has rows + 2 entries and its first real row has the expected name.
				for (int i = 0; i < pager.getChildCount(); i++) {
					View page = pager.getChildAt(i).findViewById(R.id.lsv_class);
					ListView l = (ListView) ((PullToRefreshBase<?>) page).getRefreshableView();
					// the list's own header row (the pull indicator) comes first
					if (l.getAdapter() != null && l.getAdapter().getCount() == rows + 2
							&& first.equals(((ProductClassEntity) l.getAdapter().getItem(1)).name)) {
						found[0] = l;
						return true;
					}
				}
				return false;
			}
		});
		return found[0];
	}

	@Test
	public void c5SearchPagingSortAndBrand() throws Exception {
		SearchActivity a = start(SearchActivity.class, new Intent().putExtra("KeyWord", ""));
		PullToRefreshBase<?> ptr = (PullToRefreshBase<?>) a.findViewById(R.id.lsv_search);
		final ListView list = (ListView) ptr.getRefreshableView();
		// The search pages ten goods at a time: ten rows plus two, out of 13 results.
		waitCount(list, 12); // ten rows and the pull indicators
		assertEquals("共13个相关搜索结果", text(a.getWindow().getDecorView(), R.id.tv_search_result));
		pull(ptr, false);
		// The second page holds the last three goods: 13 + 2 = 15 rows.
		waitCount(list, 15);
		pull(ptr, false); // the last page was short: no more requests
		waitToast("已经没有可以加载的更多数据了！");

		// Sorting by price puts product "10" first, priced at 20 points.
		click(a, R.id.lin_tag); // by price
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "10".equals(((ProductEntity) list.getAdapter().getItem(1)).id);
			}
		});
		assertEquals("20积分", text(list.getAdapter().getView(1, null, list), R.id.tv_now_price));

		// Logged out, the row tap shows the login dialog instead of the detail.
		list.performItemClick(null, 1, 0); // login-gated
		assertEquals("请您登录后,查看商品详情", loginPrompt());
		login();
		list.performItemClick(null, 1, 0);
		Intent detail = nextStarted(a);
		assertEquals(MallProductDetailActivity.class.getName(), target(detail));
		assertEquals("10", ((ProductEntity) detail.getSerializableExtra("Product")).id);

		// the filter menu: brands of what the search finds, a brand and a points range
		SlidingMenu menu = (SlidingMenu) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		menu.toggle();
		GridView brands = (GridView) menu.findViewById(R.id.common_gridview);
		waitCount(brands, 3);
		// Choosing the second brand and entering a points range of 100 to 200 narrows the results
		// to three, i.e. five rows.
		brands.getAdapter().getView(1, null, brands).findViewById(R.id.iv_common_image).performClick();
		((EditText) menu.findViewById(R.id.et_min_price)).setText("100");
		((EditText) menu.findViewById(R.id.et_max_price)).setText("200");
		menu.findViewById(R.id.iv_finish).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 5;
			}
		});
		assertEquals("共3个相关搜索结果", text(a.getWindow().getDecorView(), R.id.tv_search_result));
		for (int i = 1; i <= 3; i++) { // brand 2's goods priced 50 to 100
			String id = ((ProductEntity) list.getAdapter().getItem(i)).id;
			assertTrue(id, id.equals("3") || id.equals("4") || id.equals("12"));
		}

		ProductClassEntity reels = new ProductClassEntity();
		reels.id = 2;
		// A search by class id 2 with Shop_ID "3" finds four goods.
		SearchActivity byClass = start(SearchActivity.class, new Intent().putExtra("Class", reels).putExtra("Shop_ID", "3"));
		waitText((TextView) byClass.findViewById(R.id.tv_search_result), "共4个相关搜索结果"); // shop 3's reels
	}

	@Test
	public void c5FailedPageAskedAgainAndBrandRemoved() throws Exception {
		// The handler is replaced before the search screen starts, so its second page fails once
		// and must be asked for again.
		failPageTwoOnce("recson/products_result");
		SearchActivity a = start(SearchActivity.class, new Intent().putExtra("KeyWord", ""));
		PullToRefreshBase<?> ptr = (PullToRefreshBase<?>) a.findViewById(R.id.lsv_search);
		ListView list = (ListView) ptr.getRefreshableView();
		waitCount(list, 12);
		pageTwoAfterItFailed(ptr, list, 15);

		SlidingMenu menu = (SlidingMenu) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		menu.toggle();
		GridView brands = (GridView) menu.findViewById(R.id.common_gridview);
		waitCount(brands, 3);
		// The second brand alone gives four results; reset followed by finish clears the filter
		// and brings back all 13.
		brands.getAdapter().getView(1, null, brands).findViewById(R.id.iv_common_image).performClick();
		menu.findViewById(R.id.iv_finish).performClick();
		TextView result = (TextView) a.findViewById(R.id.tv_search_result);
		waitText(result, "共4个相关搜索结果");
		menu.toggle();
		menu.findViewById(R.id.iv_reset).performClick();
		menu.findViewById(R.id.iv_finish).performClick();
		waitText(result, "共13个相关搜索结果");
	}

	@Test
	public void c6StoreListPagingSearchAndOpen() throws Exception {
		FragmentActivity host = storeListHost();
		PullToRefreshBase<?> ptr = (PullToRefreshBase<?>) host.findViewById(R.id.lsv_common);
		ListView list = (ListView) ptr.getRefreshableView();
		// The store list pages three stores at a time: three rows plus two, then one more store
		// gives six.
		waitCount(list, 5); // a page of three
		pull(ptr, false);
		waitCount(list, 6);
		pull(ptr, false);
		waitToast("已经没有可以加载的更多数据了！");

		((EditText) host.findViewById(R.id.et_common_search)).setText("渔");
		click(host, R.id.iv_common_search);
		waitCount(list, 4);
		list.performItemClick(null, 2, 1);
		Intent store = nextStarted(host);
		assertEquals(MallStoreDetailActivity.class.getName(), target(store));
		assertEquals("3", store.getStringExtra("shop_id"));
	}

	@Test
	public void c6FailedPageAskedAgainAndRowsReused() throws Exception {
		// Wrapped before the store list is created, so its page-2 request fails once.
		failPageTwoOnce("recson/shopsearch");
		FragmentActivity host = storeListHost();
		PullToRefreshBase<?> ptr = (PullToRefreshBase<?>) host.findViewById(R.id.lsv_common);
		ListView list = (ListView) ptr.getRefreshableView();
		waitCount(list, 5);
		pageTwoAfterItFailed(ptr, list, 6);

		// The row view is kept and passed back to getView below as convertView, so its reuse can
		// be checked.
		View row = list.getAdapter().getView(1, null, list); // 渔具旗舰店 and three goods
		final ImageView third = (ImageView) row.findViewById(R.id.iv_store_goodsC);
		// The third goods image must have loaded before the list changes.
		waitFor(() -> third.getDrawable() != null);
		((EditText) host.findViewById(R.id.et_common_search)).setText("杂货");
		click(host, R.id.iv_common_search);
		waitCount(list, 3);
		// Reusing the row for a shop with only two goods must clear the third image instead of
		// keeping the previous shop's picture.
		list.getAdapter().getView(1, row, list); // the row shows 钓友杂货铺, of two goods
		assertEquals("钓友杂货铺", text(row, R.id.tv_mall_store_name));
		assertEquals(null, third.getDrawable());
	}

	@Test
	public void c7StorePageTabs() throws Exception {
		MallStoreDetailActivity a = start(MallStoreDetailActivity.class, new Intent().putExtra("shop_id", "1"));
		waitText((TextView) a.findViewById(R.id.tv_mall_store_name), "渔具旗舰店");
		GridView home = (GridView) a.findViewById(R.id.gv_mall_store_home);
		// The home grid shows four goods, and the best-seller picture opens product "1".
		waitCount(home, 4);
		click(a, R.id.iv_products_pic_first); // the best seller
		assertEquals("1", ((ProductEntity) nextStarted(a).getSerializableExtra("Product")).id);

		click(a, R.id.lin_mall_all_goods);
		// After each tab click the main looper is idled so the tab's grid is created before it is
		// looked up.
		shadowOf(Looper.getMainLooper()).idle();
		waitCount((GridView) a.findViewById(R.id.gv_mall_all_goods), 4);
		click(a, R.id.lin_mall_new_goods);
		shadowOf(Looper.getMainLooper()).idle();
		GridView news = (GridView) a.findViewById(R.id.gv_mall_new_goods);
		waitCount(news, 4);
		// The new-goods rows show their date in year, month and day form, and the first row opens
		// product "11".
		assertEquals("2015年03月11日", text(news.getAdapter().getView(0, null, news), R.id.tv_mall_date));
		news.performItemClick(null, 0, 0);
		assertEquals("11", ((ProductEntity) nextStarted(a).getSerializableExtra("Product")).id);

		((EditText) a.findViewById(R.id.et_common_search)).setText("海竿");
		click(a, R.id.iv_common_search);
		Intent search = nextStarted(a);
		assertEquals("1", search.getStringExtra("Shop_ID"));
		assertEquals("海竿", search.getStringExtra("KeyWord"));
		click(a, R.id.iv_common_classify);
		assertEquals("1", nextStarted(a).getStringExtra("Shop_ID"));
	}

	@Test
	public void c7StorePageWhenItsInfoFailed() throws Exception {
		// Every request for the store's info fails, so the screen has no best seller to open.
		server.route("recson/shop_index", req -> ShopServer.fail("服务器忙"));
		MallStoreDetailActivity a = start(MallStoreDetailActivity.class, new Intent().putExtra("shop_id", "1"));
		waitToast("解析数据失败,请联系公司解决");
		click(a, R.id.iv_products_pic_first);
		assertEquals(null, nextStarted(a));
		// The goods tabs load by their own requests, so they still fill despite the failed info;
		// search and classify still pass the shop id from the intent.
		click(a, R.id.lin_mall_all_goods);
		shadowOf(Looper.getMainLooper()).idle();
		waitCount((GridView) a.findViewById(R.id.gv_mall_all_goods), 4);
		click(a, R.id.lin_mall_new_goods);
		shadowOf(Looper.getMainLooper()).idle();
		waitCount((GridView) a.findViewById(R.id.gv_mall_new_goods), 4);
		click(a, R.id.iv_common_search);
		assertEquals("1", nextStarted(a).getStringExtra("Shop_ID"));
		click(a, R.id.iv_common_classify);
		assertEquals("1", nextStarted(a).getStringExtra("Shop_ID"));
	}
}
