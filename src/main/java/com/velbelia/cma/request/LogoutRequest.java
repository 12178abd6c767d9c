/*
 * Ends the session through the logout action with an empty POST body. A successful reply posts
 * message 8 with no payload. A server failure posts 7 with the error text, and a network error
 * posts 7 with an empty string.
 */
package com.velbelia.cma.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.dangdang.zframework.network.RequestMethod;
import com.dangdang.zframework.network.error.RequestError;

/**
 * 登出请求
 * 
 * 
 */
public final class LogoutRequest extends BaseRequest {

	private Handler handler;

	public LogoutRequest(Context context, Handler handler) {
		super(context);
		this.handler = handler;
	}

	@Override
	public final String getAction() {
		return "logout";
	}

	@Override
	protected final void handleResponse(ResponseResult result, JSONObject o) {
		if (o != null && isSuccess()) {
			Message m = handler.obtainMessage(8);
			handler.sendMessage(m);
		} else {
			Message m = handler.obtainMessage(7, result.errorMessage);
			handler.sendMessage(m);
		}

	}

	@Override
	protected final void handleError(RequestError error) {
		Message m = handler.obtainMessage(7, "");
		handler.sendMessage(m);
	}

	@Override
	public final void appendParams(StringBuilder param) {
		// GET参数已经在BodyParams中设置，这里不再设置
	}

	@Override
	public final RequestMethod getMethod() {
		return RequestMethod.POST;
	}

	@Override
	public final String buildBodyParams() {
		// The body is empty because this request adds no fields of its own.
		return "";
	}
}
