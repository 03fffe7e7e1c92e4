/*
 * Binds each class row to a title and a grid of its subclasses. Both the title and the grid cells
 * open the search screen through an implicit intent that carries the chosen ProductClassEntity
 * under "Class". Rows are recycled through a ViewHolder kept in the row's tag, so listeners and
 * the grid adapter are bound again on every getView call.
 */
package com.common.mall.productClass;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.common.mall.R;
import com.common.mall.productClass.model.ProductClassEntity;

import java.util.List;

public class ProductClassChildAdapter extends BaseAdapter  {
	private LayoutInflater mInflater;
	private List<ProductClassEntity> mListData;
	private Context mContext;
	private ProductClassEntity type;
	
	public ProductClassChildAdapter(Context context,List<ProductClassEntity> data) {
		mInflater = LayoutInflater.from(context);
		mListData = data;
		this.mContext = context;
	}

	public int getCount() {
		// A null or empty list reports zero rows, so getView is never asked for an item.
		return (mListData != null && mListData.size() > 0) ? mListData.size() : 0;
	}

	public Object getItem(int position) {
		return mListData.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.mall_product_class_child_item, null);
			
			viewHolder.gridView = (GridView) convertView.findViewById(R.id.gv_child);
			viewHolder.name = (TextView) convertView.findViewById(R.id.tv_child_class_name);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final ProductClassEntity entity;
		if (mListData != null && mListData.size() > 0) {
			entity = mListData.get(position);
			viewHolder.name.setText(entity.name);
			//原类型点击
			viewHolder.name.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent("com.common.mall.search.SearchActivity");
					intent.putExtra("Class", entity);
					mContext.startActivity(intent);
				}
			});
			
			GridViewAdapter gridAdapter;
			// A class with no subclasses is added to its own next list, so the grid shows one cell
			// for the class itself. After that, next has size 1, so later calls for the same row
			// do not add it again.
			if (mListData.get(position).next.size() == 0) {
				//沿用原
				mListData.get(position).next.add(mListData.get(position));
				gridAdapter = new GridViewAdapter(mListData.get(position).next, mContext);
			} else {
				gridAdapter = new GridViewAdapter(mListData.get(position).next, mContext);
			}
			
			viewHolder.gridView.setAdapter(gridAdapter);
			viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent("com.common.mall.search.SearchActivity");
					intent.putExtra("Class", entity.next.get(position));
					mContext.startActivity(intent);
				}
			});
			
			
		}
		
		
		return convertView;
	}

	/**
	 * Keeps the row's views so a recycled row skips findViewById.
	 */
	private class ViewHolder {
		private TextView name;
		private GridView gridView;
	}
	
}
