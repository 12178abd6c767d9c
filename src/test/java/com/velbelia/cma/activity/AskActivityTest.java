/*
 * Checks the ask screen as the search opens it, using QaTestSupport's search, row and text
 * helpers. searched runs a search as a role, taps the first result and returns the intent the
 * search started; open builds AskActivity from it, and some tests first add a "right" extra of 1.
 * Without that extra, submitting goes to PayActivity, and after a successful payment result the
 * same tap submits. With it, the text is sent to the server and its refusal is shown, empty input
 * is refused on the device, and a judge submits a photo.
 */
package com.velbelia.cma.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.velbelia.cma.R;
import com.velbelia.cma.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AskActivityTest extends QaTestSupport {

	/** Searches as role and taps the first result; returns the intent the search opens the ask screen with. */
	private Intent searched(UserRole role, String word) {
		SearchActivity search = search(role, word);
		// Taps row 0, passing that row's view, position 0 and id 0 as the list would.
		search.refreshListView.performItemClick(row(search.refreshListView, 0), 0, 0);
		return shadowOf(search).getNextStartedActivity();
	}

	private static AskActivity open(Intent intent) {
		return Robolectric.buildActivity(AskActivity.class, intent).setup().get();
	}

	@Test
	public void withNoRightsLeftAskingATeacherGoesThroughPaymentAndIsAccepted() throws Exception {
		AskActivity activity = open(searched(UserRole.TEACHER, "弹性预算"));
		assertNotNull(withText(activity.findViewById(R.id.question_content_layout), "弹性预算的主要特点是？"));
		// The question text and option B come from the search result carried in the intent.
		assertEquals("B. 随业务量变化调整", text(activity, R.id.radio1));
		((EditText) activity.findViewById(R.id.answer_edit)).setText("为什么弹性预算更适合业绩评价？");
		activity.findViewById(R.id.ask_judge_button).performClick();

		Intent pay = shadowOf(activity).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		// The pay screen gets the product as the ordinal of ProductType.TEACHER in "type".
		assertEquals(ProductType.TEACHER.ordinal(), pay.getIntExtra("type", -1));

		// paid (the server notified), the same question goes to a teacher with the order
		shadowOf(activity).receiveResult(pay, Activity.RESULT_OK, payAndNotify(pay));
		activity.findViewById(R.id.ask_judge_button).performClick();
		settle();
		assertEquals("提交成功，我们会尽快为您解答", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aTextQuestionReachesTheServerAndItsRefusalIsShown() {
		// as the search opens it when the server reports a right left
		AskActivity activity = open(searched(UserRole.TEACHER, "弹性预算").putExtra("right", 1));
		((EditText) activity.findViewById(R.id.answer_edit)).setText("为什么弹性预算更适合业绩评价？");
		activity.findViewById(R.id.ask_judge_button).performClick();
		settle();
		// The toast joins a fixed prefix and the server's refusal text with a single space.
		assertEquals("\u63d0\u4ea4\u5931\u8d25 答疑次数已用完，请先购买", ShadowToast.getTextOfLatestToast());
		// A server refusal leaves the screen open.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void noTextAndNoPhotoIsRefused() {
		AskActivity activity = open(searched(UserRole.TEACHER, "弹性预算").putExtra("right", 1));
		activity.findViewById(R.id.ask_judge_button).performClick();
		settle();
		assertEquals("请填写描述或拍照", ShadowToast.getTextOfLatestToast());
		// Nothing was started, so empty input is stopped before the payment check as well.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void aJudgeSendsAPhotographedAnswerForMarking() throws Exception {
		AskActivity activity = open(searched(UserRole.JUDGE, "本量利").putExtra("right", 1));
		// For the judge role the submit button carries a different label.
		assertEquals("开始模判", text(activity, R.id.ask_judge_button));
		activity.findViewById(R.id.photo_view).performClick();
		Intent camera = shadowOf(activity).getNextStartedActivity();
		// The camera is started with type 5 for the judge picture.
		assertEquals(5, camera.getIntExtra("type", -1));
		// The camera result carries no data, so the test writes the JPEG at the file the screen
		// reads, under the question directory with the judge picture name, before delivering the
		// result.
		writeJpeg(new File(AppSettings.getQuestionDir(activity), AppSettings.getJudgePicName()));
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
		assertNotNull(((ImageView) activity.findViewById(R.id.photo_view)).getDrawable());
		// Once the photo is shown, the hint under it is hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.answer_hint_view).getVisibility());

		activity.findViewById(R.id.ask_judge_button).performClick();
		settle();
		// The photo submission is refused by the server with its own message for used-up marking
		// rights.
		assertEquals("\u63d0\u4ea4\u5931\u8d25 评阅次数已用完，请先购买", ShadowToast.getTextOfLatestToast());
	}
}
