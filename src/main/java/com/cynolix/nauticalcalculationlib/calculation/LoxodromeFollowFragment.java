/*
 * Loxodrome follow screen that keeps two coordinates, each ship's speed and timestamp, and a time
 * format in a LoxoFollowInputData. A LoxodromeFollowCalculationThread computes the meeting point,
 * meeting time, course and distance. Every input listener writes into state and calls
 * resetAndRefresh. showResult pushes state back into the views and calls setEditable(false), which
 * either redraws the static cached lastResult or starts the thread. Results arrive as a
 * ProfileWrapper on the main thread while the fragment is registered between onStart and onStop.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.callbacks.OnDoubleListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnLongListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnValueListener;
import com.cynolix.nauticalcalculationlib.celestial.FollowCalculator;
import com.cynolix.nauticalcalculationlib.celestial.ShipData;
import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomCoordinateTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomDistanceTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomSpinner;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.SpinnerItemSelectedListener;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomCoordinateEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomDoubleEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomTimeStampEditTextView;
import com.cynolix.nauticalcalculationlib.data.GpsMenuFragment;
import com.cynolix.nauticalcalculationlib.data.event.ProfileWrapper;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.NauticalConstants;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.cynolix.nauticalcalculationlib.inputdata.FieldValues;
import com.cynolix.nauticalcalculationlib.inputdata.InputData;
import com.cynolix.nauticalcalculationlib.inputdata.LoxoFollowInputData;
import com.cynolix.nauticalcalculationlib.enums.FragmentType;
import com.cynolix.nauticalcalculationlib.enums.TimeFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoxodromeFollowFragment extends GpsMenuFragment implements OnDoubleListener, OnValueListener, OnLongListener, SpinnerItemSelectedListener {

    /**
     * Static cache shared by all instances: when it is non-null, setEditable redraws instead of
     * recalculating, and clearResultData sets it back to null.
     */
    public static FieldValues lastResult = null;
    static String TAG = "LoxodromeFollowFragment";
    public LoxoFollowInputData state = new LoxoFollowInputData();
    protected CustomCoordinateEditTextView departurePoint;
    protected CustomCoordinateEditTextView arrivalPoint;
    protected CustomDoubleEditTextView shipASpeed;
    protected CustomDoubleEditTextView shipBSpeed;
    protected CustomTimeStampEditTextView shipATimestamp;
    protected CustomTimeStampEditTextView shipBTimestamp;
    FollowCalculator engine = new FollowCalculator();
    private CustomCoordinateTextView meetingPointView;
    private CustomTextView meetingTimeView;
    private CustomTextView loxodromeCourseView;
    private CustomDistanceTextView loxodromeDistanceView;
    private CustomSpinner timeFormatSpinner;

    public LoxodromeFollowFragment() {
        super();
        featureData = NauticalConstants.LOXODROME_FOLLOW_TAG;
        featureType = FragmentType.LoxodromeFollow;
    }

    @Override
    protected void setEditable(boolean force) {

        AppLog.info(TAG + " calcolate ");

        if (lastResult != null) {
            AppLog.info(TAG + " calcolate ignore");
            showResult12();
            finishLoading ();
            return;
        }

        startLoading();

        LoxodromeFollowCalculationThread task = new LoxodromeFollowCalculationThread(LoxodromeFollowFragment.this);
        task.start();

    }

    @Override
    protected InputData getState() {
        return state;
    }

    @Override
    public void clearResultData() {
        lastResult = null;
    }


    @Override
    public void clearData() {
        AppLog.info(TAG + " show ");
        state.reset();
        // One clock reading is used for both ships, so after a reset both start at the same
        // instant. The timestamps are assigned after state.reset() so the reset can't overwrite
        // them.
        long now = Utility2.currentTimeMillis();
        state.shipA.timestamp = now;
        state.shipB.timestamp = now;
        resetAndRefresh();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        AppLog.info(TAG + " onCreateView " + featureType);

        this.setHasOptionsMenu(true);

        View rootView = inflater.inflate(LayoutRes.fragment_loxodrome_follow, container, false);


        initializeFragment(rootView);


        // store reference
        departurePoint = addCoordinateView(rootView, 3L, IdRes.departurePointETV, this);
        // Ids 3 and 4 are the dataChangeId values onValue maps to departure and arrival.
        arrivalPoint = addCoordinateView(rootView, 4L, IdRes.arrivalPointETV, this);

        addExpandibleTextView(rootView, IdRes.resultERTV, "RESULT");

        meetingPointView = (CustomCoordinateTextView) rootView.findViewById(IdRes.meetingPointTV);
        loxodromeDistanceView = (CustomDistanceTextView) rootView.findViewById(IdRes.loxodromeDistanceFromMeetingTV);
        loxodromeCourseView = (CustomTextView) rootView.findViewById(IdRes.loxodromeCourseTV);
        meetingTimeView = (CustomTextView) rootView.findViewById(IdRes.meetingTimeTV);

        shipASpeed = (CustomDoubleEditTextView) rootView.findViewById(IdRes.shipASpeedETV);
        shipBSpeed = (CustomDoubleEditTextView) rootView.findViewById(IdRes.shipBSpeedETV);
        // Ids 24 and 25 match onDouble (ship A and B speed), and 26 and 27 match onLong (ship A
        // and B timestamp).
        shipASpeed.init(getActivity(), this, 24L);
        shipBSpeed.init(getActivity(), this, 25L);
        shipATimestamp = (CustomTimeStampEditTextView) rootView.findViewById(IdRes.shipATimestampETV);
        shipBTimestamp = (CustomTimeStampEditTextView) rootView.findViewById(IdRes.shipBTimestampETV);
        shipATimestamp.init(getActivity(), this, 26L,false);
        shipBTimestamp.init(getActivity(), this, 27L,false);

        timeFormatSpinner = rootView.findViewById(IdRes.timeFormatSelectorV);
        // The spinner's id -1 is never checked; onItemSelected only compares the selection with
        // the stored time format code.
        timeFormatSpinner.setListener(this, -1);




        customViews.add(shipASpeed);
        customViews.add(shipBSpeed);
        customViews.add(shipATimestamp);
        customViews.add(shipBTimestamp);

        setActivityCustomEditTextView();

        meetingPointView.setFragmentManager(getActivity());



        return rootView;
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        if (item.getItemId() == IdRes.action_swap_action) {


            // The swap item is consumed but does nothing until state is restored.
            if (!state.isRestored()) {
                return true;
            }

            // Coordinates and ship data are swapped together so each ship's speed and timestamp
            // stay paired with its point. For example, the old arrival becomes the departure and
            // its old ship B data becomes ship A.
            Coordinate bTemp = state.departureCoordinate;
            state.departureCoordinate = state.arrivalCoordinate;
            state.arrivalCoordinate = bTemp;
            ShipData tempSpeed = state.shipA;
            state.shipA = state.shipB;
            state.shipB = tempSpeed;
            resetAndRefresh();
            return true;

        } else {
            return super.onNavigationItemSelected(item);
        }


    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResultDataEvent(ProfileWrapper result) {

        AppLog.info(TAG + " onRouteResultDataEvent ");
        // The result is cached before it is drawn, and the options menu is refreshed once a result
        // exists.
        lastResult = result.model;
        finishLoading ();
        showResult12();
        refreshOptionsMenu();
    }

    private void showResult12() {
        AppLog.verbose(TAG + " showResult ");
        // Returns early if the fragment is detached; lastResult stays cached for the next
        // showResult.
        if (!isAdded()) {
            AppLog.verbose(TAG + " showResult ignore");
            return;
        }

        if (lastResult != null) {
            AppLog.verbose(TAG + " showResult start");

            // The FieldValues slots map as follows: title is the distance, subtitle the course,
            // unit the meeting time, symbol the meeting point and mainValue the screen title.
            loxodromeDistanceView.setValue(lastResult.title);
            loxodromeCourseView.setValue(lastResult.subtitle);
            meetingTimeView.setValue(lastResult.unit);

            meetingPointView.setValue(lastResult.symbol);
            setCurrentTitle(lastResult.mainValue);


            AppLog.verbose(TAG + " showResult finish");

        } else {

            AppLog.verbose(TAG + " showResult no data");

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDouble(long dataType, Double value) {

        if (dataType == 24L) {
            state.shipA.speed = value;
        } else if (dataType == 25L) {
            state.shipB.speed = value;
        } else {
            // An unknown id returns without resetAndRefresh.
            AppLog.debug(TAG + " onSetValue  invalid dataChangeId " + dataType);
            return;
        }

        resetAndRefresh();
    }

    @Override
    public void onItemSelected(long dataChangeId, int selection) {

        if (!state.isRestored()) {
            return;
        }

        // Selecting the format already stored does nothing. So if the setSelection in showResult
        // calls back with the same code, it can't start another reset and refresh.
        if (state.timeFormatsType.getCode() == selection) {
            return;
        }

        // TimeFormat.fromCode turns the spinner position into the enum, so spinner positions must
        // line up with the format codes.
        state.timeFormatsType = TimeFormat.fromCode(selection);
        resetAndRefresh();

    }


    @Override
    public void onLong(long dataType, Long value) {

        AppLog.info(TAG + " onSetValue  dataChangeId " + dataType + " value " + value);

        if (dataType == 26L) {
            state.shipA.timestamp = value;
        } else if (dataType == 27L) {
            state.shipB.timestamp = value;
        } else {
            // Unlike onDouble and onValue, an unknown id is only logged here and resetAndRefresh
            // still runs.
            AppLog.debug(TAG + " onSetValue  invalid dataChangeId " + dataType);
        }

        resetAndRefresh();
    }

    @Override
    public void onValue(long dataChangeId, Coordinate value) {


        if (dataChangeId == 3L) {
            state.departureCoordinate = value;
        } else if (dataChangeId == 4L) {
            state.arrivalCoordinate = value;
        } else {
            AppLog.debug(TAG + " onSetValue  invalid dataChangeId " + dataChangeId);
            return;
        }

        resetAndRefresh();
    }



    @Override
    public void showResult() {

        if (!state.isRestored()) {
            return;
        }

        AppLog.info(TAG + " show ");

        timeFormatSpinner.setSelection(state.timeFormatsType.getCode());

        syncResults(state.extras);


        departurePoint.setPoint(state.departureCoordinate);
        arrivalPoint.setPoint(state.arrivalCoordinate);


        shipASpeed.setValue(state.shipA.speed);
        shipBSpeed.setValue(state.shipB.speed);


        // Each timestamp view gets the stored time format, the epoch millis from clearData or
        // onLong, and the departure coordinate as the location for both ships.
        applyTimeStampFromLocation(shipATimestamp,
                state.timeFormatsType,
                state.shipA.timestamp,
                state.departureCoordinate);

        applyTimeStampFromLocation(shipBTimestamp,
                state.timeFormatsType,
                state.shipB.timestamp,
                state.departureCoordinate);

        // This redraws a cached lastResult or starts a new calculation thread.
        setEditable(false);

    }


}
