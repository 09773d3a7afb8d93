/*
 * Android fragment for the ETA calculator: input views report through numbered callbacks into an
 * EtaInputData model, and each accepted change goes through resetAndRefresh. showResult copies the
 * model back into the views, shows the speed fields that fit the chosen IntervalMode, and ends in
 * setEditable. setEditable either redisplays the static etaResult or starts an
 * EtaCalculationThread. The new result comes back as a CourseWrapper event on the main thread, is
 * stored in etaResult and is shown as a list through a ReferenceAdapter. Because the cached result
 * wins in setEditable, onIndexChanged clears it before showResult so a new mode is recalculated.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.adapters.ReferenceAdapter;
import com.cynolix.nauticalcalculationlib.celestial.TravelTimeCalculator;
import com.cynolix.nauticalcalculationlib.celestial.UtcOffset;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomSelectorView;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomSpinner;
import com.cynolix.nauticalcalculationlib.customcomponent.ListContainer;
import com.cynolix.nauticalcalculationlib.customcomponent.SelectorIndexListener;
import com.cynolix.nauticalcalculationlib.customcomponent.SpinnerItemSelectedListener;
import com.cynolix.nauticalcalculationlib.customcomponent.TimeZoneEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomDoubleEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomTimeStampEditTextView;
import com.cynolix.nauticalcalculationlib.data.FeatureFragment;
import com.cynolix.nauticalcalculationlib.data.event.CourseWrapper;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.NauticalConstants;
import com.cynolix.nauticalcalculationlib.callbacks.OnDoubleListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnLongListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnRouteListener;
import com.cynolix.nauticalcalculationlib.inputdata.EtaInputData;
import com.cynolix.nauticalcalculationlib.inputdata.EtaResultSet;
import com.cynolix.nauticalcalculationlib.inputdata.InputData;
import com.cynolix.nauticalcalculationlib.enums.FragmentType;
import com.cynolix.nauticalcalculationlib.enums.IntervalMode;
import com.cynolix.nauticalcalculationlib.enums.TimeFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the listener for long, double, UtcOffset, spinner and selector callbacks; each callback
 * carries the numeric id that onCreateView gave the reporting view, and the handlers below branch
 * on it.
 */
public class EtaFragment extends FeatureFragment implements OnDoubleListener, OnLongListener, SpinnerItemSelectedListener, OnRouteListener, SelectorIndexListener {


    static String logTag = "ETAFragment";

    /**
     * Static, so one result is shared by every EtaFragment instance and outlives any single
     * fragment; while it is non-null, setEditable shows it instead of recalculating.
     */
    public static EtaResultSet etaResult;
    CustomSelectorView typeSelectorView;
    CustomTimeStampEditTextView currentTimestampView;
    CustomDoubleEditTextView distanceToGoView;
    TimeZoneEditTextView localTimeZoneView;
    TimeZoneEditTextView arrivalTimeZoneView;
    CustomDoubleEditTextView speedView;
    CustomDoubleEditTextView speedMinView;
    CustomDoubleEditTextView speedMaxView;
    CustomDoubleEditTextView speedIntervalView;
    ListContainer containerView;
    CustomSpinner typeFormatSelectorView;

    /**
     * Input state returned by getState; every input callback writes here before calling
     * resetAndRefresh.
     */
    public EtaInputData etaModel = new EtaInputData();

    TravelTimeCalculator etaParams = new TravelTimeCalculator();

    /**
     * Fills the inherited featureData and featureType fields before any lifecycle method runs.
     */
    public EtaFragment() {
        super();
        featureData = NauticalConstants.ETA_TAG;
        featureType = FragmentType.Eta;
    }

    /**
     * Counts the characters after the point in Double.toString output, which for finite values
     * always contains a point: 12.25 gives "12.25", point at index 2, so 5 - 2 - 1 = 2; 8.0 gives
     * "8.0" and so 1, never 0.
     */
    private int countDecimals(double value) {

        String valueStr = Double.toString(Math.abs(value));

        int indexOfDecPoint = valueStr.indexOf('.');

        return valueStr.length() - indexOfDecPoint - 1;
    }

    /**
     * Maps the selector index to an IntervalMode and stores it only once the model is restored;
     * before that the choice is dropped, and showResult also returns early, so nothing changes on
     * screen. Visibility is not set here: showResult sets it from etaModel.type.
     */
    private void selectRouteResultType(int id) {

        IntervalMode type = IntervalMode.fromCode(id);

        if (
                etaModel.isRestored()
        ) {
            AppLog.info(logTag + " selectFunction  routeResultType [" + id + "]" + type + " saved");

            etaModel.type = type;
            saveVisibilityMap();
        }
    }

