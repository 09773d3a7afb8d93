/*
 * Drives the loxodrome collision screen. For each of two ships you edit a position, a speed and a
 * timestamp, and the result shows a meeting point, a meeting time and each ship's course and
 * distance. Each input callback writes into inputModel under a numeric change id and then calls
 * resetAndRefresh. showResult copies inputModel into the views and then calls setEditable. That
 * either redisplays the cached static lastResult or starts a NavigationCalculationThread. A
 * TrackWrapper received over EventBus on the main thread supplies the result, and it is only
 * received between onStart and onStop.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.celestial.CollisionCalculator;
import com.cynolix.nauticalcalculationlib.celestial.ShipData;
import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.callbacks.OnDoubleListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnLongListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnValueListener;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomCoordinateTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomDistanceTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomSpinner;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.SpinnerItemSelectedListener;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomCoordinateEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomDoubleEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomTimeStampEditTextView;
import com.cynolix.nauticalcalculationlib.data.GpsMenuFragment;
import com.cynolix.nauticalcalculationlib.inputdata.InputData;
import com.cynolix.nauticalcalculationlib.fragment.data.LoxodromeCollisionInputData;
import com.cynolix.nauticalcalculationlib.fragment.data.LoxodromeCollisionResult;
import com.cynolix.nauticalcalculationlib.data.event.TrackWrapper;
import com.cynolix.nauticalcalculationlib.enums.FragmentType;
import com.cynolix.nauticalcalculationlib.enums.TimeFormat;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.NauticalConstants;
import com.cynolix.nauticalcalculationlib.data2.Utility2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoxodromeCollisionFragment
        extends GpsMenuFragment
        implements OnDoubleListener,
        OnValueListener,
        OnLongListener,
        SpinnerItemSelectedListener {

    /**
     * Static, so one cached result is shared by every instance of this fragment and outlives view
     * recreation. Null means nothing is cached and setEditable must calculate. In this class only
     * clearResultData and onResultDataEvent write it.
     */
    public static LoxodromeCollisionResult lastResult;
    /**
     * Holds both ships' ShipData and the chosen time format. getState hands out this same object,
     * and the callbacks change it in place rather than replacing it.
     */
    public LoxodromeCollisionInputData inputModel = new LoxodromeCollisionInputData();
    static String logTag = "LoxodromeCollisiontFragment";
    protected CustomCoordinateEditTextView shipAPointEdit;
    protected CustomCoordinateEditTextView shipBPointEdit;
    protected CustomDoubleEditTextView shipASpeedEdit;
    protected CustomDoubleEditTextView shipBSpeedEdit;
    protected CustomTimeStampEditTextView shipATimestampEdit;
    protected CustomTimeStampEditTextView shipBTimestampEdit;
    CollisionCalculator resultModel = new CollisionCalculator();
    private CustomTextView shipACourseText;
    private CustomSpinner timeFormatSpinner;
    private CustomTextView meetingTimeText;
    private CustomDistanceTextView shipADistanceText;
    private CustomDistanceTextView shipBDistanceText;
    private CustomTextView shipBCourseText;
    private CustomCoordinateTextView meetingPointText;

    {
        // Runs after the superclass constructor for every instance, so the feature key and type
        // are set before any lifecycle callback such as onCreateView reads featureType.
        featureData = NauticalConstants.LOXODROME_COLLISION_TAG;
        featureType = FragmentType.LoxodromeCollision;
    }

    private void showResultData() {

        AppLog.verbose(logTag + " showResult ");
        // The result can arrive after the fragment has been detached, and then its text views no
        // longer belong to a live screen, so nothing is written.
        if(!isAdded()) {
            AppLog.verbose(logTag + " showResult ignore");

            return;
        }

        if(lastResult != null) {
            AppLog.verbose(logTag + " showResult start");

            setCurrentTitle(lastResult.title);

            meetingPointText.setValue(lastResult.meetingPoint);
            meetingTimeText.setValue(lastResult.meetingTime);

            shipACourseText.setValue(lastResult.shipACourse);
            shipBCourseText.setValue(lastResult.shipBCourse);

            shipADistanceText.setValue(lastResult.shipADistance);
            shipBDistanceText.setValue(lastResult.shipBDistance);

            AppLog.verbose(logTag + " showResult finish");

        } else {
            AppLog.verbose(logTag + " showResult no data");
        }
    }

    @Override
    public void onLong(long dataChangeId, Long value) {
        AppLog.verbose(logTag + " onSetValue " + " dataChangeId " + dataChangeId + " value " + value);

        // Ids 26 and 27 are the ones given to the ship A and ship B timestamp editors in
        // onCreateView. Any other id is logged and ignored, and no refresh happens.
        if(dataChangeId == 26L) {
            inputModel.shipA.timestamp = value;
        } else if(dataChangeId == 27L) {
            inputModel.shipB.timestamp = value;
        } else {
            AppLog.debug(logTag + " onSetValue " + " invalid dataChangeId " + dataChangeId);
            return;
        }
        resetAndRefresh();
    }

    /**
     * Acts as the calculate step. If lastResult is cached, it only redisplays it and stops the
     * loading indicator. Otherwise it shows loading and hands this fragment to a new
     * NavigationCalculationThread, whose answer is taken in later by onResultDataEvent.
     */
    @Override
    protected void setEditable(boolean editable) {

        AppLog.info(logTag + " calcolate ");
        if(lastResult != null) {
            AppLog.info(logTag + " calcolate ignore");

            showResultData();
            finishLoading();
            return;
        }

        // Each call without a cached result starts a fresh thread, and the loading state lasts
        // until onResultDataEvent calls finishLoading.
        startLoading();

        Thread navigationCalculationThread = new NavigationCalculationThread(this);
        navigationCalculationThread.start();
    }

    @Override
    protected InputData getState() {
        return inputModel;
    }

    @Override
    public void clearResultData() {
        // Dropping the static cache makes the next setEditable call calculate again instead of
        // redisplaying the old answer.
        lastResult = null;
    }

    @Override
    public void clearData() {
        AppLog.info(logTag + " reset ");
        // reset restores the input defaults first. The timestamps are overwritten afterwards, so
        // any default reset gave them is replaced and both ships share one reference instant. For
        // example, if now is 5000 ms, both timestamps become 5000.
        inputModel.reset();
        // both ships start from the current time
        long now = Utility2.currentTimeMillis();
        inputModel.shipA.timestamp = now;
        inputModel.shipB.timestamp = now;
        resetAndRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.info(logTag + " onCreateView " + featureType);
        setHasOptionsMenu(true);
        View view = inflater.inflate(LayoutRes.fragment_loxodrome_collision, container, false);
        initializeFragment(view);

        // The long ids given to each editor are echoed back in onValue, onDouble and onLong: 22
        // and 23 for positions, 24 and 25 for speeds, 26 and 27 for timestamps. An id changed here
        // must be changed in the matching callback too.
        shipAPointEdit = addCoordinateView(view, 22L, IdRes.shipAPointETV, this);
        shipBPointEdit = addCoordinateView(view, 23L, IdRes.shipBPointETV, this);
        addExpandibleTextView(view, IdRes.resultERTV, "RESULT");
        meetingPointText = (CustomCoordinateTextView) view.findViewById(IdRes.meetingPointTV);
        meetingTimeText = (CustomTextView) view.findViewById(IdRes.meetingTimeTV);
        shipACourseText = (CustomTextView) view.findViewById(IdRes.shipACourseTV);
        shipBCourseText = (CustomTextView) view.findViewById(IdRes.shipBCourseTV);
        shipADistanceText = (CustomDistanceTextView) view.findViewById(IdRes.shipADistanceTV);
        shipBDistanceText = (CustomDistanceTextView) view.findViewById(IdRes.shipBDistanceTV);
        shipASpeedEdit = (CustomDoubleEditTextView) view.findViewById(IdRes.shipASpeedETV);
        shipBSpeedEdit = (CustomDoubleEditTextView) view.findViewById(IdRes.shipBSpeedETV);
        shipASpeedEdit.init(getActivity(), this, 24L);
        shipBSpeedEdit.init(getActivity(), this, 25L);
        shipATimestampEdit = (CustomTimeStampEditTextView) view.findViewById(IdRes.shipATimestampETV);
        shipBTimestampEdit = (CustomTimeStampEditTextView) view.findViewById(IdRes.shipBTimestampETV);
        shipATimestampEdit.init(getActivity(), this, 26L, false);
        shipBTimestampEdit.init(getActivity(), this, 27L, false);
        timeFormatSpinner = (CustomSpinner) view.findViewById(IdRes.timeFormatSelectorV);
        // The spinner is given id -1. onItemSelected never checks the id and reacts to the
        // position alone.
        timeFormatSpinner.setListener(this, -1L);


        customViews.add(shipASpeedEdit);
        customViews.add(shipBSpeedEdit);
        customViews.add(shipATimestampEdit);
        customViews.add(shipBTimestampEdit);

        setActivityCustomEditTextView();


        meetingPointText.setFragmentManager(getActivity());


        return view;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Swapping the two ShipData references exchanges position, speed and timestamp together.
        // For example, A at 10 kn and B at 15 kn become A at 15 kn and B at 10 kn. Returning true
        // skips the superclass handling for this item.
        if(menuItem.getItemId() == IdRes.action_swap_action) {
            ShipData tmp = inputModel.shipA;
            inputModel.shipA = inputModel.shipB;
            inputModel.shipB = tmp;
            resetAndRefresh();
            return true;
        }

        return super.onNavigationItemSelected(menuItem);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResultDataEvent(TrackWrapper triggerEvent) {
        AppLog.info(logTag + " onRouteResultDataEvent ");
        // Delivered on the main thread, so views can be updated directly. The result is cached
        // before showResultData reads it, and the options menu is refreshed afterwards.
        lastResult = triggerEvent.model;
        finishLoading();
        showResultData();
        refreshOptionsMenu();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started. An event posted while the fragment is stopped is not
        // delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDouble(long dataChangeId, Double value) {
        AppLog.debug(logTag + " onSetValue " + "dataChangeId " + dataChangeId + " value  " + value);

        // Ids 24 and 25 come from the two speed editors. A null value is stored as is.
        if(dataChangeId == 24L) {
            inputModel.shipA.speed = value;
        } else if(dataChangeId == 25L) {
            inputModel.shipB.speed = value;
        } else {
            AppLog.debug(logTag + " onSetValue " + "dataChangeId " + dataChangeId);
            return;
        }

        resetAndRefresh();
    }

    @Override
    public void onItemSelected(long dataChangeId, int position) {
        // Ignores selections that fire before inputModel has been restored, so a spinner event
        // during setup cannot overwrite the stored format.
        if(!inputModel.isRestored()) return;
        AppLog.debug(logTag + " onChange " + "position " + position + " - timeFormatsType " + inputModel.timeFormatsType.getPosition());
        // Re-selecting the stored format returns early. This is what happens when showResult calls
        // setSelection, so no extra refresh is triggered.
        if(inputModel.timeFormatsType.getPosition() == position) {
            return;
        }
        // The position is turned back into a TimeFormat through fromPosition, so spinner order and
        // getPosition must agree.
        inputModel.timeFormatsType = TimeFormat.fromPosition(position);
        resetAndRefresh();
    }

    @Override
    public void onValue(long dataChangeId, Coordinate point) {
        AppLog.debug(logTag + " onSetValue " + "dataChangeId " + dataChangeId + " point  " + point.toString());

        // Ids 22 and 23 are the coordinate editors created through addCoordinateView in
        // onCreateView.
        if(dataChangeId == 22L) {
            inputModel.shipA.position = point;
        } else if(dataChangeId == 23L) {
            inputModel.shipB.position = point;
        } else {
            AppLog.debug(logTag + " onSetValue " + " invalid dataChangeId " + dataChangeId);
            return;
        }

        resetAndRefresh();
    }


    @Override
    public void showResult() {
        // Does nothing until inputModel reports it has been restored, leaving the views as they
        // are.
        if(!inputModel.isRestored()) return;

        AppLog.info(logTag + " show ");


        syncResults(inputModel.extras);

        // Selects the stored position, which makes onItemSelected see an unchanged format and
        // return.
        timeFormatSpinner.setSelection(inputModel.timeFormatsType.getPosition());


        shipAPointEdit.setPoint(inputModel.shipA.position);
        shipBPointEdit.setPoint(inputModel.shipB.position);

        shipASpeedEdit.setValue(inputModel.shipA.speed);
        shipBSpeedEdit.setValue(inputModel.shipB.speed);

        TimeFormat timeFormat1 = inputModel.timeFormatsType;
        // Each timestamp is shown in the selected time format together with its own ship's
        // position. timeFormat1 holds the same value as inputModel.timeFormatsType.
        applyTimeStampFromLocation(shipATimestampEdit, timeFormat1, inputModel.shipA.timestamp, inputModel.shipA.position);
        applyTimeStampFromLocation(shipBTimestampEdit, inputModel.timeFormatsType, inputModel.shipB.timestamp, inputModel.shipB.position);

        // Ends by calculating, or by redisplaying the cached result if there is one.
        setEditable(false);
    }

}
