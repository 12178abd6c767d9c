/*
 * Serves the my-teacher-helps page through the HTML fragment base, using its default login check.
 */
package com.velbelia.cma.fragment.h5;

import com.velbelia.cma.base.MyBaseHtmlFragment;

public class MyAnswerFragment extends MyBaseHtmlFragment {

    private String url = "http://m.examsite.example/kaoshi/clientteacherhelp/myTeacheHelps.do?";

    @Override
    protected String getBaseUrl() {
        return url;
    }
}
