package com.velbelia.cma.activity;

import android.widget.SeekBar;

final class SubQuesSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final SubQuesActivity activity;
	SubQuesSeekBarListener(SubQuesActivity activity) {
		this.activity=activity;
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Progress is read as a percentage of progressMax. For example, 50 with a progressMax of 7 gives
		// 3.5, which is truncated to 3 and shown as "3/7".
		float fraction = progress / 100f;
		int value = (int) (fraction * activity.progressMax);
		activity.labelView.setText(new StringBuilder(String.valueOf(value)).append("/").append(activity.progressMax).toString());
	}

}
