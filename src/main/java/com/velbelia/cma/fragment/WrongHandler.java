package com.velbelia.cma.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dangdang.zframework.a.a_2;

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
                    case 14:
                        Bundle b = msg.getData();
                        fragment.setText(b.getInt("t1"), b.getInt("t2"),
                                b.getInt("t3"));
                        break;
                }
            } catch (Exception e) {
                a_2.d(fragment.pageName, e.toString());
            }
        }
    }
}
