// Stand-in for the xUtils 2 library's ViewUtils (annotation-driven view injection).
// The app uses no injection annotations, so there is nothing to inject.
package com.lidroid.xutils;

import android.app.Activity;

public class ViewUtils {
	/**
	 * Empty in this stub, unlike xUtils, which injects annotated views.
	 */
	public static void inject(Activity activity) {
	}
}
