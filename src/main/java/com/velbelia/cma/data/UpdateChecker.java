/*
 * Starts an app-update check from an activity. checkUpdate shows a loading overlay in the
 * container and sends an update-info request whose reply goes to an UpdateCheckerHandler. That
 * handler reads this object's fields directly.
 */
package com.velbelia.cma.data;

import android.os.Handler;
import android.view.ViewGroup;

import com.velbelia.cma.base.MyBaseActivity;
import com.velbelia.cma.request.GetAppUpdateInfoRequest;

public final class UpdateChecker {
	UpdateEntry entry;
	MyBaseActivity activity;
	UpgradeInfo info;
	ViewGroup container;
	private Handler handler;

	public UpdateChecker(MyBaseActivity activity, ViewGroup layout, UpdateEntry entry) {
		// Activity and entry must be non-null because the handler dereferences both. The layout is
		// passed on unchanged.
		if (activity == null)
			throw new NullPointerException("[ Activity act, parameter act not null  ]");
		if (entry == null) {
			throw new NullPointerException("[ Entry e, parameter e not null  ]");
		}
		container = layout;
		this.activity = activity;
		this.entry = entry;
		handler = new UpdateCheckerHandler(this);
	}

	public final void checkUpdate() {
		// The visible overlay acts as an in-flight flag, so a repeat call sends no second request.
		if (!activity.isLoadingShowing(container)) {
			activity.showLoading(container, -1);
			GetAppUpdateInfoRequest request = new GetAppUpdateInfoRequest(activity, handler, "1");
			activity.sendRequest(request);
		}
	}

}
