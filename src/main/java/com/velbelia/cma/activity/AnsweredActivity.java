/*
 * Shows a grid of numbered cells, one for each entry of the "answer" string array in the launching
 * intent. Answered entries are drawn white on gray and empty ones gray on white. Each cell gets an
 * AnsweredClickListener holding its zero-based index, and onAnswerSelected returns an index under
 * result code 10. The submit button finishes with RESULT_OK only when every answer is non-empty.
 * Save and taps on the root layout just close the page, and the "point" extra only changes the
 * wording of the incomplete-answers message.
 */
package com.velbelia.cma.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbelia.cma.R;
import com.velbelia.cma.base.MyBaseActivity;
import com.dangdang.zframework.util.DisplayUtil;

/**
 * 答案预览页
 * 
 * 
 */
public class AnsweredActivity extends MyBaseActivity implements
		View.OnClickListener {

	/**
	 * Read from the intent's "answer" extra. It must be non-null because init reads its length
	 * right away.
	 */
	private String[] answers;

	private LinearLayout answerContainer;

	/**
	 * Set whenever the intent has a "point" extra, whatever its value.
	 */
	private boolean pointMode;

	/**
	 * 选中某题：返回题号并关闭页面
	 */
	void onAnswerSelected(int index) {
		Intent intent = new Intent();
		intent.putExtra("index", index);
		// Result code 10 carries the zero-based question index under "index".
		setResult(10, intent);
		finish();
	}

	@Override
	protected final void init() {
		setContentView(R.layout.activity_answerd);
		Intent data = getIntent();
		answers = data.getStringArrayExtra("answer");

		answerContainer = (LinearLayout) findViewById(R.id.answer_container);
		int width = getResources().getDisplayMetrics().widthPixels;
		int size = DisplayUtil.dipToPx(this, 50.0F);
		// Cells per row are the screen width divided by the 50dp cell size, rounded down. For
		// example, 1080px at 3x density gives 1080/150 = 7. Rows then round up: 23 answers give
		// (23+6)/7 = 4 rows, and the last row holds 2 cells.
		int hn = width / size;
		// 计算行数
		int vn = (answers.length + hn - 1) / hn;
		// 生成解析器
		LayoutInflater lif = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(size, size);
		for (int i = 0; i < vn; i++) {
			LinearLayout lv = new LinearLayout(this);
			for (int j = 0; j < hn; j++) {
				int p = i * hn + j;
				// Only the last row can be partial, so the loop stops once the index passes the
				// end of the array.
				if (p >= answers.length)
					break;
				View v = lif.inflate(R.layout.item_answer, null);
				TextView t = (TextView) v.findViewById(R.id.answer_text);
				// 没有作答
				if (TextUtils.isEmpty(answers[p])) {
					t.setTextColor(Color.GRAY);
					t.setBackgroundColor(Color.WHITE);
				} else {
					t.setTextColor(Color.WHITE);
					t.setBackgroundColor(Color.GRAY);
				}
				// Labels are one-based, while p, which goes to the listener, stays zero-based.
				t.setText(String.valueOf(p + 1));

				v.setOnClickListener(new AnsweredClickListener(this,p));

				lv.addView(v, lps);
			}
			answerContainer.addView(lv);
		}

		// 是不是闯关模式
		if (getIntent().hasExtra("point")) {
			pointMode = true;
		}

		// 是否显示交卷按钮
		if (getIntent().getBooleanExtra("with_btn", true)) {
			// with_btn defaults to true, so the submit button shows unless the caller passes
			// false. Save keeps its listener either way.
			View button = findViewById(R.id.btn_save);
			button.setOnClickListener(this);
			button = findViewById(R.id.btn_answer);
			button.setOnClickListener(this);
		} else {
			View button = findViewById(R.id.btn_save);
			button.setOnClickListener(this);
			button = findViewById(R.id.btn_answer);
			button.setVisibility(View.GONE);
		}
		View v = findViewById(R.id.layout_root);
		v.setOnClickListener(this);
	}

	@Override
	protected final void onRelease() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 保存退出
		case R.id.btn_save:
		case R.id.layout_root:
			// Save and taps on the backdrop fall through to finish() without setting a result.
			break;
		// 交卷
		case R.id.btn_answer:
			boolean allAnswered = true;
			// A single null or empty entry is enough to block submission.
			for (String an : answers) {
				if (TextUtils.isEmpty(an)) {
					allAnswered = false;
					break;
				}
			}
			if (!allAnswered) {
				if (pointMode) {
					Toast.makeText(getApplicationContext(), "请全部作答后再提交", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), "请全部作答后再提交，您的答案交卷前系统会自动保存",
							Toast.LENGTH_SHORT).show();
				}
				// Returns without finishing, so the user stays on the page to complete the
				// answers.
				return;
			} else {
				setResult(Activity.RESULT_OK);
			}
			break;
		default:
			// Clicks from any other view are ignored and do not close the page.
			return;
		}
		finish();
	}

}
