/*
 * Polls for notifications newer than a caller-supplied time, sent as lastTime in the URL query.
 * Success posts what 50 with arg1 0 and no payload, since the reply's contents are not read here.
 * Failure posts what 51 with the server message or an empty string.
 */
package com.velbelia.cma.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;

/**
 * <p/>
 * 获取通知
 */
public final class GetNotificationMsg extends BaseRequest {
    private Handler handler;
    private long lastTime;

    public GetNotificationMsg(Context context, Handler handler, long lastTime) {
        super(context);
        this.handler = handler;
        this.lastTime = lastTime;
    }

    public final String getAction() {
        return "getNotificationMsg";
    }

    protected final void handleResponse(ResponseResult result, JSONObject data) {
        if (data != null && isSuccess()) {
            Message msg = handler.obtainMessage(50);
            msg.arg1 = 0;
            handler.sendMessage(msg);
        }
        else {
            Message msg = handler.obtainMessage(51, result.errorMessage);
            handler.sendMessage(msg);
        }
    }

    protected final void handleError(com.dangdang.zframework.network.error.RequestError error) {
        Message msg = handler.obtainMessage(51, "");
        handler.sendMessage(msg);
    }

    public final void appendParams(StringBuilder url) {
        // lastTime is appended as a plain long, in whatever unit the caller passed.
        url.append("&lastTime=").append(lastTime);
    }
}
