/*
 * Ties the activity's shared camera field to the life of the preview surface. Creation opens the
 * camera and attaches the surface, a change sets JPEG pictures and starts the preview, and
 * destruction stops and releases the camera. The field is null whenever no camera is held, and
 * both later callbacks check for that.
 */
package com.velbelia.cma.activity;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;

final class CameraSurfaceCallback implements SurfaceHolder.Callback {

	final CameraActivity activity;
	
	CameraSurfaceCallback(CameraActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Log.i("CameraActivity", "====surfaceChanged");
		// No camera is open when surfaceCreated could not attach the preview.
		if (activity.camera == null) {
			return;
		}
        Camera.Parameters parameters = activity.camera.getParameters();
        parameters.setPictureFormat(ImageFormat.JPEG);
        // An orientation of 0 degrees leaves the preview unrotated.
        activity.camera.setDisplayOrientation(0);
        activity.camera.setParameters(parameters);
        activity.camera.startPreview();
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		Log.i("CameraActivity", "surfaceCallback====");
		activity.camera = Camera.open();
		try {
			activity.camera.setPreviewDisplay(holder);
		} catch (IOException ex) {
			// When attaching fails, the camera is released and the field is cleared, so
			// surfaceChanged and surfaceDestroyed skip it.
			activity.camera.release();
			activity.camera = null;
		}
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		Log.i("CameraActivity", "====surfaceDestroyed");
		if (activity.camera == null) {
			return;
		}
		// The preview is stopped before release, and the field is then nulled so no later callback
		// touches a released camera.
		activity.camera.stopPreview();
		activity.camera.release();
		activity.camera = null;
	}
}
