/*
 * Drives an almanac screen for one chosen sky body, using the observer's coordinate, date, time
 * and time-zone mode held in state. It shows hour angles, declination, altitude, azimuth, rise,
 * set and twilight times, a polar sky graph, and a table of altitude and azimuth over a chosen
 * time window. Calculation is started on background threads after startLoading, and finishLoading
 * is called in onResultDataEvent, which stores an AlmanacResult delivered over EventBus while the
 * fragment is registered between onStart and onStop. The static resultData and polarData are
 * caches shared across instances: clearing resultData forces a full recalculation, and polarData
 * keeps its bodies until onModeChanged empties it. Up to four bodies can be collected into
 * selectedObservations and handed on as JSON to the celestial navigation screen, while the compass
 * error screen receives the current azimuth.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cynolix.nauticalcalculationlib.AttrIds;
import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.MainActivityBase;
import com.cynolix.nauticalcalculationlib.SkyMapActivity;
import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.adapters.ObservationAdapter;
import com.cynolix.nauticalcalculationlib.astro.AstroCalculator;
import com.cynolix.nauticalcalculationlib.astro.CelestialBodyNames;
import com.cynolix.nauticalcalculationlib.astro.MoonTimingCalculator;
import com.cynolix.nauticalcalculationlib.astro.SunRiseSetCalculator;
import com.cynolix.nauticalcalculationlib.astro.data.MoonData;
import com.cynolix.nauticalcalculationlib.astro.data.PlanetData;
import com.cynolix.nauticalcalculationlib.astro.data.SunData;
import com.cynolix.nauticalcalculationlib.dialog.CoordinateCallback;
import com.cynolix.nauticalcalculationlib.callbacks.OnModeListener;
import com.cynolix.nauticalcalculationlib.celestial.Altitude;
import com.cynolix.nauticalcalculationlib.celestial.ClockTime;
import com.cynolix.nauticalcalculationlib.celestial.Declination;
import com.cynolix.nauticalcalculationlib.celestial.PolarAngle;
import com.cynolix.nauticalcalculationlib.celestial.SexagesimalAngle;
import com.cynolix.nauticalcalculationlib.celestial.TravelTimeCalculator;
import com.cynolix.nauticalcalculationlib.celestial.sight.observation.AstroObservationData;
import com.cynolix.nauticalcalculationlib.celestial.sight.observation.ObservationInputData;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomSpinner;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.ListContainer;
import com.cynolix.nauticalcalculationlib.customcomponent.SelectableTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.SpinnerItemSelectedListener;
import com.cynolix.nauticalcalculationlib.customcomponent.View.MoonPhaseView;
import com.cynolix.nauticalcalculationlib.customcomponent.View.ObservationInputView;
import com.cynolix.nauticalcalculationlib.customcomponent.View.graph.PolarGraphView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.ObservationTimeEditTextView;
import com.cynolix.nauticalcalculationlib.database.DatabaseManager;
import com.cynolix.nauticalcalculationlib.database.DatabaseProvider;
import com.cynolix.nauticalcalculationlib.enums.FragmentType;
import com.cynolix.nauticalcalculationlib.celestial2.CelestialBody;
import com.cynolix.nauticalcalculationlib.skypoint.SkyPoint;
import com.cynolix.nauticalcalculationlib.data.GpsMenuFragment;
import com.cynolix.nauticalcalculationlib.ui.data.AlmanacResult;
import com.cynolix.nauticalcalculationlib.inputdata.CelestialNavigationInputData;
import com.cynolix.nauticalcalculationlib.inputdata.CompassErrorInfoData;
import com.cynolix.nauticalcalculationlib.inputdata.FieldEntry;
import com.cynolix.nauticalcalculationlib.inputdata.InputData;
import com.cynolix.nauticalcalculationlib.inputdata.SkyMapState;
import com.cynolix.nauticalcalculationlib.inputdata.ValueMapData;
import com.cynolix.nauticalcalculationlib.data.event.CoordinateWrapper;
import com.cynolix.nauticalcalculationlib.data.event.FlaggedWrapper;
import com.cynolix.nauticalcalculationlib.data.event.NamedToggle;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.NauticalConstants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements three listener roles: OnModeListener receives new observer input,
 * SpinnerItemSelectedListener receives selector changes keyed by the ids 1001 and 1004, and
 * CoordinateCallback receives time edits keyed by 1002 and 1003. These ids are assigned in
 * onCreateView, and each handler ignores any id it does not know.
 */
public class NauticalAlmanacFragment extends GpsMenuFragment implements OnModeListener, SpinnerItemSelectedListener, CoordinateCallback {

    // log tag
    static String TAG = "NauticalAlmanacFragment";

    // result data
    public static AlmanacResult resultData;

    // view
    CustomTextView altitudeView;
    /**
     * The semi-diameter row is shown for the Sun, the Moon and the planets and hidden for stars
     * (see setResultVisibility).
     */
    CustomTextView semiDiameterView;
    /**
     * Body selector. Its index is stored in state.astroSelected with this coding: 0 is nothing, 1
     * is the Sun, 2 is the Moon, 3 to 6 are Venus, Mars, Jupiter and Saturn, and anything above 6
     * is a star looked up in astroValues.
     */
    CustomSpinner astroSelector;
    Button addObservationButton;
    /**
     * Enabled only when at least two observations are selected, see
     * updateDeadReckoningButtonState.
     */
    Button deadReckoningButton;
    protected Button compassCorrectionButton;
    /**
     * Holds the time-series table built by calculateObservations and bound in showObservation.
     */
    private ListContainer resultContainer;
    private ObservationTimeEditTextView startTimeInput;
    private ObservationTimeEditTextView endTimeInput;
    /**
     * Index into the fixed step table in calculateObservations (5, 10, 15, 20, 30 or 60 minutes).
     */
    private CustomSpinner intervalSelector;

