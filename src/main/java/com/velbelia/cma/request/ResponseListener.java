/*
 * Bridges the network library's callbacks to one BaseRequest. A failure goes straight to the
 * owner's handleError(), while a reply is parsed by the owner's parseResponse() and passed to its
 * handleResponse(). Each reply gets a new ResponseResult stored on the owner before parsing, so
 * the owner's result field reflects the latest reply.
 */
package com.velbelia.cma.request;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

final class ResponseListener implements com.dangdang.zframework.network.request.RequestListener {
    final BaseRequest owner;

    ResponseListener(BaseRequest owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailure(com.dangdang.zframework.network.request.Response error) {
        owner.handleError((com.dangdang.zframework.network.error.RequestError) error);
    }

    @Override
    public final void onSuccess(Object body, com.dangdang.zframework.network.request.Response response) {
        // The body is cast to String, the form parseResponse() reads.
        String responseData = (String) body;
        owner.result = new ResponseResult();

        try {
            // The catch also covers a JSONException thrown from handleResponse(), not just one
            // thrown while parsing.
            JSONObject data = (JSONObject) owner.parseResponse(responseData, owner.result);
            owner.handleResponse(owner.result, data);
        }
        catch (JSONException e) {
            e.printStackTrace();
            // An unreadable reply fails like a lost one, so the caller stops waiting.
            owner.handleError(new com.dangdang.zframework.network.error.RequestError(response.url, -1));
        }
    }
}
