/*
 * Shows a list of orders for one of four status tabs, either for the buyer or for a store when the
 * intent carries STORE_ORDER_MAGAGE set to true. onCreate reads that flag, binds the views, loads
 * the status-0 list and then wires the listeners. Each tab click calls getOrderInfo with status 0
 * to 3 and with the endpoint chosen by isStore. On success the store path hands the raw list to
 * TradeStoreOrderManageAdapter, while the buyer path goes through setUIData, which builds groups
 * for TradeMyOrderAdapter. Payment results arrive either as messages on mHandler or through
 * onActivityResult, and both are passed to PayUtils.
 */
package com.common.trade.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.common.bean.LoginInfo;
import com.common.config.URL.UrlMgr;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.pay.PayUtils;
import com.common.trade.R;
import com.common.trade.adapter.TradeMyOrderAdapter;
import com.common.trade.adapter.TradeStoreOrderManageAdapter;
import com.common.trade.model.MyOrder;
import com.common.util.DlgUtil;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的订单
 */
public class TradeMyOrderActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	public static final String TAG = "TradeMyOrderActivity";
	private ImageView ivBack;
	/**
	 * The four tab buttons in status order: a click on rbtns[i] requests status i.
	 */
	private RadioButton[] rbtns = new RadioButton[4];
	private ListView mListView;
	/**
	 * Nothing in this class assigns index after its declaration, so setupView and
	 * updateRadioButton check the first tab.
	 */
	private int index = 0;
	/**
	 * The last list received. In store mode onItemClick reads it by list position, so it has to
	 * match what the adapter shows.
	 */
	private List<MyOrder> myOrderList;
	MyOrder myOrder = new MyOrder();
	/**
	 * The first four values match the status numbers that the tab clicks pass to getOrderInfo.
	 */
	public static final int DAI_ZHI_FU = 0;
	public static final int DAI_FA_HUO = 1;
	public static final int DAI_SHOU_HUO = 2;
	public static final int YI_WAN_CHENG = 3;
	public static final int YI_FU_KUAN = 4;
	/**
	 * The one-order groups given to TradeMyOrderAdapter, rebuilt on every non-empty buyer
	 * response.
	 */
	private List<List<MyOrder>> lists;
	/**
	 * Switches between the store order endpoint and adapter and the buyer's own ones. getData sets
	 * it from the STORE_ORDER_MAGAGE extra that the store screen puts.
	 */
	private boolean isStore = false;
	public static final String STORE_ORDER_MAGAGE = "www.weiwei.SOTRE_ORDER";
	public static final String TO_STORE_ORDER_DETAIL = "www.weiwei.TO_STORE_ORDER_DETAIL";
	/**
	 * Read only by the empty-result toast. Each tab click sets it before sending its request.
	 */
	private String statusName;
	/**
	 * It is handed to TradeMyOrderAdapter, and every message it receives is passed to
	 * PayUtils.result with this activity.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			PayUtils.result(TradeMyOrderActivity.this, msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_my_order);
		// Must run before setupView, because setupView picks the endpoint from isStore.
		getData();
		setupView();
		updateRadioButton();
		addListener();
	}

	private void getData() {
		isStore = getIntent().getBooleanExtra(STORE_ORDER_MAGAGE, false);
	}

	private void setupView() {
		ivBack = (ImageView) findViewById(R.id.imageView_trade_my_order_back);
		rbtns[0] = (RadioButton) findViewById(R.id.rbtn_trade_my_order_daifukuan);
		rbtns[1] = (RadioButton) findViewById(R.id.rbtn_trade_my_order_daifahuo);
		rbtns[2] = (RadioButton) findViewById(R.id.rbtn_trade_my_order_daishouhuo);
		rbtns[3] = (RadioButton) findViewById(R.id.rbtn_trade_my_order_yiwancheng);
		mListView = (ListView) findViewById(R.id.listView_trade_my_order);
		// Checks the tab for index before the first request goes out.
		rbtns[index].setChecked(true);
		// In store mode the first load always asks for status 0, whatever index holds.
		if (isStore) {
			statusName = "待付款";
			getOrderInfo(0, UrlMgr.getJsonUrlByName("STORE_ORDER"));
		} else {
			if (index == 0) {
				statusName = "待付款";
				getOrderInfo(0, UrlMgr.getJsonUrlByName("QUERY_MY_ORDER"));
			} else if (index == 1) {
				statusName = "代发货";
				getOrderInfo(1, UrlMgr.getJsonUrlByName("QUERY_MY_ORDER"));
			}
		}
	}

	/**
	 * Sends the current login token and the status. The HttpPost instance is not kept, and its
	 * onParseSuccess is the only place the reply is used.
	 */
	private void getOrderInfo(final int status, String url) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", LoginInfo.getToken());
		params.addQueryStringParameter("status", String.valueOf(status));
		new HttpPost<GsonObjModel<List<MyOrder>>>(url, params,
				TradeMyOrderActivity.this) {

			@Override
			public void onParseSuccess(GsonObjModel<List<MyOrder>> response,
					String result) {
				// Replies with any other code are ignored, so the list that was already on screen
				// stays.
				if ("10000".equals(response.code)) {
					// Assigned before the empty check, so an empty reply also replaces the list
					// that onItemClick reads.
					myOrderList = response.resultCode;
					// A null or empty result hides the list and shows a toast naming the current
					// statusName.
					if (myOrderList != null && !myOrderList.isEmpty()) {
						mListView.setVisibility(View.VISIBLE);
						if (isStore) {
							TradeStoreOrderManageAdapter adapter = new TradeStoreOrderManageAdapter(
									TradeMyOrderActivity.this, myOrderList);
							mListView.setAdapter(adapter);
							adapter.notifyDataSetInvalidated();
						} else {
							// status is the captured parameter, so orders are stamped with the tab
							// that was requested, not the tab checked when the reply arrives.
							setUIData(myOrderList, status);
						}
					} else {
						DlgUtil.showToastMessage(TradeMyOrderActivity.this,
								"没有" + statusName + "订单");
						mListView.setVisibility(View.GONE);
					}
				}
			}
		};
	}

	/**
	 * Groups orders for the buyer adapter and stamps each order with the requested status. The key
	 * is built from the position ("0key", "1key", ...), so every group holds exactly one order.
	 * The map keeps insertion order, so the groups follow the order the server sent.
	 */
	protected void setUIData(List<MyOrder> myOrderList, int status) {
		Map<String, List<MyOrder>> map = new LinkedHashMap<String, List<MyOrder>>();
		for (int i = 0; i < myOrderList.size(); i++) {
			// The status is stored twice on each order: as a string in status and through setFlag.
			myOrderList.get(i).status = String.valueOf(status);
			String groupKey = i + "key";
			if (!map.containsKey(groupKey)) {
				List<MyOrder> orderList = new ArrayList<MyOrder>();
				map.put(groupKey, orderList);
			}
			myOrderList.get(i).setFlag(status);
			map.get(groupKey).add(myOrderList.get(i));
		}
		// Example: three orders give keys "0key", "1key" and "2key", so lists becomes [[o0], [o1],
		// [o2]].
		lists = new ArrayList<List<MyOrder>>(map.values());
		TradeMyOrderAdapter adapter = new TradeMyOrderAdapter(this, lists,
				mHandler);
		mListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	private void updateRadioButton() {
		for (int i = 0; i < rbtns.length; i++) {
			if (i == index) {
				rbtns[i].setChecked(true);
			} else {
				rbtns[i].setChecked(false);
			}
		}
	}

	private void addListener() {
		ivBack.setOnClickListener(this);
		rbtns[0].setOnClickListener(this);
		rbtns[1].setOnClickListener(this);
		rbtns[2].setOnClickListener(this);
		rbtns[3].setOnClickListener(this);

		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The back icon ends the screen the same way onBackPressed does, returning RESULT_OK.
		if (R.id.imageView_trade_my_order_back == v.getId()) {
			setResult(Activity.RESULT_OK);
			finish();
		}
		// The ids are tested in separate ifs, but one view can match only one of them.
		if (R.id.rbtn_trade_my_order_daifukuan == v.getId()) {
			statusName = "代付款";
			if (isStore) {
				getOrderInfo(0, UrlMgr.getJsonUrlByName("STORE_ORDER"));
			} else {
				getOrderInfo(0, UrlMgr.getJsonUrlByName("QUERY_MY_ORDER"));
			}
		}
		if (R.id.rbtn_trade_my_order_daifahuo == v.getId()) {
			statusName = "代发货";
			if (isStore) {
				getOrderInfo(1, UrlMgr.getJsonUrlByName("STORE_ORDER"));
			} else {
				getOrderInfo(1, UrlMgr.getJsonUrlByName("QUERY_MY_ORDER"));
			}
		}
		if (R.id.rbtn_trade_my_order_daishouhuo == v.getId()) {
			statusName = "代收货";
			if (isStore) {
				getOrderInfo(2, UrlMgr.getJsonUrlByName("STORE_ORDER"));
			} else {
				getOrderInfo(2, UrlMgr.getJsonUrlByName("QUERY_MY_ORDER"));
			}
		}
		if (R.id.rbtn_trade_my_order_yiwancheng == v.getId()) {
			statusName = "已完成";
			if (isStore) {
				getOrderInfo(3, UrlMgr.getJsonUrlByName("STORE_ORDER"));
			} else {
				getOrderInfo(3, UrlMgr.getJsonUrlByName("QUERY_MY_ORDER"));
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The caller gets RESULT_OK instead of the default cancel result.
		setResult(Activity.RESULT_OK);
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only store mode opens a detail screen; a tap on a buyer row does nothing here.
		if (isStore) {
			MyOrder order = myOrderList.get(position);
			Intent intent = new Intent(TradeMyOrderActivity.this,
					TradeStoreOrderDeatilActivity.class);
			// The order object itself is put into the intent, so MyOrder must be Serializable or
			// Parcelable for this call to compile.
			intent.putExtra(TO_STORE_ORDER_DETAIL, order);
			startActivity(intent);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 银联支付回调
		PayUtils.onResult(this, requestCode, resultCode, data);
	}

}
