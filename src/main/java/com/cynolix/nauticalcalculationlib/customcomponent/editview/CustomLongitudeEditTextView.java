/*
 * Shows a Longitude and edits it through a LongitudeDialogFragment. setup supplies activity,
 * listener and id; each result reaching onFactor is stored as a clone, displayed and forwarded
 * under the dialog's id.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.editview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.cynolix.nauticalcalculationlib.coordinate.Longitude;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomEditableView;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.dialog.LongitudeDialogFragment;
import com.cynolix.nauticalcalculationlib.callbacks.OnFactorListener;

public class CustomLongitudeEditTextView extends CustomEditableView implements OnFactorListener {
    private static String TAG = "CustomLongitudeEditTextView";
    private OnFactorListener listener;

    private Longitude longitude;
    LongitudeDialogFragment longitudeDialog = new LongitudeDialogFragment();

    public CustomLongitudeEditTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(FragmentActivity activity, OnFactorListener listener, long dataChangeId) {
        this.activity = activity;
        this.listener = listener;
        this.dataChangeId = dataChangeId;
    }

    @Override
    public void onFactor(long id, Longitude longitude) {
        // No equality check, so an unchanged longitude is still forwarded.
        AppLog.info(TAG + " onSetValue [" + id + "] " + longitude.toString());
        setLongitude(longitude);
        listener.onFactor(id, longitude);
    }

    public void setLongitude(Longitude longitude) {
        // longitude must not be null, since clone and format are called on it.
        this.longitude = longitude.clone();
        setValue(longitude.format());
        clearError();
    }

    @Override
    public void onPrimaryClick() {
        longitudeDialog.setFragmentManager(activity);
        // Opens the dialog on the stored longitude, which is null before setLongitude has run.
        longitudeDialog.open(this, dataChangeId, longitude, titleResId);
    }

    @Override
    public void onClear() {

    }

    @Override
    public void onString(long id, String message) {

    }
}
