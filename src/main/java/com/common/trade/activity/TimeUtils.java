/*
 * Converts between "yyyy/MM/dd HH:mm:ss" text and epoch seconds, and formats a duration as
 * hh:mm:ss. Every method rebuilds the shared static formatter and overwrites the shared
 * result_time field before returning it.
 */
package com.common.trade.activity;

import android.annotation.SuppressLint;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class TimeUtils {

	private static SimpleDateFormat sdf;
	private static String result_time;

	/**
	 * 解析时间字符串, 返回秒级时间戳字符串
	 * 
	 * @param str_time
	 * @return
	 */
	public static String getStrTime(String str_time) {
		sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		result_time = null;

		try {
			Date d;
			d = sdf.parse(str_time);
			Long millis = d.getTime();
			String str = String.valueOf(millis / 1000);
			// The millisecond timestamp divided by 1000 gives seconds. A parse failure returns null.
			result_time = str;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result_time;
	}

	/**
	 * 转换时间样式
	 * 
	 * @param time
	 * @return
	 */
	public static String getTime(String time) {
		// Null or empty input gives "". Any other value must parse as a long, or Long.valueOf
		// throws NumberFormatException.
		if (time != null && !"".equals(time)) {
			sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			result_time = null;
			Long seconds = Long.valueOf(time);
			// Seconds are multiplied by 1000 to get milliseconds and formatted in the device's
			// default time zone.
			result_time = sdf.format(new Date(seconds * 1000));
			return result_time;
		} else {
			return "";
		}

	}

	/**
	 * The argument is in milliseconds. For example, 3725000 gives hour 1, minute (3725000 -
	 * 3600000) / 60000 = 2, second (125000 - 120000) / 1000 = 5, so the result is "01:02:05".
	 */
	public static String getTimeBySecond(int millisecond) {

		Log.e("总时间:", millisecond + "");
		String string_h = "";
		String string_m = "";
		String string_s = "";
		int hour = millisecond / 3600 / 1000;
		int minute = (millisecond - hour * 3600 * 1000) / 60 / 1000;
		int second = (millisecond - hour * 3600 * 1000 - minute * 60 * 1000) / 1000;

		// Values up to 9 get a leading zero. Hours of 100 or more print with all of their digits.
		if (hour <= 9) {
			string_h = "0" + hour;
		} else {
			string_h = "" + hour;
		}
		if (minute <= 9) {
			string_m = "0" + minute;
		} else {
			string_m = "" + minute;
		}
		if (second <= 9) {
			string_s = "0" + second;
		} else {
			string_s = "" + second;
		}
		result_time = null;
		result_time = string_h + ":" + string_m + ":" + string_s;
		return result_time;
	}

}
