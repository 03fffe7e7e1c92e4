/*
 * Binds product comments to list rows, each showing the commenter's picture, nickname, text and
 * time. A row is inflated only when no recycled view is offered, and its child views are cached in
 * a ViewHolder stored as the row's tag, so reused rows skip the lookups. The picture is loaded
 * through BitmapHelp with a fallback image and a loading placeholder.
 */
package com.common.mall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.mall.R;
import com.common.mall.model.ProductComment;
import com.common.util.BitmapHelp;

import java.util.ArrayList;
import java.util.List;

public class ProductCommentAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Public and shared with the caller's list rather than copied, so items added through either
	 * reference appear after notifyDataSetChanged.
	 */
	public List<ProductComment> commentList;

	public ProductCommentAdapter(Context mcontext, List<ProductComment> commentList) {
		// A null list becomes an empty one, so getCount returns zero instead of failing.
		if (commentList == null) {
			this.commentList = new ArrayList<ProductComment>();
		} else {
			this.commentList = commentList;
		}
		this.mContext = mcontext;
	}

	@Override
	public int getCount() {
		return commentList.size();
	}

	@Override
	public ProductComment getItem(int position) {
		return commentList.get(position);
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
			convertView = View.inflate(mContext, R.layout.item_product_detail_comment, null);
			viewHolder.ivPic = (ImageView) convertView
					.findViewById(R.id.imageView_item_product_detail_comment);
			viewHolder.tvName = (TextView) convertView
					.findViewById(R.id.tv_item_product_detail_comment_name);
			viewHolder.tvContent = (TextView) convertView
					.findViewById(R.id.tv_item_product_detail_comment_content);
			viewHolder.tvTime = (TextView) convertView
					.findViewById(R.id.tv_item_product_detail_comment_time);
			convertView.setTag(viewHolder);
		} else {
			// Recycled rows carry the holder set at inflation, so this cast holds only for views
			// this adapter created.
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ProductComment comment = getItem(position);
		BitmapHelp.displayOnImageView(mContext, viewHolder.ivPic, comment.pic, R.drawable.ic_no_big_pic, R.drawable.common_loading_pic);
		viewHolder.tvName.setText(comment.nickname);
		viewHolder.tvContent.setText(comment.content);
		viewHolder.tvTime.setText(comment.add_time);

		return convertView;
	}

	class ViewHolder {
		private ImageView ivPic;
		private TextView tvName;
		private TextView tvContent;
		private TextView tvTime;
	}

}
