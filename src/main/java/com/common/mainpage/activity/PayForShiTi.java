/*
 * Shows the physical-shop screen: two text tabs over a two-page ViewPager, kept in step both ways.
 * A tap on a tab moves the pager. A page change, whether from a swipe or a tab tap, marks the
 * matching tab selected through selectTab.
 */
package com.common.mainpage.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.common.mainpage.R;
import com.common.view.BaseActivity;

/**
 * 实体店: two tabs over a pager, tab_left buys a physical-shop tier (FragmentShiTi), tab_right lists
 * the other physical shops (FragmentShitiright).
 */
public class PayForShiTi extends BaseActivity {

	private ViewPager vPager;
	private TextView tab_left, tab_right;
	/**
	 * Index 0 backs tab_left and index 1 backs tab_right; selectTab and onClick both rely on this
	 * order.
	 */
	private Fragment[] mPages = new Fragment[] { new FragmentShiTi(), new FragmentShitiright() };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_payforshiti2);
		setTitle("实体店");

		tab_left = (TextView) findViewById(R.id.tab_left);
		tab_right = (TextView) findViewById(R.id.tab_right);
		tab_left.setOnClickListener(this);
		tab_right.setOnClickListener(this);

		vPager = (ViewPager) findViewById(R.id.vPager);
		vPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return mPages[position];
			}

			@Override
			public int getCount() {
				return mPages.length;
			}
		});
		vPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		// onPageSelected doesn't fire for the page shown at start, so the first tab is marked by
		// hand here.
		selectTab(0);
	}

	private void selectTab(int position) {
		tab_left.setSelected(position == 0);
		tab_right.setSelected(position == 1);
	}

	@Override
	public void onClick(View v) {
		// BaseActivity gets the tap first, so its own title-bar clicks still work. After that,
		// only the two tab ids move the pager.
		super.onClick(v);
		if (v.getId() == R.id.tab_left) {
			vPager.setCurrentItem(0);
		} else if (v.getId() == R.id.tab_right) {
			vPager.setCurrentItem(1);
		}
	}
}
