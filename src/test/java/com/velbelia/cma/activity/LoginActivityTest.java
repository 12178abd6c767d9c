/*
 * Checks the login screen against the test server. logIn fills the EditText inside each clear-text
 * input, taps login and settles. An email login stores user 10001 with a token and closes. An
 * empty account, a malformed account and a blank password are each refused with one toast. A wrong
 * password shows the server's text, stores no user and leaves the screen usable for a second try.
 */
package com.velbelia.cma.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.velbelia.cma.R;
import com.velbelia.cma.ServerTestSupport;
import com.velbelia.cma.data.UserInfo;
import com.velbelia.cma.server.ExamServer;
import com.velbelia.cma.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends ServerTestSupport {

	private LoginActivity open() {
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private static void logIn(LoginActivity activity, String account, String password) {
		((EditText) activity.findViewById(R.id.phone_input).findViewById(R.id.clear_text_edit)).setText(account);
		((EditText) activity.findViewById(R.id.password_input).findViewById(R.id.clear_text_edit)).setText(password);
		activity.findViewById(R.id.login).performClick();
		settle();
	}

	@Test
	public void logsInByEmailStoresTheUserAndCloses() {
		LoginActivity activity = open();
		logIn(activity, ExamServer.SEED_EMAIL, ExamServer.SEED_PASSWORD);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		UserInfo user = new AppSettings(app).getUserInfo();
		assertEquals("10001", user.userId);
		// The stored token is non-empty, so the server's reply was saved.
		assertTrue(user.token.length() > 0);
	}

	@Test
	public void refusesAnEmptyOrMalformedAccountAndAnEmptyPassword() {
		LoginActivity activity = open();
		logIn(activity, "", ExamServer.SEED_PASSWORD);
		assertEquals("请输入手机号或邮箱", ShadowToast.getTextOfLatestToast());
		// "kaosheng" is neither an email nor a phone number, so it is refused with a different
		// message.
		logIn(activity, "kaosheng", ExamServer.SEED_PASSWORD);
		assertEquals("请输入正确的邮箱或手机号", ShadowToast.getTextOfLatestToast());
		// A password of spaces only counts as empty.
		logIn(activity, ExamServer.SEED_MOBILE, "  ");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		// One toast for each of the three attempts: none of them produced a server reply as well.
		assertEquals(3, ShadowToast.shownToastCount());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void aRefusedPasswordToastsTheServersTextAndStays() {
		LoginActivity activity = open();
		logIn(activity, ExamServer.SEED_MOBILE, "wrong-password");
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// A refused login leaves no user stored.
		assertNull(new AppSettings(app).getUserInfo());
		// the loading overlay is gone, so a second try goes through
		logIn(activity, ExamServer.SEED_MOBILE, ExamServer.SEED_PASSWORD);
		// A correct second login closes the screen.
		assertTrue(activity.isFinishing());
	}
}
