/*
 * Feeds a ViewPager with a caller-supplied list of ImageViews, one per ad entry, and loads each
 * entry's picture into its view when the page is built. The ad list sets the page count and the
 * view list supplies the pages, both by the same position, so the view list needs at least as many
 * entries as the ad list.
 */
package com.common.ctrl.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.common.model.json.ADbarInfo;
import com.common.util.BitmapHelp;
import com.common.util.MyUrlUtils;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class ADViewPagerAdapter extends PagerAdapter {

	private List<ImageView> mViews;
	private Context mContext;
	private List<ADbarInfo> mADbarInfos;
	private String mtype;
	public ADViewPagerAdapter(List<ImageView> views, Context context, List<ADbarInfo> ADbarInfos, String ptype) {
		mViews = views;
		mContext = context;
		mADbarInfos = ADbarInfos;
		this.mtype = ptype;
	}

	@Override
	public int getCount() {
		return mADbarInfos.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so an identity check is enough
		// to match a view to its page.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView(mViews.get(position));
	}

	@Override
	public Object instantiateItem(View container, final int position) {
			((ViewPager) container).addView(mViews.get(position));
	        BitmapUtils bitmapUtils = BitmapHelp.getBitmapUtils(mContext);
	        // When the entry's pic is null or empty, no image is loaded and no listener is set,
	        // and the view is added as it was given. Otherwise the pic path goes through
	        // MyUrlUtils.getFullURL before BitmapUtils loads it into the view at the same
	        // position.
	        if(mADbarInfos.get(position).pic!=null&&!"".equals(mADbarInfos.get(position).pic)){
		        //显示大图
		        bitmapUtils.display(mViews.get(position), MyUrlUtils.getFullURL(mADbarInfos.get(position).pic));
		        container.setOnClickListener(new View.OnClickListener() {
		        	@Override
		        	public void onClick(View v) {
		        		Log.e("", "点击跳转详情或者播放视频");
		        	}
		        });
	        }
		return mViews.get(position);
	}
}
