package com.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 图片显示工具, on top of xUtils BitmapUtils. Paths may be full URLs, "assets/..." paths or paths
 * on the server ("product/x.jpg"), which are completed with MyUrlUtils.getFullURL.
 */
public class BitmapHelp {

	/**
	 * This is the application context the cached BitmapUtils were made with.
	 */
	private static Context sAppContext;
	/** One BitmapUtils per pair of placeholders, so a reused view always goes through the same one. */
	private static final Map<String, BitmapUtils> sBitmapUtils = new HashMap<String, BitmapUtils>();

	private static synchronized BitmapUtils getBitmapUtils(Context context, int loadingRes, int failedRes) {
		Context appContext = context.getApplicationContext();
		// A different application context drops every cached BitmapUtils, so none outlives the
		// context it was built on.
		if (appContext != sAppContext) {
			sBitmapUtils.clear();
			sAppContext = appContext;
		}
		// The slash keeps pairs apart: 1 and 23 give "1/23", 12 and 3 give "12/3".
		String key = loadingRes + "/" + failedRes;
		BitmapUtils bitmapUtils = sBitmapUtils.get(key);
		if (bitmapUtils == null) {
			// Placeholders are set once, when the instance is made. The key guarantees they never
			// change for it.
			bitmapUtils = new BitmapUtils(appContext);
			bitmapUtils.configDefaultLoadingImage(loadingRes);
			bitmapUtils.configDefaultLoadFailedImage(failedRes);
			sBitmapUtils.put(key, bitmapUtils);
		}
		return bitmapUtils;
	}

	/** The shared BitmapUtils without placeholders. */
	public static BitmapUtils getBitmapUtils(Context context) {
		return getBitmapUtils(context, 0, 0);
	}

	/** The address BitmapUtils loads for a path; an empty path stays empty (shown as failed). */
	private static String getUri(String path) {
		// Empty paths and "assets/" paths are passed on as they are. Any other path is completed
		// by MyUrlUtils.getFullURL.
		if (TextUtils.isEmpty(path) || path.startsWith("assets/")) {
			return path;
		}
		return MyUrlUtils.getFullURL(path);
	}

	/** Shows the picture, with loadingRes while it loads and failedRes if it can't be had. */
	public static void displayOnImageView(Context context, ImageView view, String path, int loadingRes, int failedRes) {
		getBitmapUtils(context, loadingRes, failedRes).display(view, getUri(path));
	}

	/** Shows the picture, with defaultRes while it loads and if it can't be had. */
	public static void displayOnImageView(Context context, ImageView view, String path, int defaultRes) {
		displayOnImageView(context, view, path, defaultRes, defaultRes);
	}

	/** Shows the picture at path, or the one at defaultPath when path is empty. */
	public static void displayOnImageView(Context context, ImageView view, String path, String defaultPath) {
		// The choice is made before getUri, so defaultPath is completed the same way path would
		// be.
		getBitmapUtils(context).display(view, getUri(TextUtils.isEmpty(path) ? defaultPath : path));
	}

	/** Shows the picture without placeholders. */
	public static void displayLocalImg(Context context, ImageView view, String path) {
		getBitmapUtils(context).display(view, getUri(path));
	}

	/** Drops the cached picture of this path, so it is loaded again next time. */
	public static void clearCache(Context context, String path) {
		// The address must be built the same way as when displaying, or the cached entry is not
		// found.
		getBitmapUtils(context).clearCache(getUri(path));
	}
}
