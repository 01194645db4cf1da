/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: only what this app
 * calls. A failed HTTP request.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	public HttpException(String detailMessage) {
		super(detailMessage);
	}

	public HttpException(String detailMessage, Throwable cause) {
		super(detailMessage, cause);
	}
}
