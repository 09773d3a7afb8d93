/*
 * Backup and restore screen. On resume it resets the static result fields of the calculation
 * fragments to null and then starts MainActivity; on start it adds a RESTORE entry to the crash
 * report data.
 */
package com.cynolix.nauticalcalculation;

import android.content.Intent;

import com.cynolix.nauticalcalculationlib.BackupRestoreActivity;
import com.cynolix.nauticalcalculationlib.calculation.AbcTablesFragment;
import com.cynolix.nauticalcalculationlib.calculation.AmplitudeFragment;
import com.cynolix.nauticalcalculationlib.calculation.AverageSpeedFragment;
import com.cynolix.nauticalcalculationlib.calculation.CelestialNavigationFragment;
import com.cynolix.nauticalcalculationlib.calculation.CelestialObservationFragment;
import com.cynolix.nauticalcalculationlib.calculation.CompassErrorFragment;
import com.cynolix.nauticalcalculationlib.calculation.DriftFragment;
import com.cynolix.nauticalcalculationlib.calculation.EtaFragment;
import com.cynolix.nauticalcalculationlib.calculation.LoxodromeCollisionFragment;
import com.cynolix.nauticalcalculationlib.calculation.LoxodromeFollowFragment;
import com.cynolix.nauticalcalculationlib.calculation.LoxodromeIntersectionFragment;
import com.cynolix.nauticalcalculationlib.calculation.NauticalAlmanacFragment;
import com.cynolix.nauticalcalculationlib.calculation.PointOnLoxodromeFragment;
import com.cynolix.nauticalcalculationlib.calculation.PointOnOrthodromeFragment;
import com.cynolix.nauticalcalculationlib.calculation.PointOnWgs84Fragment;
import com.cynolix.nauticalcalculationlib.calculation.RouteFragment;
import com.cynolix.nauticalcalculationlib.calculation.RouteMixFragment;
import com.cynolix.nauticalcalculationlib.calculation.RoutePlanFragment;
import com.cynolix.nauticalcalculationlib.calculation.TidalCurrentFragment;
import com.cynolix.nauticalcalculationlib.calculation.TidesFragment;
import com.cynolix.nauticalcalculationlib.calculation.WaypointRouteFragment;
import com.cynolix.nauticalcalculationlib.calculation.WheelOverFragment;
import com.cynolix.nauticalcalculationlib.calculation.WindFragment;
import com.cynolix.nauticalcalculationlib.data2.Utility2;

/**
 * Takes its backup and restore behaviour from BackupRestoreActivity and overrides only afterResume
 * and onStart.
 */
public class RestoreActivity extends BackupRestoreActivity
{

    // Clears the cached calculation results and reopens the main screen
    @Override
    protected void afterResume()
    {
        // These fields are static, so a result outlives the fragment that produced it. Setting
        // each one to null means a fragment opened after the restore starts without a result
        // carried over from before.
        RouteFragment.routeResult = null;
        PointOnLoxodromeFragment.result = null;
        PointOnOrthodromeFragment.lastResult = null;
        PointOnWgs84Fragment.resultData = null;
        RouteMixFragment.routeResult = null;
        WaypointRouteFragment.routeRecord = null;
        CelestialNavigationFragment.result = null;
        AmplitudeFragment.amplitudeResult = null;
        CompassErrorFragment.currentResult = null;
        DriftFragment.driftResult = null;
        LoxodromeIntersectionFragment.lastResult = null;
        LoxodromeFollowFragment.lastResult = null;
        LoxodromeCollisionFragment.lastResult = null;
        AverageSpeedFragment.lastResult = null;
        TidesFragment.tidesResult = null;
        TidalCurrentFragment.result = null;
        // Each fragment names its field differently, so a new fragment with a static result has to
        // be added to this list by hand to be reset.
        AbcTablesFragment.displayValues = null;
        CelestialObservationFragment.calculationResult = null;
        NauticalAlmanacFragment.resultData = null;
        EtaFragment.etaResult = null;
        WindFragment.lastResult = null;
        WheelOverFragment.lastResult = null;
        RoutePlanFragment.resultData = null;
        // MainActivity is started on top, and this method does not call finish(), so this activity
        // is not closed here.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs after super.onStart, so the RESTORE key is set again each time this screen starts.
        Utility2.setCrashReportData("RESTORE","");
    }

}
