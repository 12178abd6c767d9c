package com.velbelia.cma.request;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.d_2;

final class ResponseListener implements com.dangdang.zframework.network.a.n {
    final BaseRequest owner;

    ResponseListener(BaseRequest owner) {
        this.owner = owner;
    }

    @Override
    public final void a(com.dangdang.zframework.network.a.o error) {
        owner.handleError(error);
    }

    @Override
    public final void a(Object response, com.dangdang.zframework.network.a.o result) {
        // Each reply gets a fresh ResponseResult, which replaces the owner's previous one.
        String responseData = (String) response;
        owner.result = new ResponseResult();

        try {
            d_2 data = (d_2) owner.parseResponse(responseData, owner.result);
            owner.handleResponse(owner.result, data);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
