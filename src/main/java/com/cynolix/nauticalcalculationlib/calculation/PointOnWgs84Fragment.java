/*
 * Fragment that takes a departure coordinate, an initial course, a distance, a departure time, an
 * average speed and a time format, and shows the computed arrival position and related values.
 * Each input callback writes into pointModel and then calls resetAndRefresh. showResult copies the
 * model back into the views and ends with setEditable, which either redisplays the cached static
 * resultData or starts a PositionCalcThread. The answer comes back as a CalcResultEvent on the
 * main thread, is stored in resultData and is drawn by displayResult. Events reach an instance
 * only between onStart and onStop, while it is registered with EventBus.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.data.GpsMenuFragment;
import com.cynolix.nauticalcalculationlib.inputdata.InputData;
import com.cynolix.nauticalcalculationlib.inputdata.PointOnWgs84Input;
import com.cynolix.nauticalcalculationlib.inputdata.WaypointResultData;
import com.cynolix.nauticalcalculationlib.enums.FragmentType;
import com.cynolix.nauticalcalculationlib.enums.TimeFormat;
import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.coordinate.GeoCalculator;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.NauticalConstants;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomCoordinateTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomSpinner;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.SpinnerItemSelectedListener;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomCoordinateEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomDoubleEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomTimeStampEditTextView;
import com.cynolix.nauticalcalculationlib.callbacks.OnDoubleListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnLongListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnValueListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PointOnWgs84Fragment extends GpsMenuFragment implements OnDoubleListener, OnValueListener, OnLongListener,
        SpinnerItemSelectedListener {
    /**
     * Static, so one cached result is shared by every instance and outlives any single fragment.
     * Null means there is no result yet, which makes setEditable start a new calculation.
     */
    public static WaypointResultData resultData;
    static String TAG = "PointOnWgs84Fragment";
    /**
     * Holds all user input. The listener callbacks write into it, and showResult reads it back
     * into the views.
     */
    public PointOnWgs84Input pointModel = new PointOnWgs84Input();
    protected CustomCoordinateEditTextView departurePointView;
    protected CustomDoubleEditTextView initialCourseView;
    protected CustomDoubleEditTextView distanceView;
    protected CustomTimeStampEditTextView departureTimeView;
    protected CustomDoubleEditTextView averageSpeedView;
    private CustomCoordinateTextView finishPointView;
    private CustomTextView arrivalTimeView;
    private CustomTextView durationView;
    private CustomTextView finalCourseView;
    private CustomSpinner timeFormatSpinner;
    GeoCalculator pointState = new GeoCalculator();

    public PointOnWgs84Fragment() {
        featureData = NauticalConstants.TIMING_TAG;
        featureType = FragmentType.PointOnWgs84;
    }

    /**
     * Returns without touching the views when the fragment is not attached, because a result event
     * can arrive outside that window.
     */
    private void displayResult() {
        AppLog.verbose(TAG + " showResult ");
        if (!isAdded()) {
            AppLog.verbose(TAG + " showResult ignore");
            return;
        }

        if (resultData != null) {
            AppLog.verbose(TAG + " showResult start");

            finishPointView.setValue(resultData.newPosition);

            // Arrival time and duration appear only for a nonzero speed. With a speed of 0.0, both
            // views are hidden and keep their old values.
            if (pointModel.averageSpeed == 0.0) {
                arrivalTimeView.setVisibility(false);
                durationView.setVisibility(false);
            } else {
                arrivalTimeView.setVisibility(true);
                durationView.setVisibility(true);
                arrivalTimeView.setValue(resultData.newCourse);
                durationView.setValue(resultData.courseCorrection);
            }

            finalCourseView.setValue(resultData.distance);

            setCurrentTitle(resultData.error);
            AppLog.verbose(TAG + " showResult finish");
        } else {
            AppLog.verbose(TAG + " showResult no data");
        }
    }

    /**
     * Unlike onDouble and onValue, this does not check dataChangeId, so any long value delivered
     * here becomes the departure timestamp.
     */
    @Override
    public void onLong(long dataChangeId, Long value) {
        pointModel.departureTimestamp = value;
        resetAndRefresh();
    }

    /**
     * Does the calculation step. With a cached result, it redisplays it and ends the loading state
     * right away. Otherwise it starts loading and launches a new thread, and that loading state is
     * ended in onResultDataEvent.
     */
    @Override
    protected void setEditable(boolean recalculate) {

        AppLog.info(TAG + " calcolate ");


        if (resultData != null) {
            AppLog.info(TAG + " calcolate ignore");
            displayResult();
            finishLoading();
            return;
        }

        startLoading();
        PositionCalcThread positionCalcThread = new PositionCalcThread(this);
        positionCalcThread.start();
    }

    @Override
    protected InputData getState() {
        return pointModel;
    }

    /**
     * Nulling the shared cache makes the next setEditable call start a fresh calculation instead
     * of reusing the old result.
     */
    @Override
    public void clearResultData() {
        resultData = null;
    }

    @Override
    public void clearData() {
        AppLog.info(TAG + " reset ");
        pointModel.reset();
        resetAndRefresh();
    }

    /**
     * The numbers 1001 to 1007 tag each input view, and the callbacks dispatch on the same
     * numbers: 1001 is the departure coordinate, 1003 the departure time, 1004 the speed, 1005 the
     * course, 1006 the distance and 1007 the time-format spinner. Changing a tag here requires
     * changing the matching branch in onDouble or onValue.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.info(TAG + " onCreateView " + featureType);
        setHasOptionsMenu(true);
        View view = inflater.inflate(LayoutRes.fragment_point_on_wgs84, container, false);
        initializeFragment(view);
        departurePointView = addCoordinateView(view, 1001L, IdRes.departurePointETV, this);
        addExpandibleTextView(view, IdRes.resultWgs84ArrivalPointERTV, "RESULT");

        finishPointView = view.findViewById(IdRes.finishPointTV);

        distanceView = view.findViewById(IdRes.distanceETV);
        distanceView.init(getActivity(), this, 1006L);

        initialCourseView = view.findViewById(IdRes.initialCourseETV);
        initialCourseView.init(getActivity(), this, 1005L);

        departureTimeView = view.findViewById(IdRes.departureTimestampETV);
        departureTimeView.init(getActivity(), this, 1003L, false);

        averageSpeedView = view.findViewById(IdRes.averageSpeedV);
        averageSpeedView.init(getActivity(), this, 1004L);

        arrivalTimeView = view.findViewById(IdRes.wgs84ArrivalTimeTV);
        durationView = view.findViewById(IdRes.wgs84TimeDurationTV);
        finalCourseView = view.findViewById(IdRes.wgs84FinalCourseV);

        timeFormatSpinner = view.findViewById(IdRes.timeFormatSelectorV);
        timeFormatSpinner.setListener(this, 1007L);


        customViews.add(initialCourseView);
        customViews.add(distanceView);
        customViews.add(departureTimeView);
        customViews.add(averageSpeedView);

        setActivityCustomEditTextView();
        finishPointView.setFragmentManager(getActivity());

        return view;
    }

    /**
     * ThreadMode.MAIN delivers this on the UI thread, so the views can be updated directly. The
     * result is stored in the static cache before displayResult runs, because displayResult reads
     * only resultData, and a later setEditable call reuses that same cache.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResultDataEvent(CalcResultEvent resultEvent) {
        AppLog.info(TAG + " onRouteResultDataEvent  ");
        resultData = resultEvent.result;
        finishLoading();
        displayResult();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with the unregister call in onStop, so a stopped fragment receives no result
        // events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Maps the tag to a model field, for example 1004 with 12.5 sets averageSpeed to 12.5. An
     * unknown tag is logged and returns before resetAndRefresh, so the model is left unchanged.
     */
    @Override
    public void onDouble(long dataChangeId, Double value) {
        AppLog.verbose(TAG + " onSetValue  dataChangeId " + dataChangeId + " value " + value);
        if (dataChangeId == 1005L) {
            pointModel.course = value;
        } else if (dataChangeId == 1006L) {
            pointModel.distance = value;
        } else if (dataChangeId == 1004L) {
            pointModel.averageSpeed = value;
        } else {
            AppLog.debug(TAG + " onSetValue  invalid dataChangeId " + dataChangeId);
            return;
        }
        resetAndRefresh();
    }

    /**
     * Ignores selections before the model is restored, and selections equal to the current index.
     * Otherwise the index is turned into a TimeFormat through TimeFormat.fromIndex.
     */
    @Override
    public void onItemSelected(long dataChangeId, int pickedItem) {
        if (!pointModel.isRestored()) {
            return;
        }

        if (pointModel.timeFormatsType.getIndex() == pickedItem) {
            return;
        }

        pointModel.timeFormatsType = TimeFormat.fromIndex(pickedItem);
        resetAndRefresh();
    }

    @Override
    public void onValue(long dataChangeId, Coordinate point) {
        AppLog.verbose(TAG + " onSetValue  dataChangeId " + dataChangeId + " point " + point.toString());
        if (dataChangeId == 1001L) {
            pointModel.departureCoordinate = point;
        } else {
            AppLog.debug(TAG + " onSetValue  invalid dataChangeId " + dataChangeId);
            return;
        }
        resetAndRefresh();
    }

    /**
     * Returns at once until the model is restored. It then pushes every model value into its view
     * and finally calls setEditable(false), which shows the cached result or starts a calculation.
     */
    @Override
    public void showResult() {
        if (!pointModel.isRestored()) {
            return;
        }

        AppLog.info(TAG + " show ");
        syncResults(pointModel.extras);

        //hide time element if speed not set
        if (pointModel.averageSpeed == 0.0) {
            timeFormatSpinner.setVisibility(View.GONE);
            departureTimeView.setVisibility(false);
        } else {
            timeFormatSpinner.setVisibility(View.VISIBLE);
            departureTimeView.setVisibility(true);
            // Setting the selection re-enters onItemSelected, where the equal-index check
            // stops a loop.
            timeFormatSpinner.setSelection(pointModel.timeFormatsType.getIndex());
            // The departure timestamp is rendered in the selected time format, and the departure
            // coordinate is passed along with it.
            applyTimeStampFromLocation(departureTimeView,
                    pointModel.timeFormatsType,
                    pointModel.departureTimestamp,
                    pointModel.departureCoordinate);
        }

        // These views are set from the model even when the time controls above are hidden, so
        // course, distance and position always reflect pointModel.
        departurePointView.setPoint(pointModel.departureCoordinate);
        initialCourseView.setValue(Double.valueOf(pointModel.course));
        distanceView.setValue(Double.valueOf(pointModel.distance));
        if (averageSpeedView != null) {
            averageSpeedView.setValue(Double.valueOf(pointModel.averageSpeed));
        }
        // Called last, so the calculation or the redisplay happens only after all input views hold
        // the model's current values.
        setEditable(false);
    }
}
