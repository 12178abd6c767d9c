/*
 * Takes a photo with the device camera, or picks one from the gallery, and passes it to
 * CropActivity. The crop step writes the final file, and a successful crop is passed back to the
 * caller as RESULT_OK. The intent extra "type" picks the output file name, and the same number
 * goes on to the crop step, which picks the same file. The camera, preview surface and picture
 * result are handled through the callback objects, each of which gets this activity.
 * openCropActivity and takePicture are the entry points they can use.
 */
package com.velbelia.cma.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Camera;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.velbelia.cma.R;
import com.velbelia.cma.base.MyBaseActivity;
import com.velbelia.cma.util.AppSettings;
import com.dangdang.zframework.log.Logger;

import java.io.File;

public class CameraActivity extends MyBaseActivity implements View.OnClickListener {
    /**
     * Never assigned in this class, so every click and key handler checks it for null before use.
     */
    Camera camera;
    private SurfaceHolder holder;
    private SurfaceView preview;
    /**
     * Tracks the torch state, because the flash button switches between off and torch on each
     * press.
     */
    private boolean flashOn = false;
    private int photoType;
    /**
     * Output file chosen in init from the type; package access lets the callback objects reach it.
     */
    File outputFile;

    Camera.PictureCallback pictureCallback = new CameraPictureCallback(this);

    SurfaceHolder.Callback surfaceCallback = new CameraSurfaceCallback(this);

    void openCropActivity(String picture) {
        Intent intent = new Intent(this, CropActivity.class);
        intent.putExtra("path", picture);
        intent.putExtra("type", photoType);
        // Request code 3 is the one onActivityResult treats as a finished crop.
        startActivityForResult(intent, 3);
    }

    // Captures a picture; the result is delivered to pictureCallback.
    void takePicture() {
        camera.takePicture(null, null, pictureCallback);
    }

    @Override
    protected final void init() {
        setContentView(R.layout.activity_camera);

        preview = (SurfaceView) findViewById(R.id.camera_preview);
        holder = preview.getHolder();
        holder.addCallback(surfaceCallback);
        // Push buffers were needed for a camera preview on older platform versions; newer ones set
        // this themselves.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        findViewById(R.id.camera_button_auto_focus_r).setOnClickListener(this);
        findViewById(R.id.camera_button_focus).setOnClickListener(this);
        findViewById(R.id.camera_button_flash).setOnClickListener(this);
        findViewById(R.id.camera_button_album).setOnClickListener(this);
		
        photoType = getIntent().getIntExtra("type", 0);
		String dirPath = AppSettings.getQuestionDir(this);
		File dir = new File(dirPath);
		if (!dir.exists()) {
			// Creates the question directory before any file in it is named, so the crop step can
			// write there.
			dir.mkdirs();
		}
		// Types 0 to 4 each have their own file. Any other value, 5 included, uses the judge
		// picture file, the same rule CropActivity applies.
		if (photoType == 1) {
			outputFile = new File(dir, AppSettings.getAnswerPicName());
		} else if (photoType == 0) {
            outputFile = new File(dir, AppSettings.getQuestionPicName());
        } else if (photoType == 2) {
            outputFile = new File(dir, AppSettings.getQuestionPic2Name());
        } else if (photoType == 3) {
            outputFile = new File(dir, AppSettings.getAnswerPic2Name());
        } else if (photoType == 4) {
            outputFile = new File(dir, AppSettings.getTitlePicName());
        } else {
            outputFile = new File(dir, AppSettings.getJudgePicName());
		}
    }
    
    @Override
    protected final void onRelease() {
        
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {
            // A gallery pick is mapped to a file path through the DATA column and then goes to
            // cropping. The picked image itself is not copied to outputFile here.
            if (requestCode == 2 && resultCode == RESULT_OK) {
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(intent.getData(), proj, null, null, null);
                cursor.moveToFirst();
                String path = cursor.getString(cursor.getColumnIndex(proj[0]));
                cursor.close();
                openCropActivity(path);
            } else if (requestCode == 3 && resultCode == RESULT_OK) {
                // Only a finished crop reports success, so a caller checking RESULT_OK knows the
                // file for its type has been written.
                setResult(RESULT_OK);
                finish();
            }
        } catch (Exception e) {
            Logger.d("CameraActivity", e.toString());
        } catch (OutOfMemoryError e) {
            Logger.d("CameraActivity", e.toString());
        }
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.camera_button_album:
                try {
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "image/*");
                    startActivityForResult(intent, 2);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(
                            getApplicationContext(),
                            R.string.message_gallery_not_found,
                            Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.camera_button_auto_focus_r:
                if (camera != null) {
                    // This focus button passes a callback object, while the plain focus button
                    // below passes none.
                    camera.autoFocus(new CameraFocusRetryCallback(this));
                }
                break;

            case R.id.camera_button_focus:
                if (camera != null) {
                    camera.autoFocus(null);
                }
                break;
            case R.id.camera_button_flash:
                if (camera != null) {
                    Camera.Parameters params = camera.getParameters();
                    if (flashOn) {
                        params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    } else {
                        params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    }
                    camera.setParameters(params);
                    flashOn = !flashOn;
                }
                break;
            default:
                break;
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_CAMERA || keyCode == KeyEvent.KEYCODE_SEARCH) {
            if (camera != null) {
                camera.autoFocus(new CameraFocusCallback(this));
            }
            // Camera and search keys are consumed even when there is no camera, so they never
            // reach the default handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
