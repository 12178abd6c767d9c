/*
 * Serves the judge paper page through the HTML fragment base with its default login check.
 */
package com.velbelia.cma.fragment.h5;

import com.velbelia.cma.base.MyBaseHtmlFragment;

public class JudgeFragment extends MyBaseHtmlFragment {

    private String url = "http://m.examsite.example/kaoshi/clientjudgepaper/getJudgePaper.do?";

    @Override
    protected String getBaseUrl() {
        return url;
    }
}
