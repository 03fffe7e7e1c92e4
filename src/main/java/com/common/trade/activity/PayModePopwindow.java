/*
 * Builds a bottom popup where the user picks a payment and a delivery method for
 * TradeConfirmOrderActivity. The constructor dims the host window, checks the radio buttons that
 * match the current modes and wires the confirm button, and openPopWindow shows it. On confirm,
 * the chosen codes are written straight into the activity's mPayMode and mDelievieMode fields, its
 * labels are updated and refreshFreight is called. Every close path goes through closePopWindow,
 * which restores the window's brightness.
 */
package com.common.trade.activity;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.common.trade.R;

public class PayModePopwindow {
	private PopupWindow mPopupWindow;
	/**
	 * Typed as the concrete activity, not a plain Context, because the confirm handler writes that
	 * activity's fields and calls refreshFreight.
	 */
	private TradeConfirmOrderActivity mContext;
	private View mView;

	public PayModePopwindow(TradeConfirmOrderActivity context, int paymode, int deliver) {
		mContext = context;
		onCreate(paymode, deliver);
	}

	@SuppressLint({ "NewApi", "InflateParams" })
	private void onCreate(int paymode, int deliver) {
		WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
		// Dims the host window while the popup is open. closePopWindow restores the alpha to 1.0,
		// and the dismiss listener runs it when Back or an outside touch closes the popup.
		lp.alpha = 0.3f;
		mContext.getWindow().setAttributes(lp);
		mView = LayoutInflater.from(mContext).inflate(R.layout.item_pay_mode, null);

		// Codes 0 and 1 both preselect option A. Any value outside 0 to 5 leaves the group with no
		// preselected button.
		if (paymode == 0) {
			((RadioButton) mView.findViewById(R.id.rb_pay_onlineA)).setChecked(true);
		} else if (paymode == 1) {
			((RadioButton) mView.findViewById(R.id.rb_pay_onlineA)).setChecked(true);
		} else if (paymode == 2) {
			((RadioButton) mView.findViewById(R.id.rb_pay_onlineB)).setChecked(true);
		} else if (paymode == 3) {
			((RadioButton) mView.findViewById(R.id.rb_pay_onlineC)).setChecked(true);
		} else if (paymode == 4) {
			((RadioButton) mView.findViewById(R.id.rb_pay_offline)).setChecked(true);
		} else if (paymode == 5) {
			((RadioButton) mView.findViewById(R.id.rb_pay_jifen)).setChecked(true);
		}

		// Delivery codes 0 and 3 preselect express, 1 preselects post, and any other value, for
		// example 2, falls to self pickup.
		if (deliver == 0 || deliver == 3) {
			((RadioButton) mView.findViewById(R.id.rdb_ems)).setChecked(true);
		} else if(deliver == 1){
			((RadioButton) mView.findViewById(R.id.rdb_post)).setChecked(true);
		} else {
			((RadioButton) mView.findViewById(R.id.rdb_self_pickup)).setChecked(true);
		}

		mPopupWindow = new PopupWindow(mView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		// Focus lets the popup take Back presses and outside touches, so the dismiss listener
		// below runs for those closes too.
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				closePopWindow();
			}
		});
		mPopupWindow.setAnimationStyle(R.style.menu_animation_down_up);

		setPopView();

	}

	public void closePopWindow() {
		// Running dismiss calls onDismiss, which calls this method a second time. The isShowing
		// check makes that second call only reset the alpha.
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}

		WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
		lp.alpha = 1.0f;
		mContext.getWindow().setAttributes(lp);
	}

	/**
	 * Must be called after construction. The popup is positioned relative to parent's window with
	 * the given gravity and offsets.
	 */
	public void openPopWindow(View parent, int gravity, int x, int y) {
		mPopupWindow.showAtLocation(parent, gravity, x, y);
	}

	public void setPopView() {
		mView.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Radio buttons are checked in a fixed order. If none of A, B, C or points is
				// checked, the code falls back to 4, the offline option.
				if (((RadioButton) mView.findViewById(R.id.rb_pay_onlineA)).isChecked()) {
					mContext.mPayMode = 1;
					((TextView) mContext.findViewById(R.id.tv_pay_mode)).setText("支付宝");
				} else if (((RadioButton) mView.findViewById(R.id.rb_pay_onlineB)).isChecked()) {
					mContext.mPayMode = 2;
					((TextView) mContext.findViewById(R.id.tv_pay_mode)).setText("微信");
				} else if (((RadioButton) mView.findViewById(R.id.rb_pay_onlineC)).isChecked()) {
					mContext.mPayMode = 3;
					((TextView) mContext.findViewById(R.id.tv_pay_mode)).setText("银联");
				} else if (((RadioButton) mView.findViewById(R.id.rb_pay_jifen)).isChecked()) {
					mContext.mPayMode = 5;
					((TextView) mContext.findViewById(R.id.tv_pay_mode)).setText("积分支付");
				} else {
					mContext.mPayMode = 4;
					((TextView) mContext.findViewById(R.id.tv_pay_mode)).setText("货到付款");
				}
				

				// Each delivery choice stores its code (express 3, self pickup 2, post 1) and then
				// calls refreshFreight, so the freight is recomputed from the new mode. If no
				// delivery button is checked, the mode and freight stay unchanged.
				if (((RadioButton) mView.findViewById(R.id.rdb_ems)).isChecked()) {
					mContext.mDelievieMode = 3; 
					((TextView) mContext.findViewById(R.id.tv_ems)).setText("EMS快递");
					mContext.refreshFreight();
				} else if (((RadioButton) mView.findViewById(R.id.rdb_self_pickup)).isChecked()) {
					mContext.mDelievieMode = 2;
					((TextView) mContext.findViewById(R.id.tv_ems)).setText("上门自提");
					mContext.refreshFreight();
				} else if (((RadioButton) mView.findViewById(R.id.rdb_post)).isChecked()) {
					mContext.mDelievieMode = 1;
					((TextView) mContext.findViewById(R.id.tv_ems)).setText("快递包裹");
					mContext.refreshFreight();
				}
				closePopWindow();
			}
		});
	}

	public interface onPopMenuClick {
		public void onPopMenuItemClick(View view, int index, Object modelBean);

	}
}
