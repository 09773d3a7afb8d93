/*
 * Holds a CalendarDate, shows its display string, and edits it through a date dialog, with an
 * action button that supplies a new date. onInitialized sets the button's icon and description,
 * and onSecondaryClick routes a fresh CalendarDate through onMeasure exactly like a dialog result.
 * onMeasure skips a value whose text matches the current one, stores it through setValue and
 * forwards it to the listener. init must run before either click, because both paths use the
 * activity and listener it stores.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.editview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.cynolix.nauticalcalculationlib.DrawableRes;
import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomEditableView;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.schema.CalendarDate;
import com.cynolix.nauticalcalculationlib.dialog.DateDialogFragment;
import com.cynolix.nauticalcalculationlib.callbacks.OnMeasureListener;

// DateEditTextView class implements a custom field view
public class DateEditTextView extends CustomEditableView implements OnMeasureListener {

    private static String TAG = "DateEditTextView";
    DateDialogFragment dateHelper = new DateDialogFragment();
    protected OnMeasureListener listener;
    /**
     * Stays null until a date is set through setValue or onMeasure; while it is null a primary
     * click does nothing.
     */
    protected CalendarDate date;

    public DateEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(FragmentActivity activity, OnMeasureListener listener, long dataChangeId) {
        this.activity = activity;
        this.listener = listener;
        this.dataChangeId = dataChangeId;
    }

    @Override
    protected void onInitialized() {
        // Add drawable to field button
        Drawable drawable = ContextCompat.getDrawable(getContext(),
                DrawableRes.ic_today_light_blue_500_36dp);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setImageDrawable(drawable);
        actionButton.setContentDescription(getContext().getString(StringRes.action_button_set_current_date_description));

    }

    @Override
    // Callback from helper dialog class
    public void onMeasure(long dataChangeId, CalendarDate value) {
        // Check for change
        if (date != null && value.toString().equals(date.toString())) return;
        // Set new field value
        AppLog.info(TAG + " onSetValue [" + dataChangeId + "] " + value.toDateString());
        setValue(value);
        // Forward change to activity
        listener.onMeasure(this.dataChangeId, value);
    }

    @Override
    public void onSecondaryClick() {
        AppLog.verbose(TAG + " onActionClickField ");
        // Works even while no date is held, so this is one way the first date can be set; the
        // value is whatever the no-argument CalendarDate constructor produces.
        onMeasure(dataChangeId, new CalendarDate());
    }

    @Override
    // Field is clicked
    public void onPrimaryClick() {
        // Without a held date there is nothing to open the dialog with, so the click is ignored.
        if (date == null) return;
        // Set activity for the dialog instance
        dateHelper.setFragmentManager(activity);
        dateHelper.showDateDialog(this, dataChangeId,
                date, titleResId);
    }

    /**
     * Stores the given object itself without copying, does not notify the listener, and throws on
     * a null value when it asks for the display string.
     */
    public void setValue(CalendarDate value) {
        this.date = value;
        setValue(date.toDisplayString()); // format value for this field
        // clear error status
        clearError();
    }

    // Not used by this field
    @Override
    public void onString(long dataChangeId, String value) {}

    @Override
    public void onClear() {}
}
