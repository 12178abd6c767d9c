/*
 * Serves the my-judge-papers page through the HTML fragment base, with default login checking.
 */
package com.velbelia.cma.fragment.h5;

import com.velbelia.cma.base.MyBaseHtmlFragment;

public class MyJudgeFragment extends MyBaseHtmlFragment {

    @Override
    protected String getBaseUrl() {
        return "http://m.examsite.example/kaoshi/clientjudgepaper/myJudgePapers.do?";
    }

}
