/*
 * Requests payment parameters for an order number and hands them to a Handler as a PayInfo. The
 * order number goes in the POST body. On success, parsePayment copies the response fields into a
 * new PayInfo, which is posted as what=48. A failed response posts what=49 with the server text,
 * and a transport error posts what=49 with an empty string.
 */
package com.velbelia.cma.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.velbelia.cma.data.PayInfo;
import com.dangdang.zframework.network.error.RequestError;
import com.dangdang.zframework.network.RequestMethod;

public final class AlipayRequest extends BaseRequest {

    private Handler handler;
    private String orderNo;

    public AlipayRequest(Context context, Handler handler, String id) {
        super(context);
        this.handler = handler;
        this.orderNo = id;
    }

    /**
     * Copies response fields one by one into PayInfo; absent string fields become null through
     * getString. Any exception while reading, such as a non-numeric systemDate, discards the
     * partly filled object and returns null, so the what=48 message can carry a null obj.
     */
    private static PayInfo parsePayment (JSONObject response) {
        PayInfo info = null;
        try {
            info = new PayInfo();
            info.sellerId = response.getString("accountId");
            info.accountName = response.getString("accountName");
            info.currentDate = response.getString("currentDate");
            info.partnerId = response.getString("partnerId");
            info.orderNo = response.getString("paymentId");
            info.privateKey = response.getString("privateKey");
            info.publicKey = response.getString("publicKey");
            // The response field returnUrl is stored in notifyUrl; the names on the two sides also
            // differ for paymentId/orderNo and accountId/sellerId.
            info.notifyUrl = response.getString("returnUrl");
            info.pidNames = response.getString("pidNames");
            info.systemDate = response.getLongValue("systemDate");
        } catch (Exception e) {
            e.printStackTrace();
            info = null;
        }
        return info;
    }

    @Override
    public final String getAction () {
        return "alipay";
    }

    @Override
    protected final void handleResponse (ResponseResult result, JSONObject response) {
        if (response == null || !this.isSuccess()) {
            Message msg = this.handler.obtainMessage(49, result.errorMessage);
            this.handler.sendMessage(msg);
        } else {
            Message msg = this.handler.obtainMessage(48, AlipayRequest.parsePayment(response));
            this.handler.sendMessage(msg);
        }
    }

    @Override
    protected final void handleError (RequestError error) {
        Message msg = this.handler.obtainMessage(49, "");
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
        return "&orderNo=" + this.orderNo;
    }
}
