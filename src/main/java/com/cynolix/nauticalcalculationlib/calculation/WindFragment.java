/*
 * Screen for the wind calculation. Four numeric inputs (ship heading, ship speed, relative wind
 * direction and relative wind speed) are bound to custom edit views and stored in windInputState,
 * and a WindCalculationThread works out the true wind and the Beaufort-scale terms. The result
 * comes back as a ComputationWrapper on the EventBus while the fragment is started, and it is
 * cached in the static lastResult and shown in the output views. setEditable(false) reuses a
 * cached result when one exists instead of starting a new thread.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynolix.nauticalcalculationlib.AttrIds;
import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.celestial.WindCalculator;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.View.WindRelativeEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomDoubleEditTextView;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data.FeatureFragment;
import com.cynolix.nauticalcalculationlib.data.event.ComputationWrapper;
import com.cynolix.nauticalcalculationlib.data2.NauticalConstants;
import com.cynolix.nauticalcalculationlib.callbacks.OnDoubleListener;
import com.cynolix.nauticalcalculationlib.inputdata.InputData;
import com.cynolix.nauticalcalculationlib.inputdata.WindInput;
import com.cynolix.nauticalcalculationlib.feature.data.WindResultData;
import com.cynolix.nauticalcalculationlib.enums.FragmentType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WindFragment
        extends FeatureFragment implements OnDoubleListener {


    /**
     * Static, so every WindFragment instance shares the cached result and it outlives the
     * fragment's views; null means none yet, as set by clearResultData.
     */
    public static WindResultData lastResult;
  static String TAG = "WindFragment";

  CustomDoubleEditTextView shipHeadingInput;
  CustomDoubleEditTextView shipSpeedInput;
  WindRelativeEditTextView windRelativeDirectionInput;
  CustomDoubleEditTextView windRelativeSpeedInput;

  CustomTextView trueWindDirectionView;
  CustomTextView trueWindSpeedView;
  CustomTextView trueWindForceView;
  CustomTextView beaufortTermView;
  CustomTextView seaConditionView;
  CustomTextView effectOnSeaView;
  CustomTextView effectOnLandView;
  WindCalculator windTermsAdapter;
  public WindInput windInputState = new WindInput();

  public WindFragment() {
    featureData = NauticalConstants.WIND_TAG;
    featureType= FragmentType.Wind;
  }

  private void displayResult()
  {
    AppLog.verbose(TAG+" showResult ");
    // A result can arrive after the fragment is detached; its views are not touched then.
    if(!isAdded()) {
      AppLog.verbose(TAG + " showResult ignore");
      return;
    }
    if(lastResult !=null) {
      AppLog.verbose(TAG+" showResult start");
      trueWindDirectionView.setValue(lastResult.trueWindDirection);
      trueWindSpeedView.setValue(lastResult.trueWindSpeed);
      trueWindForceView.setValue(lastResult.trueWindForce);
      beaufortTermView.setValue(lastResult.beaufortTerm);
      seaConditionView.setValue(lastResult.seaCondition);
      effectOnSeaView.setValue(lastResult.effectOnSea);
      effectOnLandView.setValue(lastResult.effectOnLand);
      setCurrentTitle(lastResult.title);
      AppLog.verbose(TAG+" showResult finish");
    }else {
      AppLog.verbose(TAG+" showResult no data");
    }
  }

  @Override
  protected void setEditable(boolean editable) {
    AppLog.info(TAG+" calculate ");

    // With a cached result it is shown and loading ends at once. Otherwise loading starts before
    // the thread, so onResultDataEvent can end it.
    if(lastResult!=null) {
      AppLog.info(TAG+" calculate ignore");
      displayResult();
      finishLoading();
    }
    else {
      startLoading();
      new WindCalculationThread(this).start();
    }
  }

  @Override
  protected InputData getState() {
    return windInputState;
  }

  @Override
  public void clearResultData() {
    // Setting this to null makes the next setEditable call start a new calculation.
    lastResult = null;
  }

  @Override
  public void clearData() {
    AppLog.info(TAG+" reset ");

    windInputState.reset();
    resetAndRefresh();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    AppLog.info(TAG+" onCreateView "+featureType);

    setHasOptionsMenu(true);
    View view = inflater.inflate(LayoutRes.fragment_wind, container, false);

    initializeFragment(view);

    shipHeadingInput = (CustomDoubleEditTextView)view.findViewById(IdRes.shipHeadingV);
    shipSpeedInput = (CustomDoubleEditTextView)view.findViewById(IdRes.shipSpeedV);
    windRelativeDirectionInput = (WindRelativeEditTextView)view.findViewById(IdRes.windRelativeDirectionV);
    windRelativeSpeedInput = (CustomDoubleEditTextView)view.findViewById(IdRes.windRelativeSpeedV);

    trueWindDirectionView = (CustomTextView)view.findViewById(IdRes.trueWindDirectionV);
    trueWindSpeedView = (CustomTextView)view.findViewById(IdRes.trueWindSpeedV);
    trueWindForceView = (CustomTextView)view.findViewById(IdRes.trueWindForceV);
    beaufortTermView = (CustomTextView)view.findViewById(IdRes.beaufortTermV);
    seaConditionView = (CustomTextView)view.findViewById(IdRes.seaConditionV);
    effectOnSeaView = (CustomTextView)view.findViewById(IdRes.effectOnSeaV);
    effectOnLandView = (CustomTextView)view.findViewById(IdRes.effectOnLandV);

    // Ids 68 to 71 return as dataChangeId in onDouble and choose the field there, so both places
    // must use the same numbers.
    shipHeadingInput.init(getActivity(),this,69);
    shipSpeedInput.init(getActivity(), this, 68);
    windRelativeDirectionInput.bind(getActivity(), this, 70);
    windRelativeSpeedInput.init(getActivity(), this, 71);

    shipHeadingInput.setPostFieldValue("°");
    shipSpeedInput.setPostFieldValue("kts");
    windRelativeSpeedInput.setPostFieldValue("kts");



    customViews.add(shipHeadingInput);
    customViews.add(windRelativeDirectionInput);
    customViews.add(shipSpeedInput);
    customViews.add(windRelativeSpeedInput);

    // Four resource string arrays fill the WindCalculator; the local variable is then copied into
    // the field of the same name.
    WindCalculator windTermsAdapter = new WindCalculator(
            getResources().getStringArray(AttrIds.beaufort_term),
            getResources().getStringArray(AttrIds.effect_on_sea),
            getResources().getStringArray(AttrIds.effect_on_land),
            getResources().getStringArray(AttrIds.sea_condition));
    WindFragment.this.windTermsAdapter = windTermsAdapter;

    setActivityCustomEditTextView();

    return view;
  }

  /**
   * Runs on the main thread because it updates views; lastResult is set before displayResult reads
   * it.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onResultDataEvent(ComputationWrapper event) {
    AppLog.info(TAG+" onRouteResultDataEvent ");
    lastResult = event.model;
    finishLoading();
    displayResult();
    refreshOptionsMenu();
  }

  @Override
  public void onStart() {
    super.onStart();
    // Registered only between onStart and onStop, so a result posted while the fragment is stopped
    // does not reach it.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onStop() {
    EventBus.getDefault().unregister(this);
    super.onStop();
  }

  @Override
  public void onDouble(long dataChangeId, Double value) {
    AppLog.verbose(TAG+" onSetValue  dataChangeId " + dataChangeId + " value " + value);
    // For example, the heading view (id 69) sending 45.0 sets shipHeading to 45.0. An unknown id
    // returns early without calling resetAndRefresh.
    if (dataChangeId==69)
      windInputState.shipHeading = value;
    else if (dataChangeId==68)
      windInputState.shipSpeed = value;
    else if (dataChangeId ==70)
      windInputState.windRelativeDirection = value;
    else if (dataChangeId ==71)
      windInputState.windRelativeSpeed = value;
    else {
      AppLog.debug(TAG +" onSetValue  invalid dataChangeId " + dataChangeId);
      return;
    }
    resetAndRefresh();
  }

  @Override
  public void showResult() {
    // Does nothing until the input state reports it is restored; then the saved values are pushed
    // into the views and setEditable(false) shows or recomputes the result.
    if(!windInputState.isRestored())
      return;
    AppLog.info(TAG+" show ");

    syncResults(windInputState.extras);
    shipHeadingInput.setValue(windInputState.shipHeading);
    shipSpeedInput.setValue(windInputState.shipSpeed);
    windRelativeDirectionInput.setValue(windInputState.windRelativeDirection);
    windRelativeSpeedInput.setValue(windInputState.windRelativeSpeed);

    setEditable(false);
  }

}
