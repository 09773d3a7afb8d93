/*
 * Shows a coordinate as text and can open a coordinate option dialog for it. The view keeps the
 * last coordinate passed to setValue(Coordinate); setValue(String) or a null coordinate leaves
 * none stored, and openEditor then does nothing. The activity for the dialog must be set through
 * setFragmentManager before openEditor runs, because openEditor passes on whatever is stored, null
 * included.
 */
package com.cynolix.nauticalcalculationlib.customcomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.dialog.CoordinateOptionDialogFragment;

public class CustomCoordinateTextView extends CustomTextView {

    CoordinateOptionDialogFragment coordinateEditor = new CoordinateOptionDialogFragment();
    FragmentActivity fragmentManager;
    private Coordinate coordinate;
    View.OnLongClickListener longClickListener = new CoordinateLongClickListener(this);

    public CustomCoordinateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Long clicks on the value go to a CoordinateLongClickListener built with this view.
        valueView.setClickable(true);
        valueView.setOnLongClickListener(longClickListener);
    }

    public void openEditor() {
        coordinateEditor.setFragmentManager(fragmentManager);
        // No dialog opens while coordinate is null, for example after setValue(String) has cleared
        // it.
        if (coordinate != null) {
            coordinateEditor.showOptionDialog(null, -1L, coordinate.clone());
        }
    }

    /**
     * Sets the fragment manager used to show the coordinate editor dialog.
     */
    public CustomCoordinateTextView setFragmentManager(FragmentActivity fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Sets an explicit string value and clears the stored coordinate.
     */
    @Override
    public void setValue(String value) {
        valueView.setText(value);

        // Clearing the coordinate keeps openEditor from editing a value that no longer matches the
        // shown text.
        coordinate = null;

    }

    /**
     * Stores the coordinate and renders it in the display view.
     */
    public void setValue(Coordinate c) {

        coordinate = c;
        if (coordinate != null) {
            valueView.setText(coordinate.formatCoordinates());
        } else {
            valueView.setText("-");
        }
    }
}
