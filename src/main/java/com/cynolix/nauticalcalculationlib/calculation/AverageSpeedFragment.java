/*
 * Computes an average passage speed from departure and arrival timestamps plus either a typed
 * distance or two coordinates, and shows the duration and speeds in the fragment's views. Each
 * input view reports edits through one of the listener callbacks, tagged with the numeric id it
 * was given in onCreateView. The callback writes the value into state and calls the inherited
 * resetAndRefresh. showResult copies state back into the views and ends in setEditable, which
 * either redisplays the cached lastResult or starts AverageSpeedCalculationThread. The thread's
 * answer returns as a ShipWrapper event on the main thread, is received only between onStart and
 * onStop, and is cached in lastResult and displayed.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.data.GpsMenuFragment;
import com.cynolix.nauticalcalculationlib.data.event.ShipWrapper;
import com.cynolix.nauticalcalculationlib.inputdata.AverageSpeedInputData;
import com.cynolix.nauticalcalculationlib.ui.inputdata.AverageSpeedResult;
import com.cynolix.nauticalcalculationlib.inputdata.InputData;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomDistanceTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomSelectorView;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomSpinner;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.TimeZoneEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomCoordinateEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomDoubleEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomTimeStampEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.SelectorIndexListener;
import com.cynolix.nauticalcalculationlib.customcomponent.SpinnerItemSelectedListener;
import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.coordinate.GeoCalculator;
import com.cynolix.nauticalcalculationlib.celestial.PrecisionMath;
import com.cynolix.nauticalcalculationlib.celestial.TimeState;
import com.cynolix.nauticalcalculationlib.celestial.TravelTimeCalculator;
import com.cynolix.nauticalcalculationlib.celestial.UtcOffset;
import com.cynolix.nauticalcalculationlib.enums.FragmentType;
import com.cynolix.nauticalcalculationlib.enums.MeasureMode;
import com.cynolix.nauticalcalculationlib.enums.TimeFormat;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.NauticalConstants;
import com.cynolix.nauticalcalculationlib.data2.PreferenceKeys;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.cynolix.nauticalcalculationlib.callbacks.OnDoubleListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnLongListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnRouteListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnValueListener;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.math.RoundingMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements every input listener itself, so all custom views report back to this one instance and
 * are told apart only by the dataChangeId passed when they are set up.
 */
