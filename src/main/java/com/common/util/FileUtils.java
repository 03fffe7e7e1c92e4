/*
 * Builds and creates the app's folders under a root, which is external storage when it is mounted
 * and the app's internal files directory otherwise. setWorkPath must be called first. It stores
 * the context that getRootPath falls back to and sets the work path, from which getTmpPath,
 * getDBpath and getPicPath derive their subfolders, creating them when missing.
 */
package com.common.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtils {
	private static final String PIC_PATH_NAME = "CBBPIC";
	private static final String DB_PATH_NAME = "database";
	private static final String TMP_PATH_NAME = "tmp";

	private static String mWorkPath = null; // 工作目录
	private static Context mContext = null;
	private static String mSDpath = null;
	private static Boolean mGetSDpath = false; // 是否获得过SDCard路径(false:没有,true:有)

	private static String getRootPath() { // 取得最根的SDCard路径
		// The root is worked out once and cached; later calls reuse mSDpath.
		if (!mGetSDpath || mSDpath == null) {
			mGetSDpath = true;
			boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
			if (sdCardExist) {
				File sdDir = Environment.getExternalStorageDirectory();
				mSDpath = sdDir.toString();
			} else {
				mSDpath = mContext.getFilesDir().toString();// /data/data/..../files
			}
		}
		return mSDpath;
	}

	public static void setWorkPath(Context context, String appName) { // 设置工作目录名称(
																		// 根/appName )
		mContext = context;

		if (getRootPath() != null) {
			// With appName "shop" and root R, the work path is R/shop and getTmpPath returns
			// R/shop/tmp.
			mWorkPath = mSDpath + "/" + appName;
		}

		File file = new File(mWorkPath);
		if (!file.exists()) {
			// mkdirs also creates any missing parent folders; its result is not checked.
			file.mkdirs();
		}
	}

	public static String getWorkPath() {
		return mWorkPath;
	}

	public static String getTmpPath() {
		File file = new File(mWorkPath + "/" + TMP_PATH_NAME);
		if (!file.exists()) {
			file.mkdirs();
		}
		return mWorkPath + "/" + TMP_PATH_NAME;
	}

	public static String getDBpath() {
		File file = new File(mWorkPath + "/" + DB_PATH_NAME);
		if (!file.exists()) {
			file.mkdirs();
		}
		return mWorkPath + "/" + DB_PATH_NAME;
	}

	public static String getPicPath() {
		File file = new File(mWorkPath + "/" + PIC_PATH_NAME);
		if (!file.exists()) {
			file.mkdirs();
		}
		return mWorkPath + "/" + PIC_PATH_NAME;
	}
}
