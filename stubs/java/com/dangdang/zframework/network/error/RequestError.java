// Stand-in for the zframework request layer: a failed request. code is -100 when the
// connection failed (no network), otherwise the HTTP status or -1.
package com.dangdang.zframework.network.error;

import com.dangdang.zframework.network.request.Response;

public class RequestError extends Response {

	public static final int NO_NETWORK = -100;

	public RequestError(String url, int code) {
		super(url, code);
	}
}
