/*
 * Lists every product in the shopping cart as one flat list. The cart arrives as a serialized
 * ShopList in an intent extra, its shops' products are merged in setupView and handed to
 * ProductListAdapter, and setViewValue fills each row's picture, name, price and count.
 */
package com.common.trade.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.bean.UIContext;
import com.common.ctrl.adapter.MySimpleAdaper;
import com.common.ctrl.pulltorefresh.PullToRefreshListView;
import com.common.model.json.Shop;
import com.common.model.json.ShopList;
import com.common.model.json.TradeProductEntity;
import com.common.trade.R;
import com.common.util.BitmapHelp;
import com.common.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ProductListAty extends BaseActivity {

	private PullToRefreshListView mListView;
	private ProductListAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(UIContext.getCurLayoutID(R.layout.common_mgr_list));
		setupView();
	}

	private void setupView() {
		setTitle("商品清单");
		// Hides the add-menu area of the shared list layout, because this screen only displays
		// items.
		findViewById(R.id.rela_addmenu).setVisibility(View.GONE);

		mListView = (PullToRefreshListView) findViewById(R.id.lsv_common);
		mAdapter = new ProductListAdapter(this);

		List<TradeProductEntity> newDataSrc = new ArrayList<TradeProductEntity>();

		Intent intent = getIntent();
		if (intent != null) {
			// Assumes the launching intent carries the ShopList extra. Without it, mShopList is
			// null when getAll is called.
			ShopList mShopList = (ShopList) getIntent().getSerializableExtra("www.weiwei.CART_DATA");
			List<Shop> mShops = mShopList.getAll();
			for (int i = 0; i < mShops.size(); i++) {
				// Flattens the products of every shop into one list, keeping shop order and then
				// item order.
				for (int j = 0; j < mShops.get(i).getMyProductList().size(); j++)
					newDataSrc.add(mShops.get(i).getMyProductList().get(j));
			}
		}
		// The adapter is attached first and then given the merged list. An intent with no cart
		// data gives an empty list.
		mListView.setAdapter(mAdapter);
		mAdapter.refreshDataSource(newDataSrc);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			break;
		default:
			break;
		}
	}

	/**
	 * Binds one TradeProductEntity to the child views of an item_products_list row, choosing what
	 * to set by each view's id.
	 */
	class ProductListAdapter extends MySimpleAdaper<TradeProductEntity> {

		public ProductListAdapter(Context context) {
			super(context, R.layout.item_products_list);
		}

		@Override
		public boolean setViewValue(View v, TradeProductEntity dataSet, int i) {

			if (v.getId() == R.id.imageView_item_trade_shopping_product_pic) {
				// The picture is loaded from local storage, not from a URL.
				BitmapHelp.displayLocalImg(ProductListAty.this, (ImageView) v, dataSet.getPic());

			} else if (v.getId() == R.id.tv_item_trade_shopping_product_name) {
				((TextView) v).setText(dataSet.getProduct_title());
			} else if (v.getId() == R.id.tv_item_trade_shopping_product_price) {
				((TextView) v).setText(dataSet.getNowPrice() + "/" + dataSet.getWeight() + "g");
			} else if (v.getId() == R.id.tv_item_trade_shopping_products_number) {
				((TextView) v).setText("x" + dataSet.getP_count());
			} else if (v.getId() == R.id.tv_item_trade_shopping_products_number) {
				((TextView) v).setText("x" + dataSet.getP_count() + " ");
			}

			// Returns true for every view, including ids that match no branch above.
			return true;
		}
	}
}
