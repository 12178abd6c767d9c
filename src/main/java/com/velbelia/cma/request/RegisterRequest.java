/*
 * Registers an account by sending email, password, mobile and invite code in a POST body, then
 * reports to a Handler. A failed response maps two known error codes to fixed Chinese messages and
 * posts what=3. Success builds a UserInfo from the returned token and user id plus the caller's
 * email and posts what=4. A transport error posts what=3 with an empty string.
 */
package com.velbelia.cma.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.velbelia.cma.data.UserInfo;
import com.dangdang.zframework.network.error.RequestError;
import com.dangdang.zframework.network.RequestMethod;

public final class RegisterRequest extends BaseRequest {

    private Handler handler;
    private String email;
    private String password;
    private String mobile;
    private String inviteCode;

    public RegisterRequest (Context context, Handler handler, String email, String pwd, String mobile, String code) {
        super(context);
        this.handler = handler;
        this.email = email;
        // Password and invite code are encoded once at construction. The email is kept raw, so it
        // can be reused unencoded as userName on success, and is encoded only when the body is
        // built.
        this.password = this.urlEncode(pwd);
        this.mobile = mobile;
        this.inviteCode = this.urlEncode(code);
    }

    @Override
    public final String getAction () {
        return "registerV2";
    }

    @Override
    protected final void handleResponse (ResponseResult result, JSONObject response) {
        if (response == null || !this.isSuccess()) {
            String message;
            // errorCode "-2" becomes a message saying the user name already exists, and "11" one
            // saying the email address is incorrect; any other code passes errorMessage through
            // unchanged.
            if (result.errorCode.equals("-2"))
                message = "用户名已存在";
            else if (result.errorCode.equals("11"))
                message = "邮箱地址不正确，请重新输入";
            else
                message = result.errorMessage;
            Message msg = this.handler.obtainMessage(3, message);
            this.handler.sendMessage(msg);
        } else {
            UserInfo info = new UserInfo();
            info.token = response.getString("token");
            info.userId = response.getString("userPubId");
            info.userName = this.email;
            Message msg = this.handler.obtainMessage(4, info);
            this.handler.sendMessage(msg);
        }
    }

    @Override
    protected final void handleError (RequestError error) {
        Message msg = this.handler.obtainMessage(3, "");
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
        // The mobile number is appended without urlEncode, unlike the other three values.
        builder.append("&email=").append(this.urlEncode(this.email))
               .append("&password=").append(this.password)
               .append("&mobile=").append(this.mobile)
               .append("&inviteCode=").append(this.inviteCode);
        return builder.toString();
    }
}
