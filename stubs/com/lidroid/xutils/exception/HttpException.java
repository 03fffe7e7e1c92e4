// Stand-in for the xUtils 2 library's HttpException (a failed HTTP request).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	/**
	 * No exception code here; xUtils also keeps the HTTP status.
	 */
	public HttpException(String message) {
		super(message);
	}

	public HttpException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