    /**
     * SINGLE shows just the single speed field; INTERVALS hides it and shows min, max and speed
     * interval. Any other mode leaves visibility as it is.
     */
    private void updateFieldVisibility(IntervalMode type) {

        AppLog.verbose(logTag + " showHideField  type " + type);

        switch (type) {

            case SINGLE:
                speedMinView.setVisibility(View.GONE);
                speedMaxView.setVisibility(View.GONE);
                speedIntervalView.setVisibility(View.GONE);
                speedView.setVisibility(View.VISIBLE);

                break;

            case INTERVALS:
                speedMinView.setVisibility(View.VISIBLE);
                speedMaxView.setVisibility(View.VISIBLE);
                speedIntervalView.setVisibility(View.VISIBLE);
                speedView.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Returns after logging when the fragment is not attached, since getActivity would then be
     * null for the adapter; the result stays in etaResult for a later showResult.
     */
    private void displayResult() {
        //questo metodo fa si che si veda il risultato SOLO se la activity e' attiva
        AppLog.verbose(logTag + " showResult ");

        if (!isAdded()) {//non visibile
            AppLog.verbose(logTag + " showResult ignore");
            return;
        }

        if (etaResult != null) {

            AppLog.verbose(logTag + " showResult start");

            setCurrentTitle(etaResult.name);
            //decimals shown follow the most precise speed input
            int decimals = Math.max(
                    Math.max(
                            countDecimals(etaModel.speedInterval),
                            countDecimals(etaModel.speedMax)
                    ),
                    countDecimals(etaModel.speedMin)
            );

            // Example: interval 0.5, max 12.25 and min 8.0 give counts 1, 2 and 1, so the adapter
            // receives 2 decimals.
            ReferenceAdapter adapter = new ReferenceAdapter(
                    getActivity(), etaResult.results, decimals);

            containerView.setAdapter(adapter, false);

            AppLog.verbose(logTag + " showResult finish");

        } else
            AppLog.verbose(logTag + " showResult no data");
    }

    /**
     * Only id 67, the current-timestamp field from onCreateView, updates the model; any other id
     * is ignored and causes no refresh.
     */
    @Override
    public void onLong(long dataChangeId, Long value) {

        if (dataChangeId == 67) {

            etaModel.currentTimestamp = value;

            resetAndRefresh();
        }
    }

    //shows the stored result or starts the calculation thread
    @Override
    protected void setEditable(boolean b) {

        AppLog.verbose(logTag + " calcolate ");

        // With a cached result, loading is finished at once; otherwise startLoading runs first and
        // finishLoading is called later, when the CourseWrapper event reaches onResultDataEvent.
        if (etaResult != null) {

            AppLog.info(logTag + " calcolate ignore");

            displayResult();
            finishLoading();
            return;
        }

        startLoading();

        // The thread receives this fragment; in the shown code a new result reaches etaResult only
        // through onResultDataEvent.
        new EtaCalculationThread(this).start();
    }


    @Override
    protected InputData getState() {
        return etaModel;
    }

    /**
     * Clearing the static field affects every instance, and the next setEditable starts a new
     * calculation.
     */
    @Override
    public void clearResultData() {

        etaResult = null;
    }

    //a new result type invalidates the old result
    @Override
    public void onIndexChanged(int index) {

        selectRouteResultType(index);

        // Clearing before showResult matters: showResult ends in setEditable, which would
        // otherwise redisplay the old result instead of calculating for the new mode.
        clearResultData();

        showResult();
    }

    @Override
    public void clearData() {

        AppLog.info(logTag + " reset ");

        // Which values reset restores is decided by EtaInputData; the refresh then runs through
        // the same path as any single input change.
        etaModel.reset();

        resetAndRefresh();
    }

    /**
     * Looks up each view and gives each input the callback id the handlers match: 67 timestamp, 6
     * distance, 62 and 63 time zones, 64 speed and speed min, 65 max, 66 interval, 86 time-format
     * spinner.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        AppLog.info(logTag + " onCreateView " + featureType);

        setHasOptionsMenu(true);

        View view = inflater.inflate(LayoutRes.fragment_eta, container, false);

        initializeFragment(view);

        currentTimestampView = (CustomTimeStampEditTextView) view.findViewById(IdRes.currentTimestampV);
        typeSelectorView = (CustomSelectorView) view.findViewById(IdRes.typeSelector);

        // Selector changes arrive in onIndexChanged.
        typeSelectorView.setListener(context, this);

        distanceToGoView = (CustomDoubleEditTextView) view.findViewById(IdRes.distanceToGoV);

        localTimeZoneView = (TimeZoneEditTextView) view.findViewById(IdRes.localTimeZoneV);
        arrivalTimeZoneView = (TimeZoneEditTextView) view.findViewById(IdRes.arrivalTimeZoneV);

        speedView = (CustomDoubleEditTextView) view.findViewById(IdRes.speedV);
        speedMinView = (CustomDoubleEditTextView) view.findViewById(IdRes.speedMinV);
        speedMaxView = (CustomDoubleEditTextView) view.findViewById(IdRes.speedMaxV);
        speedIntervalView = (CustomDoubleEditTextView) view.findViewById(IdRes.speedIntervalV);

        containerView = (ListContainer) view.findViewById(IdRes.containerV);

        typeFormatSelectorView = (CustomSpinner) view.findViewById(IdRes.timeFormatSelectorV);
        typeFormatSelectorView.setListener(this, 86);

        currentTimestampView.init(getActivity(), this, 67, false);
        distanceToGoView.init(getActivity(), this, 6);
        localTimeZoneView.setUp(getActivity(), this, 62);
        arrivalTimeZoneView.setUp(getActivity(), this, 63);
        // speedView and speedMinView share id 64, so in SINGLE mode the one speed is stored in
        // speedMin, and showResult fills both views from it.
        speedView.init(getActivity(), this, 64);
        speedMinView.init(getActivity(), this, 64);
        speedMaxView.init(getActivity(), this, 65);
        speedIntervalView.init(getActivity(), this, 66);

        // Unit suffixes shown after the values: nautical miles for distance, knots for every speed
        // field.
        distanceToGoView.setPostFieldValue("Nm");
        speedMaxView.setPostFieldValue("kts");
        speedView.setPostFieldValue("kts");
        speedMinView.setPostFieldValue("kts");
        speedIntervalView.setPostFieldValue("kts");

        // Only the eight input views go into customViews; the two selectors and the result
        // container are left out.
        customViews.add(currentTimestampView);
        customViews.add(distanceToGoView);
        customViews.add(localTimeZoneView);
        customViews.add(arrivalTimeZoneView);
        customViews.add(speedView);
        customViews.add(speedMinView);
        customViews.add(speedMaxView);
        customViews.add(speedIntervalView);

        setActivityCustomEditTextView();

        return view;
    }

    //****************EVENT BUS CONTROL**********************
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResultDataEvent(CourseWrapper event) {

        AppLog.info(logTag + " onRouteResultDataEvent  ");

        // EventBus delivers this on the main thread, so views can be updated here. The result is
        // stored before displayResult, so it is kept even when the fragment is not attached and
        // displayResult returns early.
        etaResult = event.model;

        finishLoading();
        displayResult();
    }

    @Override
    public void onStart() {

        super.onStart();

        // Registration lasts from onStart to onStop; a CourseWrapper posted outside that window is
        // not delivered to this fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {

        EventBus.getDefault().unregister(this);

        super.onStop();
    }

    @Override
    public void onDouble(long dataChangeId, Double value) {

        AppLog.debug(logTag + " onSetValue  dataChangeId " + dataChangeId + "  value " + value);

        // Ids 6, 64, 65 and 66 update distance and speeds; any other id returns before
        // resetAndRefresh.
        if (dataChangeId == 6) {
            etaModel.distanceToGo = value;

        } else if (dataChangeId == 64) {
            etaModel.speedMin = value;

        } else if (dataChangeId == 65) {
            etaModel.speedMax = value;

        } else if (dataChangeId == 66) {
            etaModel.speedInterval = value;

        } else return;

        resetAndRefresh();
    }

    @Override
    public void onRoute(long dataChangeId, UtcOffset offset) {

        // Id 62 is the local time zone and 63 the arrival time zone; any other id returns without
        // a refresh.
        if (dataChangeId == 62) {

            etaModel.localTimeZone = offset;
        } else if (dataChangeId == 63) {

            etaModel.arrivalTimeZone = offset;
        } else return;

        resetAndRefresh();
    }

    /**
     * Only the time-format spinner, registered with id 86, is wired to this callback in
     * onCreateView. If setSelection in showResult reports back here, the index already equals
     * etaModel.timeFormat and nothing is refreshed.
     */
    @Override
    public void onItemSelected(long id, final int index) {

        //only a changed time format refreshes the input
        if (
                etaModel.isRestored()
                        && etaModel.timeFormat != index
        ) {
            etaModel.timeFormat = index;
            resetAndRefresh();
        }
    }

    //***************************RESULT MODE******************************************
    @Override
    public void showResult() {

        // Nothing is shown or calculated until the model reports it is restored.
        if (!etaModel.isRestored()) return;

        AppLog.info(logTag + " show ");

        syncResults(etaModel.extras);

        // Time format index 0 sets the flag passed to both the timestamp display and its override.
        currentTimestampView.setTimestampAndDisplay(etaModel.currentTimestamp, (etaModel.timeFormat == 0));
        currentTimestampView.setOverride(etaModel.timeFormat == 0);

        distanceToGoView.setValue(etaModel.distanceToGo);
        localTimeZoneView.setTimeZone(etaModel.localTimeZone, TimeFormat.LOCAL_MANUAL_15M);
        arrivalTimeZoneView.setTimeZone(etaModel.arrivalTimeZone, TimeFormat.LOCAL_MANUAL_15M);

        // The single speed field shows speedMin, the field both speed views write through id 64.
        speedView.setValue(etaModel.speedMin);
        speedMinView.setValue(etaModel.speedMin);
        speedMaxView.setValue(etaModel.speedMax);
        speedIntervalView.setValue(etaModel.speedInterval);

        typeFormatSelectorView.setSelection(etaModel.timeFormat);
        // getCode is the reverse of the IntervalMode.fromCode lookup used when the selector
        // reports a change.
        typeSelectorView.setIndex(etaModel.type.getCode());

        updateFieldVisibility(etaModel.type);

        // Last step: shows the cached result or starts a calculation from the inputs just
        // displayed.
        setEditable(false);
    }
}
