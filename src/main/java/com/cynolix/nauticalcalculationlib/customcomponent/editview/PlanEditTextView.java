/*
 * Extends the string field so that its action button, shown with a more-options icon, triggers
 * refresh on a Refreshable given to initPlan. Text editing, dialog handling and listener
 * forwarding are inherited from CustomStringEditTextView. Call initPlan instead of the parent's
 * setup alone, so that the Refreshable is stored along with the activity, listener and change id.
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
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.callbacks.OnStringListener;

public class PlanEditTextView extends CustomStringEditTextView {

    private static String TAG = "PlanEditTextView";
    /**
     * Stays null unless initPlan supplies it, and in that case the action button does nothing.
     */
    private Refreshable planActions;

    public PlanEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onString(long dataChangeId, String value) {
        // Only delegates, so string results behave exactly as in the parent field.
        super.onString(dataChangeId, value);
    }

    public void initPlan(FragmentActivity activity, Refreshable navigationActions,
                         OnStringListener listener, long dataChangeId) {
        this.activity = activity;
        this.planActions = navigationActions;
        // The activity assignment above is repeated by passing it to setup, which also stores the
        // listener and change id.
        super.setup(activity, listener, dataChangeId);
    }


    @Override
    // Custom initialization
    protected void onInitialized() {

        // Add drawable to field button
        Drawable drawable = ContextCompat.getDrawable(getContext(),
                DrawableRes.ic_more_vert_light_blue_500_36dp);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setImageDrawable(drawable);
        actionButton.setContentDescription(getContext().getString(StringRes.action_button_manage_plan_description));

    }


    @Override
    // Callback from external class
    public void onSecondaryClick() {
        AppLog.verbose(TAG + " onActionClickField ");
        // Copied into a local first so the null check and the call use the same reference.
        Refreshable actions = planActions;
        if (actions != null) {
            actions.refresh();
        }
    }

}
