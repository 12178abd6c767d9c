package com.velbelia.cma.activity;

import android.hardware.Camera;

final class CameraFocusRetryCallback implements Camera.AutoFocusCallback {

	final CameraActivity activity;
	
	CameraFocusRetryCallback(CameraActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onAutoFocus(boolean success, Camera camera) {
		// Like CameraFocusCallback, this takes the picture whatever the success flag says.
		activity.takePicture();
	}
}
