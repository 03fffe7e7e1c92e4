package com.common.ctrl.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.common.ctrl.pulltorefresh.internal.LoadingLayout;

/**
 * 下拉刷新/上拉加载的基类: a vertical LinearLayout around the refreshable view. A downward drag
 * while the view shows its start, or an upward drag while it shows its end, shows the matching
 * indicator; letting go after pulling far enough puts it in the refreshing state and calls the
 * listener, and onRefreshComplete ends that state. Children given in XML go into the refreshable
 * view.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * Sets which ends may start a pull. DISABLED also makes onTouchEvent decline the gesture.
	 */
	public static enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean permitsPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public static interface OnRefreshListener2<V extends View> {
		public void onPullDownToRefresh(final PullToRefreshBase<V> refreshView);

		public void onPullUpToRefresh(final PullToRefreshBase<V> refreshView);
	}

	public static interface OnLastItemVisibleListener {
		public void onLastItemVisible();
	}

	private T mRefreshableView;
	private LoadingLayout mHeaderLayout;
	private LoadingLayout mFooterLayout;
	private Mode mMode = Mode.BOTH;
	private OnRefreshListener2<T> mOnRefreshListener2;
	private int mTouchSlop;
	private int mRefreshDistance;
	private float mDownY;
	/** 1 while pulling from the start, -1 while pulling from the end, 0 otherwise. */
	private int mPullDirection;
	/** True from a pull's refresh until onRefreshComplete; no new pull starts meanwhile. */
	private boolean mPullRefreshing;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 60dp in pixels; on a density-2 screen the pull must travel 120 px to refresh.
		mRefreshDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
		mRefreshableView = createRefreshableView(context, attrs);
		// super.addView is required here: the override below would add the view into itself.
		// Weight 1 with height 0 gives it all the space the indicators leave.
		super.addView(mRefreshableView, -1, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
		mHeaderLayout = new LoadingLayout(context, true);
		mFooterLayout = new LoadingLayout(context, false);
		// Runs inside the base constructor, so a subclass override sees none of its own fields set
		// yet.
		addLoadingLayouts(mRefreshableView, mHeaderLayout, mFooterLayout);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the view shows its very start, so a downward drag is a pull. */
	protected abstract boolean isReadyForPullStart();

	/** True when the view shows its very end, so an upward drag is a pull. */
	protected abstract boolean isReadyForPullEnd();

	/** Puts the indicators above and below the refreshable view. */
	protected void addLoadingLayouts(T refreshableView, View header, View footer) {
		// Index 0 puts the header above the refreshable view; -1 appends the footer below it.
		super.addView(header, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		super.addView(footer, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	/** Views added to this layout (children given in XML) go into the refreshable view. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// The other addView overloads end up here, so XML children move into the refreshable view.
		// Only a ViewGroup can take them.
		if (mRefreshableView instanceof ViewGroup) {
			((ViewGroup) mRefreshableView).addView(child, index, params);
		} else {
			throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
		}
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
	}

	/** Shows the refreshing indicator without calling the listener. */
	public final void setRefreshing(boolean doScroll) {
		// Only the header changes; the pull flags are left as they are.
		mHeaderLayout.setState(LoadingLayout.STATE_REFRESHING);
	}

	/** Ends the refreshing state and hides the indicators. */
	public final void onRefreshComplete() {
		// Clears the flag set on release, so the next pull can start.
		mPullRefreshing = false;
		mHeaderLayout.setState(LoadingLayout.STATE_RESET);
		mFooterLayout.setState(LoadingLayout.STATE_RESET);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Once a pull direction is set, the gesture is taken from the child so the child stops
		// scrolling.
		return trackPull(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		trackPull(ev);
		return mMode != Mode.DISABLED;
	}

	private boolean trackPull(MotionEvent ev) {
		// On ACTION_DOWN this value is computed but not read.
		float dy = ev.getY() - mDownY;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mPullDirection = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// The direction is fixed once per gesture, only after moving past touch slop, and
			// never while a refresh runs.
			if (mPullDirection == 0 && !mPullRefreshing && Math.abs(dy) > mTouchSlop) {
				if (dy > 0 && mMode.permitsPullFromStart() && isReadyForPullStart()) {
					mPullDirection = 1;
				} else if (dy < 0 && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
					mPullDirection = -1;
				}
			}
			LoadingLayout layout = getPullLayout();
			if (layout != null) {
				// dy times the direction is the travel toward the pulled side. E.g. 130 px on a
				// 120 px threshold shows the release label, and dragging back below the threshold
				// shows the pull label again.
				layout.setState(dy * mPullDirection >= mRefreshDistance ? LoadingLayout.STATE_RELEASE
						: LoadingLayout.STATE_PULL);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			layout = getPullLayout();
			if (layout != null) {
				// A cancel never refreshes, however far the pull went.
				if (ev.getActionMasked() == MotionEvent.ACTION_UP && dy * mPullDirection >= mRefreshDistance) {
					layout.setState(LoadingLayout.STATE_REFRESHING);
					mPullRefreshing = true;
					callRefreshListener();
				} else {
					layout.setState(LoadingLayout.STATE_RESET);
				}
			}
			// Cleared only after callRefreshListener, which reads the direction.
			mPullDirection = 0;
			return false;
		}
		return mPullDirection != 0;
	}

	private LoadingLayout getPullLayout() {
		// Null when no pull is active.
		return mPullDirection > 0 ? mHeaderLayout : mPullDirection < 0 ? mFooterLayout : null;
	}

	private void callRefreshListener() {
		if (mOnRefreshListener2 != null) {
			if (mPullDirection > 0) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}
}
