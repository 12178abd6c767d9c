/*
 * Serves a fixed about page through the HTML fragment base without requiring login.
 */
package com.velbelia.cma.fragment.h5;

import com.velbelia.cma.base.MyBaseHtmlFragment;

public class AboutFragment extends MyBaseHtmlFragment {

    private String url = "http://m.examsite.example/kaoshi/notice/about.html?";

    @Override
    protected String getBaseUrl() {
        return url;
    }

    @Override
    protected boolean checkLogin() {
        boolean isLogin = super.checkLogin();
        // When the base check fails, the token is blanked and true is still returned.
        if (!isLogin) {
            token = "";
        }
        return true;
    }
}
