/*
 * Runs TeachBookFragment.openBuyBook on the handler's thread when message 0 arrives, holding the
 * fragment through a weak reference so pending messages don't pin it. Any exception is logged
 * under the fragment's pageName instead of propagating.
 */
package com.velbelia.cma.fragment;

import android.os.Handler;
import android.os.Message;

import com.dangdang.zframework.log.Logger;

import java.lang.ref.WeakReference;

final class TeachBookHandler extends Handler {

    private final WeakReference<TeachBookFragment> fragmentRef;

    TeachBookHandler(
            TeachBookFragment fragment) {
        super();
        this.fragmentRef = new WeakReference<TeachBookFragment>(fragment);
    }

    @Override
    public final void handleMessage(Message msg) {
        final TeachBookFragment fragment = fragmentRef.get();
        // Skip the message when the fragment has already been collected.
        if (null != fragment) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    case 0:
                        fragment.openBuyBook();
                        break;
                }
            } catch (Exception e) {
                Logger.d(fragment.pageName, e.toString());
            }
        }
    }
}
