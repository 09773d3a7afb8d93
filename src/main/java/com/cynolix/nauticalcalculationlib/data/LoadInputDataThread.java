/*
 * Background thread that restores a feature screen's saved input from the database. It reads the
 * state string stored under the feature type's data id, then the visibility map stored under its
 * visibility id. It then reads the arguments, records the state for crash reports and notifies the
 * fragment. A Marker event is posted on the default EventBus last.
 */
package com.cynolix.nauticalcalculationlib.data;

import com.cynolix.nauticalcalculationlib.data.event.Marker;
import com.cynolix.nauticalcalculationlib.database.DatabaseManager;
import com.cynolix.nauticalcalculationlib.database.DatabaseProvider;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.Utility2;

import org.greenrobot.eventbus.EventBus;

class LoadInputDataThread extends Thread {
    final FeatureFragment owner;

    LoadInputDataThread(FeatureFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AppLog.info( FeatureFragment.TAG + " load  " + this.owner.featureType);
        DatabaseManager manager = DatabaseProvider.getDatabase( this.owner.getActivity());
        String buffer = manager.getStringValue(this.owner.featureType.getDataId().intValue());
        this.owner.getState().restoreFromString(buffer);
        this.owner.restoreVisibilityMap(manager.getStringValue(this.owner.featureType.getVisibilityId().intValue()));
        this.owner.readArguments();
        Utility2.setCrashReportData( this.owner.featureType.name(), buffer);
        this.owner.onStateRestored();
        AppLog.debug( FeatureFragment.TAG + " load InputData: " + this.owner.getState().toString());
        // This is posted last, so the Marker goes out only after every restoring step above has
        // run.
        EventBus.getDefault().post(new Marker());
    }
}
