/*
 * Wraps a city picker in a full-width popup so a caller can choose a province, city and county and
 * read them back as strings. The constructor inflates the layout and attaches the caller's
 * listener to the confirm button. The popup window is only built on the first show call, so
 * hideWindow works only after a show. The getters read the picker's current selection each time
 * they are called.
 */
package com.common.ctrl.popwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.common.R;
import com.common.ctrl.areapicker.CityPicker;

public class AreaPopWindow {
	private Context mContext;
	private View mView;
	private PopupWindow mPopupWindow;
	private CityPicker mCityPicker;

	@SuppressLint("InflateParams") public AreaPopWindow(Context context, View.OnClickListener listener) {
		mContext = context;
		// 获取LayoutInflater实例
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// 把XML布局转换为View对象
		mView = inflater.inflate(R.layout.common_area_popwindow, null);

		// 获取城市选择控件，并给确认按钮设置点击监听
		mCityPicker = (CityPicker) mView.findViewById(R.id.citypicker);
		mView.findViewById(R.id.btn_area_selection_confirm).setOnClickListener(listener);

	}

	public String getProvince() {
		return mCityPicker.getProvince();
	}

	/**
	 * A null city is returned as null, because the null check stops the evaluation before
	 * compareTo runs.
	 */
	public String getCity() {
		/* 城市控件中的“县”和“市辖区”两项不作为城市，过滤为空*/
		return mCityPicker.getCity() != null && (mCityPicker.getCity().compareTo("县") == 0 || mCityPicker.getCity().compareTo("市辖区") == 0)?"":mCityPicker.getCity();
	}

	/* 区县与城市相同时过滤为空*/
	public String getCounty() {
		// If either the city or the county is null, the county is returned unchanged, which may be
		// null.
		return mCityPicker.getCity() != null && mCityPicker.getCouny() != null && mCityPicker.getCity().compareTo(mCityPicker.getCouny()) == 0 ? "": mCityPicker.getCouny();
	}
	/**
	 * 指定位置显示popwindow
	 * 
	 * @param v
	 * @param gravityType
	 *            要显示的位置
	 * @param x
	 *            x坐标偏移
	 * @param y
	 *            y坐标偏移
	 */
	@SuppressLint("InlinedApi") public void showPopupWindowLocation(View v, int gravityType, int x,
			int y) {
		// 如果mPopupWindow 不存在新建一个
		if (mPopupWindow == null) {
			// Later show calls reuse this window, so the size, focus and background settings below
			// are applied only once.
			mPopupWindow = new PopupWindow(mView, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT, false);
			mPopupWindow.setFocusable(true); // 该PopupWindow是否获得焦点
			// 设置空背景
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			// 设置PopupWindow之外的地方可以点击
			mPopupWindow.setOutsideTouchable(true);
			// Drawable alpha runs from 0 to 255, so 200 leaves the background partly see-through.
			// The layout must have a background drawable, or getBackground returns nothing to set.
			mView.getBackground().setAlpha(200);
		}
		mPopupWindow.showAtLocation(v, gravityType, x, y);
	}

	/**
	 * 默认屏幕中央显示
	 * 
	 * @param v
	 */
	public void showPopupWindowLocation(View v) {
		showPopupWindowLocation(v, Gravity.CENTER, 0, 0);
	}

	public void hideWindow() {
		mPopupWindow.dismiss();
	}
}
