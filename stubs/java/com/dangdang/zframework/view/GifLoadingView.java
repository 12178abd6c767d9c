// Stand-in for the zframework loading views: the GIF style, here the given drawable shown in an
// ImageView (animated when the drawable is Animatable).
package com.dangdang.zframework.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class GifLoadingView extends LoadingView {

	private final ImageView image;

	public GifLoadingView(Context context) {
		super(context);
		image = new ImageView(context);
		setContent(image);
	}

	public void setGifResource(int resId) {
		image.setImageResource(resId);
		resume();
	}

	public void pause() {
		Drawable drawable = image.getDrawable();
		if (drawable instanceof Animatable) {
			((Animatable) drawable).stop();
		}
	}

	public void resume() {
		Drawable drawable = image.getDrawable();
		if (drawable instanceof Animatable) {
			((Animatable) drawable).start();
		}
	}

	@Override
	public void dismiss() {
		pause();
	}
}
