/*
 * Static checks for phone numbers, nicknames, e-mail addresses and passwords, each returning false
 * for null or empty input, plus a whole-number price formatter.
 */
package com.common.util;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    /**
     * 检测是否为手机号码
     */
    public static Boolean CheckIsPhone(String tel) {
        if (tel == null || tel.length() != 11) {
            return false;
        }

        if (!tel.startsWith("1")) {
            return false;
        }

        // Accepts eleven digits whose second digit is 3, 5, 7 or 8: "13812345678" passes,
        // "14812345678" fails.
        return tel.matches("[1][3578]\\d{9}");
    }

    /**
     * 检测输入的字符串是否非空且不全为数字
     */
    public static Boolean CheckIsAllNumber(String nickname) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher matcher = nickname == null ? null : pattern.matcher(nickname);

        // True only when the text has at least one non-digit, so "abc1" gives true while "123" and
        // "" give false.
        if (nickname == null || nickname.length() == 0 || matcher.matches()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 检测是否为E-mail
     */
    public static Boolean CheckIsEmail(String email) {
        if (email == null || email.length() == 0) {
            return false;
        }

        return email.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
    }

    /**
     * 检测是否为有效的密码
     */
    public static Boolean CheckIsPwd(String pwd) {
        if (pwd == null || pwd.length() == 0) {
            return false;
        }

        // Allows only 6 to 20 ASCII letters or digits; any symbol or space fails.
        return pwd.matches("[a-zA-Z0-9]{6,20}");
    }

    /**
     * 格式化价格(取整)
     */
    public static String formatPrice(float price) {
        // Pattern "0" drops the fraction using DecimalFormat's default half-even rounding, so 2.5f
        // gives "2" and 3.5f gives "4".
        DecimalFormat decimalFormat = new DecimalFormat("0");

        return decimalFormat.format(price);
    }
}
