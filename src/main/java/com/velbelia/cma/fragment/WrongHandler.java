/*
 * Hands wrong-question counts to a WrongFragment on the handler's thread, keeping only a weak
 * reference so queued messages can't keep the fragment alive.
 */
package com.velbelia.cma.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dangdang.zframework.log.Logger;

import java.lang.ref.WeakReference;

final class WrongHandler extends Handler {

    private final WeakReference<WrongFragment> fragmentRef;

    WrongHandler(
            WrongFragment fragment) {
        super();
        this.fragmentRef = new WeakReference<WrongFragment>(fragment);
    }

    @Override
    public final void handleMessage(Message msg) {
        final WrongFragment fragment = fragmentRef.get();
        if (null != fragment) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    // Expects the counts in the message bundle under t1, t2 and t3; Bundle.getInt
                    // yields 0 for a missing key, so a partial bundle updates the absent counts
                    // with zeros.
                    case 14:
                        Bundle b = msg.getData();
                        fragment.updateCounts(b.getInt("t1"), b.getInt("t2"),
                                b.getInt("t3"));
                        break;
                }
            } catch (Exception e) {
                Logger.d(fragment.pageName, e.toString());
            }
        }
    }
}
