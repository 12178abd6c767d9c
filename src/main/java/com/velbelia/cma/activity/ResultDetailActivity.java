/*
 * Shows answer explanations for a finished question set in a ViewPager, either every question or
 * only wrong "chioce" questions, depending on the "type" extra. The question list and answer array
 * come from the application's result data, or from its exam data when the "src" extra is not the
 * study-point ordinal. From the bottom bar the user can open the answer sheet, add the current
 * question to their own list, or report an error on it. AnsweredActivity's result either submits
 * the set with SubmitExamRequest or moves the pager to a chosen question. The static callbacks
 * hide the progress view and show a toast for collect and submit outcomes.
 */
package com.velbelia.cma.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.velbelia.cma.MyApplication;
import com.velbelia.cma.R;
import com.velbelia.cma.adapter.PracticeMode;
import com.velbelia.cma.adapter.StudyPointAdapter;
import com.velbelia.cma.base.MyBaseActivity;
import com.velbelia.cma.data.BankQuestion;
import com.velbelia.cma.request.AddMyQuestionRequest;
import com.velbelia.cma.request.SubmitExamRequest;
import com.dangdang.zframework.log.Logger;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 练习结果详情的答案解析
 * 
 */
public class ResultDetailActivity extends MyBaseActivity implements
		View.OnClickListener {

	/** 数据请求进度显示容器 */
	ViewGroup container;
	/** 消息处理 */
	private Handler handler;

	/** 查看类型，0为错题，其他为全部题 */
	private int type;

	/** 显示用适配器 */
	private StudyPointAdapter adapter;
	/** 用户答案 */
	private String[] answers;
	/** 显示的题目 */
	private List<BankQuestion> items;
	/** 适配器的显示容器 */
	private ViewPager viewPager;

	/** 收藏成功 */
	static void onCollectSuccess(ResultDetailActivity activity) {
		activity.hideLoading(activity.container);
		Toast.makeText(activity.getApplicationContext(),
				"\u6536\u85cf\u6210\u529f", Toast.LENGTH_SHORT).show();
	}

	/** 收藏失败 */
	static void onCollectFailed(ResultDetailActivity activity, String msg) {
		activity.hideLoading(activity.container);
		Toast.makeText(activity.getApplicationContext(),
				"\u6536\u85cf\u5931\u8d25 " + msg, Toast.LENGTH_SHORT).show();
	}

	/** 提交成功 */
	static void onSubmitSuccess(ResultDetailActivity activity) {
		activity.hideLoading(activity.container);
		Toast.makeText(activity.getApplicationContext(), "提交成功",
				Toast.LENGTH_SHORT).show();
	}

	/** 提交失败 */
	static void onSubmitFailed(ResultDetailActivity activity, String msg) {
		activity.hideLoading(activity.container);
		Toast.makeText(activity.getApplicationContext(), "提交失败 " + msg,
				Toast.LENGTH_SHORT).show();
	}

	@Override
	protected final void init() {
		// 内容
		setContentView(R.layout.analyze_error);

		// 获取数据
		type = getIntent().getIntExtra("type", 0);
		// items and answers are read by position, so answers[i] belongs to items.get(i).
		// The exam report passes its exam type as "src"; its questions are in the exam data.
		HashMap<String, Object> data = getIntent().getIntExtra("src", FeatureType.STUDY_POINT.ordinal())
				== FeatureType.STUDY_POINT.ordinal() ? ((MyApplication) getApplication()).getResultData()
				: ((MyApplication) getApplication()).getExamData();
		// Both casts are unchecked, so the data map must store a List<BankQuestion> under "list"
		// and a String[] under "answer".
		items = (List<BankQuestion>) data.get("list");
		answers = (String[]) data.get("answer");

		// Type 0 keeps only questions whose quesType is "chioce" and whose saved answer differs
		// from the right answer, ignoring case. With right answer "A", the answer "a" is dropped
		// and the answer "B" or null is kept; other question types are never kept.
		if (type == 0) {
			// 查看错题解析
			List<BankQuestion> wrongQuestions = new LinkedList<BankQuestion>();
			List<String> wrongAnswers = new LinkedList<String>();
			for (int i = 0; i < items.size(); ++i) {
				BankQuestion question = items.get(i);
				if (question.quesType.equals("chioce")
						&& !question.rightAnswer.equalsIgnoreCase(answers[i])) {
					wrongQuestions.add(question);
					wrongAnswers.add(answers[i]);
				}
			}
			// The filtered entries replace the contents of items, and answers is rebuilt in the
			// same order, so index i still pairs the two for the adapter and for the actions
			// below.
			items.clear();
			items.addAll(wrongQuestions);
			answers = new String[wrongAnswers.size()];
			for (int i = 0; i < wrongAnswers.size(); ++i) {
				answers[i] = wrongAnswers.get(i);
			}
			adapter = new StudyPointAdapter(getSupportFragmentManager(), items,
					answers, PracticeMode.ANSWER_WRONG, null);
		} else {
			// 查看全部答案和解析
			adapter = new StudyPointAdapter(getSupportFragmentManager(), items,
					answers, PracticeMode.ANSWER_ALL, null);
		}

		// 标题栏
		findViewById(R.id.jq_top_back).setOnClickListener(this);
		// 功能栏
		findViewById(R.id.answer).setOnClickListener(this);
		findViewById(R.id.add_myexam).setOnClickListener(this);
		findViewById(R.id.err_correct).setOnClickListener(this);

		// 显示卡片
		viewPager = (ViewPager) findViewById(R.id.detail_pager);
		viewPager.setAdapter(adapter);

		// 消息处理
		container = (ViewGroup) findViewById(R.id.progress_container);
		// The handler is created at the end of init, before any click can send a request.
		handler = new ResultDetailActivityHandler(this);
	}

	@Override
	protected final void onRelease() {
	}

	/**
	 * Request code 0 comes from the answer-sheet launch in onClick. RESULT_OK submits the current
	 * items and answers as a study-point exam. Result code 10 carries an "index" that moves the
	 * pager when it is not -1 and is below the page count. Any exception, such as a null data
	 * intent, is only logged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// 提交
			if (requestCode == 0 && resultCode == RESULT_OK) {
				showLoading(container, -1);
				sendRequest(new SubmitExamRequest(this, handler, items,
						answers, null, FeatureType.STUDY_POINT));
			} else if (requestCode == 0 && resultCode == 10) {
				// 选择题号
				int index = data.getIntExtra("index", -1);
				if (index != -1 && index < adapter.getCount()) {
					viewPager.setCurrentItem(index);
				}
			}
		} catch (Exception e) {
			Logger.d(className, e.toString());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 返回
		case R.id.jq_top_back:
			finish();
			break;

		// 查看答案
		case R.id.answer:
			if (null != answers) {
				Intent intent = new Intent(this, AnsweredActivity.class);
				// Sends the answers to AnsweredActivity with "with_btn" set to false and waits for
				// a result under request code 0.
				intent.putExtra("answer", answers);
				intent.putExtra("with_btn", false);
				startActivityForResult(intent, 0);
			}
			break;

		// 添加到我的题目
		case R.id.add_myexam:
			// Both actions work on the question at the pager's current position; the empty check
			// and the size check skip the action when there is no matching item.
			if (null != adapter && !items.isEmpty()) {
				int index = viewPager.getCurrentItem();
				// 获取正确的item
				if (index < items.size()) {
					showLoading(container, -1);
					sendRequest(new AddMyQuestionRequest(this, handler, items
							.get(index).id));
				}
			}
			break;

		// 纠错
		case R.id.err_correct:
			if (null != adapter && !items.isEmpty()) {
				int index = viewPager.getCurrentItem();
				// 获取正确的item
				if (index < items.size()) {
					Intent intent = new Intent(this, ReportActivity.class);
					// The question id goes to ReportActivity as its "id" extra.
					intent.putExtra("id", items.get(index).id);
					startActivity(intent);
				}
			}
			break;

		default:
			break;
		}
	}
}
