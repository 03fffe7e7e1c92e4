/*
 * A pull-to-refresh list. The base class handles the pulls; this subclass supplies the ListView,
 * places the indicators in its header and footer rows, and decides when the list is at its top or
 * bottom. It also reports through OnLastItemVisibleListener when scrolling stops with the end of
 * the list in view.
 */
package com.common.ctrl.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可下拉刷新的 ListView. The pull-down indicator is the list's one header row (so item positions
 * start at 1) and the pull-up indicator its footer row; neither can be tapped.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	private OnLastItemVisibleListener mOnLastItemVisibleListener;
	private boolean mLastItemVisible;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// One row short of the end is enough, and totalItemCount includes the header and
				// footer rows; e.g. total 20, first 12, visible 7 gives 19 >= 19, so true.
				mLastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires only when scrolling comes to rest, and again on every stop near the end.
				if (scrollState == SCROLL_STATE_IDLE && mLastItemVisible && mOnLastItemVisibleListener != null) {
					mOnLastItemVisibleListener.onLastItemVisible();
				}
			}
		});
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ListView(context);
	}

	@Override
	protected void addLoadingLayouts(ListView listView, View header, View footer) {
		// Each indicator sits in a frame, so its row has no height while the indicator is hidden.
		FrameLayout headerFrame = new FrameLayout(getContext());
		headerFrame.addView(header);
		// false makes the row unselectable, so taps on it reach no item listener.
		listView.addHeaderView(headerFrame, null, false);
		FrameLayout footerFrame = new FrameLayout(getContext());
		footerFrame.addView(footer);
		listView.addFooterView(footerFrame, null, false);
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
		mOnLastItemVisibleListener = listener;
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView listView = getRefreshableView();
		View first = listView.getChildAt(0);
		// An empty list counts as ready; otherwise position 0 (the header row) must be in view
		// with its top not above the top padding.
		return first == null || (listView.getFirstVisiblePosition() == 0 && first.getTop() >= listView.getPaddingTop());
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView listView = getRefreshableView();
		View last = listView.getChildAt(listView.getChildCount() - 1);
		// getCount includes the header and footer rows, so the footer row must be shown and its
		// bottom must sit within the bottom padding.
		return last == null || (listView.getLastVisiblePosition() >= listView.getCount() - 1
				&& last.getBottom() <= listView.getHeight() - listView.getPaddingBottom());
	}
}
