package com.cynolix.nauticalcalculationlib.dialog;

import android.app.Activity;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.callbacks.OnLongListener;
import com.cynolix.nauticalcalculationlib.watchers.IntRangeWatcher;
import com.cynolix.nauticalcalculationlib.watchers.OnTextValidatedListener;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.text.DateFormatSymbols;
import java.util.Calendar;

public class DateTimeDialog extends BaseDialogFragment implements OnTextValidatedListener {

	private static String TAG = "DateTimeDialogFragment";
	private long timeMillis;
	private AppCompatEditText dayField;
	private AppCompatEditText monthField;
	private AppCompatEditText yearField;
	private AppCompatEditText hourField;
	private AppCompatEditText minuteField;
	private AppCompatEditText secondField;
	private RadioButton pmButton;
	private OnLongListener resultListener;
	private int maxDay;
	private Calendar calendar;
	private int month;
	private boolean is24Hour;
	private boolean showSeconds;
	private IntRangeWatcher monthWatcher;
	private IntRangeWatcher dayWatcher;
	private IntRangeWatcher hourWatcher;
	private IntRangeWatcher minuteWatcher;
	private IntRangeWatcher secondWatcher;
	private IntRangeWatcher yearWatcher;

	public DateTimeDialog() {
		setCancelable(false);
		neutralRes = StringRes.now;
	}

	final void updateOkButton() {
		Button okButton = ((AlertDialog)getDialog()).getButton(AlertDialog.BUTTON_POSITIVE);
		if (okButton != null && hourWatcher != null && minuteWatcher != null && secondWatcher != null && yearWatcher != null && monthWatcher != null && dayWatcher != null) {
			okButton.setEnabled(!hasInvalidField());
		}
	}

	private boolean hasInvalidField() {
		return hourWatcher.hasError() || secondWatcher.hasError() || minuteWatcher.hasError() || yearWatcher.hasError() || monthWatcher.hasError() || dayWatcher.hasError();
	}


