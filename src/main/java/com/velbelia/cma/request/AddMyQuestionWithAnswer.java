/*
 * Builds a POST request that submits a question together with an answer, each with its own
 * description and compressed image, under the same action and Handler codes as the plain question
 * request. The constructor stores the encoded descriptions and the raw image paths.
 * buildBodyParams() compresses and encodes both images each time it runs. handleResponse() posts
 * what 6 on success and what 5 with the server message otherwise, and handleError() posts what 5
 * with an empty string.
 */
package com.velbelia.cma.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.velbelia.cma.data.ResourceRef;
import com.velbelia.cma.util.ImageCompressor;

/**
 * Uses the same "addMyQuestion" action as AddMyQuestion, but also sends an answer image and an answer
 * description.
 */
public final class AddMyQuestionWithAnswer extends BaseRequest {
    private Handler handler;
    private String imagePath;
    private String answerImagePath;
    private String answerDesc;
    private String questionDesc;
    private ResourceRef category;

    public AddMyQuestionWithAnswer(Context context, Handler handler, String imagePath,
                                   String answerImagePath, String questionDesc, String answerDesc,
                                   ResourceRef category) {
        super(context);
        this.handler = handler;
        this.imagePath = imagePath;
        this.answerImagePath = answerImagePath;
        // Encoded once here, so buildBodyParams() appends these as they are.
        this.answerDesc = urlEncode(answerDesc);
        this.questionDesc = urlEncode(questionDesc);
        this.category = category;
    }

    public final String getAction() {
        return "addMyQuestion";
    }

    protected final void handleResponse(ResponseResult result, JSONObject data) {
        if (data != null && isSuccess()) {
            Message msg = handler.obtainMessage(6);
            handler.sendMessage(msg);
        }
        else {
            Message msg = handler.obtainMessage(5, result.errorMessage);
            handler.sendMessage(msg);
        }
    }

    protected final void handleError(com.dangdang.zframework.network.error.RequestError error) {
        Message msg = handler.obtainMessage(5, "");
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
        // Field order is question image, question description, two category ids, answer image,
        // answer description, then an empty note. category must be non-null, and its ids are
        // appended without encoding.
        StringBuilder builder = new StringBuilder();
        builder.append("&qsImgStr=");

        String image = ImageCompressor.compressToBase64(imagePath);
        // An empty compression result leaves qsImgStr with no value. Base64 output is encoded
        // because its '+', '/' and '=' would otherwise be altered by form decoding.
        image = TextUtils.isEmpty(image) ? "" : urlEncode(image);

        builder.append(image).append("&qsDesc=").append(questionDesc)
               .append("&categoryLevel1Id=").append(category.level1Id)
               .append("&categoryLevel2Id=").append(category.level2Id)
               .append("&asImgStr=");

        // The answer image goes through the same step, and an empty result becomes an empty
        // asImgStr value.
        image = ImageCompressor.compressToBase64(answerImagePath);
        image = TextUtils.isEmpty(image) ? "" : urlEncode(image);

        builder.append(image).append("&asDesc=").append(answerDesc)
               .append("&note=");

        return builder.toString();
    }
}
