/*
 * Checks the invitation screen; open builds it and settles so the server's reply is shown. A
 * friend's login shows a code and shares it through a chooser, opening without a login hands off
 * to the login screen, and a token the server refuses closes the screen.
 */
package com.velbelia.cma.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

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
public class InvitActivityTest extends ServerTestSupport {

	private InvitActivity open() {
		InvitActivity activity = Robolectric.buildActivity(InvitActivity.class, new Intent(app, InvitActivity.class))
				.setup().get();
		settle();
		return activity;
	}

	@Test
	public void showsTheServersCodeAndSharesIt() {
		UserInfo user = login(ExamServer.FRIEND_MOBILE, ExamServer.FRIEND_PASSWORD);
		InvitActivity activity = open();
		String code = ((TextView) activity.findViewById(R.id.indicator_number)).getText().toString();
		// The code is "YQ" followed by the user id.
		assertEquals("YQ" + user.userId, code);
		activity.findViewById(R.id.invit_next).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("邀请好友", chooser.getStringExtra(Intent.EXTRA_TITLE));
		// The chooser wraps the real send intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		// The shared text ends with the code as shown.
		assertEquals("嗨，我在使用CMA助手，给你个邀请码，" + code, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void withoutALoginOrWithATokenTheServerRefusesItCloses() {
		InvitActivity activity = open();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());

		UserInfo stale = new UserInfo();
		// A user whose token the server never issued gets a refusal from the server.
		stale.token = "not-issued";
		new AppSettings(app).saveUserInfo(stale);
		activity = open();
		assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
		// Nothing is shown in the code field before the screen closes.
		assertEquals("", ((TextView) activity.findViewById(R.id.indicator_number)).getText().toString());
		assertTrue(activity.isFinishing());
	}
}
