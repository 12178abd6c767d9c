package com.velbelia.cma.activity;

import android.media.MediaPlayer;

final class TimePreparedListener implements MediaPlayer.OnPreparedListener {
	 final TimeActivity activity;	

	 TimePreparedListener(TimeActivity activity) {
		this.activity = activity;
	}

	/**
	 * The sound may play only after the media player reports that it is prepared.
	 */
	public void onPrepared(MediaPlayer mp) {
		activity.markSoundReady();
	}
}
