/*
 * Relays the download service's broadcasts back to the map manager screen. Both
 * "download_completed" and "download_error" are handled the same way, and only while the activity
 * holds write permission: the busy flag is cleared, the list is rebuilt from disk and an automatic
 * install is tried. Any other action is ignored.
 */
package com.cynolix.nauticalcalculationlib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cynolix.nauticalcalculationlib.data2.AppLog;

class MapDownloadReceiver extends BroadcastReceiver {
    /**
     * Package-private fields of this activity (hasPermission, mapAdapter) are read and its
     * list-refresh methods are called directly from onReceive.
     */
    final MapManagerActivity activity;

    MapDownloadReceiver(MapManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.debug("MapManagerActivity onReceive " + intent );
        if (intent == null)
            return;
        final String action = intent.getAction();
        switch (action) {
            case "download_completed":
                AppLog.debug("MapManagerActivity onReceive DOWNLOAD_COMPLETED" );
                if (!activity.hasPermission) {
                    AppLog.debug("MapManagerActivity onReceive no permission ");
                    return;
                }
                // Success and failure both rebuild the list from whatever files are now on disk.
                // checkAutoExtract may then start an install if exactly one archive is present and
                // it is not yet extracted.
                activity.mapAdapter.setBusy(false);
                activity.reloadMaps(false);
                activity.checkAutoExtract();
                break;
            case "download_error":
                AppLog.debug("MapManagerActivity onReceive DOWNLOAD_ERROR" );
                if (!activity.hasPermission) {
                    AppLog.debug("MapManagerActivity onReceive no permission ");
                    return;
                }
                activity.mapAdapter.setBusy(false);
                activity.reloadMaps(false);
                activity.checkAutoExtract();
                break;
            default:
                break;
        }
    }
}
