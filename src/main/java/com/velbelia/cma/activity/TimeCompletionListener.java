/*
 * When the media player finishes, resets the activity's soundPlayed flag to false and writes a
 * debug log line.
 */
package com.velbelia.cma.activity;

import android.media.MediaPlayer;

import com.dangdang.zframework.log.Logger;

final class TimeCompletionListener implements MediaPlayer.OnCompletionListener {
	final TimeActivity activity;	
	TimeCompletionListener(TimeActivity activity) {
		this.activity=activity;
	}

	public void onCompletion(MediaPlayer mp) {
		activity.soundPlayed.set(false);
		Logger.d("on completion");
	}
}
