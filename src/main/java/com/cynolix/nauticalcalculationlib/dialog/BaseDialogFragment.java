/*
 * Supplies the shared AlertDialog setup for the input dialogs. Subclasses build their content in
 * createContentView, set the title, message and button resources in fields, and implement
 * onOkClicked. onCreateDialog reads those fields once to configure the builder, and the button
 * listeners send each press back to the matching hook on this fragment. When a subclass has no
 * data to show, it sets dismissed and returns a null view, and onActivityCreated then closes the
 * dialog. The hosting activity must be passed to setFragmentManager before any subclass show
 * method runs, because those methods call getSupportFragmentManager on it.
 */
package com.cynolix.nauticalcalculationlib.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.StyleRes;
import com.cynolix.nauticalcalculationlib.data2.AppLog;

/**
 * Classe base per le finestre di dialogo per inserire un input.
 * Se la vista del contenuto non viene creata, la finestra viene chiusa in onActivityCreated.
 */
@SuppressWarnings("unused")
public abstract class BaseDialogFragment extends DialogFragment {
    private static String TAG = BaseDialogFragment.class.getSimpleName();

    /**
     * Holds the hosting activity. Subclass show methods call getSupportFragmentManager on it, so
     * it must be set before they run.
     */
    protected FragmentActivity fragmentManager;
    /**
     * Passed back unchanged with every callback so the caller can match a result to its request.
     */
    protected long requestId;
    protected EditText editText;
    /**
     * Zero means no title resource. When titleText is not null, it takes precedence in both
     * onCreateDialog and onConfigurationChanged.
     */
    protected int titleRes = 0;
    protected int messageRes = 0;
    /**
     * Zero means no neutral button is added; positiveRes and negativeRes follow the same rule.
     */
    protected int neutralRes = 0;

    protected String titleText = null;

    /**
     * Set by createContentView when it has nothing to show, so that onActivityCreated dismisses
     * the dialog built without a view.
     */
    protected boolean dismissed;
    /**
     * When true, onCreateDialog uses the full-screen style and onResume stretches the window to
     * the parent's height.
     */
    protected boolean fullScreen = false;

    protected BaseDialogFragment() {
    }

    public void setFragmentManager(FragmentActivity fm) {
        fragmentManager = fm;
    }

    public void setCanceledOnOutsideTouch(boolean val){
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(val);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AppLog.verbose(TAG + " onActivityCreated dismiss " + dismissed);
        // onCreateDialog has already built a dialog, so it is closed here once the activity exists
        // instead of staying on screen empty.
        if (dismissed) {
            dismiss();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the title after a configuration change, preferring the literal text over the
        // resource, just as onCreateDialog does.
        Dialog currentDialog = getDialog();
        if (currentDialog != null) {
            if (titleText != null) {
                currentDialog.setTitle(titleText);
            } else if (titleRes != 0) {
                currentDialog.setTitle(titleRes);
            }
        }
    }

    /**
     * Each listener keeps this fragment as its owner. The neutral and negative listeners call
     * onNeutralClicked or onNegativeClicked and then cancel the dialog.
     */
    protected DialogInterface.OnClickListener positiveListener = new OkClickListener(this);
    protected DialogInterface.OnClickListener neutralListener =  new NeutralClickListener(this);
    protected DialogInterface.OnClickListener negativeListener =  new NegativeClickListener(this);
    /**
     * The defaults give OK and Cancel buttons; a subclass sets either field to zero to drop that
     * button.
     */
    protected int positiveRes= StringRes.ok;
    protected int negativeRes = StringRes.cancel;

    protected abstract void onOkClicked();
    protected void onNeutralClicked() {}
    protected void onNegativeClicked() {}


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        // Called before the builder exists. A null view still yields a dialog with only title,
        // message and buttons, and the dismissed flag is then relied on to close it.
        View dialogView = createContentView();

        int style = StyleRes.AppCompatAlertDialogStyle;
        if (fullScreen) {
            style = StyleRes.AppCompatAlertDialogFullScreenStyle;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, style);

        if (dialogView != null) {
            builder.setView(dialogView);
        } else {
            AppLog.verbose(TAG + " onCreateDialog dialogView null ");
        }
        if (titleText != null) {
            builder.setTitle(titleText);
        } else {
            if (titleRes != 0) {
                builder.setTitle(titleRes);
            }
        }

        if (messageRes != 0) {
            builder.setMessage(messageRes);
        }

        // Each button is added only when its resource is non-zero. Because neutralRes starts at
        // zero, a third button appears only in subclasses that set it.
        if (positiveRes != 0) {
            builder.setPositiveButton(positiveRes, positiveListener);
        }
        if (neutralRes != 0) {
            builder.setNeutralButton(neutralRes, neutralListener);
        }
        if (negativeRes != 0) {
            builder.setNegativeButton(negativeRes, negativeListener);
        }
        return builder.create();
    }

    protected void onDialogReady() {}

    @Override
    public void onResume() {
        // Applied before super.onResume, so full-screen dialogs span the full height but keep the
        // width of their content.
        if (fullScreen) {
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            getDialog().getWindow().setAttributes(params);
        }
        super.onResume();
        // Hook for subclasses that need to act after the dialog has resumed.
        onResumed();
    }

    protected void onResumed() {}

    public abstract View createContentView();

}
