/*
 * Covers RegistActivity, the second registration step that takes an email and the password twice
 * for a phone number. Tests reach it either through RegistPhoneActivityTest.verify, which runs
 * step one on screen and returns the intent it starts, or with a bare intent carrying only the
 * phone extra. submit fills the three fields and taps submit. Results are read from toasts, from
 * whether the screen finished, and from the UserInfo stored in AppSettings.
 */
package com.velbelia.cma.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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
public class RegistActivityTest extends ServerTestSupport {

	/**
	 * Step one's number, so verify and this registration use the same phone.
	 */
	private static final String MOBILE = RegistPhoneActivityTest.MOBILE;
	private static final String EMAIL = "xinsheng@exam-app.example";

	private static RegistActivity open(Intent intent) {
		return Robolectric.buildActivity(RegistActivity.class, intent).setup().get();
	}

	/**
	 * Each field is the editText inside its own row layout; settle lets any server reply arrive
	 * before the toast is read.
	 */
	private static void submit(RegistActivity activity, String email, String password, String again) {
		((EditText) activity.findViewById(R.id.linear_tip_email).findViewById(R.id.editText)).setText(email);
		((EditText) activity.findViewById(R.id.linear_tip_pas).findViewById(R.id.editText)).setText(password);
		((EditText) activity.findViewById(R.id.linear_tip_pas2).findViewById(R.id.editText)).setText(again);
		activity.findViewById(R.id.button_regpw_sub).performClick();
		settle();
	}

	@Test
	public void registersTheVerifiedPhoneAndLogsTheNewUserIn() {
		RegistActivity activity = open(RegistPhoneActivityTest.verify(server, MOBILE));
		submit(activity, EMAIL, "xin123456", "xin123456");
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		UserInfo user = new AppSettings(app).getUserInfo();
		assertTrue(user.token.length() > 0);
		// Logging in with the new password returns the userId the app stored, so the account was
		// created with that password.
		assertEquals(login(MOBILE, "xin123456").userId, user.userId);
	}

	@Test
	public void refusesAMissingOrMalformedEmailAndMissingOrUnequalPasswords() {
		// Step one is skipped here; a bare intent with the phone extra is enough to reach these
		// refusals.
		RegistActivity activity = open(new Intent().putExtra("phone", MOBILE));
		submit(activity, "", "xin123456", "xin123456");
		assertEquals("请输入邮箱", ShadowToast.getTextOfLatestToast());
		submit(activity, "xinsheng@exam-app", "xin123456", "xin123456");
		assertEquals("请输入正确的邮箱地址", ShadowToast.getTextOfLatestToast());
		// A password of one space counts as missing.
		submit(activity, EMAIL, " ", "xin123456");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		submit(activity, EMAIL, "xin123456", "");
		assertEquals("请再次输入密码", ShadowToast.getTextOfLatestToast());
		submit(activity, EMAIL, "xin123456", "xin654321");
		assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());
		// Five refused submits, one toast each, and no others.
		assertEquals(5, ShadowToast.shownToastCount());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void theServerRefusesATakenEmailAndAShortPassword() {
		RegistActivity activity = open(RegistPhoneActivityTest.verify(server, MOBILE));
		// The seed account's email is already taken; after that, a 5-character password falls
		// short of the 6 the server asks for.
		submit(activity, ExamServer.SEED_EMAIL, "xin123456", "xin123456");
		assertEquals("用户名已存在", ShadowToast.getTextOfLatestToast());
		submit(activity, EMAIL, "xin12", "xin12");
		assertEquals("密码至少6位", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// Neither refusal leaves a user stored.
		assertNull(new AppSettings(app).getUserInfo());
	}
}
