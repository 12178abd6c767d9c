// Stand-in for the zframework request layer: a Request that delivers the body as a String
// (or as byte[] with ResponseType.BYTE).
package com.dangdang.zframework.network.request;

import com.dangdang.zframework.network.ResponseType;

public class HttpRequest<T> extends Request<T> {

	public HttpRequest() {
		setResponseType(ResponseType.STRING);
	}

	public HttpRequest(RequestListener<T> listener) {
		super(listener);
		setResponseType(ResponseType.STRING);
	}

	/** Nothing to prepare: RequestManager reads url, method and body when it sends. */
	public void prepare() {
	}
}
