/*
 * Shows a buyer's orders as a list where each row is a group of shop orders, and runs the pay,
 * cancel, delete, confirm-receipt, detail and comment actions from that row. getView totals the
 * group's item count, price, freight and coupons. It then adds one shop row per order through
 * addGroupRow, which adds one product row per item through addchildRow. The list of groups is
 * shared with the caller and changed in place by the network callbacks of cancelOrder and confirm
 * receipt, each followed by notifyDataSetChanged. Pay and cancel requests cover the whole group as
 * a comma-joined list of order IDs.
 */
package com.common.trade.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.common.bean.LoginInfo;
import com.common.config.URL.UrlMgr;
import com.common.http.HttpGet;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.pay.PayUtils;
import com.common.trade.R;
import com.common.trade.activity.DiscussActivity;
import com.common.trade.activity.TradeStoreOrderDeatilActivity;
import com.common.trade.model.MyOrder;
import com.common.trade.model.MyOrderDetail;
import com.common.trade.view.MyCustomDialog;
import com.common.trade.view.MyPayDialog;
import com.common.util.BitmapHelp;
import com.common.util.DlgUtil;
import com.lidroid.xutils.http.RequestParams;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单Adapter
 *
 */
public class TradeMyOrderAdapter extends BaseAdapter {

	/**
	 * Each inner list is one row. A null list passed to the constructor becomes an empty one, so
	 * getCount returns 0 instead of failing. The caller's list is kept by reference, so removals
	 * made here show in it too.
	 */
	private List<List<MyOrder>> list ;
	private Activity mContext;
	/**
	 * Passed on only to PayUtils.ZhiFuBaoPay when that payment option is chosen in the pay dialog.
	 */
	private Handler mHandler;
	public static final String TAG = "TradeMyOrderAdapter";

	/**
	 * Intent extra keys for the order detail screen: the first carries the boolean true, and the
	 * second carries the MyOrder of the tapped shop row.
	 */
	public static final String MY_ORDER_ADAPTER="www.weiwei.MY_ORDER_ADAPTER";
	public static final String MY_ORDER_ENTITY="www.weiwei.MY_ORDER_ENTITY";

	public static final String SHOU_HUO="shouhuo";  //收货

	public TradeMyOrderAdapter(Activity context,List<List<MyOrder>> list,Handler mHandler) {
		super();
		if (list == null) {
			this.list = new ArrayList<List<MyOrder>>();
		} else {
			this.list = list;
		}
		this.mContext = context;

		this.mHandler = mHandler;

	}

	public int getCount() {
		return list.size();
	}

