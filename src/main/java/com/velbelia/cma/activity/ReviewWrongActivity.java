/*
 * Loads a set of questions for wrong-answer review by id and hands them to ResultDetailActivity;
 * this page only shows progress while loading. init sends ReviewWrongQuesRequest at once with the
 * "id" extra. The static callbacks either close the page with a toast, or store the questions in
 * the application and move on.
 */
package com.velbelia.cma.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.Toast;

import com.velbelia.cma.MyApplication;
import com.velbelia.cma.R;
import com.velbelia.cma.base.MyBaseActivity;
import com.velbelia.cma.request.ReviewWrongQuesRequest;

import java.util.List;

/**
 * 智能复习错题
 * 
 */
public class ReviewWrongActivity extends MyBaseActivity {

	/** 消息处理 */
	private Handler handler;
	/** 数据请求进度容器 */
	ViewGroup container;

	/** 智能复习错题的ID */
	private String targetId;

	/** 加载失败，提示后关闭页面 */
	static void onLoadFailed(ReviewWrongActivity activity, String msg) {
		activity.hideLoading(activity.container);
		Toast.makeText(activity.getApplicationContext(), msg,
				Toast.LENGTH_SHORT).show();
		// The page closes after the toast because it has nothing to show without data.
		activity.finish();
	}

	/** 加载成功，进入全部题目的解析页面 */
	static void onLoadSuccess(ReviewWrongActivity activity, List list) {
		activity.hideLoading(activity.container);
		// No user answers exist yet, so answers is an array of nulls with the same length as the
		// list, keeping the positional pairing ResultDetailActivity reads.
		String[] answers = new String[list.size()];
		((MyApplication) activity.getApplication()).setResultData(list,
				answers, null);
		Intent intent = new Intent(activity, ResultDetailActivity.class);
		// Type 1 shows all questions. No "src" extra is set, so ResultDetailActivity's default
		// reads the result data stored just above.
		intent.putExtra("type", 1);
		activity.startActivity(intent);
		activity.finish();
	}

	@Override
	protected final void init() {
		setContentView(R.layout.activity_review_wrong);

		targetId = getIntent().getStringExtra("id");
		// 页面进度显示容器
		container = (ViewGroup) findViewById(R.id.progress_container);

		handler = new ReviewWrongActivityHandler(this);
		showLoading(container, -1);
		sendRequest(new ReviewWrongQuesRequest(this, handler, targetId));
	}

	@Override
	protected final void onRelease() {
	}
}
