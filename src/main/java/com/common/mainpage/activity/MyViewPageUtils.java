/*
 * Ad banner helper that adds click handling on top of ADViewPagerUtil. An ad whose flag is "1" has
 * its link sent as a product id, and the product that comes back opens the product detail screen.
 * An ad whose flag is "2" opens the video advert screen with the whole ADbarInfo under "link". Any
 * other flag does nothing.
 */
package com.common.mainpage.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.common.config.URL.UrlMgr;
import com.common.ctrl.ADViewPagerUtil;
import com.common.http.HttpGet;
import com.common.http.model.GsonObjModel;
import com.common.model.json.ProductEntity;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

public class MyViewPageUtils extends ADViewPagerUtil {

	Activity mactivity;

	private ViewPager mViewPager;// ViewPager组件
	private LinearLayout mLinearLayout;
	private List<ImageView> mViews;
	private List<ImageView> mPages;
	private ProductEntity mProductContent;

	public MyViewPageUtils(Activity context, int viewpagerID,
			int linearLayoutID) {
		super(context, viewpagerID, linearLayoutID);

		// Keeps the activity so that clicks can start screens and requests from it.
		mactivity = context;
		mViewPager = (ViewPager) mactivity.findViewById(viewpagerID);
		mLinearLayout = (LinearLayout) mactivity
				.findViewById(linearLayoutID);

	}

	/**
	 * 处理单击事件
	 */
	@Override
	public void OnItemClick(int idx, String pic,View v) {
		Log.e("恭喜,", "我呗点击了");
		// 跳转到直接显示商品的
		if ("1".equals(mADinfos.get(idx).flag)) {
			// For flag "1" the link field carries the product id, which getServerData sends as the
			// "id" query parameter.
			getServerData(mADinfos.get(idx).link); 
		} else if ("2".equals(mADinfos.get(idx).flag)) {
			Intent intent = new Intent(mactivity,KanGuangGaoDetailActivity.class);
			Bundle b=new Bundle();
			// The key "link" has to match what KanGuangGaoDetailActivity reads in initView.
			b.putSerializable("link", mADinfos.get(idx));
			intent.putExtras(b);
			mactivity.startActivity(intent);
		}
	}

	private void getServerData(String id) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("id", id);
		new HttpGet<GsonObjModel<ProductEntity>>(
				UrlMgr.getJsonUrlByName("HOME_LIKE"), params,
				mactivity) {
			@Override
			public void onParseSuccess(GsonObjModel<ProductEntity> response, String result) {
				// The detail screen opens only on code "10000"; any other reply is ignored.
				if ("10000".equals(response.code)) {
					mProductContent = response.resultCode;
					Intent intent = new Intent("com.common.mall.MallProductDetailActivity");
					intent.putExtra("Product", mProductContent);
					mactivity.startActivity(intent);
				}
			}
		};
	}
}
