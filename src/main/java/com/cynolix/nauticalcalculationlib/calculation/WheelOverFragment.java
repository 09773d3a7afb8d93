/*
 * Drives the wheel-over screen. Current course, next course, speed, rate of turn and distance to
 * the waypoint are edited in number fields. The result shows the wheel-over value, the course
 * change, and the time and distance to the wheel-over point. Each edit writes into inputModel
 * under a change id and calls resetAndRefresh. showResult copies inputModel into the editors and
 * calls setEditable, which redisplays the cached static lastResult or starts a TurnCalculationTask
 * thread. The result arrives as an InputHolder over EventBus on the main thread, and only between
 * onStart and onStop.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.celestial.AngleDifference;
import com.cynolix.nauticalcalculationlib.celestial.TravelTimeCalculator;
import com.cynolix.nauticalcalculationlib.coordinate.Trigonometry;
import com.cynolix.nauticalcalculationlib.callbacks.OnDoubleListener;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomDoubleEditTextView;
import com.cynolix.nauticalcalculationlib.data.FeatureFragment;
import com.cynolix.nauticalcalculationlib.inputdata.InputData;
import com.cynolix.nauticalcalculationlib.inputdata.TextResultData;
import com.cynolix.nauticalcalculationlib.inputdata.WheelOverInputData;
import com.cynolix.nauticalcalculationlib.enums.FragmentType;
import com.cynolix.nauticalcalculationlib.data2.AppLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WheelOverFragment
        extends FeatureFragment
        implements OnDoubleListener {

    /**
     * Static, so one cached TextResultData is shared by every instance and survives view
     * recreation. Null forces a new calculation in setEditable.
     */
    public static TextResultData lastResult;
    public WheelOverInputData inputModel = new WheelOverInputData();
    static String logTag = "WheelOverFragment";
    AngleDifference sharedModel = new AngleDifference();
    CustomDoubleEditTextView currentCourseEdit;
    CustomTextView wheelOverText;
    CustomTextView courseChangeText;
    CustomDoubleEditTextView speedEdit;
    CustomDoubleEditTextView nextCourseEdit;
    CustomDoubleEditTextView distanceToWaypointEdit;
    CustomDoubleEditTextView rateOfTurnEdit;
    CustomTextView timeToWheelOverText;
    CustomTextView distanceToWheelOverText;
    Trigonometry geoPointHelper = new Trigonometry();
    TravelTimeCalculator resultModel = new TravelTimeCalculator();



    {
        // Set for every instance after the superclass constructor, before onCreateView logs it.
        featureType = FragmentType.WheelOver;
    }

    private void showResultData() {

        AppLog.verbose(logTag + " showResult ");
        // Skips writing to views once the fragment is detached, because the result may arrive
        // later than the screen.
        if(!isAdded()) {
            AppLog.verbose(logTag + " showResult ignore");

            return;
        }

        if(lastResult != null) {
            AppLog.verbose(logTag + " showResult start");
            wheelOverText.setValue(lastResult.value1);
            courseChangeText.setValue(lastResult.value2);
            // value4 goes to the distance view and value3 to the time view, so the order here does
            // not follow the numbering. The error field becomes the screen title.
            distanceToWheelOverText.setValue(lastResult.value4);
            timeToWheelOverText.setValue(lastResult.value3);
            setCurrentTitle(lastResult.error);
            AppLog.verbose(logTag + " showResult finish");

        } else {
            AppLog.verbose(logTag + " showResult no data");
        }
    }

    @Override
    protected void setEditable(boolean setEditable) {
        AppLog.info(logTag + " calculate ");
        if(lastResult != null) {
            AppLog.info(logTag + " calculate ignore");

            showResultData();
            finishLoading();
            return;
        }

        startLoading();

        Thread turnCalculationThread = new TurnCalculationTask(WheelOverFragment.this);
        turnCalculationThread.start();

    }

    @Override
    protected InputData getState() {
        return inputModel;
    }

    @Override
    public void clearResultData() {
        // Clearing the static cache makes the next setEditable call calculate again.
        lastResult = null;
    }

    @Override
    public void clearData() {
        AppLog.info(logTag + " reset ");
        // Only the input defaults are restored before the refresh. No timestamp or other value is
        // set here.
        inputModel.reset();
        resetAndRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.info(logTag + " onCreateView " + featureType);
        setHasOptionsMenu(true);
        View view = inflater.inflate(LayoutRes.fragment_wheel_over, container, false);
        initializeFragment(view);

        nextCourseEdit = (CustomDoubleEditTextView) view.findViewById(IdRes.nextCourseV);
        currentCourseEdit = (CustomDoubleEditTextView) view.findViewById(IdRes.currentCourseV);
        speedEdit = (CustomDoubleEditTextView) view.findViewById(IdRes.speedV);
        rateOfTurnEdit = (CustomDoubleEditTextView) view.findViewById(IdRes.rateOfTurnV);
        courseChangeText = (CustomTextView) view.findViewById(IdRes.courseChangeV);
        wheelOverText = (CustomTextView) view.findViewById(IdRes.wheelOverV);
        distanceToWaypointEdit = (CustomDoubleEditTextView) view.findViewById(IdRes.distanceToWaypointV);
        timeToWheelOverText = (CustomTextView) view.findViewById(IdRes.timeToWheelOverV);
        distanceToWheelOverText = (CustomTextView) view.findViewById(IdRes.distanceToWheelOverPointV);
        // Ids 84, 80, 83, 9 and 81 are matched in onDouble. An id changed here must be changed
        // there too.
        distanceToWaypointEdit.init(getActivity(), this, 84L);
        nextCourseEdit.init(getActivity(), this, 80L);
        // Both course editors are limited to 0 through 359.9, so 360 falls outside the accepted
        // range.
        nextCourseEdit.setLimits(0d, 359.9d);
        currentCourseEdit.init(getActivity(), this, 83L);
        currentCourseEdit.setLimits(0d, 359.9d);
        speedEdit.init(getActivity(), this, 9L);
        rateOfTurnEdit.init(getActivity(), this, 81L);

        customViews.add(nextCourseEdit);
        customViews.add(currentCourseEdit);
        customViews.add(speedEdit);
        customViews.add(rateOfTurnEdit);
        customViews.add(distanceToWaypointEdit);

        setActivityCustomEditTextView();

        return view;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResultDataEvent(InputHolder triggerEvent) {
        AppLog.info(logTag + " onRouteResultDataEvent  ");
        // Runs on the main thread. The result is cached before showResultData reads it and the
        // loading state ends.
        lastResult = triggerEvent.data;
        finishLoading();
        showResultData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started, so results posted while the fragment is stopped do not
        // reach it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDouble(long dataChangeId, Double value) {
        AppLog.verbose(logTag + " onSetValue " + " dataChangeId " + dataChangeId + " value " + value);
        if(dataChangeId == 80L) {
            inputModel.nextCourse = value;
        } else if(dataChangeId == 83L) {
            inputModel.currentCourse = value;
        }else if(dataChangeId == 84L) {
            inputModel.distanceToWaypoint = value;
        } else if(dataChangeId == 81L) {
            inputModel.rateOfTurn = value;
        } else if(dataChangeId == 9L) {
            inputModel.speed = value;
        } else {
            // Unknown ids are logged and ignored without a refresh. A null value for a known id is
            // stored as is.
            AppLog.debug(logTag + " onSetValue " + " invalid dataChangeId " + dataChangeId);
            return;
        }

        resetAndRefresh();
    }

    @Override
    public void showResult() {
        // Does nothing until inputModel reports it has been restored.
        if(!inputModel.isRestored()) return;

        AppLog.info(logTag + " show ");

        syncResults(inputModel.extras);

        currentCourseEdit.setValue(inputModel.currentCourse);
        nextCourseEdit.setValue(inputModel.nextCourse);
        speedEdit.setValue(inputModel.speed);
        rateOfTurnEdit.setValue(inputModel.rateOfTurn);
        distanceToWaypointEdit.setValue(inputModel.distanceToWaypoint);

        // Ends by calculating, or by redisplaying the cached result.
        setEditable(false);
    }

}
