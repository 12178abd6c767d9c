/*
 * Submits a help request in a POST body containing an image, a description, a question-bank id and
 * an order id. It reports to a Handler with what=6 on success or what=5 with a text on failure.
 * The caller's UserRole decides only the needTeacherMark value. The image is read from the stored
 * path and compressed to Base64 while the body is built.
 */
package com.velbelia.cma.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.velbelia.cma.activity.UserRole;
import com.velbelia.cma.util.ImageCompressor;
import com.dangdang.zframework.network.error.RequestError;
import com.dangdang.zframework.network.RequestMethod;

public final class RequestTeacherHelpRequest extends BaseRequest {

    private Handler handler;
    private String imagePath;
    private String description;
    private String quesBankId;
    private String orderId;
    private UserRole mode;

    public RequestTeacherHelpRequest (Context context, Handler handler,
            String imagePath, String desc, String questionBankId, UserRole mode, String orderId) {
        super(context);
        this.handler = handler;
        this.description = this.urlEncode(desc);
        this.imagePath = imagePath;
        this.quesBankId = questionBankId;
        this.mode = mode;
        this.orderId = orderId;
    }

    @Override
    public final String getAction () {
        return "requestTeacherHelp";
    }

    @Override
    protected final void handleResponse (ResponseResult result, JSONObject response) {
        if (response == null || !this.isSuccess()) {
            Message msg = this.handler.obtainMessage(5, result.errorMessage);
            this.handler.sendMessage(msg);
        } else {
            Message msg = this.handler.obtainMessage(6);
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
        builder.append("&quesBankId=").append(this.quesBankId)
               .append("&qsDesc=").append(this.description)
               .append("&qsImgStr=");
        // An empty or null compression result sends an empty qsImgStr; any other result is passed
        // through urlEncode.
        String image = ImageCompressor.compressToBase64(this.imagePath);
        if (TextUtils.isEmpty(image))
            image = "";
        else
            image = this.urlEncode(image);
        // TEACHER mode sends needTeacherMark with no value, and every other mode sends
        // needTeacherMark=1. Because the comparison uses ==, a null mode also takes the second
        // branch. For example, a STORE-mode body ends with qsImgStr, then needTeacherMark=1, then
        // orderId.
        if (this.mode == UserRole.TEACHER)
            builder.append(image)
                   .append("&needTeacherMark=");
        else
            builder.append(image)
                   .append("&needTeacherMark=1");
        // orderId is appended as given, so a null id appears in the body as the text null.
        builder.append("&orderId=").append(this.orderId);
        return builder.toString();
    }
}
