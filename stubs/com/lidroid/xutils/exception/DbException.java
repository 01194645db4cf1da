/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: only what this app
 * calls. A failed database operation.
 */
package com.lidroid.xutils.exception;

public class DbException extends Exception {

	public DbException(String detailMessage) {
		super(detailMessage);
	}

	public DbException(Throwable cause) {
		super(cause);
	}

	public DbException(String detailMessage, Throwable cause) {
		super(detailMessage, cause);
	}
}
