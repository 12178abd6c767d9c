/*
 * Posts a mobile number and a verification code to the checkMobileCode action and reports the
 * outcome to the caller's Handler. Success sends message 29 with no payload. A server-side failure
 * sends message 28 with the server's error text, and a transport error sends 28 with an empty
 * string.
 */
package com.velbelia.cma.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.dangdang.zframework.network.RequestMethod;
import com.dangdang.zframework.network.error.RequestError;

/**
 * 校验手机验证码请求
 */
public final class CheckMobileCodeRequest extends BaseRequest {

	private Handler handler;
	private String mobile, code;

	public CheckMobileCodeRequest(Context context, Handler handler, String mobile, String code) {
		super(context);
		this.handler = handler;

		// Both values are URL-encoded once here because buildBodyParams concatenates them into the
		// form body as they are.
		this.mobile = urlEncode(mobile);
		this.code = urlEncode(code);
	}

	@Override
	public final String getAction() {
		return "checkMobileCode";
	}

	@Override
	protected final void handleResponse(ResponseResult result, JSONObject o) {
		// A null response body counts as a failure even when isSuccess is true.
		if (o != null && isSuccess()) {
			Message m = handler.obtainMessage(29);
			handler.sendMessage(m);
		} else {
			Message m = handler.obtainMessage(28, result.errorMessage);
			handler.sendMessage(m);
		}

	}

	@Override
	protected final void handleError(RequestError error) {
		Message m = handler.obtainMessage(28, "");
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
		return "&mobile=" + mobile + "&code=" + code;
	}
}
