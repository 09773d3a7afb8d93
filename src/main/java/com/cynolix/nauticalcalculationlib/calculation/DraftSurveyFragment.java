/*
 * Binds the draft survey inputs to surveyModel and fills the output views from the computed
 * result. Each edited field reports through onDouble or onSpeedUnit with a numeric id fixed in
 * onCreateView, and each accepted edit runs resetAndRefresh. setEditable either redisplays a
 * cached currentResult or starts the calculation, and onResultDataEvent stores the new result and
 * shows it. showResult pushes a restored model back into the editors and then calls setEditable.
 * EventBus registration spans onStart to onStop, so results posted while the fragment is stopped
 * do not reach it.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.celestial.HydrostaticData;
import com.cynolix.nauticalcalculationlib.celestial.tables.ShipFieldsData;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.View.ShipFieldsView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomDoubleEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.ShipFieldsEditView;
import com.cynolix.nauticalcalculationlib.data.FeatureFragment;
import com.cynolix.nauticalcalculationlib.inputdata.DraftSurveyInputData;
import com.cynolix.nauticalcalculationlib.inputdata.DraftSurveyResult;
import com.cynolix.nauticalcalculationlib.inputdata.InputData;
import com.cynolix.nauticalcalculationlib.callbacks.OnDoubleListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnSpeedUnitListener;
import com.cynolix.nauticalcalculationlib.enums.FragmentType;
import com.cynolix.nauticalcalculationlib.data2.AppLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment for the draft survey: edits go into surveyModel, a ShipDataThread computes the result
 * off the UI thread, and the result comes back as a DraftSurveyResultHolder over EventBus.
 */
public class DraftSurveyFragment extends FeatureFragment  implements OnDoubleListener, OnSpeedUnitListener {

	static String TAG = "DraftSurveyFragment";
	/**
	 * Static, so one cached result is shared by every instance and outlives view recreation. Null
	 * means a new calculation is needed, and clearResultData sets it back to null.
	 */
	public static DraftSurveyResult currentResult;
	/**
	 * Input model written by the listener callbacks and returned by getState.
	 */
	public DraftSurveyInputData surveyModel = new DraftSurveyInputData();
	private CustomDoubleEditTextView lbpInput;
	private CustomDoubleEditTextView waterDensityInput;
	private CustomDoubleEditTextView displacementInput;
	private CustomDoubleEditTextView tpcInput;
	private CustomDoubleEditTextView lcfInput;
	private CustomDoubleEditTextView mctcPlus50Input;
	private CustomDoubleEditTextView mctcMinus50Input;
	private CustomDoubleEditTextView ballastInput;
	private CustomDoubleEditTextView fluidsInput;
	private CustomTextView ftcView;
	private CustomTextView stcView;
	private CustomTextView correctedDisplacementView;
	private CustomTextView trueDisplacementView;
	private CustomTextView nettDisplacementView;
	private ShipFieldsEditView draughtStbInput;
	private ShipFieldsEditView draughtPortInput;
	private ShipFieldsEditView distanceMarkInput;
	private ShipFieldsView draftView;
	private ShipFieldsView meanView;
	private ShipFieldsView correctionView;
	private CustomTextView trueTrimView;
	private CustomTextView apparentTrimView;
	private CustomTextView lbmView;
	private CustomTextView meanOfMeanView;
	private CustomDoubleEditTextView keelCorrectionInput;

	HydrostaticData helper = new HydrostaticData();

	public DraftSurveyFragment() {
		super();
		featureType = FragmentType.DraftSurvey;
	}


	/**
	 * Delivered on the main thread because it updates views, and only while the fragment is
	 * registered between onStart and onStop.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onResultDataEvent(DraftSurveyResultHolder holder) {

		AppLog.info(TAG + " onRouteResultDataEvent  ");

		// Stored before the isAdded check in displayResult, so a result that arrives while the
		// fragment is detached is still kept for later display.
		currentResult = holder.result;
		finishLoading();
		displayResult();

	}

	/**
	 * Copies every field of currentResult into its output view and shows its error through
	 * setCurrentTitle. It skips everything when the fragment is not added, and does nothing when
	 * no result is cached.
	 */
	private void displayResult() {

		AppLog.verbose(TAG + " showResult ");

		if (!isAdded()) {
			AppLog.verbose(TAG + " showResult ignore");
			return;
		}

		if (currentResult != null) {
			AppLog.verbose(TAG + " showResult start");
			meanView.setData(currentResult.mean);
			correctionView.setData(currentResult.correction);
			draftView.setData(currentResult.draft);
			apparentTrimView.setValue(currentResult.apparentTrim);
			lbmView.setValue(currentResult.lbm);
			trueTrimView.setValue(currentResult.trueTrim);
			meanOfMeanView.setValue(currentResult.meanOfMean);


			nettDisplacementView.setValue(currentResult.nettDisplacement);

			trueDisplacementView.setValue(currentResult.trueDisplacement);
			correctedDisplacementView.setValue(currentResult.correctedDisplacement);
			stcView.setValue(currentResult.stc);
			ftcView.setValue(currentResult.ftc);

			setCurrentTitle(currentResult.error);
			AppLog.verbose(TAG + " showResult finish");
		} else {
			AppLog.verbose(TAG + " showResult no data");
		}

	}

