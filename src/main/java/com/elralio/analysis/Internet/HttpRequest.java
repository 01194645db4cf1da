/*
 * Names the request method; send passes its name() to HttpURLConnection.setRequestMethod.
 */
package com.elralio.analysis.Internet;

/**
 * Request methods HttpUtils.send accepts.
 */
public class HttpRequest {
	public enum HttpMethod {
		POST
	}
}
