/*
 * Shows the app upgrade prompt for an UpgradeInfo passed in the intent. It installs at once
 * instead when the intent asks for install and a downloaded package of the expected size is
 * already on disk. A missing info extra cancels the update notification and closes the screen.
 * Otherwise the dialog shows the version description, and the update button queues an
 * UpgradeDownloadTask on UpdateManager and closes. Forced upgrades hide cancel and swallow the
 * back key.
 */
package com.velbelia.cma.activity;

import android.app.NotificationManager;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbelia.cma.R;
import com.velbelia.cma.base.MyBaseActivity;
import com.velbelia.cma.data.UpdateEntry;
import com.velbelia.cma.data.UpdateManager;
import com.velbelia.cma.data.UpgradeDownloadTask;
import com.velbelia.cma.data.UpgradeInfo;
import com.velbelia.cma.util.AppSettings;
import com.velbelia.cma.util.DataManager;
import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.util.FileNameUtil;

import java.io.File;
import java.io.IOException;

/**
 * 升级
 */
public class UpdateActivity extends MyBaseActivity implements View.OnClickListener {
	/**
	 * File size from the upgrade info; the cached package counts as complete only when its length
	 * equals this value.
	 */
	private long expectedSize;
	private File apkFile;
	private UpdateManager downloader;
	private TextView statusText;
	private TextView updateButton;
	private View cancelButton;
	private TextView versionText;
	private UpgradeInfo upgradeInfo;
	private UpdateEntry entry;
	private String fileBaseName;

	@Override
	protected final void onRelease() {

	}

	@Override
	@SuppressWarnings("deprecation")
	protected final void init() {
		setContentView(R.layout.activity_update);
		View mainView = findViewById(R.id.main_view);
		ViewGroup.LayoutParams params = mainView.getLayoutParams();
		if (params != null) {
			DisplayMetrics dm = getResources().getDisplayMetrics();
			// The dialog spans 80% of the screen width; for example, a screen 1080 px wide gives
			// 864 px.
			params.width = (int) (dm.widthPixels * 0.8);
			mainView.setLayoutParams(params);
		}

		Intent intent = getIntent();
		String entryName = intent.getStringExtra("entry");
		if (entryName != null) {
			try {
				// valueOf throws for a name matching no constant, and that case falls back to
				// Default, the same as an absent extra.
				entry = UpdateEntry.valueOf(entryName);
			} catch (Exception e) {
				entry = UpdateEntry.Default;
			}
		} else {
			entry = UpdateEntry.Default;
		}

		upgradeInfo = intent.getParcelableExtra("info");
		// Without update info there is nothing to show, so drop the notification posted under the
		// cma_icon id and close.
		if (null == upgradeInfo) {
			Logger.d(className, "update info is null");
			NotificationManager mgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			mgr.cancel(R.drawable.cma_icon);
			finish();
			return;
		}

		expectedSize = upgradeInfo.fileSize;
		fileBaseName = FileNameUtil.toFileName(upgradeInfo.url);
		// The name joins the URL-derived base with the version name, so each version gets its own
		// file in the apk directory.
		String fileName = fileBaseName + "[" + "hearme-" + upgradeInfo.versionName
				+ ".apk";
		apkFile = new File(AppSettings.getApkDir(this), fileName);
		// The dialog is skipped only when all three conditions hold; a file of any other length
		// goes through the download prompt.
		if (UpdateEntry.Install == entry && apkFile.exists()
				&& expectedSize == apkFile.length()) {
			DataManager manager = DataManager.getInstance(this);
			manager.installApk(apkFile);
			finish();
		} else {
			try {
				if (!apkFile.exists()) {
					// An empty file is created if none exists; an IOException is only printed, and
					// the screen still opens.
					apkFile.createNewFile();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			statusText = (TextView) findViewById(R.id.status_text);
			statusText.setText(R.string.tips_update_info);
			updateButton = (TextView) findViewById(R.id.operation);
			cancelButton = findViewById(R.id.cancel);

			versionText = (TextView) findViewById(R.id.version_text);
			versionText.setText(upgradeInfo.versionDesc);

			updateButton.setOnClickListener(this);
			cancelButton.setOnClickListener(this);

			// Hiding cancel for forced upgrades also makes the back key do nothing in onKeyDown.
			if (!upgradeInfo.isForce()) {
				cancelButton.setVisibility(View.VISIBLE);
			} else {
				updateButton.setBackgroundResource(R.drawable.my_select_btn_left);
				cancelButton.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.operation:
			// The manager is fetched on the first tap and reused on later taps.
			if (null == downloader) {
				downloader = UpdateManager.getInstance(this, upgradeInfo);
			}
			UpgradeDownloadTask task = new UpgradeDownloadTask();
			task.init(upgradeInfo, apkFile);
			downloader.enqueue(task);
		// The case above has no break, so after queuing the download control falls into this case
		// and the dialog closes either way.
		case R.id.cancel:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		try {
			// Exceptions from the base class's teardown are logged so they do not escape
			// onDestroy.
			super.onDestroy();
		} catch (Exception e) {
			Logger.d(className, e.toString());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Only the first back event counts; repeats from a held key go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (cancelButton.getVisibility() == View.VISIBLE) {
				finish();
			}
			// The back press is consumed even when cancel is hidden, so a forced upgrade cannot be
			// dismissed with back.
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
}
