/*
 * Shows the user's questions in a pull-to-refresh list that is filled one page at a time with
 * TeacherQuestionRequest. init builds the list view, the adapter and the handler, then requests
 * page 1. Replies reach the static onQuestionsLoaded or onQuestionsFailed callbacks through the
 * handler. Those callbacks append rows to the shared questions list, advance page and set
 * allLoaded. resetPage and resetAllLoaded let paging start over. openQuestion opens a detail
 * screen, and its result under request code 100 updates one row's reply count and read state.
 */
package com.velbelia.cma.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbelia.cma.R;
import com.velbelia.cma.adapter.PageRecordAdapter;
import com.velbelia.cma.base.MyBaseActivity;
import com.velbelia.cma.data.Question;
import com.velbelia.cma.request.TeacherQuestionRequest;
import com.dangdang.zframework.view.pulltorefresh.PullToRefreshListView;

import java.util.LinkedList;
import java.util.List;

public class MyAskActivity extends MyBaseActivity implements OnClickListener {
	PullToRefreshListView refreshListView; // 刷新列表
	private ListView listView;
	ViewGroup container;
	Handler handler;
	/**
	 * The same list object is given to PageRecordAdapter in init, so rows added here appear after
	 * notifyDataSetChanged.
	 */
	List<Question> questions = new LinkedList<Question>();
	PageRecordAdapter adapter;
	/**
	 * Page number sent with the next request. It starts at 1 and advances only after a non-empty
	 * page arrives.
	 */
	int page = 1;
	/**
	 * Set when the server has no more rows to send. resetAllLoaded clears it.
	 */
	boolean allLoaded;
	/**
	 * Decoded from the "type" extra in init. It is sent with every request and picks the title
	 * text.
	 */
	private MyAskRole userRole;

	/**
	 * 打开问题详情
	 */
	static void openQuestion(MyAskActivity activity, int index) {
		// An index outside the list makes questions.get throw. The exception is only logged, and
		// no screen opens.
		try {
			Intent intent = new Intent(activity, SquareItemActivity.class);
			intent.putExtra("ques", activity.questions.get(index));
			intent.putExtra("index", index);
			intent.putExtra("hideBonus", true);
			// Request code 100 is the one onActivityResult matches. The index extra comes back
			// with the result, so the right row can be updated.
			activity.startActivityForResult(intent, 100);
		} catch (Exception e) {
			com.dangdang.zframework.log.Logger.d(activity.className, e.toString());
		}
	}

	/**
	 * 问题列表加载成功，total 为问题总数
	 */
	static void onQuestionsLoaded(MyAskActivity activity, int total,
			List<Question> list) {
		activity.hideLoading(activity.container);
		activity.refreshListView.onRefreshComplete();
		// An empty page ends paging. page is not advanced, and the empty tip appears if nothing
		// was ever loaded.
		if (list.isEmpty()) {
			activity.allLoaded = true;
			activity.showEmptyView();
			Toast.makeText(activity.getApplicationContext(), "已取到全部问题",
					Toast.LENGTH_SHORT).show();
		} else {
			// Example: 10 rows held, 10 new and total 20 gives 20 >= 20, so allLoaded is set
			// before the new rows are appended.
			if (activity.questions.size() + list.size() >= total)
				activity.allLoaded = true;
			activity.questions.addAll(list);
			activity.adapter.notifyDataSetChanged();
			// After addAll the list is non-empty, so this call shows no tip here.
			activity.showEmptyView();
			activity.page++;
		}
	}

	/**
	 * 问题列表加载失败
	 */
	static void onQuestionsFailed(MyAskActivity activity, String message) {
		activity.hideLoading(activity.container);
		activity.refreshListView.onRefreshComplete();
		// The tip with a retry button appears only when no rows are loaded. Otherwise only the
		// toast reports the error.
		if (activity.questions.isEmpty()) {
			activity.showTip(activity.container, message).getActionButton()
					.setOnClickListener(new MyAskRefreshClickListener(activity));
		}
		Toast.makeText(activity.getApplicationContext(), message,
				Toast.LENGTH_SHORT).show();
	}

	static void requestQuestions(MyAskActivity activity, boolean needLoading) {
		activity.loadQuestions(needLoading);
	}

	/**
	 * 加载问题列表
	 */
	private void loadQuestions(boolean needLoading) {
		// With needLoading false, no loading view is placed over the container.
		if (needLoading)
			showLoading(container, -1);
		// page is read when the request is built, so resetPage must run before this call to reload
		// from page 1.
		sendRequest(new TeacherQuestionRequest(this, handler, userRole, page));
	}

	static void resetPage(MyAskActivity activity) {
		activity.page = 1;
	}

	final void showEmptyView() {
		if (questions.isEmpty()) {
			showTip(container, "您还没有提问").getActionButton().setVisibility(
					View.INVISIBLE);
		}
	}

	static void resetAllLoaded(MyAskActivity activity) {
		activity.allLoaded = false;
	}

	@Override
	protected final void init() {
		setContentView(R.layout.common_refreshview);

		findViewById(R.id.btn_test_tab).setVisibility(View.GONE);
		findViewById(R.id.back_button).setOnClickListener(this); // 返回

		// A missing extra falls back to code 0.
		userRole = MyAskRole.fromCode(getIntent().getIntExtra("type", 0));

		container = (ViewGroup) findViewById(R.id.parent_layout); // 每个页面都有一个布局作为子View的容器
		TextView titleView = (TextView) findViewById(R.id.title_text);
		if (userRole == MyAskRole.TEACHER)
			titleView.setText(R.string.pull_down_for_ans);
		else
			titleView.setText(R.string.pull_down_for_new);

		refreshListView = new PullToRefreshListView(this, 3);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.BELOW, R.id.top_bar);
		container.addView(refreshListView, layoutParams);
		refreshListView
				.setOnRefreshListener(new MyAskRefreshListener(this));
		listView = (ListView) refreshListView.getRefreshableView();
		adapter = new PageRecordAdapter(this, listView, className,
				questions);
		adapter.hideCount();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MyAskItemClickListener(
				this));
		// Created before the first load because loadQuestions passes the handler to the request.
		handler = new MyAskActivityHandler(this);
		loadQuestions(true);
	}

	@Override
	protected final void onRelease() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results from the detail screen opened by openQuestion are handled.
		if (requestCode == 100) {
			if (resultCode == Activity.RESULT_OK) {
				try {
					// If data is null, this call throws and the catch leaves the row unchanged. An
					// index of -1 means nothing to update.
					int index = data.getIntExtra("index", -1); // 需要更新的项下标
					if (index >= 0) { // 有需要更新的项目
						// Example: num 2 on a row with replyCount 3 makes it 5. A num of 0 or a
						// missing num leaves it at 3.
						int num = data.getIntExtra("num", 0);
						// Only a positive num changes replyCount. Every valid index is still
						// marked read.
						if (num > 0) {
							Question question = questions.get(index);
							question.replyCount += num;
						}
						questions.get(index).state = 1;
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		default:
			break;
		}
	}
}
