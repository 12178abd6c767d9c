/*
 * Fetches one question with its replies by posting the question id. On success the Handler gets
 * what 35, with the reply list as obj and the question text under "ques" in the message's data
 * Bundle; failures send what 34. Each parser falls back to an empty result instead of failing the
 * whole message.
 */
package com.velbelia.cma.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velbelia.cma.data.Reply;
import com.velbelia.cma.util.DataManager;

import java.util.LinkedList;
import java.util.List;

/**
 * <p/>
 * 查询问题详情
 */
public final class GetQuesDetail extends BaseRequest {
    private Handler handler;
    private String questionId;

    public GetQuesDetail(Context context, Handler handler, String questionId) {
        super(context);
        this.handler = handler;
        this.questionId = questionId;
    }

    public final String getAction() {
        return "getQuesDetail";
    }

    protected final void handleResponse(ResponseResult result, JSONObject data) {
        if (data != null && isSuccess()) {
            Bundle bundle = new Bundle();
            bundle.putString("ques", parseQuestion(data));

            // Neither parser throws, so a reply that lacks quesBank or replyList still produces
            // what 35.
            Message msg = handler.obtainMessage(35, parseReplies(data));
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
        else {
            Message msg = handler.obtainMessage(34, result.errorMessage);
            handler.sendMessage(msg);
        }
    }

    protected final void handleError(com.dangdang.zframework.network.error.RequestError error) {
        // Transport failures carry a fixed user-facing text plus error.code in arg1, while server
        // failures leave arg1 at 0.
        String message = "获取问题详情失败，请稍后重试";
        Message msg = handler.obtainMessage(34, message);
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
        return "&questionId=" + questionId;
    }

    private static String parseQuestion(JSONObject data) {
        String question;

        try {
            JSONObject qs = data.getJSONObject("quesBank");
            // A missing quesBank throws and yields ""; a quesBank without quesContent yields null
            // instead.
            question = qs.getString("quesContent");
        }
        catch (Exception e) {
            e.printStackTrace();
            question = "";
        }

        return question;
    }

    /**
     * Not static because DataManager needs this request's context. A bad row ends the loop and
     * keeps the replies parsed before it, and a missing replyList gives an empty list.
     */
    private List<Reply> parseReplies(JSONObject data) {
        List<Reply> replies = new LinkedList<Reply>();

        try {
            JSONArray array = data.getJSONArray("replyList");
            JSONObject row;

            for (int i = 0; i < array.size(); i++) {
                row = array.getJSONObject(i);
                replies.add(DataManager.getInstance(context).parseReply(row));
            }
        }
        catch (Exception ignored) { }

        return replies;
    }
}
