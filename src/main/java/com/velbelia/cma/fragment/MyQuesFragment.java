/*
 * Shows a paged, pull-to-refresh list of questions fetched with QuestionListRequest, and each
 * subclass picks the request's type in initType. createView builds the list, the adapter over the
 * shared questions list, the handler and the listeners, then sends the request for page 1. The
 * static methods take the fragment as an argument so the handler and listener objects created here
 * can drive it: a loaded page is appended and pageIndex advances, and a failure shows a tip with a
 * retry button. Tapping a row opens the question with request code 100, and onActivityResult
 * writes the returned reply count and state back into that row.
 */
package com.velbelia.cma.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.Toast;

import com.velbelia.cma.R;
import com.velbelia.cma.activity.SquareItemActivity;
import com.velbelia.cma.adapter.PageRecordAdapter;
import com.velbelia.cma.base.MyBaseFragment;
import com.velbelia.cma.data.Question;
import com.velbelia.cma.request.QuestionListRequest;
import com.velbelia.cma.ui.TipView;
import com.velbelia.cma.util.AppSettings;
import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.view.pulltorefresh.PullToRefreshListView;

import java.util.LinkedList;
import java.util.List;

public abstract class MyQuesFragment extends MyBaseFragment {
	Handler handler;
	ViewGroup container;
	PullToRefreshListView refreshListView;
	private ListView listView;
	PageRecordAdapter adapter;
	/**
	 * The adapter holds this same list object, so pages are appended to it in place rather than by
	 * swapping in a new list.
	 */
	List<Question> questions = new LinkedList<Question>();
	/**
	 * The next page to request, starting at 1. It moves on only after a non-empty page arrives,
	 * and resetPage sets it back to 1 without clearing questions.
	 */
	int pageIndex = 1;
	/**
	 * Becomes true when a page brings the row count up to the server's total, or when an empty
	 * page follows earlier rows. resetAllLoaded clears it.
	 */
	boolean allLoaded = false;
	/**
	 * Stays 0 until initType runs. createView calls initType before the first loadQuestions, so
	 * the request carries the subclass's value.
	 */
	protected int type = 0;

	/**
	 * Sends the tapped question and its position. The position comes back as the index extra in
	 * onActivityResult to find the row to update, and code 100 must match the check there. An
	 * out-of-range position or a failed start is only logged.
	 */
	static void openQuestion(MyQuesFragment fragment, int position) {
		try {
			Intent intent = new Intent(fragment.getActivity(), SquareItemActivity.class);
			intent.putExtra("ques", fragment.questions.get(position));
			intent.putExtra("index", position);
			fragment.startActivityForResult(intent, 100);
		} catch (Exception ex) {
			Logger.d(fragment.pageName, ex.toString());
		}
	}

	/**
	 * Saves the response time first, even for an empty page. Example: with 20 rows held, a page of
	 * 10 and a total of 30, 20 + 10 >= 30, so allLoaded turns true, 30 rows remain and pageIndex
	 * goes from 3 to 4. An empty page shows a tip when nothing is held yet; when rows exist it
	 * marks everything loaded and shows a toast, and pageIndex stays put.
	 */
	static void onQuestionsLoaded(MyQuesFragment fragment, int total, long time, List list) {
		new AppSettings(fragment.getActivity()).setAskTime(time);
		fragment.hideLoading(fragment.container);
		fragment.refreshListView.onRefreshComplete();
		if (list.isEmpty()) {
			if (fragment.questions.isEmpty()) {
				TipView tip = fragment.showTip(fragment.container, "贤者好学，快去提问");
				if (tip != null) {
					// Unlike the failure tip, this tip hides its action button, so the empty state
					// offers no retry.
					tip.getActionButton().setVisibility(View.GONE);
				}
			} else {
				fragment.allLoaded = true;
				Toast.makeText(fragment.getActivity().getApplicationContext(),
						"已获取全部题目", Toast.LENGTH_SHORT).show();
			}
		} else {
			// The total is compared with the size before addAll, so the current page counts once.
			if (fragment.questions.size() + list.size() >= total) {
				fragment.allLoaded = true;
			}
			fragment.questions.addAll(list);
			fragment.adapter.notifyDataSetChanged();
			fragment.pageIndex++;
		}
	}

	/**
	 * Both the loading view and a running pull-to-refresh are closed before the tip appears.
	 * pageIndex and questions are left as they were, so a retry asks for the same page.
	 */
	static void onLoadFailed(MyQuesFragment fragment, String message) {
		fragment.hideLoading(fragment.container);
		fragment.refreshListView.onRefreshComplete();
		TipView tip = fragment.showTip(fragment.container, message);
		if (tip != null) {
			tip.getActionButton().setOnClickListener(new MyQuesRefreshClickListener(fragment));
		}
	}

	/**
	 * Exposes the private loadQuestions to code outside this class that holds the fragment.
	 */
	static void requestQuestions(MyQuesFragment fragment, boolean showLoading) {
		fragment.loadQuestions(showLoading);
	}

	/**
	 * Requests page pageIndex for the current type through this.handler, so it is only called
	 * after createView has created that handler.
	 */
	private void loadQuestions(boolean showLoading) {
		if (showLoading) {
			this.showLoading(this.container, -1);
		}
		QuestionListRequest request = new QuestionListRequest(this
				.getActivity(), this.handler, this.pageIndex, 0, 0, this.type);
		this.sendRequest(request);
	}

	/**
	 * Only the page number is reset. questions keeps its rows, and onQuestionsLoaded appends to
	 * them.
	 */
	static void resetPage(MyQuesFragment fragment) {
		fragment.pageIndex = 1;
	}

	static void resetAllLoaded(MyQuesFragment fragment) {
		fragment.allLoaded = false;
	}

	@Override
	public final View createView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.fragment_ques, null);
		this.container = (ViewGroup) mainView
				.findViewById(R.id.fragment_content);

		this.refreshListView = new PullToRefreshListView(this.getActivity(), 3);
		this.refreshListView
				.setOnRefreshListener(new MyQuesRefreshListener(this));
		this.listView = (ListView) refreshListView.getRefreshableView();
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.container.addView(this.refreshListView, layoutParams);
		this.adapter = new PageRecordAdapter(this.getActivity(), this.listView,
				this.pageName, this.questions);
		this.listView.setAdapter(adapter);
		this.listView.setOnItemClickListener(new MyQuesItemClickListener(this));
		// initType comes before loadQuestions so the first request has the subclass type. The
		// handler is created before that request because the request is built with it.
		this.initType();
		this.handler = new MyQuesHandler(this);
		this.loadQuestions(true);
		return mainView;
	}

	protected abstract void initType();

	@Override
	public final void onAnimationFinished() {

	}

	@Override
	public final void onReleaseResources() {

	}

	/**
	 * An index of -1 (the default) changes nothing. num is added to replyCount only when
	 * positive, but state is set either way. A null data or stale index is only printed.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 100 pairs this with openQuestion.
		if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
			try {
				int index = data.getIntExtra("index", -1);
				if (index >= 0) {
					int num = data.getIntExtra("num", 0);
					if (num > 0) {
						Question record = this.questions.get(index);
						record.replyCount = num + record.replyCount;
					}
					// Set even when num is 0, so any OK return marks the row whatever the reply
					// count.
					this.questions.get(index).state = 1;
					this.adapter.notifyDataSetChanged();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
