// Stand-in for the xUtils 2 library's ResponseInfo (the result of an HTTP request).
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
	public final T result;

	/**
	 * Only the result here; xUtils also gives status code and headers.
	 */
	public ResponseInfo(T result) {
		this.result = result;
	}
}
