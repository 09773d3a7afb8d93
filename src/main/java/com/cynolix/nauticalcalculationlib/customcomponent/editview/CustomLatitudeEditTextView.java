/*
 * Shows a Latitude and edits it through a LatitudeDialogFragment that receives optional bounds.
 * init supplies activity, listener and id; each result reaching onMeasureUnit is stored, displayed
 * and forwarded without an equality check.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.editview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.cynolix.nauticalcalculationlib.coordinate.Latitude;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomEditableView;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.dialog.LatitudeDialogFragment;
import com.cynolix.nauticalcalculationlib.callbacks.OnMeasureUnitListener;

public class CustomLatitudeEditTextView extends CustomEditableView implements OnMeasureUnitListener {
    private static String TAG = "CustomLatitudeEditTextView";
    private OnMeasureUnitListener listener;

    /**
     * The minimum and maximum are never checked here; they are only handed to the dialog.
     */
    private Latitude latitude, minLatitude, maxLatitude;
    LatitudeDialogFragment latitudeDialog = new LatitudeDialogFragment();

    public CustomLatitudeEditTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(FragmentActivity activity, OnMeasureUnitListener listener, long dataChangeId) {
        this.activity = activity;
        this.listener = listener;
        this.dataChangeId = dataChangeId;
    }

    public void setLimits(Latitude min, Latitude max) {
        minLatitude = min;
        maxLatitude = max;

    }


    @Override
    public void onMeasureUnit(long id, Latitude latitude) {
        // Every result is forwarded, even one equal to the current latitude.
        AppLog.info(TAG + " onSetValue [" + id + "] " + latitude.toString());
        setLatitude(latitude);
        listener.onMeasureUnit(id, latitude);
    }

    public void setLatitude(Latitude latitude) {
        // Keeps a clone but formats the argument; latitude must not be null.
        this.latitude = latitude.clone();
        setValue(latitude.format());
        clearError();
    }


    @Override
    public void onPrimaryClick() {
        latitudeDialog.setFragmentManager(activity);
        // Passes the stored latitude and both bounds, which may still be null if setLatitude or
        // setLimits was never called.
        latitudeDialog.showWithBounds(this, dataChangeId, latitude, minLatitude, maxLatitude, titleResId);
    }

    @Override
    public void onClear() {

    }

    @Override
    public void onString(long id, String message) {

    }
}
