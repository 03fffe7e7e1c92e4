/*
 * Base activity for a FragmentTabHost screen whose tabs come from parallel arrays of fragment
 * classes, icons and titles. A subclass supplies them through setFragments before onCreate builds
 * the tabs, since setupTabView reads the arrays. Each tab is tagged by its title; the change
 * listener highlights the matching title and blackens the rest, and each tab's click runs the
 * beforeItemClick hook, switches tab and then calls fragmentClick.
 */
package com.common.ctrl;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.common.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyTabActivity extends FragmentActivity {

	private FragmentTabHost mTabHost;
	// 存放每个Tab对应的Fragment类
	private Class<?> mFragmentArray[] = null;

	// 定义数组来存放按钮图片
	private int mIconArray[] = null;

	// 存放Tab的标题
	private String mTitleArray[] = null;

	/**
	 * Returns false on a null list or unequal lengths; on a length mismatch the arrays have
	 * already been replaced.
	 */
	public boolean setFragments(List<Class<?>> fragments, List<Integer> icons,
			List<String> titles) {

		if (fragments == null)
			return false;

		if (icons == null)
			return false;

		if (titles == null)
			return false;

		mFragmentArray = new Class<?>[fragments.size()];
		fragments.toArray(mFragmentArray);

		mTitleArray = new String[titles.size()];
		titles.toArray(mTitleArray);

		// Unboxes each icon, so a null element throws.
		mIconArray = new int[icons.size()];
		for (int i = 0; i < icons.size(); i++)
			mIconArray[i] = icons.get(i);

		if (mFragmentArray.length != mTitleArray.length)
			return false;

		if (mTitleArray.length != mIconArray.length)
			return false;

		return true;
	}

	public boolean setFragments(Class<?> fragments[], int[] icons,
			String[] titles) {

		if (fragments == null)
			return false;

		if (icons == null)
			return false;

		if (titles == null)
			return false;

		// Keeps the caller's arrays themselves, so later edits to them show through in the tabs.
		mFragmentArray = fragments;
		mTitleArray = titles;
		mIconArray = icons;

		if (mFragmentArray.length != mTitleArray.length)
			return false;

		if (mTitleArray.length != mIconArray.length)
			return false;

		return true;
	}

	/**
	 * Keyed by title so the change listener can find each tab's view; two tabs with the same title
	 * share one entry, the later one winning.
	 */
	private Map<String, View> mTabs = new HashMap<String, View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.common_tab);

		mTabHost = (FragmentTabHost) findViewById(R.id.tabhost);
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {

				// Walks the titles by index; the tab whose title equals the tab id gets the
				// highlight color 0xff72c6f7 and every other tab with a text label turns black.
				for (int i = 0; i < mTitleArray.length; i++) {
					View v = mTabs.get(mTitleArray[i]);
					if (v == null)
						continue;

					TextView tv = (TextView) v.findViewById(R.id.tv_icon);
					if (tv == null)
						continue;

					if (mTitleArray[i].compareTo(tabId) == 0)
						tv.setTextColor(0xff72c6f7);
					else
						tv.setTextColor(Color.BLACK);
				}
			}
		});
		// The arrays must be set by now, or reading mFragmentArray.length in setupTabView throws.
		setupTabView();
	}

	/**
	 * 初始化FragmentTabHost内容
	 */
	private void setupTabView() {
		// 初始化FragmentTabHost
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		mTabHost.getTabWidget().setDividerDrawable(null);

		// The count comes from the fragment array alone, so the title and icon arrays must be at
		// least that long.
		int count = mFragmentArray.length;
		for (int i = 0; i < count; i++) {
			View v = getTabItemView(i);
			// A null title (an icon-only tab) takes its index as the tag, since a tab tag can't be null.
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTitleArray[i] != null ? mTitleArray[i] : String.valueOf(i))
					.setIndicator(v);
			mTabs.put(mTitleArray[i], v);
			mTabHost.addTab(tabSpec, mFragmentArray[i], null);
			final int idx = i;
			// Replaces the tab widget's own click handling so the hooks decide whether a tap
			// changes tabs.
			mTabHost.getTabWidget().getChildAt(i)
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (beforeItemClick(idx)) {
								// A null fragment class lets a tab act as a button: the hooks
								// still run but the current tab stays.
								if (mFragmentArray[idx] != null) {
									mTabHost.setCurrentTab(idx);
								}
								fragmentClick(idx);
							}
						}
					});
		}
	}

	/**
	 * 给Tab按钮设置图标和文字
	 */
	@SuppressLint("InflateParams")
	private View getTabItemView(int index) {

		LayoutInflater cInflater = LayoutInflater.from(this);

		View view;
		// A null or empty title selects the icon-only layout; any other title uses the layout with
		// a text label.
		if (mTitleArray[index] == null || mTitleArray[index].length() == 0) {
			view = cInflater.inflate(R.layout.common_tab_nav2, null);
			ImageView imgV = (ImageView) view.findViewById(R.id.iv_icon);
			imgV.setImageResource(mIconArray[index]);
		} else {
			view = cInflater.inflate(R.layout.common_tab_nav, null);
			ImageView imgV = (ImageView) view.findViewById(R.id.iv_icon);
			imgV.setImageResource(mIconArray[index]);

			TextView tv = (TextView) view.findViewById(R.id.tv_icon);
			tv.setText(mTitleArray[index]);
		}

		return view;
	}

	/**
	 * Tab被点击之后调用
	 * 
	 * @param index 被点击的Tab序号
	 */
	public void fragmentClick(int index) {

	}

	/**
	 * Tab被点击之前调用
	 * 
	 * @param index 被点击的Tab序号
	 * @return 返回false则不处理此次点击
	 */
	public boolean beforeItemClick(int index) {
		// An override returning false cancels both the tab switch and fragmentClick for that tap.
		return true;
	}
}
