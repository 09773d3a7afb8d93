/*
 * Anchorage screen that keeps four numeric inputs in a WheelOverInputData2 and starts a
 * RodeCalculationThread for each recalculation. It shows a swing-radius result when an
 * AnchorageResultHolder event arrives. The result is cached in the static lastResult, so
 * setEditable reuses it instead of recalculating until clearResultData sets it to null. Edits flow
 * from the edit views through onDouble into state and then to resetAndRefresh. showResult writes
 * state back into the views and calls setEditable(false).
 */
package com.cynolix.nauticalcalculationlib.calculation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.callbacks.OnDoubleListener;
import com.cynolix.nauticalcalculationlib.coordinate.Trigonometry;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomDoubleEditTextView;
import com.cynolix.nauticalcalculationlib.data.FeatureFragment;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.inputdata.InputData;
import com.cynolix.nauticalcalculationlib.inputdata.ResultMessage;
import com.cynolix.nauticalcalculationlib.inputdata.WheelOverInputData2;
import com.cynolix.nauticalcalculationlib.enums.FragmentType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AnchorageFragment extends FeatureFragment implements OnDoubleListener {
    /**
     * Static, so every instance shares the cached result and it outlives the fragment's views;
     * null means a calculation is needed.
     */
    public static ResultMessage lastResult = null;
    static String TAG = "AncorageFragment";
    CustomDoubleEditTextView shipSpeedView, rodeView, depthView, freeboardView;

    CustomTextView swingRadiusView;

    public WheelOverInputData2 state = new WheelOverInputData2();
    Trigonometry inputs = new Trigonometry();

    public AnchorageFragment() {

        featureType = FragmentType.Anchorage;

    }


    @Override
    protected void setEditable(boolean force) {

        AppLog.info(TAG + " calculate ");

        if (lastResult != null) {
            AppLog.info(TAG + " calculate ignore");
            showResult32();
            finishLoading();
            return;
        }

        startLoading();

        // A result event reaches onResultDataEvent only while this fragment is registered on
        // EventBus, between onStart and onStop.
        RodeCalculationThread task = new RodeCalculationThread(this);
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
        AppLog.info(TAG + " reset ");

        state.reset();
        resetAndRefresh();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        AppLog.info(TAG + " onCreateView " + featureType);

        this.setHasOptionsMenu(true);

        View rootView = inflater.inflate(LayoutRes.fragment_ancorage, container, false);

        initializeFragment(rootView);


        rodeView = (CustomDoubleEditTextView) rootView.findViewById(IdRes.rodeV);
        shipSpeedView = (CustomDoubleEditTextView) rootView.findViewById(IdRes.loaV);
        depthView = (CustomDoubleEditTextView) rootView.findViewById(IdRes.depthV);
        freeboardView = (CustomDoubleEditTextView) rootView.findViewById(IdRes.freeboardV);
        swingRadiusView = (CustomTextView) rootView.findViewById(IdRes.swingRadiusV);


        // The ids 96 to 99 are the dataType values onDouble switches on: 97 (rode) goes to
        // nextCourse, 96 to currentCourse, 99 (depth) to speed and 98 (freeboard) to rateOfTurn.
        // showResult writes the same fields back into the same views, so changing one id means
        // changing all three places.
        rodeView.init(getActivity(), this, 97L);
        shipSpeedView.init(getActivity(), this, 96L);
        depthView.init(getActivity(), this, 99L);
        freeboardView.init(getActivity(), this, 98L);

        customViews.add(rodeView);
        customViews.add(shipSpeedView);
        customViews.add(depthView);
        customViews.add(freeboardView);

        setActivityCustomEditTextView();


        return rootView;
    }


    private void showResult32() {
        AppLog.verbose(TAG + " showResult ");
        // The event can be handled after the fragment is detached, when its views can't be
        // updated, so this returns early; lastResult has already been stored by then.
        if (!isAdded()) {
            AppLog.verbose(TAG + " showResult ignore");
            return;
        }
        if (lastResult != null) {
            AppLog.verbose(TAG + " showResult start");

            swingRadiusView.setValue(lastResult.title);
            setCurrentTitle(lastResult.message);


            AppLog.verbose(TAG + " showResult finish");

        } else {

            AppLog.verbose(TAG + " showResult no data");

        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Delivered on the main thread, so it can update views; the result is cached before drawing so
     * a later setEditable reuses it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResultDataEvent(AnchorageResultHolder obj) {

        AppLog.info(TAG + " onRouteResultDataEvent  ");
        lastResult = obj.result;
        finishLoading();
        showResult32();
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
        AppLog.verbose(TAG + " onSetValue  dataChangeId " + dataType + " value " + value);

        // An unknown id is logged and returns without resetAndRefresh, leaving state unchanged.
        if (dataType == 96L) {
            state.currentCourse = value;
        } else if (dataType == 97L) {
            state.nextCourse = value;
        } else  if (dataType == 98L) {
            state.rateOfTurn = value;
        } else  if (dataType == 99L) {
            state.speed = value;
        } else {
            AppLog.debug(TAG + " onSetValue  invalid dataChangeId " + dataType);
            return;
        }

        resetAndRefresh();
    }


    @Override
    public void showResult() {

        // Until state reports it is restored, the views are left as they are and no calculation
        // starts.
        if (!state.isRestored()) {
            return;
        }

        AppLog.info(TAG + " show ");

        syncResults(state.extras);
        shipSpeedView.setValue(state.currentCourse);
        rodeView.setValue(state.nextCourse);
        depthView.setValue(state.speed);
        freeboardView.setValue(state.rateOfTurn);

        // With a cached lastResult this only redraws it; otherwise a new calculation thread
        // starts.
        setEditable(false);

    }

}
