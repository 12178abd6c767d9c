/*
 * Full-screen image page. It loads the image named by the "url" extra and scales it with the image
 * matrix so the whole image fits the screen, centred vertically. fitImageToScreen runs right away
 * when loadImage reports success, and fitImage is the static entry for fitting a drawable supplied
 * later. The mode, matrices, points and spacing are package-visible state for the touch listener.
 */
package com.velbelia.cma.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.velbelia.cma.R;
import com.velbelia.cma.base.MyBaseActivity;
import com.velbelia.cma.util.ImageCallback;
import com.dangdang.zframework.log.Logger;

public class ImageActivity extends MyBaseActivity {
	ImageView imageView;
	private int imageWidth;
	private int imageHeight;
	private int screenWidth;
	private int screenHeight;
	private float widthRatio;
	private float heightRatio;
	private float minScale;
	private float offsetY;
	/**
	 * Touch modes held in mode: no gesture, one-finger drag, two-finger zoom.
	 */
	static final int MODE_NONE=0;
	static final int MODE_DRAG=1;
	static final int MODE_ZOOM=2;
	int mode=MODE_NONE;
	Matrix drawMatrix=new Matrix();
	Matrix savedMatrix=new Matrix();
	PointF startPoint=new PointF();
	PointF midPoint=new PointF();
	float startSpacing;
	private ImageCallback loadCallback=new ImageDrawableCallback(this);
	
	private void fitImageToScreen(Drawable src){
		try {
			Bitmap bitmap=((BitmapDrawable)src).getBitmap();
			drawMatrix.reset();
			midPoint.x=0;
			midPoint.y=0;
			DisplayMetrics dm=getApplicationContext().getResources().getDisplayMetrics();
			// Integer ratio of screen density to the 160 dpi baseline; e.g. 480 dpi gives 3, so a
			// 1500×900 bitmap counts as 500×300.
			int density =dm.densityDpi/DisplayMetrics.DENSITY_DEFAULT;
			imageWidth=bitmap.getWidth()/density;
			imageHeight=bitmap.getHeight()/density;
			screenWidth=dm.widthPixels;
			screenHeight=dm.heightPixels;
			widthRatio=screenWidth*1.0f/imageWidth;
			heightRatio=screenHeight*1.0f/imageHeight;
			// The smaller ratio fits the whole image; e.g. a 1080×1920 screen and a 500×300 image
			// give 2.16 and 6.4. The scale is 2.16, the scaled height 648 and offsetY (1920−648)/2
			// = 636.
			minScale=widthRatio<heightRatio?widthRatio:heightRatio;
			offsetY=(screenHeight-imageHeight*minScale)/2f;
			// Scales about the origin, since midPoint was reset to 0,0, then shifts down by
			// offsetY.
			drawMatrix.postScale(minScale, minScale, midPoint.x, midPoint.y);
			drawMatrix.postTranslate(0, offsetY);
			imageView.setImageMatrix(drawMatrix);
		} catch (Exception e) {
			Logger.d(className, e.toString());
		}catch(OutOfMemoryError err){
			Logger.d(className, err.toString());
		}
	}

	// Fits the loaded drawable to the screen
	static void fitImage(ImageActivity activity, Drawable drawable) {
		activity.fitImageToScreen(drawable);
	}

	@Override
	protected final void init() {
	}

	@Override
	protected final void onRelease() {
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_img);
		imageView=(ImageView) findViewById(R.id.iv_img);
		String url=getIntent().getStringExtra("url");
		if(loadImage(imageView,url,"",loadCallback)){
			fitImageToScreen(imageView.getDrawable());
		}
		imageView.setOnTouchListener(new ImageTouchListener(this));
	}
	
}
