/*
 * Binds the fragment's list of MyOrder records to rows of item_new_order. getView inflates a row
 * only when none is recycled and caches its widgets in a viewHolder stored as the view's tag. It
 * then fills the order id, title, formatted time, quantity, rebate label, status label and sum
 * price from the record at that position. The delete icon opens a confirmation dialog whose
 * positive button passes the same list and position to the fragment's deleteorder. The adapter
 * holds the fragment's list reference, not a copy, so both read and change one list.
 */
package com.common.trade.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.trade.R;
import com.common.trade.activity.My_OrderFragment;
import com.common.trade.activity.TimeUtils;
import com.common.trade.model.MyOrder;

import java.util.List;

/**
 * 最新订单的adapter
 */
public class New_OrderAdapter extends BaseAdapter {

	List<MyOrder> mlist;
	Context mcontext;
	My_OrderFragment mfragment;

	public New_OrderAdapter(My_OrderFragment my_OrderFragment,
			List<MyOrder> list) {
		// The context is taken once, here, so the fragment must already have its activity when the
		// adapter is built; it is used for both inflation and the dialog.
		this.mcontext = my_OrderFragment.getActivity();
		this.mlist = list;
		this.mfragment = my_OrderFragment;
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
		// The id is just the position, so after a deletion the same id points to a different
		// order.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		viewHolder vh = null;

		// Only a fresh row pays for inflation and the findViewById lookups; a recycled row reuses
		// the holder kept in its tag.
		if (convertView == null) {
			vh = new viewHolder();
			convertView = LayoutInflater.from(mcontext).inflate(
					R.layout.item_new_order, null);
			vh.pdt_order_id = (TextView) convertView
					.findViewById(R.id.pdt_order_id);
			vh.pdt_title = (TextView) convertView.findViewById(R.id.pdt_title);
			vh.pdt_add_time = (TextView) convertView
					.findViewById(R.id.pdt_add_time);
			vh.pdt_quantity = (TextView) convertView
					.findViewById(R.id.pdt_quantity);
			vh.pdt_back = (TextView) convertView.findViewById(R.id.pdt_back);
			vh.pdt_status = (TextView) convertView.findViewById(R.id.pdt_status);
			vh.pdt_sumprice = (TextView) convertView
					.findViewById(R.id.pdt_sumprice);
			vh.pdt_del_order = (ImageView) convertView
					.findViewById(R.id.pdt_del_order);
			convertView.setTag(vh);
		} else {
			vh = (viewHolder) convertView.getTag();
		}

		vh.pdt_order_id.setText(mlist.get(position).order_id);
		vh.pdt_title.setText(mlist.get(position).title);
		// The time is formatted only when add_time is neither null nor empty. Otherwise the label
		// is cleared, as a recycled row still shows the time of its previous order.
		if (!"".equals(mlist.get(position).add_time)
				&& mlist.get(position).add_time != null) {
			String time = TimeUtils.getTime(mlist.get(position).add_time);
			vh.pdt_add_time.setText(time);
		} else {
			vh.pdt_add_time.setText("");
		}

		vh.pdt_quantity.setText(mlist.get(position).quantity);
		// back "1" shows rebated and "0" shows not rebated. Any other value clears the text, as
		// does a status other than "1" (awaiting shipment) or "3" (completed), so a recycled row
		// keeps no label of its previous order.
		if ("1".equals(mlist.get(position).back)) {
			vh.pdt_back.setText("已返利");
		} else if ("0".equals(mlist.get(position).back)) {
			vh.pdt_back.setText("未返利");
		} else {
			vh.pdt_back.setText("");
		}

		if ("1".equals(mlist.get(position).status)) {
			vh.pdt_status.setText("待发货");
		} else if ("3".equals(mlist.get(position).status)) {
			vh.pdt_status.setText("已完成");
		} else {
			vh.pdt_status.setText("");
		}
		vh.pdt_sumprice.setText(mlist.get(position).order_sumPrice);
		// A new listener is set on every bind and replaces the recycled row's old one, so the
		// captured position always matches the order now shown.
		vh.pdt_del_order.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder build = new AlertDialog.Builder(mcontext);
				build.setIcon(R.drawable.tips);
				build.setMessage("是否删除?");
				build.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The adapter removes nothing itself; it hands the shared list and this
						// position to the fragment, which does the deletion.
						mfragment.deleteorder(mlist, position);
					}
				});
				
				build.setNegativeButton("取消", null);
				build.create();
				build.show();
			}
		});
		
		Log.e("position==", position+"");
		return convertView;
	}

	/**
	 * Caches the row's widgets so rebinding a recycled row only sets text and listeners.
	 */
	class viewHolder {
		TextView pdt_order_id, pdt_title, pdt_add_time, pdt_quantity, pdt_back,
				pdt_status, pdt_sumprice;
		ImageView pdt_del_order;
	}
}
