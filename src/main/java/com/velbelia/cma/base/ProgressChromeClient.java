/*
 * Web chrome client for the html fragments that forwards page-loading progress, from 0 to 100, to
 * the fragment's progress bar. Console messages get the default handling unchanged.
 */
package com.velbelia.cma.base;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressChromeClient extends WebChromeClient {

	ProgressChromeClient(BaseHtmlFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onConsoleMessage(String message, int lineNumber, String sourceID) {
		super.onConsoleMessage(message, lineNumber, sourceID);
	}

	@Override
	public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		return super.onConsoleMessage(consoleMessage);
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		// The bar is null until a subclass assigns it, so it is checked on each update.
		if (fragment.progressBar != null) {
			fragment.progressBar.setProgress(newProgress);
		}
	}
	final BaseHtmlFragment fragment;
}
