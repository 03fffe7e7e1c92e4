/*
 * Shows the shopping cart as one row per shop, each with nested product sub-rows, keeps check
 * states and quantities in a shared ShopList, and sends the checked shops to
 * TradeConfirmOrderActivity. getServerData loads the cart page by page, adds each page to
 * mShopLists, and creates the single ShoppingListAdapter on the first page. Every row handler
 * changes the Shop or TradeProductEntity objects inside mShopLists, then calls
 * notifyDataSetChanged to rebuild the rows and setSumPriceAndCount to refresh the footer and the
 * select-all box. The cart closes itself when the confirmation screen returns RESULT_OK.
 */
package com.common.trade.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.bean.LoginInfo;
import com.common.config.URL.UrlMgr;
import com.common.http.HttpGet;
import com.common.http.model.GsonObjModel;
import com.common.model.json.Shop;
import com.common.model.json.ShopList;
import com.common.model.json.TradeProductEntity;
import com.common.trade.R;
import com.common.trade.view.MyCustomDialog;
import com.common.util.BitmapHelp;
import com.common.util.DlgUtil;
import com.lidroid.xutils.http.RequestParams;

import java.text.DecimalFormat;
import java.util.List;

public class TradeShoppingCartActivity extends Activity implements View.OnClickListener {
	public static final String TAG = "TradeShoppingCartActivity";
	/**
	 * Extra key under which setStartData puts the ShopList of checked shops.
	 */
	public static final String CART_DATA = "www.weiwei.CART_DATA";
	/**
	 * Request code that onActivityResult matches for the confirmation screen.
	 */
	public static final int START_ACTIVITY_CODE = 0;
	private TextView tvTotalPrice;
	private CheckBox mAllCheckBox;
	private Button btnSettle;
	private ListView mListView;
	/**
	 * Set in setupView, which onCreate runs before getServerData, because the request and the
	 * adapter both use it.
	 */
	private Context mContext;
	private ShoppingListAdapter shoppingListAdapter;
	/**
	 * Paging values sent with the cart request. A full page asks for the next one.
	 */
	private int mPageSize = 20;
	private int mCurPage = 1;
	/**
	 * The one model for the whole screen. It stays null until the first non-empty page arrives,
	 * which is why the click handlers test for null.
	 */
	private ShopList mShopLists;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_shoppingcart_list);
		setupView();
		getServerData(mCurPage, mPageSize);
	}

	private void setupView() {
		mContext = TradeShoppingCartActivity.this;
		mListView = (ListView) findViewById(R.id.listview_trade_shopping_list);
		mAllCheckBox = (CheckBox) findViewById(R.id.checkBox_trade_shoppingcart_list);
		mAllCheckBox.setOnClickListener(this);

		tvTotalPrice = (TextView) findViewById(R.id.tv_trade_shoppingcart_list_totalprice);
		btnSettle = (Button) findViewById(R.id.btn_trade_shoppingcart_list_settle);
		btnSettle.setOnClickListener(this);
		findViewById(R.id.imageView_trade_shoppingcart_list_back).setOnClickListener(this);
	}

	/**
	 * pageNum is final so the callback can tell a first page from a follow-up page.
	 */
	private void getServerData(final int pageNum, int pageSize) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", LoginInfo.getToken());
		params.addQueryStringParameter("pageNumber", String.valueOf(pageNum));
		params.addQueryStringParameter("page_size", String.valueOf(pageSize));
		Log.i(TAG, "request shopping cart list");
		new HttpGet<GsonObjModel<List<Shop>>>(UrlMgr.getJsonUrlByName("SHOPPING_CART_LIST"),
				params, mContext) {

			@Override
			public void onParseSuccess(GsonObjModel<List<Shop>> response, String result) {
				// Only replies with code "10000" are handled; any other reply leaves the screen
				// unchanged.
				if ("10000".equals(response.code)) {
					List<Shop> cartLists = response.resultCode;
					if (cartLists != null && !cartLists.isEmpty()) {
						// The adapter is created once with the first ShopList. Later pages are
						// added to it and only call notifyDataSetChanged.
						if (mShopLists == null) {
							mShopLists = new ShopList(cartLists, cartLists.size());
						} else {
							mShopLists.addAll(cartLists);
						}
						if (shoppingListAdapter == null) {
							shoppingListAdapter = new ShoppingListAdapter(mContext, mShopLists);
							mListView.setAdapter(shoppingListAdapter);
						} else {
							shoppingListAdapter.notifyDataSetChanged();
						}
						// Example with 45 items and a page size of 20: pages of 20, 20 and 5
						// arrive, the first two each request the next page (mCurPage becomes 2,
						// then 3), and the third stops.
						if (cartLists.size() == mPageSize) {
							getServerData(++mCurPage, mPageSize);
						}
					} else if (pageNum == 1) {
						DlgUtil.showToast(mContext, R.string.trade_cart_list_null);
					}
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.checkBox_trade_shoppingcart_list) {
			// shoppingListAdapter is created in the same callback that first fills mShopLists, so
			// once this check passes the adapter exists.
			if (mShopLists == null || mShopLists.getSize() == 0) {
				DlgUtil.showToast(mContext, R.string.trade_cart_list_null);
				return;
			}
			// By the time onClick runs, the click has already toggled the box, so isChecked gives
			// the new wanted state.
			if (!mAllCheckBox.isChecked()) {
				mShopLists.setCheckBoxAll(false);
				shoppingListAdapter.notifyDataSetChanged();
			} else {
				mShopLists.setCheckBoxAll(true);
				shoppingListAdapter.notifyDataSetChanged();
			}
			setSumPriceAndCount();
		}

		if (v.getId() == R.id.btn_trade_shoppingcart_list_settle) {
			if (mShopLists == null || mShopLists.getSize() == 0) {
				DlgUtil.showToast(mContext, R.string.trade_cart_list_null);
				return;
			}
			// A zero total stops checkout with its own toast, separate from the empty-cart toast.
			int totalNum = mShopLists.getSumCount();
			if (totalNum == 0) {
				DlgUtil.showToast(mContext, R.string.trade_cart_settle_null);
				return;
			}
			setStartData();
		}

		if (v.getId() == R.id.imageView_trade_shoppingcart_list_back) {
			finish();
		}
	}

	/**
	 * Only the checked shops go to confirmation, wrapped in a new ShopList of that size. The cart
	 * stays open under it until onActivityResult gets RESULT_OK.
	 */
	private void setStartData() {
		Intent intent = new Intent(mContext, TradeConfirmOrderActivity.class);
		List<Shop> startShopList = mShopLists.getAllCheck();
		ShopList shopList = new ShopList(startShopList, startShopList.size());
		intent.putExtra(CART_DATA, shopList);
		startActivityForResult(intent, START_ACTIVITY_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {

		case START_ACTIVITY_CODE:
			if (resultCode == Activity.RESULT_OK) {
				finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Refreshes the footer from mShopLists. The select-all box ends checked only if every shop
	 * reports isChecked, and with zero shops the loop never runs and the box ends checked.
	 */
	private void setSumPriceAndCount() {
		btnSettle.setText("去结算(" + mShopLists.getSumCount() + ")");
		tvTotalPrice.setText(" " + mShopLists.getSumPrice());
		boolean allSelect = true;
		for (int j = 0; j < mShopLists.getSize(); j++) {
			if (mShopLists.getItem(j).isChecked() == false) {
				allSelect = false;
			}
		}
		mAllCheckBox.setChecked(allSelect);
	}

	/**
	 * Holds the same ShopList instance as mShopLists, so addAll and remove on the outer field show
	 * up after notifyDataSetChanged.
	 */
	class ShoppingListAdapter extends BaseAdapter {
		private ShopList myShopLists;
		/**
		 * Shadows the activity's mContext. Both refer to the activity.
		 */
		private Context mContext;

		public ShoppingListAdapter(Context context, ShopList myShopLists) {
			this.myShopLists = myShopLists;
			mContext = context;
		}

		@Override
		public int getCount() {
			return myShopLists.getSize();
		}

		@Override
		public Object getItem(int position) {
			return myShopLists.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewholder;
			// Views are looked up once per inflated row and then reused through the tag when the
			// row is recycled.
			if (convertView == null) {
				viewholder = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.item_trade_shopping_adapter, null);
				viewholder.tvStoreName = (TextView) convertView
						.findViewById(R.id.tv_item_trade_shopping_store_name);
				viewholder.linearProducts = (LinearLayout) convertView
						.findViewById(R.id.tablelayout_item_trade_shopping_products);
				viewholder.cbAllSelect = (CheckBox) convertView
						.findViewById(R.id.checkBox_item_trade_shopping_adapter);
				viewholder.tvSumProducts = (TextView) convertView
						.findViewById(R.id.tv_item_trade_shopping_adapter_jianshu);
				viewholder.tvSumPrice = (TextView) convertView
						.findViewById(R.id.tv_item_trade_shopping_adapter_jiaqian);
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}
			// Reads the outer mShopLists, which is the same object as myShopLists.
			viewholder.tvSumProducts.setText(Integer.toString(mShopLists.getItem(position).getSumCount()));

		    float sumPrice = mShopLists.getItem(position).getSumPrice();
			// The pattern "0" prints no decimals, so a sum of 12.6 shows as "13" and 12.4 shows as
			// "12".
			DecimalFormat decimalFormat=new DecimalFormat("0");
			String shopSumPrice=decimalFormat.format(sumPrice);
			viewholder.tvSumPrice.setText(" " + shopSumPrice);
			final Shop myShop = (Shop) getItem(position);
			viewholder.tvStoreName.setText(myShop.title);
			// A new listener is set on every bind, replacing the one left from the position this
			// recycled view showed before.
			viewholder.cbAllSelect.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (myShop.isChecked() == false) {
						myShop.setChecked(true);
					} else {
						myShop.setChecked(false);
					}
					notifyDataSetChanged();
					setSumPriceAndCount();
				}
			});
			// setChecked does not fire OnClickListener, so restoring the state here does not
			// toggle the shop.
			viewholder.cbAllSelect.setChecked(myShop.isChecked());
			// A recycled row still holds the previous shop's product sub-rows. Without this call,
			// products would pile up.
			viewholder.linearProducts.removeAllViews();
			addProductsToItem(viewholder.linearProducts, convertView, myShop);
			return convertView;
		}

		/**
		 * Adds one inflated sub-row per product.
		 */
		private void addProductsToItem(LinearLayout linearProducts, View convertView, Shop myShop) {
			for (int i = 0; i < myShop.getMyProductList().size(); i++) {
				TradeProductEntity productEntity = myShop.getMyProductList().get(i);
				addNewRow(linearProducts, convertView, productEntity, myShop);
			}
		}

		/**
		 * Inflates a new sub-row on every bind, with no reuse. Each handler changes productEntity
		 * or myShop and then redraws the whole list.
		 */
		private void addNewRow(LinearLayout tableProducts, View convertView, final TradeProductEntity productEntity,
				final Shop myShop) {
			View view = View.inflate(mContext, R.layout.item_trade_shopping_products_list, null);
			TextView tvProductName = (TextView) view.findViewById(R.id.tv_item_trade_shopping_product_name);
			TextView tvProductPrice = (TextView) view.findViewById(R.id.tv_item_trade_shopping_product_price);
			TextView tvProductContent = (TextView) view
					.findViewById(R.id.tv_item_trade_shopping_product_content);
			TextView tvrepertory = (TextView) view.findViewById(R.id.tv_item_trade_shopping_repertory);
			CheckBox cbProduct = (CheckBox) view.findViewById(R.id.checkBox_item_trade_shopping_products_list);
			ImageView imageDelete = (ImageView) view
					.findViewById(R.id.imageView_item_trade_shopping_products_delete);
			ImageView imagePlus = (ImageView) view
					.findViewById(R.id.imageview_item_trade_shopping_products_plus);
			ImageView imageSubtraction = (ImageView) view
					.findViewById(R.id.imageview_item_trade_shopping_products_subtraction);
			ImageView imageProductPic = (ImageView) view
					.findViewById(R.id.imageView_item_trade_shopping_product_pic);
			TextView tvProductNumber = (TextView) view.findViewById(R.id.tv_item_trade_shopping_products_number);
			tvProductName.setText(productEntity.getProduct_title());
			tvProductPrice.setText("" + productEntity.getNowPrice());
			tvrepertory.setText("库存:" + productEntity.repertory);
			tvProductNumber.setText(Integer.toString(productEntity.getP_count()));
			tvProductContent.setText(productEntity.getContent());
			BitmapHelp.displayOnImageView(mContext, imageProductPic, productEntity.getPic(),
					R.drawable.ic_no_big_pic, R.drawable.common_loading_pic);
			// The box is set before the listener is attached, and setChecked does not trigger a
			// click in any case.
			cbProduct.setChecked(productEntity.isProductCheckBox());
			cbProduct.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (productEntity.isProductCheckBox() == true) {
						productEntity.setProductCheckBox(false);
					} else {
						productEntity.setProductCheckBox(true);
					}
					notifyDataSetChanged();
					setSumPriceAndCount();
				}
			});
			imageDelete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Nothing is deleted unless the user confirms. Cancel only closes the dialog.
					final MyCustomDialog mCustomDialog = new MyCustomDialog(mContext,
							"友情提示", "您确定 删除 吗?",
							"确定", "取消");
					mCustomDialog.show();
					mCustomDialog.setOnCustomDialogListener(new MyCustomDialog.OnCustomDialogListener() {
						@Override
						public void confirm() {
							mCustomDialog.dismiss();
							RequestParams params = new RequestParams();
							params.addQueryStringParameter("token", LoginInfo.getToken());
							// Only the product id and the token are sent; the shop is not part of
							// the request.
							params.addQueryStringParameter("product_id", productEntity.getProduct_id());
							new HttpGet<GsonObjModel<String>>(UrlMgr.getJsonUrlByName("SHOPPING_CART_DELETE"),
									params, mContext) {

								@Override
								public void onParseSuccess(GsonObjModel<String> response, String result) {
									if ("10000".equals(response.code)) {
										// "success" removes the product locally, "CheckFalsess"
										// shows a failure toast, and any other value changes
										// nothing.
										if ("success".equals(response.resultCode)) {
											myShop.remove(productEntity);
											// A shop left with no products is removed as well, so
											// no empty shop row stays on screen.
											if (myShop.getMyProductList().size() == 0) {
												mShopLists.remove(myShop);
											}
											notifyDataSetChanged();
											setSumPriceAndCount();
										} else if ("CheckFalsess".equals(response.resultCode)) {
											DlgUtil.showToast(mContext, R.string.trade_cart_delete_failed);
										}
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
			imageSubtraction.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int productNum = productEntity.getP_count();
					// The count never goes below 1: 3 becomes 2, but 1 stays 1 and the click only
					// refreshes the footer.
					if (productNum > 1) {
						// Lowering the quantity also checks the product, so it counts toward the
						// totals.
						productEntity.setProductCheckBox(true);
						productEntity.setP_count(productNum - 1);
						notifyDataSetChanged();
					}
					setSumPriceAndCount();
				}

			});
			imagePlus.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Raising the quantity checks the product and adds one, so 2 becomes 3.
					productEntity.setProductCheckBox(true);
					int productNum = productEntity.getP_count();
					productEntity.setP_count(productNum + 1);
					notifyDataSetChanged();
					setSumPriceAndCount();
				}

			});
			tableProducts.addView(view);
		}

		/**
		 * Caches one shop row's views so getView can skip repeated findViewById calls.
		 */
		class ViewHolder {
			private TextView tvStoreName;
			private TextView tvSumPrice;
			private TextView tvSumProducts;
			private CheckBox cbAllSelect;
			private LinearLayout linearProducts;

		}

	}

}
