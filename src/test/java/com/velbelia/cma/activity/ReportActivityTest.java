/*
 * Checks ReportActivity, the error report screen for the bank question whose id arrives in the id
 * extra. A blank report is refused with a toast and nothing reaches the server. A filled report
 * with the answer reason ticked is stored by the server with the question id, the text unchanged,
 * the error type and the user id, after which the screen finishes.
 */
package com.velbelia.cma.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.velbelia.cma.R;
import com.velbelia.cma.ServerTestSupport;
import com.velbelia.cma.server.ExamServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest extends ServerTestSupport {

	@Test
	public void emptyReportIsRefusedAndAFilledOneReachesTheServer() {
		login(ExamServer.SEED_MOBILE, ExamServer.SEED_PASSWORD);
		// as ResultDetailActivity's err_correct builds it
		ReportActivity activity = Robolectric.buildActivity(ReportActivity.class,
				new Intent(app, ReportActivity.class).putExtra("id", "102")).setup().get();
		((EditText) activity.findViewById(R.id.report_content_edit)).setText("   ");
		// The content is only spaces, which counts as empty, so the toast appears and
		// correctionList stays empty.
		activity.findViewById(R.id.jq_top_submit).performClick();
		settle();
		assertEquals("\u8bf7\u586b\u5199\u9519\u8bef\u4fe1\u606f", ShadowToast.getTextOfLatestToast());
		assertTrue(server.correctionList().isEmpty());

		CheckBox answer = (CheckBox) activity.findViewById(R.id.cb_error_reason_answer);
		// Ticking the answer reason yields errorType "1," below: one code followed by a comma.
		answer.performClick();
		((EditText) activity.findViewById(R.id.report_content_edit)).setText("答案应为C & 不是B");
		// The Chinese text and the & reach the server unchanged, as the errorContent assertion
		// shows.
		activity.findViewById(R.id.jq_top_submit).performClick();
		settle();
		assertEquals("\u63d0\u4ea4\u6210\u529f", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		List<JSONObject> reports = server.correctionList();
		assertEquals(1, reports.size());
		assertEquals("102", reports.get(0).getString("quesBankId"));
		assertEquals("答案应为C & 不是B", reports.get(0).getString("errorContent"));
		assertEquals("1,", reports.get(0).getString("errorType"));
		// userId comes from the logged-in seed user, so it is not empty.
		assertFalse(reports.get(0).getString("userId").isEmpty());
	}
}
