/*
 * Shows one order's details, fetched from the server by the id in the launching intent's "order"
 * extra. onCreate calls initview, which checks the id, starts the ORDER_DETAIL POST through
 * initdata and binds the views. When the reply has code "10000", setData fills those views from
 * the OrderDetail. Tapping the product image calls getpodtinfo, which loads the product by its
 * item id, opens the product detail activity and closes this screen.
 */
package com.common.trade.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.bean.LoginInfo;
import com.common.config.URL.UrlMgr;
import com.common.http.HttpGet;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.model.json.ProductEntity;
import com.common.trade.R;
import com.common.trade.model.OrderDetail;
import com.common.util.BitmapHelp;
import com.common.view.BaseActivity;
import com.lidroid.xutils.http.RequestParams;

public class New_OrderDetail extends BaseActivity {

	/**
	 * Order id read from the intent. It is sent as "orderId" in the detail request, so it must be
	 * set before initdata runs.
	 */
	private String orderid = "";
	private TextView pdt_order_id;
	private ImageView pdt_image;
	private TextView pdt_title;
	private TextView pdt_add_time;
	private TextView pdt_quantity;
	private TextView address;
	private TextView pdt_sumprice;
	private TextView pdt_status;
	private TextView pdt_back;

	/**
	 * Reward figures, each shown with a "+" prefix, inside a block that setData makes visible.
	 */
	private TextView credit_quota;
	private TextView promote;
	private TextView score;
	private TextView yongj_quota;
	private LinearLayout ll_fanli;
	private LinearLayout fmlayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		initview();
		setTitle("订单详情");
	}

	private void initview() {
		// If the id is empty or null, only a toast is shown: no request is made and the view
		// fields stay null.
		orderid = getIntent().getExtras().getString("order");
		if ("".equals(orderid)|| orderid == null ){
			Toast.makeText(this, "详情获取失败", Toast.LENGTH_SHORT).show();
		}else{
			initdata();
			pdt_order_id = (TextView) findViewById(R.id.pdt_order_id);
			pdt_image = (ImageView) findViewById(R.id.pdt_image);
			pdt_title = (TextView) findViewById(R.id.pdt_title);
			pdt_add_time = (TextView) findViewById(R.id.pdt_add_time);
			pdt_quantity = (TextView) findViewById(R.id.pdt_quantity);
			address = (TextView) findViewById(R.id.address);
			pdt_sumprice = (TextView) findViewById(R.id.pdt_sumprice);
			pdt_status = (TextView) findViewById(R.id.pdt_status);
			pdt_back = (TextView) findViewById(R.id.pdt_back);
			
			credit_quota = (TextView) findViewById(R.id.credit_quota);
			promote = (TextView) findViewById(R.id.promote);
			score = (TextView) findViewById(R.id.score);
			yongj_quota = (TextView) findViewById(R.id.yongj_quota);
			ll_fanli = (LinearLayout) findViewById(R.id.ll_fanli);
			fmlayout = (LinearLayout) findViewById(R.id.fmlayout);
		}
		

	}

	private void initdata() {
		RequestParams params = new RequestParams();
		// The request carries the login token and the order id as POST body fields.
		params.addBodyParameter("token", LoginInfo.getToken());
		params.addBodyParameter("orderId", orderid);
		new HttpPost<GsonObjModel<OrderDetail>>(UrlMgr.getJsonUrlByName("ORDER_DETAIL"), params, this) {
			@Override
			public void onParseSuccess(GsonObjModel<OrderDetail> response, String result) {
				// Code "10000" is the only reply treated as success; any other code shows the
				// server's message and leaves the screen unfilled.
				if ("10000".equals(response.code)) {
					New_OrderDetail.this.setData(response.resultCode);
				} else {
					Toast.makeText(New_OrderDetail.this, response.message, Toast.LENGTH_SHORT).show();
				}
			}
		};
	}

	protected void setData(final OrderDetail data) {
		pdt_order_id.setText(data.order_id);
		// With no image URL, the image keeps its layout defaults and gets no click handler, so the
		// product page cannot be opened from here.
		if ("".equals(data.img) || data.img == null) {

		} else {
			WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics outMetrics = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(outMetrics);
			int width = outMetrics.widthPixels;
			// Reserves a 16:9 area across the full screen width. With integer division, a
			// 1080-pixel-wide screen gives 1080/16 = 67, then 67 * 9 = 603 pixels.
			fmlayout.setMinimumHeight(width/16 * 9);
			pdt_image.setScaleType(ImageView.ScaleType.FIT_XY);
			BitmapHelp.displayOnImageView(this, pdt_image, data.img, R.drawable.default_ptr_rotate, R.drawable.default_ptr_rotate);
			pdt_image.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					getpodtinfo(data.itemid);
				}
			});
		}
		pdt_title.setText(data.title);
		// add_time is a string of epoch seconds, which TimeUtils.getTime turns into "yyyy/MM/dd
		// HH:mm:ss".
		pdt_add_time.setText(TimeUtils.getTime(data.add_time));
		pdt_quantity.setText(data.quantity);
		Spanned text =  Html.fromHtml("<h6>收货地址:"+data.address+"</h6></br><h6>收货人:"+data.address_name+"</h6></br><h6>联系方式"+data.address_mobile+"</h6>");
		address.setText(text);
		
		pdt_sumprice.setText(data.order_sumprice);
		// Only "1" and "0" are mapped; any other value leaves the layout's default text.
		if ("1".equals(data.back)) {
			pdt_back.setText("已返利");
		} else if ("0".equals(data.back)) {
			pdt_back.setText("未返利");
		}
		// Only statuses "1" and "3" get text; other codes keep whatever the view already shows.
		if ("1".equals(data.status)) {
			pdt_status.setText("未发货");
		} else if("3".equals(data.status)){
			pdt_status.setText("已完成");
		}
		ll_fanli.setVisibility(View.VISIBLE);
		credit_quota.setText("+"+data.info.credit_quota);
		promote.setText("+"+data.info.promote);
		score.setText("+"+data.info.score);
		yongj_quota.setText("+"+data.info.yongj_quota);
	}

	protected void getpodtinfo(String itemid) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("id", itemid);
		new HttpGet<GsonObjModel<ProductEntity>>(UrlMgr.getJsonUrlByName("PRODUCT_DETAIL"), params, this) {
			@Override
			public void onParseSuccess(GsonObjModel<ProductEntity> response, String result) {
				if ("10000".equals(response.code)) {
					// Opens the product page through an implicit intent action, passing the
					// ProductEntity as the "Product" extra, then finishes so that Back does not
					// come back to this order. A reply without code "10000" does nothing.
					Intent ins = new Intent("com.common.mall.MallProductDetailActivity");
					ins.putExtra("Product", response.resultCode);
					New_OrderDetail.this.startActivity(ins);
					New_OrderDetail.this.finish();
				}
			}
		};
	}
}
