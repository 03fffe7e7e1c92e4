/*
 * Shows a welcome pager built from inflated item pages, with a row of five dot image views that
 * track which page is selected. onCreate requests a title-less window, loads the layout, finds the
 * dots and hides two of them, and hands a list of pages to TZLCViewPagerAdapter.
 * MyOnPageChangeListener swaps dot images whenever the pager settles on a page. The login and
 * register buttons on the end page both close the activity.
 */
package com.common.mainpage.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.common.mainpage.R;

import java.util.ArrayList;

public class TZLCActivity extends Activity{

	private ViewPager mViewPager;
	
	private View.OnClickListener mClickListener;
	
	private ImageView mPage0;
	private ImageView mPage1;
	private ImageView mPage2;
	private ImageView mPage3;
	private ImageView mPage4;
	
	@SuppressLint("InflateParams")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 去除title标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_welcome);
		
		//实例化ViewPager
		mViewPager = (ViewPager) findViewById(R.id.vp_welcome);
		//设置ViewPager滑动监听
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		
		mPage0 = (ImageView) findViewById(R.id.page0);
		mPage1 = (ImageView) findViewById(R.id.page1);
		mPage2 = (ImageView) findViewById(R.id.page2);
		mPage3 = (ImageView) findViewById(R.id.page3);
		mPage4 = (ImageView) findViewById(R.id.page4);
		
		// Dots 2 and 3 are hidden here, while dots 0, 1 and 4 keep whatever the layout gives them.
		mPage2.setVisibility(View.GONE);
		mPage3.setVisibility(View.GONE);
		
		//获取布局装换器
        LayoutInflater inflater = getLayoutInflater();
        
        View firstView = inflater.inflate(R.layout.common_welcome_item, null);
        View secondView = inflater.inflate(R.layout.common_welcome_item, null);
        View thirdView = inflater.inflate(R.layout.common_welcome_item, null);
        View endView = inflater.inflate(R.layout.common_welcome_item_end, null);
        
        // 只显示前两页
        ArrayList<View> views = new ArrayList<View>();
        // With only these two pages in the list, the adapter's count is 2, so onPageSelected is
        // only ever called with 0 or 1.
        views.add(firstView);
        views.add(secondView);
        
		// Both button branches simply finish the activity, and a click from any other id is
		// ignored.
		mClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.btn_login){
					finish();
				} else if(v.getId() == R.id.btn_regist){
					finish();
				}
			}
		};
        
        endView.findViewById(R.id.btn_login).setOnClickListener(mClickListener);
        endView.findViewById(R.id.btn_regist).setOnClickListener(mClickListener);
        
		TZLCViewPagerAdapter mPagerAdapter = new TZLCViewPagerAdapter(views, getApplicationContext());

		mViewPager.setAdapter(mPagerAdapter);
	}
	
	/**
	 * Shows the selected page's dot as the current image and resets its neighbours. For example,
	 * selecting page 1 marks dot 1 current and resets dots 0 and 2. Case 4 only resets dot 3 and
	 * marks no dot current.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int page) {
			switch (page) {
			case 0:
				mPage0.setImageResource(R.drawable.ic_page_now);
				mPage1.setImageResource(R.drawable.ic_page);
				break;
			case 1:
				mPage1.setImageResource(R.drawable.ic_page_now);
				mPage0.setImageResource(R.drawable.ic_page);
				mPage2.setImageResource(R.drawable.ic_page);
				break;
			case 2:
				mPage2.setImageResource(R.drawable.ic_page_now);
				mPage1.setImageResource(R.drawable.ic_page);
				mPage3.setImageResource(R.drawable.ic_page);
				break;
			case 3:
				mPage3.setImageResource(R.drawable.ic_page_now);
				mPage2.setImageResource(R.drawable.ic_page);
				break;
			case 4:
				mPage3.setImageResource(R.drawable.ic_page);
				break;
			default:
				break;
			}
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
		
	}
}
