package com.cynolix.nauticalcalculationlib.dialog;

import android.app.Activity;
import android.view.View;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.customcomponent.View.AngleEditView;
import com.cynolix.nauticalcalculationlib.callbacks.OnLocationListener;
import com.cynolix.nauticalcalculationlib.celestial.Declination;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.SharedSettings;

public class DeclinationDialog extends OkButtonDialogFragment {

	private static String TAG = "DeclinationDialogFragment";
	AngleEditView angleView;
	private Declination declination;
	private OnLocationListener resultListener;

	public DeclinationDialog() {
		setCancelable(false);
		neutralRes = StringRes.reset;
	}

	@Override
	public View createContentView() {
		if (declination == null) {
			dismissed = true;
			return null;
		}

		Activity context = getActivity();
		View dialogLayout = context.getLayoutInflater().inflate(LayoutRes.dialog_declination, null, false);

		angleView = dialogLayout.findViewById(IdRes.declinationV);
		angleView.setValue(declination);
		angleView.setContentDescription("declination");
		angleView.setListener(this);

		return dialogLayout;
	}

	@Override
	protected void onOkClicked() {
		Declination currentDeclination = angleView.getDeclination();
		String newText = currentDeclination.formatForMode();
		AppLog.info(TAG + " okAction " + newText + " - " + currentDeclination.toString());
		// Only report a change in the parts shown by the current declination format
		switch (SharedSettings.getInstance().getDeclinationFormat()) {

			case G:
				if (currentDeclination.getAbsoluteValue() != declination.getAbsoluteValue()
						|| (currentDeclination.isPositive() != declination.isPositive())) {
					resultListener.onLocation(requestId, currentDeclination.clone());
				}
				break;

			case GMS:
				if (currentDeclination.getDegree() != declination.getDegree()
						|| currentDeclination.getMinute() != declination.getMinute()
						|| currentDeclination.getSecond() != declination.getSecond()
						|| (currentDeclination.isPositive() != declination.isPositive())) {
					resultListener.onLocation(requestId, currentDeclination.clone());
				}
				break;
			case GM3:
			case GM2:
			case GM1:
				if (currentDeclination.getDegree() != declination.getDegree()
						|| currentDeclination.getRoundedMinuteDecimal() != declination.getRoundedMinuteDecimal()
						|| (currentDeclination.isPositive() != declination.isPositive())) {
					resultListener.onLocation(requestId, currentDeclination.clone());
				}
				break;

		}
	}

	@Override
	protected void onNeutralClicked() {
		declination.reset();
		resultListener.onLocation(requestId, declination.clone());
	}

	public void showDialog(OnLocationListener listener, long callBackId, Declination originalDeclination, int titleString) {
		if (isAdded()) {
			return;
		}
		this.titleRes = titleString;
		this.titleText = null;
		this.requestId = callBackId;
		this.declination = originalDeclination;
		this.resultListener = listener;

		this.show(fragmentManager.getSupportFragmentManager(), TAG);

		onDialogReady();

	}

}
