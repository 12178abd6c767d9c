/*
 * Shows a stopwatch that keeps the screen on and plays a sound when the device is shaken. init
 * starts a Timer whose task runs every second after a one-second delay, along with a shake
 * detector and a non-looping MediaPlayer. onShake starts playback only after markSoundReady has
 * run and while soundPlayed is still false. onRelease stops the detector, cancels the timer and
 * releases the player.
 */
package com.velbelia.cma.activity;

import android.media.MediaPlayer;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.TextView;

import com.velbelia.cma.R;
import com.velbelia.cma.base.MyBaseActivity;
import com.velbelia.cma.util.ShakeDetector;
import com.velbelia.cma.util.ShakeListener;
import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.util.DateFormatter;

import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

public class TimeActivity extends MyBaseActivity implements ShakeListener {

	boolean soundReady;
	/**
	 * Whole seconds counted; updateTimeText formats elapsedSeconds * 1000 ms in GMT0 so no zone
	 * offset shifts the reading, e.g. 3725 shows as 01:02:05.
	 */
	long elapsedSeconds;
	private ShakeDetector shakeDetector;
	TextView timeView;
	AtomicBoolean soundPlayed;
	private Timer timer;
	Handler handler;

	private MediaPlayer player;

	public TimeActivity() {
		soundReady = false;
		elapsedSeconds = 0L;
		soundPlayed = new AtomicBoolean(false);
	}

	void updateTimeText() {
		String time = DateFormatter.format(elapsedSeconds * 1000L, "HH:mm:ss", "GMT0");
		timeView.setText(time);
	}

	void markSoundReady() {
		soundReady = true;
	}

	@Override
	protected final void init() {

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.activity_gongguo);

		player = MediaPlayer.create(this, R.raw.guan_dao_cuo);
		player.setLooping(false);
		player.setOnPreparedListener(new TimePreparedListener(this));
		player.setOnCompletionListener(new TimeCompletionListener(this));

		shakeDetector = new ShakeDetector(this, this);
		handler = new TimeActivityHandler(this);
		timeView = (TextView) findViewById(R.id.tv_time);

		timeView.setText("00:00:00");
		timer = new Timer();
		timer.schedule(new TimeTickTask(this), 1000L, 1000L);
	}

	@Override
	protected final void onRelease() {
		try {
			shakeDetector.stop();
			timer.cancel();
			if (player.isPlaying()) {
				player.stop();
			}
			player.release();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public final void onShake() {
		// soundPlayed is set before start, so later shakes skip playback for as long as the flag
		// stays true.
		if (soundReady && !soundPlayed.get()) {
			Logger.d("play sound");
			soundPlayed.set(true);
			player.start();
		}
	}
}
