/*
 * Lists the user's practice sessions in a pull-to-refresh list that is filled page by page with
 * GetMyPracticeList. Replies come back through MyExerciseHandler to the static onExercisesLoaded
 * and onExercisesFailed callbacks. Those callbacks append rows, advance page or set allLoaded.
 * ActionListAdapter receives both the exercises list and the handler. openWrongReview and
 * startPractice act on a row by its index. resetPage and resetAllLoaded let paging restart from
 * page 1.
 */
package com.velbelia.cma.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbelia.cma.R;
import com.velbelia.cma.adapter.ActionListAdapter;
import com.velbelia.cma.base.MyBaseActivity;
import com.velbelia.cma.data.ReleaseInfo;
import com.velbelia.cma.request.GetMyPracticeList;
import com.dangdang.zframework.view.pulltorefresh.PullToRefreshListView;

import java.util.LinkedList;
import java.util.List;

public class MyExerciseActivity extends MyBaseActivity implements
		OnClickListener {
	PullToRefreshListView refreshListView;
	private ListView listView;
	ViewGroup container;
	Handler handler;
	ActionListAdapter adapter;
	/**
	 * Shared with ActionListAdapter. onExercisesLoaded appends to it, and the row actions read it
	 * by index.
	 */
	List<ReleaseInfo> exercises = new LinkedList<ReleaseInfo>();
	/**
	 * Page number sent with the next request. It advances only while more rows remain.
	 */
	int page = 1;
	boolean allLoaded = false;

	/**
	 * 查看练习的错题
	 */
	static void openWrongReview(MyExerciseActivity activity, int index) {
		// An index outside the list throws here, since this method catches nothing.
		ReleaseInfo info = activity.exercises.get(index);
		// A hasError of 0 opens nothing and only shows a toast.
		if (info.hasError == 0) {
			Toast.makeText(activity.getApplicationContext(), "尚未提交任何错题",
					Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(activity, ReviewWrongActivity.class);
			// The review screen receives the practice type and its practiceId.
			intent.putExtra("type", info.type);
			intent.putExtra("id", info.practiceId);
			activity.startActivity(intent);
		}
	}

	/**
	 * 练习列表加载失败
	 */
	static void onExercisesFailed(MyExerciseActivity activity, String message) {
		activity.refreshListView.onRefreshComplete();
		activity.hideLoading(activity.container);
		// The retry tip appears only when the list is empty. Otherwise only the toast reports the
		// failure.
		if (activity.exercises.isEmpty()) {
			activity.showTip(activity.container, message).getActionButton()
					.setOnClickListener(new MyExerciseReloadListener(activity));
		}
		Toast.makeText(activity.getApplicationContext(), message,
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * 练习列表加载成功，total 为练习总数
	 */
	static void onExercisesLoaded(MyExerciseActivity activity,
			List<ReleaseInfo> list, int total) {
		activity.refreshListView.onRefreshComplete();
		activity.hideLoading(activity.container);
		// Rows are appended before the end check, so the size compared below already includes this
		// page.
		activity.exercises.addAll(list);
		activity.adapter.notifyDataSetChanged();
		// Example: total 25, with 20 held and 5 new, gives a size of 25, which is not below 25, so
		// allLoaded is set and page stays. An empty page also ends paging even if the count is
		// short.
		if (!list.isEmpty() && activity.exercises.size() < total) {
			activity.page++;
		} else {
			activity.allLoaded = true;
			Toast.makeText(activity.getApplicationContext(), "已加载全部练习",
					Toast.LENGTH_SHORT).show();
		}
	}

	static void requestExercises(MyExerciseActivity activity,
			boolean needLoading) {
		activity.loadExercises(needLoading);
	}

	private void loadExercises(boolean needLoading) {
		if (needLoading)
			showLoading(container, -1);
		// page is read when the request is built, so resetPage must run first to reload from page
		// 1.
		sendRequest(new GetMyPracticeList(this, handler, page));
	}

	static void resetPage(MyExerciseActivity activity) {
		activity.page = 1;
	}

	/**
	 * 重新开始练习，仅对类型为 1 的练习有效
	 */
	static void startPractice(MyExerciseActivity activity, int index) {
		ReleaseInfo info = activity.exercises.get(index);
		// Only type 1 can be restarted, and other types are silently ignored. The exam is opened
		// by examId, not by the practice id.
		if (info.type == 1) {
			Intent intent = new Intent(activity, TrueExamActivity.class);
			intent.putExtra("id", info.examId);
			// The ordinal of FeatureType.PRACTICE is passed, so this value depends on the enum's
			// declaration order.
			intent.putExtra("type", FeatureType.PRACTICE.ordinal());
			intent.putExtra("isFirst", true);
			activity.startActivity(intent);
		}
	}

	static void resetAllLoaded(MyExerciseActivity activity) {
		activity.allLoaded = false;
	}

	@Override
	protected final void init() {
		setContentView(R.layout.common_list);
		findViewById(R.id.back_button).setOnClickListener(this); // 返回
		findViewById(R.id.btn_test_tab).setVisibility(View.GONE);
		TextView titleView = (TextView) findViewById(R.id.title_text);
		titleView.setText(R.string.my_practice);
		container = (ViewGroup) findViewById(R.id.parent_layout);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.BELOW, R.id.top_bar);
		refreshListView = new PullToRefreshListView(this, 3);
		container.addView(refreshListView, layoutParams);
		refreshListView.setOnRefreshListener(new MyExerciseRefreshListener(
				this));
		listView = (ListView) refreshListView.getRefreshableView();
		listView.setDivider(new ColorDrawable(Color.LTGRAY));
		listView.setDividerHeight(1);
		// Created before the adapter because the adapter takes it as an argument.
		handler = new MyExerciseHandler(this);
		adapter = new ActionListAdapter(this, listView,
				className, exercises, handler);
		listView.setAdapter(adapter);
		// The first load shows the loading view. Later loads come from the refresh listener.
		loadExercises(true);
	}

	@Override
	protected final void onRelease() {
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
