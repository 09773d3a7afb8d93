/*
 * Edits a PolarAngle and compares it with an optional reference value. setPolarAngle and
 * setPolarAngleReference each store a clone and then call updateHelperText, which shows the
 * reference under the field in the red helper style whenever its format() text differs from the
 * field's. onSettings applies and forwards every dialog result unconditionally. When init enables
 * the action button, onSecondaryClick copies the reference into the field and forwards it, and
 * with no reference it only logs.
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
import com.cynolix.nauticalcalculationlib.celestial.PolarAngle;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomEditableView;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.dialog.PolarAngleDialogFragment;
import com.cynolix.nauticalcalculationlib.callbacks.OnSettingsListener;

public class PolarAngleEditTextView extends CustomEditableView
        implements OnSettingsListener {

    private static String TAG = "PolarAngleEditTextView";
    private OnSettingsListener listener;
    /**
     * Needs a value before a non-null reference is set, since updateHelperText formats it whenever
     * a reference exists.
     */
    private PolarAngle polarAngle;
    /**
     * When null, the helper text is cleared and the action button has no effect beyond logging.
     */
    private PolarAngle polarAngleReference;
    PolarAngleDialogFragment helper = new PolarAngleDialogFragment();

    public PolarAngleEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set in the constructor so every helper text shown later uses the red style.
        inputLayout.setHelperTextTextAppearance(StyleRes.StyleHelperRedError);
    }

    private void updateHelperText() {
        // Update field information
        if (polarAngleReference == null) {
            clearHelperText();
        } else if (!polarAngleReference.format()
                .equals(polarAngle.format())) {
            // The ephemeris label and the reference text are joined directly, with no separator
            // added here.
            setHelperText(getContext().getString(StringRes.ephemeris_value) +
                    polarAngleReference.format());
        } else {
            clearHelperText();
        }
    }

    public void init(FragmentActivity activity, OnSettingsListener listener,
                     long dataChangeId, boolean showActionButton) {
        this.activity = activity;
        this.listener = listener;
        this.dataChangeId = dataChangeId;

        // When false, the button is left untouched by this method.
        if (showActionButton) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), DrawableRes.ic_settings_backup_restore_light_blue_500_36dp);
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setImageDrawable(drawable);
            actionButton.setContentDescription(getContext().getString(StringRes.action_button_set_value_from_ephemeris_description));

        }
    }

    @Override
    // Callback from helper dialog class
    public void onSettings(long dataChangeId, PolarAngle value) {
        // Always set field value
        AppLog.info(TAG + " onSetValue [" + dataChangeId + "] " + value.toString());
        // No change check is made, so the listener hears about every dialog result, including
        // unchanged ones.
        setPolarAngle(value);
        // Forward change to activity
        listener.onSettings(dataChangeId, value);
    }

    @Override
    // Callback from external class
    public void onSecondaryClick() {
        if (polarAngleReference == null) {
            AppLog.verbose(TAG + " onActionClickField declinationReference  null");
            return;
        }
        AppLog.verbose(TAG + " onActionClickField ");
        // The field stores its own clone, while the listener gets the reference object itself.
        setPolarAngle(polarAngleReference);
        // Forward change to activity
        listener.onSettings(dataChangeId, polarAngleReference);

    }

    public void setPolarAngle(PolarAngle value) {
        // Cloning keeps the display independent of later changes to the caller's object; a null
        // value throws here.
        this.polarAngle = value.clone();
        setValue(polarAngle.format()); // format value for this field
        updateHelperText();

    }

    /**
     * Passing null removes the reference, which clears the helper text and turns the action button
     * into a no-op.
     */
    public void setPolarAngleReference(PolarAngle value) {
        if (value == null) {
            this.polarAngleReference = null;
        } else {
            this.polarAngleReference = value.clone();
        }
        updateHelperText();
    }


    @Override
    // Field is clicked
    public void onPrimaryClick() {
        helper.setFragmentManager(activity);
        // The held angle is passed as is and is null if setPolarAngle has never run.
        helper.showPolarAngleDialog(this, dataChangeId, polarAngle, titleResId);
    }

    // Not used by this field
    @Override
    public void onString(long dataChangeId, String value) {}

    @Override
    public void onClear() {}
}
