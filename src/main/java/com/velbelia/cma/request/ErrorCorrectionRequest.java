/*
 * Reports an error in a question-bank item by putting the id, a free-text description and a type
 * into the query string. The Handler gets what=24 on success or what=23 with a text on failure.
 * Transport errors use the localized default_error_msg string instead of the server text.
 */
package com.velbelia.cma.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.velbelia.cma.R;
import com.dangdang.zframework.network.error.RequestError;

public final class ErrorCorrectionRequest extends BaseRequest {

    private Handler handler;
    private String quesBankId;
    private String errorContent;
    private String errorType;

    public ErrorCorrectionRequest(Context context, Handler handler,
            String id, String content, String type) {
        super(context);
        this.handler = handler;
        this.quesBankId = id;
        // Only the free-text content is passed through urlEncode; the id and type are appended as
        // given.
        this.errorContent = this.urlEncode(content);
        this.errorType = type;
    }

    @Override
    public final String getAction() {
        return "errorCorrection";
    }

    @Override
    protected final void handleResponse(ResponseResult result, JSONObject response) {
        if (response == null || !this.isSuccess()) {
            Message msg = this.handler.obtainMessage(23, result.errorMessage);
            this.handler.sendMessage(msg);
        } else
            this.handler.sendEmptyMessage(24);
    }

    @Override
    protected final void handleError(RequestError error) {
        Message msg = this.handler.obtainMessage(23, this.context.getString(R.string.default_error_msg));
        this.handler.sendMessage(msg);
    }

    @Override
    public final void appendParams(StringBuilder param) {
        // Parameters always go in the order quesBankId, errorContent, errorType, each pair
        // starting with &.
        param.append("&quesBankId=").append(this.quesBankId)
               .append("&errorContent=").append(this.errorContent)
               .append("&errorType=").append(this.errorType);
    }
}
