/*
 * Shows a draggable image in its own top-level window through the WindowManager and removes it
 * again. showFloatView builds the window parameters and adds a FloatView; FloatView moves that
 * window by the finger's raw-coordinate deltas and treats a release within 5 pixels of the press
 * as a click. The parameters object is shared by both classes, so a drag edits it in place before
 * updateViewLayout applies it.
 */
package com.common.ctrl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * 实现浮动的窗口
 * 
 */

public class FloatWindow {
	private WindowManager mWindowManager = null;
	private Context mContext;
	private FloatView mImgFloat;
	private View.OnClickListener mImgClickListener = null;

	/**
	 * Without a listener, taps on the floating image do nothing.
	 */
	public FloatWindow(Context context) {
		super();
		this.mContext = context;
		mWindowManager = (WindowManager) mContext.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
	}

	public FloatWindow(Context context, View.OnClickListener click) {
		super();
		this.mImgClickListener = click;
		this.mContext = context;
		mWindowManager = (WindowManager) mContext.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);

	}

	WindowManager.LayoutParams mwmParams;

	@SuppressLint("RtlHardcoded")
	public void showFloatView(int imgId, int x, int y, int w, int h) {
		// 设置LayoutParams(全局变量）相关参数
		mwmParams = new WindowManager.LayoutParams();

		// TYPE_PHONE puts the image above other apps, which Android allows only with the overlay
		// (system alert window) permission.
		mwmParams.type = WindowManager.LayoutParams.TYPE_PHONE; // 设置window type
		mwmParams.format = PixelFormat.RGBA_8888; // 设置图片格式，效果为背景透明
		// 设置Window flag
		mwmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

		mwmParams.x = x;
		mwmParams.y = y;
		mwmParams.width = w;
		mwmParams.height = h;
		// With LEFT and CENTER_VERTICAL, x counts from the left edge and y from the vertical
		// center, so y = 0 centers the image vertically.
		mwmParams.gravity = Gravity.LEFT| Gravity.CENTER_VERTICAL;

		// 实例化
		mImgFloat = new FloatView(mContext, mWindowManager, mwmParams);
		mImgFloat.setImageResource(imgId); // 设置图片
		// FloatView overrides setOnClickListener to store the listener for its own tap detection;
		// a no-op is stored first and replaced below when the constructor received one.
		mImgFloat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		if (mImgClickListener != null) {
			mImgFloat.setOnClickListener(mImgClickListener);
		}
		// Each call adds a new window and overwrites mImgFloat, so hideFloatView can only remove
		// the most recently shown one.
		mWindowManager.addView(mImgFloat, mwmParams);
	}

	public void hideFloatView() {
		// Must follow showFloatView; before it, mImgFloat is null.
		mWindowManager.removeView(mImgFloat);
	}

	/** 可以拖动的图片 */
	public class FloatView extends ImageView {
		private WindowManager windowManager;
		private WindowManager.LayoutParams windowManagerParams;
		private View.OnClickListener mClickListener = null;

		/** 记录当前手指位置在屏幕上的横坐标值 */
		private float x;
		/** 记录当前手指位置在屏幕上的纵坐标 */
		private float y;

		/** 记录上一次手指位置在屏幕上的横坐标的值 */
		private float mOldX;
		/** 记录上一次手指位置在屏幕上的纵坐标的值 ,用于计算移动距离*/
		private float mOldY;

		/**
		 * Where the gesture began, compared on release to tell a tap from a drag.
		 */
		private float mStartX;
		private float mStartY;

		public FloatView(Context context, WindowManager winMgr,
				WindowManager.LayoutParams lp) {
			super(context);
			this.windowManagerParams = lp;
			this.windowManager = winMgr;
		}

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Raw coordinates are screen-relative, so they stay stable while the window itself
			// moves under the finger.
			x = event.getRawX();
			y = event.getRawY();
			Log.i("tag", "currX" + x + "====currY" + y); // 显示绝对坐标值

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mStartX = x;
				mStartY = y;
				mOldY = y;
				mOldX = x;

				break;
			case MotionEvent.ACTION_MOVE:
				updateViewPosition();
				break;
			case MotionEvent.ACTION_UP:
				updateViewPosition();
				// A tap is a press and release within 5 pixels on both axes: down at (100, 200)
				// and up at (103, 198) gives differences of 3 and 2 and fires the listener, while
				// up at (110, 200) does not.
				if (Math.abs(x - mStartX) < 5 && Math.abs(y - mStartY) < 5) {
					if (mClickListener != null) {
						mClickListener.onClick(this);
					}
				}
				break;
			default:
				break;
			}
			// Consuming every event keeps the base view from handling it, so the stored listener
			// fires only through the check above.
			return true;
		}

		@Override
		public void setOnClickListener(View.OnClickListener l) {
			mClickListener = l;
		}

		/** 手指移动的时候更新窗口位置 */
		private void updateViewPosition() {
			// 更新浮动窗口位置参数
			windowManagerParams.x += (int) (x - mOldX); // 相对于屏幕左边的X坐标
			windowManagerParams.y += (int) (y - mOldY); // 相对于屏幕垂直中线的Y坐标
			 // Resetting the previous point after each update makes the next delta relative to
			 // this event, e.g. a move from x 100 to 130 shifts the window 30 pixels once.
			 mOldX = x;
			 mOldY = y;
			// 手指移动的时候更新小悬浮球的位置
			windowManager.updateViewLayout(this, windowManagerParams);
		}

	}

}
