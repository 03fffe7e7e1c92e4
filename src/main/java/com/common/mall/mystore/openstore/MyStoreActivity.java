/*
 * Shows the seller's own shop dashboard: logo, name and description, plus today's income, views,
 * buyers and orders, with entries to identity verification, goods management, order management and
 * the shop's public page. onCreate posts the shop-detail request with the login token. A "10000"
 * reply is stored in the shared static MallInfo.mMyShopInfo and then drawn by showShopInfo.
 * Drawing relies on setupView having assigned the views. Navigation uses implicit intents by
 * action string, except the shop page, which opens MallStoreDetailActivity directly.
 */
package com.common.mall.mystore.openstore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.bean.LoginInfo;
import com.common.config.URL.UrlMgr;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.mall.R;
import com.common.mall.model.MallInfo;
import com.common.mall.model.MyShopInfo;
import com.common.mall.mystore.index.MallStoreDetailActivity;
import com.common.util.BitmapHelp;
import com.common.view.BaseActivity;
import com.lidroid.xutils.http.RequestParams;

public class MyStoreActivity extends BaseActivity {

	/**
	 * 我的店铺
	 */

	public static final String TAG = "MyStoreActivity";
	/**
	 * Extra key that is set to true when the order screen is opened from this shop.
	 */
	public static final String STORE_ORDER = "www.weiwei.SOTRE_ORDER";
	private ImageView mIvMallShopLogo; // 图片：店铺头像
	private ImageView mIvGoodsManage; // 按钮：宝贝管理
	private TextView mTvMallShopTitle; // 文字：店铺标题
	private TextView mTvMallShopContent; // 文字：店铺内容
	private TextView mTvMallTodayIncome; // 文字：今日收入
	private TextView mTvMallTodayPV; // 文字：今日PV
	private TextView mTvMallTodayBuyer; // 文字：今日买家
	private TextView mTvMallTodayOrders; // 文字：今日订单数量
	private RelativeLayout mRlMallShopIdentityRegs; // 布局：身份认证入口
	/**
	 * Order-management entry; its tap sends the STORE_ORDER flag.
	 */
	private ImageView ivOrderManagement;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_store);
		setTitle("我的店铺");
		showEdit("首页");
		getServiceShopInfo();
		setupView();
		addListener();
	}

	/** 初始化 **/
	private void setupView() {
		mIvMallShopLogo = (ImageView) findViewById(R.id.iv_mall_shop_logo);
		mIvGoodsManage = (ImageView) findViewById(R.id.iv_goods_manage);
		mTvMallShopTitle = (TextView) findViewById(R.id.tv_mall_shop_title);
		mTvMallShopContent = (TextView) findViewById(R.id.tv_mall_shop_content);

		mTvMallTodayIncome = (TextView) findViewById(R.id.tv_mall_today_income);
		mTvMallTodayPV = (TextView) findViewById(R.id.tv_mall_today_pv);
		mTvMallTodayBuyer = (TextView) findViewById(R.id.tv_mall_today_buyer);
		mTvMallTodayOrders = (TextView) findViewById(R.id.tv_mall_today_orders);

		mRlMallShopIdentityRegs = (RelativeLayout) findViewById(R.id.rl_mall_shop_identity_register);
        ivOrderManagement=(ImageView)  findViewById(R.id.imageView_my_store_order_management);
	}

	/** 绑定监听 **/
	public void addListener() {
		mRlMallShopIdentityRegs.setOnClickListener(this);
		mIvGoodsManage.setOnClickListener(this); // 宝贝管理
		ivOrderManagement.setOnClickListener(this);
	}

	/** 显示店铺信息 **/
	private void showShopInfo() {
		BitmapHelp.displayOnImageView(this, mIvMallShopLogo,
				MallInfo.mMyShopInfo.shops_member.pic,
				R.drawable.common_default_head, R.drawable.common_default_head);
		// Appending "" turns the numeric or null fields into text; the value in related fills the
		// page-view field.
		mTvMallTodayPV.setText(MallInfo.mMyShopInfo.related + "");
		mTvMallShopTitle.setText(MallInfo.mMyShopInfo.shops_member.title + ""); // 店铺的名称
		mTvMallShopContent
				.setText(MallInfo.mMyShopInfo.shops_member.content + ""); // 店铺的介绍
		// Income is shown with the yuan unit appended after a space.
		mTvMallTodayIncome.setText(MallInfo.mMyShopInfo.income + " 元");
		mTvMallTodayBuyer.setText(MallInfo.mMyShopInfo.buyer + "");
		mTvMallTodayOrders.setText(MallInfo.mMyShopInfo.order + "");
	}

	/** 获得店铺信息 **/
	private void getServiceShopInfo() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", LoginInfo.getToken());
		new HttpPost<GsonObjModel<MyShopInfo>>(
				UrlMgr.getJsonUrlByName("QUERY_MY_SHOP_DETAIL"),
				params, this) {

			@Override
			public void onParseSuccess(GsonObjModel<MyShopInfo> response,
					String result) {
				if ("10000".equals(response.code)) {
					// Stored in a static field, so the data outlives this activity and other code
					// can read it; it is replaced only on a "10000" reply.
					MallInfo.mMyShopInfo = response.resultCode;
					MyStoreActivity.this.showShopInfo();
				}
			}
		};
	}

	/** 点击事件 **/
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.rl_mall_shop_identity_register) { // 页面：身份认证入口
			// Launched by action name, so the manifest must declare an activity that handles this
			// exact action string.
			startActivity(new Intent(
					"com.common.mall.mystore.openstore.MallIdentityRegisterActivity"));
		} else if (v.getId() == R.id.iv_goods_manage) { // 页面：宝贝管理
			startActivity(new Intent(
					"com.common.mall.mystore.openstore.MallGoodsManageActivity"));
		} else if (v.getId() == R.id.tv_common_edit) {
			// Opens the shop's detail page with shop_id taken from the logged-in user's info.
			Intent intent = new Intent(this, MallStoreDetailActivity.class);
			intent.putExtra("shop_id", LoginInfo.mUserInfo.shop_id);
			startActivity(intent);
		} else if (R.id.imageView_my_store_order_management == v.getId()) {
			Intent intent = new Intent(
					"com.common.trade.activity.TradeMyOrderActivity");
			// The flag is added as true only here; the receiving screen reads it under
			// STORE_ORDER.
			intent.putExtra(STORE_ORDER, true);
			startActivity(intent);
			
		}
	}
}
