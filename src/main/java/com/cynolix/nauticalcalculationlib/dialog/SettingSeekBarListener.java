package com.cynolix.nauticalcalculationlib.dialog;

import android.widget.SeekBar;

class SettingSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final SettingDialog dialog;

	SettingSeekBarListener(SettingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
		if (b) {
			dialog.valueText.setValue("" + i);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}
}
