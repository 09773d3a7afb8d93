/*
 * Shows a button-less menu of radio choices for one coordinate: add it as a location, copy it, or
 * paste a previously copied one. Checking a radio button performs its action at once and cancels
 * the dialog. Copy and paste share the two static fields, so a coordinate copied in one instance
 * can be pasted in any later instance. The add and paste choices are offered only when a callback
 * was given through showOptionDialog.
 */
package com.cynolix.nauticalcalculationlib.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.callbacks.OnValueListener;
import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;

public class CoordinateOptionDialogFragment extends BaseDialogFragment {
    private static String TAG = "CoordinateOptionDialogFragment";
    /**
     * Static, so the copied coordinate and its flag are shared by all instances, not reset per
     * dialog.
     */
    static boolean hasCopiedCoordinate;
    static Coordinate copiedCoordinate = new Coordinate();
    OnValueListener callback;
    Coordinate coordinate;
    AddNewPlaceDialogFragment helper;

    /**
     * All button resources are 0, so the dialog has no buttons. The choice is made only through
     * the radio buttons, and the dialog stays cancelable.
     */
    public CoordinateOptionDialogFragment() {
        coordinate = new Coordinate();
        helper = new AddNewPlaceDialogFragment();
        setCancelable(true);
        titleRes = StringRes.action_coordinate_option;
        positiveRes = 0;
        negativeRes = 0;
        neutralRes = 0;
    }

    @Override
    protected void onOkClicked() {
        // okAction action is not used
    }

    /**
     * Reports a clone of the shared copied coordinate under this dialog's request id, then cancels
     * the dialog.
     */
    private void onPasteChecked(CompoundButton v, boolean isChecked) {
        if (isChecked == true) {
            callback.onValue(requestId, copiedCoordinate.clone());
            hasCopiedCoordinate = true;
            getDialog().cancel();
        }
    }

    @Override
    public View createContentView() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(LayoutRes.dialog_coordinate_option, null, false);

        RadioButton addLocationRadioButton = view.findViewById(IdRes.addLocationV);
        RadioButton copyRadioButton = view.findViewById(IdRes.copyV);
        RadioButton pasteRadioButton = view.findViewById(IdRes.pasteV);
        // Without a callback, only the copy choice stays visible.
        if (callback == null) {
            // if no callback is available to process the choice
            pasteRadioButton.setVisibility(View.GONE);
            addLocationRadioButton.setVisibility(View.GONE);
        } else {
            // Add location is offered only when the coordinate has no description, an empty one,
            // or one containing "GPS".
            if (coordinate.description == null || coordinate.description.equals("") || coordinate.description.contains("GPS")) {
                addLocationRadioButton.setVisibility(View.VISIBLE);
            } else {
                addLocationRadioButton.setVisibility(View.GONE);
            }
            // Paste appears only after some copy has set the flag, and its label shows the
            // formatted copied coordinate.
            if (hasCopiedCoordinate) {
                pasteRadioButton.setVisibility(View.VISIBLE);
                pasteRadioButton.setText(getContext().getString(StringRes.paste) + ": " + copiedCoordinate.formatCoordinates());
            } else {
                pasteRadioButton.setVisibility(View.GONE);
            }
        }

        // Listeners are attached even to hidden buttons.
        AddLocationCheckListener addLocationListener = new AddLocationCheckListener(this);
        addLocationRadioButton.setOnCheckedChangeListener(addLocationListener);

        CopyCheckListener copyListener = new CopyCheckListener(this);
        copyRadioButton.setOnCheckedChangeListener(copyListener);

        pasteRadioButton.setOnCheckedChangeListener( (view1, isChecked) -> { onPasteChecked(view1, isChecked); });
        return view;
    }

    /**
     * Returns early when already added. The coordinate and callback are stored before show because
     * createContentView reads them.
     */
    public void showOptionDialog(OnValueListener callback, long requestId, Coordinate coordinate) {
        if (isAdded()) return;
        this.titleText = null;
        this.requestId = requestId;
        this.coordinate = coordinate;
        this.callback = callback;
        show(fragmentManager.getSupportFragmentManager(), TAG);
    }
}
