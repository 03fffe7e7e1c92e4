/*
 * Supplies a grid of plain text buttons, one for each product class, labelled with that entry's
 * name. Tapping a button closes the popup window holding the grid, if one was given, and opens the
 * search screen with the name passed as the "KeyWord" extra.
 */
package com.common.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.PopupWindow;

import com.common.mall.R;
import com.common.mall.productClass.model.ProductClassEntity;
import com.common.mall.search.SearchActivity;

import java.util.ArrayList;
import java.util.List;

public class BtnGridViewAdapter extends BaseAdapter {
	/**
	 * Filled with a copy of the given entries at construction, so later additions or removals in
	 * the caller's list do not show up here.
	 */
	List<ProductClassEntity> mListData = new ArrayList<ProductClassEntity>();
	Context mContext;
	PopupWindow mPopupWindow;

	public BtnGridViewAdapter(Context context, List<ProductClassEntity> datas,
			PopupWindow popupWindow) {
		mContext = context;
		mPopupWindow = popupWindow;
		// A null datas list fails here, since addAll needs a collection.
		mListData.addAll(datas);

	}

	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A new Button is built on every call and convertView is not reused, so each button carries
	 * its own listener bound to this position.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 初始化btn对象
		Button classBtn = new Button(mContext);
		// 设置按钮的前景色
		classBtn.setTextColor(mContext.getResources().getColor(R.color.txt_blue));
		// 清空背景色
		classBtn.setBackgroundDrawable(null);
		// 按钮的显示字

		classBtn.setText(mListData.get(position).name);
		classBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is optional; without one the search screen still opens.
				if (mPopupWindow != null) {
					mPopupWindow.dismiss();
				}

				Intent intent = new Intent(mContext, SearchActivity.class);
				intent.putExtra("KeyWord", mListData.get(position).name);
				mContext.startActivity(intent);
			}
		});
		// 返回View
		return classBtn;
	}

}
