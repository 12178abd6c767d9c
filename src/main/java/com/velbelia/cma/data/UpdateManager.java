/*
 * Owns the update download for the process and is created once through getInstance. It registers
 * an UpdateDownloadListener for its download group, keeps tasks keyed by URL, and owns the
 * progress notification. Listener events update the tasks and post codes to UpdateHandler, which
 * redraws the notification, reports failure, or installs the file and clears the singleton.
 * enqueue starts or restarts a download.
 */
package com.velbelia.cma.data;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.RemoteViews;

import com.velbelia.cma.R;
import com.velbelia.cma.activity.UpdateActivity;
import com.dangdang.zframework.network.download.c;
import com.dangdang.zframework.network.download.t;
import com.dangdang.zframework.network.download.w;

import java.util.concurrent.ConcurrentHashMap;

public class UpdateManager {
	/**
	 * Set by getInstance and cleared by UpdateHandler after install; while it is set, later
	 * getInstance arguments are ignored.
	 */
	static UpdateManager instance;

	com.dangdang.zframework.network.download.g downloadGroup;
	Handler handler;
	final w downloadListener;
	UpgradeInfo info;
	/**
	 * Filled by the listener from download events and used by UpdateHandler to compute the
	 * percentage.
	 */
	long totalSize;
	String tag;
	com.dangdang.zframework.network.download.f downloader;
	/**
	 * Time of the last progress redraw, used by UpdateHandler to allow at most one every 1.5 s.
	 */
	long lastUpdateTime;
	Context context;

	int iconRes = R.drawable.cma_icon;
	int lastProgress = 0;
	Notification notification;

	/**
	 * Keyed by each task's URL (e()); the listener removes entries on pause, finish or failure.
	 */
	ConcurrentHashMap<String, UpgradeDownloadTask> tasks;
	private Class<?> ownerClass;
	private t downloadController;
	NotificationManager notificationManager;

	private UpdateManager(Context context, UpgradeInfo upInfo) {
		downloadListener = new UpdateDownloadListener(this);
		downloadGroup = new com.dangdang.zframework.network.download.g("upgrade");
		tasks = new ConcurrentHashMap<String, UpgradeDownloadTask>();
		ownerClass = UpdateManager.class;
		downloadGroup.c();
		downloader = com.dangdang.zframework.network.download.f.a();
		downloadController = downloader.a(downloadGroup);
		downloadController.a(ownerClass, downloadListener);
		// Only the application context is kept, so the singleton holds no activity.
		this.context = context.getApplicationContext();
		info = upInfo;
		// The Handler binds to the calling thread's Looper, so getInstance must run on a Looper
		// thread, and all notification work then runs there.
		handler = new UpdateHandler(this);
		tag = getClass().getName();
		notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
		// A leftover notification with the same id is removed before the new one is posted.
		notificationManager.cancel(iconRes);

		notification = new Notification();
		notification.icon = R.drawable.cma_icon;
		// FLAG_NO_CLEAR keeps the progress entry from being swiped away until code 1 replaces it
		// or code 2 cancels it.
		notification.flags = Notification.FLAG_NO_CLEAR;
		notification.tickerText = "";

		RemoteViews contentView = new RemoteViews(this.context.getPackageName(), R.layout.upgrade_notification);
		contentView.setProgressBar(R.id.noti_content_progress, 100, 1, false);
		// totalSize is still 0 at this point, so the text starts from zero; real values arrive
		// through case 0.
		contentView.setTextViewText(R.id.noti_content_speed, 0 + "KB / " + com.dangdang.zframework.b.h.a(totalSize));
		contentView.setTextViewText(R.id.noti_content_percent, "0.00" + "%");

		notification.contentView = contentView;
		Intent intent = new Intent(this.context, UpdateActivity.class);
		intent.putExtra("info", this.info);
		intent.putExtra("entry", UpdateEntry.Default.name());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// FLAG_UPDATE_CURRENT keeps one PendingIntent for this request code and target and
		// refreshes its extras.
		PendingIntent contextIntent = PendingIntent.getActivity(this.context, 2131296256, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = contextIntent;
		notificationManager.notify(iconRes, notification);
	}

	/**
	 * Synchronized so that concurrent first calls build only one manager.
	 */
	public static synchronized UpdateManager getInstance(Context context, UpgradeInfo upgradeInfo) {
		if (instance == null)
			instance = new UpdateManager(context, upgradeInfo);
		return instance;
	}

	public final void enqueue(UpgradeDownloadTask upgradeDownloadTask) {
		// A known URL reuses the stored task and ignores the new object.
		if (tasks.containsKey(upgradeDownloadTask.e())) {
			UpgradeDownloadTask oldTask = tasks.get(upgradeDownloadTask.e());
			switch (oldTask.getState()) {
			case UNSTART:
			case WAIT:
			case PENDING:
			case PAUSE:
			case RESUME:
			case FAILED:
				// A task in any state other than DOWNLOADING or FINISH is handed to the controller
				// again; a running or finished one is left alone, so repeated calls start no
				// duplicates.
				downloadController.a(oldTask);
				return;
			case DOWNLOADING:
			case FINISH:
			default:
				return;
			}
		} else {
			// A new task is marked WAIT before it is stored and handed over.
			upgradeDownloadTask.setState(c.WAIT);
			tasks.put(upgradeDownloadTask.e(), upgradeDownloadTask);
			downloadController.a(upgradeDownloadTask);
		}
	}
}
