/*
 * Base for the package's request classes: it builds the URL from a subclass's action name and
 * query parameters, parses the common JSON envelope and keeps per-request state for subclasses.
 * The constructor registers a ResponseListener bound to this instance. On a reply, that listener
 * calls parseResponse() and then the subclass's handleResponse(); on a transport failure it calls
 * handleError(). parseResponse() sets success, the result's codes and serverTime, so isSuccess()
 * reflects a reply only after it runs.
 */
package com.velbelia.cma.request;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velbelia.cma.util.AppSettings;

import java.net.URLEncoder;

public abstract class BaseRequest extends com.dangdang.zframework.network.request.HttpRequest {
    private com.dangdang.zframework.network.request.RequestListener<String> listener;
    protected ResponseResult result;
    protected boolean success;
    private long serverTime;
    protected Context context;
    protected String className;

    public BaseRequest(Context context) {
        // success starts true, so a reply without a status object leaves isSuccess() true;
        // parseResponse() then returns null, and the shown subclasses treat null data as failure.
        this.success = true;
        this.serverTime = 0;
        this.listener = new ResponseListener(this);
        this.className = getClass().getName();
        this.context = context.getApplicationContext();
        setListener(listener);
    }

    public abstract String getAction();

    protected abstract void handleResponse(ResponseResult result, JSONObject data);

    protected abstract void handleError(com.dangdang.zframework.network.error.RequestError error);

    public abstract void appendParams(StringBuilder url);

    protected final long getServerTime() {
        // 0 means no server time has been read, so the device clock is used and cached; a later
        // reply can still overwrite it.
        if (serverTime == 0) {
            this.serverTime = System.currentTimeMillis();
        }
        return serverTime;
    }

    protected static String urlEncode(String param) {
        String value = "";
        try {
            // Null or empty input yields "" without calling the encoder. UTF-8 form encoding turns
            // a space into '+', so "a b" becomes "a+b".
            value = TextUtils.isEmpty(param) ? "" : URLEncoder.encode(param, "utf-8");
        }
        catch (Exception e) {}

        return value;
    }

    @Override
    public final String getUrl() {
        StringBuilder url = new StringBuilder(AppSettings.apiUrl);
        // The action is appended directly after AppSettings.apiUrl with no separator added here,
        // and subclasses add their own leading '&' for each further parameter. The URL is rebuilt
        // and stored with setUrl() on each call.
        url.append("action=").append(getAction());
        appendParams(url);
        setUrl(url.toString());
        return url.toString();
    }

    public final Object parseResponse(String response, ResponseResult result) {
        JSONObject data = JSON.parseObject(response);
        JSONObject status = data.getJSONObject("status");

        if (status != null) {
            String statusCode = status.getString("code");
            result.statusCode = statusCode;

            // Status code "0" marks success, and the inner "data" object becomes the result. If
            // that object is missing, data becomes null, the systemDate lookup below throws and is
            // caught, and null is returned.
            if ("0".equals(statusCode)) {
                this.success = true;
                data = data.getJSONObject("data");
            }
            else {
                this.success = false;
                result.errorCode = status.getString("code");
                result.errorMessage = status.getString("message");

                // 令牌失效时发送广播
                if ("-1002".equals(statusCode) && context != null) {
                    Intent intent = new Intent("cma_token_invalidate");
                    context.sendBroadcast(intent);
                }
            }

            try {
                // On success data is already the inner object; on failure it is the whole
                // envelope, so the lookup moves into its "data" child. A missing child or
                // systemDate throws and is caught, which keeps the earlier serverTime.
                this.serverTime = (data.containsKey("data") ? data.getJSONObject("data") : data).getLong("systemDate");
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            return data;
        }

        return null;
    }

    public final boolean isSuccess() {
        return this.success;
    }
}
