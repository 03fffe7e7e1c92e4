/*
 * Backs a ViewPager with a fixed list of prebuilt views. instantiateItem attaches the view at a
 * position to the pager and loads an asset image into it through BitmapHelp's BitmapUtils. Each
 * position picks its own image view id and asset path. destroyItem detaches the same view again.
 * Each page's key object is the view itself, so pages are matched by identity.
 */
package com.common.mainpage.activity;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.common.mainpage.R;
import com.common.util.BitmapHelp;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

public class TZLCViewPagerAdapter extends PagerAdapter {

	// 界面列表
	private ArrayList<View> views;
	private Context mContext;
	
	/**
	 * The caller's list is stored by reference, so getCount follows any later change made to that
	 * list.
	 */
	public TZLCViewPagerAdapter(ArrayList<View> views, Context context){
		this.views = views;
		mContext = context;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// An identity check is enough because instantiateItem returns the page view itself as its
		// key.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));

	}

	/**
	 * Uses the deprecated View-based overload, hence the suppression. Positions 0 to 2 look up
	 * image_view_pager, while 3 and 4 look up image_view_pager_end in the end layout. A position
	 * above 4 is attached with no image loaded.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public Object instantiateItem(View container, int position) {

        ((ViewPager) container).addView(views.get(position));
        BitmapUtils bitmapUtils = BitmapHelp.getBitmapUtils(mContext);
        //每个item项的加载根据view的布局配置
        switch(position){
        case 0:
        	ImageView imgView = (ImageView) views.get(position).findViewById(R.id.image_view_pager);
    		bitmapUtils.display(imgView, "assets/pic/tz-01.jpg");
        	break;
        case 1:
        	imgView = (ImageView) views.get(position).findViewById(R.id.image_view_pager);
    		bitmapUtils.display(imgView, "assets/pic/tz-02.jpg");
        	break;
        case 2:
        	imgView = (ImageView) views.get(position).findViewById(R.id.image_view_pager);
    		bitmapUtils.display(imgView, "assets/pic/view_pager3.png");
        	break;
        case 3:
        	imgView = (ImageView) views.get(position).findViewById(R.id.image_view_pager_end);
    		bitmapUtils.display(imgView, "assets/pic/view_pager4.png");
        	break;
        case 4:
        	imgView = (ImageView) views.get(position).findViewById(R.id.image_view_pager_end);
    		bitmapUtils.display(imgView, "assets/pic/view_pager5.jpg");
        	break;
        default:
        	break;
        }
        
        return views.get(position);
	}

}
