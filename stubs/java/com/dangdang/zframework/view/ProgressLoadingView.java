// Stand-in for the zframework loading views: an overlay with a spinning ProgressBar.
package com.dangdang.zframework.view;

import android.content.Context;
import android.widget.ProgressBar;

public class ProgressLoadingView extends LoadingView {

	public ProgressLoadingView(Context context) {
		super(context);
		setContent(new ProgressBar(context));
	}
}
