/*
 * Shows the user's orders as a paged list inside a pull-to-refresh scroll view, loading 10 orders
 * per request and opening the order detail on a tap. mView is inflated once and reused when the
 * view is created again. currentPage and isPageFinish tie pull-up paging to the outcome of
 * initdata's reply. isTitle is static, so the title visibility chosen by the latest constructor
 * call or setTitleVisiable is shared by every instance and applied in onResume. deleteorder posts
 * a removal and drops the order from the list on success.
 */
package com.common.trade.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.common.bean.LoginInfo;
import com.common.config.URL.UrlMgr;
import com.common.ctrl.pulltorefresh.PullToRefreshBase;
import com.common.ctrl.pulltorefresh.PullToRefreshScrollView;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.trade.R;
import com.common.trade.adapter.New_OrderAdapter;
import com.common.trade.model.MyOrder;
import com.common.util.DlgUtil;
import com.common.util.ListViewUtils;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class My_OrderFragment extends Fragment {
	private View mView;
	private New_OrderAdapter adapter;
	private int currentPage = 1;
	/**
	 * Starts false and is set true by a successful load and by a pull-down; a pull-up requests
	 * another page only while it is true.
	 */
	private boolean isPageFinish = false;
	private PullToRefreshScrollView pfv;
	private ListView ll_listview_neworder;
	private List<MyOrder> mlist = new ArrayList<MyOrder>();
	RelativeLayout title;
	/**
	 * Static, so one value serves all instances; the no-arg constructor resets it to "0".
	 */
	private static String isTitle = "0";

	public My_OrderFragment(String isTitle) {
		super();
		My_OrderFragment.isTitle = isTitle;
	}

	public My_OrderFragment() {
		super();
		isTitle = "0";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view can have only one parent, so the reused view is detached from its old container
		// before it is returned again.
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_new_myorder, null);
		} else {
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (null != parent) {
				parent.removeView(mView);
			}
		}
		setupView();
		initdata();
		return mView;
	}

	private void setupView() {
		title = (RelativeLayout) mView.findViewById(R.id.my_title);
		// The list is cleared on every view creation, so each reload starts again from page 1.
		mlist.clear();
		currentPage = 1;
		adapter = new New_OrderAdapter(this, mlist);
		pfv = (PullToRefreshScrollView) mView.findViewById(R.id.prsv_refresh);
		ll_listview_neworder = (ListView) mView
				.findViewById(R.id.ll_listview_neworder);
		ll_listview_neworder.setAdapter(adapter);

		/** 下拉刷新 */
		pfv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Restarts at page 1 with an empty list, which stays shown until the reply
				// arrives.
				currentPage = 1;
				mlist.clear();
				initdata();
				isPageFinish = true;
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Steps forward first so that initdata asks for the next page. When paging is not
				// allowed, the page is stepped back and the spinner is stopped after one second.
				currentPage++;
				if (isPageFinish)
					initdata();
				else {
					pfv.postDelayed(new Runnable() {
						@Override
						public void run() {
							pfv.onRefreshComplete();
						}
					}, 1000);
					DlgUtil.showToastMessage(getActivity(), "已经没有可以加载的更多数据了！");
					currentPage--;
				}
			}
		});
		ll_listview_neworder.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), New_OrderDetail.class);
				// The position indexes mlist directly, which is the list the adapter displays.
				intent.putExtra("order", mlist.get(position).order_id);
				startActivity(intent);
			}
		});

	}

	/** 网络请求数据 */
	private void initdata() {
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("token", LoginInfo.getToken());
		// For example, currentPage 3 with pageSize 10 asks for the third block of ten orders.
		requestParams.addBodyParameter("pageNumber", String.valueOf(currentPage));
		requestParams.addBodyParameter("pageSize", String.valueOf(10));
		new HttpPost<GsonObjModel<List<MyOrder>>>(
				UrlMgr.getJsonUrlByName("NEW_MY_ORDER"), requestParams, getActivity()) {

			@Override
			public void onParseSuccess(GsonObjModel<List<MyOrder>> response,
					String result) {
				// Code 10000 appends the page. Codes 20000 and 30000 step currentPage back, never
				// below 1, so the next pull-up asks for the same page again.
				if ("10000".equals(response.code)) {
					isPageFinish = true;
					mlist.addAll(response.resultCode);
					adapter.notifyDataSetInvalidated();
				} else if ("20000".equals(response.code)
						|| "30000".equals(response.code)) {
					if (currentPage != 1) {
						currentPage--;
					}
				}
				// Runs for every parsed reply code, so the indicator stops. The ListView height is
				// recomputed so that all its rows show inside the scroll view.
				pfv.onRefreshComplete();
				ListViewUtils.setListViewHeightBasedOnChildren(ll_listview_neworder);
			}
		};

	}

	public void deleteorder(final List<MyOrder> detail, final int position) {
		// Replaces the fragment's list with the caller's list, so the removal on success acts on
		// that list. The order is kept, as an earlier removal may shift its position by then.
		mlist = detail;
		final MyOrder order = detail.get(position);
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("token", LoginInfo.getToken());
		requestParams.addBodyParameter("order", detail.get(position).order_id);
		new HttpPost<GsonObjModel<String>>(UrlMgr.getJsonUrlByName("ORDER_GONE"),
				requestParams, getActivity()) {
			@Override
			public void onParseSuccess(GsonObjModel<String> response, String result) {
				if ("10000".equals(response.code)) {
					mlist.remove(order);
					adapter.notifyDataSetInvalidated();

					Toast.makeText(getActivity(), "删除" + response.message, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getActivity(), "删除" + response.message, Toast.LENGTH_SHORT).show();
				}
			}
		};
	}

	@Override
	public void onResume() {
		super.onResume();
		// "1" hides the title bar; New_My_Order creates this fragment with that value.
		if ("1".equals(isTitle)) {
			title.setVisibility(View.GONE);
		} else {
			title.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Resets the shared flag to "0" so later instances show their title, and shows this one's
	 * title now.
	 */
	public void setTitleVisiable() {
		isTitle = "0";
		Log.e("", "////////");
		title.setVisibility(View.VISIBLE);

	}

}
