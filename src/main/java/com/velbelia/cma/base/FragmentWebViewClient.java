/*
 * Drives a fragment's progress bar and loading overlay from web view page events. It also inserts
 * the web view into the fragment's content layout the first time a page other than about:blank
 * finishes. The load callback blanks the view with about:blank on failure, so that blank load
 * never attaches the view.
 */
package com.velbelia.cma.base;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.velbelia.cma.R;

final class FragmentWebViewClient extends WebViewClient {
	final MyBaseHtmlFragment fragment;

	FragmentWebViewClient(MyBaseHtmlFragment myBaseHtmlFragment) {
		fragment = myBaseHtmlFragment;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		fragment.progressBar.setVisibility(View.GONE);
		// The overlay is hidden only while the fragment still has an activity that is not
		// finishing, because getActivity() can be null here.
		if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
			fragment.hideLoading(fragment.rootView);
		}
		if (!"about:blank".equalsIgnoreCase(url)) {
			try {
				// attach the web view below the top bar once a real page has loaded
				if (fragment.webView != null && fragment.webView.getParent() == null) {
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
					params.addRule(RelativeLayout.BELOW, R.id.index_topbars);
					fragment.contentLayout.addView(fragment.webView, params);
				}
			} catch (Exception e) {
				// A failure while attaching is only printed, and the callback carries on.
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// Every page start resets the bar to 0 and shows it again.
		fragment.progressBar.setVisibility(View.VISIBLE);
		fragment.progressBar.setProgress(0);
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		// Unlike onPageFinished, this hides the root view's overlay without first checking the
		// activity.
		fragment.progressBar.setVisibility(View.GONE);
		fragment.hideLoading(fragment.rootView);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// The fragment's static setting decides the result, and returning true stops this web view
		// from loading the URL itself.
		return MyBaseHtmlFragment.overridesUrlLoading();
	}
}
