/*
 * Binds a list of GridViewInfo items into grid cells, each showing the item's title and its
 * picture, which BitmapHelp loads with a placeholder drawable. Each cell is inflated once and then
 * recycled, with a ViewHolder kept in the view tag to avoid repeating the findViewById lookups.
 */
package com.common.ctrl.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.R;
import com.common.model.json.GridViewInfo;
import com.common.util.BitmapHelp;

import java.util.List;

public class CommonGridViewAdapter<T extends GridViewInfo> extends BaseAdapter {
	public final static String TAG = "ExcelentGridViewAdapter";
	private List<T> mListData;
	private Context mContext;

	class ViewHolder {
		public TextView title;
		public ImageView image;
	}

	public CommonGridViewAdapter(List<T> items, Context context) {
		mContext = context;
		// A null list leaves mListData null, and getCount, getItem and getView all treat that as
		// an empty grid.
		if (items != null) {
			this.mListData = items;
		}
	}

	@Override
	public int getCount() {
		return (mListData == null) ? 0 : mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return (mListData == null) ? null : mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are one-based: position 0 gives id 1.
		return position + 1;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new view gets its holder stored as its tag. A recycled view is expected to carry that
		// tag, so the cast in the else branch relies on this branch having run for it first.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.common_gridview_item, null);
			// 布局
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) convertView.findViewById(R.id.tv_common_title);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_common_image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (mListData != null) {
			viewHolder.title.setText(mListData.get(position).title);
			// 设置图片
			BitmapHelp.displayOnImageView(mContext, viewHolder.image, mListData.get(position).pic, R.drawable.default_ptr_rotate);
		}
		return convertView;
	}

}
