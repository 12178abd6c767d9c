package com.velbelia.cma.fragment;

import android.os.Handler;
import android.os.Message;

import com.dangdang.zframework.a.a_2;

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
        if (null != fragment) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    case 0:
                        int action = msg.arg1;
                        fragment.loadType();
                        break;
                }
            } catch (Exception e) {
                a_2.d(fragment.pageName, e.toString());
            }
        }
    }
}
