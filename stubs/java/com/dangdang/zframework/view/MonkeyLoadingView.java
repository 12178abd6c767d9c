// Stand-in for the zframework loading views: the "DDMonkey" style, here a spinner over a
// "加载中..." label.
package com.dangdang.zframework.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MonkeyLoadingView extends LoadingView {

	public MonkeyLoadingView(Context context) {
		super(context);
		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setGravity(Gravity.CENTER_HORIZONTAL);
		box.addView(new ProgressBar(context));
		TextView label = new TextView(context);
		label.setText("加载中...");
		box.addView(label);
		setContent(box);
	}
}
