/*
 * Sends user feedback, a contact string and the feedback text, as URL query parameters and reports
 * the result to a Handler: what 12 with no payload on success, what 11 with a message otherwise.
 */
package com.velbelia.cma.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.velbelia.cma.R;

/**
 * <p/>
 * 添加用户反馈
 */
public final class AddUserAdvice extends BaseRequest {
    private Handler handler;
    private String contact;
    private String content;

    public AddUserAdvice(Context context, Handler handler, String contact, String content) {
        super(context);
        this.handler = handler;
        // Both values are percent-encoded once here, and appendParams() appends them as they are;
        // null or empty input becomes an empty value.
        this.contact = urlEncode(contact);
        this.content = urlEncode(content);
    }

    public final String getAction() {
        return "addUserAdvice";
    }

    protected final void handleResponse(ResponseResult result, JSONObject data) {
        if (data != null && isSuccess()) {
            handler.sendEmptyMessage(12);
        }
        else {
            Message msg = handler.obtainMessage(11, result.errorMessage);
            handler.sendMessage(msg);
        }
    }

    protected final void handleError(com.dangdang.zframework.network.error.RequestError error) {
        // Transport failures use the app's localized unknown-error string, so what 11 carries text
        // in this case too.
        String message = context.getString(R.string.err_unknown);
        Message msg = handler.obtainMessage(11, message);
        handler.sendMessage(msg);
    }

    public final void appendParams(StringBuilder url) {
        url.append("&contact=").append(contact)
           .append("&content=").append(content);
    }
}
