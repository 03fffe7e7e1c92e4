/*
 * Turns a path into a full URL on mHost, adding ":port" only when mPort is not 80. A null path
 * yields the host itself, and strings starting with "http" in any case are returned unchanged.
 */
package com.common.util;

import android.annotation.SuppressLint;
import android.util.Log;

public class MyUrlUtils {
	public static int mPort = 80;
	public static String mHost = "http://www.shop.example";
	
	@SuppressLint("DefaultLocale")
	public static String getFullURL(String URL) {
		if (URL == null) {
			if (mPort != 80)
				URL = mHost + ":" + mPort;
			else
				URL = mHost;
		} else if (!(URL.toLowerCase().startsWith("http"))) {
			if (URL.startsWith("/")) {
				if (mPort != 80)
					URL = mHost + ":" + mPort + URL;
				else
					URL = mHost + URL;
			} else {
				if (mPort != 80)
					URL = mHost + ":" + mPort + "/" + URL;
				else {
					Log.e("MyUrl", "--" + mHost + "/" + URL);
					URL = mHost + "/" + URL;
				}
			}
		}
		return URL;
	}
}
