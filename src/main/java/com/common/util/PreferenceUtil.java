package com.common.util;

/**
 * 配置存取工具。BaseApplication keeps one as a field; the saved server settings themselves are
 * read straight from SharedPreferences there.
 */
public class PreferenceUtil {
}
