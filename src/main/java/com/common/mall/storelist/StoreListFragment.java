/*
 * Shows a searchable, paged list of stores from the QUERY_SHOP endpoint and opens a store's detail
 * screen when a row is tapped. onCreateView builds the view once and asks for page 1. A pull-down
 * or the search button resets the paging and keyword state and asks for page 1 again, while a
 * pull-up asks for the next page only while mNoPageEnd is set. getServerData posts the page
 * number, page size and optional keywords. Its success callback stores mCurPage, replaces the list
 * on page 1 or appends to it otherwise, and clears mNoPageEnd when a page comes back shorter than
 * the page size.
 */
package com.common.mall.storelist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.bean.UIContext;
import com.common.config.URL.UrlMgr;
import com.common.ctrl.adapter.MySimpleAdaper;
import com.common.ctrl.pulltorefresh.PullToRefreshBase;
import com.common.ctrl.pulltorefresh.PullToRefreshListView;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.mall.R;
import com.common.mall.model.StoreInfo;
import com.common.mall.mystore.index.MallStoreDetailActivity;
import com.common.util.BitmapHelp;
import com.common.util.DlgUtil;
import com.common.util.KeyboardUtil;
import com.common.view.BaseFragment;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

public class StoreListFragment extends BaseFragment 
{	
	private PullToRefreshListView mListView;
	private EditText mEtSearch;
	
	/**
	 * Last page that loaded successfully, counted from 1; only onParseSuccess moves it forward,
	 * and a refresh or search resets it to 1.
	 */
	private int mCurPage = 1;
	//默认true是有剩余数据
	private boolean mNoPageEnd = true;
	//关键字
	private String mKeyWords;
	
	public StoreListFragment() 
	{
		mResouceID = R.layout.common_mgr_list;
    }
	
	private StoreListAdapter mAdapter;
	
