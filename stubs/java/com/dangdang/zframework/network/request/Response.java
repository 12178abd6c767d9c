// Stand-in for the zframework request layer: the outcome handed to a RequestListener.
package com.dangdang.zframework.network.request;

public class Response {

	/** The url exactly as the request's getUrl() returned it. */
	public String url;
	/** The HTTP status, or a negative value for a failure without one. */
	public int code;

	public Response(String url, int code) {
		this.url = url;
		this.code = code;
	}
}
