/*
 * Base fragment for web pages that need a logged-in user. createView checks for a saved user,
 * builds a layout with a progress bar and a web view, and loads the subclass's base URL with the
 * device type, an optional category and the token added. The root view and its web view are built
 * once and reused whenever the fragment's view is created again. Pages are fetched through an
 * HttpRequest while the loading indicator covers contentLayout, and onReleaseResources detaches
 * and destroys the web view.
 */
package com.velbelia.cma.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.velbelia.cma.R;
import com.velbelia.cma.data.UserInfo;
import com.velbelia.cma.util.AppSettings;
import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.network.ResponseType;
import com.dangdang.zframework.network.request.HttpRequest;

public abstract class MyBaseHtmlFragment extends BaseHtmlFragment {

	private String baseUrl;

	RelativeLayout contentLayout;

	protected String categoryId;

	protected String token;
	
	protected final WebViewClient webViewClient = new FragmentWebViewClient(this);
	
	ViewGroup rootView;

	protected View.OnTouchListener touchListener = new ScrollTouchListener(this);

	// Adds the web view below the progress bar if it is not attached yet
	static void addWebViewToLayout(MyBaseHtmlFragment fragment) {
		// Only a detached web view is added, so repeated calls never add it twice, which a
		// ViewGroup would reject.
		if (fragment.webView != null && fragment.webView.getParent() == null) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.BELOW, R.id.progressBar);
			fragment.contentLayout.addView(fragment.webView, params);
		}
	}
	
	protected static boolean overridesUrlLoading() {
		return false;
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (!checkLogin()) {
			// Without a saved user the host activity is closed and no view is returned.
			getActivity().finish();
			return null;
		}
		if (rootView == null) {
			baseUrl = getBaseUrl();
			rootView = (ViewGroup) inflater.inflate(R.layout.fragment_htmlview, null);
			contentLayout = (RelativeLayout) rootView.findViewById(R.id.html_layout);
			progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
			progressBar.setVisibility(View.GONE);
			// The web view and its client must exist before setupWebView, which configures webView
			// directly. setupViews then lets subclasses adjust the views before the first load.
			webView = new WebView(getActivity());
			webView.setWebViewClient(webViewClient);
			
			setupWebView();
			setupViews();
			webView.setOnTouchListener(touchListener);
			loadUrl();
		} else {
			// A reused root may still hang on the previous container, so it is detached before
			// being returned.
			if (rootView.getParent() != null) {
				ViewGroup parent = (ViewGroup) rootView.getParent();
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	/**
	 * implemented at subclass
	 * 
	 * @Description get base url
	 * @return String
	 */
	protected abstract String getBaseUrl();

	protected boolean checkLogin() {
		AppSettings appSettings = new AppSettings(getActivity());
		UserInfo user = appSettings.getUserInfo();
		if (user != null) {
			token = user.token;
		} else {
			return false;
		}
		return true;
	}

	protected void loadUrl() {
		// baseUrl is set only in createView, so this must run after it.
		StringBuffer hrefBuffer = new StringBuffer();
		hrefBuffer.append(baseUrl);
		if (!baseUrl.contains("?")) {
			hrefBuffer.append("?deviceType=Android");
		} else if (baseUrl.endsWith("?")) {
			hrefBuffer.append("deviceType=Android");
		} else if (!baseUrl.contains("deviceType=Android")) {
			hrefBuffer.append("&deviceType=Android");
		}
		
		if (categoryId != null) {
			hrefBuffer.append("&categoryId=");
			hrefBuffer.append(categoryId);
		}

		// The token is always appended; a null token becomes the text null through
		// StringBuffer.append.
		hrefBuffer.append("&token=");
		hrefBuffer.append(token);
		loadHtml(hrefBuffer.toString());
	}

	protected final void loadHtml(final String url) {
		// The loading indicator goes over contentLayout before the request is sent, and the result
		// goes to LoadResultCallback along with the requested URL.
		showLoading(contentLayout, -1);
		HttpRequest request = new HttpRequest(new LoadResultCallback(this, url));
		request.setUrl(url);
		request.setResponseType(ResponseType.BYTE);
		request.prepare();
		sendRequest(request);
	}

	protected void setupViews() {
	}

	@Override
	public final void onAnimationFinished() {
	}

	@Override
	public final void onReleaseResources() {
		// The web view is detached before it is destroyed, and errors are only logged, so the
		// release carries on.
		try {
			if (webView != null) {
				if (webView.getParent() != null) {
					ViewGroup parent = (ViewGroup) webView.getParent();
					parent.removeView(webView);
				}
				webView.removeAllViews();
				webView.destroy();
			}
		} catch (Exception e) {
			Logger.d(pageName, e.toString());
		}
	}

	public final void setCategoryId(String categoryId, boolean reload) {
		this.categoryId = categoryId;
		// With reload set, the URL is rebuilt with the new category and fetched again.
		if (reload) {
			loadUrl();
		}
	}
	
}
