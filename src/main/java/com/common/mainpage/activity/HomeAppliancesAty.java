/*
 * Home-appliance product page. It loads an ad banner and a category list from "HOME_APPLIANCES",
 * and a paged product list from "HOME_APPLIANCES_SEARCH" filtered by the selected category's pid.
 * The fields mCurPage, mPageFinish and mSelType are shared by the pull-to-refresh handlers, the
 * category clicks and the response callbacks. Pulling down or picking a category restarts at page
 * 1, while pulling up asks for the next page until a short page arrives. Tapping a product
 * requires login and opens the product detail screen. The search button sends the typed keyword to
 * the search screen.
 */
package com.common.mainpage.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.bean.LoginInfo;
import com.common.config.URL.UrlMgr;
import com.common.ctrl.ADViewPagerUtil;
import com.common.ctrl.adapter.MySimpleAdaper;
import com.common.ctrl.pulltorefresh.PullToRefreshBase;
import com.common.ctrl.pulltorefresh.PullToRefreshListView;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.mainpage.R;
import com.common.model.json.ADbarInfo;
import com.common.model.json.ProductEntity;
import com.common.util.BitmapHelp;
import com.common.util.DlgUtil;
import com.common.util.KeyboardUtil;
import com.common.view.BaseActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

public class HomeAppliancesAty extends BaseActivity {

	// 每次获取 10 条数据
	final private int PageSize = 10; 
	
	private EditText mSearchEdit;
	private PullToRefreshListView mListView;
	private ListAdapter mAdapter;

	private HomeAppliances mHomeAppliances;
	private Pdt_Type mSelType;

	// Data 
	private boolean mPageFinish = false;	// 当前分类数据是否获取完毕
	/**
	 * This is the last page that arrived successfully, not the last page requested.
	 */
	private int mCurPage = 1;  	// 当前获取页码

