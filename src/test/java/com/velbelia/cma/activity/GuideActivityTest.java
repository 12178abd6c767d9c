/*
 * Checks the launcher splash. launch asserts that the package's launch intent targets
 * GuideActivity and builds it from that intent. The main looper's clock is advanced by hand:
 * without a stored user, home opens exactly at 3000 ms. With a stored user, the user id is first
 * refreshed from the server and the login is marked new, and home still waits for the delay.
 */
package com.velbelia.cma.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.velbelia.cma.MainActivity;
import com.velbelia.cma.ServerTestSupport;
import com.velbelia.cma.data.UserInfo;
import com.velbelia.cma.server.ExamServer;
import com.velbelia.cma.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest extends ServerTestSupport {

	private GuideActivity launch() {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(GuideActivity.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(GuideActivity.class, launcher).setup().get();
	}

	@Test
	public void withoutUserOpensHomeAfterThreeSeconds() {
		GuideActivity splash = launch();
		// At 2900 ms nothing has started; another 100 ms reaches 3000 ms and opens home.
		shadowOf(Looper.getMainLooper()).idleFor(2900, TimeUnit.MILLISECONDS);
		assertNull(shadowOf(splash).getNextStartedActivity());

		shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
		assertEquals(MainActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void withStoredUserRefreshesItsIdThenOpensHome() {
		UserInfo user = login(ExamServer.SEED_MOBILE, ExamServer.SEED_PASSWORD);
		String serverId = user.userId;
		// A stale id is saved so the refresh can be seen replacing it with the server's.
		user.userId = "stale";
		new AppSettings(app).saveUserInfo(user);

		GuideActivity splash = launch();
		settle();
		assertEquals(serverId, new AppSettings(app).getUserInfo().userId);
		assertTrue(new AppSettings(app).isNewLogin());
		// The refresh itself starts nothing; home still waits for the timed delay.
		assertNull(shadowOf(splash).getNextStartedActivity());

		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		assertEquals(MainActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}
}
