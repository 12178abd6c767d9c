/*
 * Lists real exam papers in a web view. Choosing one sends the id, type and first-time flag on
 * message 0 to TrueExamHandler, and a buy request posts TrueExamPayLauncher to the same handler.
 * startExam opens TrueExamActivity with the TRUE_EXAM ordinal and closes the host activity, and a
 * RESULT_OK for the TRUE product reloads the page.
 */
package com.velbelia.cma.fragment.h5;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velbelia.cma.activity.FeatureType;
import com.velbelia.cma.activity.ProductType;
import com.velbelia.cma.activity.TrueExamActivity;
import com.velbelia.cma.base.MyBaseHtmlFragment;
import com.velbelia.cma.fragment.h5.js.TrueExamJSHandle;
import com.velbelia.cma.fragment.h5.js.TrueExamJSHandle.OnHtmlClickListener;

public class TrueExamFragment extends MyBaseHtmlFragment implements OnHtmlClickListener {

    private String url = "http://m.examsite.example/kaoshi/clientexamination/showRealPaper.do?";
    private Handler handler;

    void startExam(String id, int isFirst) {
        Intent intent = new Intent(getActivity(), TrueExamActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", FeatureType.TRUE_EXAM.ordinal());
        intent.putExtra("isFirst", isFirst);
        startActivity(intent);
        // Finishing the host keeps Back from returning to this list.
        getActivity().finish();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        handler = new TrueExamHandler(this);
        return super.createView(inflater, container, savedInstanceState);
    }

    @Override
    protected String getBaseUrl() {
        return url;
    }

    @Override
    protected void loadUrl() {
        // The base URL ends in '?', so with token abc and categoryId 2 the query reads
        // token=abc&deviceType=Android&level1Id=2; level1Id is dropped when categoryId is null.
        StringBuffer sb = new StringBuffer();
        sb.append(url);
        sb.append("token=");
        sb.append(token);
        sb.append("&deviceType=Android");
        if (categoryId != null) {
            sb.append("&level1Id=");
            sb.append(categoryId);
        }
        loadHtml(sb.toString());
    }

    @Override
    protected void setupViews() {
        webView.addJavascriptInterface(new TrueExamJSHandle(this), "JSHandle");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Only the TRUE product code with RESULT_OK triggers a reload at the current URL;
            // exceptions are printed, not rethrown.
            if (requestCode == ProductType.TRUE.ordinal() && resultCode == Activity.RESULT_OK) {
                webView.loadUrl(webView.getUrl());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onChooseExam(String id, String type, int isFirst) {
        Bundle b = new Bundle();
        b.putString("id", id);
        b.putString("type", type);
        b.putInt("isFirst", isFirst);
        // The handler is assigned in createView; bridge callbacks run off the main thread, so the
        // data is queued.
        Message msg = handler.obtainMessage(0);
        msg.setData(b);
        handler.sendMessage(msg);
    }

    @Override
    public void onBuyExam(String name, String questionId) {
        handler.post(new TrueExamPayLauncher(this));
    }
}
