/*
 * Shows the study-plan setup page and, when page JavaScript reports that plan handling should
 * start, sends an empty message 0 to OrderPlanHandler so the work moves onto the handler's thread.
 * The handler is made in createView before the base view setup, and the bridge is registered as
 * JSHandle in setupViews.
 */
package com.velbelia.cma.fragment.h5;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velbelia.cma.base.MyBaseHtmlFragment;
import com.velbelia.cma.fragment.h5.js.PlanJSHandle;
import com.velbelia.cma.fragment.h5.js.PlanJSHandle.OnHtmlClickListener;

public class OrderPlanFragment extends MyBaseHtmlFragment implements OnHtmlClickListener {

    private Handler handler;

    // Asks the receiver to open the plan page, then closes this screen.
    void openPlan() {
        Intent intent = new Intent("cma_open_plan");
        // The broadcast is sent before finish, while the activity is still available to send it.
        getActivity().sendBroadcast(intent);
        getActivity().finish();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        handler = new OrderPlanHandler(this);
        return super.createView(inflater, container, savedInstanceState);
    }

    @Override
    protected String getBaseUrl() {
        return "http://m.examsite.example/kaoshi/clientplan/cmaStudyTimeSet.do?type=CMA";
    }

    @Override
    protected void setupViews() {
        webView.addJavascriptInterface(new PlanJSHandle(this), "JSHandle");
    }

    @Override
    public void onStartDealPlan(String type) {
        handler.sendEmptyMessage(0);
    }
}
