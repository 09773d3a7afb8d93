/*
 * Screen for intersecting a rhumb line, running from a departure to an arrival point, with a
 * reference latitude and longitude. The screen keeps all inputs in inputModel and receives edits
 * through listener callbacks keyed by numeric ids. Calculation runs on a
 * LoxodromeCalculationThread, and its answer comes back as a PlanWrapper event on the main thread.
 * That answer is stored in the static lastResult and shown. lastResult works as a cache:
 * setEditable shows it again instead of recalculating, and clearResultData drops it so the next
 * request computes anew. EventBus registration follows onStart/onStop, so only a started fragment
 * receives results.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.celestial.LoxodromeMeridianAndParallelsIntersectionCalculator;
import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.coordinate.Latitude;
import com.cynolix.nauticalcalculationlib.coordinate.Longitude;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomLatitudeTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomLongitudeTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomCoordinateEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomLatitudeEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomLongitudeEditTextView;
import com.cynolix.nauticalcalculationlib.data.GpsMenuFragment;
import com.cynolix.nauticalcalculationlib.data.event.PlanWrapper;
import com.cynolix.nauticalcalculationlib.inputdata.InputData;
import com.cynolix.nauticalcalculationlib.data.inputdata.LoxodromeInterceptionInputData;
import com.cynolix.nauticalcalculationlib.inputdata.PositionLabels;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.NauticalConstants;
import com.cynolix.nauticalcalculationlib.enums.FragmentType;
import com.cynolix.nauticalcalculationlib.callbacks.OnFactorListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnMeasureUnitListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnValueListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The edit views are set up with ids 1 (longitude), 2 (latitude), 3 (departure) and 4 (arrival).
 * The coordinate callbacks use ids 3 and 4, and the latitude and longitude callbacks write the
 * reference coordinate.
 */
