/*
 * Tests ResultDetailActivity, the pager of answered questions, fed as PointResultActivity feeds
 * it. The questions and answers are stored on MyApplication with setResultData before the activity
 * starts, and type selects wrong answers only (0) or all of them (1). The first test checks the
 * wrong page, saving the question, and the intent to ReportActivity; the second opens the answer
 * sheet and jumps the pager to a question through its result.
 */
package com.velbelia.cma.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velbelia.cma.MyApplication;
import com.velbelia.cma.R;
import com.velbelia.cma.ServerTestSupport;
import com.velbelia.cma.data.BankQuestion;
import com.velbelia.cma.request.GetQuesBank;
import com.velbelia.cma.server.ExamServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResultDetailActivityTest extends ServerTestSupport {

	/** Stores a practice of point 11 (101 B, 102 C) and 13 (106) with 102 answered wrong, as submitted. */
	@SuppressWarnings("unchecked")
	private static void storePractice(MyApplication app) {
		// Fetches the questions of points 11 and 13; the last message's obj is the question list.
		Recorder recorder = send(h -> new GetQuesBank(app, h, "11,", "13,", 3));
		// Answers pair with questions by position: b for 101, A for 102, 固定成本 for 106. Only 102
		// comes out wrong below, so the lower-case b still counts as right.
		app.setResultData((List<BankQuestion>) recorder.last().obj, new String[] {"b", "A", "固定成本"}, null);
	}

	/** As PointResultActivity opens it: type 0 = wrong answers, 1 = all. */
	private ResultDetailActivity open(int type) {
		login(ExamServer.SEED_MOBILE, ExamServer.SEED_PASSWORD);
		storePractice((MyApplication) app);
		// src marks the practice as coming from a study point.
		Intent intent = new Intent(app, ResultDetailActivity.class).putExtra("type", type)
				.putExtra("src", FeatureType.STUDY_POINT.ordinal());
		ResultDetailActivity activity = Robolectric.buildActivity(ResultDetailActivity.class, intent).setup().get();
		// Idling the looper lets the pager build its pages before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void wrongAnswersShowTheKeyAndCanBeSavedAndReported() {
		ResultDetailActivity activity = open(0);
		assertEquals(1, ((ViewPager) activity.findViewById(R.id.detail_pager)).getAdapter().getCount());
		View page = currentPage(activity, R.id.detail_pager);
		assertEquals("正确答案：C", ((TextView) page.findViewById(R.id.answer_tv)).getText().toString());
		RadioButton given = (RadioButton) page.findViewById(R.id.options_button_A);
		// The given answer A shows checked and disabled, so it cannot be changed on review.
		assertTrue(given.isChecked());
		assertFalse(given.isEnabled());

		activity.findViewById(R.id.add_myexam).performClick();
		settle();
		assertEquals("\u6536\u85cf\u6210\u529f", ShadowToast.getTextOfLatestToast());

		activity.findViewById(R.id.err_correct).performClick();
		Intent report = shadowOf(activity).getNextStartedActivity();
		assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
		// The report intent carries the current question's id, 102.
		assertEquals("102", report.getStringExtra("id"));
	}

	@Test
	public void allAnswersAndTheSheetJumpsToAQuestion() {
		ResultDetailActivity activity = open(1);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.detail_pager);
		assertEquals(3, pager.getAdapter().getCount());

		activity.findViewById(R.id.answer).performClick();
		ShadowActivity.IntentForResult sheet = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(AnsweredActivity.class.getName(), sheet.intent.getComponent().getClassName());
		// The sheet opens without its button.
		assertFalse(sheet.intent.getBooleanExtra("with_btn", true));
		// A result with result code 10 and index 2 moves the pager to the third question, 106,
		// whose fill-in answer is then shown.
		shadowOf(activity).receiveResult(sheet.intent, 10, new Intent().putExtra("index", 2));
		assertEquals(2, pager.getCurrentItem());
		View page = currentPage(activity, R.id.detail_pager);
		assertEquals("固定成本", ((TextView) page.findViewById(R.id.answer_edit)).getText().toString());
	}
}
