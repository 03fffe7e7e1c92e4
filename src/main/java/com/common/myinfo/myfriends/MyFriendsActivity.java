/*
 * Shows the user's customers ten per page, with pull-to-refresh at both ends. initdata posts the
 * token, current_page and page size. On code 10000 it appends the page to mlist, which the adapter
 * shares, and shows the total. On 20000 or 30000 it rolls the page back and stops further
 * pull-ups. Pull-down clears mlist and reloads page 1, while pull-up advances the page only while
 * isPageFinish is true. Every parsed reply ends the refresh and recomputes the list height.
 */
package com.common.myinfo.myfriends;

import android.content.Context;
import android.os.Bundle;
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
import com.common.myinfo.bean.FriendsInfo;
import com.common.myinfo.mymoney.AdapterOfMyFriends;
import com.common.util.DlgUtil;
import com.common.util.ListViewUtils;
import com.common.view.BaseActivity;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的客户activity
 */
public class MyFriendsActivity extends BaseActivity {

	private Context mcontext = this;
	/**
	 * Backing list handed to the adapter. Rows are added only by initdata's 10000 branch and
	 * removed only by pull-down.
	 */
	private List<FriendsInfo.myinfo> mlist = new ArrayList<FriendsInfo.myinfo>();
	private AdapterOfMyFriends adapter;
	private int current_page=1; //当前显示的页数
	/**
	 * Becomes true after any successful page and after a pull-down, false on a no-more-data reply;
	 * pull-up loads only while it is true.
	 */
	private boolean isPageFinish = false; //判断当前是否有更多数据可以加载
	/**
	 * 控件定义
	 */
	private ListView my_friends_lv;
	private TextView tv_myfriends_count;
	private PullToRefreshScrollView prsv_refresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myfriends);
		setTitle("我的客户");
		initview();// 控件初始化
		initdata();// 数据初始化
	}

	/**
	 * 控件初始化
	 */
	private void initview() {
		adapter = new AdapterOfMyFriends(mcontext, mlist);
		
		my_friends_lv = (ListView) findViewById(R.id.my_friends_lv);
		my_friends_lv.setAdapter(adapter); 
		tv_myfriends_count = (TextView) findViewById(R.id.tv_myfriends_count);
		
		prsv_refresh=(PullToRefreshScrollView) findViewById(R.id.prsv_refresh);
		prsv_refresh.setMode(PullToRefreshBase.Mode.BOTH);
		prsv_refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				current_page=1;
				mlist.clear();
				initdata();
				// Set after initdata is called, so a pull-up is allowed again even if an earlier
				// reply ended the paging.
				isPageFinish = true;
			}
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// The page is advanced only when a load is started; a refused pull-up keeps
				// current_page.
				if(isPageFinish){
					current_page+=1;
					initdata();
				}else{
					// With nothing to load, the refresh indicator is closed after one second
					// instead of by a reply.
					prsv_refresh.postDelayed(new Runnable() {
						public void run() {
							prsv_refresh.onRefreshComplete();
						}
					}, 1000);
					DlgUtil.showToastMessage(MyFriendsActivity.this, "已经没有可以加载的更多数据了！");
				}
			}
		});
	}

	/**
	 * 数据初始化
	 */
	private void initdata() {
		RequestParams postParams = new RequestParams();
		postParams.addBodyParameter("token", LoginInfo.getToken());
		postParams.addBodyParameter("pageNumber", String.valueOf(current_page));
		postParams.addBodyParameter("page_size", "10");
		new HttpPost<GsonObjModel<FriendsInfo>>(UrlMgr.getJsonUrlByName("MY_FRIENDS"),
						postParams, this) {
					public void onParseSuccess(
							GsonObjModel<FriendsInfo> response,
							String resultString) {
						if("10000".equals(response.code)){ //有数据返回
							FriendsInfo friendsInfo = response.resultCode;
							isPageFinish = true; //有数据说明可以继续加载
							List<FriendsInfo.myinfo> friends = friendsInfo.result;
							tv_myfriends_count.setText(friendsInfo.total_nums);
							// A null result list in a 10000 reply throws here.
							mlist.addAll(friends);						
							adapter.notifyDataSetInvalidated();
						}else if("20000".equals(response.code)||"30000".equals(response.code)){
							// "20000" and "30000" undo the page advance and mark the end, so further
							// pull-ups say there is no more data; page 1 is never decremented.
							isPageFinish = false;
							// For example, a pull-up from page 3 requests page 4. A 20000 reply
							// sets it back to 3, and the next pull-up only shows the toast.
							if(current_page!=1){
								current_page-=1;//回退当前页数
							}
						}
						// Runs for every parsed reply, including codes neither branch handles, so
						// the refresh indicator closes.
						prsv_refresh.onRefreshComplete();
						ListViewUtils.setListViewHeightBasedOnChildren(my_friends_lv); //根据子项重新计算列表高度
					};
				};
	}
	
}
