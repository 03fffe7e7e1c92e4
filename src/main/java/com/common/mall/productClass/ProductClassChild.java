/*
 * Shows the subcategories of one top-level product class in a pull-to-refresh list. onCreateView
 * reads the class name, id, picture and shop id from the fragment arguments. Only when the id is
 * positive does it request that class's children. The HTTP callback copies the returned list into
 * mChildClass and sends message 1 to the handler built in GetTypeList, which then sets a
 * ProductClassChildAdapter on the list. If no returned child has children of its own, this class
 * is wrapped as a single row whose next list holds the returned children.
 */
package com.common.mall.productClass;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.bean.LoginInfo;
import com.common.config.URL.UrlMgr;
import com.common.ctrl.pulltorefresh.PullToRefreshListView;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.mall.R;
import com.common.mall.productClass.model.ProductClassEntity;
import com.common.util.DlgUtil;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class ProductClassChild extends Fragment {
	
	private PullToRefreshListView myListView;
	private ProductClassChildAdapter adapter;
	private String mClassName;
	private int mClassID;
	private String mClassPic;
	private String mShopID;
	private Handler mHandler;
	private List<ProductClassEntity> mChildClass = new ArrayList<ProductClassEntity>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mall_product_class_child, null);
		myListView = (PullToRefreshListView) view.findViewById(R.id.lsv_class);
		mClassName = getArguments().getString("ClassName");
		mClassID = getArguments().getInt("ClassID");
		mClassPic = getArguments().getString("ClassPic");
		mShopID = getArguments().getString("Shop_ID");
		// Blank padding pages from ProductClassFragment carry id 0, so they skip the request and
		// stay empty.
		if (mClassID > 0) {
			//获取子分类
			GetTypeList();
		}
		
		return view;
	}
	
	private void GetTypeList() {
		// The handler is created before the request is sent, so it already exists when
		// onParseSuccess posts message 1.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				// The fragment may have been detached before the reply came.
				if (getActivity() == null)
					return;
				switch (msg.what) {
				case 1:
					// Example: a reply of three leaf classes gives one row titled with this class,
					// with those three in its grid; if any child has its own next entries, each
					// child becomes its own row instead.
					if (!checkHasChild(mChildClass)) {
						ProductClassEntity classEntity = new ProductClassEntity();
						classEntity.name = mClassName;
						classEntity.id = mClassID;
						classEntity.pic = mClassPic;
						classEntity.next = mChildClass;
						
						List<ProductClassEntity> list = new ArrayList<ProductClassEntity>();
						list.add(classEntity);
						
						adapter = new ProductClassChildAdapter(getActivity(), list);
						myListView.setAdapter(adapter);
					} else {
						adapter = new ProductClassChildAdapter(getActivity(), mChildClass);
						myListView.setAdapter(adapter);
					}
					break;
				default:
					break;
				}
			}
		};
		
		RequestParams params = new RequestParams();
		if(LoginInfo.getToken() != null){
			params.addQueryStringParameter("token", LoginInfo.getToken());
		}
		params.addQueryStringParameter("id", Integer.toString(mClassID));
		if (mShopID != null && mShopID.length() > 0) {
			params.addQueryStringParameter("shop_id", mShopID);
		}
		
		@SuppressWarnings("unused")
		HttpPost<GsonObjModel<List<ProductClassEntity>>> httpPost = new HttpPost<GsonObjModel<List<ProductClassEntity>>>(UrlMgr.getJsonUrlByName("QUERY_PRODUCT_CLASS2"), params, getActivity()) {

			@Override
			public void onParseSuccess(GsonObjModel<List<ProductClassEntity>> response, String result) {
				// Only the code "10000" counts as success; any other code shows the server message
				// as a toast and leaves the list unchanged.
				if("10000".compareTo(response.code) == 0){
					mChildClass.clear();
					mChildClass.addAll(response.resultCode);
					mHandler.sendEmptyMessage(1);
				}else{
					DlgUtil.showToastMessage(mContext, "获取分类数据时失败，原因如下：" + response.message);
				}	
			}

			@Override
			public void onParseError(GsonObjModel<String> response, String result) {
				super.onParseError(response, result);
			}
			
		};
	}

	/**
	 * Returns true as soon as one entry reports children; an empty list gives false.
	 */
	private Boolean checkHasChild(List<ProductClassEntity> list) {
		for (int i = 0; i < list.size(); i ++) {
			if (list.get(i).checkHasChild()) {
				return true;
			}
		}
				
		return false;
	}
}
