/*
 * Sends a question-bank id under the addMyQuestion action and signals a Handler. A failed response
 * posts what=21 with the server text, and a transport error posts what=21 with default_error_msg.
 * Success posts an empty what=22.
 */
package com.velbelia.cma.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.velbelia.cma.R;
import com.dangdang.zframework.network.error.RequestError;

public final class AddMyQuestionRequest extends BaseRequest {

    private Handler handler;
    private String quesBankId;

    public AddMyQuestionRequest (Context context, Handler handler, String quesBankId) {
        super(context);
        this.handler = handler;
        // Stored as given, without urlEncode, so it goes into the query string exactly as passed
        // in.
        this.quesBankId = quesBankId;
    }

    @Override
    public final String getAction () {
        return "addMyQuestion";
    }

    @Override
    protected final void handleResponse (ResponseResult result, JSONObject response) {
        if (response == null || !this.isSuccess()) {
            Message msg = this.handler.obtainMessage(21, result.errorMessage);
            this.handler.sendMessage(msg);
        } else
            this.handler.sendEmptyMessage(22);
    }

    @Override
    protected final void handleError (RequestError error) {
        Message msg = this.handler.obtainMessage(21, this.context.getString(R.string.default_error_msg));
        this.handler.sendMessage(msg);
    }

    @Override
    public final void appendParams (StringBuilder param) {
        // quesSource is always the fixed value quesBankWrong; only quesBankId varies between
        // requests.
        param.append("&quesBankId=").append(this.quesBankId)
               .append("&quesSource=").append("quesBankWrong");
    }
}
