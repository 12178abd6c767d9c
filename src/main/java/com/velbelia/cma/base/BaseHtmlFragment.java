/*
 * Base for fragments that show a web view. setupWebView hides the scroll bars, turns on
 * JavaScript, sends page progress to progressBar and swallows long presses. Subclasses must assign
 * webView before calling it.
 */
package com.velbelia.cma.base;

import android.annotation.SuppressLint;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.dangdang.zframework.log.Logger;

public abstract class BaseHtmlFragment extends MyBaseFragment {

	protected ProgressBar progressBar;

	protected WebView webView;

	protected final WebChromeClient chromeClient = new ProgressChromeClient(this);

	@SuppressLint("SetJavaScriptEnabled")
	protected final void setupWebView() {

		webView.setHorizontalScrollBarEnabled(false);
		webView.setHorizontalScrollbarOverlay(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.setVerticalScrollbarOverlay(false);
		webView.setScrollbarFadingEnabled(false);

		// A failure in the settings is logged under pageName, and the rest of the setup still
		// runs.
		try {
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		} catch (Exception e) {
			Logger.d(pageName, e.toString());
		}

		webView.setWebChromeClient(chromeClient);
		webView.setOnLongClickListener(new ConsumeLongClickListener(this));

	}

}