	/**
	 * Returns the whole group for a row, not one order; the pay dialog and cancelOrder fetch the
	 * group again through this method by the position captured at bind time.
	 */
	public List<MyOrder> getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	//复用布局
	public View getView( final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// The lookups run only for a new view; a recycled view brings its holder back through the
		// tag, so every visibility and text below is set again on each call.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView= View.inflate(mContext, R.layout.item_trade_order_adapter, null);
			viewHolder.linearShop = (LinearLayout) convertView.findViewById(R.id.linearLayout_item_trade_order_adapter_shop);
			viewHolder.tvSumCount = (TextView) convertView.findViewById(R.id.tv_item_trade_order_adapter_count);
			viewHolder.tvSumPrice = (TextView) convertView.findViewById(R.id.tv_item_trade_order_adapter_price);
			viewHolder.tvFreight= (TextView) convertView.findViewById(R.id.tv_item_trade_order_adapter_freight);
			viewHolder.ivCancel = (ImageView) convertView.findViewById(R.id.iv_item_trade_order_adapter_cancel);
			viewHolder.ivPay = (ImageView) convertView.findViewById(R.id.iv_item_trade_order_adapter_pay);
			viewHolder.ivDelete = (ImageView) convertView.findViewById(R.id.iv_item_trade_order_adapter_delete);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		//清空上次的布局
		viewHolder.linearShop.removeAllViews();

		//"我的订单"的Item的Adapter					
		//subList：同一个下订单时间的List<MyOrder>
		//MyOrder：一个商家的订单
		int sumCount = 0,status = -1;
		// freightPrice holds the sum of the express charges of all the shops in the group.
		float sumPrice = 0.0f,freightPrice = 0.0f,couponPrice = 0.0f;

		final List<MyOrder> orderList = getItem(position);
		// status is overwritten on each pass, so the buttons below follow the last order in the
		// group; an empty group leaves it at -1 and shows no button.
		for (int i = 0; i < orderList.size(); i++) {
			//获取到不同商家的订单信息
			final MyOrder order = orderList.get(i);
			// A status that is not a whole number throws NumberFormatException here and the row is
			// not bound.
			status = Integer.parseInt(order.status);

			//获取邮费
			freightPrice += order.express;
			//获取优惠价格
			couponPrice += order.coupons_money;

			final List<MyOrderDetail> orderDetailList = order.order_item;
			final String shopTitle = order.shops_name;

			//group条目
			addGroupRow(viewHolder.linearShop,shopTitle,order,position,orderList);

			//child条目											
			for (int j = 0; j < orderDetailList.size(); j++) {
				MyOrderDetail orderDetail = orderDetailList.get(j);
				// Quantities add up across every shop in the group, e.g. one shop with items of 2
				// and 1 plus another with 3 gives 6.
				int count = orderDetail.quantity;
				sumCount += count;

			}
			// The group price adds each shop's order_sumPrice rather than the product rows, and
			// that string must parse as a float; 12.5 and 7.5 add to 20, which the format below
			// shows as "20".
			sumPrice += Float.parseFloat(order.order_sumPrice);			
		}	

		//添加进度显示
		viewHolder.ivPay.setVisibility(View.GONE);
		// All three buttons are hidden first because the view may be recycled; then status 0 shows
		// pay and cancel, 1 only cancel, 3 only delete, and 2 or any other value none.
		viewHolder.ivCancel.setVisibility(View.GONE);
		viewHolder.ivDelete.setVisibility(View.GONE);
		if (0 == status) {
			viewHolder.ivPay.setVisibility(View.VISIBLE);//待付款
			viewHolder.ivCancel.setVisibility(View.VISIBLE);
		}else if(1 == status){
			viewHolder.ivCancel.setVisibility(View.VISIBLE);
		}else if(3 == status){
			viewHolder.ivDelete.setVisibility(View.VISIBLE);
		}

		//订单总金额
		DecimalFormat decimalFormat = new DecimalFormat("0.##");
		// The formatted total is also shown in the pay dialog's message, so both show the same
		// figure.
		final String orderSumPrice = decimalFormat.
				format(sumPrice);

		viewHolder.tvSumPrice.setText(orderSumPrice);

		viewHolder.tvSumCount.setText(String.valueOf(sumCount));
		//"邮费0-优惠xxx"
		if (couponPrice != 0.0f) {
			// Concatenating floats keeps at least one decimal, so freight 10 with coupons 5 reads
			// "10.0-优惠5.0", while the total above drops trailing zeros.
			viewHolder.tvFreight.setText(String.valueOf(freightPrice) + "-优惠" + couponPrice);
		}else{
			viewHolder.tvFreight.setText(String.valueOf(freightPrice));
		}


		//取消订单
		viewHolder.ivCancel.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				final MyCustomDialog mCustomDialog = new MyCustomDialog(mContext,"友情提示", "您确定 删除订单 吗?", "确定", "取消");
				mCustomDialog.show();
				mCustomDialog.setOnCustomDialogListener(new MyCustomDialog.OnCustomDialogListener() {

					@Override
					public void confirm() {
						mCustomDialog.dismiss();
						// Both the cancel and the delete button end up here, so either sends the
						// same request for the whole group.
						cancelOrder(position);
					}

					@Override
					public void cancel() {
						mCustomDialog.dismiss();

					}
				});
			}


		});

		//删除订单
		viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				final MyCustomDialog mCustomDialog = new MyCustomDialog(mContext
						,"友情提示", "您确定 删除订单 吗?", "确定", "取消");
				mCustomDialog.show();
				mCustomDialog.setOnCustomDialogListener(new MyCustomDialog.OnCustomDialogListener() {

					@Override
					public void confirm() {
						mCustomDialog.dismiss();
						cancelOrder(position);
					}

					@Override
					public void cancel() {
						mCustomDialog.dismiss();

					}
				});


			}
		});

		//支付订单
		viewHolder.ivPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/**获取订单编号:需要从list中获取 order_id的值*/

				final MyPayDialog mCustomDialog = new MyPayDialog(mContext, "友情提示","您需要支付: "+orderSumPrice+"元", "支付", "取消");
				mCustomDialog.show();
				mCustomDialog.setOnCustomDialogListener(new MyPayDialog.OnPayDialogListener(){

					@Override
					public void confirm() {
						mCustomDialog.dismiss();
						// The radio buttons are read from the dialog after dismiss and tested in
						// the order A, D, C; when none is checked no payment starts.
						RadioButton cb =(RadioButton) mCustomDialog.findViewById(R.id.rb_pay_onlineA);
						RadioButton cbc =(RadioButton) mCustomDialog.findViewById(R.id.rb_pay_onlineC);
						RadioButton cbd =(RadioButton) mCustomDialog.findViewById(R.id.rb_pay_onlineD);

						//同一下单时间的订单列表
						final List<MyOrder> orders = getItem(position);
						// Joins the group's IDs with commas, e.g. IDs 12 and 15 give "12,15"; the
						// trailing comma is cut only when present, so an empty group sends an
						// empty string.
						String orderID = "";
						for (int i = 0; i < orders.size(); i++) {
							orderID +=orders.get(i).order_id;
							orderID +=",";
						}
						if (orderID.endsWith(",")) {
							orderID = orderID.substring(0, orderID.length()-1);
						}

						if (cb.isChecked()) {

							//支付宝支付
							PayUtils.ZhiFuBaoPay(mContext,mHandler,LoginInfo.getToken(), orderID);
							Log.e("orderID", orderID);
						} else if (cbd.isChecked()) {
							//账户余额支付
							payByRecharge(orderID);
						}else if (cbc.isChecked()) {

							//银联支付
							PayUtils.YinLianPay(mContext, LoginInfo.getToken(), orderID);
						}

					}

					/**账户余额支付*/	
					private void payByRecharge(String orderID) {
						// Posts the token and the comma-joined IDs; only code "10000" shows the
						// server's message, and other codes show nothing.
						RequestParams params = new RequestParams();
						params.addBodyParameter("token", LoginInfo.getToken());
						params.addBodyParameter("order_id", orderID);
						//同一批订单的orderid 以逗号形式传递给后端

						new HttpPost<GsonObjModel<String>>(UrlMgr.getJsonUrlByName("PAY_BY_RECHARGE"), params, mContext) {

							@Override
							public void onParseSuccess(GsonObjModel<String> response,String result) {							
								if ("10000".equals(response.code)) {
									Toast.makeText(mContext, response.message+"", Toast.LENGTH_SHORT).show();
								}
							}		
						};
					}

					@Override
					public void cancel() {
						mCustomDialog.dismiss();

					}
				});
			}		
		});

		//返回包含当前视图的视图
		return convertView;	
	}

	/** 取消 删除订单*/
	private void cancelOrder(final int position) {
		String orderId ="";
		final List<MyOrder> orderList = getItem(position);
		for (int i = 0; i < orderList.size(); i++) {
			MyOrder order =  orderList.get(i);
			orderId += order.order_id ;
			orderId +=",";
		}
		// Groups are never empty here (confirming receipt of a group's last order removes the
		// group), so orderId ends with a comma that substring drops.
		String nowOrderId = orderId.substring(0, orderId.length()-1);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", LoginInfo.getToken());
		// The IDs go out as the query parameter "order", while the balance payment posts them as
		// "order_id".
		params.addQueryStringParameter("order", nowOrderId);

		//测试
		Log.i(TAG, "&orderId="+nowOrderId);
		new HttpGet<GsonObjModel<String>>(UrlMgr.getJsonUrlByName("ORDER_DELETE"), params, mContext) {

			@Override
			public void onParseSuccess(GsonObjModel<String> response,
					String result) {
				// Only code "10000" is handled; within it "success" drops the group and "false"
				// shows a failure toast, and any other reply leaves the list unchanged.
				if ("10000".equals(response.code)) {

					if ("success".equals(response.resultCode)) {
						// The group itself is removed, not the position captured when the row was
						// bound, as the list may have changed before this reply arrives.
						list.remove(orderList);

						//列表为空时提示
						if (list == null || list.isEmpty()) {
							DlgUtil.showToast(mContext, R.string.trade_order_null);
						}							
						// Redraws after the removal so the row disappears.
						notifyDataSetChanged();		
					} else if ("false".equals(response.resultCode)){
						DlgUtil.showToastMessage(mContext, "删除失败");
					}								
				}

			}

		};
	}



	/** 增加组条目*/
	private void addGroupRow(LinearLayout linearShop, 
			String shopTitle, final MyOrder order,final int position, final List<MyOrder> orderList) {
		//每一个商店的name
		final List<MyOrderDetail> orderDetailList = order.order_item;
		// A fresh shop row is inflated on every bind, so its confirm button starts with the
		// layout's own visibility and only flag 2 turns it on. The status text uses getFlag(), not
		// the parsed status above; flags outside 0 to 3 keep the layout's text.
		View view = View.inflate(mContext,R.layout.item_trade_order_shop,null);
		TextView tvShopName = (TextView) view.findViewById(R.id.tv_item_trade_order_shop_name);
		TextView tvShopStatus = (TextView) view.findViewById(R.id.tv_item_trade_order_shop_flag);
		ImageView ivQueRenShouHuo = (ImageView) view.findViewById(R.id.iv_item_trade_order_shop_querenshouhuo);
		LinearLayout linearProduct = (LinearLayout) view.findViewById(R.id.linearLayout_item_trade_order_shop_insert_product);

		tvShopName.setText(shopTitle);


		if (0 == order.getFlag()) { //待付款
			tvShopStatus.setText("待付款");
		} else if(1 == order.getFlag()) {  //待发货
			tvShopStatus.setText("待发货");
		} else if(2 == order.getFlag()) {  //待收货
			tvShopStatus.setText("待收货");	
			ivQueRenShouHuo.setVisibility(View.VISIBLE);

		} else if(3 == order.getFlag()) {  //已完成
			tvShopStatus.setText("已完成");	
		}

		/** 为group条目增加一个item*/
		linearShop.addView(view);

		//确认收货
		ivQueRenShouHuo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				RequestParams params = new RequestParams();
				params.addBodyParameter("token", LoginInfo.getToken());

				//订单ID	
				params.addBodyParameter("orderId", order.order_id);
				new HttpPost<GsonObjModel<String>>(UrlMgr.
						getJsonUrlByName("MY_ORDER_OVER"), params, mContext) {

					@Override
					public void onParseSuccess(
							GsonObjModel<String> response, String result) {
						if ("10000".equals(response.code)) {
							if ("success".equals(response.resultCode)) {
								// This shop's order leaves its group, and a group left empty
								// leaves the list, so the empty-list toast shows once no order is
								// left.
								orderList.remove(order);
								if (orderList.isEmpty()) {
									list.remove(orderList);
								}
								notifyDataSetChanged();
								if (list == null || list.isEmpty()) {
									DlgUtil.showToast(mContext, R.string.trade_order_null);
								}
							}									

						} else if ("20000".equals(response.code)) {
							DlgUtil.showToastMessage(mContext, "更新状态失败");
						}
					}	

				};
			}
		});

		//给linearShop的childView添加点击事件
		for (int i = 0; i < linearShop.getChildCount(); i++) {
			// Right after this row is added, linearShop holds one row for each of orders 0 to i of
			// the group in order, so child i maps to orderList.get(i); earlier rows get their
			// listeners set again on each call.
			View childView = linearShop.getChildAt(i);

			//当前订单
			final MyOrder myOrder = orderList.get(i);
			childView.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {

					// 跳转界面到订单详情
					Intent intent = new Intent(mContext,TradeStoreOrderDeatilActivity.class);
					// The detail screen gets the boolean true under MY_ORDER_ADAPTER and this
					// shop's order under MY_ORDER_ENTITY.
					intent.putExtra(MY_ORDER_ADAPTER, true);
					intent.putExtra(MY_ORDER_ENTITY, myOrder);
					mContext.startActivity(intent);
				}
			});

		}


		// The product container is cleared before this order's items are added one row each.
		linearProduct.removeAllViews();			
		//子条目
		for (int i = 0; i < orderDetailList.size(); i++) {

			final MyOrderDetail orderDetail = orderDetailList.get(i);							
			addchildRow(linearProduct,order,orderDetail);
		}


	}
	/** 增加子条目*/
	private void addchildRow(LinearLayout linearProduct,final MyOrder order,final MyOrderDetail orderDetail) {

		View view = View.inflate(mContext, R.layout.item_trade_confirm_product_order, null);
		TextView tvProductName = (TextView) view.findViewById(R.id.tv_item_trade_confirm_product_name);
		final ImageView ivProductPic = (ImageView) view.findViewById(R.id.imageView_item_trade_confirm_product_order);
		TextView  tvProductPrice = (TextView) view.findViewById(R.id.tv_item_trade_confirm_product_price);
		TextView tvProductCount = (TextView) view.findViewById(R.id.tv_item_trade_confirm_product_number);

		final ImageView ivComment = (ImageView) view.findViewById(R.id.iv_item_trade_confirm_product_order);

		// The comment button shows only for a finished order (flag 3); the view is freshly
		// inflated, so no earlier state carries over.
		if (3 == order.getFlag()) {
			ivComment.setVisibility(View.VISIBLE);
		}

		// Each unit price shows up to two decimals for display, for example 9.5 stays "9.5".
		DecimalFormat decimalFormat = new DecimalFormat("0.##");
		// Unit prices drop trailing zeros, e.g. 8.00 shows as "8".
		final String strOrderDetailprice = decimalFormat.format(orderDetail.price);

		tvProductName.setText(orderDetail.title);
		tvProductPrice.setText(""+strOrderDetailprice);
		tvProductCount.setText("X "+orderDetail.quantity);

		//评论
		ivComment.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				//跳转到评论界面
				Intent intent = new Intent(mContext,DiscussActivity.class);
				// DiscussActivity receives the order ID, the item's oid and its title under these
				// keys.
				intent.putExtra("Order_ID", order.order_id);
				intent.putExtra("Oid", orderDetail.oid);
				intent.putExtra("Proudct_Title", orderDetail.title);
				mContext.startActivity(intent);
			}
		});


		// Shows the loading drawable while the image loads and the no-picture drawable as
		// fallback.
		BitmapHelp.displayOnImageView(mContext, ivProductPic, 
				orderDetail.img, R.drawable.common_loading_pic, R.drawable.ic_no_big_pic);

		linearProduct.addView(view);

	}

	/**
	 * Holds the row's views, looked up once when the row layout is inflated and reused while the
	 * view is recycled.
	 */
	class ViewHolder{
		private TextView tvFreight;//运费
		private TextView  tvSumCount;//总数量
		private TextView tvSumPrice;//总金额

		private LinearLayout linearShop;

		//取消、删除 删除订单
		private ImageView ivCancel,ivDelete;
		//待付款
		private ImageView ivPay;

	}

}
