/*
 * Displays a BearingField as a one-line summary of its true bearing and time and lets the user
 * edit or remove it. setup supplies the activity, listener and id. onPrimaryClick opens
 * BearingDialogFragment with this view as callback; its result returns through onItemChanged,
 * which redraws and forwards to the listener under this view's dataChangeId. The action button,
 * set up in onInitialized as a delete icon, hands the current bearing to the listener's
 * onItemSelected, and setCancellable switches that button's icon and enabled state.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.editview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.cynolix.nauticalcalculationlib.DrawableRes;
import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.celestial.sight.bearing.BearingField;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomEditableView;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.cynolix.nauticalcalculationlib.dialog.BearingDialogFragment;
import com.cynolix.nauticalcalculationlib.callbacks.OnItemListener;

import java.util.Locale;

public class CoastalBearingEditTextView extends CustomEditableView implements OnItemListener {
    private static String TAG = "BearingEditTextView";
    protected OnItemListener listener;
    protected BearingField bearingField;
    /**
     * One dialog instance per view, reused on every click.
     */
    BearingDialogFragment bearingDialog = new BearingDialogFragment();

    public CoastalBearingEditTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(FragmentActivity activity, OnItemListener listener, long dataChangeId) {
        this.activity = activity;
        this.listener = listener;
        this.dataChangeId = dataChangeId;
    }

    /**
     * true shows the blue delete icon and enables the button; false shows the grey icon and
     * disables it, so onSecondaryClick cannot fire.
     */
    public void setCancellable(boolean bool) {
        AppLog.verbose(TAG + " isCancellable [" + dataChangeId + "] " + bool);
        Drawable buttonIcon;
        if (bool) {
            buttonIcon = ContextCompat.getDrawable(getContext(), DrawableRes.ic_delete_light_blue_500_36dp);
        } else {
            buttonIcon = ContextCompat.getDrawable(getContext(), DrawableRes.ic_delete_grey_500_36dp);
        }
        actionButton.setImageDrawable(buttonIcon);
        actionButton.setEnabled(bool);
    }

    @Override
    public void onItemChanged(long id, BearingField bearingField) {
        // Compares string forms, so a result whose text equals the current bearing neither redraws
        // nor notifies the listener.
        if (bearingField.toString().equals(this.bearingField.toString()))
            return;
        AppLog.info(TAG + " onSetValue [" + id + "] " + bearingField.toString());
        setValue(bearingField);
        // Reports under dataChangeId rather than the incoming id.
        listener.onItemChanged(dataChangeId, bearingField);
    }

    @Override
    protected void onInitialized() {
        Drawable buttonIcon = ContextCompat.getDrawable(getContext(), DrawableRes.ic_delete_light_blue_500_36dp);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setImageDrawable(buttonIcon);
        actionButton.setContentDescription(getContext().getString(StringRes.action_button_bearing_delete_description));
    }

    @Override
    public void onSecondaryClick() {
        AppLog.verbose(TAG + " onActionClickField ");
        // Sends the current bearing to onItemSelected so the listener can act on it.
        listener.onItemSelected(this.bearingField);
    }

    public void setValue(BearingField bearing) {
        this.bearingField = bearing;

        // One decimal with an English locale, so the separator is always a dot; for example 123.46
        // becomes "123.5" before Utility2.stripTrailingZeros.
        String bearingDegrees = Utility2.stripTrailingZeros(String.format(Locale.ENGLISH, "%.1f", bearingField.trueBearing));

        // Time goes through Utility2.formatOrDash and is placed with the degrees and the "°" sign
        // into the bearing_value_at string resource.
        String str = getContext().getString(StringRes.bearing_value_at, bearingDegrees, "°", Utility2.formatOrDash(this.bearingField.time));

        setValue(str);
        // A newly set bearing removes any error shown on the field.
        clearError();
    }


    @Override
    public void onPrimaryClick() {
        bearingDialog.setFragmentManager(activity);
        // The dialog opens with the current bearing and reports back to onItemChanged.
        bearingDialog.showWithBearing(this, dataChangeId, this.bearingField);
    }

    @Override
    public void onClear() {

    }

    @Override
    public void onItemSelected(BearingField item) {

    }

    @Override
    public void onString(long id, String message) {

    }
}