    // calculator helper
    SunRiseSetCalculator navigationHelper;
    MoonTimingCalculator calcHelper;
    /**
     * Per-body keys read from a resource array; calculateObservations passes
     * astroValues[state.astroSelected] to getStarPosition, so the array order must match the
     * selector entries.
     */
    String[] astroValues;
    /**
     * Display names in selector order; the event handlers turn a name into a selector index by its
     * position in this array.
     */
    private String[] astroNames;
    AstroObservationData selectedBody;

    // view
    protected ObservationInputView observationInput;
    PolarGraphView polarGraph;

    CustomTextView riseTwilightView;
    CustomTextView riseView;
    CustomTextView setView;
    CustomTextView setTwilightView;
    MoonPhaseView moonPhaseView;
    CustomTextView ghaView;
    CustomTextView lhaView;
    CustomTextView polarAngleView;
    CustomTextView declinationView;
    CustomTextView azimuthView;
    /**
     * Holds all persisted input: observer data, selected body, interval index and the start and
     * end of the observation window.
     */
    public SkyMapState state = new SkyMapState();
    /**
     * Four slots, filled in onCreateView, that show the names of the selected observations;
     * updateAddButtonState caps the selection at four to match.
     */
    SelectableTextView[] observationViews = new SelectableTextView[4];
    private TravelTimeCalculator timeHelper = new TravelTimeCalculator();
    /**
     * When false, drawPolarGraph only scrolls to the graph and keeps the plotted points; the event
     * handlers clear it when a body is picked from the graph or the list so the sky is not
     * rebuilt.
     */
    private boolean redrawGraph = true;
    /**
     * Raw set of AstroObservationData chosen for dead reckoning; iteration order decides which
     * slot in observationViews shows which body.
     */
    private Set selectedObservations = new HashSet();
    /**
     * Static cache of computed bodies keyed by name, plus name, the name of the body currently
     * selected; calculatePolarGraphPoint only fills it while values is empty.
     */
    public static ValueMapData polarData = new ValueMapData();

    /**
     * Tags this fragment with its feature key and type; the base class presumably uses these to
     * tell its calculations apart.
     */
    public NauticalAlmanacFragment() {
        featureData = NauticalConstants.NAUTICAL_ALMANAC_TAG;
        featureType = FragmentType.NauticalAlmanac;
    }

    /**
     * Adds the current selectedBody and refreshes the slot labels, the two buttons, the graph
     * markers and the highlight. The add button is disabled right away so the same body cannot be
     * added twice; updateAddButtonState re-enables it when another body becomes current. Does
     * nothing while selectedBody is null.
     */
    final void addSelectedBody() {
        if (selectedBody == null) {
            return;
        }
        selectedObservations.add(selectedBody);
        addObservationButton.setEnabled(false);
        updateObservationViews();
        updateDeadReckoningButtonState();
        polarGraph.setSelectedForDeadReckonig(selectedObservations);
        polarGraph.refresh();
        highlightSelected();
    }

