/*
 * Refreshes a WrongFragment's counts when the login broadcast arrives and, on the logout
 * broadcast, zeroes all three counts and hides the badge. Other actions are ignored; unlike the
 * handlers, this receiver holds the fragment strongly.
 */
package com.velbelia.cma.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

final class WrongLoginReceiver extends BroadcastReceiver {

    final WrongFragment fragment;

    WrongLoginReceiver(
            WrongFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("cma_login_success".equals(action)) {
            fragment.loadCounts();
        } else if ("cma_logout_success".equals(action)) {
            fragment.clearTypeOneCount();
            fragment.clearTypeTwoCount();
            fragment.clearTypeThreeCount();
            fragment.badgeView.setVisibility(View.GONE);
        }
    }
}
