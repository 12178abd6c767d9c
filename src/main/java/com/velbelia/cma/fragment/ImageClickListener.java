/*
 * Opens ImageActivity when a bound view is tapped, passing the URL fixed at construction under the
 * extra key url.
 */
package com.velbelia.cma.fragment;

import android.content.Intent;
import android.view.View;

import com.velbelia.cma.activity.ImageActivity;

final class ImageClickListener implements View.OnClickListener {

    private final String url;
    final QuestionItemFragment fragment;

    ImageClickListener(
            QuestionItemFragment fragment,
            String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public final void onClick(View v) {
        // Uses the fragment's activity as the context, so the fragment must still be attached when
        // the tap arrives, since getActivity returns null after detach.
        Intent mIntent = new Intent(fragment.getActivity(), ImageActivity.class);
        mIntent.putExtra("url", url);
        fragment.startActivity(mIntent);
    }
}
