/*
 * Edits one compass deviation record in a dialog that cannot be cancelled and sends the result to
 * a PositionCallback. The record holds a date, a magnetic heading and a signed deviation. open
 * stores the callback, the mode and the record (a zeroed record when adding), then shows the
 * fragment; createContentView fills the fields and attaches range watchers. Each watcher reports
 * back to onTextValidated or to checkMaxDay, and the OK button is enabled only while no watcher
 * holds an error. On OK the fields are parsed into a new record whose true heading is the magnetic
 * heading minus the signed deviation, brought back toward the 0–360 range.
 */
package com.cynolix.nauticalcalculationlib.dialog;

import android.app.Dialog;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.celestial.tables.CompassDetection;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.cynolix.nauticalcalculationlib.filters.DecimalPlacesFilter;
import com.cynolix.nauticalcalculationlib.watchers.IntRangeWatcher;
import com.cynolix.nauticalcalculationlib.watchers.OnTextValidatedListener;
import com.cynolix.nauticalcalculationlib.watchers.RadioEnablingWatcher;
import com.cynolix.nauticalcalculationlib.enums.ActionType;
import com.cynolix.nauticalcalculationlib.schema.CalendarDate;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Calendar;
import java.util.Locale;

public class CompassDetectionDialogFragment extends BaseDialogFragment implements OnTextValidatedListener {

    private static String TAG = "CompassDetectionDialogFragment";

    private PositionCallback listener;
    private IntRangeWatcher yearValidator;
    private IntRangeWatcher monthValidator;
    private IntRangeWatcher dayValidator;
    private IntRangeWatcher headingValidator;
    private RadioEnablingWatcher deviationWatcher;
    /**
     * The record being edited. In ADD mode it is a zeroed placeholder and is not passed back as
     * the old value.
     */
    private CompassDetection value;
    /**
     * Built in createContentView with the detection year and day 1. checkMaxDay changes only its
     * month, so the year used for month lengths stays the one loaded at opening, not a year typed
     * later.
     */
    private Calendar calendar;

    private TextInputLayout yearLayout;
    private TextInputEditText yearEdit;
    private TextInputLayout monthLayout;
    private TextInputEditText monthEdit;
    private TextInputLayout dayLayout;
    private TextInputEditText dayEdit;

    private TextInputLayout deviationLayout;
    private TextInputEditText deviationEdit;
    private RadioButton westButton;
    private RadioButton eastButton;

    private TextInputLayout headingLayout;
    private TextInputEditText headingEdit;

    private ActionType mode;
    private int month;
    /**
     * Current upper bound of the day watcher, kept in step with month and calendar.
     */
    private int maxDay;

    public CompassDetectionDialogFragment() {
        super();
        setCancelable(false);
    }

    /**
     * Until every watcher exists and the dialog has created its positive button, the checks leave
     * the button as it is, so calls that arrive before createContentView has finished do nothing.
     */
    final void updateOkButton() {
        AlertDialog parent = (AlertDialog) getDialog();
        Button positiveButton = parent.getButton(Dialog.BUTTON_POSITIVE);
        if (positiveButton != null && yearValidator != null && monthValidator != null && dayValidator != null && headingValidator != null && deviationWatcher != null) {
            positiveButton.setEnabled(!hasInvalidField());
        }
    }

    /**
     * Callers must ensure that all five watchers are non-null, as updateOkButton does.
     */
    private boolean hasInvalidField() {
        return yearValidator.hasError() || deviationWatcher.hasError() || monthValidator.hasError() || dayValidator.hasError() || headingValidator.hasError();
    }

    @Override
    protected void onResumed() {
        // Re-evaluates the button once the dialog is running, because its initial enabled state is
        // not otherwise set from the loaded values.
        updateOkButton();
    }

