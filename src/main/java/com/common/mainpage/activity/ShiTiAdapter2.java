/*
 * Lists shops for a ListView, one row per ShiTiEntity: its title, its tier number followed by
 * 级实体店, and its name field. Like ShiTiAdapter, it recycles rows through a viewholder tag and
 * inflates the item_pf_shiti layout.
 */
package com.common.mainpage.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.common.mainpage.R;
import com.common.mainpage.model.ShiTiEntity;

import java.util.List;

/**
 * 其他实体店 Adapter: one row a shop, its name, level and keeper (twin of ShiTiAdapter).
 */
public class ShiTiAdapter2 extends BaseAdapter{

	/**
	 * The list is held by reference, so changes the caller makes show after notifyDataSetChanged.
	 */
	List<ShiTiEntity> mshiti;
	Context mcontext;
	
	public ShiTiAdapter2(Context pcontext,List<ShiTiEntity> beans){
		this.mcontext = pcontext;
		this.mshiti = beans;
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
		// Only a fresh row looks its views up; a recycled row takes them from the tag. Every
		// position must therefore set all three texts.
		if(convertView ==null){
			holder = new viewholder();
			
			convertView = LayoutInflater.from(mcontext).inflate(R.layout.item_pf_shiti, null);
			
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
			holder.tv_person = (TextView) convertView.findViewById(R.id.tv_person);
			
			convertView.setTag(holder);
		}else{
			holder = (viewholder) convertView.getTag();
		}
		
		holder.tv_type.setText(mshiti.get(position).title);
		holder.tv_info.setText(mshiti.get(position).shop+"级实体店");
		holder.tv_person.setText(mshiti.get(position).name);
		
		return convertView;
	}

	class viewholder{
		TextView tv_type;
		TextView tv_info;
		TextView tv_person;
	}
}
