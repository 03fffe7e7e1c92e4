/*
 * Shows a shop's newest goods in a grid: when its view is created it posts mShopId with page 1 to
 * the new-goods address, and on the code "10000" it wraps the returned list in a MyGridAdapter.
 * Each cell shows the picture, title, price and the creation date formatted as year, month and
 * day. Tapping a cell opens the product detail screen with the ProductEntity as the "Product"
 * extra.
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
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.mall.MallProductDetailActivity;
import com.common.mall.R;
import com.common.model.json.ProductEntity;
import com.common.util.BitmapHelp;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

/**
 * 功能描述：最新商品界面
 */
public class FraMallNewGoods extends Fragment {

	/**
	 * Never changed here, so only the first page of new goods is ever requested.
	 */
	private int mPageNumber = 1;
	
	private GridView mGvMallNewGoods;
	private View mViewNewGoods;	// 最新商品的视图
	public MyGridAdapter adapter;
	public String mShopId;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		mViewNewGoods = inflater.inflate(R.layout.fra_mall_new_goods, null);
		// The request uses mShopId as it is at this moment, so setShopId must already have been
		// called.
		getServiceGetNewGoodsInfo();
		
		mGvMallNewGoods = (GridView) mViewNewGoods.findViewById(R.id.gv_mall_new_goods);
		// A transparent selector removes the pressed highlight from the cells.
		mGvMallNewGoods.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mGvMallNewGoods.setOnItemClickListener(new ClickGVItem());

		return mViewNewGoods;
	}


	/**
	 * 接收传递过来的值
	 * @param id*/
	public void setShopId(String id) {
		this.mShopId = id;
	}

	/**
	 * 获得最新商品信息
	 * */
	private void getServiceGetNewGoodsInfo() {

		RequestParams param = new RequestParams();
		// shops_id goes in the body while pageNumber goes in the query string.
		param.addBodyParameter("shops_id", mShopId);
		param.addQueryStringParameter("pageNumber", String.valueOf(mPageNumber));

		new HttpPost<GsonObjModel<List<ProductEntity>>>(
				UrlMgr.getJsonUrlByName("NEW_GOODSINFO"), param, this.getActivity()) {

			@Override
			public void onParseSuccess(GsonObjModel<List<ProductEntity>> model, String message) {

				// Any other code leaves the grid without an adapter, so it shows no cells.
				if ("10000".equals(model.code)) {
					List<ProductEntity> goods = model.resultCode;
					// The list is held only by the adapter; it is not stored in a field of the
					// fragment.
					adapter = new MyGridAdapter(getActivity(), goods);
					mGvMallNewGoods.setAdapter(adapter);

				}
			}
		};
	}

	/** 最新商品的列表的条目的点击事件 */
	class ClickGVItem implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// The grid has cells only after a success has set adapter, so it is non-null here.
			ProductEntity product = (ProductEntity) adapter.getItem(position);
			Intent intent = new Intent(getActivity(),MallProductDetailActivity.class);
			intent.putExtra("Product", product);
			startActivity(intent);
		}
	}
	
	/** 最新商品的列表适配器 */
	public class MyGridAdapter extends BaseAdapter {

		private Context mContext;
		private List<ProductEntity> mData;
		private LayoutInflater mInflater;

		public MyGridAdapter(Context context, List<ProductEntity> data) {

			this.mContext = context;
			this.mData = data;
			// The context passed in is the hosting activity, from getActivity in the response
			// handler.
			mInflater = LayoutInflater.from(mContext);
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

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled cell reuses the holder stored in its tag instead of inflating again.
			if (convertView == null) {

				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.mall_item_new_goods,
						null);
				holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_mall_goods_pic);
				holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_mall_goods_title);
				holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_mall_goods_price);
				holder.tvDate = (TextView) convertView.findViewById(R.id.tv_mall_date);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ProductEntity newGoods = mData.get(position);
			
			BitmapHelp.displayOnImageView(getActivity(), holder.ivPic, newGoods.pic,
					R.drawable.forum_fish_skill, R.drawable.forum_fish_skill);
			holder.tvTitle.setText(newGoods.title);
			holder.tvPrice.setText("￥" + newGoods.price);
			// 从创建时间中取出年、月、日
			String date = newGoods.created_date;
			String year = date.substring(0, 4);
			String month = date.substring(5, 7);
			String day = date.substring(8, 10);
			// A date that starts as yyyy-MM-dd is shown as yyyy年MM月dd日, and any time part after
			// the tenth character is dropped.
			holder.tvDate.setText(year + "年" + month + "月" + day + "日");
			return convertView;
		}
	}

	public class ViewHolder {
		
		public ImageView ivPic;
		public TextView tvTitle;
		public TextView tvPrice;
		public TextView tvDate;

	}
}
