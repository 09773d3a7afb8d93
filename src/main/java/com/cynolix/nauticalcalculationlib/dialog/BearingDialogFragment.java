/*
 * Lets the user edit a bearing observation: an hour, a minute and a true bearing in degrees, each
 * in a text field with its own range watcher. showWithBearing stores the callback, request id and
 * current BearingField, then shows the dialog, and createContentView fills the fields from that
 * object. Each time a watcher reports a validation, onTextValidated re-evaluates the OK button,
 * which is enabled only while none of the three watchers reports an error. OK sends a new
 * BearingField built from the text fields, and onNeutralClicked sends a freshly constructed one,
 * both under the same request id.
 */
package com.cynolix.nauticalcalculationlib.dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.celestial.TimeOfDay;
import com.cynolix.nauticalcalculationlib.celestial.sight.bearing.BearingField;
import com.cynolix.nauticalcalculationlib.callbacks.OnItemListener;
import com.cynolix.nauticalcalculationlib.watchers.DoubleRangeWatcher;
import com.cynolix.nauticalcalculationlib.watchers.IntRangeWatcher;
import com.cynolix.nauticalcalculationlib.watchers.OnTextValidatedListener;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.google.android.material.textfield.TextInputLayout;

public class BearingDialogFragment extends BaseDialogFragment implements OnTextValidatedListener {
    private BearingField bearing;
    private AppCompatEditText hourEdit;
    private AppCompatEditText minuteEdit;
    private AppCompatEditText bearingEdit;

    private TextInputLayout hourLayout;
    private TextInputLayout minuteLayout;
    private TextInputLayout bearingLayout;

    private IntRangeWatcher hourWatcher;
    private IntRangeWatcher minuteWatcher;
    private DoubleRangeWatcher bearingWatcher;
    private OnItemListener callback;

    private static String TAG = BearingDialogFragment.class.getSimpleName();

    public BearingDialogFragment() {
        super();
        // Not cancelable, so the back key and outside touches do not close it. The title is always
        // the detection resource.
        setCancelable(false);
        titleRes = StringRes.detection;
        titleText = null;
    }

    private void updateOkButton() {
        AlertDialog alertDialog = (AlertDialog) getDialog();
        // Returns quietly while the dialog, its OK button or any watcher is missing, so a
        // validation that arrives before everything is built causes no failure.
        if (alertDialog == null) {
            return;
        }
        Button okButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (okButton == null || hourWatcher == null || minuteWatcher == null || bearingWatcher == null) {
            return;
        }
        // OK is enabled exactly when no watcher reports an error.
        boolean enabled = !hasInvalidInput();
        okButton.setEnabled(enabled);
    }

    private boolean hasInvalidInput() {
        return hourWatcher.hasError() || minuteWatcher.hasError() || bearingWatcher.hasError();
    }

    @Override
    public View createContentView() {
        // No bearing was supplied through showWithBearing, so no view is built and the base class
        // closes the dialog once the activity exists.
        if (bearing == null) {
            dismissed = true;
            return null;
        }
        LayoutInflater inflater = getActivity().getLayoutInflater();
        @SuppressLint("InflateParams")
        View dialogView = inflater.inflate(LayoutRes.dialog_bearing, null, false);

        hourEdit = dialogView.findViewById(IdRes.hourACET);
        minuteEdit = dialogView.findViewById(IdRes.minuteACET);
        bearingEdit = dialogView.findViewById(IdRes.bearingACET);
        hourLayout = dialogView.findViewById(IdRes.hourTIL);
        minuteLayout = dialogView.findViewById(IdRes.minuteTIL);
        bearingLayout = dialogView.findViewById(IdRes.bearingTIL);

        // The hour is limited to 0 to 23, the minute to 0 to 59, and below that the bearing to 0.0
        // to 359.9 degrees.
        hourWatcher = new IntRangeWatcher(this, hourLayout, 0, 23);
        setupField(hourEdit, "" + bearing.time.hours, hourWatcher);
        minuteWatcher = new IntRangeWatcher(this, minuteLayout, 0, 59);
        setupField(minuteEdit, "" + bearing.time.minutes, minuteWatcher);
        bearingWatcher = new DoubleRangeWatcher(this, bearingLayout, 0.0, 359.9);

        bearingEdit.setFocusable(true);
        bearingEdit.setFocusableInTouchMode(true);
        // The text is set before the watcher is attached, and the same order is used in
        // setupField, so the initial values do not pass through the watchers.
        bearingEdit.setText("" + bearing.trueBearing);
        bearingEdit.addTextChangedListener(bearingWatcher);

        return dialogView;
    }

    @Override
    protected void onOkClicked() {
        // Builds a new object rather than editing the one passed in. Hour and minute go through
        // Utility2.parseInteger, and the bearing text is parsed with 0.0 as the default.
        BearingField newBearing = new BearingField();
        newBearing.time = new TimeOfDay(Utility2.parseInteger(hourEdit.getText().toString()),
                Utility2.parseInteger(minuteEdit.getText().toString()));
        newBearing.trueBearing = Utility2.parseDoubleOrDefault(bearingEdit.getText().toString(), 0.0);

        callback.onItemChanged(requestId, newBearing);
    }

    @Override
    protected void onNeutralClicked() {
        // Sends a newly constructed BearingField, with no values taken from the form.
        BearingField newBearing = new BearingField();
        callback.onItemChanged(requestId, newBearing);
    }

    protected void setupField(AppCompatEditText field, String text, IntRangeWatcher watcher) {
        field.setFocusable(true);
        field.setFocusableInTouchMode(true);
        field.setText(text);
        field.addTextChangedListener(watcher);
    }

    /**
     * Ignored while the fragment is already added, so a second call neither replaces the pending
     * data nor shows a second copy.
     */
    public void showWithBearing(OnItemListener callback, long id, BearingField bearing) {
        if (isAdded()) {
            return;
        }
        this.requestId = id;
        this.bearing = bearing;
        this.callback = callback;
        show(fragmentManager.getSupportFragmentManager(), TAG);
    }

    @Override
    public void onTextValidated(String id) {
        updateOkButton();
    }
}
