/*
 * Drives the home-page screens through Robolectric against the test shop backend inherited from
 * ShopTestBase: the home tab with its notices and paged like-grid, the banner, search and shortcut
 * buttons, the notice, video-ad, appliances and supermarket screens, and the welcome pager. Each
 * test starts a screen with start, waits on view state through waitFor, and reads launched screens
 * back through nextStarted or waitStarted. Helpers such as count and login share no state between
 * tests. Login-gated paths are checked twice, first logged out (expecting a dialog and no launch)
 * and then after login.
 */
package com.common.mainpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.common.ctrl.pulltorefresh.PullToRefreshBase;
import com.common.ctrl.pulltorefresh.PullToRefreshListView;
import com.common.mainpage.activity.GongGaoActivity;
import com.common.mainpage.activity.HomeAppliancesAty;
import com.common.mainpage.activity.KanGuangGaoDetailActivity;
import com.common.mainpage.activity.MainActivity;
import com.common.mainpage.activity.MallyjwsAty;
import com.common.mainpage.activity.TZLCActivity;
import com.common.model.json.ADbarInfo;
import com.common.model.json.ProductEntity;
import com.common.testutil.ShopTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Jobs B1–B8: the home tab, banner, search and shortcuts, notices, video ad, appliances, supermarket, welcome. */
public class MainPageJobsTest extends ShopTestBase {

	/** Waits until the activity starts another one and returns its intent. */
	private Intent waitStarted(final Activity a) throws Exception {
		// A one-slot array carries the intent out of the lambda, because a lambda cannot assign a
		// local variable; the condition keeps the non-null intent it found so that intent can be
		// returned.
		final Intent[] got = new Intent[1];
		waitFor(() -> (got[0] = nextStarted(a)) != null);
		return got[0];
	}

	private static int count(Activity a, int id) {
		AdapterView<?> v = (AdapterView<?>) a.findViewById(id);
		// Returns -1 while no adapter is set, so a wait for an exact row count never matches a
		// list that has not loaded yet.
		return v.getAdapter() == null ? -1 : v.getAdapter().getCount();
	}

	private String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/**
	 * Account 10000001 with type "1"; PayJobsTest's me uses the same number and password.
	 */
	private void login() {
		Map<String, Object> u = new HashMap<String, Object>();
		u.put("num", "10000001");
		u.put("passwd", "123456");
		u.put("type", "1");
		loginAs(u);
	}

	@Test
	public void b1_homeTabShowsNoticesAndPagesTheLikeGridToTheEnd() throws Exception {
		MainActivity main = start(MainActivity.class, new Intent());
		// The grid loads three items per page, so 3 means the first page is shown; the notice
		// screen is launched only after this, which is why waitStarted follows.
		waitFor(() -> count(main, R.id.common_gridview) == 3);
		Intent notice = waitStarted(main);
		assertEquals(GongGaoActivity.class.getName(), notice.getComponent().getClassName());

		PullToRefreshBase<?> scroll = (PullToRefreshBase<?>) main.findViewById(R.id.prsv_refresh);
		// Each pull-up adds a page: 3 → 6 → 9 → 12, and then 13 when the last page holds a single
		// item.
		for (final int n : new int[] { 6, 9, 12, 13 }) {
			pull(scroll, false);
			waitFor(() -> count(main, R.id.common_gridview) == n);
		}
		// A fifth pull-up after the short last page asks for nothing more and only shows the
		// toast.
		pull(scroll, false);
		assertEquals("已经没有可以加载的更多数据了！", ShadowToast.getTextOfLatestToast());
		// Advancing the main looper by a second lets the previous pull finish before the
		// pull-down, which reloads just the first three items.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		pull(scroll, true);
		waitFor(() -> count(main, R.id.common_gridview) == 3);

		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.common_gridview);
		// Position 1 is the second item, which the assertions below expect to carry product id
		// "2".
		grid.performItemClick(null, 1, 1);
		Intent detail = nextStarted(main);
		assertEquals("com.common.mall.MallProductDetailActivity", detail.getAction());
		assertEquals("2", ((ProductEntity) detail.getSerializableExtra("Product")).id);

