/*
 * Binds a list of MySourceBean records to item_mysource rows, one row per entry in the list.
 * Inflated rows are reused by keeping their TextViews in a view holder stored as the row's tag, so
 * findViewById runs only when a row is first created.
 */
package com.common.myinfo.mymoney;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.common.myinfo.R;
import com.common.myinfo.bean.MySourceBean;
import com.common.myinfo.myfriends.TimeUtils;

import java.util.List;

public class AdapterOfMySource  extends BaseAdapter{
	Context mcontext;
	List<MySourceBean> mlist;
	/**
	 * Scratch value shared by all rows, which getView reassigns for every row before using it.
	 */
	private String time;
	
	
	public AdapterOfMySource(Context mcontext, List<MySourceBean> mlist) {
		super();
		this.mcontext = mcontext;
		this.mlist = mlist;
	}
	
	
	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item ID.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewholder holder = null;
		if(convertView == null){
			holder = new viewholder();
			convertView = LayoutInflater.from(mcontext).inflate(R.layout.item_mysource, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
			holder.tv_pid = (TextView) convertView.findViewById(R.id.tv_pid);
			holder.tv_addtime = (TextView) convertView.findViewById(R.id.tv_add_time);
			convertView.setTag(holder);
		}else{
			holder = (viewholder) convertView.getTag();
		}
		// An empty add_time gives a blank time text instead of being passed to TimeUtils.getTime.
		if("".equals(mlist.get(position).add_time)){
			time = "";
		}else{
			time = TimeUtils.getTime(mlist.get(position).add_time);
		}
		holder.tv_addtime.setText(time);
		// An empty type_name or info shows placeholder text in place of a blank cell, while
		// affect_score is shown as given.
		holder.tv_name.setText(mlist.get(position).type_name.equals("") ? "未填写":mlist.get(position).type_name);
		holder.tv_phone.setText(mlist.get(position).affect_score);
		holder.tv_pid.setText(mlist.get(position).info.equals("") ? "未填写":mlist.get(position).info+"");

		return convertView;
	}
	
	class viewholder{
		TextView tv_addtime,tv_name,tv_phone,tv_pid;
	}

}
