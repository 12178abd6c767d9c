/*
 * Fetches one exam paper by id through a POST body and converts the reply into the app's
 * question-bank data through DataManager. It posts what 20 with that result, or what 19 on
 * failure. featureType and examId are passed on to DataManager.loadQuestionBank together with the
 * reply data.
 */
package com.velbelia.cma.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.velbelia.cma.activity.FeatureType;
import com.velbelia.cma.util.DataManager;

/**
 * <p/>
 * 请求试卷信息
 */
public final class GetExamination extends BaseRequest {
    private Handler handler;
    private String examId;
    private FeatureType featureType;

    public GetExamination(Context context, Handler handler, String examId, FeatureType featureType) {
        super(context);
        this.handler = handler;
        this.examId = examId;
        this.featureType = featureType;
    }

    public final String getAction() {
        return "getExamination";
    }

    protected final void handleResponse(ResponseResult result, JSONObject data) {
        if (data != null && isSuccess()) {
            Message msg = handler.obtainMessage(20);
            // The receiver gets the converted object as obj, not the raw JSON.
            msg.obj = DataManager.getInstance(context).loadQuestionBank(data, featureType, false, examId);
            handler.sendMessage(msg);
        }
        else {
            Message msg = handler.obtainMessage(19, result.errorMessage);

            // The server error code goes into arg1 when it is numeric, so "10008" gives 10008; a
            // null or non-numeric code gives -1.
            try { msg.arg1 = Integer.parseInt(result.errorCode); }
            catch (Exception e) { msg.arg1 = -1; }

            handler.sendMessage(msg);
        }
    }

    protected final void handleError(com.dangdang.zframework.network.error.RequestError error) {
        Message msg = handler.obtainMessage(19, "");

        // A network error puts error.code into arg1, so receivers see a different code space than for
        // server failures.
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
        // examId is sent without URL encoding.
        return "&examId=" + examId;
    }
}
