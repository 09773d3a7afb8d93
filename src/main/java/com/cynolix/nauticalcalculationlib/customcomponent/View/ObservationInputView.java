/*
 * Form view for the inputs of a celestial observation: position, date, observation time,
 * daylight-saving flag, time format and time zone, plus a derived UTC time readout. setData binds
 * an ObservationInputData and fills the child editors from it. Each child editor or control then
 * reports its edits back through the callback interfaces this view implements. Those callbacks
 * write the new value into that same shared data object, refresh the derived readouts and pass the
 * whole object to the OnModeListener given to init. Callbacks are ignored until setData has run,
 * and init must come before any edit because each accepted change calls the listener.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.View;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.StyleableRes;
import com.cynolix.nauticalcalculationlib.callbacks.OnMeasureListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnModeListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnRouteListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnValueListener;
import com.cynolix.nauticalcalculationlib.celestial.ClockTime;
import com.cynolix.nauticalcalculationlib.celestial.TravelTimeCalculator;
import com.cynolix.nauticalcalculationlib.celestial.UtcOffset;
import com.cynolix.nauticalcalculationlib.celestial.sight.observation.ObservationInputData;
import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomSpinner;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.SpinnerItemSelectedListener;
import com.cynolix.nauticalcalculationlib.customcomponent.TimeZoneEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomCoordinateEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.DateEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.ObservationTimeEditTextView;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.PreferenceKeys;
import com.cynolix.nauticalcalculationlib.dialog.CoordinateCallback;
import com.cynolix.nauticalcalculationlib.enums.TimeFormat;
import com.cynolix.nauticalcalculationlib.schema.CalendarDate;

import java.util.List;

public class ObservationInputView extends LinearLayout implements OnValueListener, OnMeasureListener, CoordinateCallback,
        SpinnerItemSelectedListener, OnRouteListener {


    private static String TAG = "ObservationInputView";

    public CustomCoordinateEditTextView pointView;
    public DateEditTextView dateView;
    public ObservationTimeEditTextView timeView;
    public CheckBox daylightCheckBox;
    CustomSpinner timeFormatSpinner;
    TimeZoneEditTextView timeZoneView;
    public CustomTextView utcTimeView;

    /**
     * Receives the full observation data after every accepted edit; stored by init.
     */
    private OnModeListener listener;
    /**
     * Shared mutable model: edits from the children are written straight into it. It stays null
     * until setData runs, and until then every callback returns without doing anything.
     */
    private ObservationInputData observationData;
    /**
     * When false, collectEditors leaves out the time editor and refreshValues stops updating the
     * time readouts.
     */
    private boolean timeEnabled;

    /**
     * Used only in onValue, to derive the reference time zone from a longitude.
     */
    private TravelTimeCalculator positionConverter = new TravelTimeCalculator();

    public ObservationInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutRes.view_input_observation, this, true);
        pointView = (CustomCoordinateEditTextView) findViewById(IdRes.observationPointV);
        dateView = (DateEditTextView) findViewById(IdRes.observationDateV);
        timeView  = (ObservationTimeEditTextView) findViewById(IdRes.observationTimeV);
        daylightCheckBox  = (CheckBox) findViewById(IdRes.daylightV);
        timeFormatSpinner  = (CustomSpinner) findViewById(IdRes.timeFormatSelectorV);
        // Selections come back through onItemSelected, which notifies the listener with this same
        // value, 86.
        timeFormatSpinner.setListener(this, 86L);
        timeZoneView = (TimeZoneEditTextView) findViewById(IdRes.observationTimezoneV);
        utcTimeView = (CustomTextView) findViewById(IdRes.utcTimeV);
        daylightCheckBox.setOnCheckedChangeListener(new ObservationCheckedListener(this));

        // Reads the optional fieldTitle attribute; when it is absent, the point editor keeps the
        // title from its layout.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.CustomTextView, 0, 0);
        String title = a.getString(StyleableRes.CustomTextView_fieldTitle);
        a.recycle();
        if(title!=null) pointView.setTitle(title);
        // Time editing starts enabled; callers can turn it off later with setTimeEnabled.
        setTimeEnabled(true);
    }

    /**
     * Shows or enables the time zone editor to suit the chosen format. Automatic local time shows
     * it read-only, both manual modes make it editable, and UTC hides it together with the UTC
     * readout. The readout is made visible here only while time editing is enabled. Reads
     * observationData, so it must run after setData has stored it.
     */
    private void updateTimeZoneVisibility() {
        switch (observationData.timeFormatsType) {
            case LOCAL_AUTO:
                timeZoneView.setVisibility(VISIBLE);
                timeZoneView.setEnabled(false);
                if (timeEnabled)
                    utcTimeView.setVisibility(VISIBLE);
                break;
            case LOCAL_MANUAL_1H:
                // Whole-hour mode: truncate the offset, then handle like the other manual mode
                observationData.timezone.truncateToHours();
            case LOCAL_MANUAL_15M:
                timeZoneView.setVisibility(VISIBLE);
                timeZoneView.setEnabled(true);
                if (timeEnabled)
                    utcTimeView.setVisibility(VISIBLE);
                break;
            case UTC:
                timeZoneView.setVisibility(GONE);
                utcTimeView.setVisibility(GONE);
                break;
        }
    }

    /**
     * Stores the flag as 1 or 0 in the shared data. Returns early when the stored value already
     * matches, so no change is reported to the listener. Otherwise it refreshes the time readouts
     * and notifies with key 87.
     */
    final void setDaylightSaving(boolean daylightSaving) {
        if (observationData == null) return;
        if (observationData.inDaylightSavingTime == (daylightSaving ? 1 : 0)) return;
        observationData.inDaylightSavingTime = daylightSaving ? 1 : 0;
        refreshValues();
        listener.onModeChanged(87L, observationData, false);
    }


    /**
     * Pushes the observation time into the time editor and computes the UTC readout. The
     * correction depends on the format. UTC applies only the daylight-saving flag. LOCAL_AUTO
     * corrects with timezoneRef, which onValue derives from the position's longitude. Both manual
     * modes correct with timezone, the offset chosen in the time zone editor. Does nothing while
     * time editing is disabled.
     */
    private void refreshValues() {
        if (timeEnabled) {
            timeView.setValue(observationData.observationTimeField);
            switch (observationData.timeFormatsType) {
                case UTC:
                    utcTimeView.setValue(observationData.observationTimeField.formatHmsOffset(observationData.inDaylightSavingTime));
                    break;
                case LOCAL_AUTO:
                    utcTimeView.setValue(observationData.observationTimeField.formatHmsCorrected(observationData.inDaylightSavingTime, observationData.timezoneRef));
                    break;
                case LOCAL_MANUAL_1H:
                case LOCAL_MANUAL_15M:
                    utcTimeView.setValue(observationData.observationTimeField.formatHmsCorrected(observationData.inDaylightSavingTime, observationData.timezone));
                    break;
            }
        }
    }

    public void unlock(Activity activity) {
        pointView.unlock(activity);
        dateView.unlock(activity);
        timeZoneView.unlock(activity);
        timeView.unlock(activity);

    }

    /**
     * Adds the child editors to the caller's list so they can be handled as a group. The time
     * editor is added only while time editing is enabled, so the list gains three or four entries.
     */
    public void collectEditors(List listEditor) {
        listEditor.add(pointView);
        listEditor.add(dateView);
        listEditor.add(timeZoneView);
        if (timeEnabled)
            listEditor.add(timeView);
    }

    /**
     * Wires each child editor to this view with its own key, and those keys come back in the
     * callbacks. Must run before any edit is reported, since every callback calls the listener
     * stored here.
     */
    public void init(FragmentActivity fragmentManager, OnModeListener listener) {
        pointView.setup(fragmentManager, this, 3L);
        dateView.init(fragmentManager, this, 56L);
        timeView.init(fragmentManager, this, 85L, true);
        timeZoneView.setUp(fragmentManager, this, PreferenceKeys.FIRST_KEY);
        this.listener = listener;
    }

    /**
     * Locks the same four editors that unlock releases, passing the title on to each.
     */
    public void lock(Activity activity, String title) {
        pointView.lock(activity, title);
        dateView.lock(activity, title);
        timeZoneView.lock(activity, title);
        timeView.lock(activity, title);
    }


    /**
     * Date editor callback: replaces the date and forwards the caller's key. No readout depends on
     * the date, so nothing is refreshed.
     */
    @Override
    public void onMeasure(long key, CalendarDate data)
    {
        if (observationData == null) return;
        observationData.dateField = data;
        listener.onModeChanged(key, observationData, false);

    }

    /**
     * Time zone editor callback: stores the chosen offset in timezone and refreshes the UTC
     * readout, which the manual modes compute from it. Then notifies with
     * PreferenceKeys.FIRST_KEY, the key given to the time zone editor in init.
     */
    @Override
    public void onRoute(long key, UtcOffset data)
    {
        if (observationData == null) return;
        observationData.timezone = data;
        refreshValues();
        listener.onModeChanged(PreferenceKeys.FIRST_KEY, observationData, false);

    }

    /**
     * Binds a data object and fills every child from it. observationData is assigned first because
     * updateTimeZoneVisibility and refreshValues read it. Also, if setting the spinner selection
     * leads to onItemSelected, that method finds the same code and returns without notifying.
     */
    public void setData(ObservationInputData data) {
        AppLog.info(TAG + " setData start timeFormatsType " + data.timeFormatsType.getCode());
        observationData = data; 
        pointView.setPoint(data.coordinate);
        dateView.setValue(data.dateField);
        timeFormatSpinner.setSelection(data.timeFormatsType.getCode());
        updateTimeZoneVisibility();
        // The manual modes show the editable offset held in timezone; the other formats show
        // timezoneRef.
        if((data.timeFormatsType==TimeFormat.LOCAL_MANUAL_1H)||(data.timeFormatsType==TimeFormat.LOCAL_MANUAL_15M))
            timeZoneView.setTimeZone(data.timezone, data.timeFormatsType );
        else
            timeZoneView.setTimeZone(data.timezoneRef, data.timeFormatsType );

        daylightCheckBox.setChecked(data.inDaylightSavingTime == 1);
        refreshValues();
        AppLog.info(TAG + " setData end ");
    }


    /**
     * Stores the flag before changing visibility, so later calls to collectEditors and
     * refreshValues follow it.
     */
    public void setTimeEnabled(boolean enabled) {
        timeEnabled = enabled;
        timeView.setVisibility(enabled);
        utcTimeView.setVisibility(enabled);
    }

    /**
     * Spinner callback that treats the position as a TimeFormat code. Reselecting the current
     * format returns early. Otherwise it stores the new format, updates the time zone editor and
     * UTC readout for it, and notifies with 86, the key registered with the spinner.
     */
    @Override
    public void onItemSelected(long key, int position) {
        AppLog.info(TAG + " onChange 0 position " + position);
        if (observationData == null) return;
        AppLog.info(TAG + " onChange 1 position " + position);
        if (observationData.timeFormatsType.getCode() == position) return;
        AppLog.info(TAG + " onChange 2 position " + position);
         observationData.timeFormatsType= TimeFormat.fromCode(position);
        updateTimeZoneVisibility();
        refreshValues();
        listener.onModeChanged(86L, observationData, false);
    }


    /**
     * Position editor callback: stores the coordinate and recomputes timezoneRef from its
     * longitude. LOCAL_AUTO uses timezoneRef for its UTC readout.
     */
    @Override
    public void onValue(long key, Coordinate data) {
        if (observationData == null) return;
        observationData.coordinate = data;
        observationData.timezoneRef = positionConverter.getTimeZoneFromDegrees(data.getLongitude());
        listener.onModeChanged(key, observationData, false);
    }

    /**
     * Time editor callback: stores the new time and refreshes the readouts before notifying, so
     * the listener sees data that matches the screen.
     */
    @Override
    public void onCoordinateSet(long key, ClockTime data) {
        if (observationData == null) return;
        observationData.observationTimeField = data;
        refreshValues();
        listener.onModeChanged(key, observationData, false);
    }

}
