package com.velbelia.cma.base;

import com.dangdang.zframework.network.a.n;
import com.dangdang.zframework.network.a.o;

final class LoadResultCallback implements n {
	final MyBaseHtmlFragment fragment;
	private final String url;

	LoadResultCallback(MyBaseHtmlFragment fragment, String url) {
		this.fragment = fragment;
		this.url = url;
	}

	@Override
	public final void a(o networkError) {
		fragment.hideLoading(((MyBaseHtmlFragment) fragment).contentLayout);
		fragment.webView.loadUrl("about:blank");
		fragment.showTip(((MyBaseHtmlFragment) fragment).contentLayout, networkError.a).getRetryView()
				.setOnClickListener(new RetryClickListener(this, url));
	}

	@Override
	public final void a(Object response, o networkError) {
		fragment.hideLoading(((MyBaseHtmlFragment) fragment).contentLayout);
		fragment.webView.loadUrl(url);
		MyBaseHtmlFragment.onLoadSucceeded(fragment);
	}
}
