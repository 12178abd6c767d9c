/*
 * Asks the server for update information of a given type and passes an UpgradeInfo to a Handler.
 * The type goes in the POST body. A successful response is parsed into UpgradeInfo and posted as
 * what=10. Failures post what=9, carrying the server text for a failed response or
 * default_error_msg for a transport error.
 */
package com.velbelia.cma.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.velbelia.cma.R;
import com.velbelia.cma.data.UpgradeInfo;
import com.dangdang.zframework.network.error.RequestError;
import com.dangdang.zframework.network.RequestMethod;

public final class GetAppUpdateInfoRequest extends BaseRequest {

    private Handler handler;
    private String type;

    public GetAppUpdateInfoRequest (Context context, Handler handler, String type) {
        super(context);
        this.handler = handler;
        this.type = type;
    }

    /**
     * Unlike the other parsers here, this one never returns null: an exception is only logged, and
     * the method returns whatever was filled so far. For example, if the version object is
     * missing, getJSONObject yields null and reading name throws. The result then keeps isNew and
     * isCompatible but has null version fields and success left at its default.
     */
    private UpgradeInfo parseUpgradeInfo (JSONObject response) {
        UpgradeInfo info = new UpgradeInfo();
        try {
            info.isNew = response.getIntValue("isNew");
            info.isCompatible = response.getIntValue("isCompatible");
            JSONObject version = response.getJSONObject("version");
            info.versionName = version.getString("name");
            info.versionDesc = version.getString("desc");
            info.url = version.getString("url");
            info.versionNo = version.getString("no");
            info.fileSize = version.getLongValue("fileSize");
            // Set last, so it is copied from this.success only when every earlier read succeeded.
            info.success = this.success;
        } catch (Exception e) {
            com.dangdang.zframework.log.Logger.d(this.className, e.toString());
        }
        return info;
    }

    @Override
    public final String getAction () {
        return "getAppUpdateInfo";
    }

    @Override
    protected final void handleResponse (ResponseResult result, JSONObject response) {
        if (response == null || !this.isSuccess()) {
            Message msg = this.handler.obtainMessage(9, result.errorMessage);
            this.handler.sendMessage(msg);
        } else {
            Message msg = this.handler.obtainMessage(10, this.parseUpgradeInfo (response));
            this.handler.sendMessage(msg);
        }
    }

    @Override
    protected final void handleError (RequestError error) {
        Message msg = this.handler.obtainMessage(9, this.context.getString(R.string.default_error_msg));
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
        return "&type=" + this.type;
    }
}
