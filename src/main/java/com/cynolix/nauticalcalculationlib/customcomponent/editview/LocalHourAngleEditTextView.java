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
import com.cynolix.nauticalcalculationlib.celestial.SexagesimalAngle;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomEditableView;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.dialog.LocalHourAngleDialogFragment;
import com.cynolix.nauticalcalculationlib.callbacks.OnQuantityListener;

/**
 * Edits a local hour angle held as a SexagesimalAngle, alongside an optional reference value.
 * setLocalHourAngle and setLocalHourAngleReference each store a clone and call updateHelperText,
 * which shows the reference under the field in the red helper style whenever its formatted text
 * differs from the field's. onQuantity applies and forwards every dialog result with no change
 * check. When init enables the action button, onSecondaryClick copies the reference into the field
 * and forwards it, and does nothing but log when no reference is set.
 */
public class LocalHourAngleEditTextView extends CustomEditableView
        implements OnQuantityListener {

    private static String TAG = "LocalHourAngleEditTextView";
    private OnQuantityListener listener;
    /**
     * Must be set before a non-null reference arrives, since updateHelperText formats it whenever
     * a reference exists.
     */
    private SexagesimalAngle localHourAngle;
    /**
     * Null means no helper text and an action button that only logs.
     */
    private SexagesimalAngle localHourAngleReference;
    LocalHourAngleDialogFragment helper = new LocalHourAngleDialogFragment();

    public LocalHourAngleEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Applied once in the constructor so every helper text on this field uses the red style.
        inputLayout.setHelperTextTextAppearance(StyleRes.StyleHelperRedError);
    }

    private void updateHelperText() {
        // Update field information
        if (localHourAngleReference == null) {
            clearHelperText();
        } else if (!localHourAngleReference.formatByMode()
                .equals(localHourAngle.formatByMode())) {
            // The ephemeris label and the reference text are joined directly; any spacing must
            // come from the label resource.
            setHelperText(getContext().getString(StringRes.ephemeris_value) +
                    localHourAngleReference.formatByMode());
        } else {
            clearHelperText();
        }
    }

    public void init(FragmentActivity activity, OnQuantityListener listener,
                     long dataChangeId, boolean showActionButton) {
        this.activity = activity;
        this.listener = listener;
        this.dataChangeId = dataChangeId;

        // When false, the button is not touched here, so it keeps whatever state it already had.
        if (showActionButton) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), DrawableRes.ic_settings_backup_restore_light_blue_500_36dp);
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setImageDrawable(drawable);
            actionButton.setContentDescription(getContext().getString(StringRes.action_button_set_value_from_ephemeris_description));

        }
    }

    @Override
    // Callback from helper dialog class
    public void onQuantity(long dataChangeId, SexagesimalAngle value) {
        // Always set field value
        AppLog.info(TAG + " onSetValue [" + dataChangeId + "] " + value.toString());
        // Runs even when the value equals the current one, so the listener is always notified.
        setLocalHourAngle(value);
        // Forward change to activity
        listener.onQuantity(dataChangeId, value);
    }

    @Override
    // Callback from external class
    public void onSecondaryClick() {
        if (localHourAngleReference == null) {
            AppLog.verbose(TAG + " onActionClickField declinationReference  null");
            return;
        }
        AppLog.verbose(TAG + " onActionClickField ");
        // The field keeps its own clone, while the listener receives the stored reference object
        // itself.
        setLocalHourAngle(localHourAngleReference);
        // Forward change to activity
        listener.onQuantity(dataChangeId, localHourAngleReference);

    }

    public void setLocalHourAngle(SexagesimalAngle value) {
        // Cloning keeps the field independent of the caller's object; a null value throws here.
        this.localHourAngle = value.clone();
        setValue(localHourAngle.formatByMode()); // format value for this field
        updateHelperText();

    }

    /**
     * Null removes the reference, which clears the helper text and disables the copy action.
     */
    public void setLocalHourAngleReference(SexagesimalAngle value) {
        if (value == null) {
            this.localHourAngleReference = null;
        } else {
            this.localHourAngleReference = value.clone();
        }
        updateHelperText();
    }

    @Override
    // Field is clicked
    public void onPrimaryClick() {
        helper.setFragmentManager(activity);
        // The current angle is passed as is and is null if nothing has been set yet.
        helper.showWithLha(this, dataChangeId, localHourAngle, titleResId);
    }

    // Not used by this field
    @Override
    public void onString(long dataChangeId, String value) {}

    @Override
    public void onClear() {}
}
