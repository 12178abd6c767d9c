/*
 * Posts a practice id under the reviewWrongQues action and hands the parsed question list to a
 * Handler. Success posts what=37 with the list DataManager builds from quesBankList. Failures post
 * what=36, carrying the server text for a failed response or an empty string for a transport
 * error. These are the same what values SearchQuesBankRequest posts.
 */
package com.velbelia.cma.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.velbelia.cma.util.DataManager;
import com.dangdang.zframework.network.error.RequestError;
import com.dangdang.zframework.network.RequestMethod;

public final class ReviewWrongQuesRequest extends BaseRequest {

    private Handler handler;
    private String practiceId;

    public ReviewWrongQuesRequest (Context context, Handler handler, String id) {
        super(context);
        this.handler = handler;
        this.practiceId = id;
    }

    @Override
    public final String getAction () {
        return "reviewWrongQues";
    }

    @Override
    protected final void handleResponse (ResponseResult result, JSONObject response) {
        if (response == null || !this.isSuccess()) {
            Message msg = this.handler.obtainMessage(36, result.errorMessage);
            this.handler.sendMessage(msg);
        } else {
            Message msg = this.handler.obtainMessage(37);
            // obj is set after obtainMessage rather than passed to it, and the parse runs on the
            // DataManager singleton. getJSONArray returns null when quesBankList is absent, and
            // that null is passed on to parseBankQuestions.
            msg.obj = DataManager.getInstance(this.context).parseBankQuestions(response.getJSONArray("quesBankList"));
            this.handler.sendMessage(msg);
        }
    }

    @Override
    protected final void handleError (RequestError error) {
        Message msg = this.handler.obtainMessage(36, "");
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
        builder.append("&practiceId=").append(this.practiceId);
        return builder.toString();
    }
}
