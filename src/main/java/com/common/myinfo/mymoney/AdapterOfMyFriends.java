/*
 * Backs a ListView with one row per FriendsInfo.myinfo entry, showing its nickname, mobile and
 * num. Rows are recycled through a viewholder kept as the row's tag.
 */
package com.common.myinfo.mymoney;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.common.myinfo.R;
import com.common.myinfo.bean.FriendsInfo;

import java.util.List;

/**
 * List adapter for customers: each row shows nickname, mobile and account.
 */
public class AdapterOfMyFriends extends BaseAdapter{
	Context mcontext;
	/**
	 * The caller's list is kept, not copied, so edits made there show after notifyDataSetChanged.
	 */
	List<FriendsInfo.myinfo> mlist;
	
	public AdapterOfMyFriends(Context mcontext, List<FriendsInfo.myinfo> mlist) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewholder holder = null;
		if(convertView == null){
			holder = new viewholder();
			// Inflating with a null parent attaches nothing; the ListView adds the row itself once
			// getView returns it.
			convertView = LayoutInflater.from(mcontext).inflate(R.layout.item_myfriends, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
			holder.tv_pid = (TextView) convertView.findViewById(R.id.tv_pid);
			convertView.setTag(holder);
		}else{
			holder = (viewholder) convertView.getTag();
		}
		FriendsInfo.myinfo info = mlist.get(position);
		// A null or empty nickname or mobile shows 未填写 instead of a blank; for example, mobile ""
		// gives 未填写. num is shown as given.
		holder.tv_name.setText(info.nickname == null || info.nickname.equals("") ? "未填写" : info.nickname);
		holder.tv_phone.setText(info.mobile == null || info.mobile.equals("") ? "未填写" : info.mobile);
		holder.tv_pid.setText(info.num);
		return convertView;
	}
	
	class viewholder{
		TextView tv_name,tv_phone,tv_pid;
	}

}
