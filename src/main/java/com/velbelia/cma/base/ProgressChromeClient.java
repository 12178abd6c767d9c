package com.velbelia.cma.base;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Forwards page load progress (0 to 100) to the fragment's progress bar. Console messages keep the
 * default handling.
 */
final class ProgressChromeClient extends WebChromeClient {

	ProgressChromeClient(BaseHtmlFragment fragment1) {
		super();
		fragment = fragment1;
	}

	@Override
	public final void onConsoleMessage(String s, int i, String s1) {
		super.onConsoleMessage(s, i, s1);
	}

	@Override
	public final boolean onConsoleMessage(ConsoleMessage consolemessage) {
		return super.onConsoleMessage(consolemessage);
	}

	@Override
	public final void onProgressChanged(WebView webview, int i) {
		super.onProgressChanged(webview, i);
		// progressBar is null until the fragment's view has been built.
		if (fragment.progressBar != null) {
			fragment.progressBar.setProgress(i);
		}
	}
	final BaseHtmlFragment fragment;
}
