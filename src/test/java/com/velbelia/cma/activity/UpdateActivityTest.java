/*
 * Exercises the update check and download against the test server from ServerTestSupport.
 * MainActivity's launch check and its menu check each start UpdateActivity with an "entry" extra
 * and the release info. Tapping the update screen's operation button finishes that screen and
 * starts a download. The download reports progress in a notification and ends with an install
 * intent, or with a failure notification whose tap reopens the screen. `launch` builds the main
 * screen and returns the intent its check started. `runUntilStarted` steps the main looper so that
 * each progress text can be sampled. `served` fetches the reference APK bytes.
 */
package com.velbelia.cma.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velbelia.cma.MainActivity;
import com.velbelia.cma.R;
import com.velbelia.cma.ServerTestSupport;
import com.velbelia.cma.data.UpgradeInfo;
import com.velbelia.cma.server.ExamServer;
import com.velbelia.cma.ui.UserMenuPopupTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest extends ServerTestSupport {

	/**
	 * Set by launch; the menu-click steps call UserMenuPopupTest.openMenu on it, so launch must
	 * run first in every test.
	 */
	private MainActivity main;

	/** The launch check of the main screen: the intent it opens the update screen with. */
	private Intent launch() {
		// The server answers under its own lock: holding it lets a collection run before the check's
		// reply, which must still reach the screen.
		synchronized (server) {
			main = Robolectric.buildActivity(MainActivity.class).setup().get();
			System.gc();
		}
		// Settling after the lock is released lets the server answer and the reply reach the main
		// screen.
		settle();
		// Null when the check started nothing, which withNoNewReleaseOnlyTheMenuCheckSaysSo relies
		// on.
		return shadowOf(main).getNextStartedActivity();
	}

	private NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** Runs the main looper's tasks one at a time until the app starts an activity; the notification texts seen on the way. */
	private Intent runUntilStarted(StringBuilder seen) throws InterruptedException {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (int i = 0; i < 1000 && shadowOf(app).peekNextStartedActivity() == null; i++) {
			// The download runs off the main thread and posts its updates back, so an idle looper
			// means nothing has arrived yet.
			if (looper.isIdle()) {
				Thread.sleep(10);
				continue;
			}
			// Runs a single task so that the notification can be read after every update; draining
			// the whole queue would skip past the intermediate percentages.
			looper.runOneTask();
			Notification n = shadowOf(notifications()).getNotification(R.drawable.cma_icon);
			if (n != null && n.contentView != null) {
				// Inflates the notification's RemoteViews into a throwaway parent so that the
				// percent TextView can be read.
				View view = n.contentView.apply(app, new FrameLayout(app));
				seen.append(((TextView) view.findViewById(R.id.noti_content_percent)).getText()).append(' ');
			}
		}
		// Null if the 1000 rounds run out before any activity starts.
		return shadowOf(app).getNextStartedActivity();
	}

	private byte[] served() throws Exception {
		// The bytes published at APK_PATH are the reference that the downloaded file must match
		// byte for byte.
		HttpURLConnection conn = (HttpURLConnection) new URL("http://m.exam-app.example" + ExamServer.APK_PATH).openConnection();
		try (InputStream in = conn.getInputStream()) {
			return in.readAllBytes();
		}
	}

	@Test
	public void theLaunchAndTheMenuCheckOpenTheUpdateScreen() {
		Intent intent = launch();
		assertEquals(UpdateActivity.class.getName(), intent.getComponent().getClassName());
		// "entry" tells the callers apart: "Launch" for the start-up check, "Default" for the menu
		// check, and "Install" for a retry from the failure notification.
		assertEquals("Launch", intent.getStringExtra("entry"));
		UserMenuPopupTest.openMenu(main).findViewById(R.id.popup_menu_update).performClick();
		settle();
		intent = shadowOf(main).getNextStartedActivity();
		assertEquals(UpdateActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("Default", intent.getStringExtra("entry"));
		assertEquals("1.1.0", ((UpgradeInfo) intent.getParcelableExtra("info")).versionName);
	}

	@Test
	public void withNoNewReleaseOnlyTheMenuCheckSaysSo() {
		// With this release setting the launch check starts nothing and shows no toast, while the
		// menu check reports that the app is up to date.
		server.publishRelease(0);
		assertNull(launch());
		assertNull(ShadowToast.getTextOfLatestToast());
		UserMenuPopupTest.openMenu(main).findViewById(R.id.popup_menu_update).performClick();
		settle();
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aMenuCheckThatCannotReachTheServerSaysSoAndCanBeRepeated() throws Exception {
		launch();
		// Cut after launch, so only the menu check fails. Restoring the network then shows that
		// the failed check leaves nothing behind that blocks a repeat.
		cutNetwork();
		UserMenuPopupTest.openMenu(main).findViewById(R.id.popup_menu_update).performClick();
		settle();
		assertEquals("请求失败，请稍后重试", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
		restoreNetwork();
		UserMenuPopupTest.openMenu(main).findViewById(R.id.popup_menu_update).performClick();
		settle();
		assertEquals(UpdateActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void startingTheUpdateDownloadsTheServersApkWithProgressAndInstallsIt() throws Exception {
		UpdateActivity activity = Robolectric.buildActivity(UpdateActivity.class, launch()).setup().get();
		assertEquals("发现新版本，是否立即更新？", ((TextView) activity.findViewById(R.id.status_text)).getText().toString());
		assertEquals("1. 新增学习计划提醒\n2. 修复已知问题", ((TextView) activity.findViewById(R.id.version_text)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.cancel).getVisibility());
		activity.findViewById(R.id.operation).performClick();
		// The screen closes at once, and the download carries on in the notification.
		assertTrue(activity.isFinishing());
		Notification progress = shadowOf(notifications()).getNotification(R.drawable.cma_icon);
		assertEquals(R.layout.upgrade_notification, progress.contentView.getLayoutId());

		StringBuilder seen = new StringBuilder();
		Intent install = runUntilStarted(seen);
		// The collected texts serve as the failure message, so a missing 100.00% shows which
		// percentages were seen.
		assertTrue(seen.toString(), seen.toString().contains("100.00%"));
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertArrayEquals(served(), Files.readAllBytes(apk.toPath()));
		// The progress notification is removed once the install intent has started.
		assertNull(shadowOf(notifications()).getNotification(R.drawable.cma_icon));
	}

	@Test
	public void aFailedDownloadNotifiesAndItsTapRetries() throws Exception {
		Intent intent = launch();
		UpdateActivity activity = Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
		cutNetwork();
		activity.findViewById(R.id.operation).performClick();
		Notification failed = null;
		// Up to 500 polls of 10 ms each; `idle` runs everything posted so far, and the loop stops
		// at the first notification titled as a failure.
		for (int i = 0; i < 500 && failed == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
			Notification n = shadowOf(notifications()).getNotification(R.drawable.cma_icon);
			failed = n != null && "更新失败".equals(String.valueOf(shadowOf(n).getContentTitle())) ? n : null;
		}
		assertNotNull(failed);
		assertEquals("下载新版本失败，点击重试", shadowOf(failed).getContentText().toString());
		// The failure notification's content intent is the retry path, and it carries the
		// "Install" entry that the new screen is built from.
		Intent retry = shadowOf(failed.contentIntent).getSavedIntent();
		assertEquals("Install", retry.getStringExtra("entry"));

		restoreNetwork();
		activity = Robolectric.buildActivity(UpdateActivity.class, retry).setup().get();
		activity.findViewById(R.id.operation).performClick();
		Intent install = runUntilStarted(new StringBuilder());
		// Here only the length is compared, unlike the byte comparison in the full-download test.
		assertEquals(served().length, new File(install.getData().getPath()).length());
	}
}
