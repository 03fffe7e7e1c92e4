package com.common.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView 工具
 */
public class ListViewUtils {

	/**
	 * Sets the list's height to the sum of its rows and dividers, so a list inside a ScrollView
	 * shows every row instead of scrolling on its own. Does nothing while the list has no adapter.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		// Before layout the width is 0, so rows are measured without a width limit. After layout,
		// they are measured at most the list width.
		int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
				listView.getWidth() > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is a new view from the adapter, measured only for its height.
			View item = adapter.getView(i, null, listView);
			item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// For 3 rows of 50 px, a divider of 2 and padding of 4 and 4, this gives 150 + 4 + 8 =
		// 162.
		params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1)
				+ listView.getPaddingTop() + listView.getPaddingBottom();
		listView.setLayoutParams(params);
	}
}
