/*
 * Opens WebContainerActivity for a tapped book on the handler's thread, passing BOOK_DETAIL's
 * ordinal as aim plus the url and title from the message bundle. The fragment is held weakly, so a
 * message arriving after it is collected does nothing, and failures are logged under its pageName.
 */
package com.velbelia.cma.fragment.h5;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.velbelia.cma.activity.FeatureType;
import com.velbelia.cma.activity.WebContainerActivity;
import com.dangdang.zframework.log.Logger;

import java.lang.ref.WeakReference;

final class BookListHandler extends Handler {

    private final WeakReference<BookListFragment> fragmentRef;

    BookListHandler(
            BookListFragment fragment) {
        super();
        this.fragmentRef = new WeakReference<BookListFragment>(fragment);
    }

    @Override
    public final void handleMessage(Message msg) {
        final BookListFragment fragment = fragmentRef.get();
        if (null != fragment) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    case 0:
                        Bundle b = msg.getData();
                        Intent i = new Intent(fragment.getActivity(), WebContainerActivity.class);
                        // Sent as a FeatureType ordinal, so the enum's order is part of this
                        // contract; reordering it changes the value passed as aim.
                        i.putExtra("aim", FeatureType.BOOK_DETAIL.ordinal());
                        i.putExtra("url", b.getString("url"));
                        i.putExtra("title", b.getString("title"));
                        fragment.startActivity(i);
                        break;
                }
            } catch (Exception e) {
                Logger.d(fragment.pageName, e.toString());
            }
        }
    }
}
