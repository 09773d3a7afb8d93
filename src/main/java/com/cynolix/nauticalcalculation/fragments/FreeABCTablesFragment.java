/*
 * Free variant of the ABC tables screen: it inherits the whole calculation and UI from
 * AbcTablesFragment and adds purchase gating on top. newInstance stores the bought flag in the
 * argument Bundle, and onCreate copies it into the inherited buyed field. While buyed is false,
 * onResume asks ProductManager for the feature's purchase status and calls unlockViews once it
 * reports BUYED. Also while buyed is false, showResult first overwrites the calculation inputs
 * with fixed demo values, so the result shown comes from those values rather than from what the
 * user entered.
 */
package com.cynolix.nauticalcalculation.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynolix.nauticalcalculation.billing.ProductManager;
import com.cynolix.nauticalcalculation.purchase.PurchaseStatus;
import com.cynolix.nauticalcalculationlib.calculation.AbcTablesFragment;
import com.cynolix.nauticalcalculationlib.celestial.Altitude;
import com.cynolix.nauticalcalculationlib.celestial.Declination;
import com.cynolix.nauticalcalculationlib.celestial.PolarAngle;
import com.cynolix.nauticalcalculationlib.celestial.SexagesimalAngle;
import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.coordinate.Latitude;
import com.cynolix.nauticalcalculationlib.schema.CalendarDate;
import com.cynolix.nauticalcalculationlib.celestial.ClockTime;
import com.cynolix.nauticalcalculationlib.data2.AppLog;

public class FreeABCTablesFragment  extends AbcTablesFragment {

    /**
     * Prefix for the AppLog messages written in onCreate and onResume.
     */
    private static String logTag = "ABCTablesFragmentFree";

    /**
     * The flag goes into the argument Bundle under the key BUYED so that onCreate can read it
     * back; the key must match the one read there.
     */
    public static FreeABCTablesFragment newInstance(boolean buyed) {
        FreeABCTablesFragment fragment = new FreeABCTablesFragment();

        Bundle args = new Bundle();
        args.putBoolean("BUYED", buyed);

        fragment.setArguments(args);

        return fragment;
    }


    /**
     * Overwrites the inputs of the four sub-calculators held by the inherited calculation object
     * (astro azimuth with its reference star, azimuth, course and right ascension) with fixed
     * sample values. Each local hour angle is built from the polar angle set just before it, so
     * the polar angle must be assigned before its SexagesimalAngle is constructed.
     */
    protected void populateDemoData() {
        //Observation data
        calculation.astroAzimuthCalculator.observationInputData.coordinate.setCoordinates(42.0, 13.0);
        calculation.astroAzimuthCalculator.observationInputData.dateField = new CalendarDate(2016, 1, 1);
        calculation.astroAzimuthCalculator.observationInputData.observationTimeField = new ClockTime(10, 30, 0);

        calculation.astroAzimuthCalculator.declination = new Declination();
        calculation.astroAzimuthCalculator.declination.setDegreesMinutesSeconds(23, 1, 29, 0);
        calculation.astroAzimuthCalculator.polarAngle = new PolarAngle();
        calculation.astroAzimuthCalculator.polarAngle.setDegreeMinuteSecond (10, 19, 13, 1);
        calculation.astroAzimuthCalculator.localHourAngle = new SexagesimalAngle(calculation.astroAzimuthCalculator.polarAngle);

        //second star
        calculation.astroAzimuthCalculator.declinationReference = new Declination();
        calculation.astroAzimuthCalculator.declinationReference.setDegreesMinutesSeconds(23, 1, 29, 0);
        calculation.astroAzimuthCalculator.polarAngle = new PolarAngle();
        calculation.astroAzimuthCalculator.polarAngle.setDegreeMinuteSecond(10, 19, 13, 1);
        calculation.astroAzimuthCalculator.localHourAngleReference = new SexagesimalAngle(calculation.astroAzimuthCalculator.polarAngle);

        calculation.azimuthCalculator.declination = new Declination();
        calculation.azimuthCalculator.declination.setDegreesMinutesSeconds(29, 55, 30, 0);
        calculation.azimuthCalculator.polarAngle.setDegreeMinuteSecond(63, 57, 24, 1);
        calculation.azimuthCalculator.localHourAngle = new SexagesimalAngle(calculation.azimuthCalculator.polarAngle);
        calculation.azimuthCalculator.latitude = new Latitude();
        calculation.azimuthCalculator.latitude.setDegreeMinuteSecond(30, 57, 0, 0);

        // Departure and arrival for the course calculation are replaced with new Coordinate
        // objects rather than edited in place.
        calculation.courseCalculator.departureCoordinate = new Coordinate(-34.0, 0.0);
        calculation.courseCalculator.arrivalCoordinate = new Coordinate(40.0, -91.0);

        calculation.rightAscensionCalculator.latitude = new Latitude();
        calculation.rightAscensionCalculator.latitude.setDegreeMinuteSecond(15, 5, 0, 1);
        // Azimuth and sidereal time are plain doubles here, while latitude and altitude use their
        // own angle types.
        calculation.rightAscensionCalculator.azimuth = 75.0;
        calculation.rightAscensionCalculator.siderealTime = 285.9;
        calculation.rightAscensionCalculator.altitude = new Altitude();
        calculation.rightAscensionCalculator.altitude.set(20, 55.0);
    }

    /**
     * Standard on create
     * @param savedInstanceState Bundle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the purchase flag stored by newInstance; when the key is absent, buyed keeps the
        // value the base class gave it.
        if (getArguments().containsKey("BUYED")) {
            buyed = getArguments().getBoolean("BUYED");
            AppLog.info(logTag + " onCreate isBuyed " + buyed);
        }

    }

    /**
     * Standard on create view
     * @param inflater LayoutInflater
     * @param container ViewGroup
     * @param savedInstanceState Bundle
     * @return View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // Runs after super.onCreateView, so the inflated hierarchy already exists when the custom
        // components are refreshed.
        refreshCustomComponents();

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only an instance that is not yet bought rechecks the store, so a purchase completed
        // while the fragment was paused unlocks it when it resumes.
        if (!buyed) {
            PurchaseStatus status = ProductManager.getInstance().getPurchaseStatus(featureData);
            AppLog.info(logTag + " onResume [" + featureData + "] status " + status);
            if (status == PurchaseStatus.BUYED) {
                unlockViews();
            }
        }
    }

    @Override
    public void showResult() {
        // Demo values are written before the base class computes and displays, so the displayed
        // result comes from them while buyed is false; once buyed is true, the user's own inputs
        // are used.
        if (!buyed) {
            populateDemoData();
        }
        super.showResult();
    }

}
