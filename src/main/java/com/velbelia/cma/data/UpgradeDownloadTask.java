/*
 * Download task for the update package. init takes the URL and expected size from an UpgradeInfo,
 * plus a target file, and the overridden getters expose them to the downloader.
 * UpdateDownloadListener writes the state and progress, and UpdateManager.enqueue reads the state.
 */
package com.velbelia.cma.data;

import com.dangdang.zframework.network.download.c;
import com.dangdang.zframework.network.download.s;

import java.io.File;

public final class UpgradeDownloadTask extends s {
	private long progress;
	private long downloadedSize;
	private c state;
	private File file;
	private String url;
	private long totalSize;

	public final void setProgress(long progress) {
		this.progress = progress;
	}

	public final void init(UpgradeInfo upgradeInfo, File file) {
		url = upgradeInfo.url;
		this.file = file;
		totalSize = upgradeInfo.fileSize;
		// resume from an existing partial file unless it is larger than the expected size
		if (this.file.exists() && this.file.isFile())
			downloadedSize = this.file.length();
		else
			downloadedSize = 0;
		// Example: an expected size of 1000 with a 1200-byte file gives 0, so the download
		// restarts; a 600-byte file resumes at 600.
		if (downloadedSize > upgradeInfo.fileSize)
			downloadedSize = 0;
	}

	public final void setState(c state) {
		this.state = state;
	}

	@Override
	public final boolean a() {
		return false;
	}

	@Override
	public final long a_() {
		return downloadedSize;
	}

	@Override
	public final long b_() {
		return totalSize;
	}

	@Override
	public final File d() {
		return file;
	}

	@Override
	public final String e() {
		// The URL is the key of UpdateManager's task map, so two tasks with the same URL count as
		// one.
		return url;
	}

	public final c getState() {
		return state;
	}
}
