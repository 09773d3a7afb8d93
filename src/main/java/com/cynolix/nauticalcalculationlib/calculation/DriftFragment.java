/*
 * Screen for the relation between ship course and speed, drift direction and speed, and the
 * resulting true course and speed. The user picks which of the three to detect and enters the
 * other two. Edit fields report values through onDouble, which writes them into the DriftInput
 * model and calls resetAndRefresh. showResult copies the model back into the fields, sets the
 * selector and field visibility, and calls setEditable. setEditable reuses the static driftResult
 * or starts a CurrentDetectionThread, and a DistanceWrapper received on the EventBus while the
 * fragment is started supplies the result that displayResult renders and graphs.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.coordinate.Trigonometry;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomSelectorView;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.SelectorIndexListener;
import com.cynolix.nauticalcalculationlib.customcomponent.View.graph.DriftGraphView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomDoubleEditTextView;
import com.cynolix.nauticalcalculationlib.data.FeatureFragment;
import com.cynolix.nauticalcalculationlib.data.event.DistanceWrapper;
import com.cynolix.nauticalcalculationlib.inputdata.CorrectionResultData;
import com.cynolix.nauticalcalculationlib.inputdata.DriftInput;
import com.cynolix.nauticalcalculationlib.inputdata.InputData;
import com.cynolix.nauticalcalculationlib.graph.XYPoint;
import com.cynolix.nauticalcalculationlib.enums.DetectMode;
import com.cynolix.nauticalcalculationlib.enums.FragmentType;
import com.cynolix.nauticalcalculationlib.callbacks.OnDoubleListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnStringListener;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.NauticalConstants;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DriftFragment extends FeatureFragment implements OnStringListener, SelectorIndexListener, OnDoubleListener {

    static String TAG = "DriftFragment";
    /**
     * Static, so the last result is shared by every DriftFragment instance until clearResultData
     * sets it to null; setEditable treats a non-null value as already calculated and only
     * redisplays it.
     */
    public static CorrectionResultData driftResult;
    private CustomSelectorView typeSelector;
    private DriftGraphView graphView;
    XYPoint startPoint;
    XYPoint endPoint;

    protected CustomDoubleEditTextView effettiveDirectionEdit;
    protected CustomDoubleEditTextView effettiveSpeedEdit;
    protected CustomDoubleEditTextView driftDirectionEdit;
    protected CustomDoubleEditTextView driftSpeedEdit;
    protected CustomDoubleEditTextView shipSpeedEdit;
    protected CustomDoubleEditTextView shipDirectionEdit;

    XYPoint shipPoint;

    private CustomTextView effettiveSpeedView;
    private CustomTextView effettiveDirectionView;
    private CustomTextView shipSpeedView;
    private CustomTextView shipDirectionView;
    private CustomTextView driftSpeedView;
    private CustomTextView driftDirectionView;
    /**
     * Holds the user inputs and the selected DetectMode; getState hands out this same object, and
     * showResult and selectFunction do nothing with it until it reports isRestored.
     */
    public DriftInput model = new DriftInput();
    boolean autoCalculate = true;

    Trigonometry formatter = new Trigonometry();

    /**
     * Tags this fragment with the drift feature key and type, fields inherited from
     * FeatureFragment.
     */
    public DriftFragment() {

        featureData = NauticalConstants.DRIFT_TAG;
        featureType = FragmentType.Drift;

    }

    /**
     * Dereferences driftResult without a check, so it is only reached from displayResult after
     * that method's null test; the graph receives the ship, true and drift values as speed and
     * direction pairs and is then redrawn.
     */
    private void drawGraph() {
        AppLog.info(TAG + " drawGraph");
        CorrectionResultData r = driftResult;
        graphView.setDriftData(r.shipSpeed, r.shipDirection, r.trueSpeed, r.trueDirection, r.driftSpeed, r.driftDirection);
        graphView.redraw();
    }

    /**
     * These pair helpers switch only the read-only result views for one quantity; the matching
     * edit fields are toggled separately in showHideFields.
     */
    private void setDriftVisibility(int visibility) {
        driftSpeedView.setVisibility(visibility);
        driftDirectionView.setVisibility(visibility);
    }

    private void setShipVisibility(int visibility) {
        shipSpeedView.setVisibility(visibility);
        shipDirectionView.setVisibility(visibility);
    }

    private void setEffettiveVisibility(int visibility) {
        effettiveSpeedView.setVisibility(visibility);
        effettiveDirectionView.setVisibility(visibility);
    }

    /**
     * Stores the newly selected mode only when the model is restored and the mode actually
     * differs, so early or repeated selector callbacks neither overwrite the restored mode nor
     * trigger saveVisibilityMap; field visibility is not changed here.
     */
    private void selectFunction(int routeResultType) {
        DetectMode result = DetectMode.fromCode(routeResultType);

        if (model.isRestored()) {
            if (model.driftType != result) {
                model.driftType = result;
                AppLog.info(TAG + " selectFunction  routeResultType [" + routeResultType + "]" + result + " saved");
                saveVisibilityMap();
            }
        }
        AppLog.info(TAG + " selectFunction  routeResultType [" + routeResultType + "]" + result);
    }

    /**
     * For the chosen mode, the quantity being detected has its edit pair hidden and its result
     * text pair shown, while the other two quantities stay editable with their result texts
     * hidden. For example, DETECT_SHIP hides the ship speed and direction edits and shows the ship
     * result views, keeping the drift and true inputs. Any other mode leaves visibility untouched.
     */
    private void showHideFields(DetectMode driftType) {
        AppLog.info(TAG + " showHideField  driftType " + driftType);
        switch (driftType) {

            case DETECT_EFFETTIVE:
                shipSpeedEdit.setVisibility(View.VISIBLE);
                shipDirectionEdit.setVisibility(View.VISIBLE);
                setShipVisibility(View.GONE);

                effettiveSpeedEdit.setVisibility(View.GONE);
                effettiveDirectionEdit.setVisibility(View.GONE);
                setEffettiveVisibility(View.VISIBLE);

                driftSpeedEdit.setVisibility(View.VISIBLE);
                driftDirectionEdit.setVisibility(View.VISIBLE);
                setDriftVisibility(View.GONE);
                break;

            case DETECT_SHIP:
                shipSpeedEdit.setVisibility(View.GONE);
                shipDirectionEdit.setVisibility(View.GONE);
                setShipVisibility(View.VISIBLE);

                effettiveSpeedEdit.setVisibility(View.VISIBLE);
                effettiveDirectionEdit.setVisibility(View.VISIBLE);
                setEffettiveVisibility(View.GONE);

                driftSpeedEdit.setVisibility(View.VISIBLE);
                driftDirectionEdit.setVisibility(View.VISIBLE);
                setDriftVisibility(View.GONE);
                break;

            case DETECT_DRIFT:
                shipSpeedEdit.setVisibility(View.VISIBLE);
                shipDirectionEdit.setVisibility(View.VISIBLE);
                setShipVisibility(View.GONE);

                effettiveSpeedEdit.setVisibility(View.VISIBLE);
                effettiveDirectionEdit.setVisibility(View.VISIBLE);
                setEffettiveVisibility(View.GONE);
                driftSpeedEdit.setVisibility(View.GONE);
                driftDirectionEdit.setVisibility(View.GONE);
                setDriftVisibility(View.VISIBLE);

                break;

            default:
                break;
        }
    }

    /**
     * Does nothing unless the fragment is added to its activity, and only logs when no result
     * exists yet. Otherwise it copies the six formatted texts into the result views, puts the
     * error into the title and redraws the graph.
     */
    private void displayResult() {
        AppLog.verbose(TAG + " showResult ");
        if (!isAdded()) {
            AppLog.verbose(TAG + " showResult ignore");
            return;
        }
        if (driftResult != null) {
            AppLog.verbose(TAG + " showResult start");
            effettiveSpeedView.setValue(driftResult.trueSpeedText);
            effettiveDirectionView.setValue(driftResult.trueDirectionText);
            shipSpeedView.setValue(driftResult.shipSpeedText);
            shipDirectionView.setValue(driftResult.shipDirectionText);
            driftSpeedView.setValue(driftResult.driftSpeedText);
            driftDirectionView.setValue(driftResult.driftDirectionText);
            setCurrentTitle(driftResult.error);
            AppLog.verbose(TAG + " showResult finish");
            drawGraph();
        } else {
            AppLog.verbose(TAG + " showResult no data");
        }
    }

    /**
     * The editable flag is not consulted. A cached driftResult is shown straight away and loading
     * is finished; otherwise loading starts and a CurrentDetectionThread is launched, while
     * driftResult stays null until onResultDataEvent stores one.
     */
    @Override
    protected void setEditable(boolean editable) {

        AppLog.info(TAG + " calcolate ");

        if (driftResult != null) {
            AppLog.info(TAG + " calcolate ignore");
            displayResult();
            finishLoading();
        } else {
            startLoading();
            new CurrentDetectionThread(this).start();
        }
    }

    /**
     * Returns the live model rather than a copy, so callers see and change the same inputs.
     */
    @Override
    protected InputData getState() {
        return model;
    }

    /**
     * Dropping the cached result makes the next setEditable start a new calculation instead of
     * redisplaying.
     */
    @Override
    public void clearResultData() {
        driftResult = null;
    }

    /**
     * Selector callback: records the mode when allowed, then refreshes whether or not the mode
     * changed.
     */
    @Override
    public void onIndexChanged(int index) {
        selectFunction(index);
        resetAndRefresh();
    }

    @Override
    public void clearData() {
        AppLog.info(TAG + " reset ");
        model.reset();
        resetAndRefresh();
    }

    /**
     * Inflates the drift layout and wires the type selector, graph, six result views and six edit
     * fields to this fragment as listener.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.info(TAG + " onCreateView " + this.featureType);
        setHasOptionsMenu(true);

        View view = inflater.inflate(LayoutRes.fragment_drift, container, false);
        initializeFragment(view);
        typeSelector = (CustomSelectorView) view.findViewById(IdRes.typeSelector);
        typeSelector.setListener(context, this);

        addExpandibleTextView(view, IdRes.resultERTV, "RESULT");

        graphView = (DriftGraphView) view.findViewById(IdRes.graphView);

        effettiveSpeedView = (CustomTextView) view.findViewById(IdRes.effettiveSpeedTV);
        effettiveDirectionView = (CustomTextView) view.findViewById(IdRes.effettiveDirectionTV);
        shipSpeedView = (CustomTextView) view.findViewById(IdRes.shipSpeedTV);
        shipDirectionView = (CustomTextView) view.findViewById(IdRes.shipDirectionTV);
        driftSpeedView = (CustomTextView) view.findViewById(IdRes.driftSpeedTV);
        driftDirectionView = (CustomTextView) view.findViewById(IdRes.driftDirectionTV);


        driftDirectionEdit = (CustomDoubleEditTextView) view.findViewById(IdRes.driftDirectionETV);
        driftSpeedEdit = (CustomDoubleEditTextView) view.findViewById(IdRes.driftSpeedETV);
        shipSpeedEdit = (CustomDoubleEditTextView) view.findViewById(IdRes.shipSpeedETV);
        shipDirectionEdit = (CustomDoubleEditTextView) view.findViewById(IdRes.shipDirectionETV);
        effettiveSpeedEdit = (CustomDoubleEditTextView) view.findViewById(IdRes.effettiveSpeedETV);
        effettiveDirectionEdit = (CustomDoubleEditTextView) view.findViewById(IdRes.effettiveDirectionETV);

        // Each edit gets a data-change id that onDouble matches: 16 drift direction, 18 drift
        // speed, 17 ship speed, 19 ship direction, 20 true speed, 21 true direction. An id changed
        // here must also change there, or the value is logged as invalid and dropped.
        driftSpeedEdit.init(getActivity(), this, 18);
        driftDirectionEdit.init(getActivity(), this, 16);
        shipSpeedEdit.init(getActivity(), this, 17);
        shipDirectionEdit.init(getActivity(), this, 19);
        effettiveSpeedEdit.init(getActivity(), this, 20);
        effettiveDirectionEdit.init(getActivity(), this, 21);

        // Only the direction fields get the degree suffix; the speed fields carry no unit text.
        shipDirectionEdit.setPostFieldValue("°");
        driftDirectionEdit.setPostFieldValue("°");
        effettiveDirectionEdit.setPostFieldValue("°");
        // All six edits are added to customViews before setActivityCustomEditTextView is called.
        customViews.add(effettiveDirectionEdit);
        customViews.add(effettiveSpeedEdit);
        customViews.add(driftDirectionEdit);
        customViews.add(driftSpeedEdit);
        customViews.add(shipSpeedEdit);
        customViews.add(shipDirectionEdit);

        setActivityCustomEditTextView();

        return view;
    }

    /**
     * Runs on the main thread because it touches views. The result is cached in the static field
     * so later setEditable calls reuse it; then loading ends, the result is shown and the options
     * menu refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResultDataEvent(DistanceWrapper event) {
        AppLog.info(TAG + " onRouteResultDataEvent ");

        driftResult = event.model;
        finishLoading();
        displayResult();
        refreshOptionsMenu();
    }

    /**
     * Registering in onStart and unregistering in onStop means events posted while the fragment is
     * stopped are not received by this fragment.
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
     * This screen has no text inputs, so string changes are ignored.
     */
    @Override
    public void onString(long dataChangeId, String text) {
    }

    /**
     * A known id writes one model field and calls resetAndRefresh; an unknown id is logged and
     * returns without refreshing. The edits named effettive feed the model's true speed and
     * direction.
     */
    @Override
    public void onDouble(long dataChangeId, Double newValue) {
        AppLog.verbose(TAG + " onSetValue  dataChangeId " + dataChangeId + " value " + newValue);

        if (dataChangeId == 16) {
            model.driftDirection = newValue;
        } else if (dataChangeId == 18) {
            model.driftSpeed = newValue;
        } else if (dataChangeId == 19) {
            model.shipDirection = newValue;
        } else if (dataChangeId == 17) {
            model.shipSpeed = newValue;
        } else if (dataChangeId == 21) {
            model.trueDirection = newValue;
        } else if (dataChangeId == 20) {
            model.trueSpeed = newValue;
        } else {
            AppLog.debug(TAG + " onSetValue  invalid dataChangeId " + dataChangeId);
            return;
        }

        resetAndRefresh();
    }

    /**
     * Runs only once the model is restored. After syncing the model extras it copies every stored
     * input back into its edit field, moves the selector to the stored mode's code and applies
     * that mode's visibility. Finally setEditable(false) either shows the cached result or starts
     * a new calculation.
     */
    @Override
    public void showResult() {
        if (!model.isRestored()) {
            return;
        }

        AppLog.info(TAG + " show " + model.driftType);
        syncResults(model.extras);

        shipDirectionEdit.setValue(model.shipDirection);
        shipSpeedEdit.setValue(model.shipSpeed);
        effettiveDirectionEdit.setValue(model.trueDirection);
        effettiveSpeedEdit.setValue(model.trueSpeed);
        driftDirectionEdit.setValue(model.driftDirection);
        driftSpeedEdit.setValue(model.driftSpeed);
        typeSelector.setIndex(model.driftType.getCode());
        showHideFields(model.driftType);
        setEditable(false);
    }
}
