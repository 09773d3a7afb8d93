/*
 * Collects two tide times and heights plus a current time or current height, depending on the
 * selected TideType, into a TideInputData model through numbered callbacks, each accepted change
 * followed by resetAndRefresh. showResult copies the model into the views and calls setEditable,
 * which either redisplays the static tidesResult or starts a TideCalculationThread. The new result
 * returns as a SolutionWrapper event on the main thread; it fills the tide-at-time and
 * time-at-tide outputs, sets the title, and draws or clears the graph. A menu action swaps the
 * first and second tide and refreshes.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.celestial.TidesCalculator;
import com.cynolix.nauticalcalculationlib.celestial.TimeOfDay;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomSelectorView;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.SelectorIndexListener;
import com.cynolix.nauticalcalculationlib.customcomponent.View.graph.TidesGraphView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomDoubleEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomTimeEditTextView;
import com.cynolix.nauticalcalculationlib.data.FeatureFragment;
import com.cynolix.nauticalcalculationlib.data.event.SolutionWrapper;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.NauticalConstants;
import com.cynolix.nauticalcalculationlib.callbacks.OnDoubleListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnTrackListener;
import com.cynolix.nauticalcalculationlib.inputdata.CalculationResult;
import com.cynolix.nauticalcalculationlib.inputdata.InputData;
import com.cynolix.nauticalcalculationlib.inputdata.TideInputData;
import com.cynolix.nauticalcalculationlib.enums.FragmentType;
import com.cynolix.nauticalcalculationlib.enums.TideType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TidesFragment extends FeatureFragment
        implements OnDoubleListener, OnTrackListener, SelectorIndexListener {

    static String logTag = "TidesFragment";
    /**
     * Static, so one result is shared by every TidesFragment instance; while it is non-null,
     * setEditable shows it instead of recalculating.
     */
    public static CalculationResult tidesResult;
    protected CustomDoubleEditTextView firstTideHeightView;
    protected CustomDoubleEditTextView secondTideHeightView;
    protected CustomDoubleEditTextView currentTideHeightView;
    protected CustomTimeEditTextView firstTideTimeView;
    protected CustomTimeEditTextView secondTideTimeView;
    protected CustomTimeEditTextView currentTimeView;
    protected CustomTextView tideAtTimeView;
    protected CustomTextView timeAtTideView;
    private CustomSelectorView tideTypeSelector;
    private TidesGraphView graphView;

    /**
     * Input state returned by getState and written by every input callback.
     */
    public TideInputData tidesModel = new TideInputData();

    public TidesCalculator tideParams = new TidesCalculator();

    public TidesFragment() {
        super();
        featureData = NauticalConstants.TIDE_TAG;
        featureType = FragmentType.Tides;
    }

    //TIDES
    private void clearGraph() {

        // Empties and redraws the graph, so no old curve stays on screen after a result with a
        // non-empty title.
        AppLog.info(logTag + " cleanGraph ");

        graphView.clearData();
        graphView.redraw();
    }

    private void drawGraph() {

        AppLog.info(logTag + " drawGraph ");

        // Passes both the inputs and the result to the graph; displayResult calls this only when
        // the result title is empty.
        graphView.addData(tidesModel, tidesResult);
        graphView.redraw();
    }

    /**
     * Saves the type only when the model is restored and the type differs, but updates visibility
     * from the index in every case, so the fields switch even while showResult would still return
     * early.
     */
    protected void selectTideType(int id) {

        TideType type = TideType.fromCode(id);

        if (
                tidesModel.isRestored() &&
                tidesModel.tideType != type
        ) {
            tidesModel.tideType = type;

            AppLog.info(logTag + " selectFunction  tideType [" + id + "]" + type + " saved");

            saveVisibilityMap();
        }

        AppLog.verbose(logTag + " selectFunction  tideType [" + id + "]" + type);

        updateFieldVisibility(type);
    }

    /**
     * TIME_AT_TIDE shows the current height input and the time-at-tide output; TIDE_AT_TIME shows
     * the current time input and the tide-at-time output. The first and second tide fields are
     * never hidden here.
     */
    private void updateFieldVisibility(TideType type) {

        AppLog.verbose(logTag + " showHideField  tideType " + type);

        switch (type) {
            case TIME_AT_TIDE:
                currentTimeView.setVisibility(View.GONE);
                tideAtTimeView.setVisibility(View.GONE);

                currentTideHeightView.setVisibility(View.VISIBLE);
                timeAtTideView.setVisibility(View.VISIBLE);
                break;

            case TIDE_AT_TIME:
                currentTimeView.setVisibility(View.VISIBLE);
                tideAtTimeView.setVisibility(View.VISIBLE);

                currentTideHeightView.setVisibility(View.GONE);
                timeAtTideView.setVisibility(View.GONE);
                break;
        }
    }

    //shows the stored result or starts the calculation thread
    @Override
    protected void setEditable(boolean b) {

        AppLog.info(logTag + " calcolate ");

        // With a cached result, loading is finished at once; otherwise startLoading runs first and
        // finishLoading follows when the SolutionWrapper event reaches onResultDataEvent.
        if (tidesResult != null) {

            AppLog.info(logTag + " calcolate ignore");

            displayResult();
            finishLoading();

            return;
        }

        startLoading();

        new TideCalculationThread(this).start();
    }

    @Override
    protected InputData getState() {
        return tidesModel;
    }

    @Override
    public void clearResultData() {

        // Clearing the static field affects every instance, and the next setEditable recalculates.
        tidesResult = null;
    }

    //a new tide type invalidates the old CalculationResult
    @Override
    public void onIndexChanged(int index) {


        selectTideType(index);

        // Must precede showResult, whose setEditable would otherwise redisplay the result for the
        // previous tide type.
        clearResultData();

        showResult();
    }

    @Override
    public void clearData() {

        AppLog.info(logTag + " reset ");

        // Which values reset restores is decided by TideInputData.
        tidesModel.reset();

        resetAndRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        AppLog.info(logTag + " onCreateView " + featureType);

        setHasOptionsMenu(true);

        View view = inflater.inflate(LayoutRes.fragment_tides, container, false);

        initializeFragment(view);

        graphView = (TidesGraphView) view.findViewById(IdRes.graphView);

        tideTypeSelector = (CustomSelectorView) view.findViewById(IdRes.tideTypeSelector);

        // Selector changes arrive in onIndexChanged.
        tideTypeSelector.setListener(context, this);

        firstTideHeightView = (CustomDoubleEditTextView) view.findViewById(IdRes.firstTideHeightCDETV);
        secondTideHeightView = (CustomDoubleEditTextView) view.findViewById(IdRes.secondTideHeightCDETV);
        currentTideHeightView = (CustomDoubleEditTextView) view.findViewById(IdRes.currentTideCDETV);
        firstTideTimeView = (CustomTimeEditTextView) view.findViewById(IdRes.firstTideTimeCTETV);
        secondTideTimeView = (CustomTimeEditTextView) view.findViewById(IdRes.secondTideTimeCTETV);
        currentTimeView = (CustomTimeEditTextView) view.findViewById(IdRes.currentTimeCTETV);
        tideAtTimeView = (CustomTextView) view.findViewById(IdRes.tideAtTimeCTV);
        timeAtTideView = (CustomTextView) view.findViewById(IdRes.timeAtTideCTV);

        // Heights use 38 and 39 for the first and second tide and 43 for the current height,
        // matched in onDouble.
        firstTideHeightView.init(getActivity(), this, 38);
        secondTideHeightView.init(getActivity(), this, 39);
        currentTideHeightView.init(getActivity(), this, 43);

        // Time ids are 1002 for the first tide, 1001 for the second and 1003 for the current time,
        // matched in onTrack.
        firstTideTimeView.bind(getActivity(), this, 1002);
        secondTideTimeView.bind(getActivity(), this, 1001);

        currentTimeView.bind(getActivity(), this, 1003);

        tideAtTimeView.setPrecision(2);

        addExpandibleTextView(view, IdRes.resultERTV, "RESULT");

        // Only the six inputs go into customViews; the two result text views and the graph are
        // left out.
        customViews.add(firstTideHeightView);
        customViews.add(secondTideHeightView);
        customViews.add(currentTideHeightView);
        customViews.add(firstTideTimeView);
        customViews.add(secondTideTimeView);
        customViews.add(currentTimeView);

        setActivityCustomEditTextView();

        return view;
    }

    //MENU
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Time and height move together as a pair: first 06:10 at 4.2 and second 12:25 at 0.8
        // become first 12:25 at 0.8 and second 06:10 at 4.2.
        if (item.getItemId() == IdRes.action_swap_action) {

            //swap first and second tide
            TimeOfDay temp = tidesModel.firstTideTime.clone();
            // temp holds a clone of the old first time, so writing the first field cannot change
            // it before it is assigned to the second.
            tidesModel.firstTideTime = tidesModel.secondTideTime.clone();
            tidesModel.secondTideTime = temp;

            double tempDouble = tidesModel.firstTideHeight;
            tidesModel.firstTideHeight = tidesModel.secondTideHeight;
            tidesModel.secondTideHeight = tempDouble;

            resetAndRefresh();
        }

        // Every item, swap or not, is still passed to the superclass, and its return value is what
        // this method returns.
        return super.onNavigationItemSelected(item);
    }

    //****************EVENT BUS CONTROL**********************
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResultDataEvent(SolutionWrapper event) {

        AppLog.info(logTag + " onRouteResultDataEvent ");

        // Stored before displayResult, so the result is kept even when the fragment is not
        // attached; the options menu is refreshed after every result.
        tidesResult = event.model;

        finishLoading();
        displayResult();
        refreshOptionsMenu();
    }

    @Override
    public void onStart() {

        super.onStart();

        // Registration lasts from onStart to onStop; a SolutionWrapper posted outside that window
        // is not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {

        EventBus.getDefault().unregister(this);

        super.onStop();
    }

    //***************************INPUT CONTROL******************************************
    @Override
    public void onDouble(long dataChangeId, Double value) {

        // Ids 38, 39 and 43 set the three heights; any other id is logged and returns without a
        // refresh.
        if (dataChangeId == 38) {
            tidesModel.firstTideHeight = value;

        } else if (dataChangeId == 39) {
            tidesModel.secondTideHeight = value;

        } else if (dataChangeId == 43) {
            tidesModel.currentTideHeight = value;

        } else {

            AppLog.debug(logTag + " onSetValue  invalid dataChangeId " + dataChangeId);

            return;
        }

        resetAndRefresh();
    }

    @Override
    public void onTrack(long dataChangeId, TimeOfDay time) {

        // copyFrom writes into the existing TimeOfDay objects, so the model keeps the same
        // instances. Unlike onDouble, an unknown id changes no field but still reaches
        // resetAndRefresh.
        if (dataChangeId == 1002) {
            tidesModel.firstTideTime.copyFrom(time);

        } else if (dataChangeId == 1001) {
            tidesModel.secondTideTime.copyFrom(time);

        } else if (dataChangeId == 1003) {
            tidesModel.currentTideTime.copyFrom(time);
        }

        resetAndRefresh();
    }

    //***************************RESULT MODE******************************************
    @Override
    public void showResult() {

        // Nothing is shown or calculated until the model reports it is restored.
        if (!tidesModel.isRestored()) return;

        AppLog.info(logTag + " show ");

        syncResults(tidesModel.extras);

        firstTideTimeView.setValue(tidesModel.firstTideTime);
        secondTideTimeView.setValue(tidesModel.secondTideTime);
        currentTimeView.setValue(tidesModel.currentTideTime);

        firstTideHeightView.setValue(tidesModel.firstTideHeight);
        secondTideHeightView.setValue(tidesModel.secondTideHeight);
        currentTideHeightView.setValue(tidesModel.currentTideHeight);

        // getCode is the reverse of the TideType.fromCode lookup in selectTideType.
        tideTypeSelector.setIndex(tidesModel.tideType.getCode());

        updateFieldVisibility(tidesModel.tideType);

        // Last step: shows the cached result or starts a calculation from the inputs just
        // displayed.
        setEditable(false);
    }

    /**
     * Returns after logging when the fragment is not attached; the result stays in tidesResult for
     * a later showResult.
     */
    private void displayResult() {
        //questo metodo fa si che si veda il risultato SOLO se la activity e' attiva
        AppLog.verbose(logTag + " showResult ");

        if (!isAdded()) {//non visibile
            AppLog.verbose(logTag + " showResult ignore");
            return;
        }

        if (tidesResult != null) {

            AppLog.verbose(logTag + " showResult start");

            // Both outputs are set on every result; which one the user sees depends on the
            // visibility chosen for the tide type.
            tideAtTimeView.setValue(tidesResult.tideAtTime);
            timeAtTideView.setValue(tidesResult.timeAtTide);

            setCurrentTitle(tidesResult.title);

            // An empty title draws the graph from the inputs and result; any other title clears
            // it.
            if (tidesResult.title.equals("")) drawGraph();
            else clearGraph();

            AppLog.verbose(logTag + " showResult finish");

        } else
            AppLog.verbose(logTag + " showResult no data");
    }
}
