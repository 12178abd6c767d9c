/*
 * Sends the URL-encoded username and password to the login action and turns a successful reply
 * into a UserInfo posted to the handler as message 2. The token, userId, nickname and type come
 * from the response object, while the user name is the value sent in the request. A server failure
 * posts message 1 with the server's error text. A transport error posts message 1 with an empty
 * string, so the receiver sees the same message code for both cases.
 */
package com.velbelia.cma.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.velbelia.cma.data.UserInfo;
import com.dangdang.zframework.network.RequestMethod;
import com.dangdang.zframework.network.error.RequestError;

/**
 * 登陆请求
 * 
 * 
 */
public final class LoginRequest extends BaseRequest {

	private Handler handler;

	private String username;

	private String password;

	public LoginRequest(Context context, Handler handler, String username,
			String password) {
		super(context);
		this.handler = handler;
		// Encoded once here so the body string can be concatenated directly; userName later holds this
		// encoded form, not the raw name.
		this.username = urlEncode(username);
		this.password = urlEncode(password);
	}

	@Override
	public final String getAction() {
		return "login";
	}

	@Override
	protected final void handleResponse(ResponseResult result, JSONObject o) {
		if (o != null && isSuccess()) {
			UserInfo uInfo = new UserInfo();
			uInfo.token = o.getString("token");
			uInfo.userId = o.getString("userId");
			uInfo.nickname = o.getString("nickname");
			// getIntValue gives 0 when "type" is missing, while the string fields above stay null.
			uInfo.type = o.getIntValue("type");
			uInfo.userName = username;
			Message m = handler.obtainMessage(2, uInfo);
			handler.sendMessage(m);
		} else {
			Message m = handler.obtainMessage(1, result.errorMessage);
			handler.sendMessage(m);
		}

	}

	@Override
	protected final void handleError(RequestError error) {
		// The error text is an empty string rather than null, and the RequestError details are not
		// passed on.
		Message m = handler.obtainMessage(1, "");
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
		return "&username=" + username + "&password=" + password;
	}
}
