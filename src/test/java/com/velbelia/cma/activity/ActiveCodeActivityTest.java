/*
 * Checks the activation-code screen against the test server that ServerTestSupport supplies, using
 * its inherited login, settle and app. open builds the screen through its full lifecycle, and
 * submit types a code into et_input, clicks btn_submit and settles before toasts are read. One
 * test covers a blank code refused on the device followed by two codes the server refuses; the
 * other covers opening without a login.
 */
package com.velbelia.cma.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.velbelia.cma.R;
import com.velbelia.cma.ServerTestSupport;
import com.velbelia.cma.server.ExamServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActiveCodeActivityTest extends ServerTestSupport {

	private ActiveCodeActivity open() {
		return Robolectric.buildActivity(ActiveCodeActivity.class, new Intent(app, ActiveCodeActivity.class))
				.setup().get();
	}

	private static void submit(ActiveCodeActivity activity, String code) {
		((EditText) activity.findViewById(R.id.et_input)).setText(code);
		activity.findViewById(R.id.btn_submit).performClick();
		// settle runs after the click so that whatever the click started has finished before the
		// caller reads toasts.
		settle();
	}

	@Test
	public void refusesAnEmptyCodeAndShowsTheServersRefusal() {
		login(ExamServer.SEED_MOBILE, ExamServer.SEED_PASSWORD);
		ActiveCodeActivity activity = open();
		// Two spaces count as an empty code, so the screen refuses it itself.
		submit(activity, "  ");
		assertEquals("请输入激活码", ShadowToast.getTextOfLatestToast());
		// Exactly one toast so far: the blank code produced the refusal and nothing else.
		assertEquals(1, ShadowToast.shownToastCount());
		submit(activity, "CMA-2024-0001");
		assertEquals("激活失败 激活码无效或已被使用", ShadowToast.getTextOfLatestToast());
		// the overlay is gone: a second code is sent too
		submit(activity, "CMA-2024-0002");
		// Three toasts are the blank refusal plus one server refusal for each of the two codes,
		// which proves the second code was also sent.
		assertEquals(3, ShadowToast.shownToastCount());
		// A refused code leaves the screen open for another try.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void withoutALoginOpensTheLoginScreen() {
		ActiveCodeActivity activity = open();
		// With no stored user the screen starts LoginActivity and finishes itself.
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
