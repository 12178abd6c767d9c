/*
 * Creates an order for a numeric product id and returns the order details to a Handler. The id
 * goes in the POST body. On success, parseOrder reads the product and order objects into one
 * AppDetail, which is posted as what=46. A failed response posts what=47 with the server text, and
 * a transport error posts what=47 with an empty string.
 */
package com.velbelia.cma.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.velbelia.cma.data.AppDetail;
import com.dangdang.zframework.network.error.RequestError;
import com.dangdang.zframework.network.RequestMethod;

public final class SubmitOrderRequest extends BaseRequest {

    private Handler handler;
    private int productId;

    public SubmitOrderRequest(Context context, Handler handler, int id) {
        super(context);
        this.handler = handler;
        this.productId = id;
    }

    /**
     * Reads two sibling objects, product and then order, reusing one local variable for both. If
     * either is missing, getJSONObject returns null and the next read throws. The method then
     * prints the trace and returns null, so what=46 may carry a null obj even on success.
     */
    private static AppDetail parseOrder (JSONObject response) {
        AppDetail order = null;
        try {
            order = new AppDetail();
            JSONObject data = response.getJSONObject("product");
            order.productName = data.getString("name");
            order.productDesc = data.getString("desc");

            data = response.getJSONObject("order");
            order.createTime = data.getLongValue("createTime");
            order.createTimeString = data.getString("createTimeString");
            order.effectState = data.getIntValue("effectState");
            order.orderId = data.getString("id");
            order.orderNo = data.getString("orderNo");
            order.payState = data.getIntValue("payState");
            order.payTime = data.getLongValue("payTime");
            order.payTimeString = data.getString("payTimeString");
            // price is read as an int through getIntValue, so a missing price becomes 0.
            order.price = data.getIntValue("price");
            order.userId = data.getString("userId");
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
    protected final void handleResponse (ResponseResult result, JSONObject response) {
        if (response == null || !this.isSuccess()) {
            Message msg = this.handler.obtainMessage(47, result.errorMessage);
            this.handler.sendMessage(msg);
        } else {
            Message msg = this.handler.obtainMessage(46, SubmitOrderRequest.parseOrder(response));
            this.handler.sendMessage(msg);
        }
    }

    @Override
    protected final void handleError (RequestError error) {
        Message msg = this.handler.obtainMessage(47, "");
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
        // The int is concatenated directly; for example, productId 7 gives the body &productId=7.
        return "&productId=" + this.productId;
    }
}