	@Override
	public View createContentView() {

		calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeMillis);
		int year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH) + 1; // 0 Based on Calendar !!!
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);

		if (!showSeconds) {
			second = 0;
		}

		Activity context = getActivity();
		View dialogLayout = context.getLayoutInflater().inflate(LayoutRes.dialog_date_time, null, false);


		dayField = (TextInputEditText) dialogLayout.findViewById(IdRes.dayACET);
		monthField = (TextInputEditText) dialogLayout.findViewById(IdRes.monthACET);
		yearField = (TextInputEditText) dialogLayout.findViewById(IdRes.yearACET);


		TextInputLayout dayTextInputLayout = dialogLayout.findViewById(IdRes.dayTIL);
		TextInputLayout monthTextInputLayout = dialogLayout.findViewById(IdRes.monthTIL);
		TextInputLayout yearTextInputLayout = dialogLayout.findViewById(IdRes.yearTIL);

		TextView separator1 = dialogLayout.findViewById(IdRes.separator1);
		TextView separator2 = dialogLayout.findViewById(IdRes.separator2);
		TextView msSeparator = dialogLayout.findViewById(IdRes.msSeparator);
		String dateSeparator = Utility2.getDateSeparator(getContext());
		if (dateSeparator == null) {
			dateSeparator = " / ";
		}
		separator1.setText(dateSeparator);
		separator2.setText(dateSeparator);

		yearField.setEms(4);
		yearField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4)});
		yearWatcher = new IntRangeWatcher(this, yearTextInputLayout,0, 3000);
		bindField(yearField, year, yearWatcher);

		monthField.setEms(3);
		monthField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(2)});
		monthWatcher = new IntRangeWatcher(new DateTimeMonthListener(this), monthTextInputLayout, 1,12);
		bindField(monthField, month, monthWatcher);


		calendar.set(Calendar.MONTH, month - 1);
		maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

		AppLog.verbose(TAG + " getDialogView Month " + month + " max Day " + maxDay);


		dayField.setEms(3);
		dayField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(2)});
		dayWatcher = new IntRangeWatcher(this,dayTextInputLayout, 1, maxDay);
		bindField(dayField, day, dayWatcher);


		hourField = dialogLayout.findViewById(IdRes.hourACET);
		minuteField = dialogLayout.findViewById(IdRes.minuteACET);
		secondField = dialogLayout.findViewById(IdRes.secondACET);


		TextInputLayout hourTextInputLayout = dialogLayout.findViewById(IdRes.hourTIL);
		TextInputLayout minuteTextInputLayout = dialogLayout.findViewById(IdRes.minuteTIL);
		TextInputLayout secondTextInputLayout = dialogLayout.findViewById(IdRes.secondTIL);

		RadioButton amButton = dialogLayout.findViewById(IdRes.amRB);
		pmButton = dialogLayout.findViewById(IdRes.pmRB);
		RadioGroup amPmGroup = dialogLayout.findViewById(IdRes.amPmRG);

		String[] amPmStrings = new DateFormatSymbols().getAmPmStrings();
		amButton.setText(amPmStrings[0]);
		pmButton.setText(amPmStrings[1]);


		if (is24Hour) {
			hourWatcher = new IntRangeWatcher(this,hourTextInputLayout,0, 23);
			amPmGroup.setVisibility(View.GONE);
			amButton.setChecked(true);
		} else {
			hourWatcher = new IntRangeWatcher(this,hourTextInputLayout,0, 11);
			amPmGroup.setVisibility(View.VISIBLE);
			if (hour >= 12) {
				pmButton.setChecked(true);
				hour = hour - 12;
			} else {
				amButton.setChecked(true);
			}

		}
		bindField(hourField, hour, hourWatcher);

		minuteWatcher= new IntRangeWatcher(this,minuteTextInputLayout,0, 59);
		bindField(minuteField, minute, minuteWatcher);

		secondWatcher= new IntRangeWatcher(this,secondTextInputLayout, 0, 59);
		bindField(secondField, second, secondWatcher);

		if (!showSeconds) {
			minuteField.setNextFocusDownId(dayField.getId());
			secondField.setVisibility(View.GONE);
			secondField.setFocusable(false);
			msSeparator.setVisibility(View.GONE);
		} else {
			minuteField.setNextFocusDownId(secondField.getId());
			secondField.setNextFocusDownId(dayField.getId());
		}

		hourField.requestFocus();

		return dialogLayout;
	}

	@Override
	protected void onOkClicked() {
		int year = Utility2.parseInteger(yearField.getText().toString());
		int month = Utility2.parseInteger(monthField.getText().toString()) - 1; // Calendar => 0 based for month
		int day = Utility2.parseInteger(dayField.getText().toString());
		int hour = Utility2.parseInteger(hourField.getText().toString());
		int hour24 = (pmButton.isChecked()) ? hour + 12 : hour;
		int minute = Utility2.parseInteger(minuteField.getText().toString());
		int second = Utility2.parseInteger(secondField.getText().toString());

		Long newTime = Utility2.dateTimeToMillis(year, month, day, hour24, minute, second);
		if (resultListener != null) {
			resultListener.onLong(requestId, newTime);
		}
	}

	@Override
	protected void onNeutralClicked() {
		if (resultListener != null) {
			resultListener.onLong(requestId, Utility2.currentTimeMillis());
		}
	}

	protected void onMonthChanged(String monthString) {

		month = Utility2.parseInteger(monthString);

		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.MONTH, month - 1);

		maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

		dayWatcher.setMax(maxDay);
		dayWatcher.validate(dayField.getText().toString());

		AppLog.debug(TAG + " checkMaxDay Month " + month + " max Day " + maxDay);

	}

	protected void bindField(AppCompatEditText field, int initValue, IntRangeWatcher intRangeWatcher) {
		field.setFocusable(true);
		field.setFocusableInTouchMode(true);
		field.setText("" + initValue);
		field.addTextChangedListener(intRangeWatcher);
	}

	public void showDialog(OnLongListener listener, long callBackId, long millis, boolean showSeconds, boolean is24Hour, int titleString) {
		if (isAdded()) {
			return;
		}

		this.titleRes = titleString;
		this.titleText = null;
		this.showSeconds = showSeconds;
		this.requestId = callBackId;
		this.timeMillis = millis;
		this.resultListener = listener;
		this.is24Hour = is24Hour;


		this.show(fragmentManager.getSupportFragmentManager(), TAG);


	}

	@Override
	public void onTextValidated(String validatedWord) {
		updateOkButton();
	}


}