	private LayoutInflater mInflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_home_appliances);
		mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		initActivity();
		initData();
		// The first page is requested right away, while mSelType is still null, so no pid is sent
		// with it.
		getTypeData(1, PageSize);
	}

	// 初始化视图 
	private void initActivity() {
		super.setTitle(" 家  电 ");
		mSearchEdit = (EditText)findViewById(R.id.et_search_edit);
		findViewById(R.id.iv_search_btn).setOnClickListener(this);
		findViewById(R.id.iv_show_type).setOnClickListener(this);
		
		mADViewPagerUtil = new ADViewPagerUtil(this, R.id.vp_adbar, R.id.ll_img);

		mAdapter = new ListAdapter(this);
        mListView = (PullToRefreshListView)findViewById(R.id.mall_lsv);
        mListView.setAdapter(mAdapter);     
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(LoginInfo.checkToken("请您登录后,查看商品详情", HomeAppliancesAty.this)){
					// The target is named by an action string, so the manifest decides which
					// activity opens.
					Intent intent = new Intent("com.common.mall.MallProductDetailActivity");
					// The click position is shifted down by one before indexing the adapter, to
					// match one row placed ahead of the data.
					intent.putExtra("Product", mAdapter.getItem(position -1));
					startActivity(intent);
				}
			}        	
        });	   

		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mCurPage = 1;
				mPageFinish = false;
				getTypeData(mCurPage, PageSize);
			}
			
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if(!mPageFinish){
					// mCurPage moves on only when that page arrives, so a failed page is asked again.
					getTypeData(mCurPage + 1, PageSize);		
				}else{ // 获取最后一页后 不再发送获取请求
					// Once the end is reached, no request is sent; the refresh indicator is closed
					// after 1000 ms instead.
					mListView.postDelayed(new Runnable() {
						@Override
						public void run() {
							mListView.onRefreshComplete();
							mAdapter.notifyDataSetChanged();
						}
					}, 1000);
					DlgUtil.showToastMessage(HomeAppliancesAty.this, "已经没有可以加载的更多数据了！");
				}
			}
		});			
	}

	// 读取主界面数据
	private void initData(){
		new HttpPost<GsonObjModel<HomeAppliances>>(UrlMgr.getJsonUrlByName("HOME_APPLIANCES"),this) {
			public void onParseSuccess(GsonObjModel<HomeAppliances> response,String result) {
				if("10000".equals(response.code)){
					mHomeAppliances = response.resultCode;
					mADViewPagerUtil.initViewPager(mHomeAppliances.shuf,false);
					showToolsView(mHomeAppliances.type);
				}
				else{
					DlgUtil.showToastMessage(HomeAppliancesAty.this, "获取主页数据失败: " + response.message);
				}
			}
		};
	}

	// 读取商品分类数据
	private void getTypeData(final int pageNum, int pageSize){
	       RequestParams params = new RequestParams();	
	       // A null selection or a null pid, as on the inserted "全部" entry, sends no pid at all.
	       if(mSelType != null && mSelType.pid != null){
	    	   params.addBodyParameter("pid", mSelType.pid);
	       }
	       params.addBodyParameter("pageNumber", Integer.toString(pageNum));
	       params.addBodyParameter("page_size", Integer.toString(pageSize));
		
	       new HttpPost<GsonObjModel<List<ProductEntity>>>(UrlMgr.getJsonUrlByName("HOME_APPLIANCES_SEARCH"), params, this) {
			public void onParseSuccess(GsonObjModel<List<ProductEntity>> response,String result) {
				// onRefreshComplete is called on success, failure and parse error alike, so the
				// indicator is closed whatever the outcome.
				mListView.onRefreshComplete();				
				if (response.code.equals("10000")) {
					// The page number is recorded only here, on success.
					mCurPage = pageNum;
					// Page 1 replaces the list and later pages are appended. With 23 items, pages
					// of 10, 10 and 3 arrive, and the third sets mPageFinish. With exactly 20
					// items, a third pull returns 0 items, and 0 < 10 ends paging.
					if(pageNum == 1){
						mAdapter.mListData.clear();
					}
					mAdapter.mListData.addAll(response.resultCode);
					if(response.resultCode.size() < PageSize) {
						mPageFinish = true;
					}
					mAdapter.notifyDataSetChanged();				
				}
			}

			public void onFailure(HttpException exception, String message) {
				mListView.onRefreshComplete();
				super.onFailure(exception,message);
			}
			public void onParseError(GsonObjModel<String> response,String result) {
				mListView.onRefreshComplete();	
				super.onParseError(response,result);
			}
		};
	}

	private ADViewPagerUtil mADViewPagerUtil;
	
	@SuppressLint("InflateParams")
	private void showToolsView(List<Pdt_Type> types) {
		// 全部项处理
		LinearLayout toolsLayout = (LinearLayout) findViewById(R.id.tools);
		// The category list is scanned for "全部". If it is absent, an entry with a null pid is
		// inserted at index 0 of the response list itself.
		boolean bFound = false;
		for(int i = 0; i < types.size(); i++){
			if(types.get(i).name.compareTo("全部") == 0){
				bFound = true;
			}
		}
		if(!bFound){
			Pdt_Type type = new Pdt_Type();
			type.name = "全部";
			type.pid = null;
			types.add(0, type);
		}
		
		toolsTextViews = new TextView[types.size()];
		views = new View[types.size()];
		
		// 逐个创建分类项
		for (int i = 0; i < types.size(); i++) {
			// Each category gets its own inflated item, tagged with its Pdt_Type and given the id
			// i so that changeTextColor can tell them apart.
			views[i] = mInflater.inflate(R.layout.class_gridview_item, null);
			TextView textView = (TextView)views[i].findViewById(R.id.tv_class_title);
			ImageView ivView =(ImageView)views[i].findViewById(R.id.iv_class_image);
			views[i].setId(i);
			views[i].setBackgroundColor(0xFFE0E0E0);
			views[i].setTag(types.get(i));
			textView.setText(types.get(i).name);
			views[i].setOnClickListener(toolsItemListener);
			BitmapHelp.displayOnImageView(this, ivView, types.get(i).file, R.drawable.class_default, R.drawable.class_default);

			toolsLayout.addView(views[i]);
			toolsTextViews[i] = textView;			
		}
		
		// 默认调用第一个
		changeTextColor(views[0].getId());
		// The list has at least one entry here, because "全部" is added to an empty list. The first
		// entry is highlighted and becomes the selection without triggering a reload.
		mSelType = (Pdt_Type)views[0].getTag();
	}
	
	private TextView[] toolsTextViews;
	private View[]     views;

	/**
	 * The view whose id matches gets a white background and blue text; every other view gets a
	 * grey background and black text. This replaces the initial 0xFFE0E0E0 set in showToolsView.
	 */
	private void changeTextColor(int id) {
		for (int i = 0; i < toolsTextViews.length; i++) {
			if (views[i].getId() != id) {
				views[i].setBackgroundColor(0xFFeeeeee);
				toolsTextViews[i].setTextColor(Color.BLACK);
			} else {
				views[i].setBackgroundResource(android.R.color.white);
				toolsTextViews[i].setTextColor(0xFF4676F2);
			}
		}
	}
	
	private View.OnClickListener toolsItemListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Switching category resets paging and reloads page 1 with the new pid, then moves the
			// highlight.
			mSelType = (Pdt_Type)v.getTag();
			mCurPage = 1;
			mPageFinish = false;
			getTypeData(mCurPage, PageSize);
			changeTextColor(v.getId());
		}
	};	
	
	/**
	 * 点击事件
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		// The search button passes the edit text as KeyWord and hides the keyboard before starting
		// the search screen.
		super.onClick(v);
		if( R.id.iv_search_btn == v.getId()){
			Intent intent = new Intent("com.common.mall.search.SearchActivity");
			intent.putExtra("KeyWord", mSearchEdit.getText().toString());
			KeyboardUtil.hideSystemKeyBoard(this, mSearchEdit);
			startActivity(intent);
		}else if( R.id.iv_show_type == v.getId()){
			
		}
	}
	
	// 列表数据适配器
	class ListAdapter extends MySimpleAdaper< ProductEntity > {	
		public ListAdapter(Context context) {
			super(context, R.layout.item_home_appliances);
		}
		
		@Override
		public boolean setViewValue(View v, ProductEntity dataSet,int i) {
			// This is called per child view of a row and fills it by view id: the image, title,
			// price, and monthly sales wrapped as "月销N件".
			if( v.getId() == R.id.iv_common_image ){
				BitmapHelp.displayOnImageView(HomeAppliancesAty.this, (ImageView)v, dataSet.pic, R.drawable.common_loading_pic);				
			}else if( v.getId() == R.id.tv_common_title ){
				((TextView)v).setText(dataSet.title);
			}else if( v.getId() == R.id.tv_price ){
				((TextView)v).setText("" + dataSet.price);
			}else if( v.getId() == R.id.tv_sales_num ){
				((TextView)v).setText("月销" + dataSet.sales_number_month + "件");
			}
			return true;
		}		
	}	

	/**
	 * Holds the resultCode of the main-data response: the category list and the ad banner items.
	 */
	public class HomeAppliances{
		List<Pdt_Type> type;
		List<ADbarInfo> shuf; // 广告栏数据
	}

	/**
	 * One category entry: the image shown on its item, the pid sent as the filter, and the label
	 * text.
	 */
	class Pdt_Type{
		public String file;
		public String pid;
		public String name;
	}

}
