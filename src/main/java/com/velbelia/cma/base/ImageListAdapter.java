/*
 * Base list adapter that loads row images through the shared ImageLoader and guards the building
 * of each row. init must run first: it stores the context, list view, inflater and request tag,
 * and derives cell sizes from the screen width. Subclasses build rows in createView. getView wraps
 * that call, so a failing row is replaced by an empty view instead of ending the list.
 */
package com.velbelia.cma.base;

import android.content.Context;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velbelia.cma.util.ImageCallback;
import com.velbelia.cma.util.ImageLoader;
import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.util.DisplayUtil;

import java.util.HashSet;

public abstract class ImageListAdapter extends BaseAdapter {

	// Service Providers
	public Context context;
	protected AbsListView listView;
	protected LayoutInflater inflater;
	private Object requestTag;

	// Design constraints
	private int cellWidth;
	private int cellHeight;
	private int imagePadding;
	private int imageOffset;

	// Data
	private HashSet<String> loadingKeys = new HashSet<String>();

	// Callbacks
	//避免反复创建
	private ImageCallback imageCallback = new ImageTagSetter(this);
	private ImageCallback backgroundCallback = new BackgroundTagSetter(this);

	// /////////////////////////////////////////////////////////////////
	// Initialization
	// /////////////////////////////////////////////////////////////////

	protected final void init(Context context, AbsListView listView, Object requestTag) {

		this.context = context;
		this.listView = listView;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.requestTag = requestTag;

		Resources resources = context.getResources();
		int screenWidth = resources.getDisplayMetrics().widthPixels;

		// width is 1/3 minus padding between cells
		int padding = 15;
		// Example, assuming 15 dp is 45 px: a 1080 px screen gives (1080 - 90) / 3 = 330 px per
		// cell. That makes squareWidth 240 and squareHeight (int)(240 * 1.33) = 319, and
		// cellHeight is 319 plus the 70 dp margin.
		cellWidth = (screenWidth - DisplayUtil.dipToPx(context, padding * 2)) / 3;

		// height of image
		int squareWidth = cellWidth - DisplayUtil.dipToPx(context, 30);
		int squareHeight = (int) (squareWidth * 1.33);
		cellHeight = squareHeight + DisplayUtil.dipToPx(context, 70);

		// paddings and offsets
		imagePadding = (squareWidth - DisplayUtil.dipToPx(context, 15)) / 2;
		imageOffset = (squareHeight - DisplayUtil.dipToPx(context, 20)) / 2;
	}

	/**
	 * Loads an image into the view, falling back to the default resource
	 */
	public final void loadImage(ImageView iv, String src, int defaultResId, String tag) {

		if (iv == null) {
			return;
		}

		try {
			// An empty source, or the literal text no_cover or null, skips loading. The default
			// image is shown, or no image for id 0, and the tag is cleared.
			if (TextUtils.isEmpty(src) || src.equals("no_cover") || src.equals("null")) {
				if(defaultResId == 0) {
					iv.setImageDrawable(null);
				}else{
					iv.setImageResource(defaultResId);
				}
				
				iv.setTag(null);
				return;
			}
			String key = src + tag;
			// The view's tag is set to source plus tag before the load starts.
			iv.setTag(key);
			Drawable drawable = ImageLoader.getInstance(context).loadImage(src, tag, imageCallback, requestTag);

			if (drawable != null) {
				iv.setImageDrawable(drawable);
			} else {
				// Until the loader delivers, only a positive default id is shown; otherwise the
				// view is emptied, so a recycled row does not keep its old image.
				if (defaultResId > 0) {
					iv.setImageResource(defaultResId);
				} else {
					iv.setImageDrawable(null);
				}
			}

		} catch (Exception e) {
			Logger.d(e.toString());
		} catch (OutOfMemoryError e) {
			Logger.d(e.toString());
		}
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// BaseAdapter hands the observer to its DataSetObservable, which throws on null, so a null
		// observer is ignored here.
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}

	// /////////////////////////////////////////////////////////////////
	// BaseAdapter
	// /////////////////////////////////////////////////////////////////

	@Override
	public View getView(int pos, View convertView, ViewGroup group) {
		try{
			return createView(pos, convertView);
		}catch(IndexOutOfBoundsException e){
			// An index error means the data changed under the list; the notification makes the
			// list read the count and rows again.
			notifyDataSetChanged();
		}catch (Exception e) {
			Logger.d(getClass().getName(), e.toString());
		}
		// After any caught failure the row becomes an empty View, so the list can still lay out.
		return new View(context);
	}

	// ///////////////////////////////////////////////////////////////
	// Methods left for inheritance
	// ///////////////////////////////////////////////////////////////

	protected abstract View createView(int pos, View convertView);
}
