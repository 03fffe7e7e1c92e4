/*
 * Converts between "yyyy/MM/dd HH:mm:ss" text in the default time zone and epoch seconds, and
 * formats a millisecond duration as hh:mm:ss.
 */
package com.common.util;

import android.annotation.SuppressLint;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class TimeUtils {
    /**
     * Both fields are shared by all the methods and reassigned on every call, so each call
     * overwrites what the previous call left here.
     */
    private static SimpleDateFormat sdf;
    private static String result_time;

    /**
     * 时间 转化
     * 
     * @param str_time
     * @return
     */
    public static String getStrTime(String str_time) {
        sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

        result_time = null;
        try {
            Date date = sdf.parse(str_time);
            Long millis = date.getTime();
            // Keeps the first 10 digits of the millisecond count, which equals whole seconds while
            // the count has 13 digits; a parse failure is logged and returns null.
            result_time = String.valueOf(millis).substring(0, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result_time;
    }

    /**
     * ----时间 转化
     * 
     * @param time
     * @return result_time
     */
    public static String getTime(String time) {
        sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

        result_time = null;
        if (null != time && !"".equals(time)) {
            // The input is in epoch seconds; non-numeric text throws NumberFormatException from
            // Long.valueOf, while null or empty input gives "".
            Long seconds = Long.valueOf(time);
            Date date = new Date(seconds * 1000);
            result_time = sdf.format(date);
        } else {
            result_time = "";
        }

        return result_time;
    }

    /**
     * 判断 结果 时间 总时间 格式为00:00:00
     */
    public static String getTimeBySecond(int totalDuration) {

        // The input is in milliseconds despite the method name, and each call is logged at error
        // level.
        Log.e("总时间:", totalDuration + "");
        // For example, 3725000 ms gives hours 1, minutes (3725000-3600000)/60000 = 2 and seconds
        // 5000/1000 = 5, so "01:02:05"; leftover milliseconds are dropped.
        int hours = totalDuration / 3600 / 1000;
        int minutes = (totalDuration - hours * 3600 * 1000) / 60 / 1000;
        int seconds = (totalDuration - hours * 3600 * 1000 - minutes * 60 * 1000) / 1000;

        //格式化时间时间显示为00:00:00
        String hourStr, minStr, secondStr;

        // Values under 10 get a leading zero; hours of 100 or more simply print more digits.
        if (hours <= 9) {
            hourStr = "0" + hours;
        } else {
            hourStr = hours + "";
        }
        if (minutes <= 9) {
            minStr = "0" + minutes;
        } else {
            minStr = minutes + "";
        }
        if (seconds <= 9) {
            secondStr = "0" + seconds;
        } else {
            secondStr = seconds + "";
        }

        result_time = null;
        result_time = hourStr + ":" + minStr + ":" + secondStr;

        return result_time;
    }
}
