/*
 * Builds the category screen: a vertical menu of top-level classes beside a ViewPager whose pages
 * are ProductClassChild fragments. onCreateView inflates the layout once, keeps it in mView and
 * starts getData. The reply fills mTopClass and posts message 1 to MyHandler, which calls
 * showToolsView and then initPager. The menu and the pager's adapter are therefore set up only
 * after data arrives. Menu clicks and page changes stay in step through the id offset of 100 and
 * onPageSelected, which recolors the selected item and scrolls it toward the middle of the scroll
 * view.
 */
package com.common.mall.productClass;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.bean.LoginInfo;
import com.common.config.URL.UrlMgr;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.mall.R;
import com.common.mall.productClass.model.ProductClassEntity;
import com.common.mall.search.SearchActivity;
import com.common.util.DlgUtil;
import com.lidroid.xutils.http.RequestParams;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ProductClassFragment extends Fragment {
	private ViewPager shop_pager;
	private ClassChildAdapter shopAdapter;
	private ScrollView scrollView;
	private LayoutInflater mInflater;
	private List<ProductClassEntity> mTopClass = new ArrayList<ProductClassEntity>();
	/**
	 * Parallel arrays indexed like mTopClass; they are filled in showToolsView and read by
	 * changeTextColor and changeTextLocation.
	 */
	private TextView[] toolsTextViews;
	private View[] views;
	/**
	 * Both are measured on first use; zero means not yet measured.
	 */
	private int scrollViewHeight = 0;
	private int scrollViewMiddle = 0;
	private Handler mHandler;
	private String mShopID;

	/**
	 * Index of the last selected page, used to skip restyling when the same page is reported
	 * again.
	 */
	private int currentItem = 0;
	private View.OnClickListener toolsItemListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Menu items carry the id index + 100, so subtracting 100 gives the page index; for
			// example, id 103 opens page 3.
			shop_pager.setCurrentItem(view.getId() - 100);
		}

	};

	private View mView;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inf, ViewGroup parent,
			Bundle savedInstanceState) {
		// Reusing mView keeps the loaded menu and pager when the fragment's view is created again.
		// A view still attached to an earlier parent must be removed before it is returned.
		if (mView == null) {
			mInflater = inf;
			mView = inf.inflate(R.layout.mall_product_class_fragment, null);
			initActivity();
			// The adapter is created before getData because showToolsView calls
			// notifyDataSetChanged on it when the reply arrives.
			shopAdapter = new ClassChildAdapter(getFragmentManager());
			getData();
		} else {
			ViewGroup mViewGroup = (ViewGroup) mView.getParent();
			if (mViewGroup != null) {
				mViewGroup.removeView(mView);
			}
		}
		return mView;
	}

	private void initActivity() {
		// 滑动栏,顶部
		scrollView = (ScrollView) mView.findViewById(R.id.tools_scrlllview);

		// 查询
		final TextView textView = (TextView) mView
				.findViewById(R.id.search_edit);
		mView.findViewById(R.id.search_btn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								SearchActivity.class);
						intent.putExtra("KeyWord", textView.getText().toString());
						startActivity(intent);
					}
				});
		mView.findViewById(R.id.iv_title_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});

	}

	@SuppressLint("InflateParams")
	private void showToolsView() {
		// 不足 12 项时补空白项
		for (int i = mTopClass.size(); i < 12; i ++) {
			ProductClassEntity entity = new ProductClassEntity();
			entity.id = 0;
			entity.name = "";
			entity.pic = "";
			
			mTopClass.add(entity);
		}
		
		LinearLayout toolsLayout = (LinearLayout) mView
				.findViewById(R.id.tools);
		toolsTextViews = new TextView[mTopClass.size()];
		views = new View[mTopClass.size()];
		for (int i = 0; i < mTopClass.size(); i++) {
			View view = mInflater.inflate(R.layout.mall_class_menu_item, null);
			// 菜单项 id = 下标 + 100
			view.setId(i + 100);
			
			// Only real classes (id above 0) get the click listener; blank entries instead have
			// their divider line hidden.
			if (mTopClass.get(i).id > 0) {
				view.setOnClickListener(toolsItemListener);
			} else {
				view.findViewById(R.id.line).setVisibility(View.GONE);
			}
			
			TextView textView = (TextView) view.findViewById(R.id.text);
			
			// Names longer than five characters are cut to their first five characters.
			if (mTopClass.get(i).name.length() > 5) {
				textView.setText(mTopClass.get(i).name.subSequence(0, 5));
			} else {
				textView.setText(mTopClass.get(i).name);
			}
			
			toolsLayout.addView(view);
			toolsTextViews[i] = textView;
			views[i] = view;

		}
		// Item 0 starts highlighted, matching the pager's first page.
		changeTextColor(0);
		shopAdapter.notifyDataSetChanged();
	}

	private void getData() {
		mHandler = new MyHandler(this);
		RequestParams params = new RequestParams();
		if(LoginInfo.getToken() != null){
			params.addQueryStringParameter("token", LoginInfo.getToken());
		}
		// The shop id is sent only when non-empty; the same check in ClassChildAdapter decides
		// whether pages receive "Shop_ID".
		if (mShopID != null && mShopID.length() > 0) {
			params.addQueryStringParameter("shop_id", mShopID);
		}
		
		@SuppressWarnings("unused")
		HttpPost<GsonObjModel<List<ProductClassEntity>>> httpPost = new HttpPost<GsonObjModel<List<ProductClassEntity>>>(UrlMgr.getJsonUrlByName("QUERY_PRODUCT_CLASS1"), params, getActivity()) {

			@Override
			public void onParseSuccess(GsonObjModel<List<ProductClassEntity>> response, String result) {
				// As in the child request, only "10000" is success; otherwise a toast shows the
				// message and mTopClass keeps its old content.
				if("10000".compareTo(response.code) == 0){
					mTopClass.clear();
					mTopClass.addAll(response.resultCode);
					mHandler.sendEmptyMessage(1);
				}else{
					DlgUtil.showToastMessage(getActivity(), "获取分类数据时失败，原因如下：" + response.message);
				}	
			}
			
		};
	}
	
	private void initPager() {
		shop_pager = (ViewPager) mView.findViewById(R.id.goods_pager);
		shop_pager.setAdapter(shopAdapter);
		shop_pager.setOnPageChangeListener(onPageChangeListener);
	}
	
	/**
	 * Holds the fragment through a WeakReference so that a pending message does not keep the
	 * fragment reachable.
	 */
	static class MyHandler extends Handler { 
		  
        WeakReference<ProductClassFragment> mFragmentReference; 
          
        MyHandler(ProductClassFragment fragment) { 
            mFragmentReference= new WeakReference<ProductClassFragment>(fragment); 
        } 
          
        @Override 
        public void handleMessage(Message msg) { 
        	ProductClassFragment fragment=mFragmentReference.get(); 
            // Order matters: showToolsView pads mTopClass and builds the menu arrays before
            // initPager attaches the adapter, whose getCount reads mTopClass.
            if(msg.what==1){
            	fragment.showToolsView();
            	fragment.initPager();
            }
            super.handleMessage(msg); 
        }
        
	} 
  

	private class ClassChildAdapter extends FragmentPagerAdapter {
		public ClassChildAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Each page gets a new ProductClassChild with the class's name, id and picture; blank
		 * padding pages get id 0 and so load nothing.
		 */
		@Override
		public Fragment getItem(int position) {
			Fragment fragment = new ProductClassChild();
			Bundle bundle = new Bundle();
			String ClassName = mTopClass.get(position).name;
			bundle.putString("ClassName", ClassName);
			bundle.putInt("ClassID", mTopClass.get(position).id);
			bundle.putString("ClassPic", mTopClass.get(position).pic);
			if (mShopID != null && mShopID.length() > 0) {
				bundle.putString("Shop_ID", mShopID);
			}
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public int getCount() {
			return mTopClass.size();
		}
	}

	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Menu clicks change the page through setCurrentItem, which also leads here, so clicks
			// and swipes share the restyling below.
			if (shop_pager.getCurrentItem() != position) {
				shop_pager.setCurrentItem(position);
			}
			if (currentItem != position) {
				changeTextColor(position);
				changeTextLocation(position);
			}
			currentItem = position;
		}
	};

	/**
	 * Resets every other item to a grey background with black text, then gives item id a white
	 * background and blue text; id must be a valid index into toolsTextViews.
	 */
	private void changeTextColor(int id) {
		for (int i = 0; i < toolsTextViews.length; i++) {
			if (i != id) {
				toolsTextViews[i].setBackgroundColor(0xffeeeeee);
				toolsTextViews[i].setTextColor(Color.BLACK);
			}
		}

		toolsTextViews[id].setBackgroundResource(android.R.color.white);
		toolsTextViews[id].setTextColor(0xff4676f2);
	}

	private void changeTextLocation(int clickPosition) {
		// Target equals item top minus half the scroll view height plus half the item height,
		// which centers the item. Example: top 600, scroll view 800 tall and item 60 tall give 600
		// - 400 + 30 = 230.
		int x = views[clickPosition].getTop() - getScrollViewMiddle()
				+ getViewheight(views[clickPosition]) / 2;
		scrollView.smoothScrollTo(0, x);

	}

	/**
	 * A zero middle is not kept, so a call made before layout measures again on the next call.
	 */
	private int getScrollViewMiddle() {
		if (scrollViewMiddle == 0)
			scrollViewMiddle = getScrollViewheight() / 2;
		return scrollViewMiddle;
	}

	private int getScrollViewheight() {

		// scrollViewHeight caches the scroll view's height, bottom minus top.
		if (scrollViewHeight == 0)
			scrollViewHeight = scrollView.getBottom() - scrollView.getTop();
		return scrollViewHeight;
	}

	private int getViewheight(View v) {

		return v.getBottom() - v.getTop();
	}

}
