/*
 * Opens WebContainerActivity for a notice's linkUrl, passing the RESOURCE feature's ordinal as aim
 * and a fixed title. NoticeAdapter attaches it only when linkUrl is non-empty.
 */
package com.velbelia.cma.adapter;

import android.content.Intent;
import android.view.View;

import com.velbelia.cma.activity.FeatureType;
import com.velbelia.cma.activity.WebContainerActivity;
import com.velbelia.cma.data.Notice;

final class NoticeLinkClickListener implements View.OnClickListener {

    final NoticeAdapter owner;
    
    private final Notice notice;

    NoticeLinkClickListener(NoticeAdapter adapter, Notice n) {
        owner = adapter;
        notice = n;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(owner.context, WebContainerActivity.class);
        // The ordinal ties this extra to FeatureType's declaration order, so reordering that enum
        // changes the value sent.
        intent.putExtra("aim", FeatureType.RESOURCE.ordinal());
        intent.putExtra("title", "配套资源");
        intent.putExtra("url", notice.linkUrl);
        owner.context.startActivity(intent);
    }

}
