/*
 * Asks the server to send a verification code to a mobile number posted in the body. Success posts
 * what 27 with no payload. Failures post what 26 with a displayable message, taken from the server
 * when it sends one and otherwise a fixed user-facing text.
 */
package com.velbelia.cma.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

public final class SendMobileCode extends BaseRequest {
    private Handler handler;
    private String mobile;

    public SendMobileCode(Context context, Handler handler, String mobile) {
        super(context);
        this.handler = handler;
        this.mobile = mobile;
    }

    public final String getAction() {
        return "sendMobileCode";
    }

    protected final void handleResponse(ResponseResult result, JSONObject data) {
        if (data != null && isSuccess()) {
            Message msg = handler.obtainMessage(27);
            handler.sendMessage(msg);
        }
        else {
            String error = result.errorMessage;

            // An empty server message falls back to the fixed text. A message containing "msg:"
            // keeps only what follows its first occurrence, so "E12 msg:too frequent" becomes "too
            // frequent".
            if (TextUtils.isEmpty(error))
                error = "获取验证码失败，请稍后重试";
            else if (error.contains("msg:"))
                error = error.substring(error.indexOf("msg:") + "msg:".length());

            Message msg = handler.obtainMessage(26, error);
            handler.sendMessage(msg);
        }
    }

    protected final void handleError(com.dangdang.zframework.network.error.RequestError error) {
        String err = "获取验证码失败，请稍后重试";
        Message msg = handler.obtainMessage(26, err);
        // The failure message's arg1 carries error.code. Server-side failures leave arg1 at its
        // default.
        msg.arg1 = error.code;
        handler.sendMessage(msg);
    }

    public final void appendParams(StringBuilder url) {

    }

    @Override
    public final com.dangdang.zframework.network.RequestMethod getMethod() {
        return com.dangdang.zframework.network.RequestMethod.POST;
    }

    @Override
    public final String buildBodyParams() {
        // mobile is sent without URL encoding.
        return "&mobile=" + mobile;
    }
}
