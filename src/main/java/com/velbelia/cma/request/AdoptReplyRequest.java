/*
 * Posts a reply id under the adoptReply action and reports back to a Handler. The id travels only
 * in the POST body built by buildBodyParams, while appendParams adds nothing to the query string.
 * Success posts what=40 with the caller's position in arg1. A failed response posts what=41 with
 * the server text, and a transport error posts what=41 with an empty string.
 */
package com.velbelia.cma.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.dangdang.zframework.network.error.RequestError;
import com.dangdang.zframework.network.RequestMethod;

public final class AdoptReplyRequest extends BaseRequest {

    private Handler handler;
    private String replyId;
    /**
     * List position supplied by the caller; it is never sent to the server and is only echoed back
     * in arg1 of the success message.
     */
    private int position;

    public AdoptReplyRequest(Context context, Handler handler, String id, int position) {
        super(context);
        this.handler = handler;
        this.replyId = id;
        this.position = position;
    }

    @Override
    public final String getAction () {
        return "adoptReply";
    }

    @Override
    protected final void handleResponse (ResponseResult result, JSONObject response) {
        if (response == null || !this.isSuccess()) {
            Message msg = this.handler.obtainMessage(41, result.errorMessage);
            this.handler.sendMessage(msg);
        } else {
            Message msg = this.handler.obtainMessage(40);
            msg.arg1 = this.position;
            this.handler.sendMessage(msg);
        }
    }

    @Override
    protected final void handleError (RequestError error) {
        Message msg = this.handler.obtainMessage(41, "");
        this.handler.sendMessage(msg);
    }

    @Override
    public final void appendParams (StringBuilder param) {
    }

    @Override
    public final RequestMethod getMethod () {
        return RequestMethod.POST;
    }

    @Override
    public final String buildBodyParams() {
        StringBuilder builder = new StringBuilder();
        builder.append("&replyId=").append(this.replyId);
        return builder.toString();
    }
}
