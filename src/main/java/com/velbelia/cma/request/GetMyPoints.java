/*
 * Asks the server for the user's points and only signals the outcome to the Handler. Success posts
 * what 33 with no payload, so the reply's fields are not read here, and failure posts what 32 with
 * a message.
 */
package com.velbelia.cma.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.velbelia.cma.R;

/**
 * <p/>
 * 获取我的积分
 */
public final class GetMyPoints extends BaseRequest {
    private Handler handler;

    public GetMyPoints(Context context, Handler handler) {
        super(context);
        this.handler = handler;
    }

    public final String getAction() {
        return "getMyPoints";
    }

    protected final void handleResponse(ResponseResult result, JSONObject data) {
        if (data != null && isSuccess()) {
            Message msg = handler.obtainMessage(33);
            handler.sendMessage(msg);
        }
        else {
            Message msg = handler.obtainMessage(32, result.errorMessage);
            handler.sendMessage(msg);
        }
    }

    protected final void handleError(com.dangdang.zframework.network.error.RequestError error) {
        // Transport failures send the localized unknown-error string instead of an empty one.
        String message = context.getString(R.string.err_unknown);
        Message msg = handler.obtainMessage(32, message);
        handler.sendMessage(msg);
    }

    public final void appendParams(StringBuilder url) {

    }
}
