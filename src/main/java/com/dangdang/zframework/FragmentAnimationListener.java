/*
 * Animation listener that forwards only the end of an animation to its fragment's
 * onAnimationFinished; start and repeat are ignored.
 */
package com.dangdang.zframework;

import android.view.animation.Animation;

final class FragmentAnimationListener implements Animation.AnimationListener {
	
	final BaseFragment fragment;

	FragmentAnimationListener(BaseFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation)
	{
		fragment.onAnimationFinished();
	}

	@Override
	public final void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public final void onAnimationStart(Animation animation)
	{
	}
	
}
