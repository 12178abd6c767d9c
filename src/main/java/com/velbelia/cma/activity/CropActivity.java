/*
 * Shows a picture in a crop view and writes the cropped part to the file for the photo type it was
 * given. init decodes the picture from the "path" extra, sized to about 70% of the screen's
 * shorter side. The crop button then compresses the crop into the question directory, using the
 * same type-to-file rule as CameraActivity, and returns RESULT_OK. Cancelling returns no result.
 */
package com.velbelia.cma.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.View;

import com.velbelia.cma.R;
import com.velbelia.cma.base.MyBaseActivity;
import com.velbelia.cma.util.AppSettings;
import com.velbelia.cma.util.ImageCompressor;
import com.edmodo.cropper.CropImageView;

import java.io.File;

public class CropActivity extends MyBaseActivity implements View.OnClickListener {
	private CropImageView cropView;
    private int photoType;

	@Override
	protected final void init() {
        setContentView(R.layout.activity_crop);

		Intent intent = getIntent();
        String path = intent.getStringExtra("path");
        photoType = intent.getIntExtra("type", 0);
        
        cropView = (CropImageView) findViewById(R.id.img_view);
        
        Bitmap bitmap = null;
        File picFile = new File(path);
        if (picFile.exists() && picFile.isFile()) {
	        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
	        int width = displayMetrics.widthPixels;
	        int height = displayMetrics.heightPixels;
	        // On a 1080x1920 screen the limit is 756 px, which is 70% of the shorter side.
	        int sizeLimit = (int) ((width > height ? height : width) * 0.7);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// First pass reads only the size, so the sample size is chosen before any pixels are
			// held in memory.
			BitmapFactory.decodeFile(path, options);
	        int scale = 1;
	        // Images that are not downsampled get scaled up to the size limit.
	        boolean resize = true;
	        if (options.outHeight > sizeLimit) {
	        	// Integer division plus one keeps the decoded height at or below the limit: a 3000
	        	// px high image gives 3000 / 756 + 1 = 4. The decoder rounds that down to a power
	        	// of two.
	        	scale = (options.outHeight / sizeLimit) + 1;
	        	resize = false;
	        }
	        

			options.inSampleSize = scale;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inJustDecodeBounds = false;

			bitmap = BitmapFactory.decodeFile(path, options);
	        // A short image is scaled up to the limit: 500 px high gives a factor of 1.512.
	        // Downsampled images are left as decoded.
	        if (resize && bitmap.getHeight() < sizeLimit) {
	        	float s = (float) sizeLimit / bitmap.getHeight();
				Matrix matrix = new Matrix();
				matrix.postScale(s, s);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	        }
        }
		
		// A missing or unreadable file leaves bitmap null, and that null is passed to the view.
		cropView.setImageBitmap(bitmap);
		
        findViewById(R.id.crop_button_cancel).setOnClickListener(this);
        findViewById(R.id.crop_button_crop).setOnClickListener(this);
        findViewById(R.id.img_rotate_left).setOnClickListener(this);
	}
    
    @Override
    protected final void onRelease() {
        
    }
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.crop_button_cancel:
			finish();
			break;
		case R.id.crop_button_crop:
			Bitmap cropBitmap = cropView.getCroppedImage();
			String dirPath = AppSettings.getQuestionDir(this);
	        File outputFile = null;
	        // Types map to files as in CameraActivity: 0 to 4 each have their own name, and
	        // anything else writes the judge picture file.
	        if (photoType == 1) {
				outputFile = new File(dirPath, AppSettings.getAnswerPicName());
			} else if (photoType == 0) {
				outputFile = new File(dirPath, AppSettings.getQuestionPicName());
			} else if (photoType == 2) {
	            outputFile = new File(dirPath, AppSettings.getQuestionPic2Name());
	        } else if (photoType == 3) {
	            outputFile = new File(dirPath, AppSettings.getAnswerPic2Name());
	        } else if (photoType == 4) {
	            outputFile = new File(dirPath, AppSettings.getTitlePicName());
	        } else {
	            outputFile = new File(dirPath, AppSettings.getJudgePicName());
	        }
			ImageCompressor.compressToFile(cropBitmap, outputFile);
			// The caller is told about success only after the cropped picture has been written.
			setResult(RESULT_OK);
			finish();
			break;
        case R.id.img_rotate_left:
            // Each press turns the image by 90 degrees, and the crop is taken from the rotated
            // image.
            cropView.rotateImage(90);
            break;
		default:
			break;
		}
	}

}
