/*
 * Runs the tidal current calculator screen. Input views report edits under numeric ids, and the
 * values are written into params. setEditable either redisplays the cached static result or starts
 * a CalculationThread. The answer comes back later as a TidalCurrentResultEvent on the main
 * thread, is stored in result, and showResult23 renders it into the output views and graph. The
 * selected CalculationType decides which inputs and outputs are visible. Because result is static,
 * every instance shares one cached answer, and clearResultData must drop it whenever an input that
 * affects it changes.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.callbacks.OnDoubleListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnTrackListener;
import com.cynolix.nauticalcalculationlib.celestial.TidalCurrentCalculator;
import com.cynolix.nauticalcalculationlib.celestial.TimeOfDay;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomSelectorView;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.SelectorIndexListener;
import com.cynolix.nauticalcalculationlib.customcomponent.View.graph.TidalCurrentGraphView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomDoubleEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomTimeEditTextView;
import com.cynolix.nauticalcalculationlib.data.FeatureFragment;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.NauticalConstants;
import com.cynolix.nauticalcalculationlib.inputdata.InputData;
import com.cynolix.nauticalcalculationlib.inputdata.RouteLegData;
import com.cynolix.nauticalcalculationlib.inputdata.TidalCurrentInputData;
import com.cynolix.nauticalcalculationlib.enums.CalculationType;
import com.cynolix.nauticalcalculationlib.enums.FragmentType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TidalCurrentFragment extends FeatureFragment implements OnDoubleListener, OnTrackListener, SelectorIndexListener {

	static String TAG = "TidalCurrentFragment";

	/**
	 * Static, so it outlives any single fragment instance and is shared by all of them. Null means
	 * nothing is cached, and the next setEditable starts a new calculation.
	 */
	public static RouteLegData result;

	private TidalCurrentGraphView graphView;

	private CustomSelectorView tidalTypeSelector;

	private CustomTimeEditTextView currentTimeView;
	private CustomTimeEditTextView endTimeView;
	private CustomTimeEditTextView startTimeView;
	private CustomTimeEditTextView firstSlackTimeView;
	private CustomTimeEditTextView secondSlackTimeView;

	private CustomDoubleEditTextView currentSpeedView;
	private CustomDoubleEditTextView maxSpeedView;

	private CustomTextView speedAtTimeView;
	private CustomTextView timeAtSpeedView;
	private CustomTextView tidalDistanceView;
	private CustomTextView averageSpeedView;

	/**
	 * Holds every input plus the selected type; getState hands this same object to the base class.
	 */
	public TidalCurrentInputData params = new TidalCurrentInputData();
    TidalCurrentCalculator helperSettings =new TidalCurrentCalculator();

	public TidalCurrentFragment() {
		
		featureData = NauticalConstants.TIDE_TAG;
        featureType = FragmentType.TidalCurrent;
	}
	private void clearGraph() {
		AppLog.info(TAG + " cleanGraph " );

		graphView.clearData();
		graphView.redraw();
	}

	private void drawGraph() {
		AppLog.info(TAG + " drawGraph " );

		// Plots from both the inputs and the cached result, so it is called only from showResult23
		// after result has been checked non-null.
		graphView.addData(params,result);
		graphView.redraw();
	}

	private void showFieldsForTideType(CalculationType tideType) {
		AppLog.verbose(TAG + " showHideField  tideType " + tideType);
		// Each case shows the inputs and outputs used by that calculation and hides the rest. The
		// slack-time and max-speed views are never toggled here, so they stay as the layout sets
		// them. An unmatched type falls to default and leaves visibility unchanged.
		switch (tideType) {
		case SPEED_AT_TIME:
			currentTimeView.setVisibility(View.VISIBLE);
			speedAtTimeView.setVisibility(View.VISIBLE);

			currentSpeedView.setVisibility(View.GONE);
			timeAtSpeedView.setVisibility(View.GONE);

			startTimeView.setVisibility(View.GONE);
			endTimeView.setVisibility(View.GONE);
			tidalDistanceView.setVisibility(View.GONE);
			averageSpeedView.setVisibility(View.GONE);

			break;
		case TIME_AT_SPEED:
			currentTimeView.setVisibility(View.GONE);
			speedAtTimeView.setVisibility(View.GONE);

			currentSpeedView.setVisibility(View.VISIBLE);
			timeAtSpeedView.setVisibility(View.VISIBLE);

			startTimeView.setVisibility(View.GONE);
			endTimeView.setVisibility(View.GONE);
			tidalDistanceView.setVisibility(View.GONE);
			averageSpeedView.setVisibility(View.GONE);
			break;
		case DISTANCE:
			currentTimeView.setVisibility(View.GONE);
			speedAtTimeView.setVisibility(View.GONE);

			currentSpeedView.setVisibility(View.GONE);
			timeAtSpeedView.setVisibility(View.GONE);

			startTimeView.setVisibility(View.VISIBLE);
			endTimeView.setVisibility(View.VISIBLE);
			tidalDistanceView.setVisibility(View.VISIBLE);
			averageSpeedView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	private void showResult23() {
		AppLog.verbose(TAG + " showResult ");

		// The event can arrive after the fragment is detached. The result then stays cached and is
		// shown by a later setEditable.
		if (!isAdded()) {
			AppLog.verbose(TAG + " showResult ignore");

			return;
		}

		if (result != null) {
			AppLog.verbose(TAG + " showResult start");

			// Result fields map to output views as follows: subtitle to speed at time, bearing to
			// time at speed, note to distance, remark to average speed.
			speedAtTimeView.setValue(result.subtitle);
			timeAtSpeedView.setValue(result.bearing);
			tidalDistanceView.setValue(result.note);
			averageSpeedView.setValue(result.remark);

			setCurrentTitle(result.title);

			// The title is shown either way, but only an empty title draws the graph; any
			// non-empty title clears it.
			if (result.title.equals("")) {
				drawGraph();
			} else {
				clearGraph();
			}
			AppLog.verbose(TAG + " showResult finish");

		} else {
			AppLog.verbose(TAG + " showResult no data");
		}
	}

	protected void selectTideType(int index) {

		CalculationType tideType = CalculationType.fromIndex(index);

		// The type is written, and the visibility map saved, only once params is restored and the
		// choice really differs. Selecting before restoration, or reselecting the same type,
		// leaves the stored state alone.
		if (params.isRestored() && (params.type != tideType)) {

			params.type = tideType;

			AppLog.info(TAG + " selectFunction  tideType [" + index + "]" + tideType + " saved");
			saveVisibilityMap();
		}

		AppLog.verbose(TAG + " selectFunction  tideType [" + index + "]" + tideType);

		// Visibility follows the index even when params.type was not updated.
		showFieldsForTideType(tideType);

	}

	/**
	 * If a result is cached, this only redraws it. Otherwise it shows loading and starts a
	 * CalculationThread, whose outcome returns through onResultDataEvent.
	 */
	@Override
	protected void setEditable(boolean valorized) {

		AppLog.info(TAG + " calcolate ");

		if (result != null) {

			AppLog.info(TAG + " calcolate ignore");

			showResult23();
			finishLoading();
			return;
		}
		startLoading();

		new CalculationThread(this).start();

	}

	@Override
	protected InputData getState() {
		return params;
	}

	@Override
	public void clearResultData() {
		result=null;
	}

	@Override
	public void onIndexChanged(int index) {

		// Order matters here. The type is set first and the stale result dropped second, so the
		// setEditable call inside showResult recalculates for the new type instead of redisplaying
		// the old answer.
		selectTideType(index);
		clearResultData();
		showResult();
	}

	@Override
	public void clearData() {

		AppLog.info(TAG + " reset ");

		params.reset();

		resetAndRefresh();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		AppLog.info(TAG + " onCreateView " + featureType);

		setHasOptionsMenu(true);

		View view = inflater.inflate(LayoutRes.fragment_tidal_current, container, false);

		initializeFragment(view);

		 graphView = view.findViewById(IdRes.graphView);

		currentTimeView = view.findViewById(IdRes.currentTimeV);
		endTimeView = view.findViewById(IdRes.endTimeV);
		startTimeView = view.findViewById(IdRes.startTimeV);
		secondSlackTimeView = view.findViewById(IdRes.secondSlackTimeV);
		firstSlackTimeView = view.findViewById(IdRes.firstSlackTimeV);

		currentSpeedView = view.findViewById(IdRes.currentSpeedV);
		maxSpeedView = (CustomDoubleEditTextView) view.findViewById(IdRes.maxSpeedV);

		// These ids are the dataChangeId values that onTrack and onDouble dispatch on. The first
		// slack view uses 1005 and the second uses 1004, matching slackTime0 and slackTime1.
		currentTimeView.bind(getActivity(), this, 1001);
		endTimeView.bind(getActivity(), this, 1002);
		startTimeView.bind(getActivity(), this, 1003);
		firstSlackTimeView.bind(getActivity(), this, 1005);
		secondSlackTimeView.bind(getActivity(), this, 1004);

		currentSpeedView.init(getActivity(), this, 1006);
		maxSpeedView.init(getActivity(), this, 1007);

		tidalTypeSelector = view.findViewById(IdRes.tidalTypeSelector);
		tidalTypeSelector.setListener(this.context, this);

		timeAtSpeedView = view.findViewById(IdRes.timeAtSpeedV);
		speedAtTimeView = view.findViewById(IdRes.speedAtTimeV);

		averageSpeedView = view.findViewById(IdRes.averageSpeedV);
		tidalDistanceView = view.findViewById(IdRes.tidalDistanceV);

		addExpandibleTextView(view, IdRes.resultERTV, "RESULT");

		// Only the seven input views go into customViews; the selector and the result views are
		// left out.
		customViews.add(currentTimeView);
		customViews.add(endTimeView);
		customViews.add(startTimeView);
		customViews.add(secondSlackTimeView);
		customViews.add(firstSlackTimeView);

		customViews.add(currentSpeedView);
		customViews.add(maxSpeedView);

		///endInit
		setActivityCustomEditTextView();

		return view;

	}

	/**
	 * Delivered on the main thread, so views can be updated directly. The result is stored before
	 * finishLoading and showResult23 read state.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onResultDataEvent(TidalCurrentResultEvent event) {

		AppLog.info(TAG + " onRouteResultDataEvent ");

		result = event.data;
		finishLoading();
		showResult23();
		refreshOptionsMenu();

	}

	@Override
	public void onStart() {
		super.onStart();
		// The fragment is subscribed only between onStart and onStop. An event posted while it is
		// stopped does not reach it, and result keeps its previous value.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	@Override
	public void onDouble(long dataChangeId, Double value) {
		// An unknown id logs a warning and returns before resetAndRefresh, so nothing changes.
		if (dataChangeId == 1006) {

			params.currentSpeed = value;

		} else if (dataChangeId == 1007) {

			params.maxSpeed = value;

		} else {
			AppLog.warn(TAG + " onSetValue  invalid dataChangeId " + dataChangeId);
			return;
		}
		resetAndRefresh();
	}

	@Override
	public void onTrack(long dataChangeId, TimeOfDay time) {

		// Changing the current or end time drops the cached result and reshows at once. Start and
		// slack times are only stored before resetAndRefresh. An unmatched id still reaches
		// resetAndRefresh.
		if (dataChangeId == 1001) {
			params.currentTime = time.clone();
			clearResultData();
			showResult();
		} else if (dataChangeId == 1002) {
			params.endTime = time.clone();
			clearResultData();
			showResult();
		} else if (dataChangeId == 1003) {
			params.startTime = time.clone();
		} else if (dataChangeId == 1005) {
			params.slackTime0 = time.clone();
		} else if (dataChangeId == 1004) {
			params.slackTime1 = time.clone();
		}
		resetAndRefresh();
	}

	@Override
	public void showResult() {
		// Until params is restored, nothing is pushed into the views and no calculation starts.
		if (!params.isRestored()) {
			return;
		}
		AppLog.info(TAG + " show ");

		syncResults(params.extras);

		currentSpeedView.setValue(params.currentSpeed);
		maxSpeedView.setValue(params.maxSpeed);

		currentTimeView.setValue(params.currentTime);
		endTimeView.setValue(params.endTime);
		startTimeView.setValue(params.startTime);
		secondSlackTimeView.setValue(params.slackTime1);
		firstSlackTimeView.setValue(params.slackTime0);
		
		// The selector is moved to the stored type, and visibility is applied straight from
		// params.type.
		tidalTypeSelector.setIndex( params.type.getIndex() );
		showFieldsForTideType( params.type  );

		// Always ends by calculating, or by redisplaying the cached result, for the values just
		// shown.
		setEditable(false);
	}

}
