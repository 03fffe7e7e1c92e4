/*
 * A side menu laid over the Activity's content in a FrameLayout. attachToActivity moves the
 * content in, setMenu adds the menu hidden above it, and toggle switches its visibility. The menu
 * fills the frame from the chosen side, leaving a margin of mBehindOffset on the other so that
 * much content stays visible. In full-screen touch mode, a horizontal swipe past the touch slop
 * opens or closes the menu.
 */
package com.common.ctrl.slidingmenu;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 侧滑菜单：把 Activity 的内容包进来，菜单盖在内容的一侧，toggle() 打开/关闭。
 * 触摸模式为 TOUCHMODE_FULLSCREEN 时，在内容上横向滑动也能打开/关闭菜单。
 */
public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;

	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	public static final int SLIDING_CONTENT = 1;

	public interface OnOpenedListener {
		void onOpened();
	}

	/**
	 * Mode and offset both feed menuLayoutParams; their setters reapply the params so changes
	 * after setMenu take effect.
	 */
	private int mMode = LEFT;
	private int mBehindOffset;
	private int mTouchModeAbove = TOUCHMODE_FULLSCREEN;
	private View mMenu;
	private OnOpenedListener mOnOpenedListener;
	private float mDownX;
	private float mDownY;
	private final int mTouchSlop;

	public SlidingMenu(Activity activity) {
		super(activity);
		mTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
	}

	public void setMode(int mode) {
		mMode = mode;
		if (mMenu != null)
			mMenu.setLayoutParams(menuLayoutParams());
	}

	/** 菜单打开后内容仍露出的宽度 */
	public void setBehindOffsetRes(int resID) {
		mBehindOffset = getContext().getResources().getDimensionPixelSize(resID);
		if (mMenu != null)
			mMenu.setLayoutParams(menuLayoutParams());
	}

	public void setTouchModeAbove(int touchMode) {
		mTouchModeAbove = touchMode;
	}

	/** 菜单直接盖在内容上、不随滑动卷动，所以没有视差比例可用 */
	public void setBehindScrollScale(float scale) {
	}

	/** 把 Activity 当前的内容移到本控件里，本控件再放回 Activity 的内容区 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
		while (contentParent.getChildCount() > 0) {
			View content = contentParent.getChildAt(0);
			// A view can have only one parent, so it is removed before being added here; content
			// added after setMenu goes below the menu.
			contentParent.removeViewAt(0);
			addView(content, 0);
		}
		// This frame takes the content's place and fills the whole content area.
		contentParent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int res) {
		if (mMenu != null)
			removeView(mMenu);
		// The parent is passed only for layout params; menuLayoutParams replaces them on the next
		// line.
		mMenu = LayoutInflater.from(getContext()).inflate(res, this, false);
		mMenu.setVisibility(View.GONE);
		// 菜单吃掉自己的触摸，不传到下面的内容
		mMenu.setClickable(true);
		addView(mMenu, menuLayoutParams());
	}

	private LayoutParams menuLayoutParams() {
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
				mMode == RIGHT ? Gravity.RIGHT : Gravity.LEFT);
		// E.g. a left menu with a 60px offset on a 360px frame spans 0..300px.
		if (mMode == RIGHT)
			lp.leftMargin = mBehindOffset;
		else
			lp.rightMargin = mBehindOffset;
		return lp;
	}

	public void toggle() {
		if (mMenu == null)
			return;
		if (mMenu.getVisibility() == View.VISIBLE) {
			mMenu.setVisibility(View.GONE);
		} else {
			mMenu.setVisibility(View.VISIBLE);
			// The listener fires only on opening.
			if (mOnOpenedListener != null)
				mOnOpenedListener.onOpened();
		}
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		mOnOpenedListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Intercepts only a swipe that toggles, so taps still reach the children.
		return mMenu != null && mTouchModeAbove == TOUCHMODE_FULLSCREEN && swipe(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// 没有子控件接住的触摸也要收下，才能看到后面的滑动
		if (mMenu == null || mTouchModeAbove != TOUCHMODE_FULLSCREEN)
			return super.onTouchEvent(ev);
		swipe(ev);
		// Claiming even ACTION_DOWN keeps the later MOVE events coming here.
		return true;
	}

	/** 横向滑动超过 touch slop 时开/关菜单，返回是否切换了 */
	private boolean swipe(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			// The swipe must be mainly horizontal: beyond the slop and longer than the vertical
			// travel.
			if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
				// 右侧菜单：向左滑打开、向右滑关闭；左侧菜单相反
				boolean open = mMode == RIGHT ? dx < 0 : dx > 0;
				boolean showing = mMenu.getVisibility() == View.VISIBLE;
				// E.g. left menu closed, slop 16, dx +30: open is true and showing false, so it
				// toggles; further moves in the same gesture then match and do nothing.
				if (open != showing) {
					toggle();
					return true;
				}
			}
			break;
		}
		return false;
	}
}
