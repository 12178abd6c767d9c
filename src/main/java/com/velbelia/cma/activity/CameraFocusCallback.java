package com.velbelia.cma.activity;

import android.hardware.Camera;

final class CameraFocusCallback implements Camera.AutoFocusCallback {
	
	final CameraActivity activity;
	
	CameraFocusCallback(CameraActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onAutoFocus(boolean success, Camera camera) {
		// The picture is taken whether or not this attempt succeeded.
		activity.takePicture();
	}
}
