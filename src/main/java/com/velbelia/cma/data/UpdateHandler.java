/*
 * Does the update download's notification work on the handler's thread for UpdateManager, holding
 * the manager only weakly. Code 0 refreshes the ongoing progress notification. Code 1 replaces it
 * with a failure notice that reopens the update screen. Code 2 installs the downloaded file,
 * clears the notification and drops the manager singleton.
 */
package com.velbelia.cma.data;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.velbelia.cma.R;
import com.velbelia.cma.activity.UpdateActivity;
import com.velbelia.cma.util.DataManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;

final class UpdateHandler extends Handler {
	private final WeakReference<UpdateManager> ref;

	UpdateHandler(UpdateManager updateManager) {
		ref = new WeakReference<UpdateManager>(updateManager);
	}

	@Override
	public final void handleMessage(Message msg) {
		UpdateManager manager = ref.get();
		if (manager != null) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
				case 0:
					long downloaded = ((Long) msg.obj).longValue();
					String downLoadedStr = com.dangdang.zframework.b.h.a(downloaded);
					String totalStr = com.dangdang.zframework.b.h.a(manager.totalSize);
					String sizeText = downLoadedStr + " / " + totalStr;
					float percent = 0;
					try {
						// Example: 512000 of 2048000 bytes gives 25.0, shown as "25.00%" with a
						// bar value of 25.
						percent = (downloaded * 100F) / (manager.totalSize * 1F);
					} catch (Exception ee) {
					}
					DecimalFormat dfs = new DecimalFormat("0.00");
					// Anything under 1 percent is drawn as 2, so the bar shows early fill; 0.4
					// becomes 2, while 37.9 truncates to 37.
					int progress = percent < 1F ? 2 : (int) percent;
					String percentStr = dfs.format(percent) + "%";
					long curTime = System.currentTimeMillis();
					// refresh the notification at most every 1.5 s, except when complete
					if (curTime - manager.lastUpdateTime <= 1500 && progress != 100) {
						return;
					} else {
						// The timer restarts even when the redraw below is skipped.
						manager.lastUpdateTime = curTime;
						// Growth within the same whole percent does not redraw. Clearing
						// tickerText keeps a refresh from showing ticker text again.
						if (manager.notification != null && manager.lastProgress != progress) {
							manager.notification.contentView.setProgressBar(R.id.noti_content_progress, 100, progress, false);
							manager.notification.contentView.setTextViewText(R.id.noti_content_speed, sizeText);
							manager.notification.contentView.setTextViewText(R.id.noti_content_percent, percentStr);
							manager.notification.tickerText = null;
							// Notifying under iconRes replaces the existing entry instead of
							// adding another one.
							manager.notificationManager.notify(manager.iconRes, manager.notification);
						}
						manager.lastProgress = progress;
						return;
					}

				case 1:
					String title = manager.context.getString(R.string.update_error);
					String desc = manager.context.getString(R.string.update_error_desc);
					// This auto-cancelling notice is posted under the same id, so it replaces the
					// undismissable progress entry.
					Notification errorNotification = new Notification();
					errorNotification.icon = R.drawable.cma_icon;
					errorNotification.flags = Notification.FLAG_AUTO_CANCEL;
					errorNotification.tickerText = desc;
					Intent intent = new Intent(manager.context, UpdateActivity.class);
					intent.putExtra("info", manager.info);
					intent.putExtra("entry", UpdateEntry.Install.name());
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// This uses the same request code and target as UpdateManager, so
					// FLAG_UPDATE_CURRENT puts these extras into the matching PendingIntent.
					PendingIntent contextIntent = PendingIntent.getActivity(manager.context, 2131296256,
							intent, PendingIntent.FLAG_UPDATE_CURRENT);
					errorNotification.setLatestEventInfo(manager.context, title, desc, contextIntent);

					manager.notificationManager.notify(manager.iconRes, errorNotification);
					return;
				case 2:
					// The progress entry is cancelled before installApk, so it is gone when
					// installation starts.
					manager.notificationManager.cancel(manager.iconRes);
					DataManager.getInstance(manager.context).installApk((File) msg.obj);
					if (manager.notificationManager != null)
						manager.notificationManager.cancel(manager.iconRes);
					if (manager.downloader != null)
						manager.downloader.b(manager.downloadGroup);
					// Clearing the singleton makes the next getInstance build a new manager with
					// fresh info and a new notification.
					UpdateManager.instance = null;
					return;
				default:
					break;
				}
			} catch (Exception e) {
				// Errors are logged under the manager's class name and swallowed.
				com.dangdang.zframework.log.Logger.d(manager.tag, e.toString());
			}
		}
	}
}
