/*
 * Fragment that holds a list of compass detections and a deviation table, and shows them in two
 * list containers and a deviation graph. Edits from parseArguments, onPositionChanged, onValueSet,
 * the spinner and the EventBus handlers change inputData in place and then ask for a reload or a
 * reset. setEditable either renders the static textHolder again or starts a
 * CompassDetectionsCalculationThread, and onResultDataEvent stores an incoming holder in
 * textHolder before rendering it through displayResult. Events reach the handlers only between
 * onStart and onStop, while the fragment is registered on the default EventBus.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.adapters.HeaderAdapter;
import com.cynolix.nauticalcalculationlib.adapters.TableAdapter;
import com.cynolix.nauticalcalculationlib.adapters.events.PlaceSourceSettings;
import com.cynolix.nauticalcalculationlib.celestial.tables.CompassDetection;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomSpinner;
import com.cynolix.nauticalcalculationlib.customcomponent.ListContainer;
import com.cynolix.nauticalcalculationlib.customcomponent.SpinnerItemSelectedListener;
import com.cynolix.nauticalcalculationlib.customcomponent.View.graph.DeviationGraphView;
import com.cynolix.nauticalcalculationlib.dialog.CompassDetectionDialogFragment;
import com.cynolix.nauticalcalculationlib.dialog.DeviationDialogFragment;
import com.cynolix.nauticalcalculationlib.dialog.PositionCallback;
import com.cynolix.nauticalcalculationlib.dialog.ValueListener;
import com.cynolix.nauticalcalculationlib.model.SpeedSetting;
import com.cynolix.nauticalcalculationlib.enums.ActionType;
import com.cynolix.nauticalcalculationlib.enums.FragmentType;
import com.cynolix.nauticalcalculationlib.data.FeatureFragment;
import com.cynolix.nauticalcalculationlib.inputdata.CompassDetectionsInputData;
import com.cynolix.nauticalcalculationlib.inputdata.Deviation;
import com.cynolix.nauticalcalculationlib.inputdata.InputData;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.Utility2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class CompassDetectionsFragment extends FeatureFragment
        implements SpinnerItemSelectedListener, ValueListener, PositionCallback {


    /**
     * Static, so one result is shared by every instance of this fragment; while it is non-null,
     * setEditable skips recalculation, and clearResultData sets it back to null.
     */
    public static TextHolder textHolder;
    static String TAG = "CompassDetectionsFragment";
    /**
     * getState returns this same object, and every handler below mutates its lists and heading
     * interval in place instead of replacing it.
     */
    public CompassDetectionsInputData inputData = new CompassDetectionsInputData();
    private CustomSpinner headingSpinner;
    private Button insertDetectionButton;
    private TableAdapter deviationTableAdapter;
    private HeaderAdapter detectionsAdapter;
    private ListContainer detectionsContainer;
    private ListContainer deviationTableContainer;
    private DeviationGraphView graphView;

    public CompassDetectionsFragment() {
        // Tags the fragment with its feature type at construction, before any view is created.
        this.featureType = FragmentType.CompassDetections;
    }


    /**
     * Empties the graph's data and redraws it; displayResult calls this when the result text is
     * non-empty.
     */
    private void clearGraph() {
        AppLog.info(TAG + " cleanGraph ");
        graphView.clearData();
        graphView.redraw();
    }


    private void drawGraph() {

        AppLog.info(TAG + " drawGraph ");

        // Hands over both the deviation table and the raw detections, so the graph shows inputData
        // as it is at the moment of the call.
        graphView.setData(inputData.deviations, inputData.compassDetections);

        graphView.redraw();
    }


    final void showAddDialog() {

        CompassDetectionDialogFragment compassDetectionDialog = new CompassDetectionDialogFragment();
        compassDetectionDialog.setFragmentManager(getActivity());
        // A null source with ADD opens an empty dialog, with this fragment passed as the callback.
        compassDetectionDialog.open(this, null, ActionType.ADD);
    }


    private void displayResult() {

        AppLog.verbose(TAG + " showResult ");

        // Nothing is rendered unless the fragment is currently added to an activity, because the
        // adapters below need getActivity().
        if (!isAdded()) {

            AppLog.verbose(TAG + " showResult ignore");
            return;
        }

        if (textHolder != null) {

            AppLog.verbose(TAG + " showResult start");

            // New adapters are built from the current lists on every call instead of updating the
            // previous ones.
            deviationTableAdapter = new TableAdapter(getActivity(), inputData.deviations);
            detectionsAdapter = new HeaderAdapter(getActivity(), inputData.compassDetections);

            detectionsContainer.setAdapter(detectionsAdapter, true);
            deviationTableContainer.setAdapter(deviationTableAdapter, true);

            setCurrentTitle(textHolder.text);

            // A non-empty text clears the graph; only an empty text draws the deviations and
            // detections.
            if (!textHolder.text.equals(""))
                clearGraph();
            else
                drawGraph();

            AppLog.verbose(TAG + " showResult finish");

        } else {
            AppLog.verbose(TAG + " showResult no data");
        }
    }

    @Override
    protected void setEditable(boolean pauseAnimation) {

        AppLog.info(TAG + " calcolate ");

        // A stored result skips the background thread: the same text is rendered again and the
        // loading state ends at once.
        if (textHolder != null) {

            AppLog.info(TAG + " calcolate ignore");

            displayResult();
            finishLoading();
            return;
        }

        // Loading starts before the thread, so the finishLoading in onResultDataEvent has a
        // matching start.
        startLoading();

        new CompassDetectionsCalculationThread(this, pauseAnimation).start();
    }


    @Override
    protected InputData getState() {
        return this.inputData;
    }


    @Override
    public void clearResultData() {

        // Dropping the static result makes the next setEditable start a new calculation instead of
        // redisplaying the old one.
        CompassDetectionsFragment.textHolder = null;
    }

    @Override
    protected void parseArguments(String arguments) {

        AppLog.info(TAG + " parseArguments data: " + arguments);

        CompassDetection compassDetection = null;

        // Invalid JSON prints the stack trace and returns, leaving the detections unchanged.
        try {
            compassDetection = new CompassDetection(new JSONObject(arguments));

        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        AppLog.info(TAG + " parseArguments compassDetection: " + compassDetection);

        AppLog.info(TAG + " parseArguments " + compassDetection);

        boolean isUpdate = false;

        for (CompassDetection storedDetection : inputData.compassDetections) {

            // A stored detection matches when both its magnetic heading and its detection date
            // compare equal. Only its deviation and compass heading are overwritten, and the loop
            // stops at the first match, so later duplicates are untouched; an argument with the
            // same heading and date but a new deviation replaces the stored value instead of
            // adding a second row.
            if (storedDetection.magneticHeading == compassDetection.magneticHeading
                    && storedDetection.dateDetection.compareTo(compassDetection.dateDetection) == 0) {

                isUpdate = true;

                storedDetection.deviation = compassDetection.deviation;
                storedDetection.compassHeading = compassDetection.compassHeading;

                AppLog.info(TAG + " parseArguments UPDATE " + compassDetection);

                break;
            }
        }


        if (!isUpdate) {

            AppLog.info(TAG + " parseArguments ADD " + compassDetection);

            this.inputData.compassDetections.add(compassDetection);
        }


        AppLog.info(TAG + " parseArguments inputData: " + inputData);
    }


    @Override
    public void clearData() {

        AppLog.info(TAG + " reset ");
        // Clears the model lists first, then the container views, and then resets and refreshes,
        // so the screen and the data are empty together.
        inputData.deviations.clear();
        inputData.compassDetections.clear();

        deviationTableContainer.clearViews();
        detectionsContainer.clearViews();

        resetAndRefresh();
    }


    @Override
    public void onPositionChanged(CompassDetection oldPosition, CompassDetection place, ActionType actionType) {

        // ADD appends the detection; MOD copies its fields into the existing object, so the list
        // keeps the same instance; any other action type changes nothing but still reloads.
        if (actionType == ActionType.ADD)

            inputData.compassDetections.add(place);

        else if (actionType == ActionType.MOD) {

            oldPosition.magneticHeading = place.magneticHeading;
            oldPosition.deviation = place.deviation;
            oldPosition.compassHeading = place.compassHeading;

            // Date parts are copied one by one, so oldPosition keeps its own date object instead
            // of sharing the one in place.
            oldPosition.dateDetection.year = place.dateDetection.year;
            oldPosition.dateDetection.month = place.dateDetection.month;
            oldPosition.dateDetection.day = place.dateDetection.day;
        }

        reloadData(true);
    }

    /**
     * No thread mode is given, so EventBus calls this on the posting thread, unlike the MAIN
     * handlers below.
     */
    @Subscribe
    public void onCompassDetectionEvent(PlaceSourceSettings settings) {

        AppLog.info(TAG + " onCompassDetectionEvent  " + settings.source.toString() + "[" + settings.settings + "] ");

        switch (settings.settings) {

            case MOD: {

                CompassDetectionDialogFragment compassDetectionDialog = new CompassDetectionDialogFragment();
                compassDetectionDialog.setFragmentManager(getActivity());
                // MOD opens the dialog on the event's detection, with this fragment as the
                // callback.
                compassDetectionDialog.open(this, settings.source, ActionType.MOD);
            }
            break;

            case DELETE: {

                // DELETE removes the source object from the list and resets, without opening a
                // dialog.
                this.inputData.compassDetections.remove(settings.source);

                resetAndRefresh();
            }
            break;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        AppLog.info(TAG + " onCreateView " + featureType);

        setHasOptionsMenu(true);

        // create content view
        View view = inflater.inflate(LayoutRes.fragment_compass_detections, container, false);
        initializeFragment(view);

        // create graph component
        graphView = (DeviationGraphView) view.findViewById(IdRes.graphView);

        // create containers
        detectionsContainer = (ListContainer) view.findViewById(IdRes.compassDetectionsContainerV);
        deviationTableContainer = (ListContainer) view.findViewById(IdRes.deviationTableContainerV);

        // create resultText component
        addExpandibleTextView(view, IdRes.resultERTV, "DEVIATIONS_RESULT");
        addExpandibleTextView(view, IdRes.compassDetectionsSectionV, "DETECTIONS_RESULT");
        setActivityCustomEditTextView();

        insertDetectionButton = (Button) view.findViewById(IdRes.insertDetectionV);
        headingSpinner = (CustomSpinner) view.findViewById(IdRes.headingIntervalV);
        // Registers this fragment for heading-interval selections with -1L as the id;
        // onItemSelected receives the chosen position.
        headingSpinner.setListener(this, -1L);
        insertDetectionButton.setOnClickListener(new ButtonClickListener(this));

        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviationEvent(SpeedSetting deviation) {

        AppLog.info(TAG + " onDeviationEvent " + deviation.speedUnit);

        DeviationDialogFragment dialog = new DeviationDialogFragment();
        dialog.setFragmentManager(getActivity());
        // The event's speedUnit field is the value handed to the deviation dialog, with this
        // fragment as the listener; onValueSet is this fragment's ValueListener method.
        dialog.showDialog(deviation.speedUnit, this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyDataEvent(Placeholder data) {

        AppLog.info(TAG + " onNotifyDataEvent ");

        resetAndRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResultDataEvent(ResultWrapper wrapper) {

        AppLog.info(TAG + " onResultDataEvent ");

        // The holder is stored before finishLoading and displayResult, because displayResult reads
        // the static field and renders nothing while it is null.
        CompassDetectionsFragment.textHolder = wrapper.holder;

        finishLoading();

        displayResult();

        refreshOptionsMenu();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop limits event delivery to the started
        // period of the fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
        // Clears inputData's restored state after unregistering; showResult checks isRestored
        // before doing anything.
        this.inputData.clearRestored();
    }


    @Override
    public void onItemSelected(long id, int selected) {
        // The spinner position itself is stored as the heading interval, and then the view is
        // reset.
        this.inputData.headingInterval = selected;
        resetAndRefresh();
    }


    @Override
    public void onValueSet(int magneticHeading, double deviation) {

        // index only counts skipped rows for the log line.
        int index = 0;

        double compassHeading;
        for (Deviation deviationItem : this.inputData.deviations) {
            // Only the first row with the same magnetic heading is updated; with no match nothing
            // changes, but the reload below still runs.
            if (deviationItem.magneticHeading == magneticHeading) {
                deviationItem.deviation = deviation;
                // Compass heading is magnetic heading minus deviation, then passed through
                // normalizeAngle: heading 90 with deviation 3.5 gives 86.5.
                compassHeading = magneticHeading - deviation;
                deviationItem.compassHeading = Utility2.normalizeAngle(compassHeading);

                AppLog.info(TAG + " onSetValue [" + index + "] " + deviationItem);
                break;

            } else
                index++;
        }

        reloadData(true);
    }


    @Override
    public void showResult() {

        // Acts only on restored data; otherwise it returns without touching the views.
        if (!inputData.isRestored())
        {
            return;
        }

        // Restores the spinner and the extras before setEditable(false), which renders a stored
        // result again or starts a new calculation.
        this.headingSpinner.setSelection(inputData.headingInterval);

        this.syncResults(inputData.extras);

        setEditable(false);
    }

}
