/*
 * Carries a failed request to RequestCallBack.onFailure; HttpUtils sets the cause only for an
 * IOException, and null for a bad status.
 */
package com.elralio.analysis.Internet;

/**
 * A request that failed: no connection, an I/O error, or a reply with a status of 300 or more.
 */
public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;

	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
