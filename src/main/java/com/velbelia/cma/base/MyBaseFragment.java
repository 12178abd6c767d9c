/*
 * Base fragment that passes tips and image loading to its host when the host is a MyBaseActivity,
 * and records page start and end for analytics. It keeps the last tip it showed, so removeTip and
 * showLoading can take that tip off the given parent. pageName, set in onCreate, serves as the log
 * tag for the html fragments.
 */
package com.velbelia.cma.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velbelia.cma.ui.TipView;
import com.velbelia.cma.ui.UserMenuPopup;
import com.velbelia.cma.util.AnalyticsHelper;
import com.velbelia.cma.util.ImageCallback;
import com.dangdang.zframework.BaseFragment;

public abstract class MyBaseFragment extends BaseFragment {

	public String pageName;
	private UserMenuPopup userMenu;
	private TipView tipView;

	protected final TipView showTip(ViewGroup parent, int state) {
		FragmentActivity activity = getActivity();
		// With any other host, or no host, no tip is shown and null is returned.
		if(activity instanceof MyBaseActivity){
			TipView temp = ((MyBaseActivity) activity).showTip(parent, state);
			tipView = temp;
			return temp;
		}
		return null;
	}
	
	public final TipView showTip(ViewGroup parent, String msg) {
		FragmentActivity activity = getActivity();
		if(activity instanceof MyBaseActivity){
			TipView temp = ((MyBaseActivity) activity).showTip(parent, msg);
			tipView = temp;
			return temp;
		}
		return null;
	}
	
	protected final void showOverlay(View arrow, ViewGroup parent) {
		if (userMenu == null) {
			// The popup is created once and then toggled; the cast assumes the host is a
			// MyBaseActivity.
			userMenu = new UserMenuPopup((MyBaseActivity)getActivity(), parent);
		}
		userMenu.togglePopup(arrow);
	}
	
	protected final void removeTip(ViewGroup parent) {
		if (tipView != null) {
			parent.removeView(tipView);
			tipView = null;
		}
	}
	
	protected final boolean loadImage(ImageView iv, String url, String key, ImageCallback callback) {
		if (getActivity() instanceof MyBaseActivity) {
			// Returns true only when the image came from the cache and is already shown.
			return ((MyBaseActivity) getActivity()).loadImageCached(iv, url, key, callback);
		}
		return false;
	}

	@Override
	public final void showLoading(ViewGroup parent, int margin) {
		if (tipView != null) {
			parent.removeView(tipView);
			tipView = null;
		}
		super.showLoading(parent, margin);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.pageName = this.getClass().getName();
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsHelper.onPageEnd(this.getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		AnalyticsHelper.onPageStart(this.getClass().getSimpleName());
	}

}
