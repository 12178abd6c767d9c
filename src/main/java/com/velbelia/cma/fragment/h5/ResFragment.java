/*
 * Serves a caller-set page URL in a web view, with login optional, and reacts to the page's jump
 * request by posting ResMainLauncher to ResHandler. The handler comes from createView, and the
 * bridge is registered as JSHandle in setupViews.
 */
package com.velbelia.cma.fragment.h5;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velbelia.cma.base.MyBaseHtmlFragment;
import com.velbelia.cma.fragment.h5.js.WebPageJSHandle;
import com.velbelia.cma.fragment.h5.js.WebPageJSHandle.OnHtmlClickListener;

public class ResFragment extends MyBaseHtmlFragment implements OnHtmlClickListener {

    private String url;
    private Handler handler;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        handler = new ResHandler(this);
        return super.createView(inflater, container, savedInstanceState);
    }

    @Override
    protected String getBaseUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    protected boolean checkLogin() {
        boolean isLogin = super.checkLogin();
        // Not logged in: the token becomes empty, yet true is returned.
        if (!isLogin) {
            token = "";
        }
        return true;
    }

    @Override
    protected void setupViews() {
        webView.addJavascriptInterface(new WebPageJSHandle(this), "JSHandle");
    }

    @Override
    public void onJumpCircle(String sectionId) {
        // Posted rather than run directly because bridge calls arrive off the main thread.
        handler.post(new ResMainLauncher(this));
    }
}
