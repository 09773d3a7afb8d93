/*
 * Shows an Altitude as text and edits it through an AltitudeDialogFragment. init supplies the
 * activity, listener and id. A click opens the dialog with the stored altitude or a new Altitude
 * when none is set, and the result returns through onResult, which redisplays and forwards it
 * unless it equals the current one.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.editview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.cynolix.nauticalcalculationlib.celestial.Altitude;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomEditableView;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.dialog.AltitudeDialogFragment;
import com.cynolix.nauticalcalculationlib.callbacks.OnResultListener;

public class CustomAltitudeEditTextView extends CustomEditableView implements OnResultListener {
    private static String TAG = "CustomAltitudeEditTextView";

    private Altitude altitude;
    private OnResultListener listener;

    AltitudeDialogFragment altitudeDialog = new AltitudeDialogFragment();

    public CustomAltitudeEditTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onResult(long id, Altitude altitude) {
        // Uses Altitude.equals; an equal result is dropped without redraw or notification.
        if (altitude.equals(this.altitude))
            return;
        AppLog.info(TAG + " onSetValue [" + id + "] " + altitude.toString());
        setAltitude(altitude);
        // Forwards the dialog's id, not dataChangeId.
        listener.onResult(id, altitude);
    }

    public void init(FragmentActivity activity, OnResultListener listener, long dataChangeId) {
        this.activity = activity;
        this.listener = listener;
        this.dataChangeId = dataChangeId;
    }

    public void setAltitude(Altitude altitude) {
        // null clears the stored altitude and shows "-"; otherwise a clone is kept and formatted.
        if (altitude == null) {
            this.altitude = null;
            setValue("-");
        } else {
            this.altitude = altitude.clone();
            setValue(this.altitude.format());
        }
        clearError();
    }


    @Override
    public void onPrimaryClick() {
        altitudeDialog.setFragmentManager(activity);
        if (this.altitude != null) {
            altitudeDialog.showDialog(this, dataChangeId, this.altitude, titleResId);
        } else {
            // With no altitude yet, the dialog starts from a freshly constructed Altitude.
            altitudeDialog.showDialog(this, dataChangeId, new Altitude(), titleResId);
        }
    }

    @Override
    public void onClear() {

    }

    @Override
    public void onString(long id, String message) {

    }
}
