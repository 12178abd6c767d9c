package com.velbelia.cma.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.d_2;
import com.velbelia.cma.data.AppDetail;
import com.dangdang.zframework.network.a.o;
import com.dangdang.zframework.network.g;

public final class SubmitOrderRequest extends BaseRequest {

    private Handler handler;
    private int productId;

    public SubmitOrderRequest(Context context, Handler handler, int id) {
        super(context);
        this.handler = handler;
        this.productId = id;
    }

    private static AppDetail parseOrder (d_2 response) {
        AppDetail order = null;
        try {
            order = new AppDetail();
            d_2 data = response.c("product");
            order.description = data.i("name");
            order.date = data.i("desc");

            data = response.c("order");
            order.id = data.g("createTime");
            order.name = data.i("createTimeString");
            order.type = data.e("effectState");
            order.url = data.i("id");
            order.md5 = data.i("orderNo");
            order.size = data.e("payState");
            order.timestamp = data.g("payTime");
            order.title = data.i("payTimeString");
            order.status = data.e("price");
            order.author = data.i("userId");
        } catch (Exception e) {
            e.printStackTrace();
            order = null;
        }
        return order;
    }

    @Override
    public final String getAction () {
        return "submitOrder";
    }

    @Override
    protected final void handleResponse (ResponseResult result, d_2 response) {
        if (response == null || !this.isSuccess()) {
            Message msg = this.handler.obtainMessage(47, result.errorMessage);
            this.handler.sendMessage(msg);
        } else {
            Message msg = this.handler.obtainMessage(46, SubmitOrderRequest.parseOrder(response));
            this.handler.sendMessage(msg);
        }
    }

    @Override
    protected final void handleError (o error) {
        Message msg = this.handler.obtainMessage(47, "");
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
        return "&productId=" + this.productId;
    }
}
