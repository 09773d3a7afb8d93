/*
 * Edits a Declination and compares it with an optional reference value. setDeclination and
 * setDeclinationReference each store a clone and then call updateHelperText, which shows the
 * reference under the field in the red helper style whenever its formatted text differs from the
 * field's. Dialog results arrive in onLocation and are applied and forwarded with no change check.
 * When init enables the action button, onSecondaryClick copies the reference into the field and
 * forwards it; without a reference it only logs.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.editview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.cynolix.nauticalcalculationlib.DrawableRes;
import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.StyleRes;
import com.cynolix.nauticalcalculationlib.celestial.Declination;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomEditableView;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.dialog.DeclinationDialog;
import com.cynolix.nauticalcalculationlib.callbacks.OnLocationListener;

public class DeclinationEditTextView extends CustomEditableView
        implements OnLocationListener {

    private static String TAG = "CustomDeclinationEditTextView";
    private OnLocationListener listener;
    /**
     * Must be set before a non-null reference is given, because updateHelperText formats this
     * value whenever a reference exists.
     */
    private Declination declination;
    /**
     * When null, no helper text is shown and the action button only logs.
     */
    private Declination declinationReference;
    DeclinationDialog declinationHelper = new DeclinationDialog();


    public DeclinationEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set once here so every later helper text on this field uses the red style.
        inputLayout.setHelperTextTextAppearance(StyleRes.StyleHelperRedError);
    }

    private void updateHelperText() {
        // Update field information
        if (declinationReference == null) {
            clearHelperText();
        } else if (!declinationReference.formatForMode()
                .equals(declination.formatForMode())) {
            // The ephemeris label and the reference text are joined directly, with no separator
            // added here.
            setHelperText(getContext().getString(StringRes.ephemeris_value) +
                    declinationReference.formatForMode());
        } else {
            clearHelperText();
        }
    }

    public void init(FragmentActivity activity, OnLocationListener listener,
                     long dataChangeId, boolean showActionButton) {
        this.activity = activity;
        this.listener = listener;
        this.dataChangeId = dataChangeId;

        // When false, nothing here changes the button, so its visibility is left as it was before
        // this call.
        if (showActionButton) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), DrawableRes.ic_settings_backup_restore_light_blue_500_36dp);
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setImageDrawable(drawable);
            actionButton.setContentDescription(getContext().getString(StringRes.action_button_set_value_from_ephemeris_description));

        }
    }

    @Override
    // Callback from helper dialog class
    public void onLocation(long dataChangeId, Declination value) {
        // Always set field value
        AppLog.info(TAG + " onSetValue [" + dataChangeId + "] " + value.toString());
        // The listener is told even when the value equals the current one.
        setDeclination(value);
        // Forward change to activity
        listener.onLocation(dataChangeId, value);
    }

    @Override
    // Callback from external class
    public void onSecondaryClick() {
        if (declinationReference == null) {
            AppLog.verbose(TAG + " onActionClickField declinationReference  null");
            return;
        }
        AppLog.verbose(TAG + " onActionClickField ");
        // The field keeps a clone, but the listener receives the stored reference object itself.
        setDeclination(declinationReference);
        // Forward change to activity
        listener.onLocation(dataChangeId, declinationReference);

    }

    public void setDeclination(Declination value) {
        // Cloning means later changes to the caller's object do not alter what is shown; a null
        // value throws here.
        this.declination = value.clone();
        setValue(declination.formatForMode()); // format value for this field
        updateHelperText();

    }

    /**
     * Accepts null to remove the reference, which clears the helper text and turns the action
     * button into a no-op.
     */
    public void setDeclinationReference(Declination value) {
        if (value == null) {
            this.declinationReference = null;
        } else {
            this.declinationReference = value.clone();
        }
        updateHelperText();
    }


    @Override
    // Field is clicked
    public void onPrimaryClick() {
        declinationHelper.setFragmentManager(activity);
        // Passes the current declination, which is still null if setDeclination was never called.
        declinationHelper.showDialog(this, dataChangeId, declination, titleResId);
    }

    // Not used by this field
    @Override
    public void onString(long dataChangeId, String value) {}

    @Override
    public void onClear() {}
}
