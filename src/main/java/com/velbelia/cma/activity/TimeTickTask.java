/*
 * Each run adds one to elapsedSeconds on the Timer thread and sends message 0, so the handler's
 * thread updates the text.
 */
package com.velbelia.cma.activity;

import java.util.TimerTask;

final class TimeTickTask extends TimerTask {
	final TimeActivity activity;

	TimeTickTask(TimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.elapsedSeconds++;
		activity.handler.sendEmptyMessage(0);
	}
}