    /**
     * Fills data.observationRows with one row per time step from state.startTime up to, but not
     * including, state.endTime, each row giving the time, the altitude and the azimuth of the
     * selected body. The list is replaced first, so a call with nothing selected (index 0) leaves
     * it empty.
     */
    final void calculateObservations(AlmanacResult data) {
        // interval selector index to minutes
        int minuteIncrement = 100;
        data.observationRows = new ArrayList<>();
        switch (state.intervalIndex) {
            case 0:
                minuteIncrement = 5;
                break;
            case 1:
                minuteIncrement = 10;
                break;
            case 2:
                minuteIncrement = 15;
                break;
            case 3:
                minuteIncrement = 20;
                break;
            case 4:
                minuteIncrement = 30;
                break;
            case 5:
                minuteIncrement = 60;
                break;
        }
        // Times are handled as minutes of the day, so an end before the start means the window
        // passes midnight.
        double startMinutes = state.startTime.toDecimalMinutes();
        double endMinutes = state.endTime.toDecimalMinutes();
        AppLog.debug(TAG + " calculateObservations minuteIncrement " + minuteIncrement + " startMinutes " + startMinutes + "[" + state.startTime.formatHms() + "] endMinutes " + endMinutes + "[" + state.endTime.formatHms() +
                "]");
        // the interval crosses midnight
        if (startMinutes > endMinutes) {
            // Adds one day of minutes. Example: start 23:00 (1380) and end 01:00 (60) gives an end
            // of 1500; with 30-minute steps the loop makes rows at 23:00, 23:30, 00:00 and 00:30.
            // If start equals end, no rows are made.
            endMinutes = endMinutes + 1440.0;
            AppLog.verbose(TAG + " calculateObservations minuteIncrement " + minuteIncrement + " startMinutes " + startMinutes + " endMinutes " + endMinutes + " normalized");
        }
        // A clone is stepped so that state.startTime itself is not moved forward by addMinutes.
        ClockTime currentTime = state.startTime.clone();
        // startMinutes is only a loop counter that runs alongside currentTime; both must advance
        // by the same increment at the end of each pass.
        while (startMinutes < endMinutes) {
            AppLog.verbose(TAG + " calculateObservations currentTime " + currentTime.formatHms());
            Calendar t = Calendar.getInstance();
            // Turns the clock time into an absolute instant using the date and zone settings in
            // state.inputData, then splits it into calendar fields for the calculator.
            t.setTimeInMillis(state.inputData.toTimestamp(currentTime));
            AstroCalculator astroCalculator = AstroCalculator.getInstance();
            SunData sunData;
            MoonData moonData;

            int year = t.get(Calendar.YEAR);
            // Calendar.MONTH counts from zero, so one is added to give the month numbers 1 to 12.
            int month = t.get(Calendar.MONTH) + 1;
            int day = t.get(Calendar.DAY_OF_MONTH);
            int hour = t.get(Calendar.HOUR_OF_DAY);
            int minute = t.get(Calendar.MINUTE);
            int second = t.get(Calendar.SECOND);
            switch (state.astroSelected) {
                case 0:
                    // With no body selected the method returns at once and no rows are made.
                    return;
                case 1: {
                    FieldEntry row = new FieldEntry();
                    // Each row is formatted the same way: the name holds the time, unit holds the
                    // azimuth with a degree sign, value holds the formatted altitude.
                    row.name = currentTime.formatHmOffset(0L);
                    sunData = astroCalculator.getSunPosition(year, month, day, hour, minute, second);
                    AppLog.verbose(TAG + " calculateObservations " + sunData.toString());
                    // LHA is derived from the body's GHA and the observer's longitude, then turned
                    // into a polar angle for the azimuth call.
                    double lha = astroCalculator.getLocalHourAngle(sunData.gha, state.inputData.coordinate.getLongitude());
                    SexagesimalAngle lhaAsAngle = SexagesimalAngle.fromDegrees(lha);
                    PolarAngle polarAngle = new PolarAngle(lhaAsAngle);
                    // Latitude is passed to computeAzimuth with a 1e-05 degree offset; the same
                    // offset is used in every branch and in calculatePolarGraphPoint, so change
                    // them together.
                    row.unit = astroCalculator.computeAzimuth(polarAngle.getDegrees(),
                            sunData.declination.getValue(),
                            state.inputData.coordinate.getLatitude() + 1e-05) + " °";
                    Altitude altitude = astroCalculator.calcAltitude(state.inputData.coordinate, sunData.declination.getValue(), lha);
                    row.value = altitude.format();
                    // The visible flag is true when the altitude is below zero, that is, when the
                    // body is below the horizon at that time.
                    row.visible = altitude.getValue() < 0;
                    data.observationRows.add(row);
                }
                break;
                case 2: {
                    FieldEntry row = new FieldEntry();
                    row.name = currentTime.formatHmOffset(0L);
                    moonData = astroCalculator.getMoonPosition(year, month, day, hour, minute, second);
                    AppLog.verbose(TAG + " calculateObservations " + moonData.toString());
                    double lha = astroCalculator.getLocalHourAngle(moonData.gha, state.inputData.coordinate.getLongitude());
                    SexagesimalAngle lhaAsAngle = SexagesimalAngle.fromDegrees(lha);
                    PolarAngle polarAngle = new PolarAngle(lhaAsAngle);
                    row.unit = astroCalculator.computeAzimuth(polarAngle.getDegrees(),
                            moonData.declination.getValue(),
                            state.inputData.coordinate.getLatitude() + 1e-05) + " °";
                    Altitude altitude = astroCalculator.calcAltitude(state.inputData.coordinate, moonData.declination.getValue(), lha);
                    row.value = altitude.format();
                    row.visible = altitude.getValue() < 0;
                    data.observationRows.add(row);
                }
                break;
                case 3:
                case 4:
                case 5:
                case 6: {
                    FieldEntry row = new FieldEntry();
                    row.name = currentTime.formatHmOffset(0L);
                    // Only one of the four branches below runs, since the outer case admits only 3
                    // to 6, so planetData is always set before its GHA is read.
                    PlanetData planetData = null;
                    if (state.astroSelected == 3) {
                        planetData = astroCalculator.getVenusPosition(year, month, day, hour, minute, second);
                        AppLog.verbose(TAG + " calculate Venus " + planetData.toString());
                        // As well as computing the row, each planet branch writes the planet's
                        // display name into polarData.name on every step.
                        polarData.name = CelestialBodyNames.getInstance().getName("Venus");
                    } else if (state.astroSelected == 4) {
                        planetData = astroCalculator.getMarsPosition(year, month, day, hour, minute, second);
                        AppLog.verbose(TAG + " calculate Mars " + planetData.toString());
                        polarData.name = CelestialBodyNames.getInstance().getName("Mars");
                    } else if (state.astroSelected == 5) {
                        planetData = astroCalculator.getJupiterPosition(year, month, day, hour, minute, second);
                        AppLog.verbose(TAG + " calculate Jupiter " + planetData.toString());
                        polarData.name = CelestialBodyNames.getInstance().getName("Jupiter");
                    } else if (state.astroSelected == 6) {
                        planetData = astroCalculator.getSaturnPosition(year, month, day, hour, minute, second);
                        AppLog.verbose(TAG + " calculate Saturn " + planetData.toString());
                        polarData.name = CelestialBodyNames.getInstance().getName("Saturn");
                    }
                    double bodyGHA = planetData.gha;
                    double lha = astroCalculator.getLocalHourAngle(bodyGHA, state.inputData.coordinate.getLongitude());
                    PolarAngle polarAngle = new PolarAngle(SexagesimalAngle.fromDegrees(lha));
                    row.unit = astroCalculator.computeAzimuth(polarAngle.getDegrees(),
                            planetData.declination.getValue(),
                            state.inputData.coordinate.getLatitude() + 1e-05) + " °";
                    Altitude altitude = astroCalculator.calcAltitude(state.inputData.coordinate, planetData.declination.getValue(), lha);
                    row.value = altitude.format();
                    row.visible = altitude.getValue() < 0;
                    data.observationRows.add(row);
                }
                break;
                default:
                    // Any index above 6 is a star. Its key comes from astroValues, and its
                    // declination is wrapped in a Declination before the same LHA, azimuth and
                    // altitude steps used for the other bodies.
                    if (state.astroSelected > 6) {
                        FieldEntry row = new FieldEntry();
                        row.name = currentTime.formatHmOffset(0L);
                        com.cynolix.nauticalcalculationlib.astro.data.AstroObservationData acd = astroCalculator.getStarPosition(year, month, day, hour, minute, second, astroValues[state.astroSelected]);
                        double lha = astroCalculator.getLocalHourAngle(acd.gha, state.inputData.coordinate.getLongitude());
                        SexagesimalAngle lhaAsAngle = SexagesimalAngle.fromDegrees(lha);
                        Declination dec = new Declination(acd.declination);
                        PolarAngle polarAngle = new PolarAngle(lhaAsAngle);
                        row.unit = astroCalculator.computeAzimuth(polarAngle.getDegrees(),
                                dec.getValue(),
                                state.inputData.coordinate.getLatitude() + 1e-05) + " °";
                        Altitude altitude = astroCalculator.calcAltitude(state.inputData.coordinate, dec.getValue(), lha);
                        row.value = altitude.format();
                        row.visible = altitude.getValue() < 0;
                        data.observationRows.add(row);
                    }
            }
            // Both counters advance by the same step so the loop test and the printed time stay in
            // line.
            startMinutes = startMinutes + minuteIncrement;
            currentTime.addMinutes(minuteIncrement);
        }
    }

