/*
 * Serves the export-wrong-questions page through the HTML fragment base, keeping its default login
 * handling.
 */
package com.velbelia.cma.fragment.h5;

import com.velbelia.cma.base.MyBaseHtmlFragment;

public class ExportWrongFragment extends MyBaseHtmlFragment {

    private String url = "http://m.examsite.example/kaoshi/clientquestion/beforeExportWrongQuess.do?";

    @Override
    protected String getBaseUrl() {
        return url;
    }
}
