/*
 * Shows a single question in a QuestionItemFragment, taking it from MyApplication's
 * current-question slot and clearing that slot in onRelease.
 */
package com.velbelia.cma.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.velbelia.cma.MyApplication;
import com.velbelia.cma.R;
import com.velbelia.cma.adapter.PracticeMode;
import com.velbelia.cma.base.MyBaseActivity;
import com.velbelia.cma.fragment.QuestionItemFragment;

public class QuesActivity extends MyBaseActivity implements OnClickListener {

	@Override
	protected final void init() {
		setContentView(R.layout.topic);

		findViewById(R.id.back_button).setOnClickListener(this);
		findViewById(R.id.btn_test_tab).setVisibility(View.GONE);
		TextView title = (TextView) findViewById(R.id.title_text);
		title.setText("题目详情");

		QuestionItemFragment presentQuestionFragment = new QuestionItemFragment();
		// The current question must be set in MyApplication before this screen starts. It is
		// passed with 0, 1, a one-element answer array and PracticeMode.ONE.
		presentQuestionFragment.setQuestion(((MyApplication) getApplication())
				.getCurrentQuestion(), 0, 1, new String[1],
				PracticeMode.ONE);
		replaceFragment(presentQuestionFragment);
	}

	@Override
	protected final void onRelease() {
		((MyApplication) getApplication()).setCurrentQuestion(null);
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
