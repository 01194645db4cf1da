/*
 * Holds the body for HttpUtils.send; left unset, the request goes without a body and without a
 * Content-Type header.
 */
package com.elralio.analysis.Internet;

import org.apache.http.HttpEntity;

/**
 * What goes with a request: the body to send.
 */
public class RequestParams {
	private HttpEntity bodyEntity;

	public void setBodyEntity(HttpEntity bodyEntity) {
		this.bodyEntity = bodyEntity;
	}

	public HttpEntity getBodyEntity() {
		return bodyEntity;
	}
}
