// Stand-in for the Umeng social share SDK (com.umeng.socialize.utils.Log).
package com.umeng.socialize.utils;

// Logging helper; writes to the platform log.
public class Log {
	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
