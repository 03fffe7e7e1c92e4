package com.common.ctrl.pulltorefresh.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;

import com.common.ctrl.pulltorefresh.ILoadingLayout;

/**
 * The pull indicator shown at the start (pull down) or end (pull up) of a refreshable view: hidden
 * at rest, showing the pull label while pulled, the release label once pulled far enough, and the
 * refreshing label until the refresh completes.
 */
public class LoadingLayout extends TextView implements ILoadingLayout {
	/**
	 * PullToRefreshBase passes these values to setState.
	 */
	public static final int STATE_RESET = 0;
	public static final int STATE_PULL = 1;
	public static final int STATE_RELEASE = 2;
	public static final int STATE_REFRESHING = 3;

	private CharSequence mPullLabel;
	private CharSequence mReleaseLabel;
	private CharSequence mRefreshingLabel;
	private CharSequence mLastUpdatedLabel;

	public LoadingLayout(Context context, boolean isStart) {
		super(context);
		setGravity(Gravity.CENTER);
		// 10dp of padding, e.g. 20 px on a density-2 screen.
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		setPullLabel(isStart ? "下拉刷新" : "上拉加载更多");
		setReleaseLabel(isStart ? "松开刷新" : "松开加载更多");
		setRefreshingLabel("正在加载...");
		// Starts hidden.
		setState(STATE_RESET);
	}

	public void setState(int state) {
		// Only RESET hides the view; any other value shows it, and values other than RELEASE and
		// REFRESHING show the pull label.
		setVisibility(state == STATE_RESET ? GONE : VISIBLE);
		CharSequence label = state == STATE_RELEASE ? mReleaseLabel
				: state == STATE_REFRESHING ? mRefreshingLabel : mPullLabel;
		// The last-updated text goes on a second line.
		setText(mLastUpdatedLabel == null ? label : label + "\n" + mLastUpdatedLabel);
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		// Takes effect at the next setState; the current text is not redrawn.
		mLastUpdatedLabel = label;
	}

	@Override
	public void setLoadingDrawable(Drawable drawable) {
		setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		mPullLabel = pullLabel;
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		mRefreshingLabel = refreshingLabel;
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		mReleaseLabel = releaseLabel;
	}

	@Override
	public void setTextTypeface(Typeface tf) {
		setTypeface(tf);
	}
}
