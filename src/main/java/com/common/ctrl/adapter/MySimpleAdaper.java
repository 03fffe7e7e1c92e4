package com.common.ctrl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器: each row is inflated from the row layout, and every view in it (the row itself
 * first, then each child, depth first) is handed to setViewValue with the row's item, so a
 * subclass fills its views by checking view.getId().
 */
public class MySimpleAdaper<T> extends BaseAdapter {

	/**
	 * Change this list through refreshDataSource so the list is redrawn.
	 */
	public List<T> mListData = new ArrayList<T>();
	private LayoutInflater mInflater;
	private int mResource;
	private boolean mIsShowCheckBox = false;

	public MySimpleAdaper(Context context, int resource) {
		mInflater = LayoutInflater.from(context);
		mResource = resource;
	}

	/**
	 * Fills one view of a row with the item at position; returns true when it did.
	 */
	public boolean setViewValue(View v, T dataSet, int position) {
		// The base version fills nothing. bindView ignores the result and visits the children
		// either way.
		return false;
	}

	/**
	 * Replaces the rows with the given list (none for null) and redraws.
	 */
	public void refreshDataSource(List<T> dataSource) {
		// The caller's list is not kept; its items are copied in.
		mListData.clear();
		if (dataSource != null) {
			mListData.addAll(dataSource);
		}
		notifyDataSetChanged();
	}

	public void setIsShowCheckBox(boolean isShow) {
		mIsShowCheckBox = isShow;
	}

	public boolean getIsShowCheckBox() {
		return mIsShowCheckBox;
	}

	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public T getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows come back still holding the old item's values, so setViewValue must set
		// every view it uses.
		if (convertView == null) {
			convertView = mInflater.inflate(mResource, parent, false);
		}
		bindView(convertView, mListData.get(position), position);
		return convertView;
	}

	private void bindView(View v, T dataSet, int position) {
		setViewValue(v, dataSet, position);
		// Recurses into every nested ViewGroup, so views at any depth are visited.
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			for (int i = 0; i < group.getChildCount(); i++) {
				bindView(group.getChildAt(i), dataSet, position);
			}
		}
	}
}
