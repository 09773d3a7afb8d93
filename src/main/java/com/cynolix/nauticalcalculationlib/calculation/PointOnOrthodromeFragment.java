/*
 * Screen for finding the point reached along a great circle. It gathers the departure point,
 * course, distance, departure time, average speed and time format into params, runs
 * PointOnOrthodromeCalculationThread, and shows the result that thread posts through EventBus. The
 * result is cached in the static lastResult: setEditable reuses it when present and otherwise
 * starts a thread, while clearResultData empties it. The input callbacks write to params and call
 * resetAndRefresh, and showResult copies params back into the views before taking the same path.
 * The time fields are hidden whenever the average speed is zero.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomCoordinateTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomSpinner;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.SpinnerItemSelectedListener;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomCoordinateEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomDoubleEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomTimeStampEditTextView;
import com.cynolix.nauticalcalculationlib.data.GpsMenuFragment;
import com.cynolix.nauticalcalculationlib.data.event.OrthodromeResultWrapper;
import com.cynolix.nauticalcalculationlib.inputdata.InputData;
import com.cynolix.nauticalcalculationlib.inputdata.PointOnOrthodromeInput;
import com.cynolix.nauticalcalculationlib.inputdata.TextResultShort;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.NauticalConstants;
import com.cynolix.nauticalcalculationlib.enums.FragmentType;
import com.cynolix.nauticalcalculationlib.enums.TimeFormat;
import com.cynolix.nauticalcalculationlib.callbacks.OnDoubleListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnLongListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnValueListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PointOnOrthodromeFragment extends GpsMenuFragment implements OnDoubleListener, OnValueListener, OnLongListener, SpinnerItemSelectedListener {
    static String logTag = "PointOnOrthodromeFragment";
    /**
     * Static, so one cached result is shared by every instance of this screen. Null means there is
     * none yet, and setEditable then starts a new calculation instead of reusing it.
     */
    public static TextResultShort lastResult = null;
    /**
     * Holds every input of the calculation; the worker thread reads it directly through
     * owner.params.
     */
    public PointOnOrthodromeInput params = new PointOnOrthodromeInput();
    protected CustomCoordinateEditTextView departurePointView;
    protected CustomDoubleEditTextView initialCourseEditor;
    protected CustomDoubleEditTextView distanceEditor;
    protected CustomTimeStampEditTextView departureTimeEditor;
    protected CustomDoubleEditTextView averageSpeedEditor;

    private CustomCoordinateTextView finishPointView;
    private CustomTextView arrivalTimeView;
    private CustomTextView durationView;
    private CustomSpinner timeFormatSpinner;
    public PointOnOrthodromeFragment() {
        super();
        featureData = NauticalConstants.TIMING_TAG;
        featureType = FragmentType.PointOnOrthodrome;
    }

    private void showLastResult() {
        AppLog.verbose(logTag+" showResult ");
        // isAdded is false once the fragment is detached, so a late result does not touch views.
        if (!isAdded()) {
            AppLog.verbose(logTag+" showResult ignore");
            return;
        }

        if (lastResult != null) {
            AppLog.verbose(logTag+" showResult start");



            finishPointView.setValue(lastResult.value1);
            // Visibility is decided by the current speed, matching the thread's rule that a zero
            // speed leaves only dashes for arrival time and duration.
            if (params.averageSpeed == 0.0) {
                arrivalTimeView.setVisibility(false);
                durationView.setVisibility(false);
            } else {
                arrivalTimeView.setVisibility(true);
                durationView.setVisibility(true);
                arrivalTimeView.setValue(lastResult.value2);
                durationView.setValue(lastResult.value3);

            }
            // The error text goes into the title, and it is empty after a successful run.
            this.setCurrentTitle(lastResult.error);
            AppLog.verbose(logTag+" showResult finish");
        }
        else {
            AppLog.verbose(logTag+" showResult no data");
        }
    }
    @Override
    public void onLong(long dataChangeId, Long value) {

        params.departureTimestamp = value;
        resetAndRefresh();
    }

    @Override
    protected void setEditable(boolean editable) {
        AppLog.info(logTag+" calcolate ");
        if (lastResult != null) {
            AppLog.info(logTag+" calcolate ignore");
            showLastResult();
            finishLoading();
        }
        else {
            startLoading();

            PointOnOrthodromeCalculationThread t = new PointOnOrthodromeCalculationThread(this);
            t.start();
        }
    }

    @Override
    protected InputData getState() {
        return params;
    }

    @Override
    public void clearResultData() {
        // Dropping the cache makes the next setEditable call recalculate instead of reusing an old
        // result.
        lastResult = null;
    }

    @Override
    public void clearData() {
        AppLog.info(logTag+ " reset ");
        params.reset();
        resetAndRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        AppLog.info(logTag + " onCreateView " + featureType);

        setHasOptionsMenu(true);

        View view = inflater.inflate(LayoutRes.fragment_point_on_orthodrome, container, false);

        initializeFragment(view);

        // The numbers passed to the views are the dataChangeIds that come back in the callbacks: 3
        // for the departure point, 6 for distance, 5 for course, 7 for departure time and 9 for
        // average speed.
        departurePointView = addCoordinateView(view, 3, IdRes.departurePointETV,this);
        addExpandibleTextView(view, IdRes.resultOrthodromeArrivalPointERTV, "RESULT");
        finishPointView = view.findViewById(IdRes.finishPointTV);
        distanceEditor = view.findViewById(IdRes.distanceETV);
        distanceEditor.init(getActivity(), this, 6);
        initialCourseEditor = view.findViewById(IdRes.initialCourseETV);
        initialCourseEditor.init(getActivity(), this, 5);


        departureTimeEditor = view.findViewById(IdRes.departureTimestampETV);
        departureTimeEditor.init(getActivity(), this, 7, false);

        averageSpeedEditor = view.findViewById(IdRes.averageSpeedV);
        averageSpeedEditor.init(getActivity(), this, 9);

        arrivalTimeView = view.findViewById(IdRes.orthodromeArrivalTimeTV);
        durationView = view.findViewById(IdRes.orthodromeTimeDurationTV);

        timeFormatSpinner = view.findViewById(IdRes.timeFormatSelectorV);
        // -1 is the id handed back to onItemSelected, which does not read it.
        timeFormatSpinner.setListener(this, -1);

        customViews.add(initialCourseEditor);
        customViews.add(distanceEditor);
        customViews.add(departureTimeEditor);
        customViews.add(averageSpeedEditor);
        setActivityCustomEditTextView();
        finishPointView.setFragmentManager(getActivity());
        return view;
    }

    /**
     * MAIN mode delivers the worker's post on the UI thread, so views can be updated here.
     * finishLoading ends the state set by startLoading in setEditable.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResultDataEvent(OrthodromeResultWrapper event) {
        AppLog.info(logTag + " onRouteResultDataEvent  ");
        lastResult = event.model;
        finishLoading();
        showLastResult();

    }
    @Override
    public void onStart() {
        super.onStart();
        // The fragment is registered only between onStart and onStop, so a result posted while the
        // screen is stopped is not received and does not set lastResult.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
    @Override
    public void onDouble(long dataChangeId, Double value) {
        AppLog.verbose(logTag+" onSetValue  dataChangeId " + dataChangeId + " value " + value);
        // Unknown ids return early without triggering a recalculation.
        if (dataChangeId == 5) {
            params.course = value;
        } else if (dataChangeId == 6) {
            params.distance = value;
        } else if (dataChangeId == 9) {
            params.averageSpeed = value;
        } else {
            AppLog.debug(logTag+" onSetValue  invalid dataChangeId " + dataChangeId);
            return;
        }

        resetAndRefresh();
    }
    @Override
    public void onItemSelected(long dataChangeId, int itemId) {
        // Selections are ignored until params are restored. A choice equal to the current format
        // also changes nothing, so a selection made in showResult that comes back here does not
        // start another calculation.
        if(!params.isRestored()) return;
        if(params.timeFormatsType.getCode() == itemId) return;


        params.timeFormatsType =TimeFormat.fromCode(itemId);
        resetAndRefresh();
    }


    @Override
    public void onValue(long dataChangeId, Coordinate point) {
        AppLog.verbose(logTag+" onSetValue  dataChangeId " + dataChangeId + " point " + point.toString());
        if (dataChangeId == 3) {
            params.departureCoordinate = point;
        } else {
            AppLog.debug(logTag+" onSetValue  invalid dataChangeId " + dataChangeId);
            return;
        }

        resetAndRefresh();

    }


    @Override
    public void showResult() {
        // Copies params into the views and then calls setEditable, which shows the cached result
        // or starts a calculation. Nothing happens before params are restored.
        if(!params.isRestored()) return;
        AppLog.info(logTag+ " show ");
        syncResults((params.extras));
        // With zero speed, the time format and departure time are hidden, since no arrival time is
        // computed.
        if (params.averageSpeed == 0.0) {
            timeFormatSpinner.setVisibility(View.GONE);
            departureTimeEditor.setVisibility(false);
        }
        else {
            timeFormatSpinner.setVisibility(View.VISIBLE);
            departureTimeEditor.setVisibility(true);

            timeFormatSpinner.setSelection(params.timeFormatsType.getCode());
            applyTimeStampFromLocation( departureTimeEditor, params.timeFormatsType, params.departureTimestamp, params.departureCoordinate);

        }

        departurePointView.setPoint(params.departureCoordinate);
        initialCourseEditor.setValue(params.course);
        distanceEditor.setValue(params.distance);

        if (averageSpeedEditor != null) {
            averageSpeedEditor.setValue(params.averageSpeed);
        }
        setEditable(false);
    }
}
