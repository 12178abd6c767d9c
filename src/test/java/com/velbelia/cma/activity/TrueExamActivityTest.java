/*
 * Tests of TrueExamActivity against ExamServer. Answering exam 1001 and handing it in through
 * AnsweredActivity leads to ExamReportActivity, with the result stored in the application's exam
 * data. Saved answers are restored on reopening for three feature types. A failed load can be
 * retried, and exam 2001 leads to the activation screen. open() builds the intent with the id, the
 * type's ordinal and isFirst 1, then sets up and settles.
 */
package com.velbelia.cma.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velbelia.cma.MyApplication;
import com.velbelia.cma.R;
import com.velbelia.cma.ServerTestSupport;
import com.velbelia.cma.data.ExamResult;
import com.velbelia.cma.server.ExamServer;
import com.velbelia.cma.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class TrueExamActivityTest extends ServerTestSupport {

	/** As TrueExamFragment / PaperExamFragment / MyExerciseActivity.startPractice build it. */
	private ActivityController<TrueExamActivity> open(String examId, FeatureType type) {
		Intent intent = new Intent(app, TrueExamActivity.class).putExtra("id", examId)
				.putExtra("type", type.ordinal()).putExtra("isFirst", 1);
		ActivityController<TrueExamActivity> controller = Robolectric.buildActivity(TrueExamActivity.class, intent).setup();
		settle();
		return controller;
	}

	private static View page(Activity activity) {
		return currentPage(activity, R.id.vp_questions);
	}

	@Test
	public void examIsAnsweredHandedInAndScored() {
		login(ExamServer.SEED_MOBILE, ExamServer.SEED_PASSWORD);
		TrueExamActivity activity = open("1001", FeatureType.TRUE_EXAM).get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_questions);
		// Exam 1001 has seven questions: five choice questions, then two written ones.
		assertEquals(7, pager.getAdapter().getCount());
		// 101 B, 102 C (answered A), 103 B, 105 C, 107 A, then 106 and 110 in words
		int[] options = {R.id.options_button_B, R.id.options_button_A, R.id.options_button_B, R.id.options_button_C,
			R.id.options_button_A};
		// Each choose answers the current page and moves on, so after five choices the pager sits
		// on the first written question.
		for (int option : options) {
			choose(activity, R.id.vp_questions, option);
		}
		((EditText) page(activity).findViewById(R.id.answer_edit)).setText("固定成本");
		// Jumps to item 6, the last question, for the second written answer.
		pager.setCurrentItem(6);
		((EditText) page(activity).findViewById(R.id.answer_edit)).setText("内部收益率");

		activity.findViewById(R.id.btn_ok).performClick();
		ShadowActivity shadow = shadowOf(activity);
		ShadowActivity.IntentForResult sheet = shadow.getNextStartedActivityForResult();
		assertEquals(AnsweredActivity.class.getName(), sheet.intent.getComponent().getClassName());
		// RESULT_OK from the sheet hands the exam in, and settle waits for the scoring.
		shadow.receiveResult(sheet.intent, Activity.RESULT_OK, null);
		settle();
		Intent report = shadow.getNextStartedActivity();
		assertEquals(ExamReportActivity.class.getName(), report.getComponent().getClassName());
		assertEquals(FeatureType.TRUE_EXAM.ordinal(), report.getIntExtra("src", 0));
		assertTrue(activity.isFinishing());
		// The scored result is read from the application's exam data under the key result.
		ExamResult result = (ExamResult) ((MyApplication) app).getExamData().get("result");
		// Four of the five choices are right; question 102 was answered A against C.
		assertEquals(4, result.singleCorrectCount);
		// Each of the two written answers scores 10.
		assertEquals(1 * 10 + 1 * 10, result.shortScore);
		// After handing in, the saved answer file for this exam and type no longer exists.
		assertFalse(AppSettings.getExamFile(app, FeatureType.TRUE_EXAM, "1001").exists());
	}

	@Test
	public void answersAreKeptWhenTheExamIsOpenedAgain() {
		login(ExamServer.SEED_MOBILE, ExamServer.SEED_PASSWORD);
		for (FeatureType type : new FeatureType[] {FeatureType.TRUE_EXAM, FeatureType.PAPER_EXAM, FeatureType.PRACTICE}) {
			ActivityController<TrueExamActivity> first = open("1001", type);
			choose(first.get(), R.id.vp_questions, R.id.options_button_B);
			// The choice made before destroy has to survive into the next open.
			first.pause().stop().destroy();

			TrueExamActivity again = open("1001", type).get();
			// Reopened, the pager starts at item 1, just after the answered question.
			assertEquals(type.name(), 1, ((ViewPager) again.findViewById(R.id.vp_questions)).getCurrentItem());
			((ViewPager) again.findViewById(R.id.vp_questions)).setCurrentItem(0);
			assertTrue(type.name(), ((RadioButton) page(again).findViewById(R.id.options_button_B)).isChecked());
		}
	}

	@Test
	public void aFailedLoadCanBeRetriedFromItsTip() throws IOException {
		login(ExamServer.SEED_MOBILE, ExamServer.SEED_PASSWORD);
		// The network is cut after login, so only the exam load fails. The toast is the prefix
		// plus a space, with no server message after it.
		cutNetwork();
		TrueExamActivity activity = open("1001", FeatureType.PAPER_EXAM).get();
		assertEquals("获取题目错误 ", ShadowToast.getTextOfLatestToast());

		restoreNetwork();
		activity.findViewById(R.id.tip_action).performClick();
		settle();
		assertEquals(7, ((ViewPager) activity.findViewById(R.id.vp_questions)).getAdapter().getCount());
	}

	@Test
	public void anExamNeedingActivationOpensTheActivationScreen() {
		login(ExamServer.SEED_MOBILE, ExamServer.SEED_PASSWORD);
		// Exam 2001 needs activation. The toast appends the server's message, ActiveCodeActivity
		// starts with request code 1, and the tip shows the same message.
		TrueExamActivity activity = open("2001", FeatureType.TRUE_EXAM).get();
		assertEquals("获取题目错误 该试卷需要激活码激活后才能使用", ShadowToast.getTextOfLatestToast());
		ShadowActivity shadow = shadowOf(activity);
		ShadowActivity.IntentForResult active = shadow.getNextStartedActivityForResult();
		assertEquals(ActiveCodeActivity.class.getName(), active.intent.getComponent().getClassName());
		assertEquals(1, active.requestCode);
		assertEquals("该试卷需要激活码激活后才能使用", ((TextView) activity.findViewById(R.id.tip_message)).getText().toString());

		// The tip's action starts the activation screen again.
		activity.findViewById(R.id.tip_action).performClick();
		assertEquals(ActiveCodeActivity.class.getName(),
				shadow.getNextStartedActivityForResult().intent.getComponent().getClassName());
		// back from a successful activation the exam loads again (the server still refuses it)
		shadow.receiveResult(active.intent, Activity.RESULT_OK, null);
		settle();
		// After RESULT_OK the exam loads again and is refused again, so another activation request
		// is started.
		assertNotNull(shadow.getNextStartedActivityForResult());
	}
}
