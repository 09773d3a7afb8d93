/*
 * Screen for linear interpolation. The user enters initial and final references, as numbers or
 * clock times, and the matching initial and final values, as numbers or as angles in a chosen
 * format, plus the reference point to evaluate. Input callbacks write into the
 * InterpolationInputData model, keyed by dataChangeId, and then call resetAndRefresh. showResult
 * copies the model back into the views and ends with setEditable, which either reuses the static
 * lastResult or starts an InterpolationCalcThread. Results arrive as a WaypointDataHolder over
 * EventBus, and the fragment only receives them between onStart and onStop.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.Group;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.celestial.ClockTime;
import com.cynolix.nauticalcalculationlib.coordinate.DmsAngle;
import com.cynolix.nauticalcalculationlib.coordinate.Trigonometry;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomSpinner;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.SpinnerItemSelectedListener;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.AngleEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomDoubleEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.ObservationTimeEditTextView;
import com.cynolix.nauticalcalculationlib.data.FeatureFragment;
import com.cynolix.nauticalcalculationlib.inputdata.InputData;
import com.cynolix.nauticalcalculationlib.inputdata.InterpolationInputData;
import com.cynolix.nauticalcalculationlib.inputdata.ValueLabel;
import com.cynolix.nauticalcalculationlib.inputdata.ValueType;
import com.cynolix.nauticalcalculationlib.dialog.CoordinateCallback;
import com.cynolix.nauticalcalculationlib.callbacks.OnDoubleListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnEventListener;
import com.cynolix.nauticalcalculationlib.enums.AngleFormat;
import com.cynolix.nauticalcalculationlib.enums.DisplayMode;
import com.cynolix.nauticalcalculationlib.enums.FragmentType;
import com.cynolix.nauticalcalculationlib.data2.AppLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InterpolationFragment extends FeatureFragment implements OnDoubleListener, CoordinateCallback, SpinnerItemSelectedListener, OnEventListener {
    static String TAG = "InterpolationFragment";
    private AngleEditTextView angleFinalView;
    private Group timeGroup;
    private Group referenceValueGroup;
    private Group valueGroup;
    private Group angleGroup;
    private CustomSpinner referenceTypeSpinner;
    private CustomSpinner valueTypeSpinner;
    private CustomDoubleEditTextView referenceValueInitialView;
    private CustomDoubleEditTextView referenceValueView;
    private CustomDoubleEditTextView referenceValueFinalView;
    private CustomDoubleEditTextView valueInitialView;
    private CustomDoubleEditTextView valueFinalView;
    private ObservationTimeEditTextView referenceTimeInitialView;
    private ObservationTimeEditTextView referenceTimeFinalView;
    private ObservationTimeEditTextView referenceTimeView;
    private CustomTextView valueView;
    private AngleEditTextView angleInitialView;
    /**
     * Holds every input entered on this screen. getState returns it, and each input callback
     * rewrites one of its fields.
     */
    public InterpolationInputData model = new InterpolationInputData();

    /**
     * Because this is static, a cached result is shared by every instance of this fragment and
     * survives view recreation. clearResultData sets it back to null, and then the next
     * setEditable starts a fresh calculation.
     */
    public static ValueLabel lastResult = null;

    Trigonometry interpolator = new Trigonometry();

    public InterpolationFragment() {
        featureType = FragmentType.Interpolation;
    }

    /**
     * Only VALUE and TIME change visibility. VALUE shows the numeric reference inputs and hides
     * the clock-time ones, and TIME does the opposite.
     */
    private void updateReferenceMode(DisplayMode type) {
        switch (type) {
            case VALUE:
                timeGroup.setVisibility(View.GONE);
                referenceValueGroup.setVisibility(View.VISIBLE);
                break;
            case TIME:
                timeGroup.setVisibility(View.VISIBLE);
                referenceValueGroup.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * VALUE shows the plain numeric value inputs. Every other ValueType shows the angle inputs
     * instead.
     */
    private void updateValueMode(ValueType type) {
        switch (type) {
            case VALUE:
                angleGroup.setVisibility(View.GONE);
                valueGroup.setVisibility(View.VISIBLE);
                break;
            default:
                valueGroup.setVisibility(View.GONE);
                angleGroup.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Displays the cached lastResult: its unit field goes into the value view and its value field
     * becomes the screen title. If nothing is cached, only a log line is written.
     */
    private void showResult30() {
        AppLog.verbose(TAG + " showResult ");
        // fragment might not be added anymore
        if (!isAdded()) {
            AppLog.verbose(TAG + " showResult ignore");
            return;
        }

        if (lastResult != null) {
            AppLog.verbose(TAG + " showResult start");

            valueView.setValue(lastResult.unit);
            setCurrentTitle(lastResult.value);

            AppLog.verbose(TAG + " showResult finish");
        } else {
            AppLog.verbose(TAG + " showResult no data");
        }
    }

    /**
     * Straight-line interpolation: valueInitial plus the share of the reference span covered,
     * times the value span. For example, references 0 to 10 with reference 5 and values 100 to 200
     * give 100 + 5 × 100 / 10 = 150. A reference outside the range extrapolates. Equal initial and
     * final references divide by zero, which in double arithmetic gives Infinity or NaN instead of
     * an exception.
     */
    protected double calculateInterpolatedValue(double referenceValueInitial, double referenceValueFinal,
                                                double referenceValue, double valueInitial, double valueFinal) {
        AppLog.info(TAG + " calculateInterpolatedValue referenceValueInitial = " + referenceValueInitial + ", referenceValueFinal = " +
                referenceValueFinal + ", referenceValue = " + referenceValue + ", valueInitial = " + valueInitial +
                ", valueFinal = " + valueFinal);
        double result = valueInitial +
                (referenceValue - referenceValueInitial) * (valueFinal - valueInitial) / (referenceValueFinal - referenceValueInitial);
        return result;

    }

    /**
     * Acts as the calculation step. With a cached lastResult it redisplays that result and ends
     * loading at once. Otherwise it shows loading and starts an InterpolationCalcThread for this
     * fragment, and loading then ends in onResultDataEvent.
     */
    @Override
    protected void setEditable(boolean editable) {
        AppLog.info(TAG + " calculate ");

        // if results are already available then just show them
        if (lastResult != null) {
            AppLog.info(TAG + " calculate ignore");
            showResult30();
            finishLoading();
        } else {
            startLoading();

            // no results are available
            InterpolationCalcThread interpolationCalcThread = new InterpolationCalcThread(this);
            interpolationCalcThread.start();
        }
    }

    @Override
    protected InputData getState() {
        return model;
    }

    /**
     * Angle inputs share ids 103 and 104 with the numeric value inputs. They arrive here as
     * DmsAngle, so they fill angleInitial and angleFinal instead of valueInitial and valueFinal.
     * An unknown id is logged, and the method returns without a refresh.
     */
    @Override
    public void onEvent(long dataChangeId, DmsAngle value) {
        if (dataChangeId == 103L) {
            model.angleInitial = value;
        } else if (dataChangeId == 104L) {
            model.angleFinal = value;
        } else {
            AppLog.debug(TAG + " onSetValue  invalid type " + dataChangeId);
            return;
        }
        resetAndRefresh();
    }

    @Override
    public void clearResultData() {
        // Dropping the static cache makes the next setEditable calculate again.
        lastResult = null;
    }

    @Override
    public void clearData() {
        AppLog.info(TAG + " reset ");
        // The model is reset first so that resetAndRefresh works from the cleared inputs.
        model.reset();
        resetAndRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.info(TAG + " onCreateView " + featureType);
        setHasOptionsMenu(true);
        View view = inflater.inflate(LayoutRes.fragment_interpolation, container, false);
        initializeFragment(view);

        referenceTypeSpinner = view.findViewById(IdRes.referenceTypeV);
        valueTypeSpinner = view.findViewById(IdRes.valueTypeV);
        referenceValueInitialView = view.findViewById(IdRes.referenceValueInitialV);
        referenceValueView = view.findViewById(IdRes.referenceValueV);
        referenceValueFinalView = view.findViewById(IdRes.referenceValueFinalV);
        valueInitialView = view.findViewById(IdRes.valueInitialV);
        valueFinalView = view.findViewById(IdRes.valueFinalV);
        referenceTimeInitialView = view.findViewById(IdRes.referenceTimeInitialV);
        referenceTimeFinalView = view.findViewById(IdRes.referenceTimeFinalV);
        referenceTimeView = view.findViewById(IdRes.referenceTimeV);
        valueView = view.findViewById(IdRes.valueV);
        timeGroup = view.findViewById(IdRes.timeGroupV);
        referenceValueGroup = view.findViewById(IdRes.referenceValueGroupV);
        valueGroup = view.findViewById(IdRes.valueGroupV);
        angleGroup = view.findViewById(IdRes.angleGroupV);
        angleInitialView = view.findViewById(IdRes.angleInitialV);
        angleFinalView = view.findViewById(IdRes.angleFinalV);

        // Each id routes a view's edits to a model field. Ids 100, 101 and 102 are the initial,
        // current and final reference: numeric views report through onDouble and time views
        // through onCoordinateSet. Ids 103 and 104 are the initial and final value: numeric views
        // report through onDouble and angle views through onEvent.
        referenceValueInitialView.init(getActivity(), this, 100L);
        referenceValueView.init(getActivity(), this, 101L);
        referenceValueFinalView.init(getActivity(), this, 102L);
        valueInitialView.init(getActivity(), this, 103L);
        valueFinalView.init(getActivity(), this, 104L);
        angleInitialView.init(getActivity(), this, 103L);
        angleFinalView.init(getActivity(), this, 104L);
        referenceTimeInitialView.init(getActivity(), this, 100L, false);
        referenceTimeFinalView.init(getActivity(), this, 102L, false);
        referenceTimeView.init(getActivity(), this, 101L, false);
        // The spinners reuse 101 and 103 as keys. onItemSelected treats 101 as the reference type
        // and any other id as the value type.
        referenceTypeSpinner.setListener(this, 101L);
        valueTypeSpinner.setListener(this, 103L);

        // Only the numeric and angle edit views are added to customViews; the time views and
        // spinners are not.
        customViews.add(referenceValueInitialView);
        customViews.add(referenceValueView);
        customViews.add(referenceValueFinalView);
        customViews.add(valueInitialView);
        customViews.add(valueFinalView);
        customViews.add(angleInitialView);
        customViews.add(angleFinalView);

        setActivityCustomEditTextView();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * ThreadMode.MAIN delivers this on the UI thread, so the view updates in showResult30 happen
     * there. The label is cached as lastResult before loading ends and the result is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResultDataEvent(WaypointDataHolder holder) {
        AppLog.info(TAG + " onRouteResultDataEvent  ");

        lastResult = holder.label;
        finishLoading();
        showResult30();
    }

    @Override
    public void onStart() {
        super.onStart();
        // With registration here and unregistration in onStop, results posted while the fragment
        // is stopped are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDouble(long dataChangeId, Double value) {
        // Maps ids 100 to 104 onto the numeric reference and value fields. Any other id is logged
        // and ignored, with no refresh.
        AppLog.verbose(TAG + " onSetValue  dataChangeId " + dataChangeId + " value " + value);
        if (dataChangeId == 100L) {
            model.referenceValueInitial = value;
        } else if (dataChangeId == 101L) {
            model.referenceValue = value;
        } else if (dataChangeId == 102L) {
            model.referenceValueFinal = value;
        } else if (dataChangeId == 103L) {
            model.valueInitial = value;
        } else if (dataChangeId == 104L) {
            model.valueFinal = value;
        } else {
            AppLog.debug(TAG + " onSetValue  invalid dataChangeId " + dataChangeId);
            return;
        }
        resetAndRefresh();
    }

    @Override
    public void onItemSelected(long dataChangeId, int position) {
        // Selections made before the model is restored are dropped: nothing is written and no
        // refresh runs.
        if (model.isRestored()) {
            if (dataChangeId == 101L) {
                model.referenceType = DisplayMode.fromCode(position);
            } else {
                // Choosing a value type also fixes the angle format. VALUE uses G, and each angle
                // type uses the AngleFormat of the same name.
                model.valueType = ValueType.fromCode(position);
                switch (model.valueType) {
                    case VALUE:
                        model.angleFormatType = AngleFormat.G;
                        break;
                    case G:
                        model.angleFormatType = AngleFormat.G;
                        break;
                    case GM1:
                        model.angleFormatType = AngleFormat.GM1;
                        break;
                    case GM2:
                        model.angleFormatType = AngleFormat.GM2;
                        break;
                    case GM3:
                        model.angleFormatType = AngleFormat.GM3;
                        break;
                    case GMS:
                        model.angleFormatType = AngleFormat.GMS;
                        break;
                    case RAD:
                        model.angleFormatType = AngleFormat.RAD;
                        break;
                }
            }
            resetAndRefresh();
        }
    }


    @Override
    public void showResult() {
        // Nothing is shown until the model reports itself restored.
        if (!model.isRestored()) {
            return;
        }
        AppLog.info(TAG + " show ");
        syncResults(model.extras);
        // Every input view is filled from the model before the spinners and groups are updated.
        referenceValueInitialView.setValue(model.referenceValueInitial);
        referenceValueView.setValue(model.referenceValue);
        referenceValueFinalView.setValue(model.referenceValueFinal);

        referenceTimeInitialView.setValue(model.referenceTimeInitial);
        referenceTimeView.setValue(model.referenceTime);
        referenceTimeFinalView.setValue(model.referenceTimeFinal);

        valueInitialView.setValue(model.valueInitial);
        valueFinalView.setValue(model.valueFinal);

        angleFinalView.setAngleWithFormat(model.angleFinal, model.angleFormatType);
        angleInitialView.setAngleWithFormat(model.angleInitial, model.angleFormatType);

        // Spinner positions are the enums' codes, the same positions that onItemSelected converts
        // back with fromCode.
        referenceTypeSpinner.setSelection(model.referenceType.getCode());
        valueTypeSpinner.setSelection(model.valueType.getCode());
        updateReferenceMode(model.referenceType);
        updateValueMode(model.valueType);
        // Ends with the calculation step, which shows the cached result or starts a new
        // calculation.
        setEditable(false);
    }

    /**
     * Clock-time reference inputs use the same ids, 100 to 102, as the numeric reference inputs,
     * but they fill the time fields of the model.
     */
    @Override
    public void onCoordinateSet(long dataChangeId, ClockTime value) {
        if (dataChangeId == 100L) {
            model.referenceTimeInitial = value;
        } else if (dataChangeId == 101L) {
            model.referenceTime = value;
        } else if (dataChangeId == 102L) {
            model.referenceTimeFinal = value;
        } else {
            AppLog.debug(TAG + " onSetValue  invalid type " + dataChangeId);
            return;
        }
        resetAndRefresh();
    }


}