    @Override
    public View createContentView() {
        // With no record there is nothing to show, so the fragment is flagged as dismissed and no
        // content view is built.
        if (value == null) {
            dismissed = true;
            return null;
        }
        CalendarDate calendarDate = value.dateDetection;

        int detectionYear = calendarDate.year;
        month = calendarDate.month;
        int detectionDay = calendarDate.day;

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(LayoutRes.dialog_compass_detection, null, false);

        yearLayout = dialogView.findViewById(IdRes.yearTIL);
        yearEdit = dialogView.findViewById(IdRes.yearACET);

        monthLayout = dialogView.findViewById(IdRes.monthTIL);
        monthEdit = dialogView.findViewById(IdRes.monthACET);

        dayLayout = dialogView.findViewById(IdRes.dayTIL);
        dayEdit = dialogView.findViewById(IdRes.dayACET);

        headingLayout = dialogView.findViewById(IdRes.headingTIL);
        westButton = dialogView.findViewById(IdRes.westV);
        eastButton = dialogView.findViewById(IdRes.estV);

        deviationLayout = dialogView.findViewById(IdRes.deviationTIL);
        deviationEdit = dialogView.findViewById(IdRes.deviationV);

        headingEdit = dialogView.findViewById(IdRes.headingV);

        yearEdit.setEms(4);
        yearEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        // Year is limited to 4 characters and must fall between 0 and 3000.
        yearValidator = new IntRangeWatcher(this, yearLayout, 0, 3000);
        setIntField(yearEdit, detectionYear, yearValidator);

        monthEdit.setEms(3);
        monthEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        // The month watcher reports to checkMaxDay rather than to this, so each month change also
        // moves the allowed day range.
        monthValidator = new IntRangeWatcher(new OnTextValidatedListener() {
            @Override
            public void onTextValidated(String newValue) {
                checkMaxDay(newValue);
            }
        }, monthLayout, 1, 12);
        setIntField(monthEdit, month, monthValidator);
        // eseguo il controllo per fare l'impostazione del max Day
        calendar = Calendar.getInstance();
        // Calendar months start at 0, so month 2 becomes index 1. The year is the detection one, so
        // February may give 28 or 29 days.
        calendar.set(detectionYear, month - 1, 1);
        // For example, a month of 4 gives a maxDay of 30, so the day watcher below accepts 1 to
        // 30.
        maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        AppLog.verbose(TAG + " getDialogView Month " + month + " max Day " + maxDay);

        dayEdit.setEms(3);
        dayEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        dayValidator = new IntRangeWatcher(this, dayLayout,1, maxDay);
        setIntField(dayEdit, detectionDay, dayValidator);

        // The heading text is limited to 5 characters and checked against 0 to 360. setDoubleField
        // writes it as Java prints a double, so a heading of 45 appears as "45.0".
        headingEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(5)});
        headingValidator = new IntRangeWatcher(this, headingLayout,0, 360);
        setDoubleField(headingEdit, value.magneticHeading, headingValidator);

        // The stored deviation is signed, with positive meaning east and negative meaning west.
        // The field always shows the magnitude to one decimal, and the radio buttons carry the
        // sign. With zero deviation no side applies, so both buttons start disabled; the watcher
        // below is given both of them.
        double deviation = value.deviation;
        if (deviation > 0.0) {
            deviationEdit.setText(String.format(Locale.ENGLISH, "%1.1f", deviation));
            eastButton.setChecked(true);
        } else if (deviation < 0.0) {
            deviationEdit.setText(String.format(Locale.ENGLISH,"%1.1f", -deviation));
            westButton.setChecked(true);
        } else {
            deviationEdit.setText(String.format(Locale.ENGLISH,"%1.1f", deviation));
            eastButton.setEnabled(false);
            westButton.setEnabled(false);
        }

        // Deviation magnitude must be between 0 and 180. The watcher and the one-decimal filter
        // are attached after setText, so the loaded text is neither validated through them nor
        // filtered.
        deviationWatcher = new RadioEnablingWatcher(this, deviationLayout, 0.0, 180.0, eastButton, westButton);
        deviationEdit.addTextChangedListener(deviationWatcher);
        deviationEdit.setFilters(new InputFilter[] { new DecimalPlacesFilter(1)});

        return dialogView;
    }

    @Override
    protected void onOkClicked() {

        // A NumberFormatException from Double.parseDouble abandons the whole result, so the
        // listener is not called and the dialog reports nothing.
        try {

            CalendarDate newCalendarDate = new CalendarDate();
            newCalendarDate.year = Utility2.parseInteger(yearEdit.getText().toString());
            newCalendarDate.month = Utility2.parseInteger(monthEdit.getText().toString());
            newCalendarDate.day = Utility2.parseInteger(dayEdit.getText().toString());
            double parsedDeviation = Double.parseDouble(deviationEdit.getText().toString());
            // decido il segno
            double newDeviation = westButton.isChecked() ? -1.0 * parsedDeviation : parsedDeviation;
            double newHeading =  Double.parseDouble(headingEdit.getText().toString());
            // For example, heading 10 with 3 W gives a deviation of -3 and a true heading of 13.
            // Heading 2 with 5 E gives -3, which is wrapped to 357. Heading 359 with 3 W gives
            // 362, which becomes 2. A result of exactly 360 is left as is.
            double newTrue = newHeading - newDeviation;
            if (newTrue < 0.0) {
                newTrue = newTrue + 360.0;
            }
            if (newTrue > 360.0) {
                newTrue = newTrue - 360.0;
            }
            // In ADD mode the old record is passed as null. Otherwise the record given to open is
            // passed alongside the new one.
            if (mode == ActionType.ADD) {
                listener.onPositionChanged(null, new CompassDetection(newHeading, newDeviation, newTrue, newCalendarDate),mode);
            } else {
                listener.onPositionChanged(value, new CompassDetection(newHeading, newDeviation, newTrue, newCalendarDate),mode);
            }
        } catch (NumberFormatException ignored) {

        }

    }

    /**
     * Because the calendar's day is 1, changing only its month never rolls into the next month.
     * The day watcher is then revalidated, so day 31 becomes an error when switching to April.
     */
    protected void checkMaxDay(String month) {

        this.month = Utility2.parseInteger(month);
        calendar.set(Calendar.MONTH, this.month - 1);
        maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayValidator.setMax(maxDay);
        dayValidator.validate(dayEdit.getText().toString());
        AppLog.debug(TAG + " checkMaxDay Month " + this.month + " max Day " + maxDay);

    }

    /**
     * The watcher is added after setText, so the initial value does not fire a validation
     * callback.
     */
    protected void setDoubleField(AppCompatEditText field, double value, IntRangeWatcher listener) {
        field.setFocusable(true);
        field.setFocusableInTouchMode(true);
        field.setText(value + "");
        field.addTextChangedListener(listener);
    }

    /**
     * This is the same as setDoubleField but writes an int, so a value of 7 appears as "7".
     */
    protected void setIntField(AppCompatEditText field, int value, IntRangeWatcher listener) {
        field.setFocusable(true);
        field.setFocusableInTouchMode(true);
        field.setText(value + "");
        field.addTextChangedListener(listener);
    }

    /**
     * The call is ignored if the fragment is already added. When adding, aValue is replaced by a
     * zeroed record with a default CalendarDate. The title is the same edit string in both modes.
     */
    public void open (PositionCallback aDialogListener, CompassDetection aValue, ActionType aMode) {
        if (isAdded()) {
            return;
        }
        this.listener = aDialogListener;
        this.mode = aMode;
        if (mode == ActionType.ADD) {
            value = new CompassDetection(0, 0, 0, new CalendarDate());
        } else {
            value = aValue;
        }
        titleRes = StringRes.edit_compass_detection;
        this.titleText = null;
        show(fragmentManager.getSupportFragmentManager(), TAG);
        onDialogReady();
    }

    @Override
    public void onTextValidated(String afieldValue) {
        // Called by the year, day and heading watchers and by the deviation watcher, which
        // re-evaluates the OK button.
        updateOkButton();
    }
}
