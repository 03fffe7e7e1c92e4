/*
 * Shows the settlement-centre screen inside BaseActivity's frame: a ViewPager with a single page,
 * which is a FragmentJieSuanType.
 */
package com.common.mainpage.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.common.mainpage.R;
import com.common.view.BaseActivity;

/**
 * 结算中心: its pager holds the settlement-centre tiers (FragmentJieSuanType).
 */
public class PayForJieSuan extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_payforjiesuan2);
		setTitle("结算中心");

		ViewPager vPager = (ViewPager) findViewById(R.id.vPager);
		// FragmentPagerAdapter calls getItem only when the fragment manager holds no fragment for
		// that page yet, so creating a new FragmentJieSuanType on each call doesn't stack copies.
		// A count of 1 leaves nothing to swipe to.
		vPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return new FragmentJieSuanType();
			}

			@Override
			public int getCount() {
				return 1;
			}
		});
	}
}
