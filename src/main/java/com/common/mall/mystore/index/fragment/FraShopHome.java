/*
 * Shows a shop's home page: two product images up top and a grid of more products below. Creating
 * the view inflates the layout, binds the views and builds an HttpGet for the shop's products,
 * sending the hosting activity's "shop_id" extra and page 1. When the response code is "10000",
 * the result is stored, up to three `ranked` entries fill the header images and the `related` list
 * is given to a GridAdapter. Tapping a header image or a grid cell opens MallProductDetailActivity
 * with a ProductEntity under "Product". Header taps read the stored result and grid taps read the
 * adapter, so neither opens anything before a successful response.
 */
package com.common.mall.mystore.index.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.config.URL.UrlMgr;
import com.common.http.HttpGet;
import com.common.http.model.GsonObjModel;
import com.common.mall.MallProductDetailActivity;
import com.common.mall.R;
import com.common.mall.model.EntityStoreProducts;
import com.common.model.json.ProductEntity;
import com.common.util.BitmapHelp;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

/** 
 * @className FraShopHome
 * @description 店铺主页面
 */
public class FraShopHome extends Fragment implements View.OnClickListener {

	/**
	 * Header images map to `ranked` indexes 0, 1 and 2, and onClick uses the same indexes.
	 */
	private ImageView mIvProductsPicFirst;
	private ImageView mIvProductsPicSecond;
	private ImageView mIvProductsPicThird;

	private GridView mGv_mall_store_home;

	private View mViewStoreHome;

	/**
	 * Null until the first successful response; until then a tap on a header image does nothing.
	 */
	public EntityStoreProducts entityStoreProducts;
	/**
	 * Set only in the success callback, and replaced on each success; ClickGVItem reads it to
	 * resolve a tapped position.
	 */
	public GridAdapter adapter;

	/** 当前页 */
	private int mPageNumber = 1;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with no parent, which is why the lint warning is suppressed; setupView looks
		// its views up inside this root, so it must run after this.
		mViewStoreHome = inflater.inflate(R.layout.fra_mall_store_home, null);
		// Views are bound before the request is built, so the response callback finds non-null
		// fields.
		setupView();
		getServiceStoreProductsInfo();
		// A transparent selector hides the grid's pressed highlight.
		mGv_mall_store_home.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mGv_mall_store_home.setOnItemClickListener(new ClickGVItem());

