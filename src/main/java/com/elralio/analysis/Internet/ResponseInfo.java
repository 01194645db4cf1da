/*
 * HttpUtils fills result with the same body string that onSuccess gets.
 */
package com.elralio.analysis.Internet;

/**
 * A successful reply; result is its body.
 */
public class ResponseInfo<T> {
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
