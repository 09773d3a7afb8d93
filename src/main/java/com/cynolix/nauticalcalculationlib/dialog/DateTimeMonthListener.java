package com.cynolix.nauticalcalculationlib.dialog;

import com.cynolix.nauticalcalculationlib.watchers.OnTextValidatedListener;

class DateTimeMonthListener implements OnTextValidatedListener {

	final DateTimeDialog dateTimeDialog;

	DateTimeMonthListener(DateTimeDialog dateTimeDialog) {
		this.dateTimeDialog = dateTimeDialog;
	}

	@Override
	public void onTextValidated(String string) {
		dateTimeDialog.onMonthChanged(string);
		dateTimeDialog.updateOkButton();
	}
}
