/*
 * Applies a row chosen in the dialog built by TimeZoneEditTextView.onPrimaryClick. The label of
 * the tapped row, taken from the hourly or quarter-hour table, is parsed into the view's
 * UtcOffset. The result is shown in the field and sent to the view's OnRouteListener with its
 * dataChangeId.
 */
package com.cynolix.nauticalcalculationlib.customcomponent;

import android.content.DialogInterface;

import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.enums.TimeFormat;

class TimeZoneDialogClickListener implements DialogInterface.OnClickListener {

    final TimeZoneEditTextView view;
    /**
     * Index that was checked when the dialog opened; tapping that row again only closes the
     * dialog.
     */
    final long selected;

    TimeZoneDialogClickListener(TimeZoneEditTextView view, long selected) {
        this.view = view;
        this.selected = selected;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        if (i != selected) {
            if (view.timeZoneMode == TimeFormat.LOCAL_MANUAL_1H) {
                // The table is chosen by the view's current mode, so row i here is the same row i
                // that the dialog listed.
                view.timeZone.parseOffset(TimeZoneEditTextView.hourTimeZones[i]);
            } else if (view.timeZoneMode == TimeFormat.LOCAL_MANUAL_15M) {
                view.timeZone.parseOffset(TimeZoneEditTextView.quarterTimeZones[i]);
            } else {
                // Any other mode returns before cancel is reached, so the dialog stays open.
                return;
            }
            AppLog.debug(TimeZoneEditTextView.TAG + " onActionClickField timezone " + String.valueOf(view.timeZone));
            view.setTimeZone(view.timeZone, view.timeZoneMode);
            view.listener.onRoute(view.dataChangeId, view.timeZone);
        }
        dialog.cancel();
    }

}
