/*
 * Checks the answer sheet, which is opened with an "answer" string array, "with_btn" set to true
 * and, for point study, a "point" flag. open builds that intent and the activity, and cell returns
 * the grid cell for question n from the first row of answer_container after checking its label.
 * The tests cover tapping a question, handing in while an answer is missing under each flag, and
 * handing in a full sheet.
 */
package com.velbelia.cma.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbelia.cma.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AnsweredActivityTest {

	private static AnsweredActivity open(String[] answers, boolean point) {
		// as StudyPointSecActivity.showAnswer (point) and TrueExamActivity.openAnswers build it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnsweredActivity.class)
				.putExtra("answer", answers).putExtra("with_btn", true);
		// "point" is put only when true, so the exam case has no such extra at all rather than a
		// false one.
		if (point) {
			intent.putExtra("point", true);
		}
		return Robolectric.buildActivity(AnsweredActivity.class, intent).setup().get();
	}

	/** The cell showing question number n (from 1). */
	private static View cell(Activity activity, int n) {
		ViewGroup rows = (ViewGroup) activity.findViewById(R.id.answer_container);
		ViewGroup row = (ViewGroup) rows.getChildAt(0);
		// Labels count from 1 and children from 0, so question n sits at index n - 1; the label
		// assert makes sure the right cell was picked.
		View cell = row.getChildAt(n - 1);
		assertEquals(String.valueOf(n), ((TextView) cell.findViewById(R.id.answer_text)).getText().toString());
		return cell;
	}

	@Test
	public void tappingAQuestionReturnsItsIndex() {
		// The null answer at index 1 shows that an unanswered question can still be tapped.
		AnsweredActivity activity = open(new String[] {"B", null, "固定成本"}, true);
		cell(activity, 2).performClick();
		assertTrue(activity.isFinishing());
		// The sheet answers with result code 10, and question 2 comes back as index 1, so the
		// index counts from zero.
		assertEquals(10, shadowOf(activity).getResultCode());
		assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("index", -1));
	}

	@Test
	public void handingInIsRefusedWhileAnAnswerIsEmpty() {
		// An empty string counts as unanswered, just as the null in the exam case below does.
		AnsweredActivity point = open(new String[] {"B", "", "固定成本"}, true);
		point.findViewById(R.id.btn_answer).performClick();
		assertEquals("请全部作答后再提交", ShadowToast.getTextOfLatestToast());
		assertFalse(point.isFinishing());

		AnsweredActivity exam = open(new String[] {null, "C"}, false);
		exam.findViewById(R.id.btn_answer).performClick();
		// Without "point" the refusal adds a note that answers are saved automatically before
		// handing in.
		assertEquals("请全部作答后再提交，您的答案交卷前系统会自动保存", ShadowToast.getTextOfLatestToast());
		assertFalse(exam.isFinishing());
	}

	@Test
	public void handingInAFullSheetReturnsOk() {
		AnsweredActivity activity = open(new String[] {"B", "C"}, false);
		activity.findViewById(R.id.btn_answer).performClick();
		assertTrue(activity.isFinishing());
		// With every answer filled the sheet finishes with RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}
}
