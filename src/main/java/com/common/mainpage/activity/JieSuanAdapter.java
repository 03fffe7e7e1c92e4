/*
 * Adapter for a list of settlement-center levels. Each row shows "<id>级结算中心" and agency_price
 * followed by "积分". Rows whose ischeck is true show the check image and the pressed background,
 * and all other rows get the normal background. The list is held by reference, so changes made to
 * it show up when rows are next bound.
 */
package com.common.mainpage.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.mainpage.R;
import com.common.mainpage.model.JieSuanEntity;

import java.util.List;

/**
 * 结算中心 Adapter   
 */
public class JieSuanAdapter extends BaseAdapter{

	List<JieSuanEntity.myinfo> mjiesuan;
	Context mcontext;
	
	public JieSuanAdapter(Context pcontext,List<JieSuanEntity.myinfo> info){
		this.mcontext = pcontext;
		this.mjiesuan = info;
	}
	public int getCount() {
		return mjiesuan.size();
	}

	public Object getItem(int position) {
		return mjiesuan.get(position);
	}

	/**
	 * The row id is simply its position.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		viewholder holder;
		// Recycled rows bring their holder in the tag, which skips the findViewById calls.
		if(convertView ==null){
			holder = new viewholder();
			
			convertView = LayoutInflater.from(mcontext).inflate(R.layout.item_pf_jiesuan, null);
			
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.iv_ischeck = (ImageView) convertView.findViewById(R.id.iv_ischeck);
			holder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
			
			convertView.setTag(holder);
		}else{
			holder = (viewholder) convertView.getTag();
		}
		
		holder.tv_type.setText(mjiesuan.get(position).id+"级结算中心");
		holder.tv_price.setText(mjiesuan.get(position).agency_price+"积分");
		
		// Both branches set the visibility and the background, because a recycled row still
		// carries the state of the item it showed before.
		if(mjiesuan.get(position).ischeck){
			holder.iv_ischeck.setVisibility(View.VISIBLE);
			holder.ll.setBackgroundResource(R.drawable.gm_perss);
		}else{
			// GONE, not INVISIBLE, so an unchecked row takes no space for the check mark.
			holder.iv_ischeck.setVisibility(View.GONE);
			holder.ll.setBackgroundResource(R.drawable.gm_normal);
		}
		
		return convertView;
	}

	class viewholder{
		TextView tv_type;
		TextView tv_price;
		ImageView iv_ischeck;
		LinearLayout ll;
	}
}
