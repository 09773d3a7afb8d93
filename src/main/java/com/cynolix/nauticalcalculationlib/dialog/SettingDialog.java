package com.cynolix.nauticalcalculationlib.dialog;

import android.view.View;
import android.widget.SeekBar;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomSpinner;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomTextView;
import com.cynolix.nauticalcalculationlib.model.StateFlags;
import com.cynolix.nauticalcalculationlib.data2.SharedSettings;

import org.greenrobot.eventbus.EventBus;

public class SettingDialog extends BaseDialogFragment {

	private static String TAG = "SettingDialogFragment";

	private SeekBar seekBar;
	private CustomSpinner coordinateSpinner;
	private CustomSpinner declinationSpinner;
	private CustomSpinner localHourAngleSpinner;
	private CustomSpinner timeFormatSpinner;
	CustomTextView valueText;

	public SettingDialog() {
		this.titleRes = StringRes.settings;
		this.setCancelable(true);
	}

	@Override
	public View createContentView() {
		View dialogLayout = getActivity().getLayoutInflater().inflate(LayoutRes.dialog_setting,null);

		coordinateSpinner = dialogLayout.findViewById(IdRes.coordinateFormatV);
		declinationSpinner = dialogLayout.findViewById(IdRes.declinationFormatV);
		localHourAngleSpinner = dialogLayout.findViewById(IdRes.localHourAngleFormatV);
		timeFormatSpinner = dialogLayout.findViewById(IdRes.timeFormatV);

		coordinateSpinner.setSelection(SharedSettings.getInstance().getCoordinateFormat().getIndex());
		declinationSpinner.setSelection(SharedSettings.getInstance().getDeclinationFormat().getIndex());
		localHourAngleSpinner.setSelection(SharedSettings.getInstance().getLhaFormat().getIndex());
		timeFormatSpinner.setSelection(SharedSettings.getInstance().is24hFormat() ? 1 : 0);

		seekBar = dialogLayout.findViewById(IdRes.seekBar);
		valueText = dialogLayout.findViewById(IdRes.currentValue);
		valueText.setValue("" + SharedSettings.getInstance().getDistancePrecision());
		seekBar.setProgress(SharedSettings.getInstance().getDistancePrecision());
		seekBar.setOnSeekBarChangeListener(new SettingSeekBarListener(this));

		return dialogLayout;
	}

	@Override
	protected void onOkClicked() {
		SharedSettings.getInstance().setDistancePrecision(seekBar.getProgress());
		SharedSettings.getInstance().saveFormats(
				getContext(),
				coordinateSpinner.getSelection(),
				declinationSpinner.getSelection(),
				localHourAngleSpinner.getSelection(),
				timeFormatSpinner.getSelection() == 1
		);
		EventBus.getDefault().post(new StateFlags(true, false, true));

	}


	public void showDialog() {
		if (isAdded()) {
			return;
		}
		this.show(fragmentManager.getSupportFragmentManager(), TAG);
		onDialogReady();

	}


}
