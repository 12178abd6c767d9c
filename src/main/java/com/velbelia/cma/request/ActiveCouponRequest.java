/*
 * Sends a coupon code to the server and reports the outcome to a Handler. The constructor stores
 * the code after passing it through urlEncode, and appendParams adds it as the code parameter. The
 * hooks post what=13 with an error text on failure or what=14 with the server's message string on
 * success.
 */
package com.velbelia.cma.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.velbelia.cma.R;
import com.dangdang.zframework.network.error.RequestError;

public final class ActiveCouponRequest extends BaseRequest {

    private Handler handler;
    private String couponCode;

    public ActiveCouponRequest(Context context, Handler handler,
            String couponCode) {
        super(context);
        this.handler = handler;
        // Encoded once here; appendParams appends the stored value without further processing.
        this.couponCode = this.urlEncode(couponCode);
    }

    @Override
    public final String getAction() {
        return "activeCoupon";
    }

    @Override
    protected final void handleResponse(ResponseResult result, JSONObject response) {
        if (response == null || !this.isSuccess()) {
            Message msg = this.handler.obtainMessage(13, result.errorMessage);
            this.handler.sendMessage(msg);
        } else {
            String message = response.getString("message");
            // TextUtils.isEmpty is true for both null and "", so a missing message field still
            // reaches the handler as an empty string rather than null.
            if (TextUtils.isEmpty(message)) {
                message = "";
            }
            Message msg = this.handler.obtainMessage(14, message);
            this.handler.sendMessage(msg);
        }
    }

    @Override
    protected final void handleError(RequestError error) {
        String message = this.context.getString(R.string.default_error_msg);
        Message msg = this.handler.obtainMessage(13, message);
        this.handler.sendMessage(msg);
    }

    @Override
    public final void appendParams(StringBuilder param) {
        param.append ("&code=").append(this.couponCode);
    }
}
