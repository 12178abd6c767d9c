/*
 * Lists the plans handed in through setPlans, with an optional underlined link built from
 * activeInfo. setPlans must run before the view is created, because createView hands plans to
 * NoticeAdapter and calls updateLink. The plans list is shared by reference with the adapter,
 * which also gets the handler. Completing a plan sends FinishStudyProgress with the row's
 * position; onPlanCompleted then removes that row and, once the list is empty, either reloads or
 * shows a finished message.
 */
package com.velbelia.cma.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velbelia.cma.R;
import com.velbelia.cma.adapter.NoticeAdapter;
import com.velbelia.cma.base.MyBaseFragment;
import com.velbelia.cma.data.Notice;
import com.velbelia.cma.data.TextInfo;
import com.velbelia.cma.request.FinishStudyProgress;
import com.velbelia.cma.request.GetUserStudyProgress;

import java.util.List;

public class PlanListFragment extends MyBaseFragment {
	private ListView listView;
	NoticeAdapter adapter;
	/**
	 * The same list object as the adapter's data. After createView, rows are removed and added in
	 * place so the adapter keeps seeing them.
	 */
	List<Notice> plans;
	ViewGroup container;
	private TextView linkView;
	TextInfo activeInfo;
	Handler handler;
	TextView emptyView;

	/**
	 * The link shows only when activeInfo has both a non-empty title and a non-empty showUrl. The
	 * title is wrapped in <u> to render underlined.
	 */
	final void updateLink() {
		if (this.activeInfo == null
				|| TextUtils.isEmpty(this.activeInfo.title)
				|| TextUtils.isEmpty(this.activeInfo.showUrl)) {
			this.linkView.setVisibility(View.GONE);
		} else {
			this.linkView.setVisibility(View.VISIBLE);
			String html = "<u>" + this.activeInfo.title + "</u>";
			this.linkView.setText(Html.fromHtml(html));
			// A new listener is set on every visible update, replacing the previous one.
			this.linkView.setOnClickListener(new PlanListResourceClickListener(this));
		}
	}

	static void onNetworkError(PlanListFragment fragment) {
		fragment.hideLoading(fragment.container);
		Toast.makeText(fragment.getActivity(), "网络故障，请稍后重试", Toast.LENGTH_SHORT).show();
	}

	/**
	 * The position travels with the request so the reply can name the row to remove, and the list
	 * is expected to stay unchanged until that reply arrives.
	 */
	static void completePlan(PlanListFragment fragment, int position) {
		fragment.showLoading(fragment.container, -1);
		Notice plan = fragment.plans.get(position);
		fragment.sendRequest(new FinishStudyProgress(fragment.getActivity(), fragment.handler, plan.progressId, position));
	}

	/**
	 * Removes the row at the reply's position. Example: with one plan left, position 0 empties the
	 * list. A reloadFlag equal to yes (case-sensitive) reloads; otherwise finishState 1 shows the
	 * all-plans-finished text, and any other value shows the finished-for-today text. While rows
	 * remain, nothing else happens.
	 */
	static void onPlanCompleted(PlanListFragment fragment, int position, int finishState, String reloadFlag) {
		fragment.hideLoading(fragment.container);
		fragment.plans.remove(position);
		fragment.adapter.notifyDataSetChanged();
		if (fragment.plans.isEmpty()) {
			if ("yes".equals(reloadFlag.toString())) {
				fragment.loadPlans();
			} else if (finishState == 1) {
				fragment.emptyView.setVisibility(View.VISIBLE);
				fragment.emptyView.setText("恭喜，您的计划已全部完成");
			} else {
				fragment.emptyView.setVisibility(View.VISIBLE);
				fragment.emptyView.setText("您今天的计划已全部完成");
			}
		}
	}

	/**
	 * Sets activeInfo before updateLink so the link follows the new reply. Rows are appended, and
	 * after onPlanCompleted's reload the list is empty, so it receives the fresh set.
	 */
	static void onPlansLoaded(PlanListFragment fragment, List list, TextInfo activeInfo) {
		fragment.activeInfo = activeInfo;
		fragment.hideLoading(fragment.container);
		fragment.plans.addAll(list);
		fragment.adapter.notifyDataSetChanged();
		fragment.updateLink();
	}

	final void loadPlans() {
		this.showLoading(this.container, -1);
		GetUserStudyProgress request = new GetUserStudyProgress(this.getActivity(), this.handler);
		this.sendRequest(request);
	}

	/**
	 * The tip's button is bound to PlanListRefreshClickListener, and plans keeps whatever rows it
	 * had.
	 */
	static void onPlansLoadFailed(PlanListFragment fragment) {
		fragment.hideLoading(fragment.container);
		fragment.showTip(fragment.container, "获取计划失败，请稍后重试").getActionButton()
				.setOnClickListener(new PlanListRefreshClickListener(fragment));
	}

	@Override
	public final View createView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.fragment_plan_list, null);
		// Created first because both the adapter and later requests receive it.
		this.handler = new PlanListHandler(this);
		this.linkView = (TextView) mainView.findViewById(R.id.activity_tv);
		// Uses whatever activeInfo setPlans stored, since linkView only exists from this point on.
		this.updateLink();
		this.emptyView = (TextView) mainView.findViewById(R.id.empty_tv);
		// Stays hidden until onPlanCompleted empties the list without a reload.
		this.emptyView.setVisibility(View.GONE);
		this.container = (ViewGroup) mainView.findViewById(R.id.plan_main_view);
		this.listView = (ListView) mainView.findViewById(R.id.plan_lv);
		this.adapter = new NoticeAdapter(this.getActivity(), this.listView, this.pageName, this.plans, this.handler);
		this.listView.setAdapter(this.adapter);
		return mainView;
	}

	/**
	 * Stores the caller's list itself, not a copy, so the adapter and the caller share it. It must
	 * be called before the view is created.
	 */
	public final void setPlans(List<Notice> plans, TextInfo activeInfo) {
		this.plans = plans;
		this.activeInfo = activeInfo;
	}

	@Override
	public final void onAnimationFinished() {
	}

	@Override
	public final void onReleaseResources() {
	}
}
