/*
 * Shows a Coordinate and offers three ways to change it: a click opens CoordinateDialogFragment on
 * the current point, the location action button opens PlaceDialogFragment, and onClear opens
 * CoordinateOptionDialogFragment. Each dialog receives this view as its callback. A coordinate
 * reported through onValue is displayed by setPoint, with its description as helper text, and then
 * passed to the listener. setup must supply the activity, listener and id before any dialog is
 * shown.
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
import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomEditableView;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.dialog.CoordinateDialogFragment;
import com.cynolix.nauticalcalculationlib.dialog.CoordinateOptionDialogFragment;
import com.cynolix.nauticalcalculationlib.dialog.PlaceDialogFragment;
import com.cynolix.nauticalcalculationlib.callbacks.OnValueListener;

public class CustomCoordinateEditTextView extends CustomEditableView implements OnValueListener {
    private static String TAG = "CustomCoordinateEditTextView";

    private OnValueListener listener;
    private Coordinate coordinate;

    /**
     * Three dialogs, each created once per view and reused.
     */
    CoordinateOptionDialogFragment optionDialog = new CoordinateOptionDialogFragment();
    PlaceDialogFragment placeDialog = new PlaceDialogFragment();
    private CoordinateDialogFragment coordinateDialog = new CoordinateDialogFragment();

    public CustomCoordinateEditTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(FragmentActivity activity, OnValueListener listener, long dataChangeId) {
        this.activity = activity;
        this.listener = listener;
        this.dataChangeId = dataChangeId;
    }

    @Override
    protected void onInitialized() {
        // The action button is shown with a location icon, and its click reaches onSecondaryClick.
        Drawable buttonIcon = ContextCompat.getDrawable(getContext(), DrawableRes.ic_location_on_light_blue_500_36dp);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setImageDrawable(buttonIcon);
        actionButton.setContentDescription(getContext().getString(StringRes.action_button_coordinate_description));

    }

    @Override
    public void onSecondaryClick() {
        AppLog.verbose(TAG + " onActionClickField ");
        // Opens the place picker with no current coordinate, so it works even before setPoint.
        placeDialog.setFragmentManager(activity);
        placeDialog.showPlaceDialog(this, dataChangeId);
    }

    /**
     * coordinate must not be null, since its toString is called for the log before anything else.
     */
    public void setPoint(Coordinate coordinate) {
        AppLog.verbose(TAG + " setPoint [" + dataChangeId + "] " + coordinate.toString());
        // Keeps a clone; the description checks below read the argument, not the clone.
        this.coordinate = coordinate.clone();
        setValue(this.coordinate.formatCoordinates());

        // Helper text appears only for a description that is non-null, non-empty and not the
        // literal text "null"; anything else clears it.
        if ((coordinate.description != null) && (!coordinate.description.isEmpty()) && (!coordinate.description.equals("null"))) {
            setHelperText("" + coordinate.description);
        } else {
            clearHelperText();
        }


    }

    @Override
    public void onPrimaryClick() {
        // The edit dialog needs a current coordinate, so with none the click only logs.
        if (this.coordinate != null) {
            coordinateDialog.setFragmentManager(activity);
            coordinateDialog.showCoordinateDialog(this, dataChangeId, this.coordinate, titleResId);
        } else {
            AppLog.verbose(TAG + " onClickField point null ");
        }
    }

    @Override
    public void onClear() {

        // Runs on the clear gesture, logged as a long click, and opens the option dialog for the
        // current point.
        optionDialog.setFragmentManager(activity);
        if (this.coordinate != null) {
            optionDialog.showOptionDialog(this, dataChangeId, this.coordinate);
        } else {
            AppLog.verbose(TAG + " onLongClickField point null ");
        }
    }

    @Override
    public void onString(long id, String message) {

    }

    @Override
    public void onValue(long id, Coordinate coordinate) {
        // Displays first and then forwards the dialog's id and coordinate to the listener.
        setPoint(coordinate);
        AppLog.verbose(TAG + " onSetValue [" + id + "] " + coordinate.toString());
        listener.onValue(id, coordinate);
    }
}
