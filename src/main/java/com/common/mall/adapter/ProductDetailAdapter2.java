/*
 * Shows product detail blocks through the same row layout as ProductDetailAdapter, but treats a
 * null list as empty and exposes the list publicly. For each position it shows the image and text
 * only when present, hiding empty parts with GONE, and reuses rows through a holder stored in the
 * view tag. The count and each bound position are written to the error log.
 */
package com.common.mall.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.mall.R;
import com.common.mall.model.ProductContent.Detail;
import com.common.util.BitmapHelp;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailAdapter2 extends BaseAdapter {
	private Context mcontext;
	/**
	 * Shared with the caller rather than copied; changes need notifyDataSetChanged to appear.
	 */
	public List<Detail> mProductDetails;

	public ProductDetailAdapter2(Context mcontext, List<Detail> details) {
		if (details == null) {
			// With null input the adapter starts empty and getCount returns 0.
			this.mProductDetails = new ArrayList<Detail>();
		} else {
			this.mProductDetails = details;
		}
		this.mcontext = mcontext;
	}

	@Override
	public int getCount() {
		int size = mProductDetails.size();
		Log.e("size==", size + "");
		return size;
	}

	@Override
	public Detail getItem(int position) {
		return mProductDetails.get(position);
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
			convertView = LayoutInflater.from(mcontext).inflate(R.layout.mail_item_product_detail,
					null);
			viewHolder.ivPic = (ImageView) convertView.findViewById(R.id.iv_product_detail);
			viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_product_detail);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Detail detail = getItem(position);
		// Visibility is reset in both branches so a recycled row does not keep the last item's
		// picture or text.
		if (detail.image != null && detail.image.length() != 0) {
			viewHolder.ivPic.setVisibility(View.VISIBLE);
			BitmapHelp.displayOnImageView(mcontext, viewHolder.ivPic, detail.image,
					R.drawable.ic_no_big_pic, R.drawable.common_loading_pic);
		} else {
			viewHolder.ivPic.setVisibility(View.GONE);
		}
		if (detail.text != null && detail.text.length() != 0) {
			viewHolder.tvContent.setVisibility(View.VISIBLE);
			viewHolder.tvContent.setText(detail.text);
		} else {
			viewHolder.tvContent.setVisibility(View.GONE);
		}
		Log.e("", position + "");
		return convertView;
	}

	class ViewHolder {
		private ImageView ivPic;
		private TextView tvContent;
	}

}