    /**
     * Builds the input for the celestial navigation screen from the current observer settings and
     * the selected bodies. The JSON is stored under the CelestialNavigation feature id before that
     * screen is opened, so it can read the data from there.
     */
    final void openCelestialNavigation() {
        CelestialNavigationInputData nextData = new CelestialNavigationInputData();
        nextData.observationInputData.coordinate = state.inputData.coordinate;
        nextData.observationInputData.dateField = state.inputData.dateField;
        nextData.observationInputData.inDaylightSavingTime = state.inputData.inDaylightSavingTime;
        nextData.observationInputData.timezone = state.inputData.timezone;
        nextData.observationInputData.timeFormatsType = state.inputData.timeFormatsType;
        nextData.astroObservationDatas.clear();
        Iterator iterator = selectedObservations.iterator();
        while (iterator.hasNext()) {
            AstroObservationData next = (AstroObservationData) iterator.next();
            // Each selected observation object is given the current observation time in place
            // before it is added, so the objects kept in selectedObservations are changed as well.
            next.observationTime = state.inputData.observationTimeField;
            nextData.astroObservationDatas.add(next);
        }
        DatabaseManager databaseManager = DatabaseProvider.getDatabase(getActivity());
        String json = nextData.toJson();
        FragmentType featureType = FragmentType.CelestialNavigation;
        databaseManager.setStringValue(json, featureType.getId());
        MainActivityBase mainActivity = (MainActivityBase) getActivity();
        mainActivity.openCalculation(featureType, true);
    }

    // helper
    private void drawPolarGraph() {
        AppLog.info(TAG + " drawPolarGraph reDrawGraph " + redrawGraph);
        if (!redrawGraph) {
            // The graph's parent is cast to LinearLayout, so the layout must keep the graph
            // directly inside one.
            scrollToView((LinearLayout) polarGraph.getParent(), polarGraph);
            return;
        }
        polarGraph.clearSkyPoints();
        polarGraph.setSelectedKey(polarData.name);
        polarGraph.setSelectedForDeadReckonig(selectedObservations);
        Set<String> keySet = polarData.values.keySet();
        for (String next: keySet) {
            // Every value in polarData is expected to be a CelestialBody; calculatePolarGraphPoint
            // puts only that type in.
            CelestialBody value = (CelestialBody) polarData.values.get(next);
            if (value.computedAltitude.getValue() > 0) {
                polarGraph.addSkyPoint(new SkyPoint(value.type,
                        CelestialBodyNames.getInstance().getName(value.name),
                        value.computedAltitude.getValue(),
                        value.azimuth,
                        value.magnitude,
                        value.position));
            }
        }
        polarGraph.refresh();
    }

    /**
     * Marks the slot whose shown name equals polarData.name. All four observationViews must have
     * been filled by onCreateView, because every slot is read without a null check.
     */
    private void highlightSelected() {
        for (SelectableTextView skyObservationText : observationViews) {
            String name = skyObservationText.getValue();
            boolean isSelected = name.equals(polarData.name);
            AppLog.debug(TAG + " highLightSelected " + name + "[" + polarData.name + "] isSelected " + isSelected);
            skyObservationText.setHighlighted(isSelected);
        }
    }

    /**
     * Rebuilds only the time-series table for a new window or interval. It needs an existing
     * resultData, because the rows are stored on that object; before a first full calculation the
     * change is kept in state and used later.
     */
    private void reCalculateObservations() {
        if (resultData == null) {
            AppLog.info(TAG + " reCalculateObservations ignore");
            return;
        }
        AppLog.info(TAG + " reCalculateObservations ");
        startLoading();
        // Runs on a worker thread; the loading indicator started here is stopped in
        // onResultDataEvent.
        Thread thread = new ReCalculateObservationsThread(this);
        thread.start();
    }

