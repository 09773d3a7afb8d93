/*
 * Background thread that reads the stored billing value and hands it to subscribers through the
 * default EventBus.
 */
package com.cynolix.nauticalcalculation;

import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.database.DatabaseProvider;

import org.greenrobot.eventbus.EventBus;

class BillingLoadThread extends Thread
{
    final MainActivity activity;

    BillingLoadThread(
            MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        AppLog.info(MainActivity.TAG2 + " loadBillingData ");
        // The database read happens on this thread, not on the one that started it. The result
        // reaches other code only through the posted event.
        String billingData = DatabaseProvider.getDatabase(activity).getValue(2L);
        AppLog.verbose(MainActivity.TAG2 + " loadBillingData  billingData " + billingData);
        EventBus.getDefault().post(new BillingDataEvent(activity, billingData));
    }
}
