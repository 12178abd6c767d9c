/*
 * Tests of adding a question to the wrong book. open() logs the seeded user in and builds
 * SubWrongActivity. photograph() taps a photo box, checks the camera type, writes a JPEG under the
 * expected name in the question directory and delivers RESULT_OK. A full submit is read back from
 * the server's stored record field by field. A submit without a question photo sends nothing.
 */
package com.velbelia.cma.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.velbelia.cma.R;
import com.velbelia.cma.server.ExamServer;
import com.velbelia.cma.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SubWrongActivityTest extends QaTestSupport {

	/** Taps a photo box and returns from the camera with the photo it leaves under name. */
	private static void photograph(SubWrongActivity activity, int box, int type, String name) throws Exception {
		activity.findViewById(box).performClick();
		Intent camera = shadowOf(activity).getNextStartedActivity();
		// The type extra tells the camera which photo it takes: 0 for the question box and 1 for
		// the answer box, as the first test passes them.
		assertEquals(type, camera.getIntExtra("type", -1));
		// The file is written before the result is delivered, so the activity finds it while
		// handling RESULT_OK with null data.
		writeJpeg(new File(AppSettings.getQuestionDir(activity), name));
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
	}

	private SubWrongActivity open() {
		login(ExamServer.SEED_MOBILE, ExamServer.SEED_PASSWORD);
		return Robolectric.buildActivity(SubWrongActivity.class).setup().get();
	}

	@Test
	public void aWrongQuestionWithItsAnswerReachesTheWrongBookFieldByField() throws Exception {
		SubWrongActivity activity = open();
		photograph(activity, R.id.iv_question_photo, 0, AppSettings.getQuestionPicName());
		photograph(activity, R.id.iv_answer_photo, 1, AppSettings.getAnswerPicName());
		((EditText) activity.findViewById(R.id.et_question)).setText("经营杠杆系数的计算");
		((EditText) activity.findViewById(R.id.et_question_answer)).setText("边际贡献除以息税前利润");
		activity.findViewById(R.id.tv_knowledge).performClick();
		// The knowledge picker is a dialog. Its list is found in the latest dialog's decor view,
		// and the third item is tapped.
		ListView items = listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		items.performItemClick(row(items, 2), 2, 0);
		activity.findViewById(R.id.btn_sub).performClick();
		settle();
		assertEquals("\u63d0\u4ea4\u6210\u529f", ShadowToast.getTextOfLatestToast());
		// A successful submit toasts and finishes the screen.
		assertTrue(activity.isFinishing());

		List<JSONObject> book = server.wrongBook(ExamServer.SEED_MOBILE);
		assertEquals(1, book.size());
		JSONObject saved = book.get(0);
		assertEquals("经营杠杆系数的计算", saved.getString("qsDesc"));
		assertEquals("边际贡献除以息税前利润", saved.getString("asDesc"));
		// Picking the third knowledge item is stored as level-1 category 1 and level-2 category 5.
		assertEquals(1, saved.getIntValue("categoryLevel1Id"));
		assertEquals(5, saved.getIntValue("categoryLevel2Id"));
		// The image fields are only checked for presence.
		assertNotNull(saved.getString("qsImg"));
		assertNotNull(saved.getString("asImg"));
	}

	@Test
	public void withoutAQuestionPhotoNothingIsSent() {
		SubWrongActivity activity = open();
		((EditText) activity.findViewById(R.id.et_question)).setText("经营杠杆系数的计算");
		activity.findViewById(R.id.btn_sub).performClick();
		settle();
		// Although the question text is filled, the missing photo stops the submit with a toast,
		// and the server's wrong book stays empty.
		assertEquals("请拍摄错题照片", ShadowToast.getTextOfLatestToast());
		assertTrue(server.wrongBook(ExamServer.SEED_MOBILE).isEmpty());
	}
}
