/*
 * Supermarket screen: a header request fills the ad banner and a row of category tabs, and a paged
 * product request fills the grid. Three actions share the paging state mSelType, mCurPage and
 * mPageFinish: pull-down reloads page 1, pull-up asks for the next page, and a tab click switches
 * category and reloads page 1. Only a successful reply moves mCurPage or sets mPageFinish.
 * onCreate asks for page 1 before the header reply arrives; the tab row then selects its first
 * entry, and a "全部" entry with no pid is put at the front when the server list lacks one.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.bean.LoginInfo;
import com.common.config.URL.UrlMgr;
import com.common.ctrl.ADViewPagerUtil;
import com.common.ctrl.adapter.MySimpleAdaper;
import com.common.ctrl.pulltorefresh.PullToRefreshBase;
import com.common.ctrl.pulltorefresh.PullToRefreshScrollView;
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

public class MallyjwsAty extends BaseActivity {

	private ListAdapter mAdapter;
	private GridView mGridView;
	private HomeAppliances mHomeAppliances;
	private TextView[] toolsTextViews;
	private View[] views;
	private ADViewPagerUtil mADViewPagerUtil;
	private LayoutInflater mInflater;
	
	private Pdt_Type mSelType;
	/**
	 * Used both as the page size sent to the server and as the end-of-data test: a reply shorter
	 * than this ends paging.
	 */
	private final int PageSize = 10;
	private boolean mPageFinish = false;
	private int mCurPage = 1;

	private PullToRefreshScrollView mScrollView;

	private EditText mSearchEdit;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_yjws);
		mInflater = (LayoutInflater) getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		initActivity();
		
		initData();
		// mSelType is still null here, so this first request carries no pid.
		getTypeData(1, PageSize);
	}

	private void initActivity() {
		

		this.setTitle(" 超  市 ");
		mSearchEdit = (EditText) this.findViewById(R.id.et_search_edit);
		findViewById(R.id.iv_search_btn).setOnClickListener(this);
		findViewById(R.id.iv_show_type).setOnClickListener(this);

		mADViewPagerUtil = new ADViewPagerUtil(this, R.id.vp_adbar, R.id.ll_img);

		mAdapter = new ListAdapter(this);
		mGridView = (GridView) this.findViewById(R.id.mall_lsv);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (LoginInfo.checkToken("请您登录后,查看商品详情", MallyjwsAty.this)) {
					Intent intent = new Intent("com.common.mall.MallProductDetailActivity");
					intent.putExtra("Product", mAdapter.getItem(position));
					MallyjwsAty.this.startActivity(intent);
				}
			}
			
		});
		
		mScrollView = (PullToRefreshScrollView) this.findViewById(R.id.prsv_refresh);
		// BOTH turns on pull-down and pull-up, which go to the two callbacks below.
		mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>(){

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// Starting over at page 1 also clears mPageFinish, so pull-up works again after a
				// full reload.
				mCurPage = 1;
				mPageFinish = false;
				getTypeData(mCurPage, PageSize);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				if (!mPageFinish) {
					// mCurPage moves on only when that page arrives, so a failed page is asked again.
					getTypeData(mCurPage + 1, PageSize);
				} else{
					// With no more data the indicator is still closed, one second later, and a
					// toast tells the user.
					mGridView.postDelayed(new Runnable() {
						public void run() {
							mScrollView.onRefreshComplete();
							mAdapter.notifyDataSetChanged();
						}
					}, 1000);
					
					DlgUtil.showToastMessage(MallyjwsAty.this, "已经没有可以加载的更多数据了！");
				}
			}

		});
	}
	
	private void initData() {
		new HttpPost<GsonObjModel<HomeAppliances>>(UrlMgr.getJsonUrlByName("MALL_YJWS"), this) {
			@Override
			public void onParseSuccess(GsonObjModel<HomeAppliances> response, String result) {
				// "10000" is the success code these replies use; on any other code the server's
				// message is shown in a toast.
				if ("10000".equals(response.code)) {
					mHomeAppliances = response.resultCode;
					mADViewPagerUtil.initViewPager(mHomeAppliances.shuf, false);
					showToolsView(mHomeAppliances.type);
				} else {
					DlgUtil.showToastMessage( MallyjwsAty.this, "获取主页数据失败: " + response.message);
				}
			}
		};
	}
	
	private void getTypeData(final int pageNum, final int pageSize) {
		RequestParams params = new RequestParams();
		// pid is sent only when the selected type has one; the "全部" entry has a null pid, so its
		// request carries no category filter.
		if (mSelType != null && mSelType.pid != null)
			params.addBodyParameter("pid", mSelType.pid);
		params.addBodyParameter("pageNumber", Integer.toString(pageNum)); //分页的页数
		params.addBodyParameter("page_size", Integer.toString(pageSize)); //每页显示的条数
		
		new HttpPost<GsonObjModel<List<ProductEntity>>>(UrlMgr.getJsonUrlByName("MALL_YJWS_SEARCH"), params, this) {
			@Override
			public void onParseSuccess(GsonObjModel<List<ProductEntity>> response, String result) {
				// The pull indicator is closed on every outcome: here on success, and in onFailure
				// and onParseError below.
				mScrollView.onRefreshComplete();
				if (response.code.equals("10000")) {
					// Page 1 replaces the list and later pages append to it. For example, page 2
					// returning 10 items sets mCurPage to 2 and leaves mPageFinish false, while
					// page 3 returning 4 items sets mPageFinish. A non-"10000" code leaves both
					// the list and the page untouched.
					mCurPage = pageNum;
					if (pageNum == 1) {
						mAdapter.mListData.clear();
					}
					mAdapter.mListData.addAll(response.resultCode);
					if (response.resultCode.size() < PageSize) //判断是否以及获取完所有数据
						mPageFinish = true;
					mAdapter.notifyDataSetChanged();
				}
			}
			
			//获取数据失败
			@Override
			public void onFailure(HttpException exception, String message) {
				mScrollView.onRefreshComplete();
				super.onFailure(exception, message);
			}
			
			//数据异常
			@Override 
			public void onParseError(GsonObjModel<String> response, String result) {
				mScrollView.onRefreshComplete();
				super.onParseError(response, result);
			}
			
		};
	}
	
	@SuppressLint("InflateParams")
	private void showToolsView(List<Pdt_Type> types) {
		LinearLayout toolsLayout = (LinearLayout) findViewById(R.id.tools);

		boolean bFound = false;
		// Looks for an entry named exactly "全部".
		for (int i = 0; i < types.size(); i++) { 
			if (types.get(i).name.compareTo("全部") == 0)
				bFound = true;
		}
		
		if (bFound == false) { //没有找到,添加一个
			Pdt_Type type = new Pdt_Type();
			type.name = "全部";
			type.pid = null;
			// The new entry is inserted into the server's own list, so every later index counts
			// it.
			types.add(0, type);
		}
		
		toolsTextViews = new TextView[types.size()];
		views = new View[types.size()];
		
		for (int i = 0; i < types.size(); i++) {
			views[i] = mInflater.inflate(R.layout.class_gridview_item, null);
			TextView textView = (TextView)views[i].findViewById(R.id.tv_class_title);
			ImageView ivView = (ImageView)views[i].findViewById(R.id.iv_class_image);
		
			// Each view's id is set to its index, so changeTextColor can use the id as an index
			// into views and toolsTextViews.
			views[i].setId(i);
			views[i].setBackgroundColor(0xffe0e0e0);
			views[i].setTag(types.get(i));
			textView.setText(types.get(i).name);
			views[i].setOnClickListener(toolsItemListener);
			
			BitmapHelp.displayOnImageView(this, ivView, types.get(i).file, R.drawable.class_default, R.drawable.class_default);
			toolsLayout.addView(views[i]);
			toolsTextViews[i] = textView;
		}
		// Marks the first tab and makes its type current, but sends no request; the grid keeps
		// what the first request brought.
		changeTextColor(views[0].getId());
		mSelType = (Pdt_Type)views[0].getTag();
	}
	
	private View.OnClickListener toolsItemListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The tag holds the Pdt_Type set when the tab was built.
			mSelType = (Pdt_Type)v.getTag();
			mCurPage = 1;
			mPageFinish = false;
			getTypeData(mCurPage, PageSize);
			changeTextColor(v.getId()); 
		}
	};

	private void changeTextColor(int id) { 
		// Gives the tab whose id matches a white background and blue text, and every other tab a
		// grey background and black text.
		for (int i = 0; i < views.length; i++) {
			if (views[i].getId() != id) {
				views[i].setBackgroundColor(0xffeeeeee);
				toolsTextViews[i].setTextColor(Color.BLACK);
			} else {
				views[id].setBackgroundResource(android.R.color.white);
				toolsTextViews[id].setTextColor(0xff4676F2);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Passes the typed keyword to the search screen and hides the soft keyboard first.
		if (v.getId() == R.id.iv_search_btn) {
			Intent intent = new Intent("com.common.mall.search.SearchActivity");
			intent.putExtra("KeyWord", mSearchEdit.getText().toString());
			KeyboardUtil.hideSystemKeyBoard(this, mSearchEdit);
			startActivity(intent);
		} else if (v.getId() == R.id.iv_show_type) {
			
		}
	}
	
	/**
	 * Binds each product's picture, title, price and monthly sales to the item views by view id;
	 * it returns true for every view.
	 */
	class ListAdapter extends MySimpleAdaper<ProductEntity> {
		public ListAdapter(Context context) {
			super(context, R.layout.mall_item_all_store);
		}

		@Override
		public boolean setViewValue(View view, ProductEntity nData, int position) {
			if (view.getId() == R.id.iv_mall_goods_pic) {
				BitmapHelp.displayOnImageView(MallyjwsAty.this, ((ImageView) view), nData.pic, R.drawable.common_loading_pic);
			} else if (view.getId() == R.id.tv_mall_goods_title) {
				((TextView) view).setText(nData.title);
			} else if (view.getId() == R.id.tv_mall_goods_price) {
				((TextView) view).setText(nData.price + "");
			}else if (view.getId() == R.id.tv_mall_person) {
				((TextView) view).setText("月销" + nData.sales_number_month+ "件");
			}
			return true;
		}
	}

	/**
	 * One category tab: name is its label, pid is sent as the category filter, and file is the
	 * tab's image.
	 */
	class Pdt_Type {
		public String name;
		public String pid;
		public String file;
	}

	/**
	 * Body of the header reply: shuf feeds the ad banner and type feeds the category tabs.
	 */
	public class HomeAppliances {
		List<ADbarInfo> shuf;
		List<Pdt_Type> type;
	}
}