public class AverageSpeedFragment extends GpsMenuFragment implements SelectorIndexListener, OnDoubleListener, OnValueListener,
        OnLongListener, SpinnerItemSelectedListener, OnRouteListener {

    static String TAG = "AverageSpeedFragment";

    /**
     * Static, so the cached result belongs to the class rather than to one fragment instance and
     * outlives view recreation; null means no result is ready and setEditable must start a
     * calculation.
     */
    public static AverageSpeedResult lastResult;
    /**
     * Used to turn a longitude into an offset for the automatic time-zone fields.
     */
    private final TravelTimeCalculator converter = new TravelTimeCalculator();
    /**
     * Holds every user input; callbacks write into it and showResult fills the views from it.
     */
    public AverageSpeedInputData state = new AverageSpeedInputData();
    /**
     * Its history parts are overwritten on each toTimeParts call, so they always hold the most
     * recently formatted duration.
     */
    public TimeState timeParts = new TimeState();
    protected CustomCoordinateEditTextView departurePointView;
    protected CustomCoordinateEditTextView arrivalPointView;
    protected CustomDoubleEditTextView distanceView;
    protected CustomTimeStampEditTextView departureTimestampView;
    protected CustomTimeStampEditTextView arrivalTimestampView;
    protected GeoCalculator geoCalculator = new GeoCalculator();
    PrecisionMath timeZoneHolder = new PrecisionMath();
    private CustomSelectorView speedTypeSelector;
    private CustomTextView averageSpeedView;
    private CustomTextView durationView;
    private CustomTextView orthodromeSpeedView;
    private CustomDistanceTextView orthodromeDistanceView;
    private CustomTextView loxodromeSpeedView;
    private CustomTextView wgs84SpeedView;
    private CustomDistanceTextView loxodromeDistanceView;
    private CustomDistanceTextView wgs84DistanceView;
    private CustomSpinner timeFormatSelector;
    private TimeZoneEditTextView departureTimeZoneView;
    private TimeZoneEditTextView arrivalTimeZoneView;

    public AverageSpeedFragment() {
        featureData = NauticalConstants.AVERAGE_SPEED_TAG;
        featureType = FragmentType.AverageSpeed;
    }

    // Splits the duration into days, hours and minutes and stores the formatted text in the result.
    final void toTimeParts(BigDecimal totalHoursDecimal, AverageSpeedResult result) {

        // Converts hours to total minutes by way of seconds, dividing at DECIMAL128 precision so
        // the remainders taken below keep the fractional part.
        BigDecimal totalSeconds = totalHoursDecimal.multiply(NauticalConstants.SECONDS_PER_HOUR);
        BigDecimal totalMinutes = totalSeconds.divide(NauticalConstants.MINUTES_PER_HOUR, MathContext.DECIMAL128);
        BigDecimal totalHours = totalMinutes.divide(NauticalConstants.MINUTES_PER_HOUR, MathContext.DECIMAL128);

        // Minutes are rounded half up, while hours and days are floored, so a remainder of 59.7
        // becomes 60 and has to be carried by the check below.
        timeParts.history.minutes = totalMinutes.remainder(NauticalConstants.MINUTES_PER_HOUR)
                .setScale(0, RoundingMode.HALF_UP).toBigInteger();

        // Whole days are the floored quotient of total hours by HOURS_PER_DAY, and the leftover
        // hours come from the floored remainder, so both drop the minute fraction.
        timeParts.history.days = totalHours.divide(NauticalConstants.HOURS_PER_DAY, MathContext.DECIMAL128)
                .setScale(0, RoundingMode.FLOOR).toBigInteger();

        timeParts.history.hours = totalHours.remainder(NauticalConstants.HOURS_PER_DAY)
                .setScale(0, RoundingMode.FLOOR).toBigInteger();

        // Folds a minute count that rounded up to sixty into one extra hour, so the text never
        // shows sixty minutes.
        if (0 == timeParts.history.minutes.compareTo(NauticalConstants.SIXTY)) {
            timeParts.history.hours = timeParts.history.hours.add(NauticalConstants.ONE);
            timeParts.history.minutes = BigInteger.ZERO;
        }
        if (0 == timeParts.history.hours.compareTo(NauticalConstants.SIXTY)) {
            timeParts.history.days = timeParts.history.days.add(NauticalConstants.ONE);
            timeParts.history.hours = BigInteger.ZERO;
        }

        // The formatted text is written into the caller's result object; nothing is returned.
        result.duration = timeParts.history.format();
    }

    /**
     * Shows or hides the two time-zone editors for the selected format: UTC needs no offsets,
     * automatic mode shows the longitude-derived offsets read-only, and the manual modes let the
     * user edit them.
     */
    private void updateTimeZoneVisibility() {

        switch (state.timeFormatsType) {

            case UTC:
                departureTimeZoneView.setVisibility(View.GONE);
                arrivalTimeZoneView.setVisibility(View.GONE);
                break;

            case LOCAL_AUTO:
                departureTimeZoneView.setVisibility(View.VISIBLE);
                arrivalTimeZoneView.setVisibility(View.VISIBLE);
                departureTimeZoneView.setEnabled(false);
                arrivalTimeZoneView.setEnabled(false);
                break;

            case LOCAL_MANUAL_1H:
                // In the hourly manual mode both stored manual offsets pass through
                // truncateToHours before falling into the shared branch that shows and enables the
                // editors.
                state.arrivalTimezone.truncateToHours();
                state.departureTimezone.truncateToHours();
                // falls through
            case LOCAL_MANUAL_15M:
                departureTimeZoneView.setVisibility(View.VISIBLE);
                arrivalTimeZoneView.setVisibility(View.VISIBLE);
                departureTimeZoneView.setEnabled(true);
                arrivalTimeZoneView.setEnabled(true);
                break;
        }
    }

    /**
     * Converts the selector index to a MeasureMode and persists it with saveVisibilityMap only
     * once state has been restored and only when the mode actually changes; in every other case it
     * just logs.
     */
    private void selectSpeedType(int speedType) {

        MeasureMode mode = MeasureMode.fromCode(speedType);

        if (state.isRestored()) {

            if (state.speedMode != mode) {

                state.speedMode = mode;
                saveVisibilityMap();
                AppLog.info(TAG + " selectFunction  speedType [" + speedType + "]" + mode + " saved");
            }
        }

        AppLog.verbose(TAG + " selectFunction  speedType [" + speedType + "]" + mode);
    }

    /**
     * Switches between the two input forms. ROUTE shows the coordinate editors and the orthodrome,
     * loxodrome and WGS84 speed and distance outputs, and hides the typed distance and the single
     * average speed. DISTANCE does the reverse. The duration view is not touched by either branch.
     */
    private void showFieldsForSpeedType(MeasureMode speedType) {

        AppLog.verbose(TAG + " showHideField  speedType " + speedType);

        switch (speedType) {

            case ROUTE:
                distanceView.setVisibility(View.GONE);
                departurePointView.setVisibility(View.VISIBLE);
                arrivalPointView.setVisibility(View.VISIBLE);
                loxodromeSpeedView.setVisibility(View.VISIBLE);
                loxodromeDistanceView.setVisibility(View.VISIBLE);
                orthodromeSpeedView.setVisibility(View.VISIBLE);
                orthodromeDistanceView.setVisibility(View.VISIBLE);
                wgs84SpeedView.setVisibility(View.VISIBLE);
                wgs84DistanceView.setVisibility(View.VISIBLE);
                averageSpeedView.setVisibility(View.GONE);
                break;

            case DISTANCE:
                distanceView.setVisibility(View.VISIBLE);
                departurePointView.setVisibility(View.GONE);
                arrivalPointView.setVisibility(View.GONE);
                orthodromeSpeedView.setVisibility(View.GONE);
                orthodromeDistanceView.setVisibility(View.GONE);
                loxodromeSpeedView.setVisibility(View.GONE);
                loxodromeDistanceView.setVisibility(View.GONE);
                wgs84SpeedView.setVisibility(View.GONE);
                wgs84DistanceView.setVisibility(View.GONE);
                averageSpeedView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Pushes the static lastResult into the title and output views. The isAdded check matters
     * because this runs from both the event handler and setEditable, possibly after the fragment
     * has left its activity.
     */
    private void displayResult() {

        AppLog.verbose(TAG + " showResult ");

        if (!isAdded()) {
            AppLog.verbose(TAG + " showResult ignore");
            return;
        }

        if (lastResult != null) {

            setCurrentTitle(lastResult.title);
            AppLog.verbose(TAG + " showResult start");
            averageSpeedView.setValue(lastResult.averageSpeed);
            durationView.setValue(lastResult.duration);
            orthodromeDistanceView.setValue(lastResult.orthodromeDistance);
            orthodromeSpeedView.setValue(lastResult.orthodromeSpeed);
            loxodromeSpeedView.setValue(lastResult.loxodromeSpeed);
            loxodromeDistanceView.setValue(lastResult.loxodromeDistance);
            wgs84SpeedView.setValue(lastResult.wgs84Speed);
            wgs84DistanceView.setValue(lastResult.wgs84Distance);
            AppLog.verbose(TAG + " showResult finish");

        } else {
            AppLog.verbose(TAG + " showResult no data");
        }
    }

    @Override
    public void onLong(long dataChangeId, Long t) {

        AppLog.verbose(TAG + " onSetValue " + " dataChangeId " + dataChangeId + " value " + t);

        // Ids 7 and 8 are the ones given to the departure and arrival timestamp views in
        // onCreateView, and timestamps are cut to whole minutes before storage. Any other id is
        // logged and ignored without a refresh.
        if (dataChangeId == 7) {
            state.departureTimestamp = Utility2.truncateToMinute(t);
        } else if (dataChangeId == 8) {
            state.arrivalTimestamp = Utility2.truncateToMinute(t);
        } else {
            AppLog.debug(TAG + " onSetValue  invalid dataChangeId " + dataChangeId);
            return;
        }

        resetAndRefresh();
    }

    /**
     * Runs at the end of showResult. A cached result is shown at once and the loading indicator is
     * cleared. Otherwise loading starts and a calculation thread is launched with this fragment,
     * and its answer comes back through onResultDataEvent.
     */
    @Override
    protected void setEditable(boolean reset1) {

        AppLog.info(TAG + " calcolate ");

        if (lastResult != null) {
            AppLog.info(TAG + " calcolate ignore");
            displayResult();
            finishLoading();
            return;
        }

        startLoading();

        new AverageSpeedCalculationThread(this).start();
    }

    @Override
    protected InputData getState() {
        return state;
    }

    /**
     * Dropping the cache makes the next setEditable start a new calculation instead of
     * redisplaying.
     */
    @Override
    public void clearResultData() {
        lastResult = null;
    }

    /**
     * Recomputes both automatic offsets from the restored coordinates' longitudes, using the same
     * derivation that onValue applies on each edit: the departure longitude gives displayTimezone
     * and the arrival longitude gives localTimezone.
     */
    @Override
    public void onStateRestored() {
        state.displayTimezone = converter.getTimeZoneFromDegrees(state.departureCoordinate.getLongitude());
        state.localTimezone = converter.getTimeZoneFromDegrees(state.arrivalCoordinate.getLongitude());
    }

    /**
     * Called by speedTypeSelector. The refresh runs even when the mode was unchanged or was not
     * saved.
     */
    @Override
    public void onIndexChanged(int speedType) {
        selectSpeedType(speedType);
        resetAndRefresh();
    }

    @Override
    public void clearData() {

        AppLog.info(TAG + " reset ");

        // After the reset, the departure timestamp is cut to the minute and the arrival timestamp
        // is copied from it, so a cleared form starts with a zero-length trip.
        state.reset();
        state.departureTimestamp = Utility2.truncateToMinute(state.departureTimestamp);
        state.arrivalTimestamp = state.departureTimestamp;

        resetAndRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        AppLog.info(TAG + " onCreateView " + featureType);

        setHasOptionsMenu(true);
        View root = inflater.inflate(LayoutRes.fragment_average_speed, container, false);
        initializeFragment(root);

        // The ids passed here and below are the dataChangeId values the callbacks use to tell the
        // views apart: 3 and 4 for the coordinates, 6 for the distance, 7 and 8 for the
        // timestamps, the two preference keys for the time zones, and -1 for the format spinner.
        departurePointView = addCoordinateView(root, 3L, IdRes.departurePointETV, this);
        arrivalPointView = addCoordinateView(root, 4L, IdRes.arrivalPointETV, this);
        addExpandibleTextView(root, IdRes.resultERTV, "RESULT");

        speedTypeSelector = root.findViewById(IdRes.speedTypeSelector);
        speedTypeSelector.setListener(context, this);

        distanceView = root.findViewById(IdRes.distanceETV);
        distanceView.init(getActivity(), this, 6L);

        departureTimestampView = root.findViewById(IdRes.departureTimestampETV);
        arrivalTimestampView = root.findViewById(IdRes.arrivalTimestampETV);

        departureTimestampView.init(getActivity(), this, 7L, false);
        arrivalTimestampView.init(getActivity(), this, 8L, false);

        orthodromeSpeedView = root.findViewById(IdRes.averageSpeedOrthodromeCTV);
        orthodromeDistanceView = root.findViewById(IdRes.distanceOrthodromeCTV);

        loxodromeSpeedView = root.findViewById(IdRes.averageSpeedLoxodromeCTV);
        loxodromeDistanceView = root.findViewById(IdRes.distanceLoxodromeCTV);

        wgs84SpeedView = root.findViewById(IdRes.averageSpeedWgs84CTV);
        wgs84DistanceView = root.findViewById(IdRes.distanceWgs84CTV);

        durationView = root.findViewById(IdRes.durationCTV);
        averageSpeedView = root.findViewById(IdRes.averageSpeedCTV);

        timeFormatSelector = root.findViewById(IdRes.timeFormatSelectorV);
        timeFormatSelector.setListener(this, -1L);

        departureTimeZoneView = root.findViewById(IdRes.departureTimezoneV);
        arrivalTimeZoneView = root.findViewById(IdRes.arrivalTimezoneV);

        departureTimeZoneView.setUp(getActivity(), this, PreferenceKeys.SECOND_KEY);
        arrivalTimeZoneView.setUp(getActivity(), this, PreferenceKeys.THIRD_KEY);

        // Adds the editable views to the inherited customViews list before
        // setActivityCustomEditTextView runs.
        customViews.add(departureTimeZoneView);
        customViews.add(arrivalTimeZoneView);
        customViews.add(distanceView);
        customViews.add(departureTimestampView);
        customViews.add(arrivalTimestampView);

        setActivityCustomEditTextView();
        return root;
    }

    /**
     * Delivered on the main thread, so the views can be updated directly. The result is cached in
     * the static field before display, so a later setEditable reuses it instead of recalculating.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResultDataEvent(ShipWrapper data) {

        AppLog.info(TAG + " onRouteResultDataEvent  ");

        lastResult = data.model;
        finishLoading();
        displayResult();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limits result events to the started period;
        // an event posted while the fragment is stopped does not reach it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * The dataChangeId is not checked, so any double reported through this listener becomes the
     * distance.
     */
    @Override
    public void onDouble(long dataChangeId, Double t1) {
        state.distance = t1;
        resetAndRefresh();
    }

    @Override
    public void onRoute(long dataChangeId, UtcOffset offset) {

        // Unlike the coordinate and timestamp callbacks, an unrecognised id still triggers a
        // refresh.
        if (dataChangeId == PreferenceKeys.SECOND_KEY) {
            state.departureTimezone = offset;
        } else if (dataChangeId == PreferenceKeys.THIRD_KEY) {
            state.arrivalTimezone = offset;
        }

        resetAndRefresh();
    }

    @Override
    public void onItemSelected(long dataChangeId, int index) {

        // Ignores selections before state is restored, and also ignores the current index. This
        // way the setSelection call in showResult, if the spinner reports it, neither changes the
        // format nor starts another refresh.
        if (!state.isRestored()) {
            return;
        }
        if (state.timeFormatsType.getSpinnerIndex() == index) {
            return;
        }

        state.timeFormatsType = TimeFormat.fromCode(index);
        updateTimeZoneVisibility();
        resetAndRefresh();
    }

    @Override
    public void onValue(long dataChangeId, Coordinate point) {

        AppLog.verbose(TAG + " onSetValue " + " dataChangeId " + dataChangeId + " point " + point.toString());

        // Ids 3 and 4 come from the coordinate views created in onCreateView. Each coordinate
        // change also recomputes its automatic time zone from the new longitude.
        if (dataChangeId == 3) {
            state.departureCoordinate = point;
            state.displayTimezone = converter.getTimeZoneFromDegrees(state.departureCoordinate.getLongitude());
        } else if (dataChangeId == 4) {
            state.arrivalCoordinate = point;
            state.localTimezone = converter.getTimeZoneFromDegrees(state.arrivalCoordinate.getLongitude());

        } else {
            AppLog.debug(TAG + " onSetValue  invalid dataChangeId " + dataChangeId);
            return;
        }

        resetAndRefresh();
    }

    @Override
    public void showResult() {

        // Nothing is drawn until state has been restored, because every view below is filled from
        // it.
        if (!state.isRestored()) return;

        AppLog.info(TAG + " show ");

        syncResults(state.extras);

        timeFormatSelector.setSelection(state.timeFormatsType.getSpinnerIndex());
        updateTimeZoneVisibility();

        // Manual modes show the user's stored offsets, while UTC and automatic modes show the
        // offsets derived from the longitudes.
        if (state.timeFormatsType == TimeFormat.LOCAL_MANUAL_1H || state.timeFormatsType == TimeFormat.LOCAL_MANUAL_15M) {

            departureTimeZoneView.setTimeZone(state.departureTimezone, state.timeFormatsType);
            arrivalTimeZoneView.setTimeZone(state.arrivalTimezone, state.timeFormatsType);
        } else {

            departureTimeZoneView.setTimeZone(state.displayTimezone, state.timeFormatsType);
            arrivalTimeZoneView.setTimeZone(state.localTimezone, state.timeFormatsType);
        }

        departurePointView.setPoint(state.departureCoordinate);
        arrivalPointView.setPoint(state.arrivalCoordinate);

        distanceView.setValue(state.distance);

        showTimeStampWithoutTimezone(departureTimestampView, state.departureTimestamp);
        showTimeStampWithoutTimezone(arrivalTimestampView, state.arrivalTimestamp);

        speedTypeSelector.setIndex(state.speedMode.getCode());
        showFieldsForSpeedType(state.speedMode);

        // Ends by showing the cached result or starting a new calculation.
        setEditable(false);
    }
}