		return mViewStoreHome;
	}

	/**
	 * 获取店铺宝贝的信息
	 */
	private void getServiceStoreProductsInfo() {

		RequestParams params = new RequestParams();
		// The shop id comes from the hosting activity's intent extra, not from fragment arguments.
		params.addQueryStringParameter("shop_id", getActivity().getIntent().getStringExtra("shop_id"));
		params.addQueryStringParameter("pageNumber", String.valueOf(mPageNumber));
		new HttpGet<GsonObjModel<EntityStoreProducts>>(
				UrlMgr.getJsonUrlByName("STORE_PRODUCTSINFO"), params,
				getActivity()) {

			@Override
			public void onParseSuccess(
					final GsonObjModel<EntityStoreProducts> response,
					String result) {
				// Only "10000" counts as success; any other code leaves the images and grid as
				// they were and entityStoreProducts unchanged.
				if ("10000".equals(response.code)) {
					entityStoreProducts = response.resultCode;
					// Each image is checked against the size on its own; for example, a `ranked`
					// of size 2 fills the first and second images and leaves the third untouched.
					if (entityStoreProducts.ranked != null
							&& entityStoreProducts.ranked.size() > 0) {
						// 设置网络图片
						BitmapHelp.displayOnImageView(
								getActivity(),
								mIvProductsPicFirst,
								entityStoreProducts.ranked.get(0).pic,
								R.drawable.forum_fish_skill,
								R.drawable.forum_fish_skill);
					}
					if (entityStoreProducts.ranked != null
							&& entityStoreProducts.ranked.size() > 1) {
						// 设置网络图片
						BitmapHelp.displayOnImageView(
								getActivity(),
								mIvProductsPicSecond,
								entityStoreProducts.ranked.get(1).pic,
								R.drawable.forum_fish_skill,
								R.drawable.forum_fish_skill);
					}
					if (entityStoreProducts.ranked != null
							&& entityStoreProducts.ranked.size() > 2) {
						// 设置网络图片
						BitmapHelp.displayOnImageView(
								getActivity(),
								mIvProductsPicThird,
								entityStoreProducts.ranked.get(2).pic,
								R.drawable.forum_fish_skill,
								R.drawable.forum_fish_skill);
					}
					// 其它宝贝
					adapter = new GridAdapter(entityStoreProducts.related,
							getActivity());
					// The `related` list backs the grid directly, so the cells show exactly its
					// order.
					mGv_mall_store_home.setAdapter(adapter);
				}
			}

		};
	}

	private void setupView() {
		mGv_mall_store_home = (GridView) mViewStoreHome
				.findViewById(R.id.gv_mall_store_home);
		mIvProductsPicFirst = (ImageView) mViewStoreHome
				.findViewById(R.id.iv_products_pic_first);
		mIvProductsPicSecond = (ImageView) mViewStoreHome
				.findViewById(R.id.iv_products_pic_second);
		mIvProductsPicThird = (ImageView) mViewStoreHome
				.findViewById(R.id.iv_products_pic_third);

		mIvProductsPicFirst.setOnClickListener(this);
		mIvProductsPicSecond.setOnClickListener(this);
		mIvProductsPicThird.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Without a stored response there is nothing to open, so taps before the first success are
		// ignored.
		if (entityStoreProducts == null)
			return;

		// 热销宝贝
		if (v.getId() == R.id.iv_products_pic_first) {
			if (entityStoreProducts.ranked != null
					&& entityStoreProducts.ranked.size() > 0) {
				// Only the id is copied into a fresh ProductEntity, so the detail screen receives
				// an entity with just that field set.
				ProductEntity productEntity = new ProductEntity();
				productEntity.id = entityStoreProducts.ranked.get(0).id;
				Intent intent = new Intent(getActivity(), MallProductDetailActivity.class);
				intent.putExtra("Product", productEntity);
				startActivity(intent);
			}
		}
		// The id checks are separate ifs, but each view has a distinct id, so at most one branch
		// runs per tap.
		if (v.getId() == R.id.iv_products_pic_second) {
			if (entityStoreProducts.ranked != null
					&& entityStoreProducts.ranked.size() > 1) {
				ProductEntity productEntity = new ProductEntity();
				productEntity.id = entityStoreProducts.ranked.get(1).id;
				Intent intent = new Intent(getActivity(), MallProductDetailActivity.class);
				intent.putExtra("Product", productEntity);
				startActivity(intent);
			}
		}
		if (v.getId() == R.id.iv_products_pic_third) {
			if (entityStoreProducts.ranked != null
					&& entityStoreProducts.ranked.size() > 2) {
				ProductEntity productEntity = new ProductEntity();
				productEntity.id = entityStoreProducts.ranked.get(2).id;
				Intent intent = new Intent(getActivity(), MallProductDetailActivity.class);
				intent.putExtra("Product", productEntity);
				startActivity(intent);
			}
		}
	}

	/**
	 * The grid position indexes straight into the adapter's data list, and that element is passed
	 * on unchanged.
	 */
	class ClickGVItem implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			ProductEntity productEntity = (ProductEntity) adapter.getItem(position);
			Intent intent = new Intent(getActivity(), MallProductDetailActivity.class);
			intent.putExtra("Product", productEntity);
			startActivity(intent);
		}

	}

	/**
	 * Wraps the given list by reference; the count and items come straight from it, and getItemId
	 * returns the position itself.
	 */
	public class GridAdapter extends BaseAdapter {
		public List<ProductEntity> data;
		private LayoutInflater mInflater;

		public GridAdapter(List<ProductEntity> data, Context mContext) {
			this.data = data;
			mInflater = LayoutInflater.from(mContext);
		}


		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		@SuppressLint("InflateParams")
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A new row is inflated once and its three child views are cached in its tag; a
			// recycled row reuses that holder instead of looking them up again.
			if (convertView == null) {
				viewHolder = new ViewHolder();

				convertView = mInflater.inflate(
						R.layout.mall_item_store_home_grideview, null);

				viewHolder.ivPic = (ImageView) convertView
						.findViewById(R.id.iv_mall_goods_pic);
				viewHolder.tvTitle = (TextView) convertView
						.findViewById(R.id.tv_mall_goods_title);
				viewHolder.tvPrice = (TextView) convertView
						.findViewById(R.id.tv_mall_goods_price);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Every field is rebound on each call because a recycled row still shows the previous
			// item's picture, title and price.
			ProductEntity item = data.get(position);

			// 设置商品的图片
			BitmapHelp.displayOnImageView(getActivity(),
					viewHolder.ivPic, item.pic,
					R.drawable.forum_fish_skill,
					R.drawable.forum_fish_skill);
			// 设置商品的名字
			viewHolder.tvTitle.setText(item.title);
			// 设置商品的价格
			viewHolder.tvPrice.setText("￥" + item.price);
			return convertView;

		}
	}

	/**
	 * Holds one grid cell's child views so getView can skip findViewById on recycled rows.
	 */
	public class ViewHolder {
		public ImageView ivPic;
		public TextView tvTitle;
		public TextView tvPrice;
	}
}
