/*
 * Base activity that adds image loading, one shared tip view for empty, offline and error states,
 * analytics tracking and a receiver for the logout broadcast. onCreate records className, which
 * serves as both the log tag and the ImageLoader request tag, so cancelRequests with that tag also
 * stops the activity's image loads. Images missing from the cache can be parked in pendingViews
 * and pendingBitmapViews, and the two image callbacks take the views from there when a load
 * finishes. The TipView is created lazily, moved between parents, and dropped when loading starts.
 */
package com.velbelia.cma.base;

import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velbelia.cma.R;
import com.velbelia.cma.ui.LoadStatus;
import com.velbelia.cma.ui.TipView;
import com.velbelia.cma.util.AnalyticsHelper;
import com.velbelia.cma.util.ImageCallback;
import com.velbelia.cma.util.ImageLoader;
import com.dangdang.zframework.BaseActivity;
import com.dangdang.zframework.LoadingStyle;
import com.dangdang.zframework.log.Logger;

import java.util.HashMap;

public abstract class MyBaseActivity extends BaseActivity {

	public String className;

	HashMap<String, View> pendingViews = new HashMap<String, View>();

	HashMap<String, View> pendingBitmapViews = new HashMap<String, View>();

	private TipView tipView;

	private TokenInvalidateReceiver tokenReceiver;

	private ImageCallback backgroundCallback = new BackgroundImageCallback(this);

	private ImageCallback imageCallback = new ImageViewCallback(this);

	@Override
	protected final void cancelRequests(Object tag) {
		super.cancelRequests(tag);
		// Image loads are cancelled by the same tag as network requests, in addition to the
		// cancelling done by the base class.
		ImageLoader.getInstance(this).cancel(tag);
	}

	protected final boolean loadImage(ImageView iv, String url, String key, ImageCallback callback) {
		return loadImageCached(iv, url, key, callback);
	}

	/**
	 * 图片载入方法
	 * @return 图片已在缓存中并已显示时返回true
	 */
	protected final boolean loadImageCached(ImageView iv, String url, String key, ImageCallback callback) {
		boolean loaded = false;
		if (iv == null) {
			return loaded;
		}
		try {
			// While pendingViews already holds an entry under the bare url, nothing is done and
			// false is returned.
			if (!pendingViews.containsKey(url)) {
				if(!TextUtils.isEmpty(url) && !url.equals("no_cover") && !url.equals("null")){
					Drawable drawable = ImageLoader.getInstance(this).loadImage(url, key, callback, className);
					if(drawable != null){
						iv.setImageDrawable(drawable);
						loaded = true;
					}else{
						// Only when the callback is the activity's own image callback is the view
						// parked, under url plus key, so that callback can set the image later.
						if(callback != null && callback.equals(imageCallback)){
							pendingViews.put(url + key, iv);
						}
						// The placeholder stays until the image arrives.
						iv.setImageResource(R.drawable.img_no_cover);
					}
				}else{
					iv.setImageResource(R.drawable.img_no_cover);
					iv.setTag(null);
				}
			}
			
		} catch (Exception e) {
			Logger.d(className, e.toString());
		} catch (OutOfMemoryError e) {
			Logger.d(className, e.toString());
		}
		return loaded;
	}
	
	protected void onResumeTrack(){
		AnalyticsHelper.onPageStart(this.getClass().getSimpleName());
		AnalyticsHelper.onResume(this);
	}
	protected void onPauseTrack(){
		AnalyticsHelper.onPageEnd(this.getClass().getSimpleName());
		AnalyticsHelper.onPause(this);
	}
	// get failed view
	private TipView showTipView(LoadStatus state, ViewGroup parentView, String msg) {

		// The tip is detached from wherever it shows before being re-added below.
		if (tipView.getParent() != null) {
			((ViewGroup) tipView.getParent()).removeView(tipView);
		}

		// tipView must be non-null here; both showTip methods create it before calling.
		tipView.showState(state, msg);
		// The centring rule takes effect only when parentView is a RelativeLayout.
		RelativeLayout.LayoutParams failLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		failLp.addRule(RelativeLayout.CENTER_IN_PARENT);
		parentView.addView(tipView, failLp);

		return tipView;
	}
	
	public final TipView showTip(ViewGroup parent, int state) {

		TipView tip = null;
		// A null parent shows nothing and returns null.
		if(parent != null){
			if (tipView == null) {
				tipView = new TipView(this);
			}
			LoadStatus tipState = LoadStatus.EMPTY;

			// Maps the code: 0 becomes EMPTY, -100 becomes NO_NET, and any other value, for
			// example 404, becomes ERROR.
			switch (state) {
			case 0:
				tipState = LoadStatus.EMPTY;
				break;
			case -100:
				tipState = LoadStatus.NO_NET;
				break;

			default:
				tipState = LoadStatus.ERROR;
				break;
			}
			tip = showTipView(tipState, parent, null);
		}
		return tip;
	}
	
	public final TipView showTip(ViewGroup parent, String msg) {

		TipView tip = null;
		if(parent != null){
			if (tipView == null) {
				tipView = new TipView(this);
			}
			tip = showTipView(LoadStatus.ERROR, parent, msg);
		}
		return tip;
	}

	@Override
	public final void showLoading(ViewGroup parent, int margin) {
		// The tip is removed from the given parent and dropped, so the next showTip builds a fresh
		// TipView.
		if (tipView != null) {
			parent.removeView(tipView);
			tipView = null;
		}
		super.showLoading(parent, margin);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		// className is set first, so it is available as a tag from the start of creation.
		className = getClass().getName();
		setLoadingStyle(LoadingStyle.ProgressBar);
		super.onCreate(bundle);
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		// register broadcast receiver
		tokenReceiver = new TokenInvalidateReceiver(this);
		// The receiver stays registered until onDestroy, so every live activity of this family
		// reacts to a token-invalidation broadcast.
		IntentFilter filter = new IntentFilter();
		filter.addAction("cma_token_invalidate");
		registerReceiver(tokenReceiver, filter);
	}

	@Override
	public void finish() {
		super.finish();
		// Closing plays the translate animations instead of the fade used when opening.
		overridePendingTransition(R.anim.translate_in_left, R.anim.translate_out_right);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Nulling the field after unregistering keeps a repeated onDestroy from unregistering
		// twice; failures are only logged.
		if (tokenReceiver != null) {
			try {
				unregisterReceiver(tokenReceiver);
				tokenReceiver = null;
			} catch (Exception e) {
				Logger.d(className, e.toString());
			}
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		onPauseTrack();
	}
	@Override
	protected void onResume() {
		super.onResume();
		onResumeTrack();
	}
	
}