	@SuppressLint("InflateParams")
	@Override 	  
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// The view is built once and kept in mRootView. When the fragment's view is created again,
		// the same view is detached from its old parent, since a View can have only one parent,
		// and no data is fetched again.
		if(mRootView == null)
		{
			mRootView = super.onCreateView(inflater, container, savedInstanceState);
			initActivity();
			// First load: mKeyWords is still null, so the request carries no keyword filter.
			getServerData(UIContext.Pager_Size_Big, mCurPage);
		}
		else
		{
			ViewGroup parent = (ViewGroup) mRootView.getParent();
			if (parent != null) 
			{
				parent.removeView(mRootView);
			}
		}
		return mRootView;
	}
	
	
	private void initActivity() 
	{
		showSearch();//显示搜索框
		
		mEtSearch = (EditText) mRootView.findViewById(R.id.et_common_search);
		mEtSearch.setHint("请输入搜索的店名");
		mRootView.findViewById(R.id.iv_common_search).setOnClickListener(this);
		
		//隐藏添加菜单、返回按钮
		mRootView.findViewById(R.id.rela_addmenu).setVisibility(View.GONE);
		mRootView.findViewById(R.id.iv_common_back).setVisibility(View.GONE);

		//初始化店铺列表
		mListView = (PullToRefreshListView)mRootView.findViewById(R.id.lsv_common);
		
		mAdapter = new StoreListAdapter(getActivity());
		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				// The row id is used as an index into the loaded stores, and the tapped store's id
				// goes to the detail screen under "shop_id".
				if(mAdapter.mListData.size() > id)
				{
					StoreInfo storeInfo = mAdapter.mListData.get((int) id);
					Intent intent = new Intent(StoreListFragment.this.getActivity(),MallStoreDetailActivity.class);
					intent.putExtra("shop_id", storeInfo.id);
					startActivity(intent);
				}
			}
		});
		// BOTH turns on pull-down, which reloads from page 1, and pull-up, which loads the next
		// page.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() 
		{
			@Override
			public void onLastItemVisible() 
			{
				mListView.setRefreshing(false);
			}
		});

		// 刷新监听器
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() 
		{
			@Override
			public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) 
			{
				// Page 1 is requested with the current search text, but old rows are cleared only
				// when that page arrives, so a failed refresh keeps the list that was shown.
				mCurPage = 1;
				mNoPageEnd = true;
				mKeyWords = mEtSearch.getText().toString();
				getServerData(UIContext.Pager_Size_Big, mCurPage);
			}

			@Override
			public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) 
			{
				if(mNoPageEnd)
				{
					// mCurPage moves on only when that page arrives, so a failed page is asked again.
					getServerData(UIContext.Pager_Size_Big, mCurPage + 1);
				}
				else
				{
					// No request is sent here, so nothing else would close the pull-up indicator;
					// it is closed after 1000 ms instead.
					mListView.postDelayed(new Runnable()
					{
						@Override
						public void run() 
						{
							mListView.onRefreshComplete();
							mAdapter.notifyDataSetChanged();
						}
					}, 1000);
					DlgUtil.showToastMessage(StoreListFragment.this.getActivity(), "已经没有可以加载的更多数据了！");
				}

			}
		});
	}
	
	/**
	 * Binds one StoreInfo to an item_mall_store row by view id: logo, store name and up to three
	 * product thumbnails taken from products by index 0, 1 and 2.
	 */
	class StoreListAdapter extends MySimpleAdaper<StoreInfo>
	{
		public StoreListAdapter(Context context) 
		{
			super(context, R.layout.item_mall_store);
		}
		
		@Override
		public boolean setViewValue(View v, StoreInfo dataSet, int i) 
		{
			if(v.getId() == R.id.iv_store_logo)
			{
				BitmapHelp.displayLocalImg(getActivity(), (ImageView)v, dataSet.pic);
			}
            else if(v.getId() == R.id.tv_mall_store_name)
            {
				((TextView)v).setText(dataSet.title);
			}
            else if(v.getId() == R.id.iv_store_goodsA)
            {
            	// A store may have fewer than three products; each thumbnail is filled only when
            	// its index exists and emptied otherwise, as a reused row may show another store's.
            	if(dataSet.products != null && dataSet.products.size() > 0)
            		BitmapHelp.displayLocalImg(getActivity(), (ImageView)v, dataSet.products.get(0).pic);
            	else
            		((ImageView)v).setImageDrawable(null);
			}
            else if(v.getId() == R.id.iv_store_goodsB)
            {
            	if(dataSet.products != null && dataSet.products.size() > 1)
            		BitmapHelp.displayLocalImg(getActivity(), (ImageView)v, dataSet.products.get(1).pic);
            	else
            		((ImageView)v).setImageDrawable(null);
			}
            else if(v.getId() == R.id.iv_store_goodsC)
            {
            	if(dataSet.products != null && dataSet.products.size() > 2)
            		BitmapHelp.displayLocalImg(getActivity(), (ImageView)v, dataSet.products.get(2).pic);
            	else
            		((ImageView)v).setImageDrawable(null);
			}
			return true;
		}
	}

	/**
	 * Posts one page request; curpage is committed to mCurPage only if parsing succeeds, so state
	 * stays unchanged on failure.
	 */
	private void getServerData(final int pagesize, final int curpage)
	{
		RequestParams params = new RequestParams();        
		//添加参数
		params.addBodyParameter("pageNumber", String.valueOf(curpage));//pageNumber=页码
		params.addBodyParameter("pageSize", String.valueOf(pagesize));//pageSize=页面大小
		// When the keyword is null or empty, the keywords parameter is left out entirely.
		if(mKeyWords != null && mKeyWords.length() > 0)
			params.addBodyParameter("keywords", mKeyWords);
		//（keywords=店铺关键字查询字）		
		
		new HttpPost<GsonObjModel<List<StoreInfo>>>(UrlMgr.getJsonUrlByName("QUERY_SHOP"), params, getActivity())
		{
			@Override
			public void onParseSuccess(GsonObjModel<List<StoreInfo>> response, String result) 
			{
				mListView.onRefreshComplete();
				mCurPage = curpage;
				// Example with a page size of 20: page 3 returns 7 stores, and since 7 < 20 the
				// end is marked. If the last page holds exactly 20, one more pull-up returns 0 and
				// marks the end then.
				if(curpage == 1)
					mAdapter.mListData.clear();
				mAdapter.mListData.addAll(response.resultCode);
				if(response.resultCode.size() < pagesize)
					mNoPageEnd = false;
				mAdapter.notifyDataSetChanged();
			}	

			@Override
			public void onFailure(HttpException error, String msg) 
			{
				// Each of the three outcomes closes the refresh indicator before handing off to
				// the base handler.
				mListView.onRefreshComplete();
				super.onFailure(error, msg);
			}

			@Override
			public void onParseError(GsonObjModel<String> response, String result) 
			{
				mListView.onRefreshComplete();
				super.onParseError(response, result);
			}	
		};
	}



	@Override
	public void onClick(View v) 
	{
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.iv_common_search) 
		{
			// Same reset as a pull-down; the keyboard is hidden after the request has been
			// started.
			mCurPage = 1;
			mNoPageEnd = true;
			mKeyWords = mEtSearch.getText().toString();
			getServerData(UIContext.Pager_Size_Big, mCurPage);	
			
			KeyboardUtil.hideSystemKeyBoard(getActivity(), mEtSearch);		
		} 
	}
}