public class LoxodromeIntersectionFragment extends GpsMenuFragment
        implements OnValueListener, OnFactorListener, OnMeasureUnitListener {
    /**
     * Static, so it is shared by every instance of this fragment and outlives a single view. A
     * null value means no result is available and a calculation is needed.
     */
    public static PositionLabels lastResult;
    static String logTag = "LoxodromeIntersectionFragment";
    protected CustomCoordinateEditTextView departurePointView;
    protected CustomCoordinateEditTextView arrivalPointView;
    /**
     * Returned by getState and mutated in place by every input callback and by the swap action.
     */
    public LoxodromeInterceptionInputData inputModel = new LoxodromeInterceptionInputData();
    protected CustomLatitudeEditTextView latitudeEditView;
    protected CustomLongitudeEditTextView longitudeEditView;
    protected CustomTextView courseTextView;
    LoxodromeMeridianAndParallelsIntersectionCalculator converter = new LoxodromeMeridianAndParallelsIntersectionCalculator();
    private CustomLatitudeTextView latitudeTextView;
    private CustomLongitudeTextView longitudeTextView;

    public LoxodromeIntersectionFragment() {
        featureData = NauticalConstants.LOXODROME_INTERSECTION_TAG;
        featureType = FragmentType.LoxodromeIntersection;
    }

    /**
     * Maps the cached result onto the screen: code goes to latitude, name to longitude, reference
     * to course, and value becomes the title.
     */
    private void displayResult() {
        AppLog.verbose(logTag + " showResult ");
        // Returns early when the fragment is not attached, because a result event can arrive after
        // the views are no longer usable.
        if (!isAdded()) {
            AppLog.verbose(logTag + " showResult ignore");
            return;
        }
        if (lastResult != null) {
            AppLog.verbose(logTag + " showResult start");
            latitudeTextView.setValue(lastResult.code);
            longitudeTextView.setValue(lastResult.name);
            courseTextView.setValue(lastResult.reference);
            setCurrentTitle(lastResult.value);
            AppLog.verbose(logTag + " showResult finish");
        } else {
            AppLog.verbose(logTag + " showResult no data");
        }
    }

    /**
     * The loading indicator started here is finished in onResultDataEvent when the thread posts
     * its result. When a cache hit occurs, it is finished immediately instead.
     */
    @Override
    protected void setEditable(boolean setToResult) {
        AppLog.info(logTag + " calcolate ");
        // A cached result is shown again instead of recalculating
        if (lastResult != null) {
            AppLog.info(logTag + " calcolate ignore");
            displayResult();
            finishLoading();
            return;
        }
        startLoading();
        LoxodromeCalculationThread thread = new LoxodromeCalculationThread(this);
        thread.start();
    }

    @Override
    protected InputData getState() {
        return inputModel;
    }

    @Override
    public void clearResultData() {
        // Clearing the cache forces the next setEditable call to start a new thread.
        lastResult = null;
    }

    /**
     * Receives the reference latitude, stores it in the model and refreshes.
     */
    @Override
    public void onMeasureUnit(long dc, Latitude measureUnit) {
        inputModel.referenceCoordinate.latitude = measureUnit.clone();
        resetAndRefresh();
    }

    /**
     * Receives the reference longitude, stores it in the model and refreshes.
     */
    @Override
    public void onFactor(long dc, Longitude factor) {
        inputModel.referenceCoordinate.longitude = factor.clone();
        resetAndRefresh();
    }

    @Override
    public void clearData() {
        AppLog.info(logTag + " reset ");
        // Resets every input in the model before the screen is refreshed.
        inputModel.reset();
        resetAndRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.info(logTag + " onCreateView " + featureType);
        setHasOptionsMenu(true);
        View rootView = inflater.inflate(LayoutRes.fragment_loxodrome_intersection, container,
                false);
        initializeFragment(rootView);
        departurePointView = rootView.findViewById(IdRes.departurePointETV);
        // Ids 3 and 4 are the values that onValue later uses to tell the departure point from the
        // arrival point.
        departurePointView.setup(getActivity(), this, 3);
        arrivalPointView = rootView.findViewById(IdRes.arrivalPointETV);
        arrivalPointView.setup(getActivity(), this, 4);

        addExpandibleTextView(rootView, IdRes.parallelInteceptionResultERTV,
                "INTERCEPTION_PARALLEL_RESULT");
        addExpandibleTextView(rootView, IdRes.meridianInteceptionResultERTV,
                "INTERCEPTION_MERIDIAN_RESULT");

        // Result views are only written by displayResult, so they must exist before any result is
        // shown.
        longitudeTextView = (CustomLongitudeTextView)
                rootView.findViewById(IdRes.longitudeTV);
        latitudeTextView = (CustomLatitudeTextView)
                rootView.findViewById(IdRes.latitudeTV);

        latitudeEditView = (CustomLatitudeEditTextView)
                rootView.findViewById(IdRes.latitudeETV);
        latitudeEditView.init(getActivity(), this, 2);
        longitudeEditView = (CustomLongitudeEditTextView)
                rootView.findViewById(IdRes.longitudeETV);
        longitudeEditView.setup(getActivity(), this, 1);
        courseTextView = (CustomTextView) rootView.findViewById(IdRes.loxodromeCourseTV);
        // Only the reference latitude and longitude editors are registered in customViews; the
        // point editors are not.
        customViews.add(latitudeEditView);
        customViews.add(longitudeEditView);
        setActivityCustomEditTextView();
        return rootView;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        if (item.getItemId() == IdRes.action_swap_action) {
            // The swap is consumed but ignored until the model has been restored.
            if (!inputModel.isRestored()) {
                return true;
            }
            // Swap departure and arrival points
            Coordinate prev = inputModel.departureCoordinate;
            inputModel.departureCoordinate = inputModel.arrivalCoordinate;
            inputModel.arrivalCoordinate = prev;
            resetAndRefresh();
            return true;
        } else {
            // Any other menu item is passed on to the parent class.
            return super.onNavigationItemSelected(item);
        }

    }

    /**
     * Delivered on the main thread so the worker's result can touch views. The steps run in order:
     * store the result in the cache, stop loading, show it, then rebuild the menu.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResultDataEvent(PlanWrapper event) {
        AppLog.info(logTag + " onRouteResultDataEvent ");
        lastResult = event.model;
        finishLoading();
        displayResult();
        this.refreshOptionsMenu();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration happens after super.onStart and is removed before super.onStop, so this
        // fragment does not receive results posted while it is stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onValue(long dc, Coordinate value) {

        // Id 4 sets the arrival coordinate and id 3 sets the departure coordinate. Any other id is
        // logged and returns without refreshing.
        if (dc == 4) {
            inputModel.arrivalCoordinate = value;
        } else {
            if (dc == 3) {
                inputModel.departureCoordinate = value;
            } else {
                AppLog.debug(logTag + " onSetValue  invalid dataChangeId " + dc);
                return;
            }
        }

        resetAndRefresh();
    }

    @Override
    public void showResult() {
        // Nothing is pushed to the views until the model has been restored.
        if (!inputModel.isRestored()) {
            return;
        }
        AppLog.info(logTag + " show ");
        // Copies the model values into the edit views and then calls setEditable, which either
        // shows the cached result or starts a new calculation.
        syncResults(inputModel.extras);

        departurePointView.setPoint(inputModel.departureCoordinate);
        arrivalPointView.setPoint(inputModel.arrivalCoordinate);
        longitudeEditView.setLongitude(inputModel.referenceCoordinate.longitude);
        latitudeEditView.setLatitude(inputModel.referenceCoordinate.latitude);
        setEditable(false);
    }

}
