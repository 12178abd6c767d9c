/*
 * Shows the result of an answered set of questions. init takes the question list and the answer
 * array held by MyApplication as result data. showResult then scores the choice questions and
 * fills in the summary, and showQuestionNumbers lays out a numbered cell for each choice question
 * in rows that fit the screen width. Both detail buttons open ResultDetailActivity with request
 * code 0, and any return under that code closes this screen. onRelease clears the shared result
 * data.
 */
package com.velbelia.cma.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.cma.MyApplication;
import com.velbelia.cma.R;
import com.velbelia.cma.base.MyBaseActivity;
import com.velbelia.cma.data.BankQuestion;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class PointResultActivity extends MyBaseActivity implements
		OnClickListener {
	private List<BankQuestion> questions;
	private String[] answers;
	/**
	 * Holds positions shared by questions and answers where the choice answer matched. Its size is
	 * the score shown.
	 */
	private HashSet<Integer> correctIndexes = new HashSet<Integer>();
	private LinearLayout numberContainer;

	private void showResult() {
		int count = 0;
		// answers is indexed in step with questions, so it must be at least as long as the list.
		for (int i = 0; i < questions.size(); ++i) {
			BankQuestion question = questions.get(i);
			if ("chioce".equals(question.quesType)) { // 选择
				++count;
				// The comparison ignores case, so "a" matches a right answer of "A". A null answer
				// counts as wrong, but a null rightAnswer throws.
				if (question.rightAnswer.equalsIgnoreCase(answers[i]))
					correctIndexes.add(i);
			}
		}
		TextView textView = (TextView) findViewById(R.id.text_chioce_question_count);
		// When there are no choice questions, the subjective-question count is shown and the
		// score row is hidden.
		textView.setText(count > 0 ? ("选择题共" + count + "道，您答对了")
				: "一共有" + questions.size() + "道主观题，已经做完");
		if (count > 0) // 有选择题
			((TextView) findViewById(R.id.text_chioce_question_score))
					.setText(String.valueOf(correctIndexes.size()));
		else
			// 没有选择题
			findViewById(R.id.text_chioce_question_score_ly).setVisibility(
					View.GONE);
		showQuestionNumbers();
	}

	private void showQuestionNumbers() {
		numberContainer = (LinearLayout) findViewById(R.id.scrollView_pay);
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		int cellSize = com.dangdang.zframework.util.DisplayUtil.dipToPx(this, 50.0F);
		// Example: a 1080-pixel screen with 150-pixel cells fits 7 cells per row, since integer
		// division drops the remainder.
		int perRow = screenWidth / cellSize;
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				cellSize, cellSize);
		// Cells go into the current row until it holds perRow. Then that row is added and a new
		// one is started.
		LinearLayout ll = new LinearLayout(this);
		for (int i = 0; i < questions.size(); ++i) {
			if ("chioce".equalsIgnoreCase(questions.get(i).quesType)) {
				View v = inflater.inflate(R.layout.question_sheet_item, null);
				TextView textView = (TextView) v
						.findViewById(R.id.text_question_number);
				// Wrong answers are shown as white on red, and right answers as green on light
				// gray.
				if (!questions.get(i).rightAnswer.equalsIgnoreCase(answers[i])) {
					textView.setTextColor(Color.WHITE);
					textView.setBackgroundColor(Color.RED);
				} else {
					textView.setTextColor(Color.GREEN);
					textView.setBackgroundColor(Color.LTGRAY);
				}
				textView.setText(String.valueOf(i + 1));
				if (ll.getChildCount() >= perRow) {
					numberContainer.addView(ll);
					ll = new LinearLayout(this);
				}
				ll.addView(v, layoutParams);
			}
		}
		// The last row, which may be partial or empty, is added after the loop.
		numberContainer.addView(ll);
	}

	@Override
	protected final void init() {
		setContentView(R.layout.after_practice);
		TextView textView = (TextView) findViewById(R.id.text_submit_time);
		textView.setText("交卷时间："
				+ com.dangdang.zframework.util.DateUtil.format(System.currentTimeMillis(),
						"yyyy-MM-dd", "GMT+8"));
		// Needs result data already stored under the keys list and answer. The unchecked casts
		// throw if other types are stored there.
		HashMap<String, Object> data = ((MyApplication) getApplication())
				.getResultData();
		questions = (List<BankQuestion>) data.get("list");
		answers = (String[]) data.get("answer");
		findViewById(R.id.back_button).setOnClickListener(this); // 返回
		findViewById(R.id.btn_viewfilled).setOnClickListener(this);
		findViewById(R.id.btn_viewlabels).setOnClickListener(this);
		findViewById(R.id.btn_test_tab).setVisibility(View.GONE);
		TextView title = (TextView) findViewById(R.id.title_text);
		title.setText(R.string.practice_result);

		showResult();
	}

	/**
	 * Clears the shared result data when this screen is released.
	 */
	@Override
	protected final void onRelease() {
		((MyApplication) getApplication()).setResultData(null, null, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.btn_viewfilled:
			Intent intent = new Intent(this, ResultDetailActivity.class);
			// The two buttons differ only in this type extra, 0 or 1. Both mark the source as
			// STUDY_POINT.
			intent.putExtra("type", 0);
			intent.putExtra("src", FeatureType.STUDY_POINT.ordinal());
			startActivityForResult(intent, 0);
			break;
		case R.id.btn_viewlabels:
			intent = new Intent(this, ResultDetailActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("src", FeatureType.STUDY_POINT.ordinal());
			startActivityForResult(intent, 0);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both detail screens use request code 0, so returning from either one closes this screen
		// whatever the result code is.
		if (requestCode == 0) {
			try {
				finish();
			} catch (Exception e) {
				com.dangdang.zframework.log.Logger.d(className, e.toString());
			}
		}
	}
}
