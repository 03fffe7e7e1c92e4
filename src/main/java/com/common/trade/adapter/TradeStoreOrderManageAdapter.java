/*
 * Lists a store's incoming orders, one order per row, with buyer name, order ID, total quantity,
 * total price and one product row per item. getView sets the action controls from the order's
 * status string and builds the product rows through addProductRow while summing price times
 * quantity. It also wires the ship button to a status-update request. On success the order is
 * removed from the list passed in and the list is redrawn.
 */
package com.common.trade.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.bean.LoginInfo;
import com.common.config.URL.UrlMgr;
import com.common.http.HttpGet;
import com.common.http.model.GsonObjModel;
import com.common.trade.R;
import com.common.trade.model.MyOrder;
import com.common.trade.model.MyOrderDetail;
import com.common.util.BitmapHelp;
import com.common.util.DlgUtil;
import com.lidroid.xutils.http.RequestParams;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TradeStoreOrderManageAdapter extends BaseAdapter {
	/**
	 * Kept by reference from the constructor, so removals here change the caller's list; null
	 * becomes an empty list.
	 */
	private List<MyOrder> myOrderList;
	private Context mContext;
	/**
	 * Sent as the status parameter when an order is marked as shipped.
	 */
	public static final String FA_HUO="fahuo";  //发货


	public TradeStoreOrderManageAdapter(Context mContext, List<MyOrder> myOrderList) {
		if (myOrderList == null) {
			this.myOrderList = new ArrayList<MyOrder>();
		} else {
			this.myOrderList = myOrderList;
		}
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return myOrderList.size();
	}

	@Override
	public MyOrder getItem(int position) {
		return myOrderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView( final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		// Views are looked up only when a new row is inflated; a recycled row reuses its holder
		// from the tag.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = View.inflate(mContext, R.layout.item_trade_store_order_adapter, null);
			viewHolder.tvUserName = (TextView) view.findViewById(R.id.tv_item_trade_store_order_username);
			viewHolder.tvOrderNumber =(TextView) view.findViewById(R.id.tv_item_trade_store_order_number);
			viewHolder.tvOrderCount = (TextView) view.findViewById(R.id.tv_item_trade_store_order_count);
			viewHolder.tvOrderPrice = (TextView)view.findViewById(R.id.tv_item_trade_store_order_price);
			viewHolder.tvClose = (TextView)view.findViewById(R.id.tv_item_trade_store_order_yiwancheng_close);
			viewHolder.ivFaHuo = (ImageView) view.findViewById(R.id.imageView_item_trade_sotre_order_fahuo);
			viewHolder.ivCuiFu = (ImageView) view.findViewById(R.id.imageView_item_trade_sotre_order_cuifu);
			viewHolder.linearProducts = (LinearLayout) view.findViewById(R.id.linearLayout_item_store_order_products);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		final MyOrder order = getItem(position);
		List<MyOrderDetail> orderDetailList = order.order_item;

		String orderStatus = order.status;
		// Only status "1" shows the ship button; a shipped order ("2") has nothing left to ship.
		// Everything is hidden first, so a recycled view keeps no button an earlier row turned on.
		viewHolder.ivCuiFu.setVisibility(View.GONE);
		viewHolder.ivFaHuo.setVisibility(View.GONE);
		viewHolder.tvClose.setVisibility(View.GONE);
		if ("0".equals(orderStatus)) { //待付款
			viewHolder.ivCuiFu.setVisibility(View.VISIBLE);
		} else if ("1".equals(orderStatus)) { //待发货
			viewHolder.ivFaHuo.setVisibility(View.VISIBLE);
		} else if ("2".equals(orderStatus)) { //待收货
			viewHolder.ivFaHuo.setVisibility(View.GONE);
		} else if ("3".equals(orderStatus)) { //已完成
			viewHolder.tvClose.setVisibility(View.VISIBLE);
		}

		// The total is computed here from unit price times quantity for each item, e.g. 2 × 3.5
		// plus 1 × 4 gives 11, shown as "11"; no server total is read.
		float orderPrice =0;
		int orderCount =0;
		int i;

		// 商品List
		viewHolder.linearProducts.removeAllViews();
		// The product container is emptied first because a recycled view still holds the previous
		// order's product rows.
		for ( i = 0; i < orderDetailList.size(); i++) {
			MyOrderDetail orderDetail = orderDetailList.get(i);
			//获取：商品数量和单价
			float price = orderDetail.price; //单个
			int count = orderDetail.quantity;	//数量					
			float nowPrice= price * count; //总价

			orderCount += count;					
			/**订单总金额*/
			orderPrice += nowPrice;					
			String orderTitle = orderDetail.title;	 //商品标题					
			String orderContent = orderDetail.content; //商品详情
			String img = orderDetail.img; //商品图片

			addProductRow(viewHolder.linearProducts, price,count, orderTitle,  orderContent, img);
		}

		// The total shows up to two decimals, so 7.5 shows as "7.5" and 19.99 as "19.99".
		DecimalFormat decimalFormat = new DecimalFormat("0.##");
		final String strOrderPriece = decimalFormat.format(orderPrice);

		viewHolder.tvUserName.setText(order.userName);
		viewHolder.tvOrderNumber.setText(order.order_id);
		viewHolder.tvOrderCount.setText(String.valueOf(orderCount));
		viewHolder.tvOrderPrice.setText(strOrderPriece); 
		//发货:变成"等待收货中"
		viewHolder.ivFaHuo.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {

				// Sends the token, this order's ID and status "fahuo" as a GET query.
				RequestParams params=new RequestParams();
				params.addQueryStringParameter("token", LoginInfo.getToken());
				params.addQueryStringParameter("orderId", order.order_id);
				params.addQueryStringParameter("status", FA_HUO);

				new HttpGet<GsonObjModel<String>>(UrlMgr.getJsonUrlByName(
						"ORDER_UPDATE_STATUS"), params, mContext) {

					@Override
					public void onParseSuccess(GsonObjModel<String> response,
							String result) {

						// Code "20000" shows a failure toast; "10000" with any other resultCode,
						// and any other code, show nothing.
						if ("10000".equals(response.code)) {
							if ("success".equals(response.resultCode)) {

								// On success the order leaves this list, since it no longer fits
								// the view. The order itself is removed, not the position captured
								// at bind time, which an earlier removal may have shifted.
								myOrderList.remove(order);
								notifyDataSetChanged();
								DlgUtil.showToastMessage(mContext,"更新状态成功");
							}									

						} else if ("20000".equals(response.code)) {
							DlgUtil.showToastMessage(mContext, "更新状态失败");
						}
					}	

				};
			}
		});

		//外层条目
		return view;
	}

	/**添加子条目*/
	private void addProductRow(LinearLayout linearProducts,float price, 
			int count, String orderTitle, String orderContent, String img) {
		// Inflates one new product row per item and appends it; the price is prefixed with ￥ and
		// drops trailing zeros, e.g. 3.50 shows as "￥3.5".
		View view = View.inflate(mContext, R.layout.item_trade_confirm_product_order, null);
		TextView tvProductName = (TextView) view.findViewById(R.id.tv_item_trade_confirm_product_name);
		TextView tvProductContent = (TextView) view.findViewById(R.id.tv_item_trade_confirm_product_content);
		ImageView ivProductPic = (ImageView) view.findViewById(R.id.imageView_item_trade_confirm_product_order);
		TextView  tvProductPrice = (TextView) view.findViewById(R.id.tv_item_trade_confirm_product_price);
		TextView tvProductCount = (TextView) view.findViewById(R.id.tv_item_trade_confirm_product_number);

		DecimalFormat decimalFormat = new DecimalFormat("0.##");
		final String strPrice = decimalFormat.format(price);

		tvProductName.setText(orderTitle);
		tvProductPrice.setText("￥"+strPrice);
		tvProductCount.setText("X "+count);
		tvProductContent.setText(orderContent);

		// Passes the no-picture drawable first and the loading drawable second when loading the
		// product image.
		BitmapHelp.displayOnImageView(mContext, ivProductPic,
				img, R.drawable.ic_no_big_pic,R.drawable.common_loading_pic);

		linearProducts.addView(view);

	}


	/**
	 * Holds the order row's views, looked up once when the row layout is inflated.
	 */
	class ViewHolder{
		private TextView tvUserName;//用户名称
		private TextView tvOrderNumber;	  //订单号
		private TextView tvOrderCount;	  //数量
		private TextView tvOrderPrice;//订单价格
		private TextView tvClose;

		/** 发货 催付 */
		private ImageView ivFaHuo,ivCuiFu;

		private LinearLayout linearProducts;


	}	


}
