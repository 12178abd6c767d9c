package com.velbelia.cma.activity;

import android.os.AsyncTask;

import java.io.FileOutputStream;

final class SavePictureTask extends AsyncTask {

	final CameraActivity activity;
	
	SavePictureTask(CameraActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		return saveBytes((byte[][]) params);
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		// Runs on the main thread after the write attempt, then opens cropping on the written
		// output file.
		if (result != null) {
			activity.openCropActivity((String) result);
		}
	}
	
	/**
	 * Only the first array is written. The result is the file's path, or null when the write fails.
	 */
	private String saveBytes(byte[]... datas) {
		try (FileOutputStream outputStream = new FileOutputStream(activity.outputFile.getPath())) {
			outputStream.write(datas[0]);
			return activity.outputFile.getAbsolutePath();
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
}