    /**
     * Shows the result rows that apply to each kind of body: index 0 hides everything, the Sun
     * shows twilight but no moon phase, the Moon shows rise, set and phase but no twilight,
     * planets and stars hide rise and set, and only stars hide the semi-diameter. The GHA row is
     * never changed here.
     */
    private void setResultVisibility(int index) {
        if (index == 0) {
            lhaView.setVisibility(View.GONE);
            polarAngleView.setVisibility(View.GONE);
            declinationView.setVisibility(View.GONE);
            altitudeView.setVisibility(View.GONE);
            azimuthView.setVisibility(View.GONE);

            riseTwilightView.setVisibility(View.GONE);
            riseView.setVisibility(View.GONE);
            setView.setVisibility(View.GONE);
            setTwilightView.setVisibility(View.GONE);
            moonPhaseView.setVisibility(View.GONE);
            semiDiameterView.setVisibility(View.GONE);
            compassCorrectionButton.setVisibility(View.GONE);
        } else if (index == 1) {
            // sun
            lhaView.setVisibility(View.VISIBLE);
            polarAngleView.setVisibility(View.VISIBLE);
            declinationView.setVisibility(View.VISIBLE);
            altitudeView.setVisibility(View.VISIBLE);
            azimuthView.setVisibility(View.VISIBLE);

            riseTwilightView.setVisibility(View.VISIBLE);
            riseView.setVisibility(View.VISIBLE);
            setView.setVisibility(View.VISIBLE);
            setTwilightView.setVisibility(View.VISIBLE);
            moonPhaseView.setVisibility(View.GONE);
            semiDiameterView.setVisibility(View.VISIBLE);
            compassCorrectionButton.setVisibility(View.VISIBLE);
        } else if (index == 2) {
            // moon
            lhaView.setVisibility(View.VISIBLE);
            polarAngleView.setVisibility(View.VISIBLE);
            declinationView.setVisibility(View.VISIBLE);
            altitudeView.setVisibility(View.VISIBLE);
            azimuthView.setVisibility(View.VISIBLE);

            riseTwilightView.setVisibility(View.GONE);
            riseView.setVisibility(View.VISIBLE);
            setView.setVisibility(View.VISIBLE);
            moonPhaseView.setVisibility(View.VISIBLE);
            setTwilightView.setVisibility(View.GONE);
            semiDiameterView.setVisibility(View.VISIBLE);
            compassCorrectionButton.setVisibility(View.VISIBLE);
        } else if (index > 2 && index <= 6) {
            // planets
            lhaView.setVisibility(View.VISIBLE);
            polarAngleView.setVisibility(View.VISIBLE);
            riseView.setVisibility(View.GONE);
            declinationView.setVisibility(View.VISIBLE);
            riseTwilightView.setVisibility(View.GONE);
            altitudeView.setVisibility(View.VISIBLE);
            setView.setVisibility(View.GONE);
            azimuthView.setVisibility(View.VISIBLE);

            setTwilightView.setVisibility(View.GONE);
            moonPhaseView.setVisibility(View.GONE);
            semiDiameterView.setVisibility(View.VISIBLE);
            compassCorrectionButton.setVisibility(View.VISIBLE);
        } else if (index > 6) {
            // stars
            lhaView.setVisibility(View.VISIBLE);
            polarAngleView.setVisibility(View.VISIBLE);
            riseTwilightView.setVisibility(View.GONE);
            declinationView.setVisibility(View.VISIBLE);
            riseView.setVisibility(View.GONE);

            altitudeView.setVisibility(View.VISIBLE);
            setView.setVisibility(View.GONE);
            azimuthView.setVisibility(View.VISIBLE);

            setTwilightView.setVisibility(View.GONE);
            moonPhaseView.setVisibility(View.GONE);
            semiDiameterView.setVisibility(View.GONE);
            compassCorrectionButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds the rows currently in resultData to the table; resultData must not be null.
     */
    private void showObservation() {

        AppLog.info(TAG + " showObservation ");
        ObservationAdapter adapter = new ObservationAdapter(getActivity(), resultData.observationRows);
        resultContainer.setAdapter(adapter, false);
    }

    /**
     * Refreshes only the time-series table after a recalculation of observations. It returns early
     * when the fragment is not attached, because views and getActivity would not be usable.
     */
    private void showObservationResult() {
        AppLog.info(TAG + " showObservationResult ");
        if (!isAdded()) {
            AppLog.verbose(TAG + " showObservationResult ignore");
            return;
        }
        if (resultData != null) {
            AppLog.verbose(TAG + " showObservationResult start");
            showObservation();
            AppLog.verbose(TAG + " showObservationResult finish");
        } else {
            AppLog.verbose(TAG + " showObservationResult no data");
        }
    }

    /**
     * Copies every field of resultData into the views, then updates both buttons, the graph, the
     * highlight and the table. Runs only when the fragment is attached and a result exists.
     */
    private void showResult15() {
        AppLog.info(TAG + " showResult ");
        if (!isAdded()) {
            AppLog.verbose(TAG + " showResult ignore");
            return;
        }
        if (resultData != null) {
            AppLog.verbose(TAG + " showResult start");
            riseTwilightView.setValue(resultData.riseTwilightText);
            riseView.setValue(resultData.riseText);
            setView.setValue(resultData.setText);
            setTwilightView.setValue(resultData.setTwilightText);
            moonPhaseView.setValue(resultData.moonPhase);
            ghaView.setValue(resultData.gha);
            lhaView.setValue(resultData.lha);
            polarAngleView.setValue(resultData.polarAngle);
            declinationView.setValue(resultData.declination);
            altitudeView.setValue(resultData.altitude);
            semiDiameterView.setValue(resultData.semiDiameter);
            // The altitude text colour reflects whether the calculation reported an error.
            altitudeView.setTextColor(!resultData.hasError);
            azimuthView.setValue(resultData.azimuth.format());
            setCurrentTitle(resultData.title);
            updateAddButtonState();
            updateDeadReckoningButtonState();
            drawPolarGraph();
            highlightSelected();
            showObservation();
            AppLog.verbose(TAG + " showResult finish");
        } else {
            AppLog.verbose(TAG + " showResult no data");
        }
    }

    /**
     * Writes the names of the selected observations into the slots in set order, then fills any
     * slots left over with "-". Example: two selections fill slots 0 and 1 and put "-" in slots 2
     * and 3.
     */
    private void updateObservationViews() {
        Iterator iterator = selectedObservations.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            AstroObservationData next = (AstroObservationData) iterator.next();
            observationViews[index].setValue(next.name);
            index++;
        }
        for (int i = index; i < 4; i++) {
            if (observationViews[i] != null) {
                observationViews[i].setValue("-");
            }
        }
    }

    /**
     * Opens the compass error screen with the date, coordinate, observation time and the computed
     * azimuth as the true bearing, so resultData must already be present. The time string depends
     * on the time mode: automatic local time uses timezoneRef, manual local time uses timezone,
     * and UTC uses an offset format.
     */
    final void openCompassError() {
        CompassErrorInfoData dataModel = new CompassErrorInfoData();
        dataModel.date = state.inputData.dateField;
        dataModel.coordinate = state.inputData.coordinate.formatCoordinates();
        switch (state.inputData.timeFormatsType) {
            case LOCAL_AUTO:
                dataModel.time = state.inputData.observationTimeField.formatHmsCorrected(state.inputData.inDaylightSavingTime,
                        state.inputData.timezoneRef);
                break;
            case LOCAL_MANUAL_1H:
            case LOCAL_MANUAL_15M:
                dataModel.time = state.inputData.observationTimeField.formatHmsCorrected(state.inputData.inDaylightSavingTime,
                        state.inputData.timezone);
                break;
            case UTC:
                dataModel.time = state.inputData.observationTimeField.formatHmsOffset(state.inputData.inDaylightSavingTime);
                break;
        }
        dataModel.trueBearing = resultData.azimuth.formatValue();
        // The selected body's name from the selector is passed as the notes text.
        dataModel.notes = astroSelector.getValue();
        MainActivityBase mainActivity = (MainActivityBase) getActivity();
        mainActivity.openCalculationWithData(FragmentType.CompassError, dataModel.toJson(), true);
    }

    // callback

    @Override
    public void onModeChanged(long id, ObservationInputData input, boolean isSelected) {
        AppLog.debug(TAG + " onSetValue " + input.toString() + " [" + id + "] isSelected ");
        state.inputData = input;
        if (isSelected) {
            input.timezoneRef = timeHelper.getTimeZoneFromDegrees(input.coordinate.getLongitude());
        }
        // polarData only refills while it is empty, so clearing it here makes the next calculation
        // rebuild the sky for the new input.
        polarData.values.clear();
        selectedObservations.clear();
        resetAndRefresh();
    }

    @Override
    protected void setEditable(boolean enabled) {
        AppLog.info(TAG + " calculate ");
        if (resultData != null) {
            AppLog.info(TAG + " calculate ignore");
            showResult15();
            finishLoading();
            return;
        }
        startLoading();
        Thread thread = new ObservationCalculationThread(this);
        thread.start();
    }

    /**
     * Fills the polarData cache once with every body between -90 and 90 degrees of altitude at the
     * input instant, then adds the Moon under the key "Moon". LHA, polar angle, altitude and
     * azimuth for the Moon are worked out the same way as in calculateObservations. Nothing
     * happens while the cache already has entries, so callers must clear it when the input
     * changes.
     */
    public void calculatePolarGraphPoint(AstroCalculator calculator) {
        if (polarData.values.size() == 0) {
            AppLog.info(TAG + " calculatePolarGraphPoint ");
            // A fresh cache means the graph has to be redrawn even if an event had turned
            // redrawing off.
            redrawGraph = true;
            AppLog.info(TAG + " calculatePolarGraphPoint getVisibleCelestialBodiesList");
            List<CelestialBody> starsData = calculator.getVisibleBodies(state.inputData.timestamp(),
                    state.inputData.coordinate,
                    -90.0,
                    90.0);
            AppLog.info(TAG + " calculatePolarGraphPoint getVisibleCelestialBodiesList  complete");
            Iterator iterator = starsData.iterator();
            while (iterator.hasNext()) {
                CelestialBody next = (CelestialBody) iterator.next();
                polarData.values.put(next.name, next);
            }
            AppLog.info(TAG + " calculatePolarGraphPoint getVisibleCelestialBodiesList finish");
            MoonData moonData = calculator.getMoonData(state.inputData.timestamp());
            double lha = calculator.getLocalHourAngle(moonData.gha, state.inputData.coordinate.getLongitude());
            Altitude altitude = calculator.calcAltitude(state.inputData.coordinate, moonData.declination.getValue(), lha);
            SexagesimalAngle lhaAsAngle = SexagesimalAngle.fromDegrees(lha);
            PolarAngle polarAngle = new PolarAngle(lhaAsAngle);
            double azimuth = calculator.computeAzimuth(polarAngle.getDegrees(), moonData.declination.getValue(), 1e-05 + state.inputData.coordinate.getLatitude());
            // The Moon is built here by hand, filling the same fields that drawPolarGraph and the
            // result views read for other bodies; its phase is stored in position.
            CelestialBody moonCelestialBodyData = new CelestialBody(com.cynolix.nauticalcalculationlib.enums.CelestialBody.MOON);
            moonCelestialBodyData.name = "Moon";
            moonCelestialBodyData.insertInput.localHourAngle = new SexagesimalAngle(lha);
            moonCelestialBodyData.insertInput.polarAngle = new PolarAngle(moonCelestialBodyData.insertInput.localHourAngle);
            moonCelestialBodyData.computedAltitude = altitude;
            moonCelestialBodyData.referenceInput.altitude = altitude;
            moonCelestialBodyData.insertInput.declination = new Declination(moonData.declination.getValue());
            moonCelestialBodyData.azimuth = azimuth;
            moonCelestialBodyData.magnitude = moonData.magnitude;
            moonCelestialBodyData.position = moonData.moonPhase;
            polarData.values.put(moonCelestialBodyData.name, moonCelestialBodyData);
            AppLog.info(TAG + " calculatePolarGraphPoint getVisibleCelestialBodiesList end");
        }
    }

    @Override
    protected InputData getState() {
        return state;
    }

    /**
     * Enables adding the current body only if fewer than four are selected, it is not already
     * selected by name, polarData has a non-empty name, and the last calculation had no error.
     * Example: three selections, none named like the current body, with no error, gives enabled; a
     * fourth selection disables it. resultData must not be null.
     */
    public void updateAddButtonState() {
        boolean hasMore = selectedObservations.size() != 4;
        boolean alreadyAdded = false;
        Iterator iterator = selectedObservations.iterator();
        while (iterator.hasNext()) {
            if (((AstroObservationData) iterator.next()).name.equals(polarData.name)) {
                alreadyAdded = true;
                break;
            }
        }
        boolean changed = !alreadyAdded;
        boolean notEmpty = !polarData.name.isEmpty();
        boolean noCalcError = !resultData.hasError;
        addObservationButton.setEnabled(hasMore && changed && notEmpty && noCalcError);
    }

    /**
     * Dead reckoning needs at least two sightings, so one or none keeps the button disabled.
     */
    public void updateDeadReckoningButtonState() {
        deadReckoningButton.setEnabled(selectedObservations.size() > 1);
    }

    /**
     * Turns the rise, set and twilight times of result.timing into display text, writing " # " or
     * "#" for any time that is null. Example: a morning twilight with a start of 05:12 and no end
     * gives "05:12 -  # ".
     */
    public void formatResultStrings(AlmanacResult result) {
        StringBuilder sb = new StringBuilder();
        if (result.timing.riseTwilightStart != null) {
            sb.append(result.timing.riseTwilightStart.formatHm());
        } else {
            sb.append(" # ");
        }
        sb.append(" - ");
        if (result.timing.riseTwilightEnd != null) {
            sb.append(result.timing.riseTwilightEnd.formatHm());
        } else {
            sb.append(" # ");
        }
        result.riseTwilightText = sb.toString();

        if (result.timing.riseTime != null) {
            // Rise and set text add the azimuth using a string resource template, so context must
            // be set before this is called.
            String azimuthText = context.getString(StringRes.formatted_azimuth, result.timing.riseAzimuth);
            result.riseText = result.timing.riseTime.formatHm() + " " + azimuthText;
        } else {
            result.riseText = "#";
        }
        if (result.timing.setTime != null) {
            String azimuthText = context.getString(StringRes.formatted_azimuth, result.timing.setAzimuth);
            result.setText = result.timing.setTime.formatHm() + " " + azimuthText;
        } else {
            result.setText = "#";
        }
        sb = new StringBuilder();
        if (result.timing.setTwilightStart != null) {
            sb.append(result.timing.setTwilightStart.formatHm());
        } else {
            sb.append(" # ");
        }
        sb.append(" - ");
        if (result.timing.setTwilightEnd != null) {
            sb.append(result.timing.setTwilightEnd.formatHm());
        } else {
            sb.append(" # ");
        }
        result.setTwilightText = sb.toString();
    }

    @Override
    public void clearResultData() {
        resultData = null;
    }

    @Override
    public void onStateRestored() {
        state.inputData.timezoneRef = timeHelper.getTimeZoneFromDegrees(state.inputData.coordinate.getLongitude());
    }

    @Override
    public void clearData() {
        AppLog.info(TAG + " reset ");
        state.reset();
        resetAndRefresh();
    }

    @Override
    public ObservationInputData currentMode() {
        return state.inputData;
    }

    // lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationHelper = new SunRiseSetCalculator();
        calcHelper = new MoonTimingCalculator();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.info(TAG + " onCreateView " + featureType);
        setHasOptionsMenu(true);
        View view = inflater.inflate(LayoutRes.fragment_nautical_almanac, container, false);
        initializeFragment(view);
        bindExpandibleTextView(view, IdRes.observationIntervalTitleV, "NA_OBSERVATION_INTERVALS_CONTENT");
        startTimeInput = (ObservationTimeEditTextView) view.findViewById(IdRes.startObservationTimeV);
        endTimeInput = (ObservationTimeEditTextView) view.findViewById(IdRes.endObservationTimeV);
        startTimeInput.initWithOptions(getActivity(), this, 1002L, false, true);
        endTimeInput.initWithOptions(getActivity(), this, 1003L, false, true);
        intervalSelector = (CustomSpinner) view.findViewById(IdRes.timeIntervalSelectorV);
        intervalSelector.setListener(this, 1004L);
        resultContainer = (ListContainer) view.findViewById(IdRes.containerV);

        compassCorrectionButton = (Button) view.findViewById(IdRes.compassCorrectionV);
        addObservationButton = (Button) view.findViewById(IdRes.addObservationV);
        observationViews[0] = (SelectableTextView) view.findViewById(IdRes.observationN1V);
        observationViews[1] = (SelectableTextView) view.findViewById(IdRes.observationN2V);
        observationViews[2] = (SelectableTextView) view.findViewById(IdRes.observationN3V);
        observationViews[3] = (SelectableTextView) view.findViewById(IdRes.observationN4V);
        deadReckoningButton = (Button) view.findViewById(IdRes.deadReckoningV);
        polarGraph = (PolarGraphView) view.findViewById(IdRes.polarGraphV);
        astroSelector = (CustomSpinner) view.findViewById(IdRes.astroSelectorV);
        astroSelector.setListener(this, 1001L);
        observationInput = (ObservationInputView) view.findViewById(IdRes.observationInputV);
        observationInput.init(getActivity(), this);
        semiDiameterView = (CustomTextView) view.findViewById(IdRes.semiDiameterV);
        ghaView = (CustomTextView) view.findViewById(IdRes.ghaV);
        lhaView = (CustomTextView) view.findViewById(IdRes.lhaV);
        polarAngleView = (CustomTextView) view.findViewById(IdRes.polarAngleV);
        declinationView = (CustomTextView) view.findViewById(IdRes.declinationV);
        altitudeView = (CustomTextView) view.findViewById(IdRes.altitudeV);
        azimuthView = (CustomTextView) view.findViewById(IdRes.azimthV);
        riseTwilightView = (CustomTextView) view.findViewById(IdRes.riseTwilightV);
        riseView = (CustomTextView) view.findViewById(IdRes.riseV);
        setView = (CustomTextView) view.findViewById(IdRes.setV);
        setTwilightView = (CustomTextView) view.findViewById(IdRes.setTwilightV);
        moonPhaseView = (MoonPhaseView) view.findViewById(IdRes.moonPhaseV);
        // The observation editors and both time editors are collected so the base class can treat
        // them as the fragment's editable inputs.
        observationInput.collectEditors(customViews);
        customViews.add(startTimeInput);
        customViews.add(endTimeInput);
        setActivityCustomEditTextView();
        deadReckoningButton.setOnClickListener(new SecondButtonClickHandler(this));
        addObservationButton.setOnClickListener(new ThirdButtonClickHandler(this));
        astroValues = getContext().getResources().getStringArray(AttrIds.astro_name_value);
        astroNames = getContext().getResources().getStringArray(AttrIds.astro_name);
        astroSelector.setSelection(0);
        setResultVisibility(0);
        redrawGraph = true;
        compassCorrectionButton.setOnClickListener(new FourthButtonClickHandler(this));
        return view;
    }

