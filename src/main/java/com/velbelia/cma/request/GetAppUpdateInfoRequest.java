package com.velbelia.cma.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.d_2;
import com.velbelia.cma.R;
import com.velbelia.cma.data.UpgradeInfo;
import com.dangdang.zframework.network.a.o;
import com.dangdang.zframework.network.g;

public final class GetAppUpdateInfoRequest extends BaseRequest {

    private Handler handler;
    private String type;

    public GetAppUpdateInfoRequest (Context context, Handler handler, String type) {
        super(context);
        this.handler = handler;
        this.type = type;
    }

    private UpgradeInfo parseUpgradeInfo (d_2 response) {
        UpgradeInfo info = new UpgradeInfo();
        try {
            info.isNew = response.e("isNew");
            info.isCompatible = response.e("isCompatible");
            d_2 version = response.c("version");
            info.versionName = version.i("name");
            info.versionDesc = version.i("desc");
            info.url = version.i("url");
            info.versionNo = version.i("no");
            info.fileSize = version.g("fileSize");
            info.success = this.success;
        } catch (Exception e) {
            com.dangdang.zframework.a.a_2.d(this.className, e.toString());
        }
        return info;
    }

    @Override
    public final String getAction () {
        return "getAppUpdateInfo";
    }

    @Override
    protected final void handleResponse (ResponseResult result, d_2 response) {
        if (response == null || !this.isSuccess()) {
            Message msg = this.handler.obtainMessage(9, result.errorMessage);
            this.handler.sendMessage(msg);
        } else {
            Message msg = this.handler.obtainMessage(10, this.parseUpgradeInfo (response));
            this.handler.sendMessage(msg);
        }
    }

    @Override
    protected final void handleError (o error) {
        Message msg = this.handler.obtainMessage(9, this.context.getString(R.string.default_error_msg));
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
        return "&type=" + this.type;
    }
}
