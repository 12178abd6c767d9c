/*
 * Serves a caller-set page URL through the HTML fragment base, with login optional.
 */
package com.velbelia.cma.fragment.h5;

import com.velbelia.cma.base.MyBaseHtmlFragment;

public class BookDetailFragment extends MyBaseHtmlFragment {

    private String url;

    @Override
    protected String getBaseUrl() {
        return url;
    }

    /**
     * getBaseUrl returns null until this has been called.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    protected boolean checkLogin() {
        boolean isLogin = super.checkLogin();
        // Logged out: the token is blanked and true is still returned.
        if (!isLogin) {
            token = "";
        }
        return true;
    }
}
