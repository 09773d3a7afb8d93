/*
 * Sun amplitude calculator screen: it collects the declination, the latitude or the observation
 * time and position, the rise or set choice and the altitude mode into amplitudeData, and it shows
 * a result that is computed away from this class. Input callbacks write into amplitudeData and
 * then call resetAndRefresh or reloadData. showResult copies the stored state into the widgets and
 * ends in setEditable. setEditable either redisplays the static amplitudeResult or starts
 * AmplitudeCalculationThread, whose result comes back as a PointWrapper event on the main thread.
 * The subscription exists only between onStart and onStop, and clearResultData nulls the cached
 * result so the next setEditable recalculates.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.MainActivityBase;
import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.callbacks.OnLocationListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnMeasureUnitListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnModeListener;
import com.cynolix.nauticalcalculationlib.celestial.AmplitudeCalculator;
import com.cynolix.nauticalcalculationlib.celestial.Declination;
import com.cynolix.nauticalcalculationlib.celestial.TravelTimeCalculator;
import com.cynolix.nauticalcalculationlib.celestial.sight.observation.ObservationInputData;
import com.cynolix.nauticalcalculationlib.coordinate.Latitude;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomSelectorView;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.ObservationTypeListener;
import com.cynolix.nauticalcalculationlib.customcomponent.RadioGroupComposed;
import com.cynolix.nauticalcalculationlib.customcomponent.SelectorIndexListener;
import com.cynolix.nauticalcalculationlib.customcomponent.View.AmplitudeView;
import com.cynolix.nauticalcalculationlib.customcomponent.View.ObservationInputView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomLatitudeEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.DeclinationEditTextView;
import com.cynolix.nauticalcalculationlib.data.GpsMenuFragment;
import com.cynolix.nauticalcalculationlib.data.event.PointWrapper;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.NauticalConstants;
import com.cynolix.nauticalcalculationlib.inputdata.AmplitudeInput;
import com.cynolix.nauticalcalculationlib.inputdata.AverageSpeedResultData;
import com.cynolix.nauticalcalculationlib.inputdata.CompassErrorInfoData;
import com.cynolix.nauticalcalculationlib.inputdata.InputData;
import com.cynolix.nauticalcalculationlib.enums.AltitudeMode;
import com.cynolix.nauticalcalculationlib.enums.InputMode;
import com.cynolix.nauticalcalculationlib.enums.FragmentType;
import com.cynolix.nauticalcalculationlib.model.RiseSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The four listener interfaces let the child input views report changes back here; each callback
 * updates amplitudeData before it asks for a refresh.
 */
public class AmplitudeFragment extends GpsMenuFragment implements OnMeasureUnitListener, OnLocationListener, SelectorIndexListener, OnModeListener {
    /**
     * Static, so every instance shares the last result and it outlives view recreation. While it
     * is non-null, setEditable redisplays it instead of recalculating. showAmplitudeResult reads
     * speed as the amplitude, duration as the corrected amplitude, arrival as the azimuth and
     * error as the title text.
     */
    public static AverageSpeedResultData amplitudeResult;
    static String TAG = "AmplitudeFragment";
    protected DeclinationEditTextView declinationView;
    protected CustomLatitudeEditTextView latitudeView;
    protected ObservationInputView observationView;
    /**
     * Single holder of all input state; getState hands it to the base class and clearData resets
     * it.
     */
    public AmplitudeInput amplitudeData = new AmplitudeInput();
    /**
     * showCompassError takes the true bearing for the compass error screen from this helper's
     * getAzimuth.
     */
    AmplitudeCalculator calculationHelper = new AmplitudeCalculator();
    private RadioGroupComposed amplitudeTypeGroup;
    /**
     * The radio index is mapped with RiseSet.fromCode, so the order of the group's buttons must
     * match the RiseSet codes.
     */
    ObservationTypeListener amplitudeTypeListener = new ObservationTypeListener() {
        @Override
        public void onTypeChanged(int index) {
            selectAmplitudeType(index);
        }
    };
    private RadioGroupComposed sunDetectionGroup;
    /**
     * The index is mapped with AltitudeMode.fromCode, so the button order must match those codes.
     */
    ObservationTypeListener sunDetectionListener = new ObservationTypeListener() {
        @Override
        public void onTypeChanged(int index) {
            selectSunDetectionType(index);
        }
    };
    private AmplitudeView amplitudeImage;
    private CustomSelectorView declinationTypeSelector;
    private CustomTextView amplitudeCorrectedView;
    private CustomTextView amplitudeView;
    private CustomTextView azimuthView;
    /**
     * Used only to derive timezoneRef from the observation longitude, in onModeChanged and
     * onStateRestored.
     */
    private TravelTimeCalculator sunTimeCalculator = new TravelTimeCalculator();

