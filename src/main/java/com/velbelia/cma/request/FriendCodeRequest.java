/*
 * Fetches the user's invite code through the getFriendCode action, sending only the token in the
 * POST body. Success sends message 31 with the response's "code" string. A server failure sends 30
 * with its error text, and a network error sends 30 with a fixed try-again prompt.
 */
package com.velbelia.cma.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.dangdang.zframework.network.RequestMethod;
import com.dangdang.zframework.network.error.RequestError;

/**
 * 获取邀请码请求
 * 
 * 
 */
public final class FriendCodeRequest extends BaseRequest {

	private Handler handler;

	private String token;

	public FriendCodeRequest(Context context, Handler handler, String token) {
		super(context);
		this.handler = handler;
		// Unlike the mobile, code, username and password values in the other requests, this token
		// does not go through urlEncode before buildBodyParams appends it.
		this.token = token;
	}

	@Override
	public final String getAction() {
		return "getFriendCode";
	}

	@Override
	protected final void handleResponse(ResponseResult result, JSONObject o) {
		if (o != null && isSuccess()) {
			// If the response has no "code" field, fastjson's getString returns null, so the
			// message object is null.
			Message m = handler.obtainMessage(31, o.getString("code"));
			handler.sendMessage(m);
		} else {
			Message m = handler.obtainMessage(30, result.errorMessage);
			handler.sendMessage(m);
		}
	}

	@Override
	protected final void handleError(RequestError error) {
		String msg = "获取邀请码失败，请稍后再试";
		Message m = handler.obtainMessage(30, msg);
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
		return "&token=" + token;
	}
}
