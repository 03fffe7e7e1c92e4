package com.common.trade.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.trade.R;
import com.common.trade.model.MyOrder;

public class TradeStoreOrderDeatilActivity extends Activity implements
		View.OnClickListener {

	private TextView tvDingDanHao, tvDingDanShiJian, tvDingDanZHuangTai,
			tvShouHuoRen, tvShouHuoDiZhi, tvMaiJiaYongHu, tvFuKuan, tvFaHuo,
			tvShouHuo, tvWanCheng;
	private ImageView ivBack;
	/**
	 * Order shown by this screen; it is set once in getData from the intent.
	 */
	private MyOrder order;
	private String orderStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_store_order_detail);
		getData();
		setupView();
		addListener();
	}

	private void getData() {
		boolean isBuyerOrder = getIntent().getBooleanExtra(
				"www.weiwei.MY_ORDER_ADAPTER", false);
		if (isBuyerOrder) {
			order = (MyOrder) getIntent().getSerializableExtra(
					"www.weiwei.MY_ORDER_ENTITY");
		} else {
			order = (MyOrder) getIntent().getSerializableExtra(
					"www.weiwei.TO_STORE_ORDER_DETAIL");
		}
	}

	private void setupView() {
		ivBack = (ImageView) findViewById(R.id.imageView_trade_store_detail_back);
		tvDingDanHao = (TextView) findViewById(R.id.tv_trade_store_order_detail_dingdanhao);
		tvMaiJiaYongHu = (TextView) findViewById(R.id.tv_trade_store_order_detail_maijiayonghuming);
		tvShouHuoRen = (TextView) findViewById(R.id.tv_trade_store_order_detail_shouhuoren);
		tvShouHuoDiZhi = (TextView) findViewById(R.id.tv_trade_store_order_detail_shouhuodizhi);
		tvDingDanZHuangTai = (TextView) findViewById(R.id.tv_trade_store_order_detail_dingdanzhuangtai);
		tvDingDanShiJian = (TextView) findViewById(R.id.tv_trade_store_order_detail_dingdanshijian);
		tvFuKuan = (TextView) findViewById(R.id.tv_trade_store_order_detail_fukukanshijian);
		tvFaHuo = (TextView) findViewById(R.id.tv_trade_store_order_detail_fahuoshijian);
		tvShouHuo = (TextView) findViewById(R.id.tv_trade_store_order_detail_shouhuoshijian);
		tvWanCheng = (TextView) findViewById(R.id.tv_trade_store_order_detail_wanchengshijian);
		tvDingDanHao.setText(order.order_id);
		tvDingDanShiJian.setText(order.add_time);
		tvMaiJiaYongHu.setText(order.userName);
		tvShouHuoRen.setText(order.userName);
		tvShouHuoDiZhi.setText(order.address);
		tvFuKuan.setText(order.support_time);
		tvFaHuo.setText(order.fahuo_time);
		tvShouHuo.setText(order.shouhuo_time);
		tvWanCheng.setText(order.wancheng_time);
		// Status codes "1" to "5" map to display labels. Any other code, or null, leaves
		// orderStatus at its field default of null.
		String status = order.status;
		if ("1".equals(status)) {
			orderStatus = "待付款";
		} else if ("2".equals(status)) {
			orderStatus = "已付款";
		} else if ("3".equals(status)) {
			orderStatus = "待收货";
		} else if ("4".equals(status)) {
			orderStatus = "待发货";
		} else if ("5".equals(status)) {
			orderStatus = "已完成";
		}
		tvDingDanZHuangTai.setText(orderStatus);
	}

	/**
	 * The back arrow is the only view given a click listener, and tapping it simply finishes the
	 * activity.
	 */
	private void addListener() {
		ivBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (R.id.imageView_trade_store_detail_back == v.getId()) {
			finish();
		}
	}
}
