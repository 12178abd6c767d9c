/*
 * One end-to-end test of point practice. The intent carries the point id lists for choice
 * questions (s0) and subjective ones (s1), plus num. The test answers three questions and opens
 * the answer sheet in AnsweredActivity. It jumps back to a picked question, then hands in and is
 * refused and sent to PayActivity. After paying through payAndNotify, the resend finishes the
 * screen and leads to PointResultActivity and then to ResultDetailActivity with the wrong answers.
 * Login, settling, paging and choosing come from ServerTestSupport.
 */
package com.velbelia.cma.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velbelia.cma.R;
import com.velbelia.cma.ServerTestSupport;
import com.velbelia.cma.server.ExamServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class StudyPointSecActivityTest extends ServerTestSupport {

	@Test
	public void answeredPracticeGoesThroughPaymentToItsScoreAndWrongAnswers() throws Exception {
		login(ExamServer.SEED_MOBILE, ExamServer.SEED_PASSWORD);
		// as PointStudyFragment.openPoint: choice questions of point 11, subjective ones of point 13
		Intent intent = new Intent(app, StudyPointSecActivity.class).putExtra("s0", "11,").putExtra("s1", "13,")
				.putExtra("num", 3);
		StudyPointSecActivity activity = Robolectric.buildActivity(StudyPointSecActivity.class, intent).setup().get();
		settle();
		View page = currentPage(activity, R.id.pager);
		// Three questions in all: two choice questions and one subjective question.
		assertEquals("1 / 3", ((TextView) page.findViewById(R.id.question_index_tv)).getText().toString());
		assertEquals("B. 应收账款", ((TextView) page.findViewById(R.id.options_button_B)).getText().toString());

		choose(activity, R.id.pager, R.id.options_button_B);
		// Each choose answers the current page and moves on, so after two choices the index reads
		// 3 / 3.
		choose(activity, R.id.pager, R.id.options_button_A);
		page = currentPage(activity, R.id.pager);
		assertEquals("3 / 3", ((TextView) page.findViewById(R.id.question_index_tv)).getText().toString());
		((EditText) page.findViewById(R.id.answer_edit)).setText(" 固定成本 ");

		activity.findViewById(R.id.view_result).performClick();
		ShadowActivity shadow = shadowOf(activity);
		ShadowActivity.IntentForResult sheet = shadow.getNextStartedActivityForResult();
		assertEquals(AnsweredActivity.class.getName(), sheet.intent.getComponent().getClassName());
		// The sheet receives the answers in question order, and the written one has been trimmed:
		// " 固定成本 " arrives as "固定成本".
		assertArrayEquals(new String[] {"B", "A", "固定成本"}, sheet.intent.getStringArrayExtra("answer"));
		// a question picked on the sheet is shown again
		shadow.receiveResult(sheet.intent, 10, new Intent().putExtra("index", 0));
		// Code 10, unlike RESULT_OK, does not hand in. It only moves the pager to the given index.
		assertEquals(0, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());

		// handing in: the server refuses (10004, no rights), so payment opens
		shadow.receiveResult(sheet.intent, Activity.RESULT_OK, null);
		settle();
		assertEquals("\u8bf7\u8d2d\u4e70\u6743\u9650", ShadowToast.getTextOfLatestToast());
		ShadowActivity.IntentForResult pay = shadow.getNextStartedActivityForResult();
		assertEquals(PayActivity.class.getName(), pay.intent.getComponent().getClassName());
		// Payment is requested for the STORE product.
		assertEquals(ProductType.STORE.ordinal(), pay.intent.getIntExtra("type", 0));

		// paid (the server notified), the same answers go again and the result screen opens
		shadow.receiveResult(pay.intent, Activity.RESULT_OK, payAndNotify(pay.intent));
		settle();
		// After the successful resend the practice screen finishes.
		assertTrue(activity.isFinishing());
		PointResultActivity result = Robolectric.buildActivity(PointResultActivity.class,
				shadow.getNextStartedActivity()).setup().get();
		assertEquals("选择题共2道，您答对了",
				((TextView) result.findViewById(R.id.text_chioce_question_count)).getText().toString());
		// One of the two choices is right. B on the first question matches, and A on the second is
		// wrong, since the review below gives C.
		assertEquals("1", ((TextView) result.findViewById(R.id.text_chioce_question_score)).getText().toString());
		ViewGroup row = (ViewGroup) ((ViewGroup) result.findViewById(R.id.scrollView_pay)).getChildAt(0);
		TextView second = (TextView) row.getChildAt(1).findViewById(R.id.text_question_number);
		// In the first row of the result grid, the second number box is red, marking the wrong
		// choice.
		assertEquals(Color.RED, ((ColorDrawable) second.getBackground()).getColor());

		// the wrong-answer review holds only the one wrong choice
		result.findViewById(R.id.btn_viewfilled).performClick();
		ResultDetailActivity wrong = Robolectric.buildActivity(ResultDetailActivity.class,
				shadowOf(result).getNextStartedActivity()).setup().get();
		// Idling runs the posted pager work before the pages are counted.
		shadowOf(Looper.getMainLooper()).idle();
		// Only the wrong choice is reviewed, so the adapter has a single page.
		assertEquals(1, ((ViewPager) wrong.findViewById(R.id.detail_pager)).getAdapter().getCount());
		page = currentPage(wrong, R.id.detail_pager);
		assertEquals("正确答案：C", ((TextView) page.findViewById(R.id.answer_tv)).getText().toString());
	}
}
