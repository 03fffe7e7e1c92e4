/*
 * Shows the logged-in user's shopping cart as a list of shops, each with its product rows, and
 * lets the user select, re-count, delete and settle items. onCreateView calls getServerData, which
 * fills the shared ShopList and chains requests page after page. The adapter and the fragment read
 * and change that same ShopList object, so every click handler changes the model first, then calls
 * notifyDataSetChanged and setSumPriceAndCount to redraw the rows and the footer totals. Settling
 * passes the selected shops to TradeConfirmOrderActivity after a stock check.
 */
package com.common.trade.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.model.json.ProductEntity;
import com.common.model.json.Shop;
import com.common.model.json.ShopList;
import com.common.model.json.TradeProductEntity;
import com.common.trade.R;
import com.common.trade.view.MyCustomDialog;
import com.common.util.BitmapHelp;
import com.common.util.DlgUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.text.DecimalFormat;
import java.util.List;

public class TradeShoppingCartFragment extends Fragment implements
		View.OnClickListener {

	public static final String TAG = "TradeShoppingCartFragment";
	private ListView mListView;
	private boolean mPageFinish = false;
	private int mPageSize = 10;
	/**
	 * Page number of the last requested page; it is reset to 1 in onCreateView and pre-incremented
	 * before each chained request, so the second request asks for page 2.
	 */
	private int mCurPage = 1;
	private Button btnSettle;
	private CheckBox mAllCheckBox;
	private TextView tvTotalPrice;
	private ShoppingListAdapter shoppingListAdapter;
	/**
	 * Single cart model, shared by reference with the adapter's myShopLists. It is created once in
	 * setupView and afterwards only cleared or changed, never replaced.
	 */
	private ShopList mShopLists;
	private Context mContext;
	private View mView;
	/**
	 * Intent extra key under which setStartData passes the selected shops, wrapped in a new
	 * ShopList.
	 */
	public static final String CART_DATA = "www.weiwei.CART_DATA";
	/**
	 * Request code passed to startActivityForResult when opening the confirm-order screen.
	 */
	public static final int START_ACTIVITY_CODE = 0;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The view is inflated and wired only once per fragment instance. Later calls reuse it,
		// detaching it from its old parent first, because Android throws IllegalStateException
		// when a view that still has a parent is added again.
		if (mView == null) {
			mView = inflater.inflate(R.layout.trade_shoppingcart_list, null);
			setupView();
		} else {
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null) {
				parent.removeView(mView);
			}
		}
		// Runs on every view creation, so returning to the fragment reloads the cart from page 1.
		mCurPage = 1;
		getServerData(mCurPage, mPageSize);
		return mView;
	}

	private void setupView() {
		mContext = getActivity();
		mAllCheckBox = (CheckBox) mView
				.findViewById(R.id.checkBox_trade_shoppingcart_list);
		mAllCheckBox.setOnClickListener(this);
		tvTotalPrice = (TextView) mView
				.findViewById(R.id.tv_trade_shoppingcart_list_totalprice);
		btnSettle = (Button) mView
				.findViewById(R.id.btn_trade_shoppingcart_list_settle);
		btnSettle.setOnClickListener(this);
		mView.findViewById(R.id.imageView_trade_shoppingcart_list_back)
				.setVisibility(View.GONE);
		mListView = (ListView) mView
				.findViewById(R.id.listview_trade_shopping_list);
		mShopLists = new ShopList();
		shoppingListAdapter = new ShoppingListAdapter(mContext, mShopLists);
		mListView.setAdapter(shoppingListAdapter);
	}

	/**
	 * Loads one page of the cart. Page 1 replaces the list; later pages are appended, and a page
	 * shorter than mPageSize sets mPageFinish. A full page asks for the next one, so with a size
	 * of 10, a reply of 7 shops marks the end.
	 */
	private void getServerData(final int pageNum, final int pageSize) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", LoginInfo.getToken());
		params.addQueryStringParameter("pageNumber", pageNum + "");
		params.addQueryStringParameter("page_size", pageSize + "");
		Log.i(TAG, "loading shopping cart, page " + pageNum);
		new HttpGet<GsonObjModel<List<Shop>>>(
				UrlMgr.getJsonUrlByName("SHOPPING_CART_LIST"), params, mContext) {
			@Override
			public void onParseSuccess(GsonObjModel<List<Shop>> data,
					String message) {
				// Only code "10000" is handled; any other code leaves the list and the totals
				// untouched.
				if ("10000".equals(data.code)) {
					if (pageNum == 1) {
						// Page 1 replaces the list, so a reload after returning to the fragment
						// does not duplicate shops.
						mShopLists.clear();
					} else {
						if (data.resultCode.size() < mPageSize)
							mPageFinish = true;
					}
					// This field is the same object as mShopLists, so the shops land in the list
					// that was just cleared.
					shoppingListAdapter.myShopLists.addAll(data.resultCode);
					// re-apply the select-all state to the loaded items
					onClick(mAllCheckBox);
					shoppingListAdapter.notifyDataSetChanged();
					// onClick returns early on an empty cart, so the totals are refreshed here too
					setSumPriceAndCount();
					// Chaining stops on the first short page. With 25 shops and a size of 10, the
					// requests return 10, 10 and 5 items, so three calls are made. An exact
					// multiple such as 20 ends with a third request that returns 0 items.
					if (data.resultCode.size() == mPageSize) {
						getServerData(++mCurPage, pageSize);
					}
				}
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				super.onFailure(e, msg);
			}

			@Override
			public void onParseError(GsonObjModel<String> data, String message) {
				super.onParseError(data, message);
			}
		};
	}

	@Override
	public void onClick(View v) {
		// By the time a user click reaches this handler, the checkbox has already toggled itself,
		// so its new isChecked state is pushed to every shop through setCheckBoxAll.
		if (v.getId() == R.id.checkBox_trade_shoppingcart_list) {
			// An empty or missing list shows the empty-cart toast and leaves the footer unchanged.
			if (mShopLists == null || mShopLists.getSize() == 0) {
				DlgUtil.showToast(mContext, R.string.trade_cart_list_null);
				return;
			}
			if (!mAllCheckBox.isChecked()) {
				mShopLists.setCheckBoxAll(false);
				shoppingListAdapter.notifyDataSetChanged();
			} else {
				mShopLists.setCheckBoxAll(true);
				shoppingListAdapter.notifyDataSetChanged();
			}
			setSumPriceAndCount();
		}
		// Settling needs a non-empty cart and a non-zero getSumCount from mShopLists before the
		// order is built.
		if (v.getId() == R.id.btn_trade_shoppingcart_list_settle) {
			if (mShopLists == null || mShopLists.getSize() == 0) {
				DlgUtil.showToast(mContext, R.string.trade_cart_list_null);
				return;
			}
			int totalNum = mShopLists.getSumCount();
			if (totalNum == 0) {
				DlgUtil.showToast(mContext, R.string.trade_cart_settle_null);
				return;
			} else {
				setStartData();
			}
		}
	}

	/**
	 * Builds the confirm-order intent from the shops that getAllCheck returns. Every product of
	 * those shops is checked for stock first, and the first one with a repertory of zero or less
	 * aborts with a toast naming it, so no order screen opens. Otherwise the shops are wrapped in
	 * a new ShopList sized to their count and sent under CART_DATA.
	 */
	private void setStartData() {
		Intent intent = new Intent(mContext, TradeConfirmOrderActivity.class);
		List<Shop> startShopList = mShopLists.getAllCheck();
		for (int i = 0; i < startShopList.size(); i++) {
			for (int j = 0; j < startShopList.get(i).getMyProductList().size(); j++) {
				if (startShopList.get(i).getMyProductList().get(j).repertory <= 0) {
					DlgUtil.showToastMessage(mContext, "有库存为0的商品:"
							+ startShopList.get(i).getMyProductList().get(j)
									.getProduct_title() + "，无法生成订单！");
					return;
				}
			}
		}
		ShopList shopList = new ShopList(startShopList, startShopList.size());
		intent.putExtra(CART_DATA, shopList);
		startActivityForResult(intent, START_ACTIVITY_CODE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Refreshes the footer: the settle button label with the sum count, the total price and the
	 * select-all box. The box ends up checked only when every shop reports isChecked. On an empty
	 * list allSelect stays true, so the box is checked, while one unchecked shop among three
	 * clears it.
	 */
	private void setSumPriceAndCount() {
		btnSettle.setText("去结算(" + mShopLists.getSumCount() + ")");
		tvTotalPrice.setText(" ￥" + mShopLists.getSumPrice());
		boolean allSelect = true;
		for (int j = 0; j < mShopLists.getSize(); j++) {
			if (!mShopLists.getItem(j).isChecked()) {
				allSelect = false;
			}
		}
		mAllCheckBox.setChecked(allSelect);
	}

	/**
	 * Adapter with one row per shop; each row holds a nested LinearLayout of product rows built by
	 * addNewRow. Row clicks write to the shared Shop and TradeProductEntity objects and then call
	 * back into the fragment's setSumPriceAndCount.
	 */
	class ShoppingListAdapter extends BaseAdapter {

		/**
		 * Same object as the fragment's mShopLists; getServerData appends each page to it through
		 * this field.
		 */
		public ShopList myShopLists;
		private Context mContext;

		public ShoppingListAdapter(Context context, ShopList myShopLists) {
			this.myShopLists = myShopLists;
			this.mContext = context;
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
			// A recycled row reuses the ViewHolder cached in its tag, but the product rows are
			// always rebuilt, because the row may have shown a different shop before.
			ViewHolder viewholder = null;
			if (convertView == null) {
				viewholder = new ViewHolder();
				convertView = View.inflate(mContext,
						R.layout.item_trade_shopping_adapter, null);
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
			viewholder.tvSumProducts.setText(Integer
					.toString(mShopLists.getItem(position).getSumCount()));
			float sumPrice = mShopLists.getItem(position).getSumPrice();
			// The pattern "0" prints the shop subtotal with no decimals, rounding it; for example
			// 12.6 shows as " ￥13".
			DecimalFormat decimalFormat = new DecimalFormat("0");
			String shopSumPrice = decimalFormat.format(sumPrice);
			viewholder.tvSumPrice.setText(" ￥" + shopSumPrice);
			final Shop myShop = (Shop) getItem(position);
			viewholder.tvStoreName.setText(myShop.title);
			// The listener is set again on every bind and captures this row's Shop, so a recycled
			// checkbox always toggles the shop currently shown.
			viewholder.cbAllSelect
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!myShop.isChecked()) {
								myShop.setChecked(true);
							} else {
								myShop.setChecked(false);
							}
							notifyDataSetChanged();
							setSumPriceAndCount();
						}
					});
			// The checked state comes from the model after the listener is set. setChecked does
			// not invoke an OnClickListener, so binding the row does not toggle the shop.
			viewholder.cbAllSelect.setChecked(myShop.isChecked());
			viewholder.linearProducts.removeAllViews();
			addProductsToItem(viewholder.linearProducts, convertView, myShop);
			return convertView;
		}

		/**
		 * Appends one product row per entry of the shop's product list, in list order; an empty
		 * list leaves the container empty.
		 */
		private void addProductsToItem(final LinearLayout linearProducts,
				View convertView, final Shop myShop) {
			for (int i = 0; i < myShop.getMyProductList().size(); i++) {
				TradeProductEntity productEntity = myShop.getMyProductList()
						.get(i);
				addNewRow(linearProducts, convertView, productEntity, myShop);
			}
		}

		/**
		 * Inflates one product row and binds it to productEntity. Every listener captures that
		 * entity and its shop, so each action affects exactly the product drawn in this row.
		 */
		private void addNewRow(LinearLayout tableProducts, View convertView,
				final TradeProductEntity productEntity, final Shop myShop) {
			View view = View.inflate(mContext,
					R.layout.item_trade_shopping_products_list, null);
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The detail screen is opened by action name, with a ProductEntity that
					// carries only the id and the title.
					Intent intent = new Intent(
							"com.common.mall.MallProductDetailActivity");
					ProductEntity prod = new ProductEntity();
					prod.id = productEntity.getProduct_id();
					prod.title = productEntity.getProduct_title();
					intent.putExtra("Product", prod);
					startActivity(intent);
				}
			});
			TextView tvProductName = (TextView) view
					.findViewById(R.id.tv_item_trade_shopping_product_name);
			TextView tvProductPrice = (TextView) view
					.findViewById(R.id.tv_item_trade_shopping_product_price);
			TextView tvProductContent = (TextView) view
					.findViewById(R.id.tv_item_trade_shopping_product_content);
			TextView tvrepertory = (TextView) view
					.findViewById(R.id.tv_item_trade_shopping_repertory);
			CheckBox cbProduct = (CheckBox) view
					.findViewById(R.id.checkBox_item_trade_shopping_products_list);
			ImageView imageDelete = (ImageView) view
					.findViewById(R.id.imageView_item_trade_shopping_products_delete);
			ImageView imagePlus = (ImageView) view
					.findViewById(R.id.imageview_item_trade_shopping_products_plus);
			ImageView imageSubtraction = (ImageView) view
					.findViewById(R.id.imageview_item_trade_shopping_products_subtraction);
			ImageView imageProductPic = (ImageView) view
					.findViewById(R.id.imageView_item_trade_shopping_product_pic);
			TextView tvProductNumber = (TextView) view
					.findViewById(R.id.tv_item_trade_shopping_products_number);
			tvProductName.setText(productEntity.getProduct_title());
			tvProductPrice.setText("￥" + productEntity.getNowPrice());
			tvrepertory.setText("库存:" + productEntity.repertory);
			tvProductNumber.setText(Integer.toString(productEntity.getP_count()));
			tvProductContent.setText(productEntity.getContent());
			BitmapHelp.displayOnImageView(mContext, imageProductPic,
					productEntity.getPic(), R.drawable.ic_no_big_pic,
					R.drawable.common_loading_pic);
			cbProduct.setChecked(productEntity.isProductCheckBox());
			cbProduct.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (productEntity.isProductCheckBox()) {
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
					// Deletion waits for the dialog's confirm; cancel only closes the dialog.
					final MyCustomDialog mCustomDialog = new MyCustomDialog(
							mContext, "友情提示", "您确定 删除 吗?", "确定", "取消");
					mCustomDialog.show();
					mCustomDialog
							.setOnCustomDialogListener(new MyCustomDialog.OnCustomDialogListener() {
								@Override
								public void confirm() {
									mCustomDialog.dismiss();
									RequestParams params = new RequestParams();
									params.addQueryStringParameter("token",
											LoginInfo.getToken());
									params.addQueryStringParameter(
											"product_id",
											productEntity.getProduct_id());
									new HttpGet<GsonObjModel<String>>(
											UrlMgr.getJsonUrlByName("SHOPPING_CART_DELETE"),
											params, mContext) {
										@Override
										public void onParseSuccess(
												GsonObjModel<String> data,
												String message) {
											// The product is removed locally only when the server
											// answers code "10000" with the result "success". A
											// shop whose last product is removed is dropped from
											// the list too. The result "CheckFalsess" shows the
											// failure toast, and any other reply changes nothing.
											if ("10000".equals(data.code)) {
												if ("success"
														.equals(data.resultCode)) {
													myShop.remove(productEntity);
													if (myShop
															.getMyProductList()
															.size() == 0) {
														mShopLists
																.remove(myShop);
													}
													notifyDataSetChanged();
													setSumPriceAndCount();
												} else if ("CheckFalsess"
														.equals(data.resultCode)) {
													DlgUtil.showToast(mContext,
															R.string.trade_cart_delete_failed);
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
					// The decrement stops at 1: a count of 2 becomes 1, marks the product selected
					// and is posted, while a count of 1 stays and sends no request. Either way the
					// footer is refreshed.
					int productNum = productEntity.getP_count();
					if (productNum > 1) {
						productEntity.setProductCheckBox(true);
						productEntity.setP_count(productNum - 1);
						saveProductCount(productNum - 1,
								productEntity.getProduct_id());
						notifyDataSetChanged();
					}
					setSumPriceAndCount();
				}
			});

			imagePlus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Selects the product and raises its count by one, for example from 3 to 4,
					// setting and posting the same new value.
					productEntity.setProductCheckBox(true);
					int productNum = productEntity.getP_count();
					productEntity.setP_count(++productNum);
					saveProductCount(productNum,
							productEntity.getProduct_id());
					notifyDataSetChanged();
					setSumPriceAndCount();
				}
			});
			tableProducts.addView(view);
		}

		/**
		 * Posts the new quantity for one product as body parameters. The reply goes only to the
		 * base handler, and the caller has already changed the local count before this request is
		 * made.
		 */
		private void saveProductCount(int count, String productID) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("token", LoginInfo.getToken());
			params.addBodyParameter("productid", productID);
			params.addBodyParameter("count", String.valueOf(count));
			new HttpPost<GsonObjModel<String>>(
					UrlMgr.getJsonUrlByName("SAVE_SHAPPING_COUNT"), params,
					mContext) {
				@Override
				public void onParseSuccess(GsonObjModel<String> data,
						String message) {
					super.onParseSuccess(data, message);
				}
			};
		}

		/**
		 * Views of one shop row, kept in the row's tag so that recycled rows skip the lookups.
		 */
		class ViewHolder {
			private TextView tvStoreName;
			private LinearLayout linearProducts;
			private CheckBox cbAllSelect;
			private TextView tvSumProducts;
			private TextView tvSumPrice;
		}
	}
}