    @Subscribe
    public void onDeleteSelectedEvent(NamedToggle namedToggle) {
        Iterator iterator;
        AppLog.info(TAG + " onDeleteSelectedEvent " + namedToggle.name + " isDelete " + namedToggle.enabled);
        if (namedToggle.enabled) {
            // The set holds observation objects, so the loop below finds the entry whose name
            // matches and removes it; it stops at the first match.
            selectedObservations.remove(namedToggle.name);
            iterator = selectedObservations.iterator();
            while (iterator.hasNext()) {
                AstroObservationData next = (AstroObservationData) iterator.next();
                if (next.name.equals(namedToggle.name)) {
                    selectedObservations.remove(next);
                    break;
                }
            }
            updateObservationViews();
            updateAddButtonState();
            updateDeadReckoningButtonState();
            polarGraph.setSelectedForDeadReckonig(selectedObservations);
            polarGraph.refresh();
            highlightSelected();
            return;
        }
        String[] strArr = astroNames;
        int i = 0;
        // The loop counter doubles as the selector index, so astroNames must be in selector order.
        for (String astroName : strArr) {
            if (namedToggle.name.equals(astroName)) {
                // Redrawing is turned off before the selector changes so the graph keeps its
                // points and only the selected key changes.
                redrawGraph = false;
                polarGraph.setSelectedKey(namedToggle.name);
                polarGraph.refresh();
                astroSelector.setSelection(i);
                break;
            }
            i++;
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == IdRes.action_sky_map) {
            Intent intent = new Intent(getContext(), SkyMapActivity.class);
            intent.putExtra("JSON_CONTENT", state.toJson());
            startActivity(intent);
            return true;
        }
        return super.onNavigationItemSelected(menuItem);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResultDataEvent(FlaggedWrapper event) {
        AppLog.info(TAG + " onResultDataEvent showAll " + event.flag);
        resultData = event.model;
        finishLoading();
        if (event.flag) {
            showResult15();
        } else {
            showObservationResult();
        }
    }

    @Subscribe
    public void onSelectCelestialBodyEvent(CoordinateWrapper point) {
        AppLog.info(TAG + " onSelectCelestialBodyEvent " + point.model.toString());
        String[] strArr = astroNames;
        int length = strArr.length;
        String[] strArr2 = strArr;
        int i = 0;
        int i2 = 0;
        while (i < length) {
            if (point.model.name.equals(strArr2[i])) {
                redrawGraph = false;
                astroSelector.setSelection(i2);
                onItemSelected(1001L, i2);
                break;
            } else {
                i++;
                i2++;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration here and removal in onStop limit event delivery to the time the fragment is
        // started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onItemSelected(long j, int index) {
        AppLog.debug(TAG + " onChange " + index + " [" + j + "] ");
        if (j == 1001L) {
            if (state.isRestored() && state.astroSelected != index) {
                state.astroSelected = index;
                setResultVisibility(index);
                clearResultData();
                setEditable(false);
            }
        } else if (j == 1004L) {
            if (state.isRestored() && state.intervalIndex != index) {
                state.intervalIndex = index;
                reCalculateObservations();
            }
        } else {
            return;
        }
        // Runs for both known ids, even when the index was unchanged.
        saveVisibilityMap();
    }

    @Override
    public void showResult() {
        if (!state.isRestored()) {
            return;
        }
        AppLog.info(TAG + " show ");
        // Results kept in state.extras are synced first, before the views that may trigger
        // recalculation are set.
        syncResults(state.extras);
        updateObservationViews();
        observationInput.setData(state.inputData);
        astroSelector.setSelection(state.astroSelected);
        startTimeInput.setValue(state.startTime);
        endTimeInput.setValue(state.endTime);
        intervalSelector.setSelection(state.intervalIndex);
        setResultVisibility(state.astroSelected);
        setEditable(false);
    }

    // callback
    @Override
    public void onCoordinateSet(long j, ClockTime time) {
        AppLog.debug(TAG + " onSetValue " + time.toString() + " [" + j + "] ");
        if (j == 1002L) {
            state.startTime = time.clone();
            reCalculateObservations();
        } else if (j == 1003L) {
            state.endTime = time.clone();
            reCalculateObservations();
        } else {
            return;
        }
        saveVisibilityMap();
    }
}
