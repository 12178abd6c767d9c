/*
 * Runs an exam one question per ViewPager page, resuming from answers saved on the device.
 * loadExam uses a cached exam file and saved answers when they exist, posting the bank to the
 * handler as message 20; otherwise it requests the exam from the server. onIndexChanged moves to
 * the next page, and the last page or the ok button opens AnsweredActivity with request code 0.
 * That screen's result either submits the answers or jumps to a chosen page. Answers are written
 * to storage in onPause, and a successful submit deletes the cached files and opens the report.
 */
package com.velbelia.cma.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.velbelia.cma.MyApplication;
import com.velbelia.cma.R;
import com.velbelia.cma.adapter.StudyPointAdapter;
import com.velbelia.cma.adapter.PracticeMode;
import com.velbelia.cma.base.MyBaseActivity;
import com.velbelia.cma.data.ExamResult;
import com.velbelia.cma.data.BankQuestion;
import com.velbelia.cma.fragment.IndexChangeListener;
import com.velbelia.cma.request.AddMyQuestionRequest;
import com.velbelia.cma.request.GetExamination;
import com.velbelia.cma.request.SubmitExamRequest;
import com.velbelia.cma.util.AppSettings;
import com.velbelia.cma.util.DataManager;
import com.dangdang.zframework.log.Logger;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class TrueExamActivity extends MyBaseActivity implements View.OnClickListener, IndexChangeListener {
	/**
	 * One entry per question, matched by index with questions; a null or empty entry counts as
	 * unanswered.
	 */
	String[] answers;
	String examId;
	FeatureType examType;
	ViewPager viewPager;
	ViewGroup progressContainer;
	StudyPointAdapter pagerAdapter;

	List<BankQuestion> questions;
	private Handler handler;

	public TrueExamActivity() {
		questions = new LinkedList<>();
	}

	void onCollectSuccess() {
		hideLoading(progressContainer);
		Toast.makeText(getApplicationContext(), "收藏成功",
				Toast.LENGTH_SHORT).show();
	}

	void onSubmitSuccess(Object result) {
		hideLoading(progressContainer);
		// Cached exam files are deleted only after a successful submit, so a failed submit keeps
		// the progress; the result goes to the report through the Application object, and null is
		// stored when it is not an ExamResult.
		new AppSettings(this).deleteExamFiles(examId);
		if (result instanceof ExamResult) {
			((MyApplication) getApplication()).setExamData(questions, answers, (ExamResult) result);
		} else {
			((MyApplication) getApplication()).setExamData(questions, answers, null);
		}
		Intent intent = new Intent(this, ExamReportActivity.class);
		intent.putExtra("src", examType.ordinal());
		startActivity(intent);
		finish();
	}

	void onSubmitFailed(String msg) {
		hideLoading(progressContainer);
		Toast.makeText(getApplicationContext(), "提交失败 " + msg,
				Toast.LENGTH_SHORT).show();
	}

	void onLoadFailed(String msg, int code) {
		hideLoading(progressContainer);
		Toast.makeText(getApplicationContext(), "获取题目错误 " + msg,
				Toast.LENGTH_SHORT).show();
		// 10003: the exam needs an activation code
		(code == 10003 ? showTip(progressContainer, msg) : showTip(progressContainer, code))
				.getActionButton().setOnClickListener(new TrueExamClickListener(this, code));
		// Code 10003 also opens the activation screen with request code 1, and RESULT_OK from it
		// runs loadExam again in onActivityResult.
		if (code == 10003) {
			startActivityForResult(new Intent(this, ActiveCodeActivity.class), 1);
		}
	}

	void onQuestionsLoaded(List list) {
		hideLoading(progressContainer);
		questions.addAll(list);
		// Saved answers are kept only if their count matches the questions; otherwise a new empty
		// array of the right size replaces them, e.g. 5 saved answers against 6 questions are
		// dropped.
		if (answers == null || answers.length != questions.size()) {
			answers = new String[questions.size()];
		}
		pagerAdapter = new StudyPointAdapter(getSupportFragmentManager(), questions, answers,
				PracticeMode.DEFAULT, this);
		viewPager.setAdapter(pagerAdapter);
		// jump to the first unanswered question
		int index;
		// The loop stops at the first empty answer: for ["A", "C", null, null] index ends at 2. If
		// every answer is filled, index equals answers.length, and ViewPager clamps that to the
		// last page.
		for (index = 0; index < answers.length && !TextUtils.isEmpty(answers[index]); index++) {
		}
		if (index != 0) {
			viewPager.setCurrentItem(index);
		}
	}

	void onCollectFailed(String msg) {
		hideLoading(progressContainer);
		Toast.makeText(getApplicationContext(), "收藏失败 " + msg,
				Toast.LENGTH_SHORT).show();
	}

	@Override
	protected final void init() {

		setContentView(R.layout.activity_exam);

		Intent intent = getIntent();
		examId = intent.getStringExtra("id");
		examType = FeatureType.fromCode(intent.getIntExtra("type", 0));

		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_trip).setOnClickListener(this);
		findViewById(R.id.btn_report).setOnClickListener(this);

		viewPager = (ViewPager) findViewById(R.id.vp_questions);
		progressContainer = (ViewGroup) findViewById(R.id.rl_progress_container);
		handler = new TrueExamActivityHandler(this);

		loadExam();
	}

	final void loadExam() {

		File file = AppSettings.getExamFile(this, examType, examId);
		// A non-empty regular file means the exam is cached, so the saved answers are read first
		// and the bank is posted to the handler as message 20 instead of being fetched.
		if (file.exists() && file.isFile() && file.length() > 0L) {
			answers = AppSettings.loadAnswers(this, examType, examId);
			Message message = handler.obtainMessage(20);
			message.obj = DataManager.getInstance(this).loadQuestionBank(
					null, examType, true, examId);
			handler.sendMessage(message);

		} else {
			showLoading(progressContainer, -1);
			sendRequest(new GetExamination(this, handler, examId, examType));
		}
	}

	private void openAnswers() {
		// Does nothing while answers is null; request code 0 routes the answer sheet's result to
		// onActivityResult.
		if (answers != null) {
			Intent i = new Intent(this, AnsweredActivity.class);
			i.putExtra("answer", answers);
			i.putExtra("with_btn", true);
			startActivityForResult(i, 0);
		}
	}

	@Override
	public final void onIndexChanged(int index) {
		try {
			// Out-of-range indexes and calls made before the adapter exists are ignored; the last
			// page opens the answer sheet instead of advancing.
			if (null != pagerAdapter && index < questions.size() && index >= 0) {
				if (index == questions.size() - 1) {
					openAnswers();
				} else {
					viewPager.setCurrentItem(index + 1);
				}
			}
		} catch (Exception ex) {
			Logger.error(className, ex.toString());
		}
	}

	@Override
	protected final void onRelease() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Request code 0 is the answer sheet: RESULT_OK submits all answers, and result code
			// 10 jumps to the page in its "index" extra, where -1 means none was given. Request
			// code 1 is the activation screen.
			if (requestCode == 0 && resultCode == RESULT_OK) {

				showLoading(progressContainer, -1);
				sendRequest(new SubmitExamRequest(this, handler, questions, answers, examId, examType));

			} else if (requestCode == 0 && resultCode == 10) {

				int index = data.getIntExtra("index", -1);
				if (index != -1 && index < pagerAdapter.getCount()) {
					viewPager.setCurrentItem(index);
				}
			} else if (requestCode == 1 && resultCode == RESULT_OK) {

				loadExam();
				return;
			}
		} catch (Exception ex) {
			Logger.error(className, ex.toString());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_ok:
				openAnswers();
				break;
			case R.id.btn_report:
				// Both the report and collect actions apply to the current page's question and are
				// ignored until questions have loaded.
				if (null != pagerAdapter && questions.size() != 0) {
					int index = viewPager.getCurrentItem();
					if (index < questions.size()) {
						BankQuestion question = questions.get(index);
						Intent intent = new Intent(this, ReportActivity.class);
						intent.putExtra("id", question.id);
						startActivity(intent);
					}
				}
				break;
			case R.id.btn_trip:
				if (null != pagerAdapter && questions.size() != 0) {
					int index = viewPager.getCurrentItem();
					if (index < questions.size()) {
						showLoading(progressContainer, -1);
						sendRequest(
								new AddMyQuestionRequest(this, handler,
										questions.get(index).id));
					}
				}
				break;
			case R.id.btn_back:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Answers are saved as a JSON array in question order every time the screen pauses, so the
		// next loadExam can restore them from the cache.
		if (this.answers != null) {
			JSONArray ja = JSONArray.parseArray("[]");
			for (String s : answers) {
				ja.add(s);
			}
			AppSettings.saveAnswer(this, examType, ja.toJSONString(), examId);
		}
	}
}
