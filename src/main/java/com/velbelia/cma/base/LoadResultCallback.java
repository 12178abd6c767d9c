/*
 * Handles the reply to the request made before showing an HTML page. On success it loads the URL
 * into the fragment's web view and attaches the view. On failure it blanks the view and shows an
 * error tip whose button retries the same URL.
 */
package com.velbelia.cma.base;

import com.dangdang.zframework.network.request.RequestListener;
import com.dangdang.zframework.network.request.Response;

final class LoadResultCallback implements RequestListener {
	final MyBaseHtmlFragment fragment;
	private final String url;

	LoadResultCallback(MyBaseHtmlFragment fragment, String url) {
		this.fragment = fragment;
		this.url = url;
	}

	@Override
	public final void onFailure(Response networkError) {
		fragment.hideLoading(fragment.contentLayout);
		// Loading about:blank clears any previous page, and the web view client never attaches the
		// view for that URL.
		fragment.webView.loadUrl("about:blank");
		// The network error code chooses the tip's content, and its action button gets a retry
		// listener bound to this URL.
		fragment.showTip(fragment.contentLayout, networkError.code).getActionButton()
				.setOnClickListener(new RetryClickListener(this, url));
	}

	@Override
	public final void onSuccess(Object result, Response response) {
		fragment.hideLoading(fragment.contentLayout);
		fragment.webView.loadUrl(url);
		MyBaseHtmlFragment.addWebViewToLayout(fragment);
	}
}
