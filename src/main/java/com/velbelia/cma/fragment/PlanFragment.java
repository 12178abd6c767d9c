/*
 * Hosts the plan screen. With no stored user it shows a login tip; otherwise it fetches study
 * progress with GetUserStudyProgress and, depending on the reply, puts NoPlanFragment or
 * PlanListFragment into plan_content. createView creates the handler and registers PlanReceiver
 * for three broadcast actions before the first refreshContent, and onReleaseResources unregisters
 * it. The static methods take the fragment so the handler and listener objects can reach its
 * state. Each reload removes whichever child is showing and clears both child fields before the
 * next request.
 */
package com.velbelia.cma.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velbelia.cma.R;
import com.velbelia.cma.base.MyBaseFragment;
import com.velbelia.cma.data.TextInfo;
import com.velbelia.cma.request.GetUserStudyProgress;
import com.velbelia.cma.ui.TipView;
import com.velbelia.cma.util.AppSettings;
import com.dangdang.zframework.log.Logger;

import java.util.HashMap;
import java.util.List;

public class PlanFragment extends MyBaseFragment implements View.OnClickListener {
	ViewGroup container;
	private View actionView;
	/**
	 * Set back to null after unregistering, so a later onReleaseResources skips the call. A failed
	 * unregister leaves it set.
	 */
	private PlanReceiver planReceiver;
	PlanListFragment planListFragment;
	NoPlanFragment noPlanFragment;
	private Handler handler;

	/**
	 * Removes both children first, so nothing from an earlier load stays behind the login tip or
	 * the loading view. With no user info it shows a login tip wired to PlanLoginClickListener;
	 * otherwise it clears any tip and loads.
	 */
	final void refreshContent() {
		if (this.noPlanFragment != null) {
			this.removeFragment(this.noPlanFragment);
			this.noPlanFragment = null;
		}
		if (this.planListFragment != null) {
			this.removeFragment(this.planListFragment);
			this.planListFragment = null;
		}
		AppSettings appSettings = new AppSettings(this.getActivity());
		if (appSettings.getUserInfo() == null) {
			TipView tip = super.showTip(this.container, "请先登录");
			Button btn = tip.getActionButton();
			btn.setText("登录");
			btn.setOnClickListener(new PlanLoginClickListener(this));
		} else {
			this.removeTip(this.container);
			this.loadPlan();
		}
	}

	/**
	 * Does the same child removal as refreshContent, but skips the login check and leaves any tip
	 * in place.
	 */
	static void reloadPlan(PlanFragment fragment) {
		if (fragment.noPlanFragment != null) {
			fragment.removeFragment(fragment.noPlanFragment);
			fragment.noPlanFragment = null;
		}
		if (fragment.planListFragment != null) {
			fragment.removeFragment(fragment.planListFragment);
			fragment.planListFragment = null;
		}
		fragment.loadPlan();
	}

	/**
	 * An arg1 of 1 shows NoPlanFragment. Any other value expects obj to be a HashMap with the plan
	 * list under the key plan and the link info under the key active.
	 */
	static void onPlanLoaded(PlanFragment fragment, Message message) {
		fragment.hideLoading(fragment.container);
		if (message.arg1 == 1) {
			fragment.noPlanFragment = new NoPlanFragment();
			fragment.replaceFragment(fragment.noPlanFragment, R.id.plan_content);
		} else {
			fragment.planListFragment = new PlanListFragment();
			HashMap result = (HashMap) message.obj;
			// setPlans runs before replaceFragment so the child has its list and link info when its
			// view is created.
			fragment.planListFragment.setPlans((List) result.get("plan"), (TextInfo) result.get("active"));
			fragment.replaceFragment(fragment.planListFragment, R.id.plan_content);
		}
	}

	/**
	 * Needs this.handler, which createView creates before calling refreshContent.
	 */
	final void loadPlan() {
		this.showLoading(this.container, -1);
		GetUserStudyProgress request = new GetUserStudyProgress(this.getActivity(), this.handler);
		this.sendRequest(request);
	}

	static void onPlanLoadFailed(PlanFragment fragment) {
		fragment.hideLoading(fragment.container);
		fragment.showTip(fragment.container, "获取计划失败，请稍后重试").getActionButton()
				.setOnClickListener(new PlanRefreshClickListener(fragment));
	}

	@Override
	public final View createView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.fragment_plan, null);
		this.container = (ViewGroup) mainView.findViewById(R.id.fragment_content);
		TextView titleTv = (TextView) mainView.findViewById(R.id.title_tv);
		titleTv.setText(R.string.plan);
		View backBtn = mainView.findViewById(R.id.back_btn);
		backBtn.setVisibility(View.GONE);
		this.actionView = mainView.findViewById(R.id.action_view);
		this.actionView.setOnClickListener(this);
		this.handler = new PlanHandler(this);
		// A failed registration is only logged; the screen still loads but does not react to the
		// three broadcasts.
		try {
			this.planReceiver = new PlanReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("cma_open_plan");
			filter.addAction("cma_login_success");
			filter.addAction("cma_logout_success");
			this.getActivity().registerReceiver(this.planReceiver, filter);
		} catch (Exception ex) {
			Logger.d(this.pageName, ex.toString());
		}
		// Runs last, so the container, handler and receiver all exist before the login check and
		// the request.
		this.refreshContent();
		return mainView;
	}

	@Override
	public final void onAnimationFinished() {

	}

	@Override
	public final void onReleaseResources() {
		if (this.planReceiver != null) {
			try {
				this.getActivity().unregisterReceiver(this.planReceiver);
				this.planReceiver = null;
			} catch (Exception ex) {
				Logger.d(this.pageName, ex.toString());
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.action_view:
				this.showOverlay(this.actionView, this.container);
				break;
		}
	}
}
