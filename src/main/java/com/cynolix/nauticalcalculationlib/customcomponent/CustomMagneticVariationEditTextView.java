/*
 * Edits a magnetic variation through a dialog and passes each change on to a listener. setup
 * stores the activity, request id and listener. A primary click opens the dialog with this view as
 * its callback. onHeading updates the shown value, then forwards the same id and variation to the
 * stored listener. setup must run before onHeading, or the forwarding call has no listener.
 */
package com.cynolix.nauticalcalculationlib.customcomponent;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentActivity;

import com.cynolix.nauticalcalculationlib.coordinate.MagneticVariation;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.dialog.MagneticVariationDialogFragment;
import com.cynolix.nauticalcalculationlib.callbacks.OnHeadingListener;

public class CustomMagneticVariationEditTextView extends CustomEditableView implements OnHeadingListener {
    private static String TAG = "CustomMagneticVariationEditTextView";
    MagneticVariationDialogFragment editor = new MagneticVariationDialogFragment();
    private MagneticVariation magneticVariation;
    private OnHeadingListener listener;

    public CustomMagneticVariationEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onString(long requestId, String value) {

    }

    /**
     * Stores the callback used to receive the changed magnetic variation.
     */
    public void setup(FragmentActivity fm, OnHeadingListener listener, long requestId) {
        activity = fm;
        dataChangeId = requestId;
        this.listener = listener;
    }

    @Override
    public void onHeading(long requestId, MagneticVariation magneticVariation) {
        AppLog.info(TAG + " onSetValue [" + requestId + "] " + magneticVariation.toString());
        setMagneticVariation(magneticVariation);

        // The display is updated first, so the listener sees this view already showing the new
        // value.
        this.listener.onHeading(requestId, magneticVariation);
    }


    @Override
    public void onClear() {

    }

    /**
     * Updates the displayed magnetic variation value.
     */
    public void setMagneticVariation(MagneticVariation g) {
        // Until this runs the stored variation is null, and the dialog is opened with null.
        magneticVariation = g.clone();
        setValue(g.format());

        clearError();
    }

    /**
     * Opens the magnetic variation dialog from primary clicks.
     */
    @Override
    public void onPrimaryClick() {
        editor.setFragmentManager(activity);
        editor.open(this, dataChangeId, magneticVariation, titleResId);
    }


}
