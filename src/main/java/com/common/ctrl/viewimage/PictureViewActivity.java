/*
 * A full-screen picture viewer: reads path strings from the "Pics" extra, shows one picture per
 * ViewPager page, and keeps a "current/total" label updated as pages change.
 */
package com.common.ctrl.viewimage;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.R;
import com.common.util.BitmapHelp;

/**
 * 大图浏览：逐页显示 extra "Pics"（图片路径数组）里的图片，顶部显示“当前页/总页数”。
 */
public class PictureViewActivity extends Activity {
	private String[] mPics;
	private TextView mTvCurPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.picture_view_activity);

		mPics = getIntent().getStringArrayExtra("Pics");
		// A missing extra becomes an empty array, so the adapter and label treat it as zero pages.
		if (mPics == null)
			mPics = new String[0];

		mTvCurPage = (TextView) findViewById(R.id.et_cur_page);
		ViewPager pager = (ViewPager) findViewById(R.id.pic_gallery);
		pager.setAdapter(new PicAdapter());
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showCurPage(position);
			}
		});
		// The listener reacts only to page changes, so the first label is set here.
		showCurPage(0);
	}

	private void showCurPage(int position) {
		// Pages count from 1: position 0 of 5 shows "1/5"; no pictures gives an empty label.
		mTvCurPage.setText(mPics.length == 0 ? "" : (position + 1) + "/" + mPics.length);
	}

	private class PicAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return mPics.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its ImageView itself, as instantiateItem returns.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = new ImageView(PictureViewActivity.this);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			container.addView(iv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			// The path goes to BitmapHelp together with the two drawable ids.
			BitmapHelp.displayOnImageView(PictureViewActivity.this, iv, mPics[position], R.drawable.ic_no_big_pic,
					R.drawable.common_loading_pic);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page view that the pager no longer keeps.
			container.removeView((View) object);
		}
	}
}
