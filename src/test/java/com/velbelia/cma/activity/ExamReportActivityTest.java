/*
 * Checks the exam report against the test server. The test fetches exam 1001 with GetExamination,
 * hands in seven answers with SubmitExamRequest, and stores the questions, answers and returned
 * ExamResult in MyApplication, where the report reads them. It then checks the score table, rate,
 * rank and sum, the answer grid, the all and wrong answer buttons, and closing after the
 * wrong-answer detail is cancelled. row turns a table row into its cell texts joined by "|".
 */
package com.velbelia.cma.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbelia.cma.MyApplication;
import com.velbelia.cma.R;
import com.velbelia.cma.ServerTestSupport;
import com.velbelia.cma.data.ExamResult;
import com.velbelia.cma.data.BankQuestion;
import com.velbelia.cma.request.GetExamination;
import com.velbelia.cma.request.SubmitExamRequest;
import com.velbelia.cma.server.ExamServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExamReportActivityTest extends ServerTestSupport {

	private static String row(View table, int row) {
		// Child 0 is the header, so data row r is child r + 1 and row(table, -1) reads the header.
		ViewGroup line = (ViewGroup) ((ViewGroup) table).getChildAt(row + 1);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < line.getChildCount(); i++) {
			// The separator goes only between cells, so "a|b|c" has no leading bar.
			s.append(i == 0 ? "" : "|").append(((TextView) line.getChildAt(i)).getText());
		}
		return s.toString();
	}

	@SuppressWarnings("unchecked")
	@Test
	public void reportShowsTheServersScoresAndOpensWrongOrAllAnswers() {
		login(ExamServer.SEED_MOBILE, ExamServer.SEED_PASSWORD);
		// what TrueExamActivity.onSubmitSuccess stores: exam 1001 (101 102 103 105 107 106 110) handed in
		Recorder exam = send(h -> new GetExamination(app, h, "1001", FeatureType.TRUE_EXAM));
		// The last message the Recorder caught carries the question list as obj.
		List<BankQuestion> questions = (List<BankQuestion>) exam.last().obj;
		// The seven answers follow the question order listed in the comment above.
		String[] answers = {"B", "A", "B", "C", "A", "固定成本", "内部收益率"};
		Recorder submit = send(h -> new SubmitExamRequest(app, h, questions, answers, "1001", FeatureType.TRUE_EXAM));
		((MyApplication) app).setExamData(questions, answers, (ExamResult) submit.last().obj);

		ExamReportActivity activity = Robolectric.buildActivity(ExamReportActivity.class,
				new Intent(app, ExamReportActivity.class).putExtra("src", FeatureType.TRUE_EXAM.ordinal())).setup().get();
		View table = activity.findViewById(R.id.table);
		assertEquals("考查知识点|正确数/总数量|总分|我的得分", row(table, -1));
		assertEquals("单选题|4/5|10|8", row(table, 0));
		// The score is 8 + 20 = 28 of 30, the 28 named in the comment below.
		assertEquals("简答题|2/2|20|20", row(table, 1));
		assertEquals("80.0%", ((TextView) activity.findViewById(R.id.my_right_rate)).getText().toString());
		// the seeded practice of 1001 scored 18, this one 28
		assertEquals("100", ((TextView) activity.findViewById(R.id.rank)).getText().toString());
		// 23 is (18 + 28) / 2, the mean of the seeded score and this one.
		assertEquals("23", ((TextView) activity.findViewById(R.id.sum)).getText().toString());
		ViewGroup grid = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.vertical_parent)).getChildAt(0);
		// The grid holds five cells.
		assertEquals(5, grid.getChildCount());

		activity.findViewById(R.id.all_answer).performClick();
		ShadowActivity shadow = shadowOf(activity);
		// All answers opens a screen for a result with type 1.
		assertEquals(1, shadow.getNextStartedActivityForResult().intent.getIntExtra("type", -1));
		activity.findViewById(R.id.wrong_answer).performClick();
		ShadowActivity.IntentForResult wrong = shadow.getNextStartedActivityForResult();
		// Wrong answers passes the exam source as "src".
		assertEquals(FeatureType.TRUE_EXAM.ordinal(), wrong.intent.getIntExtra("src", 0));
		ResultDetailActivity detail = Robolectric.buildActivity(ResultDetailActivity.class, wrong.intent).setup().get();
		// Running the main looper lets the pager fill its pages.
		shadowOf(Looper.getMainLooper()).idle();
		// A single page means only one question was counted wrong, and its correct answer is C.
		assertEquals(1, ((ViewPager) detail.findViewById(R.id.detail_pager)).getAdapter().getCount());
		View page = currentPage(detail, R.id.detail_pager);
		assertEquals("正确答案：C", ((TextView) page.findViewById(R.id.answer_tv)).getText().toString());

		shadow.receiveResult(wrong.intent, Activity.RESULT_CANCELED, null);
		// A cancelled result from the detail screen closes the report too.
		assertTrue(activity.isFinishing());
	}
}
