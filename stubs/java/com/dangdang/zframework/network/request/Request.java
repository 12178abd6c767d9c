// Stand-in for the zframework request layer: one HTTP request sent through RequestManager.
// A plain Request delivers the body decoded as an android.graphics.Bitmap.
package com.dangdang.zframework.network.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dangdang.zframework.network.RequestMethod;
import com.dangdang.zframework.network.ResponseType;

import java.nio.charset.StandardCharsets;

public class Request<T> {

	private RequestListener<T> listener;
	private String url;
	private RequestMethod method = RequestMethod.GET;
	private ResponseType responseType = ResponseType.BITMAP;

	public Request() {
	}

	public Request(RequestListener<T> listener) {
		this.listener = listener;
	}

	public void setListener(RequestListener<T> listener) {
		this.listener = listener;
	}

	RequestListener<T> getListener() {
		return listener;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/** Called by RequestManager when the request is sent. */
	public String getUrl() {
		return url;
	}

	public void setMethod(RequestMethod method) {
		this.method = method;
	}

	public RequestMethod getMethod() {
		return method;
	}

	/** The form body of a POST, e.g. "&a=1&b=2"; one leading '&' is dropped when sent. */
	public String buildBodyParams() {
		return null;
	}

	public void setResponseType(ResponseType responseType) {
		this.responseType = responseType;
	}

	/** Turns the received body into the object onSuccess gets. Runs on a background thread. */
	Object parse(byte[] body) {
		switch (responseType) {
		case BYTE:
			return body;
		case STRING:
			return new String(body, StandardCharsets.UTF_8);
		default:
			Bitmap bitmap = BitmapFactory.decodeByteArray(body, 0, body.length);
			if (bitmap == null) {
				throw new IllegalArgumentException("not an image");
			}
			return bitmap;
		}
	}
}
