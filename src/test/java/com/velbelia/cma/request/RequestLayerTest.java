/*
 * Sends real requests to the test server through `send` from ServerTestSupport, which records the
 * messages the request posts to its handler; `last()` is the final one. The tests pin the message
 * codes for success, a server error, a missing login and a missing network, along with their
 * payloads. They also check that answer text with form characters survives submission.
 */
package com.velbelia.cma.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.velbelia.cma.ServerTestSupport;
import com.velbelia.cma.activity.FeatureType;
import com.velbelia.cma.data.ExamResult;
import com.velbelia.cma.data.BankQuestion;
import com.velbelia.cma.data.UserInfo;
import com.velbelia.cma.server.ExamServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest extends ServerTestSupport {

	@Test
	public void loginPostsTheUserWithItsToken() {
		Recorder recorder = send(h -> new LoginRequest(app, h, ExamServer.SEED_MOBILE, ExamServer.SEED_PASSWORD));
		// what 2 carries the UserInfo on success; what 1 carries the server's error text instead.
		assertEquals(2, recorder.last().what);
		UserInfo user = (UserInfo) recorder.last().obj;
		assertTrue(user.token.length() > 0);
		assertEquals("10001", user.userId);
	}

	@Test
	public void wrongPasswordCarriesTheServersText() {
		Recorder recorder = send(h -> new LoginRequest(app, h, ExamServer.SEED_MOBILE, "wrong"));
		assertEquals(1, recorder.last().what);
		assertEquals("密码错误", recorder.last().obj);
	}

	@Test
	public void requestNeedingLoginWithoutOneInvalidatesTheToken() {
		Recorder recorder = send(h -> new GetMyPoints(app, h));
		// Without a login this request ends with code 32 and also broadcasts token invalidation.
		assertEquals(32, recorder.last().what);
		List<Intent> sent = Shadows.shadowOf(app).getBroadcastIntents();
		assertEquals("cma_token_invalidate", sent.get(sent.size() - 1).getAction());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void examAnswersWithFormCharactersReachTheServerWhole() {
		login(ExamServer.SEED_MOBILE, ExamServer.SEED_PASSWORD);
		Recorder exam = send(h -> new GetExamination(app, h, "1001", FeatureType.TRUE_EXAM));
		List<BankQuestion> questions = (List<BankQuestion>) exam.last().obj;
		String[] answers = new String[questions.size()];
		for (int i = 0; i < answers.length; i++) {
			// Choice questions get their right answer, and every other question gets text with &,
			// +, = and %, which the form body must encode. The "chioce" spelling matches the
			// quesType values as they stand.
			answers[i] = "chioce".equals(questions.get(i).quesType) ? questions.get(i).rightAnswer : "成本&收入+1=%";
		}
		Recorder submit = send(h -> new SubmitExamRequest(app, h, questions, answers, "1001", FeatureType.TRUE_EXAM));
		assertEquals(18, submit.last().what);
		ExamResult result = (ExamResult) submit.last().obj;
		// If a written answer had broken the form fields, the choice answers would not all score
		// as correct.
		assertEquals(result.singleTotalCount, result.singleCorrectCount);
	}

	@Test
	public void noServerListeningIsANetworkError() throws Exception {
		cutNetwork();
		Recorder recorder = send(h -> new QuestionListRequest(app, h, 1, 0, 0, 0));
		assertEquals(34, recorder.last().what);
		// arg1 -100 marks the network failure, and what 34 identifies the request.
		assertEquals(-100, recorder.last().arg1);
	}
}
