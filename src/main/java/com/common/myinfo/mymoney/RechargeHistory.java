/*
 * Shows a paged list of records from the MY_SOURCE endpoint, filtered by one of five type tabs.
 * Tab clicks and pull-down clear the list, reset the page to 1 and call initdata. Pull-up asks for
 * the next page only while isPageFinish is true. initdata posts the token, page number, page size
 * and type; its reply handler appends rows to mlist, which the adapter shares, updates the paging
 * state and ends the refresh. The list view is resized after each reply because it sits inside a
 * pull-to-refresh scroll view.
 */
package com.common.myinfo.mymoney;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.bean.LoginInfo;
import com.common.config.URL.UrlMgr;
import com.common.ctrl.pulltorefresh.PullToRefreshBase;
import com.common.ctrl.pulltorefresh.PullToRefreshScrollView;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.myinfo.R;
import com.common.myinfo.bean.MySourceBean;
import com.common.util.DlgUtil;
import com.common.util.ListViewUtils;
import com.common.view.BaseActivity;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值记录
 */
public class RechargeHistory extends BaseActivity {
	
	/**
	 * One-based page number sent as pageNumber; it is reset to 1 whenever the list is rebuilt from
	 * the start.
	 */
	private int currentNum = 1;
	/**
	 * Set true after any successful page load and false on a no-more-data reply; pull-up only
	 * requests more while this is true.
	 */
	private boolean isPageFinish = false;
	/**
	 * Backing list shared with the adapter; pages are appended in the order their replies arrive.
	 */
	private List<MySourceBean> mlist = new ArrayList<>();
	private AdapterOfMySource adapter;
	private ListView my_source_lv;
	private TextView tv_type1;
	private TextView tv_type2;
	private TextView tv_type3;
	private TextView tv_type4;
	private TextView tv_type5;
	private PullToRefreshScrollView refresh_view;
	private String type ="1";//默认请求第一类数据
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge_history);
		setTitle("积分记录");
		initview();
		initdata();
		
	}

	private void initview() {
		// The adapter wraps mlist itself, so later clear and addAll calls show up after a notify
		// call without building a new adapter.
		adapter=new AdapterOfMySource(this,mlist);
		my_source_lv = (ListView) findViewById(R.id.my_source_lv);
		tv_type1 = (TextView) findViewById(R.id.tv_type1);
		tv_type2 = (TextView) findViewById(R.id.tv_type2);
		tv_type3 = (TextView) findViewById(R.id.tv_type3);
		tv_type4 = (TextView) findViewById(R.id.tv_type4);
		tv_type5 = (TextView) findViewById(R.id.tv_type5);
		// Each tab follows the same steps: set the type, reset to page 1, drop the old rows,
		// highlight the tab, then reload.
		tv_type1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				type ="1";
				currentNum = 1; // 改变页面加载次数为1次
				mlist.clear(); // 数据源中所有数据清空
				changeBgcolor(tv_type1);
				initdata();
			}
		});
		tv_type2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				type ="2";
				currentNum = 1; // 改变页面加载次数为1次
				mlist.clear(); // 数据源中所有数据清空
				changeBgcolor(tv_type2);
				initdata();
			}
		});
		tv_type3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				type ="3";
				currentNum = 1; // 改变页面加载次数为1次
				mlist.clear(); // 数据源中所有数据清空
				changeBgcolor(tv_type3);
				initdata();
			}
		});
		tv_type4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				type ="4";
				currentNum = 1; // 改变页面加载次数为1次
				mlist.clear(); // 数据源中所有数据清空
				changeBgcolor(tv_type4);
				initdata();
			}
		});
		tv_type5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				type ="5";
				currentNum = 1; // 改变页面加载次数为1次
				mlist.clear(); // 数据源中所有数据清空
				changeBgcolor(tv_type5);
				initdata();
			}
		});
		my_source_lv.setAdapter(adapter);
		refresh_view = (PullToRefreshScrollView) findViewById(R.id.refresh_view);
		// BOTH enables pull-down, which reloads from page 1, and pull-up, which fetches the next
		// page.
		refresh_view.setMode(PullToRefreshBase.Mode.BOTH);
		refresh_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				mlist.clear();
				currentNum = 1;
				isPageFinish = false;
				initdata();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// The page number is advanced before the request; a failed or empty reply steps it
				// back in the response handler. A refused pull-up keeps it.
				if (isPageFinish) {
					currentNum += 1;
					initdata();
				} else {
					// With no request to end it, the refresh indicator is closed here after a 1000
					// ms delay.
					refresh_view.postDelayed(new Runnable() {
						@Override
						public void run() {
							refresh_view.onRefreshComplete();
						}
					}, 1000);
					DlgUtil.showToastMessage(RechargeHistory.this, "已经没有可以加载的更多数据了！");
				}
			}
		});
	}

	/**
	 * All five tabs are reset to blue before the chosen one is set to orange, so exactly one tab
	 * stays highlighted.
	 */
	protected void changeBgcolor(TextView tv) {
		tv_type1.setBackgroundColor(Color.parseColor("#0080FF"));
		tv_type2.setBackgroundColor(Color.parseColor("#0080FF"));
		tv_type3.setBackgroundColor(Color.parseColor("#0080FF"));
		tv_type4.setBackgroundColor(Color.parseColor("#0080FF"));
		tv_type5.setBackgroundColor(Color.parseColor("#0080FF"));
		tv.setBackgroundColor(Color.parseColor("#FF8000"));
	}

	/**
	 * The request is built from the current type and currentNum, so callers must set both before
	 * calling. The page size is fixed at 10; for example, page 3 of type 2 sends pageNumber=3,
	 * page_size=10, type=2.
	 */
	private void initdata() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("token",LoginInfo.getToken());
		params.addBodyParameter("pageNumber", String.valueOf(currentNum));
		params.addBodyParameter("page_size", String.valueOf(10));
		params.addBodyParameter("type", type);
		new HttpPost<GsonObjModel<List<MySourceBean>>>(UrlMgr.getJsonUrlByName("MY_SOURCE"), params, this) {

			@Override
			public void onParseSuccess(GsonObjModel<List<MySourceBean>> response, String result) {
				// "10000" carries rows: they are appended and further pull-ups are allowed.
				if ("10000".equals(response.code)) {
					mlist.addAll(response.resultCode);
					adapter.notifyDataSetInvalidated();
					isPageFinish = true;
				} else if ("20000".equals(response.code) || "30000".equals(response.code)) {
					isPageFinish = false;
					if(currentNum!=1){
						currentNum=currentNum-1;
					}
				}
				// Runs for every parsed reply, whatever its code, so the pull indicator always
				// closes.
				refresh_view.onRefreshComplete();
				// The list view is resized to fit its rows, so the enclosing scroll view does the
				// scrolling.
				ListViewUtils.setListViewHeightBasedOnChildren(my_source_lv);
			}
		};
	}

}
