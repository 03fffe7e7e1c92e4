package com.common.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具
 */
public class KeyboardUtil {

	/**
	 * Hides the soft keyboard that the given view (usually the search box) brought up.
	 */
	public static void hideSystemKeyBoard(Context context, View v) {
		// The view's window token picks the window whose keyboard is hidden.
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// A flags value of 0 hides the keyboard however it was opened.
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}
}
