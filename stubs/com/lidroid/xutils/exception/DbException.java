// Stand-in for the xUtils 2 library's DbException (a failed database operation).
package com.lidroid.xutils.exception;

public class DbException extends Exception {
	public DbException(String message) {
		super(message);
	}

	public DbException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
