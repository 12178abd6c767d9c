// Stand-in for the zframework loading views: a full-size overlay that BaseActivity adds over a
// ViewGroup while something loads. It swallows touches so the content under it is not reachable.
package com.dangdang.zframework.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public abstract class LoadingView {

	protected final Context context;
	private final FrameLayout root;
	private int type = -1;

	protected LoadingView(Context context) {
		this.context = context;
		root = new FrameLayout(context);
		root.setBackgroundColor(Color.argb(0x33, 0, 0, 0));
		root.setClickable(true);
	}

	/** Puts the view that shows the loading state in the middle of the overlay. */
	protected final void setContent(View content) {
		root.removeAllViews();
		root.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public int getType() {
		return type;
	}

	/** The caller's type value (callers pass -1); only stored. */
	public void setType(int type) {
		this.type = type;
	}

	public View getView() {
		return root;
	}

	/** Called before the overlay is removed. */
	public void dismiss() {
	}
}
