/*
 * Screen that takes a departure position, course and distance, plus an optional average speed and
 * departure time, and shows the finish point on a loxodrome with its meridional parts, arrival
 * time and duration. Edit callbacks (onDouble, onValue, onLong, onItemSelected) write into the
 * PointOnLoxodromeInputData model and call resetAndRefresh. showResult pushes the model back into
 * the views and calls setEditable, which reuses the static result or starts a
 * DistanceCalculationThread. A ModelHolder event received on the main thread while the fragment is
 * started supplies the result that displayResult renders. A zero average speed hides the time
 * inputs and the arrival time and duration.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.coordinate.Trigonometry;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomCoordinateTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomSpinner;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.SpinnerItemSelectedListener;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomCoordinateEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomDoubleEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomTimeStampEditTextView;
import com.cynolix.nauticalcalculationlib.data.GpsMenuFragment;
import com.cynolix.nauticalcalculationlib.inputdata.InputData;
import com.cynolix.nauticalcalculationlib.inputdata.PointOnLoxodromeInputData;
import com.cynolix.nauticalcalculationlib.inputdata.ResultDisplayValues;
import com.cynolix.nauticalcalculationlib.enums.FragmentType;
import com.cynolix.nauticalcalculationlib.enums.TimeFormat;
import com.cynolix.nauticalcalculationlib.callbacks.OnDoubleListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnLongListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnValueListener;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.NauticalConstants;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PointOnLoxodromeFragment extends GpsMenuFragment implements OnDoubleListener, OnValueListener, OnLongListener, SpinnerItemSelectedListener {

    static String TAG = "PointOnLoxodromeFragment";

    /**
     * Static and shared by every instance; while non-null, setEditable shows it instead of
     * recalculating, until clearResultData resets it.
     */
    public static ResultDisplayValues result;

    protected CustomTimeStampEditTextView departureTimestampEdit;
    protected CustomDoubleEditTextView averageSpeedEdit;

    private CustomCoordinateEditTextView departurePointEdit;
    private CustomDoubleEditTextView distanceEdit;
    private CustomDoubleEditTextView courseEdit;
    private CustomCoordinateTextView finishPointView;
    private CustomTextView arrivalTimeView;
    private CustomTextView durationView;
    private CustomSpinner timeFormatSpinner;
    private CustomTextView departureMeridionalView;
    private CustomTextView arrivalMeridionalView;

    public PointOnLoxodromeInputData model = new PointOnLoxodromeInputData();

    com.cynolix.nauticalcalculationlib.coordinate.Trigonometry formatter = new Trigonometry();
    double lastDistance = 0;

    /**
     * Tags the fragment with its feature key and type, fields inherited from the GpsMenuFragment
     * hierarchy.
     */
    public PointOnLoxodromeFragment() {

        featureData = NauticalConstants.TIMING_TAG;
        featureType = FragmentType.PointOnLoxodrome;

    }

    /**
     * Shows a value with a trailing apostrophe as the minutes mark; used for the departure
     * meridional parts.
     */
    private void setMinutesValue(double n, CustomTextView view) {

        view.formatValue(n, "'");

    }

    /**
     * Does nothing unless the fragment is added, and only logs when there is no result yet.
     */
    private void displayResult() {
        AppLog.verbose(TAG + " showResult ");
        if (!isAdded()) {
            AppLog.verbose(TAG + " showResult ignore");
            return;
        }

        if (result != null) {
            AppLog.verbose(TAG + " showResult start");

            // The result also rewrites the distance input: its limits come from primaryValue and
            // secondaryValue and its text from primaryText.
            distanceEdit.setLimits(result.primaryValue, result.secondaryValue);
            distanceEdit.setValue(result.primaryText);
            finishPointView.setValue(result.secondaryText);
            // A null numericValue shows "-" for the arrival meridional parts instead of a number.
            if (result.numericValue != null)
                arrivalMeridionalView.formatValue(result.numericValue, "'");
            else {
                arrivalMeridionalView.setValue("-");
            }


            // Without an average speed there is no timing to show, so arrival time and duration
            // are hidden; otherwise they take thirdText and fourthText.
            if (model.averageSpeed == 0) {
                arrivalTimeView.setVisibility(false);
                durationView.setVisibility(false);
            } else {
                arrivalTimeView.setVisibility(true);
                durationView.setVisibility(true);
                arrivalTimeView.setValue(result.thirdText);
                durationView.setValue(result.fourthText);
            }

            setCurrentTitle(result.label);


            AppLog.verbose(TAG + " showResult finish");
        } else {
            AppLog.verbose(TAG + " showResult no data");
        }
    }


    /**
     * dataChangeId is not checked: any long change is taken as the departure timestamp, matching
     * the timestamp edit initialised with id 7.
     */
    @Override
    public void onLong(long dataChangeId, Long newValue) {
        model.departureTimestamp = newValue;
        resetAndRefresh();
    }


    /**
     * The editable flag is not consulted. A cached result is redisplayed and loading finished;
     * otherwise loading starts and a DistanceCalculationThread is launched, while result stays
     * null until onResultDataEvent stores one.
     */
    @Override
    protected void setEditable(boolean editable) {

        AppLog.verbose(TAG + " calcolate ");

        if (result != null) {
            AppLog.info(TAG + " calcolate ignore");
            displayResult();
            finishLoading();
        } else {
            startLoading();
            new DistanceCalculationThread(this).start();
        }
    }


    @Override
    protected InputData getState() {
        return model;
    }

    /**
     * Clearing the cached result makes the next setEditable start a new calculation.
     */
    @Override
    public void clearResultData() {
        result = null;

    }


    /**
     * Resets the model inputs and refreshes the screen.
     */
    @Override
    public void clearData() {
        AppLog.info(TAG + " reset ");
        model.reset();
        resetAndRefresh();
    }

    /**
     * Inflates the loxodrome layout and wires the departure point, distance, course, timestamp and
     * speed inputs, the result views and the time-format spinner to this fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.info(TAG + " onCreateView " + this.featureType);
        setHasOptionsMenu(true);
        View view = inflater.inflate(LayoutRes.fragment_point_on_loxodrome, container, false);
        initializeFragment(view);
        // Ids given here must match the callbacks: 3 departure point in onValue, 5 course, 6
        // distance and 9 average speed in onDouble, 7 departure timestamp in onLong. The spinner
        // gets -1, which onItemSelected never reads.
        departurePointEdit = addCoordinateView(view, 3, IdRes.departurePointETV, this);
        addExpandibleTextView(view, IdRes.resultLoxodromeArrivalPointERTV, "RESULT");
        arrivalMeridionalView = (CustomTextView) view.findViewById(IdRes.arrivalMeridionalPartV);
        departureMeridionalView = (CustomTextView) view.findViewById(IdRes.departureMeridionalPartV);
        finishPointView = (CustomCoordinateTextView) view.findViewById(IdRes.finishPointTV);
        distanceEdit = (CustomDoubleEditTextView) view.findViewById(IdRes.distanceETV);
        distanceEdit.init(getActivity(), this, 6);
        courseEdit = (CustomDoubleEditTextView) view.findViewById(IdRes.courseV);
        courseEdit.init(getActivity(), this, 5);
        departureTimestampEdit = (CustomTimeStampEditTextView) view.findViewById(IdRes.departureTimestampETV);
        departureTimestampEdit.init(getActivity(), this, 7, false);
        averageSpeedEdit = (CustomDoubleEditTextView) view.findViewById(IdRes.averageSpeedV);
        averageSpeedEdit.init(getActivity(), this, 9);
        arrivalTimeView = (CustomTextView) view.findViewById(IdRes.loxodromeArrivalTimeTV);
        durationView = (CustomTextView) view.findViewById(IdRes.loxodromeTimeDurationTV);
        timeFormatSpinner = (CustomSpinner) view.findViewById(IdRes.timeFormatSelectorV);
        timeFormatSpinner.setListener(this, -1);

        // These four edits are registered in customViews before setActivityCustomEditTextView; the
        // departure point edit comes from addCoordinateView instead.
        customViews.add(distanceEdit);
        customViews.add(courseEdit);
        customViews.add(departureTimestampEdit);
        customViews.add(averageSpeedEdit);
        setActivityCustomEditTextView();

        finishPointView.setFragmentManager(getActivity());
        return view;
    }

    /**
     * Main-thread handler: caches event.model in the static result, ends loading and renders it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResultDataEvent(ModelHolder event) {
        AppLog.info(TAG + " onRouteResultDataEvent  ");
        result = event.model;
        finishLoading();
        displayResult();

    }


    /**
     * Registering in onStart and unregistering in onStop limits result delivery to while the
     * fragment is started.
     */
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

    /**
     * A known id writes one model field and refreshes; an unknown id is logged and returns without
     * refreshing.
     */
    @Override
    public void onDouble(long dataChangeId, Double newValue) {
        AppLog.debug(TAG + " onSetValue  dataChangeId " + dataChangeId + "  value " + newValue);

        if (dataChangeId == 5) {
            model.course = newValue;
        } else if (dataChangeId == 6) {
            model.distance = newValue;
        } else if (dataChangeId == 9) {
            model.averageSpeed = newValue;
        } else {
            AppLog.debug(TAG + " onSetValue  invalid dataChangeId " + dataChangeId);
            return;
        }

        resetAndRefresh();
    }


    /**
     * Spinner changes are ignored until the model is restored, and choosing the format already
     * stored returns without a refresh. So if setSelection in showResult reports the stored format
     * back, nothing is recalculated.
     */
    @Override
    public void onItemSelected(long dataChangeId, int value) {

        if (!model.isRestored()) return;

        if (model.timeFormatsType.getCode() == value) {
            return;
        }

        model.timeFormatsType = TimeFormat.fromCode(value);
        resetAndRefresh();
    }


    /**
     * point must be non-null, because the log line calls toString on it before the id check; only
     * id 3 is stored, and other ids neither store nor refresh.
     */
    @Override
    public void onValue(long dataChangeId, Coordinate point) {
        AppLog.verbose(TAG + " onSetValue  dataChangeId " + dataChangeId + " point " + point.toString());

        if (dataChangeId == 3) {
            model.departureCoordinate = point;
            resetAndRefresh();
        } else {
            AppLog.debug(TAG + " onSetValue  invalid dataChangeId " + dataChangeId);
        }
    }


    /**
     * Runs only once the model is restored. With a zero average speed the time-format spinner and
     * departure timestamp are hidden and the timestamp is left unset. Otherwise the stored format
     * is selected and the timestamp is applied using the departure coordinate. It then fills the
     * inputs, shows the departure meridional parts and calls setEditable(false).
     */
    @Override
    public void showResult() {
        if (!model.isRestored()) {
            return;
        }

        AppLog.info(TAG + " show ");
        syncResults(model.extras);
        if (model.averageSpeed == 0) {
            timeFormatSpinner.setVisibility(View.GONE);
            departureTimestampEdit.setVisibility(false);
        } else {
            timeFormatSpinner.setVisibility(View.VISIBLE);
            departureTimestampEdit.setVisibility(true);
            timeFormatSpinner.setSelection(model.timeFormatsType.getCode());
            applyTimeStampFromLocation(departureTimestampEdit, model.timeFormatsType, model.departureTimestamp, model.departureCoordinate);
        }

        departurePointEdit.setPoint(model.departureCoordinate);
        courseEdit.setValue(model.course);
        distanceEdit.setValue(model.distance);

        if (averageSpeedEdit != null) averageSpeedEdit.setValue(model.averageSpeed);
        // Requires a non-null departureCoordinate, since the meridional parts are read from its
        // latitude and shown with the minutes mark.
        setMinutesValue(model.departureCoordinate.latitude.meridionalParts(), departureMeridionalView);


        setEditable(false);


    }

}
