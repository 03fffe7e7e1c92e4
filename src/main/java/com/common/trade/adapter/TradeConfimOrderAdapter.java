/*
 * Shows one row per Shop on an order-confirmation screen. Each row has the shop title, a nested
 * list of product rows added to a LinearLayout, and that shop's total quantity and total price.
 * Both totals are worked out while binding, by summing nowPrice × p_count over the shop's
 * products. A null list given to the constructor is replaced by an empty one, so getCount then
 * returns 0 instead of failing.
 */
package com.common.trade.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.model.json.Shop;
import com.common.model.json.TradeProductEntity;
import com.common.trade.R;
import com.common.util.BitmapHelp;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TradeConfimOrderAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * 购物车信息
	 */
	private List<Shop> mShopLists;

	public TradeConfimOrderAdapter(Context mContext, List<Shop> mShopLists) {
		super();
		// A null list becomes an empty ArrayList, so getCount and getItem never see null.
		if (mShopLists == null) {
			this.mShopLists = new ArrayList<Shop>();
		} else {
			this.mShopLists = mShopLists;
		}
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return mShopLists.size();
	}

	@Override
	public Shop getItem(int position) {
		return mShopLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_trade_confirm_order_adapter, null);
			viewHolder.tvConfirmName = (TextView) convertView.findViewById(R.id.tv_item_trade_confirm_order_name);
			viewHolder.tvConfirmCount = (TextView) convertView.findViewById(R.id.tv_item_trade_confirm_order_count);
			viewHolder.tvConfirmPrice = (TextView) convertView.findViewById(R.id.tv_item_trade_confirm_order_price);
			viewHolder.linearProducts = (LinearLayout) convertView
					.findViewById(R.id.linearlayout_item_trade_confirm_order_products);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Shop myShop = getItem(position);
		viewHolder.tvConfirmName.setText(myShop.title);
		List<TradeProductEntity> productLists = myShop.getMyProductList();
		float productPrice = 0.00f;
		int productCount = 0;
		// Recycled rows still hold the previous shop's product views, and without this clear each
		// bind would add more rows to them.
		viewHolder.linearProducts.removeAllViews();
		for (int i = 0; i < productLists.size(); i++) {
			final TradeProductEntity product = productLists.get(i);
			final String price = product.getNowPrice();
			int count = product.getP_count();
			final String name = product.getProduct_title();
			final String content = product.getContent();
			// A price that is not numeric makes parseFloat throw NumberFormatException; for
			// example "12.5" with count 2 adds 25.0.
			float newPrice = Float.parseFloat(price) * count;
			productPrice += newPrice;
			productCount += count;
			addNewRow(viewHolder.linearProducts, price, count, name, content, product);

		}
		// The pattern "0" drops the decimals, so products 12.5×2 and 3.2×1 give 28.2, which shows
		// as "28", while each product row shows its raw price string.
		DecimalFormat df = new DecimalFormat("0");
		String strProductPrice = df.format(productPrice);
		viewHolder.tvConfirmCount.setText(String.valueOf(productCount));
		viewHolder.tvConfirmPrice.setText(strProductPrice + "");
		return convertView;
	}

	/**
	 * 商品信息的布局
	 */
	private void addNewRow(LinearLayout linearProducts, String price, int count, String name, String content,
			TradeProductEntity mTradeProductEntity) {
		// A fresh product view is inflated for every product on every bind, because inner rows are
		// never recycled.
		View view = View.inflate(mContext, R.layout.item_trade_confirm_product_order, null);
		TextView tvName = (TextView) view.findViewById(R.id.tv_item_trade_confirm_product_name);
		TextView tvContent = (TextView) view.findViewById(R.id.tv_item_trade_confirm_product_content);
		TextView tvCount = (TextView) view.findViewById(R.id.tv_item_trade_confirm_product_number);
		TextView tvPrice = (TextView) view.findViewById(R.id.tv_item_trade_confirm_product_price);
		ImageView imageProductPic = (ImageView) view.findViewById(R.id.imageView_item_trade_confirm_product_order);
		tvName.setText(name);
		tvContent.setText(content);
		// The count shows as, for example, "X 2".
		tvCount.setText("X " + count);
		tvPrice.setText("" + price);
		linearProducts.addView(view);
		// The image is requested after the row is attached, passing the product's pic and two
		// drawable resources to BitmapHelp.
		BitmapHelp.displayOnImageView(mContext, imageProductPic, mTradeProductEntity.getPic(),
				R.drawable.common_loading_pic, R.drawable.ic_no_big_pic);

	}

	/**
	 * Holds the shop-level widgets; product rows are not cached here because they are rebuilt on
	 * each bind.
	 */
	class ViewHolder {
		private TextView tvConfirmName;
		private TextView tvConfirmCount;
		private TextView tvConfirmPrice;
		private LinearLayout linearProducts;
	}

}