		// a refused reload still ends the pull
		refuse("recson/like", "服务器繁忙");
		// Child 0 of the pull-to-refresh view is taken as its loading indicator: it shows during
		// the refused reload and must be hidden again once the failure toast appears.
		View indicator = scroll.getChildAt(0);
		pull(scroll, true);
		assertEquals(View.VISIBLE, indicator.getVisibility());
		waitToast("获取你喜欢的产品失败: 服务器繁忙");
		assertEquals(View.GONE, indicator.getVisibility());
	}

	@Test
	public void b2_bannerOpensTheProductOrTheVideoAd() throws Exception {
		// Emptying the notices table keeps the home tab from launching the notice screen, so the
		// next launched intent is the one the banner click caused.
		server.shop.table("notices").clear();
		MainActivity main = start(MainActivity.class, new Intent());
		final ViewPager vp = (ViewPager) main.findViewById(R.id.vp_adbar);
		// The wait targets the second banner's tag, so both banner images are in the pager before
		// either is clicked.
		waitFor(() -> vp.findViewWithTag("pic/banner_home2.png") != null);

		vp.findViewWithTag("pic/banner_home1.png").performClick();
		Intent detail = waitStarted(main);
		assertEquals("com.common.mall.MallProductDetailActivity", detail.getAction());
		assertEquals("碳素海竿 3.6米", ((ProductEntity) detail.getSerializableExtra("Product")).title);

		// The second banner links to a video, so it opens the ad screen with the ADbarInfo under
		// "link" instead of a product detail.
		vp.findViewWithTag("pic/banner_home2.png").performClick();
		Intent video = nextStarted(main);
		assertEquals(KanGuangGaoDetailActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("video/ad1.mp4", ((ADbarInfo) video.getSerializableExtra("link")).link);
	}

	@Test
	public void b3_searchLoginLabelAndLoginGatedShortcuts() throws Exception {
		server.shop.table("notices").clear();
		MainActivity main = start(MainActivity.class, new Intent());
		EditText search = (EditText) main.findViewById(R.id.et_common_search);
		search.setText("海竿");
		// The Done key and the search icon each launch the search screen with the typed keyword.
		search.onEditorAction(EditorInfo.IME_ACTION_DONE);
		Intent byDone = nextStarted(main);
		assertEquals("com.common.mall.search.SearchActivity", byDone.getAction());
		assertEquals("海竿", byDone.getStringExtra("KeyWord"));
		click(main, R.id.iv_common_search);
		assertEquals("海竿", nextStarted(main).getStringExtra("KeyWord"));

		// Logged out, the payment shortcut shows the login dialog and launches nothing.
		click(main, R.id.tv_payment);
		assertEquals("你还没有登陆，请你先登录！", dialogMessage());
		assertEquals(null, nextStarted(main));

		click(main, R.id.tv_login);
		Intent toLogin = nextStarted(main);
		assertEquals("com.common.login.LoginActivity", toLogin.getAction());
		login();
		// The logged-in account is stored before the login screen's result (code 5) is delivered,
		// so the label reads the logged-in state when the result arrives.
		shadowOf(main).receiveResult(toLogin, 5, null);
		assertEquals("已登录", ((TextView) main.findViewById(R.id.tv_login)).getText().toString());

		// Once logged in, each shortcut launches its screen; the member shortcut also passes
		// boolean "type" true, and the invest shortcut passes "1" to the recharge screen.
		click(main, R.id.tv_payment);
		assertEquals("com.common.mainpage.activity.PayForShiTi", nextStarted(main).getAction());
		click(main, R.id.tv_home_appliances);
		assertEquals("agency", nextStarted(main).getStringExtra("type"));
		click(main, R.id.tv_mall_yjws);
		Intent vip = nextStarted(main);
		assertEquals("com.common.mainpage.activity.PayForVipActivity", vip.getAction());
		assertTrue(vip.getBooleanExtra("type", false));
		click(main, R.id.img_radio5);
		assertEquals("com.common.mainpage.activity.PayForVipActivity", nextStarted(main).getAction());
		click(main, R.id.tv_invest);
		Intent recharge = nextStarted(main);
		assertEquals("com.common.myinfo.mymoney.RechargeActivity", recharge.getAction());
		assertEquals("1", recharge.getStringExtra("type"));
	}

	@Test
	public void b4_noticesShowOneByOneAndClose() throws Exception {
		MainActivity main = start(MainActivity.class, new Intent());
		// The notice screen is started with the intent the home tab launched, so it receives the
		// notice list the home tab put in it.
		GongGaoActivity notices = start(GongGaoActivity.class, waitStarted(main));
		TextView title = (TextView) notices.findViewById(R.id.notic_title);
		TextView next = (TextView) notices.findViewById(R.id.notic_next);
		assertEquals("积分规则调整", title.getText().toString());
		// The counter shows how many notices remain after the current one; after the last notice
		// the next button is hidden.
		assertEquals("还剩(1)条通知.", next.getText().toString());
		next.performClick();
		assertEquals("商城开业公告", title.getText().toString());
		assertEquals(View.GONE, next.getVisibility());
		click(notices, R.id.ic_close);
		assertTrue(notices.isFinishing());
		// extras without the list: next does nothing
		GongGaoActivity none = start(GongGaoActivity.class, new Intent().putExtras(new Bundle()));
		click(none, R.id.notic_next);
		assertEquals("", ((TextView) none.findViewById(R.id.notic_title)).getText().toString());
	}

	@Test
	public void b5_videoAdPlaysAndPauses() {
		ADbarInfo ad = new ADbarInfo();
		ad.title = "看广告赚积分";
		ad.descript = "看完可得10积分";
		ad.link = "video/ad1.mp4";
		Bundle b = new Bundle();
		b.putSerializable("link", ad);
		KanGuangGaoDetailActivity a = start(KanGuangGaoDetailActivity.class, new Intent().putExtras(b));
		TextView flag = (TextView) a.findViewById(R.id.video_flag);
		assertEquals("看完可得10积分", ((TextView) a.findViewById(R.id.video_price)).getText().toString());
		assertEquals("暂停", flag.getText().toString());
		VideoView vv = (VideoView) a.findViewById(R.id.kanguanggaodetail_vv);
		// The relative link is resolved against the local test server's port.
		assertEquals("http://127.0.0.1:" + server.port() + "/video/ad1.mp4", shadowOf(vv).getVideoURIString());
		// Each tap on the start button toggles the flag between playing and paused.
		click(a, R.id.video_start);
		assertEquals("开始播放", flag.getText().toString());
		click(a, R.id.video_start);
		assertEquals("暂停", flag.getText().toString());
		// played to its end, a tap plays it again
		shadowOf(vv).getOnCompletionListener().onCompletion(null);
		assertEquals("重新播放", flag.getText().toString());
		click(a, R.id.video_start);
		assertEquals("暂停", flag.getText().toString());
		assertEquals(ShadowVideoView.START, shadowOf(vv).getCurrentVideoState());
	}

	@Test
	public void b6_appliancesByCategoryToProductAndSearch() throws Exception {
		// The banner threads already running before this screen starts are recorded so the
		// screen's own thread can be found by set difference.
		final Set<Thread> others = bannerThreads();
		final HomeAppliancesAty a = start(HomeAppliancesAty.class, new Intent());
		final LinearLayout tools = (LinearLayout) a.findViewById(R.id.tools);
		final PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.mall_lsv);
		// Three category tools and six goods; the list adapter counts two rows more than the
		// goods.
		waitFor(() -> tools.getChildCount() == 3 && list.getRefreshableView().getAdapter().getCount() == 6 + 2);
		// The third category narrows the list to three goods (3 + 2 rows).
		tools.getChildAt(2).performClick();
		waitFor(() -> list.getRefreshableView().getAdapter().getCount() == 3 + 2);

		// Logged out, a row tap shows the login dialog; after login the same row opens the product
		// detail.
		list.getRefreshableView().performItemClick(null, 1, 1);
		assertEquals("请您登录后,查看商品详情", dialogMessage());
		login();
		list.getRefreshableView().performItemClick(null, 1, 1);
		assertEquals("溪流竿 5.4米", ((ProductEntity) nextStarted(a).getSerializableExtra("Product")).title);

		((EditText) a.findViewById(R.id.et_search_edit)).setText("竿");
		click(a, R.id.iv_search_btn);
		assertEquals("竿", nextStarted(a).getStringExtra("KeyWord"));

		// the banner's auto-scroll thread ends with the screen
		final Set<Thread> mine = bannerThreads();
		mine.removeAll(others);
		assertEquals(1, mine.size());
		a.finish();
		// Finishing the screen must stop its banner thread, so the wait ends once that one thread
		// is no longer alive.
		waitFor(() -> !mine.iterator().next().isAlive());
	}

	private static Set<Thread> bannerThreads() {
		Set<Thread> found = new HashSet<Thread>();
		// A thread counts as a banner thread if any frame of its current stack belongs to a class
		// whose name ends in ADViewPagerUtil$MyRunnable.
		for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement f : e.getValue()) {
				if (f.getClassName().endsWith("ADViewPagerUtil$MyRunnable")) found.add(e.getKey());
			}
		}
		return found;
	}

	@Test
	public void b7_supermarketByCategoryToProduct() throws Exception {
		final MallyjwsAty a = start(MallyjwsAty.class, new Intent());
		final LinearLayout tools = (LinearLayout) a.findViewById(R.id.tools);
		// Four category tools and five rows in the first category; the second tool narrows the
		// list to a single row.
		waitFor(() -> tools.getChildCount() == 4 && count(a, R.id.mall_lsv) == 5);
		tools.getChildAt(1).performClick();
		waitFor(() -> count(a, R.id.mall_lsv) == 1);
		// Logging in first lets the row tap open the detail directly, with no login dialog.
		login();
		((AdapterView<?>) a.findViewById(R.id.mall_lsv)).performItemClick(null, 0, 0);
		assertEquals("6", ((ProductEntity) nextStarted(a).getSerializableExtra("Product")).id);
	}

	@Test
	public void b8_welcomePagerShowsTwoPagesAndMovesTheDot() throws Exception {
		TZLCActivity a = start(TZLCActivity.class, new Intent());
		ViewPager vp = (ViewPager) a.findViewById(R.id.vp_welcome);
		assertEquals(2, vp.getAdapter().getCount());
		// The second dot starts hidden; the wait on the first page's image ensures the pager's
		// pages are built before moving to page 1.
		assertEquals(View.GONE, a.findViewById(R.id.page2).getVisibility());
		final ImageView first = (ImageView) vp.findViewById(R.id.image_view_pager);
		waitFor(() -> first.getDrawable() != null);
		vp.setCurrentItem(1);
		ImageView dot1 = (ImageView) a.findViewById(R.id.page1);
		// After moving to page 1, the first dot is expected to show the current-page drawable,
		// checked by the resource it was created from.
		assertEquals(R.drawable.ic_page_now, shadowOf(dot1.getDrawable()).getCreatedFromResId());
	}
}
