/*
 * Shows a confirm/cancel dialog whose title, message and button labels are passed to the
 * constructor and applied only when the dialog is created. onCreate inflates the layout, finds the
 * message view and both buttons, sizes the window relative to the screen, and then attaches a
 * click forwarder to each button. The forwarder routes each click by view id to the
 * OnCustomDialogListener given to setOnCustomDialogListener, which must be set before either
 * button is pressed.
 */
package com.common.trade.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.common.trade.R;

/**
 * 自定义对话框
 */
public class MyCustomDialog extends Dialog {

	private TextView tvMessage;
	private Button btnCancel;
	private Button btnConfirm;
	private Context mContext;
	private String title;
	private String DialogMessage;
	private String confrimText;
	private String cancelText;
	private OnCustomDialogListener onCustomDialogListener;

	public MyCustomDialog(Context context, String title, String message, String confirmButtonText,
			String cancelButtonText) {
		super(context);
		this.mContext = context;
		this.title = title;
		this.DialogMessage = message;
		this.confrimText = confirmButtonText;
		this.cancelText = cancelButtonText;
	}

	/**
	 * Runs when the dialog is first created; setupView must run before addListener because the
	 * buttons are only looked up in setupView.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupView();
		addListener();
	}

	@SuppressLint("InflateParams")
	private void setupView() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View view = inflater.inflate(R.layout.item_trade_dialog, null);
		setContentView(view);
		setTitle(title);
		tvMessage = (TextView) findViewById(R.id.tv_item_trade_dialog_message);
		btnConfirm = (Button) findViewById(R.id.btn_item_trade_dialog_confrim);
		btnCancel = (Button) findViewById(R.id.btn_item_trade_dialog_cancel);

		tvMessage.setText(DialogMessage);
		btnCancel.setText(cancelText);
		btnConfirm.setText(confrimText);

		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = mContext.getResources().getDisplayMetrics(); // 获取屏幕解析度
		// The int cast truncates: on a 1080×1920 screen the window becomes 864 by 576 pixels.
		lp.width = (int) (d.widthPixels * 0.8); // 宽度为屏幕的80%
		lp.height = (int) (d.heightPixels * 0.3); // 高度为屏幕的30%
		dialogWindow.setAttributes(lp);
	}

	private void addListener() {
		btnConfirm.setOnClickListener(new MyOnClickListener());
		btnCancel.setOnClickListener(new MyOnClickListener());
	}

	public void setOnCustomDialogListener(OnCustomDialogListener onCustomDialogListener) {
		this.onCustomDialogListener = onCustomDialogListener;
	}

	/**
	 * 事件转发器
	 */
	private class MyOnClickListener implements View.OnClickListener {
		public void onClick(View v) {
			// Both ids are checked, but a click comes from a single button, so at most one
			// callback fires.
			if (v.getId() == R.id.btn_item_trade_dialog_confrim) {
				onCustomDialogListener.confirm();
			}
			if (v.getId() == R.id.btn_item_trade_dialog_cancel) {
				onCustomDialogListener.cancel();
			}
		}
	}

	/**
	 * 自定义对话框监听器，由使用对话框的类实现
	 */
	public interface OnCustomDialogListener {
		void confirm();

		void cancel();
	}
}