	@Override
	public void onStart() {
		super.onStart();

		// Paired with the unregister in onStop. EventBus rejects registering the same subscriber
		// twice, so the two calls must stay balanced.
		EventBus.getDefault().register(this);

	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	// dataChangeId identifies the input field that changed (see bindField calls in onCreateView)
	@Override
	public void onDouble(long dataChangeId, Double value) {
		AppLog.verbose(TAG + " onSetValue  dataChangeId " + dataChangeId + " value " + value);

		// The ids match the init calls in onCreateView; for example, lbpInput was given 1001, so
		// its edits set lengthBetweenPerpendiculars. An unknown id is logged and returns before
		// resetAndRefresh.
		if (dataChangeId == 1001L) {
			surveyModel.lengthBetweenPerpendiculars = value;
		} else if (dataChangeId == 1012L) {
			surveyModel.keelCorrection = value;
		} else if (dataChangeId == 1004L) {
			surveyModel.waterDensity = value;
		} else if (dataChangeId == 1005L) {
			surveyModel.displacement = value;
		} else if (dataChangeId == 1006L) {
			surveyModel.tpc = value;
		} else if (dataChangeId == 1007L) {
			surveyModel.lcf = value;
		} else if (dataChangeId == 1008L) {
			surveyModel.mctcPlus50 = value;
		} else if (dataChangeId == 1009L) {
			surveyModel.mctcMinus50 = value;
		} else if (dataChangeId == 1011L) {
			surveyModel.ballast = value;
		} else if (dataChangeId == 1010L) {
			surveyModel.fluids = value;
		} else {
			AppLog.debug(TAG + " onSetValue  invalid dataChangeId " + dataChangeId);
			return;
		}

		resetAndRefresh();

	}

	@Override
	public void onSpeedUnit(long dataChangeId, ShipFieldsData data) {
		AppLog.debug(TAG + " onSetValue type " + dataChangeId + " data " + data.toDelimitedString());

		// Ids 1013, 1002 and 1003 come from the bindFields calls for starboard draught, port
		// draught and mark distance. Any other id leaves the model untouched and skips the
		// refresh.
		if (dataChangeId == 1013L) {
			surveyModel.stbDraught = data;
		} else if (dataChangeId == 1002L) {
			surveyModel.porDraught = data;
		} else if (dataChangeId == 1003L) {
			surveyModel.distanceMarkFromPerp = data;
		} else {
			AppLog.debug(TAG + " onSetValue  invalid type " + dataChangeId);
			return;
		}

		resetAndRefresh();

	}

	@Override
	public void clearData() {
		AppLog.info(TAG + " reset ");
		// The model is reset before resetAndRefresh, so the refresh works on the cleared inputs.
		surveyModel.reset();
		resetAndRefresh();
	}

	@Override
	protected InputData getState() {
		return surveyModel;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		AppLog.info(TAG + " onCreateView " + featureType);

		setHasOptionsMenu(true);
		View rootView = inflater.inflate(LayoutRes.fragment_draft_survey, container,
			false);

		// initializeFragment runs on the root view before the lookups. Each cast below must match
		// the view type in the layout, or a ClassCastException is thrown.
		initializeFragment(rootView);
		meanView = (ShipFieldsView) rootView.findViewById(IdRes.meanV);
		correctionView = (ShipFieldsView) rootView.findViewById(IdRes.correctionV);
		draughtPortInput = (ShipFieldsEditView) rootView.findViewById(IdRes.draughtPorV);
		distanceMarkInput = (ShipFieldsEditView) rootView.findViewById(IdRes.distanceMarkFromPerpV);
		draughtStbInput = (ShipFieldsEditView) rootView.findViewById(IdRes.draughtStbV);
		draftView = (ShipFieldsView) rootView.findViewById(IdRes.draftV);
		apparentTrimView = (CustomTextView) rootView.findViewById(IdRes.apparentTrimV);
		lbmView = (CustomTextView) rootView.findViewById(IdRes.lbmV);
		trueTrimView = (CustomTextView) rootView.findViewById(IdRes.trueTrimV);
		meanOfMeanView = (CustomTextView) rootView.findViewById(IdRes.meanOfMeanV);
		lbpInput = (CustomDoubleEditTextView) rootView.findViewById(IdRes.lbpV);
		keelCorrectionInput = (CustomDoubleEditTextView) rootView
			.findViewById(IdRes.keelCorrectionV);
		waterDensityInput = (CustomDoubleEditTextView) rootView.findViewById(IdRes.waterDensityV);
		displacementInput = (CustomDoubleEditTextView) rootView.findViewById(IdRes.displacementV);
		tpcInput = (CustomDoubleEditTextView) rootView.findViewById(IdRes.tpcV);
		lcfInput = (CustomDoubleEditTextView) rootView.findViewById(IdRes.lcfV);
		mctcPlus50Input = (CustomDoubleEditTextView) rootView.findViewById(IdRes.mctcPlus50V);
		mctcMinus50Input = (CustomDoubleEditTextView) rootView.findViewById(IdRes.mctcMinus50V);
		ballastInput = (CustomDoubleEditTextView) rootView.findViewById(IdRes.ballastV);
		fluidsInput = (CustomDoubleEditTextView) rootView.findViewById(IdRes.fluidsV);
		nettDisplacementView = (CustomTextView) rootView.findViewById(IdRes.nettDisplacementV);
		trueDisplacementView = (CustomTextView) rootView.findViewById(IdRes.trueDisplacementV);
		correctedDisplacementView = (CustomTextView) rootView
			.findViewById(IdRes.correctedDisplacementV);
		stcView = (CustomTextView) rootView.findViewById(IdRes.stcV);
		ftcView = (CustomTextView) rootView.findViewById(IdRes.ftcV);

		// These are the ids that onDouble branches on. Changing one requires changing its branch
		// there too, or edits to that field are logged and ignored.
		lbpInput.init(getActivity(), this, 1001L);
		keelCorrectionInput
			.init(getActivity(), this, 1012L);
		waterDensityInput
			.init(getActivity(), this, 1004L);
		displacementInput
			.init(getActivity(), this, 1005L);
		tpcInput.init(getActivity(), this, 1006L);
		lcfInput.init(getActivity(), this, 1007L);
		mctcPlus50Input.init(getActivity(), this, 1008L);
		mctcMinus50Input.init(getActivity(), this, 1009L);
		ballastInput.init(getActivity(), this, 1011L);
		fluidsInput.init(getActivity(), this, 1010L);

		// These editors report to onSpeedUnit with the given ids and also receive customViews.
		draughtStbInput.bindFields(getActivity(), this, 1013L, customViews);
		draughtPortInput.bindFields(getActivity(), this, 1002L, customViews);
		distanceMarkInput.bindFields(getActivity(), this, 1003L, customViews);

		addExpandibleTextView(rootView, IdRes.hydrostaticDataSectionV, "SECTION_HD");
		addExpandibleTextView(rootView, IdRes.draughtSectionV, "SECTION_DRAUGHT");
		addExpandibleTextView(rootView, IdRes.weightsSectionV, "SECTION_WEIGHT");

		// Called last, after every editor has been looked up and initialized.
		setActivityCustomEditTextView();

		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	protected void setEditable(boolean result) {

		AppLog.info(TAG + " calculate ");

		// A cached result short-circuits the calculation: it is shown again and loading is
		// finished without starting a thread.
		if (currentResult != null) {
			AppLog.info(TAG + " calculate ignore");
			displayResult();
			finishLoading();
			return;
		}

		// Otherwise loading starts and a ShipDataThread computes from this fragment. Its result
		// comes back through onResultDataEvent, which calls finishLoading.
		startLoading();

		Thread thread = new ShipDataThread(this);
		thread.start();

	}

	@Override
	public void clearResultData() {
		// Dropping the cache makes the next setEditable start a fresh calculation.
		currentResult = null;
	}

	@Override
	public void showResult() {

		// Nothing is shown until the model reports that it has been restored.
		if (!surveyModel.isRestored()) {
			return;
		}

		AppLog.info(TAG + " show ");

		// The extras are synced before the inputs are pushed back into their editors.
		syncResults(surveyModel.extras);

		draughtPortInput.setData(surveyModel.porDraught);

		draughtStbInput.setData(surveyModel.stbDraught);

		distanceMarkInput.setData(surveyModel.distanceMarkFromPerp);

		lbpInput.setValue(surveyModel.lengthBetweenPerpendiculars);

		keelCorrectionInput.setValue(surveyModel.keelCorrection);

		waterDensityInput.setValue(surveyModel.waterDensity);

		displacementInput.setValue(surveyModel.displacement);

		tpcInput.setValue(surveyModel.tpc);

		lcfInput.setValue(surveyModel.lcf);

		mctcPlus50Input.setValue(surveyModel.mctcPlus50);

		mctcMinus50Input.setValue(surveyModel.mctcMinus50);

		ballastInput.setValue(surveyModel.ballast);

		fluidsInput.setValue(surveyModel.fluids);

		// Ends with setEditable, which shows the cached result or starts a new calculation from
		// the restored inputs.
		setEditable(false);

	}

}
