package com.common.testutil;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.bean.LoginInfo;
import com.common.ctrl.pulltorefresh.PullToRefreshBase;
import com.common.http.HttpBase;
import com.common.model.json.UserInfo;
import com.common.util.MyUrlUtils;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import backend.ShopServer;

/** Starts the backend stand-in on a loopback port for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {
	/**
	 * A new server for every test, so no rows carry over between tests.
	 */
	protected ShopServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system choose a free port; port() reports it.
		server = new ShopServer(0).start();
		// MyUrlUtils fields are static, so every request the app makes goes to this server.
		MyUrlUtils.mHost = "http://127.0.0.1";
		MyUrlUtils.mPort = server.port();
		// Static login state would otherwise carry over from an earlier test in the same process.
		LoginInfo.mUserInfo = null;
		HttpBase.mIsShowProgress = false;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds (replies arrive on it), at most 10 s. */
	protected void waitFor(Callable<Boolean> condition) throws Exception {
		// Deadline of 10 s. The condition is checked after each idle and before the timeout check,
		// so a reply that lands late still counts.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) return;
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			// Gives the server's threads time to answer before the next idle.
			Thread.sleep(20);
		}
	}

	/** Waits until a toast with this text shows. */
	protected void waitToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Waits until the view shows this text. */
	protected void waitText(final TextView view, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(view.getText().toString());
			}
		});
	}

	/** Adds a user to the backend and logs the app in as that user (LoginInfo), as LoginActivity does. */
	protected UserInfo loginAs(Map<String, Object> fields) {
		// The token is created on the row itself. The Gson round trip copies matching keys into
		// UserInfo fields and leaves the rest unset.
		Map<String, Object> row = server.shop.insert("users", fields);
		server.shop.newToken(row);
		Gson gson = new Gson();
		LoginInfo.mUserInfo = gson.fromJson(gson.toJson(row), UserInfo.class);
		return LoginInfo.mUserInfo;
	}

	/** Makes the backend refuse this interface (a ShopServer.route key) with a null resultCode, as a real backend may. */
	protected void refuse(String key, final String message) {
		server.route(key, req -> {
			Map<String, Object> reply = ShopServer.fail(message);
			// The reply keeps the fail message but has a resultCode of null.
			reply.put("resultCode", null);
			return reply;
		});
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup() runs create, start, resume and makes the activity visible.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertTrue("no view " + id, v != null);
		v.performClick();
	}

	/** The activity that the given one started last. */
	protected static Intent nextStarted(Activity a) {
		// Robolectric removes the returned intent from its queue, so each start is read once; null
		// when there is none.
		return shadowOf(a).getNextStartedActivity();
	}

	/** A user's pull on a pull-to-refresh view (down: from its start; up: at its end). */
	protected static void pull(PullToRefreshBase<?> v, boolean down) {
		View inner = v.getRefreshableView();
		// Scrolls 1 << 20 px, far past any content, so a ScrollView stops at its bottom.
		if (inner instanceof ScrollView) inner.scrollTo(0, down ? 0 : 1 << 20);
		if (!down && inner instanceof ListView) { // scrolled to its last row, laid out at once
			ListView l = (ListView) inner;
			// Selects the last data row, skipping footers.
			l.setSelection(l.getCount() - 1 - l.getFooterViewsCount());
			// Measures and lays out at once so the selection is applied before the touch events
			// arrive.
			inner.measure(View.MeasureSpec.makeMeasureSpec(inner.getWidth(), View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(inner.getHeight(), View.MeasureSpec.EXACTLY));
			inner.layout(inner.getLeft(), inner.getTop(), inner.getRight(), inner.getBottom());
		}
		// Starts at mid-height and moves 400 px down for a pull-down or up for a pull-up.
		float y0 = v.getHeight() / 2f, y1 = y0 + (down ? 400 : -400);
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y0, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, y1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, y1, 0));
	}
}
