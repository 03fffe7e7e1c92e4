/*
 * Feeds a ListView the shop tiers that can be bought, one row per ShiTiEntity.minfo showing its
 * tier and its price in points. Rows are recycled through a viewholder stored as the row's tag.
 * Each entry's ischeck flag decides whether its row is drawn as the picked one.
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
import com.common.mainpage.model.ShiTiEntity;

import java.util.List;

/**
 * 实体店 Adapter: the shop tiers to buy, the tapped one marked (twin of JieSuanAdapter).
 */
public class ShiTiAdapter extends BaseAdapter{

	/**
	 * This is the caller's list itself, not a copy. To redraw, flip ischeck or change entries
	 * there, then call notifyDataSetChanged.
	 */
	List<ShiTiEntity.minfo> mshiti;
	Context mcontext;
	
	public ShiTiAdapter(Context pcontext,List<ShiTiEntity.minfo> info){
		this.mcontext = pcontext;
		this.mshiti = info;
	}
	public int getCount() {
		return mshiti.size();
	}

	public Object getItem(int position) {
		return mshiti.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		viewholder holder;
		if(convertView ==null){
			holder = new viewholder();
			
			convertView = LayoutInflater.from(mcontext).inflate(R.layout.item_pf_shiti, null);
			
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.iv_ischeck = (ImageView) convertView.findViewById(R.id.iv_ischeck);
			holder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
			
			convertView.setTag(holder);
		}else{
			holder = (viewholder) convertView.getTag();
		}
		
		// For example, id 2 and shop_price 500 give "2级实体店" and "500积分".
		holder.tv_type.setText(mshiti.get(position).id+"级实体店");
		holder.tv_price.setText(mshiti.get(position).shop_price+"积分");
		
		// Both branches set the mark and the background, because a recycled row still shows
		// whatever the previous entry left on it.
		if(mshiti.get(position).ischeck){
			holder.iv_ischeck.setVisibility(View.VISIBLE);
			holder.ll.setBackgroundResource(R.drawable.gm_perss);
		}else{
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