    public AmplitudeFragment() {
        super();
        featureData = NauticalConstants.AMPLITUDE_TAG;
        featureType = FragmentType.Amplitude;
    }

    private void selectAmplitudeType(int index) {
        // A rise/set change calls reloadData(false), while most other inputs here go through
        // resetAndRefresh.
        amplitudeData.sunAmplitudeObservationType = RiseSet.fromCode(index);
        reloadData(false);
    }

    private void selectSunDetectionType(int index) {
        // Despite the field name, this stores an AltitudeMode. showAmplitudeResult uses it to pick
        // which amplitude view is visible.
        amplitudeData.amplitudeType = AltitudeMode.fromCode(index);
        resetAndRefresh();
    }

    private void selectDeclinationType(int index) {
        final InputMode declinationType = InputMode.fromCode(index);
        // The field changes and the visibility map is saved only after a restore and only on a
        // real change. For example, stored MANUAL with MANUAL reported does nothing, while AUTO
        // reported stores AUTO and saves.
        if (amplitudeData.isRestored() && amplitudeData.declinationType != declinationType) {
            amplitudeData.declinationType = declinationType;
            AppLog.info(TAG + " selectFunction  declinationType [" + index + "]" + declinationType + " saved");
            saveVisibilityMap();
        }
        AppLog.verbose(TAG + " selectFunction  declinationType [" + index + "]" + declinationType);
    }

    private void showHideDeclinationField(InputMode declinationType) {
        AppLog.verbose(TAG + " showHideField  declinationType " + declinationType);
        // AUTO shows the observation input and hides the manual latitude; MANUAL does the reverse.
        // Any other value leaves both as they are. The declination field itself is not toggled
        // here; its read-only flag is set in showAmplitudeResult.
        switch (declinationType) {
            case AUTO:
                latitudeView.setVisibility(View.GONE);
                observationView.setVisibility(View.VISIBLE);
                break;
            case MANUAL:
                latitudeView.setVisibility(View.VISIBLE);
                observationView.setVisibility(View.GONE);
                break;
        }
    }

    private void showAmplitudeResult() {
        AppLog.verbose(TAG + " showResult ");
        // The result event can arrive after the fragment is detached; returning here keeps the
        // code away from views that are gone.
        if (!isAdded()) {
            AppLog.verbose(TAG + " showResult ignore");
            return;
        }
        if (amplitudeResult != null) {
            AppLog.verbose(TAG + " showResult start");
            // In AUTO the declination is written into the field and locked. In MANUAL it is left
            // as typed and stays editable.
            if (amplitudeData.declinationType == InputMode.AUTO) {
                declinationView.setDeclination(amplitudeData.sunDeclination);
                declinationView.setReadOnly(true);
            } else
                declinationView.setReadOnly(false);

            // APPARENT shows only the corrected amplitude; any other mode shows only the plain
            // amplitude.
            if (amplitudeData.amplitudeType == AltitudeMode.APPARENT) {
                amplitudeView.setVisibility(View.GONE);
                amplitudeCorrectedView.setVisibility(View.VISIBLE);
            } else {
                amplitudeCorrectedView.setVisibility(View.GONE);
                amplitudeView.setVisibility(View.VISIBLE);
            }

            // Both amplitude views are filled even though one is hidden, so a later mode switch
            // only has to change visibility.
            amplitudeView.setValue(amplitudeResult.speed);
            amplitudeCorrectedView.setValue(amplitudeResult.duration);
            azimuthView.setValue(amplitudeResult.arrival);

            setCurrentTitle(amplitudeResult.error);


            AppLog.verbose(TAG + " showResult finish");
        } else {
            AppLog.verbose(TAG + " showResult no data");
        }
    }


