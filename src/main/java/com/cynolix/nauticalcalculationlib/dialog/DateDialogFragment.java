/*
 * Edits a calendar date in three text fields: day, month and year. Each field is validated by an
 * IntRangeWatcher. Month edits go through DateValueWatcher, which recomputes the day maximum for
 * the chosen month. Validation results enable or disable OK. OK parses the fields into a new
 * CalendarDate for the optional OnMeasureListener, and the neutral button sends today's date
 * instead.
 */
package com.cynolix.nauticalcalculationlib.dialog;

import android.app.Dialog;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.callbacks.OnMeasureListener;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.cynolix.nauticalcalculationlib.schema.CalendarDate;
import com.cynolix.nauticalcalculationlib.watchers.IntRangeWatcher;
import com.cynolix.nauticalcalculationlib.watchers.OnTextValidatedListener;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Calendar;

public class DateDialogFragment extends BaseDialogFragment implements OnTextValidatedListener {
    private static String TAG = "DateDialogFragment";
    private OnMeasureListener callback;
    private IntRangeWatcher dayWatcher;
    private IntRangeWatcher monthWatcher;
    private IntRangeWatcher yearWatcher;

    private CalendarDate date;
    private AppCompatEditText dayField;
    private AppCompatEditText monthField;
    private AppCompatEditText yearField;

    private Calendar calendar;
    /**
     * Kept between calls so checkMaxDay can update the same Calendar and the day watcher's upper
     * bound.
     */
    private int  month;
    private int maxDay;

    public DateDialogFragment() {
        super();
        setCancelable(false);
        neutralRes = StringRes.today;
    }

    @Override
    public void onTextValidated(String text) {
        updateOkButtonState();
    }

    /**
     * Returns before all three watchers exist, and leaves the button alone when the dialog has no
     * positive button yet.
     */
    final void updateOkButtonState() {
        Button button = ((AlertDialog)getDialog()).getButton(Dialog.BUTTON_POSITIVE);
        if (null != button) {
            if (yearWatcher == null || monthWatcher == null || dayWatcher == null) return;
            button.setEnabled(!hasInvalidField());
        }
    }

    private boolean hasInvalidField() {
        return yearWatcher.hasError() || monthWatcher.hasError() || dayWatcher.hasError();
    }

    @Override
    public View createContentView() {
        int year = date.year;
        month = date.month;
        int day = date.day;

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(LayoutRes.dialog_date, null, false);

        dayField = view.findViewById(IdRes.dayACET);
        monthField = view.findViewById(IdRes.monthACET);
        yearField = view.findViewById(IdRes.yearACET);

        TextInputLayout dayLayout = view.findViewById(IdRes.dayTIL);
        TextInputLayout monthLayout = view.findViewById(IdRes.monthTIL);
        TextInputLayout yearLayout = view.findViewById(IdRes.yearTIL);

        yearField.setEms(4);
        yearField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
        // The year field accepts at most 4 characters, validated in the range 0 to 3000.
        yearWatcher = new IntRangeWatcher(this, yearLayout,0, 3000);
        setupDateField(yearField, year, yearWatcher);

        monthField.setEms(3);
        monthField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(2) });
        // The month watcher reports to a DateValueWatcher instead of this fragment, so a month
        // change first resets the day limit.
        monthWatcher = new IntRangeWatcher(new DateValueWatcher(this), monthLayout,1, 12);
        setupDateField(monthField, month, monthWatcher);

        calendar = Calendar.getInstance();
        // The day is set to 1 with the month, so a current day of 31 cannot roll into the next
        // month. For example, from Jan 31 setting February would otherwise become March.
        // Calendar months are zero-based: user month 2 becomes index 1, and the maximum for it is
        // 28 or 29 in the date's year.
        calendar.set(year, month - 1, 1);
        maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        AppLog.verbose(TAG + " getDialogView Month " + month + " max Day " + maxDay);

        dayField.setEms(3);
        dayField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(2) });
        // The day's upper bound starts at the maximum for the initial month and year, and
        // checkMaxDay replaces it later.
        dayWatcher = new IntRangeWatcher(this, dayLayout, 1, maxDay);
        setupDateField(dayField, day, dayWatcher);

        return view;
    }

    @Override
    protected void onOkClicked() {
        CalendarDate updateDate = new CalendarDate();
        updateDate.year = Utility2.parseInteger(yearField.getText().toString());
        updateDate.month = Utility2.parseInteger(monthField.getText().toString());
        updateDate.day = Utility2.parseInteger(dayField.getText().toString());
        if (null != callback) {
            callback.onMeasure(requestId, updateDate);
        }
    }

    @Override
    protected void onNeutralClicked() {
        if (null != callback) {
            CalendarDate today = new CalendarDate();
            today.setToday();
            callback.onMeasure(requestId, today);
        }
    }

    /**
     * The Calendar keeps the year from createContentView and day 1, so only the month changes. For
     * example, month "2" gives 28 in 2023 and 29 in 2024. The current day text is then
     * revalidated, so a day of 31 becomes an error after switching to month 4.
     */
    protected void checkMaxDay(String m) {
        month = Utility2.parseInteger(m);
        calendar.set(Calendar.MONTH, month -1);
        maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayWatcher.setMax(maxDay);
        dayWatcher.validate(dayField.getText().toString());
        AppLog.debug(TAG + " checkMaxDay Month " + month + " max Day " + maxDay);
    }

    /**
     * The text is set before the watcher is attached, so the initial value triggers no validation
     * callback.
     */
    protected void setupDateField(AppCompatEditText field, int value, IntRangeWatcher watcher) {
        field.setFocusable(true);
        field.setFocusableInTouchMode(true);
        field.setText("" + value);
        field.addTextChangedListener(watcher);
    }

    /**
     * Returns early when already added. The date must be stored before show because
     * createContentView reads it.
     */
    public void showDateDialog(OnMeasureListener callback, long requestId, CalendarDate date, int title) {
        if (isAdded()) return;
        this.titleRes = title;
        this.titleText = null;
        this.requestId = requestId;
        this.date = date;
        this.callback = callback;
        show(fragmentManager.getSupportFragmentManager(), TAG);
    }
}
