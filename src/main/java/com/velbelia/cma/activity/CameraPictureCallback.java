/*
 * Hands the bytes of each taken picture to a new SavePictureTask, which writes them to the
 * activity's output file off the main thread.
 */
package com.velbelia.cma.activity;

import android.hardware.Camera;

final class CameraPictureCallback implements Camera.PictureCallback {

	final CameraActivity activity;
	
	CameraPictureCallback(CameraActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onPictureTaken(byte[] data, Camera camera) {
		new SavePictureTask(activity).execute(new byte[][]{data});
	}
}
