/*
 * Shows a shop's goods in a grid: when its view is created it posts the shop id held in mShopId
 * with page 1, and on the success code "10000" it builds a GridAdapter over the returned list.
 * Tapping a cell opens the product detail screen with the chosen ProductEntity as the "Product"
 * extra. Cells are recycled through ViewHolder tags.
 */
package com.common.mall.mystore.index.fragment;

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
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.mall.MallProductDetailActivity;
import com.common.mall.R;
import com.common.model.json.ProductEntity;
import com.common.util.BitmapHelp;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

/**
 * 功能描述：全部商品界面
 */
public class FraMallAllGoods extends Fragment {

	private GridView mGvMallAllGoods;
	private View mViewAllGoods;	// 全部商品的视图
	public GridAdapter adapter;
	public List<ProductEntity> mAllProducts;//全部商品的列表数据
	public String mShopId; 
	/**
	 * Never changed here, so only the first page of goods is ever requested.
	 */
	private int mPageNumber = 1;
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		
		// Inflated with a null parent, so the root layout params of fra_mall_all_goods are not
		// applied against the container.
		mViewAllGoods = inflater.inflate(R.layout.fra_mall_all_goods, null);
		
		mGvMallAllGoods = (GridView) mViewAllGoods.findViewById(R.id.gv_mall_all_goods);
		// The request is sent with whatever mShopId holds now; setTabSelection has to set it
		// before this view is created.
		getServiceGetAllGoodsInfo();
		
		// A transparent selector removes the pressed highlight from the cells.
		mGvMallAllGoods.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mGvMallAllGoods.setOnItemClickListener(new ClickGVItem());

		return mViewAllGoods;
	}

	/**
	 * 获得全部商品信息
	 * */
	private void getServiceGetAllGoodsInfo() {

		RequestParams param = new RequestParams();
		// shops_id is sent in the request body, but pageNumber is sent in the query string.
		param.addBodyParameter("shops_id", mShopId);
		param.addQueryStringParameter("pageNumber", String.valueOf(mPageNumber));

		new HttpPost<GsonObjModel<List<ProductEntity>>>(
				UrlMgr.getJsonUrlByName("ALL_GOODSINFO"), param,
				this.getActivity()) {

			@Override
			public void onParseSuccess(GsonObjModel<List<ProductEntity>> model,
					String message) {

				// Any other code leaves the grid without an adapter, so it shows no cells.
				if ("10000".equals(model.code)) {	
					mAllProducts = model.resultCode;
					// A new adapter is built on each success, and the adapter and mAllProducts
					// hold the same list object.
					adapter = new GridAdapter(getActivity(), mAllProducts);
					mGvMallAllGoods.setAdapter(adapter);
				}
			}
		};
	}
	/**
	 * 接收传递过来的值
	 * @param shops_id*/
	public void setShopId(String shops_id) {
		mShopId = shops_id;
	}

	/** 全部商品的列表的条目的点击事件 */
	class ClickGVItem implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Cells exist only once a success has set adapter, so it is non-null whenever a click
			// arrives.
			ProductEntity product = (ProductEntity) adapter.getItem(position);
			Intent intent = new Intent(getActivity(),
					MallProductDetailActivity.class);
			intent.putExtra("Product", product);
			startActivity(intent);
		}
	}
	
	/** 全部商品的列表适配器 */
	public class GridAdapter extends BaseAdapter {

		protected Context mContext;
		protected List<ProductEntity> mData;
		protected LayoutInflater mInflater;

		public GridAdapter(Context context, List<ProductEntity> data) {
			mContext = context;
			mData = data;
			// The inflater comes from the hosting activity, which is also the context passed in.
			mInflater = LayoutInflater.from(getActivity());
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled cell reuses the holder stored in its tag, so findViewById runs only once
			// per new cell.
			if (convertView == null) {

				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.mall_item_all_store,
						null);
				holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_mall_goods_pic);
				holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_mall_goods_title);
				holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_mall_goods_price);
				holder.salesNum = (TextView) convertView.findViewById(R.id.tv_mall_person);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ProductEntity product = mData.get(position);
			
			BitmapHelp.displayOnImageView(getActivity(), holder.ivPic, product.pic,
					R.drawable.forum_fish_skill, R.drawable.forum_fish_skill);
			holder.tvTitle.setText(product.title);
			// For example, a price of 12.5 with 30 sales shows "￥12.5" and "30人付款".
			holder.tvPrice.setText("￥" + product.price);
			holder.salesNum.setText(product.sales_number + "人付款");
			return convertView;
		}
	}

	public class ViewHolder {
		
		public ImageView ivPic;
		public TextView tvTitle;
		public TextView tvPrice;
		public TextView salesNum;

	}
}
