/*
 * Converts between "yyyy/MM/dd HH:mm:ss" text, second timestamps and hh:mm:ss durations. Each
 * method overwrites the shared static sdf and result_time.
 */
package com.common.myinfo.myfriends;

import android.annotation.SuppressLint;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 字符串转时间戳的工具类
 */
@SuppressLint("SimpleDateFormat")
public class TimeUtils {

	private static SimpleDateFormat sdf;
	private static String result_time;

	/**
	 * 传入String类型的时间为yyyy/MM/dd HH:mm:ss格式，将其转换为秒
	 */
	public static String getStrTime(String str_time) {
		sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		result_time = null;
		try {
			Date date = sdf.parse(str_time);
			Long l = date.getTime();
			// Keeps the first ten digits of the millisecond value as seconds, so 1000000000000 ms
			// gives "1000000000". A parse error returns null.
			result_time = String.valueOf(l).substring(0, 10);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result_time;
	}

	/**
	 * 传入时间戳(秒)转换为SimpleDateFormat的时间，为空时返回空字符串
	 */
	public static String getTime(String time) {
		if (time == null || "".equals(time)) {
			return "";
		}
		sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		result_time = null;
		// A non-numeric string throws NumberFormatException.
		Long seconds = Long.valueOf(time);
		return result_time = sdf.format(new Date(seconds * 1000));		
	}

	/**
	 * 传入毫秒数返回播放的时间
	 */
	public static String getTimeBySecond(int time) {
		Log.e("总时间:", String.valueOf(time));
		String h;
		String m;
		String s;
		// 时
		int hours = time / 60 / 60 / 1000;
		if (hours <= 9) { // 不满10小时,拼接格式为"0"
			h = "0" + hours;
		} else {
			h = hours + "";
		}
		// 分
		int minutes = (time - hours * 60 * 60 * 1000) / 60 / 1000;
		if (minutes <= 9) {
			m = "0" + minutes;
		} else {
			m = minutes + "";
		}
		// 秒
		int seconds = (time - hours * 60 * 60 * 1000 - minutes * 60 * 1000) / 1000;
		if (seconds <= 9) {
			s = "0" + seconds;
		} else {
			s = seconds + "";
		}
		result_time = null;
		return result_time = h + ":" + m + ":" + s;
	}

}
