/*
 * Delivers index changes for a QuestionItemFragment on the thread that built this handler, holding
 * the fragment weakly so queued messages never keep it alive. Message 0 forwards arg1 to the
 * fragment's listener when one is set; other codes are ignored, and any exception is logged under
 * the fragment's pageName.
 */
package com.velbelia.cma.fragment;

import android.os.Handler;
import android.os.Message;

import com.dangdang.zframework.log.Logger;

import java.lang.ref.WeakReference;

final class QuestionHandler extends Handler {

    private final WeakReference<QuestionItemFragment> fragmentRef;

    QuestionHandler(
            QuestionItemFragment  fragment) {
        super();
        this.fragmentRef = new WeakReference<QuestionItemFragment>(fragment);
    }

    @Override
    public final void handleMessage(Message msg) {
        final QuestionItemFragment  fragment = fragmentRef.get();
        // A collected fragment means the message is dropped silently.
        if (null != fragment) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    case 0:
                        if (fragment.listener != null) {
                            fragment.listener.onIndexChanged(msg.arg1);
                        }
                        break;
                }
            } catch (Exception e) {
                Logger.d(fragment.pageName, e.toString());
            }
        }
    }
}
