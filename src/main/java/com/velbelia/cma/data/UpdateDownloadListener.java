/*
 * Download listener registered by UpdateManager. It looks up each event's key in the manager's
 * tasks map and ignores keys that are no longer there. It updates the task's progress and state,
 * records the total size, and removes the task once it pauses, finishes or fails. It posts codes 0
 * (progress), 1 (failure) and 2 (finished file) to the manager's handler.
 */
package com.velbelia.cma.data;

import android.os.Message;

import com.dangdang.zframework.network.download.c;
import com.dangdang.zframework.network.download.v;
import com.dangdang.zframework.network.download.w;

final class UpdateDownloadListener implements w {
	final UpdateManager manager;

	UpdateDownloadListener(UpdateManager updateManager) {
		this.manager = updateManager;
	}

	@Override
	public final void a(v event) {
		UpgradeDownloadTask task = manager.tasks.get(event.a);
		if (task != null) {
			task.setProgress(event.b.a);
			task.setState(c.DOWNLOADING);
			// The byte count is boxed as a Long, which UpdateHandler case 0 unboxes.
			Message msg = manager.handler.obtainMessage(0, Long.valueOf(event.b.a));
			manager.handler.sendMessage(msg);
		}
	}

	@Override
	public final void b(v event) {
		UpgradeDownloadTask task = manager.tasks.get(event.a);
		if (task != null) {
			// Once the paused task is removed, a later enqueue of the same URL is treated as new.
			manager.tasks.remove(event.a);
			task.setState(c.PAUSE);
		}
	}

	@Override
	public final void c(v event) {
		UpgradeDownloadTask task = manager.tasks.get(event.a);
		if (task != null) {
			task.setState(c.FINISH);
			manager.tasks.remove(event.a);
			// The task's file is sent on, so the handler can install it.
			Message msg = manager.handler.obtainMessage(2, task.d());
			manager.handler.sendMessage(msg);
		}
	}

	@Override
	public final void d(v event) {
		if (manager.tasks.get(event.a) != null) {
			// The total is stored on the manager, so it is shared by all tasks and is the
			// denominator of the progress percentage.
			manager.totalSize = event.b.b;
		}
	}

	@Override
	public final void e(v event) {
		UpgradeDownloadTask task = manager.tasks.get(event.a);
		if (task != null) {
			task.setState(c.FAILED);
			manager.tasks.remove(event.a);
			manager.handler.sendEmptyMessage(1);
		}
	}
}
