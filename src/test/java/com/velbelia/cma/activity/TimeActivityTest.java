/*
 * Tests of TimeActivity, a stopwatch that also plays a sound when the accelerometer reports a
 * shake. Before each test, a one-second media duration is installed and the MediaPlayer the
 * activity creates is captured. An accelerometer is also added to the shadow SensorManager before
 * setup. After each test the activity is taken through pause, stop and destroy. move() waits real
 * time before each reading.
 */
package com.velbelia.cma.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TextView;

import com.velbelia.cma.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;

/** Nothing in the app starts the stopwatch; it is opened directly. */
@RunWith(RobolectricTestRunner.class)
public class TimeActivityTest {

	/**
	 * The player the activity creates, captured by the create listener. It stays null until one is
	 * created.
	 */
	private MediaPlayer player;
	private ActivityController<TimeActivity> controller;
	private TimeActivity activity;
	private ShadowSensorManager sensors;

	@Before
	public void open() {
		// the raw sound plays for a second; the player made for it is kept to look at
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> player = mp);
		controller = Robolectric.buildActivity(TimeActivity.class);
		// The accelerometer is added before setup, so it already exists when setup runs the
		// activity's lifecycle.
		sensors = shadowOf((SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE));
		sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		activity = controller.setup().get();
	}

	@After
	public void close() {
		// Runs the rest of the lifecycle, so each test ends with the activity destroyed.
		controller.pause().stop().destroy();
	}

	private void move(float x, float y, float z) throws InterruptedException {
		// the detector looks at readings at least 300 ms apart
		Thread.sleep(320);
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {x, y, z}).build());
	}

	private static int seconds(String hms) {
		String[] parts = hms.split(":");
		// For example, 01:02:03 gives 3600 + 120 + 3 = 3723.
		return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Integer.parseInt(parts[2]);
	}

	@Test
	public void stopwatchCountsSeconds() throws InterruptedException {
		TextView time = (TextView) activity.findViewById(R.id.tv_time);
		String shown = time.getText().toString();
		assertTrue(shown, shown.matches("\\d\\d:\\d\\d:\\d\\d"));
		// Polls up to 60 times at 50 ms, about three seconds of real time, idling the main looper
		// each time so a posted tick can update the text.
		for (int i = 0; i < 60 && time.getText().toString().equals(shown); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(seconds(time.getText().toString()) > seconds(shown));
	}

	@Test
	public void aShakePlaysTheSoundAndAgainAfterItEnds() throws InterruptedException {
		move(0f, 0f, 9.8f);
		// A change of 0.5 on x is too small to count as a shake, so nothing plays.
		move(0.5f, 0f, 9.8f);
		assertFalse("a slight move is no shake", player.isPlaying());
		// A jump of 15 on both x and y counts as a shake and starts the sound.
		move(15f, 15f, 9.8f);
		assertTrue(player.isPlaying());

		// 1100 ms of looper time passes the one-second duration set up in open(), so playback has
		// completed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertFalse(player.isPlaying());
		// Once the sound has ended, going from 15, 15 back to 0, 0 is another shake and plays it
		// again.
		move(0f, 0f, 9.8f);
		assertTrue(player.isPlaying());
	}
}
