/*
 * Runs the draft-survey hydrostatics for the host fragment on a worker thread and posts the
 * outcome. host.helper computes from the survey model, and its values are then copied into a
 * DraftSurveyResult, most of them as text with a metre or ton suffix. A CalculationException
 * yields its own message resource, any other exception a generic message plus an ACRA report, and
 * a DraftSurveyResultHolder is posted either way.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import com.cynolix.nauticalcalculationlib.R;
import com.cynolix.nauticalcalculationlib.celestial.HydrostaticData;
import com.cynolix.nauticalcalculationlib.inputdata.DraftSurveyResult;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.CalculationException;
import com.cynolix.nauticalcalculationlib.data2.Utility2;

import org.acra.ACRA;
import org.greenrobot.eventbus.EventBus;

// thread to calculate the ship data upon update request
class ShipDataThread extends Thread {

    final DraftSurveyFragment host;

    ShipDataThread(DraftSurveyFragment draftSurveyFragment)
    {
        super();
        this.host = draftSurveyFragment;
    }

    @Override
    public void run()
    {
        host.openInActivity();
        DraftSurveyResult resultData = new DraftSurveyResult();
        AppLog.info(DraftSurveyFragment.TAG + " calculate ");

        try
        {
            // The copies below read host.helper only after this call has run on the survey model.
            host.helper.computeHydrostatics(host.surveyModel);

            HydrostaticData helper = host.helper;

            resultData.correction = helper.incrementSection;
            resultData.draft = helper.correctedSection;
            resultData.mean = helper.meanSection;
            // Each number is concatenated with its unit, so a value of 12.5 becomes "12.5 m".
            resultData.apparentTrim = helper.length + " m";
            resultData.lbm = helper.area + " m";
            resultData.trueTrim = helper.lengthAtWaterline + " m";
            resultData.meanOfMean = helper.centreOfBuoyancy + " m";
            resultData.dmdz = helper.breadth + " m";
            resultData.ftc = helper.frictionTerm + " ton";
            resultData.stc = helper.residualTerm + " ton";
            resultData.correctedDisplacement = helper.resistanceSum + " ton";
            resultData.trueDisplacement = helper.displacement + " ton";
            resultData.nettDisplacement = helper.netLoad + " ton";
            // An empty error string is what a successful run leaves.
            resultData.error = "";

            AppLog.info(DraftSurveyFragment.TAG + " calculate " + resultData.toString());
        }
        catch ( CalculationException ex )
        {
            // This is caught before the general handler, so the exception's own message resource
            // is shown, and it is not sent to ACRA.
            resultData.setErrorAndClear( host.getString( ex.getMessageResId() ) );
            AppLog.info(DraftSurveyFragment.TAG + " NauticalCalculatorException " + ex.getErrorCode() );
        }
        catch ( Exception ex )
        {
            resultData.setErrorAndClear(host.getString(R.string.error_exception_during_calculation));
            AppLog.error(DraftSurveyFragment.TAG + " Exception " + Utility2.stackTraceToString( ex ) );

            ACRA.getErrorReporter().putCustomData("MANAGED", "true" );
            ACRA.getErrorReporter().handleException(ex);
            ACRA.getErrorReporter().removeCustomData("MANAGED");
        }

        AppLog.info(DraftSurveyFragment.TAG + " calculate finish ");
        EventBus.getDefault().post(new DraftSurveyResultHolder(host, resultData));
    }
}
