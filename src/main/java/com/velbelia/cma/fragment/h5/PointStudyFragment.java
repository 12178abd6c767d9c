/*
 * Shows knowledge-point study in a web view. When page JavaScript picks a point, the subject,
 * chapter and count go in a bundle on message 0 to PointStudyHandler. openPoint starts
 * StudyPointSecActivity with them under s0, s1 and num and finishes the host activity.
 */
package com.velbelia.cma.fragment.h5;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velbelia.cma.activity.StudyPointSecActivity;
import com.velbelia.cma.base.MyBaseHtmlFragment;
import com.velbelia.cma.fragment.h5.js.SudyPointJSHandle;
import com.velbelia.cma.fragment.h5.js.SudyPointJSHandle.OnHtmlClickListener;

public class PointStudyFragment extends MyBaseHtmlFragment implements OnHtmlClickListener {

    private String url = "http://m.examsite.example/kaoshi/clientquestionbank/knowleadgeStudy.do?";
    private Handler handler;

    void openPoint(String subject, String chapter, int num) {
        Intent intent = new Intent(getActivity(), StudyPointSecActivity.class);
        intent.putExtra("s0", subject);
        intent.putExtra("s1", chapter);
        intent.putExtra("num", num);
        startActivity(intent);
        // Closes the host, so Back leaves the study list behind.
        getActivity().finish();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        handler = new PointStudyHandler(this);
        return super.createView(inflater, container, savedInstanceState);
    }

    @Override
    protected String getBaseUrl() {
        return url;
    }

    @Override
    protected void loadUrl() {
        // Builds the base URL plus token and deviceType, adding level1Id only for a non-null
        // categoryId; token t with categoryId 3 gives token=t&deviceType=Android&level1Id=3 after
        // the '?'.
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
        webView.addJavascriptInterface(new SudyPointJSHandle(this), "JSHandle");
    }

    @Override
    public void onChoosePoint(String subject, String chapter, int num) {
        Bundle b = new Bundle();
        b.putString("s0", subject);
        b.putString("s1", chapter);
        b.putInt("num", num);
        // Queued because bridge callbacks run off the main thread; the handler exists only after
        // createView.
        Message msg = handler.obtainMessage(0);
        msg.setData(b);
        handler.sendMessage(msg);
    }
}
