/*
 * Reports a finished study step by sending its progress id in the URL query, then posts what 44 to
 * the Handler on success or what 45 with a message on failure.
 */
package com.velbelia.cma.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;

/**
 * <p/>
 * 学习进度
 */
public final class FinishStudyProgress extends BaseRequest {
    private Handler handler;
    private String progressId;
    private int progress;

    public FinishStudyProgress(Context context, Handler handler, String progressId, int progress) {
        super(context);
        this.handler = handler;
        this.progressId = progressId;
        // progress is not sent to the server; it is only echoed back in arg1 of the success
        // message.
        this.progress = progress;
    }

    public final String getAction() {
        return "finishStudyProgress";
    }

    protected final void handleResponse(ResponseResult result, JSONObject data) {
        if (data != null && isSuccess()) {
            Message msg = handler.obtainMessage(44);
            msg.arg1 = progress; // 进度
            // getIntValue gives 0 when allOver is missing, and a missing flush becomes "", so obj
            // is non-null.
            msg.arg2 = data.getIntValue("allOver"); // 是否完成
            String flush = data.getString("flush");
            msg.obj = flush == null ? "" : flush;
            handler.sendMessage(msg);
        }
        else {
            Message msg = handler.obtainMessage(45, result.errorMessage);
            handler.sendMessage(msg);
        }
    }

    protected final void handleError(com.dangdang.zframework.network.error.RequestError error) {
        Message msg = handler.obtainMessage(45, "");
        handler.sendMessage(msg);
    }

    public final void appendParams(StringBuilder url) {
        // progressId is appended without URL encoding.
        url.append("&progressId=").append(progressId);
    }
}
