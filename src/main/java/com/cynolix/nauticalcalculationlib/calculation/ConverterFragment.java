/*
 * Converts a value from one unit to the others in a chosen category (distance, speed, pressure,
 * stowage or angle) and lists the results. Spinner, text and angle-editor callbacks write into
 * converterState and call resetAndRefresh. showResult pushes converterState into the views, picks
 * the unit list for the category and ends in setEditable(false). That either shows the cached
 * sharedResult again or starts AnchorageCalculationThread. A result comes back as a
 * RouteStateHolder event on the main thread, which is accepted only between onStart and onStop,
 * stored in sharedResult and shown as a list.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynolix.nauticalcalculationlib.AttrIds;
import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.adapters.TitledAdapter;
import com.cynolix.nauticalcalculationlib.callbacks.OnEventListener;
import com.cynolix.nauticalcalculationlib.coordinate.DmsAngle;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomSpinner;
import com.cynolix.nauticalcalculationlib.customcomponent.ListContainer;
import com.cynolix.nauticalcalculationlib.customcomponent.SpinnerItemSelectedListener;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.AngleEditTextView;
import com.cynolix.nauticalcalculationlib.data.FeatureFragment;
import com.cynolix.nauticalcalculationlib.inputdata.ConverterInputData;
import com.cynolix.nauticalcalculationlib.inputdata.InputData;
import com.cynolix.nauticalcalculationlib.inputdata.TextValueData;
import com.cynolix.nauticalcalculationlib.inputdata.ValueSink;
import com.cynolix.nauticalcalculationlib.enums.AngleFormat;
import com.cynolix.nauticalcalculationlib.enums.ConverterCategory;
import com.cynolix.nauticalcalculationlib.enums.FragmentType;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConverterFragment extends FeatureFragment implements SpinnerItemSelectedListener, OnEventListener {
    static String TAG = "ConverterFragment";

    /**
     * Static, so the last result outlives this fragment instance and is shared by every instance.
     * When it is non-null, setEditable shows it again instead of recalculating, so any input
     * change must null it through clearResultData first.
     */
    public static ValueSink sharedResult = null;

    public ConverterInputData converterState = new ConverterInputData();

    private CustomSpinner categorySpinner;
    private CustomSpinner unitSpinner;
    TextInputEditText valueInput;
    private ListContainer resultContainer;
    AngleEditTextView angleView;
    private TextInputLayout valueLayout;

    String[] distanceUnits;
    String[] stowageUnits;
    String[] speedUnits;
    String[] pressureUnits;
    String[] angleUnits;
    private String[] currentUnits;
    /**
     * Created in onCreateView and cancelled in onStop, so it must not be touched before the view
     * exists.
     */
    CountDownTimer refreshTimer;

    public ConverterFragment() {
        featureType = FragmentType.Converter;
    }

    /**
     * Returns early when the fragment is detached, because the adapter below needs getActivity(),
     * which is null then. A null sharedResult only logs and leaves the list as it was.
     */
    private void displayResult() {
        AppLog.debug(TAG    + " showResult ");

        if (!isAdded()) {
            AppLog.debug(TAG    + " showResult ignore");
            //fragment is not attached
            return;
        }

        if (sharedResult != null) {
            AppLog.debug(TAG    + " showResult start");

            // The cast assumes the sink holds TextValueData entries; the loop only logs each
            // converted unit and amount.
            for (TextValueData value : (List<TextValueData>) sharedResult.items) {
                AppLog.debug(TAG    + " calculate to " + value.unit + " => " + value.amount);
            }

            TitledAdapter arrayAdapter = new TitledAdapter(getActivity(), sharedResult.items);
            resultContainer.setAdapter(arrayAdapter, false);

            setCurrentTitle(sharedResult.title);

            AppLog.debug(TAG    + " showResult finish");
        } else {
            AppLog.debug(TAG    + " showResult no data");
        }
    }

    @Override
    protected void setEditable(boolean editable) {
        AppLog.info(TAG    + " calculate ");

        if (sharedResult != null) {
            AppLog.info(TAG + " calculate ignore");
            displayResult();
            finishLoading();
            return;
        }

        // startLoading runs before the thread starts; the matching finishLoading comes in
        // onResultDataEvent when the RouteStateHolder arrives.
        startLoading();
        AnchorageCalculationThread thread = new AnchorageCalculationThread(this);
        thread.start();
    }

    /**
     * Returns the position of the first entry equal to refValue, or 0 when refValue is null, empty
     * or absent. For example, with {"m", "km"}, "km" gives 1 and "ft" gives 0.
     */
    protected int findSelectedValueIndex(String[] values, String refValue) {
        if (refValue != null && !refValue.isEmpty()) {
            for (int i = 0; i < values.length; ++i) {
                AppLog.debug(TAG    + " findSelectedValue [" + values[i] + "] refValue " + refValue);

                if (refValue.equals(values[i])) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Same exact-match search as findSelectedValueIndex, but it selects the match on the spinner
     * and falls back to position 0, so the spinner always ends with a selection.
     */
    protected void selectSpinnerValue(String[] values, String refValue, CustomSpinner spinner) {
        boolean found = false;
        if (refValue != null && !refValue.isEmpty()) {
            for (int i = 0; i < values.length; ++i) {
                AppLog.debug(TAG    + " findSelectedValue [" + values[i] + "] refValue " + refValue);

                if (refValue.equals(values[i])) {
                    spinner.setSelection(i);

                    AppLog.debug(TAG    + " findSelectedValue found refValue " + refValue);

                    found = true;
                    break;
                }
            }
        }

        if (!found) {
            AppLog.debug(TAG    + " findSelectedValue not found refValue ");
            spinner.setSelection(0);
        }
    }

    @Override
    protected InputData getState() {
        return converterState;
    }

    @Override
    public void onEvent(long auxId, DmsAngle value) {
        converterState.angle = value;
        resetAndRefresh();
    }

    @Override
    public void clearResultData() {
        sharedResult = null;
    }

    @Override
    public void clearData() {
        AppLog.info(TAG    + " reset ");
        converterState.reset();
        clearResultData();

        showResult();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.info(TAG    + " onCreateView " + featureType);
        setHasOptionsMenu(true);
        View rootView = inflater.inflate(LayoutRes.fragment_converter, container, false);
        initializeFragment(rootView);

        resultContainer =(ListContainer) rootView.findViewById(IdRes.containerV);
        angleView = (AngleEditTextView)rootView.findViewById(IdRes.angleV);

        valueInput = (TextInputEditText)rootView.findViewById(IdRes.valueV);
        valueLayout = (TextInputLayout)rootView.findViewById(IdRes.valueTIL);

        unitSpinner = (CustomSpinner) rootView.findViewById(IdRes.unitMeasureV);
        categorySpinner = (CustomSpinner) rootView.findViewById(IdRes.categoryV);
        // 1001 and 1002 are the ids onItemSelected uses to tell the category spinner from the unit
        // spinner.
        categorySpinner.setListener(this, 1001L);
        unitSpinner.setListener(this, 1002L);

        angleView.init(getActivity(), this, -1L);

        refreshTimer = new CalculationCountDownTimer(this,1000, 200);

        valueInput.addTextChangedListener(new ConverterTextWatcher(this));

        customViews.add(angleView);

        setActivityCustomEditTextView();

        // These arrays must be loaded before the first showResult, which assigns one of them to
        // currentUnits. The angle array's order must match AngleFormat indexes, since both
        // onItemSelected and showResult turn a position in it into an AngleFormat.
        stowageUnits = getResources().getStringArray(AttrIds.stowage_category);
        distanceUnits = getResources().getStringArray(AttrIds.distance_category);
        speedUnits = getResources().getStringArray(AttrIds.speed_category);
        pressureUnits = getResources().getStringArray(AttrIds.pressure_category);
        angleUnits = getResources().getStringArray(AttrIds.angle_type_conversion);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResultDataEvent(RouteStateHolder stateWrapper) {

        AppLog.info(TAG    + " onRouteResultDataEvent  ");

        // Stored in the static field before display, so a later setEditable reuses it without a
        // new thread.
        sharedResult = stateWrapper.state;
        finishLoading();
        displayResult();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregistering first means no result event is handled after stop; cancelling the timer
        // stops any pending refresh from firing on a stopped fragment.
        EventBus.getDefault().unregister(this);
        super.onStop();
        refreshTimer.cancel();
    }

    @Override
    public void onItemSelected(long id, int pos) {

        // Selection events that fire before the state is restored are dropped, so they cannot
        // overwrite restored values.
        if (!converterState.isRestored()) {
            return;
        }

        AppLog.debug(TAG    + " onChange  id " + id + " position " + pos);

        if (id == 1001L) {
            // Acts only on a real change, so the setSelection calls in showResult, which re-report
            // the current position, do not trigger another reset. A new category also resets the
            // input text to 1.0.
            if (converterState.category != ConverterCategory.fromIndex(pos)) {
                converterState.category = ConverterCategory.fromIndex(pos);
                valueInput.setText("1.0");
                resetAndRefresh();
            }
        } else if (id == 1002L) {
            // pos indexes currentUnits, so the unit spinner's items must be exactly currentUnits,
            // as set in showResult.
            if (converterState.fromRefValue == null ||
                    !converterState.fromRefValue.equals(currentUnits[pos])) {
                converterState.fromRefValue = currentUnits[pos];

                if (converterState.category == ConverterCategory.ANGLE) {
                    converterState.angleFormat = AngleFormat.fromIndex(pos);
                }

                resetAndRefresh();
            }
        }
    }

    @Override
    public void showResult() {
        if (!converterState.isRestored()) {
            return;
        }

        AppLog.info(TAG    + " show ");
        valueInput.setText(String.valueOf(converterState.value));

        categorySpinner.setSelection(converterState.category.getIndex());

        switch (converterState.category){
            case ANGLE:
                currentUnits = angleUnits;
                valueLayout.setVisibility(View.GONE);
                angleView.setVisibility(View.VISIBLE);
                angleView.setAngle(converterState.angle);
                // An angle unit found at position 1 gives AngleFormat.fromIndex(1); an unknown or
                // empty fromRefValue gives index 0.
                int index = findSelectedValueIndex(currentUnits, converterState.fromRefValue);
                converterState.angleFormat = AngleFormat.fromIndex(index);
                angleView.setAngleFormatType(converterState.angleFormat);
                break;

            case DISTANCE:
                currentUnits = distanceUnits;
                angleView.setVisibility(View.GONE);
                valueLayout.setVisibility(View.VISIBLE);
                break;

            case SPEED:
                currentUnits = speedUnits;
                angleView.setVisibility(View.GONE);
                valueLayout.setVisibility(View.VISIBLE);
                break;

            case PRESSURE:
                currentUnits = pressureUnits;
                angleView.setVisibility(View.GONE);
                valueLayout.setVisibility(View.VISIBLE);
                break;

            case STOWAGE:
                currentUnits = stowageUnits;
                angleView.setVisibility(View.GONE);
                valueLayout.setVisibility(View.VISIBLE);
                break;
        }

        AppLog.debug(TAG    + " show  fromValues " + Arrays.toString(currentUnits));
        // The items must be set before selecting, because the selection index refers to the new
        // list.
        unitSpinner.setItems(getContext(), currentUnits);
        selectSpinnerValue(currentUnits, converterState.fromRefValue, unitSpinner);
        //keep the value the spinner actually selected
        converterState.fromRefValue = unitSpinner.getValue();

        AppLog.debug(TAG    + " show  fromRefValue " + converterState.fromRefValue);
        setEditable(false);
    }
}