    @Override
    public void onModeChanged(long d, ObservationInputData status, boolean timezoneSavedToDg) {
        amplitudeData.observationInputData = status;
        if (timezoneSavedToDg) {
            status.timezoneRef = sunTimeCalculator.getTimeZoneFromDegrees(status.coordinate.getLongitude());
        }
        resetAndRefresh();
    }

    @Override
    protected void setEditable(boolean saveState) {
        AppLog.info(TAG + " calcolate ");
        if (amplitudeResult != null) {
            AppLog.info(TAG + " calcolate ignore");
            showAmplitudeResult();
            finishLoading();
            return;
        }

        startLoading();
        // The thread receives this fragment as its only constructor argument.
        new AmplitudeCalculationThread(this).start();
    }

    @Override
    protected InputData getState() {
        return amplitudeData;
    }

    @Override
    public void clearResultData() {
        amplitudeResult = null;
    }

    @Override
    public void onStateRestored() {
        // Derives timezoneRef again from the restored longitude, which the LOCAL_AUTO time format
        // in showCompassError relies on.
        final ObservationInputData status = amplitudeData.observationInputData;
        status.timezoneRef = sunTimeCalculator.getTimeZoneFromDegrees(status.coordinate.getLongitude());
    }

    @Override
    public void onIndexChanged(int index) {
        // The declination type is stored first, then the screen is refreshed with it.
        selectDeclinationType(index);
        resetAndRefresh();
    }

    @Override
    public void onMeasureUnit(long d, Latitude measureManager) {
        // The reported latitude is wrapped in a new Latitude and stored in the observation
        // coordinate.
        amplitudeData.observationInputData.coordinate.latitude = new Latitude(measureManager);
        resetAndRefresh();
    }


    @Override
    public void clearData() {
        AppLog.info(TAG + " reset ");
        amplitudeData.reset();
        resetAndRefresh();
    }

    @Override
    public void onLocation(long dataChangeId, Declination dec) {
        // Stored as sunDeclination, which showAmplitudeResult writes into the locked field in AUTO
        // mode.
        amplitudeData.sunDeclination = dec;
        reloadData(false);
    }

    @Override
    public ObservationInputData currentMode() {
        return amplitudeData.observationInputData;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.info(TAG + " onCreateView " + featureType);
        setHasOptionsMenu(true);

        View rootView = inflater.inflate(LayoutRes.fragment_amplitude, container, false);

        initializeFragment(rootView);
        latitudeView = rootView.findViewById(IdRes.latitudeETV);
        // -1L is the change id passed to this editor's init.
        latitudeView.init(getActivity(), this, -1L);
        declinationView = rootView.findViewById(IdRes.sunDeclinationETV);
        declinationView.init(getActivity(), this, -1L,false);

        amplitudeTypeGroup = rootView.findViewById(IdRes.amplitudeTypeRGC);
        amplitudeTypeGroup.setListener(amplitudeTypeListener);

        sunDetectionGroup = rootView.findViewById(IdRes.sunDetectionTypeRGC);
        sunDetectionGroup.setListener(sunDetectionListener);

        amplitudeImage = rootView.findViewById(IdRes.amplitudeImageV);


        declinationTypeSelector=rootView.findViewById(IdRes.declinationTypeV);
        // The selector reports index changes to onIndexChanged.
        declinationTypeSelector.setListener(context,this);
        observationView = rootView.findViewById(IdRes.observationInputV);
        observationView.init(getActivity(), this);

        amplitudeCorrectedView = rootView.findViewById(IdRes.amplitudeCorrectedCTV);
        amplitudeView = rootView.findViewById(IdRes.amplitudeCTV);
        azimuthView = rootView.findViewById(IdRes.azimuthV);

        // The declination editor, the latitude editor and the observation editors are collected
        // into customViews, the list the base class keeps.
        customViews.add(declinationView);
        customViews.add(latitudeView);
        observationView.collectEditors(customViews);

        final Button compassCorrectionV=rootView.findViewById(IdRes.compassCorrectionV);
        // The button's listener is built with a reference to this fragment.
        compassCorrectionV.setOnClickListener(new InsertButtonListener(this));

        setActivityCustomEditTextView();
        return rootView;
    }

