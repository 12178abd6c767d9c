/*
 * Serves the my-wrong-questions page through the HTML fragment base, keeping its default login
 * check.
 */
package com.velbelia.cma.fragment.h5;

import com.velbelia.cma.base.MyBaseHtmlFragment;

public class MyWrongFragment extends MyBaseHtmlFragment {

    private String url = "http://m.examsite.example/kaoshi/clientquestion/myWrongQuestions.do?";

    @Override
    protected String getBaseUrl() {
        return url;
    }
}
