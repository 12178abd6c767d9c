/*
 * Runs the app from a command line without a device. main starts a local ExamServer, sends HTTP to
 * it through the proxy properties, runs the nested Launch test with JUnit, and exits with 0 on
 * success and 1 on failure. Launch opens the manifest's launcher activity and follows each in-app
 * start while the current screen finishes itself. It then prints the visible texts of the screen
 * it stops on, and the start placed over that screen, if any.
 */
package com.velbelia.cma;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dangdang.zframework.BaseApplication;
import com.velbelia.cma.server.ExamServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

/**
 * The README's start command: starts the exam server stand-in, opens the launcher activity under
 * Robolectric, lets the main looper run through the splash, and prints the screen that shows.
 */
public final class StartApp {

	public static void main(String[] args) throws Exception {
		// This is set before JUnitCore builds the Robolectric runner below.
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		ExamServer server = new ExamServer(0);
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		// The server stops once the test returns, and any failures are printed and turned into the
		// exit status below.
		Result result = new JUnitCore().run(Launch.class);
		server.stop();
		if (!result.wasSuccessful()) {
			System.out.println(result.getFailures());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static final class Launch {

		@Test
		public void run() {
			Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			Activity activity = Robolectric.buildActivity(activityClass(launcher), launcher).setup().get();
			System.out.println("Started " + activity.getClass().getName());
			Intent next;
			while (true) {
				// Five rounds of waiting for requests, each advancing the clock one second, let a
				// timed splash and its requests finish.
				for (int i = 0; i < 5; i++) {
					BaseApplication.getInstance().getRequestManager().waitIdle(10000);
					shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
				}
				next = shadowOf(activity).getNextStartedActivity();
				// Only a start inside this package from a screen that finishes itself is followed;
				// a start of another app, or one placed over a screen that stays, ends the walk
				// and is reported below.
				if (next == null || !next.getComponent().getPackageName().equals(activity.getPackageName())
						|| !activity.isFinishing()) {
					break;
				}
				// The next screen is built from the recorded intent, so its extras reach it as
				// they would in a real start.
				activity = Robolectric.buildActivity(activityClass(next), next).setup().get();
			}
			System.out.println("Showing " + activity.getClass().getName());
			printTexts(activity.getWindow().getDecorView(), "  ");
			if (next != null) {
				System.out.println("Opened over it: " + next.getComponent().getClassName());
			}
		}

		@SuppressWarnings("unchecked")
		private static Class<? extends Activity> activityClass(Intent intent) {
			try {
				// Throws IllegalStateException when the intent names a class that cannot be
				// loaded.
				return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}

		private static void printTexts(View view, String indent) {
			if (view.getVisibility() != View.VISIBLE) {
				return;
			}
			// Empty texts are skipped, and invisible subtrees were cut off above, so only what the
			// user could read is printed.
			if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
				System.out.println(indent + ((TextView) view).getText());
			}
			if (view instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) view;
				for (int i = 0; i < group.getChildCount(); i++) {
					printTexts(group.getChildAt(i), indent);
				}
			}
		}
	}
}
