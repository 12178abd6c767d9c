/*
 * Builds a POST request that submits a question with its description, two category ids and a
 * compressed image, and reports the outcome to the caller's Handler. BaseRequest puts the action
 * name in the URL, and buildBodyParams() puts the fields in the body. ResponseListener routes a
 * parsed reply to handleResponse() and a transport failure to handleError(). Success posts what 6
 * with no payload, and any failure posts what 5 with a message string.
 */
package com.velbelia.cma.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.velbelia.cma.data.ResourceRef;
import com.velbelia.cma.util.ImageCompressor;

public final class AddMyQuestion extends BaseRequest {
    private Handler handler;
    private String desc;
    private String imagePath;
    private int rewardPoints;
    private ResourceRef category;

    public AddMyQuestion(Context context, Handler handler, String imagePath, String desc, ResourceRef category) {
        super(context);
        this.handler = handler;
        // Encoded once here, so buildBodyParams() must not encode it again.
        this.desc = urlEncode(desc);
        this.rewardPoints = 0;
        this.imagePath = imagePath;
        this.category = category;
    }

    public final String getAction() {
        return "addMyQuestion";
    }

    /**
     * data is non-null and isSuccess() is true only when parseResponse() saw status code "0";
     * otherwise the server's message goes out as obj, and that message may be null.
     */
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

    /**
     * Transport failures reuse what 5 but send an empty string, so receivers get no reason text.
     */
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
        StringBuilder builder = new StringBuilder();
        builder.append("&qsDesc=").append(desc)
               .append("&categoryLevel1Id=").append(category.level1Id)
               .append("&categoryLevel2Id=").append(category.level2Id)
               .append("&qsImgStr=");

        // Compression runs on every call to buildBodyParams(). An empty result sends qsImgStr with no value.
        String image = ImageCompressor.compressToBase64(imagePath);
        // Base64 text may hold '+', '/' and '=', which must be percent-encoded to survive form
        // decoding.
        image = TextUtils.isEmpty(image) ? "" : urlEncode(image);
        // rewardPoints is always 0; nothing sets it.
        builder.append(image).append("&rewardPoints=").append(rewardPoints)
               .append("&quesSource=studentForHelp");

        return builder.toString();
    }
}
