package com.common.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码倒计时：while it runs the view can't be tapped and shows the seconds left; at the end
 * the view gets back its text and can be tapped again.
 */
public class TimeCountUtil extends CountDownTimer {

	private TextView mView;
	private CharSequence mText;

	public TimeCountUtil(Context context, long millisInFuture, long countDownInterval, TextView view) {
		super(millisInFuture, countDownInterval);
		mView = view;
		// The text is captured at construction and restored by onFinish.
		mText = view.getText();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		mView.setEnabled(false);
		mView.setClickable(false);
		// Integer division rounds down: 59999 ms left shows "59秒后重新获取".
		mView.setText(millisUntilFinished / 1000 + "秒后重新获取");
	}

	@Override
	public void onFinish() {
		// The view is enabled and made clickable again only after its own text is back.
		mView.setText(mText);
		mView.setEnabled(true);
		mView.setClickable(true);
	}
}
