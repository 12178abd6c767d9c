// Stand-in for the zframework download manager (obfuscated name kept): the controller of one
// download group. It fetches each task's url into its file with HttpURLConnection on a background
// thread (resuming with a Range header) and tells the registered listeners (w) on that thread.
package com.dangdang.zframework.network.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class t {

	private static final int PROGRESS = 0, STOPPED = 1, FINISHED = 2, SIZE = 3, FAILED = 4;

	private final Map<Class<?>, w> listeners = new LinkedHashMap<Class<?>, w>();
	private final Set<String> active = new HashSet<String>();
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private volatile boolean stopped;

	t() {
	}

	/** Registers the owner's listener, replacing an earlier one of the same owner. */
	public synchronized void a(Class<?> owner, w listener) {
		listeners.put(owner, listener);
	}

	/** Starts (or resumes) the task unless it is already queued or running. */
	public synchronized void a(final s task) {
		if (stopped || !active.add(task.e())) {
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					download(task);
				} finally {
					synchronized (t.this) {
						active.remove(task.e());
					}
				}
			}
		});
	}

	/** Running downloads end with a "stopped" event; no new task starts. */
	void stop() {
		stopped = true;
		executor.shutdown();
	}

	private void download(s task) {
		String url = task.e();
		long done = task.a_();
		long total = task.b_();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (done > 0) {
				conn.setRequestProperty("Range", "bytes=" + done + "-");
			}
			int code = conn.getResponseCode();
			if (code == 416 && done > 0 && done == total) {
				// the file is already complete
				fire(FINISHED, url, done, total);
				return;
			}
			if (code == HttpURLConnection.HTTP_OK) {
				done = 0;
			} else if (code != HttpURLConnection.HTTP_PARTIAL) {
				throw new IOException("HTTP " + code);
			}
			long length = conn.getContentLengthLong();
			if (length >= 0) {
				total = done + length;
			}
			fire(SIZE, url, done, total);
			File file = task.d();
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file, done > 0);
			try {
				byte[] buf = new byte[8192];
				long last = 0;
				int n;
				while ((n = in.read(buf)) != -1) {
					if (stopped) {
						fire(STOPPED, url, done, total);
						return;
					}
					out.write(buf, 0, n);
					done += n;
					long now = System.currentTimeMillis();
					if (now - last >= 200) {
						last = now;
						fire(PROGRESS, url, done, total);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			fire(PROGRESS, url, done, total);
			fire(FINISHED, url, done, total);
		} catch (IOException e) {
			fire(FAILED, url, done, total);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void fire(int kind, String url, long done, long total) {
		List<w> targets;
		synchronized (this) {
			targets = new ArrayList<w>(listeners.values());
		}
		v event = new v(url, done, total);
		for (w listener : targets) {
			switch (kind) {
			case PROGRESS:
				listener.a(event);
				break;
			case STOPPED:
				listener.b(event);
				break;
			case FINISHED:
				listener.c(event);
				break;
			case SIZE:
				listener.d(event);
				break;
			default:
				listener.e(event);
				break;
			}
		}
	}
}
