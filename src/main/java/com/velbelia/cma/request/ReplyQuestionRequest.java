/*
 * Posts a reply to a question, optionally with an image, and returns the parsed Reply to a
 * Handler. The description is encoded at construction, while the image file at the stored path is
 * compressed to Base64 only when buildBodyParams runs. Success posts what=6 with the Reply from
 * parseReply. A failed response posts what=5 with the server text, and a transport error posts
 * what=5 with an empty string.
 */
package com.velbelia.cma.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.velbelia.cma.data.Reply;
import com.velbelia.cma.util.DataManager;
import com.velbelia.cma.util.ImageCompressor;
import com.dangdang.zframework.network.error.RequestError;
import com.dangdang.zframework.network.RequestMethod;

public final class ReplyQuestionRequest extends BaseRequest {

    private Handler handler;
    private String questionId;
    private String rpdUserId;
    private String replyDesc;
    private String replyImagePath;

    public ReplyQuestionRequest (Context context, Handler handler, String id, String userId, String desc, String image) {
        super(context);
        this.handler = handler;
        this.questionId = id;
        this.rpdUserId = userId;
        this.replyDesc = this.urlEncode(desc);
        this.replyImagePath = image;
    }

    /**
     * Hands the nested reply object to the DataManager singleton for parsing. Any exception is
     * logged and null is returned, so the what=6 message can carry a null obj.
     */
    private Reply parseReply (JSONObject response) {
        Reply reply = null;
        try {
            reply = DataManager.getInstance(this.context).parseReply(response.getJSONObject("reply"));
        } catch (Exception e) {
            com.dangdang.zframework.log.Logger.d(this.className, e.toString());
        }
        return reply;
    }

    @Override
    public final String getAction () {
        return "replyQuestion";
    }

    @Override
    protected final void handleResponse (ResponseResult result, JSONObject response) {
        if (response == null || !this.isSuccess()) {
            Message msg = this.handler.obtainMessage(5, result.errorMessage);
            this.handler.sendMessage(msg);
        } else {
            Message msg = this.handler.obtainMessage(6, this.parseReply(response));
            this.handler.sendMessage(msg);
        }
    }

    @Override
    protected final void handleError (RequestError error) {
        Message msg = this.handler.obtainMessage(5, "");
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
        builder.append("&questionId=").append(this.questionId)
               .append("&rpDesc=").append(this.replyDesc)
               .append("&rpImgStr=");
        // Compression runs on every call of this method. An empty or null Base64 result leaves
        // rpImgStr with no value, so a reply without an image still sends the parameter. A
        // non-empty result is encoded because Base64 text can contain +, / and =.
        String image = ImageCompressor.compressToBase64(this.replyImagePath);
        if (TextUtils.isEmpty(image))
            image = "";
        else
            image = this.urlEncode(image);
        builder.append(image)
               .append("&rpdUserId=").append(this.rpdUserId);
        return builder.toString();
    }
}
