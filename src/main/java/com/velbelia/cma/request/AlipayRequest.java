package com.velbelia.cma.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.d_2;
import com.velbelia.cma.data.PayInfo;
import com.dangdang.zframework.network.a.o;
import com.dangdang.zframework.network.g;

public final class AlipayRequest extends BaseRequest {

    private Handler handler;
    private String orderNo;

    public AlipayRequest(Context context, Handler handler, String id) {
        super(context);
        this.handler = handler;
        this.orderNo = id;
    }

    private static PayInfo parsePayment (d_2 response) {
        PayInfo info = null;
        try {
            info = new PayInfo();
            info.accountId = response.i("accountId");
            info.accountName = response.i("accountName");
            info.currentDate = response.i("currentDate");
            info.partnerId = response.i("partnerId");
            info.paymentId = response.i("paymentId");
            info.privateKey = response.i("privateKey");
            info.publicKey = response.i("publicKey");
            info.returnUrl = response.i("returnUrl");
            info.pidNames = response.i("pidNames");
            info.systemDate = response.g("systemDate");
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
    protected final void handleResponse (ResponseResult result, d_2 response) {
        if (response == null || !this.isSuccess()) {
            Message msg = this.handler.obtainMessage(49, result.errorMessage);
            this.handler.sendMessage(msg);
        } else {
            Message msg = this.handler.obtainMessage(48, AlipayRequest.parsePayment(response));
            this.handler.sendMessage(msg);
        }
    }

    @Override
    protected final void handleError (o error) {
        Message msg = this.handler.obtainMessage(49, "");
        this.handler.sendMessage(msg);
    }

    @Override
    public final void appendParams (StringBuilder param) {
    }

    @Override
    public final g getMethod () {
        return g.POST;
    }

    @Override
    public final String getParams() {
        return "&orderNo=" + this.orderNo;
    }
}
