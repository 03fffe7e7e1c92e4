/*
 * Lists a product's detail blocks, each with an optional image and optional text, using one row
 * layout. Each part is shown only when its string is non-empty and is hidden with GONE otherwise,
 * so a text-only block takes no image space. Row child views are cached in a holder kept in the
 * view tag for recycling.
 */
package com.common.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.mall.R;
import com.common.mall.model.ProductContent.Detail;
import com.common.util.BitmapHelp;

import java.util.List;

public class ProductDetailAdapter extends BaseAdapter {

	public ProductDetailAdapter(Context pactivity, List<Detail> pDetails) {
		mactivity = pactivity;
		// The list is kept as given with no null check, so getCount needs a non-null list.
		mDetails = pDetails;
	}

	Context mactivity;
	List<Detail> mDetails;

	@Override
	public int getCount() {
		return mDetails.size();
	}

	@Override
	public Object getItem(int position) {
		return mDetails.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mactivity).inflate(R.layout.mail_item_product_detail,
					null);
			viewHolder.ivPic = (ImageView) convertView.findViewById(R.id.iv_product_detail);
			viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_product_detail);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Detail detail = mDetails.get(position);
		// Null and empty both count as missing; visibility is set in both branches because a
		// recycled row may still show the previous item's image.
		if (detail.image != null && detail.image.length() != 0) {
			viewHolder.ivPic.setVisibility(View.VISIBLE);
			BitmapHelp.displayOnImageView(mactivity, viewHolder.ivPic, detail.image,
					R.drawable.ic_no_big_pic, R.drawable.common_loading_pic);
		} else {
			viewHolder.ivPic.setVisibility(View.GONE);
		}
		// Same rule for the text: a block with image "a.jpg" and text "" shows only the picture.
		if (detail.text != null && detail.text.length() != 0) {
			viewHolder.tvContent.setVisibility(View.VISIBLE);
			viewHolder.tvContent.setText(detail.text);
		} else {
			viewHolder.tvContent.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ViewHolder {
		private ImageView ivPic;
		private TextView tvContent;
	}
}
