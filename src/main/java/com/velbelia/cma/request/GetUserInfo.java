/*
 * Fetches user info and passes only its userId to the Handler as what 14; failures send what 13.
 */
package com.velbelia.cma.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;

/**
 * <p/>
 * 获取用户信息
 */
public final class GetUserInfo extends BaseRequest {
    private Handler handler;

    public GetUserInfo(Context context, Handler handler) {
        super(context);
        this.handler = handler;
    }

    public final String getAction() {
        return "getUserInfo";
    }

    protected final void handleResponse(ResponseResult result, JSONObject data) {
        if (data != null && isSuccess()) {
            // obj is null if the reply has no userId.
            Message msg = handler.obtainMessage(14, data.getString("userId"));
            handler.sendMessage(msg);
        }
        else {
            Message msg = handler.obtainMessage(13, result.errorMessage);
            handler.sendMessage(msg);
        }
    }

    protected final void handleError(com.dangdang.zframework.network.error.RequestError error) {
        // Unlike server failures, transport failures send what 13 with a null obj, so receivers
        // must handle a missing message.
        Message msg = handler.obtainMessage(13);
        handler.sendMessage(msg);
    }

    public final void appendParams(StringBuilder url) {

    }
}
