/*
 * Shows a list of goods on sale, built from five parallel hard-coded arrays. onCreateView inflates
 * the fragment layout, turns the arrays into one map per row with getdata, and hands those maps to
 * SaleAdapter, which binds each map's pic, title, price, sold and inventory values into a recycled
 * row view. Tapping any row starts MallEditGoodsActivity for a result with request code 100.
 */
package com.common.mall.mystore.openstore.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.mall.R;
import com.common.mall.mystore.openstore.MallEditGoodsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FraMallInTheSale extends Fragment {
	private ListView mLvSale;// listview销售中
	private View mViewMallInTheSale;// 销售中View
	private List<Map<String, Object>> dataList;// 销售中的数据

	/**
	 * Row i takes element i of each of these five arrays, so they stay in step by index.
	 */
	public int[] pic = { R.drawable.tangwei_00, R.drawable.tangwei_five,
			R.drawable.ic_manage_order, R.drawable.common_default_head,
			R.drawable.ic_launcher };
	public String[] title = { "眼镜盒", "流鼻涕", "眼镜盒", "流鼻涕", "眼镜盒" };
	public String[] price = { "￥50.00", "￥60.00", "￥70.00", "￥80.00", "￥90.00" };
	public String[] sold = { "已售0", "已售02", "已售02", "已售50", "已售01" };
	public String[] inventory = { "库存1", "库存12", "库存13", "库存14", "库存15" };

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mViewMallInTheSale = inflater.inflate(R.layout.fra_mall_in_the_sale,
				null);

		dataList = getdata();// 销售中数据
		mLvSale = (ListView) mViewMallInTheSale.findViewById(R.id.lv_sale);// listview销售中
		mLvSale.setAdapter(new SaleAdapter(getActivity(), dataList));
		mLvSale.setOnItemClickListener(new OnItemClick());
		return mViewMallInTheSale;
	}

	// 销售中的数据
	public List<Map<String, Object>> getdata() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// The loop length comes from inventory, so pic, title, price and sold must hold at least
		// as many elements or the indexing throws; the five-element arrays here give five maps.
		for (int i = 0; i < inventory.length; i++) {
			// These keys are the ones SaleAdapter.getView reads back; pic holds an Integer
			// drawable id and the others hold Strings.
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("pic", pic[i]);
			map.put("title", title[i]);
			map.put("price", price[i]);
			map.put("sold", sold[i]);
			map.put("inventory", inventory[i]);
			list.add(map);
		}
		return list;
	}

	/**
	 * @description 销售中Item点击事件
	 * 
	 */
	public class OnItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The intent has no extras, and position and id are not read, so every row opens the
			// same screen.
			Intent intent = new Intent(getActivity(),
					MallEditGoodsActivity.class);
			startActivityForResult(intent, 100);
		}
	}

	/**
	 * @description 销售中的listView数据适配器
	 */
	public class SaleAdapter extends BaseAdapter {
		public Context context;
		public List<Map<String, Object>> data;
		public LayoutInflater mInflater;

		public SaleAdapter(Context context, List<Map<String, Object>> data) {
			this.context = context;
			this.data = data;
			this.mInflater = LayoutInflater.from(getActivity());
		}

		public int getCount() {
			return data.size();
		}

		public Object getItem(int position) {
			return data.get(position);
		}

		public long getItemId(int position) {
			// The id is the position itself, from 0 to getCount() minus one.
			return position;
		}

		@SuppressLint("InflateParams")
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// With no recycled row, a new one is inflated and its child views are found once and
			// kept in a ViewHolder set as its tag; a recycled row gets that holder back from the
			// tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.mall_item_warehouse, null);

				viewHolder.pic = (ImageView) convertView
						.findViewById(R.id.iv_goods_pic);
				viewHolder.title = (TextView) convertView
						.findViewById(R.id.tv_goods_title);
				viewHolder.price = (TextView) convertView
						.findViewById(R.id.tv_goods_price);
				viewHolder.soldNum = (TextView) convertView
						.findViewById(R.id.tv_goods_sold_num);
				viewHolder.inventoryNum = (TextView) convertView
						.findViewById(R.id.tv_goods_inventory_num);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The casts need pic to be an Integer and the other four values to be CharSequence, as
			// the Strings from getdata are; a map of another shape throws ClassCastException.
			viewHolder.pic
					.setImageResource((Integer) data.get(position).get("pic"));
			viewHolder.title.setText((CharSequence) data.get(position).get(
					"title"));
			viewHolder.price.setText((CharSequence) data.get(position).get(
					"price"));
			viewHolder.soldNum.setText((CharSequence) data.get(position).get(
					"sold"));
			viewHolder.inventoryNum.setText((CharSequence) data.get(position)
					.get("inventory"));
			return convertView;
		}
	}

	/**
	 * @description 售中控件的存储
	 * 
	 */
	public class ViewHolder {
		public ImageView pic;// 图片
		public TextView title;// 标题栏
		public TextView price;// 价格
		public TextView soldNum;// 已售
		public TextView inventoryNum;// 库存
	}

}
