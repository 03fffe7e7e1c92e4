package com.common.util;

import com.google.gson.Gson;

/**
 * JSON 工具
 */
public class JsonTools {

	/**
	 * Turns an object into its JSON text with Gson (public and private fields alike).
	 */
	public static String createJsonString(Object value) {
		// Field names become the JSON keys, and null fields are left out.
		return new Gson().toJson(value);
	}
}