    /**
     * MAIN delivery means the views are touched on the UI thread whichever thread posts the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResultDataEvent(PointWrapper model) {
        AppLog.info(TAG + " onRouteResultDataEvent ");
        // Cached in the static field before display, so a later setEditable reuses it instead of
        // recalculating.
        amplitudeResult = model.model;
        finishLoading();
        showAmplitudeResult();
        refreshOptionsMenu();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with the unregister in onStop, so results are received only while
        // the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void showResult() {
        // Before the state is restored, amplitudeData has nothing to show, so the widgets are left
        // as they are.
        if (!amplitudeData.isRestored())
            return;

        AppLog.info(TAG + " show ");
        syncResults(amplitudeData.extras);
        declinationView.setDeclination(amplitudeData.sunDeclination);
        latitudeView.setLatitude(amplitudeData.observationInputData.coordinate.latitude);
        observationView.setData(amplitudeData.observationInputData);
        // The radio groups and the selector are set from the stored codes. The callbacks they may
        // fire are guarded, as in selectDeclinationType.
        amplitudeTypeGroup.setCheck(amplitudeData.sunAmplitudeObservationType.getCode());
        sunDetectionGroup.setCheck(amplitudeData.amplitudeType.getCode());
        declinationTypeSelector.setIndex(amplitudeData.declinationType.getCode());
        amplitudeImage.setAmplitudeType(amplitudeData.amplitudeType);
        showHideDeclinationField(amplitudeData.declinationType);
        // setEditable runs last, after every widget and the field visibility match the stored
        // state.
        setEditable(false);
    }

    /**
     * The true bearing is always filled in. Date, coordinate, time and the sun note are added only
     * in AUTO mode. UTC uses the offset format, the manual local formats use the entered timezone,
     * LOCAL_AUTO uses timezoneRef, and any other format leaves time unset. The cast requires the
     * host activity to be a MainActivityBase.
     */
    final void showCompassError() {
        final CompassErrorInfoData data = new CompassErrorInfoData();
        data.trueBearing = calculationHelper.getAzimuth();
        if (amplitudeData.declinationType == InputMode.AUTO) {
            final ObservationInputData observationInput = amplitudeData.observationInputData;
            data.date = observationInput.dateField;
            data.coordinate = observationInput.coordinate.formatCoordinates();
            switch (amplitudeData.observationInputData.timeFormatsType) {
                default:
                    break;
                case UTC:
                    data.time = observationInput.observationTimeField.formatHmsOffset(observationInput.inDaylightSavingTime);
                    break;
                case LOCAL_MANUAL_1H:
                case LOCAL_MANUAL_15M:
                    data.time = observationInput.observationTimeField.formatHmsZoned(observationInput.inDaylightSavingTime, observationInput.timezone);
                    break;
                case LOCAL_AUTO:
                    data.time = observationInput.observationTimeField.formatHmsZoned(observationInput.inDaylightSavingTime, observationInput.timezoneRef);
                    break;
            }
            data.notes = getString(StringRes.sun);
        }
        ((MainActivityBase) getActivity()).openCalculationWithData(FragmentType.CompassError, data.toJson(), true);

    }
}
