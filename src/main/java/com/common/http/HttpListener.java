package com.common.http;

/**
 * Called for every registered listener after the response parses as T on the first attempt.
 */
public interface HttpListener<T> {

	/**
	 * @param response
	 *            解析出来的对象
	 * @param result
	 *            json字符串
	 */
	public void parserSuccess(T response, String result);
}
