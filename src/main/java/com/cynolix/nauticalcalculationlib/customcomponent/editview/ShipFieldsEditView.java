/*
 * A compound view with a title above three number fields for the forward, midship and aft values
 * of one ShipFieldsData record. The constructor reads a title resource and a suffix text from XML
 * attributes, inflates the layout and builds the fields' content descriptions from the title.
 * bindFields registers this view as each field's listener under ids 1, 2 and 3. onDouble writes
 * each reported value into the matching member and sends the whole record, with dataId, to
 * dataStore. setData swaps in another record and shows its values.
 */
package com.cynolix.nauticalcalculationlib.customcomponent.editview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.StyleableRes;
import com.cynolix.nauticalcalculationlib.celestial.tables.ShipFieldsData;
import com.cynolix.nauticalcalculationlib.callbacks.OnDoubleListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnSpeedUnitListener;

import java.util.List;

public class ShipFieldsEditView extends ConstraintLayout implements OnDoubleListener {
    private final TextView titleView;
    private final CustomDoubleEditTextView forField;
    private final CustomDoubleEditTextView midField;
    private final CustomDoubleEditTextView aftField;
    private final String postFieldValue;
    private final int titleResId;
    private long dataId;
    OnSpeedUnitListener dataStore;
    /**
     * Starts as an empty record so edits made before setData have an object to write into.
     */
    ShipFieldsData fieldData = new ShipFieldsData();

    public ShipFieldsEditView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray attributeArray = context.obtainStyledAttributes(attrs, StyleableRes.CustomTextView, 0, 0);
        // A missing attribute gives resource id 0 here and a null suffix on the next line.
        titleResId = attributeArray.getResourceId(StyleableRes.CustomTextView_fieldTitle, 0);
        postFieldValue = attributeArray.getString(StyleableRes.CustomTextView_postFieldValue);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutRes.view_ship_fields_edit, this, true);

        titleView = (TextView) this.findViewById(IdRes.titleV);

        forField = (CustomDoubleEditTextView) this.findViewById(IdRes.forV);
        midField = (CustomDoubleEditTextView) this.findViewById(IdRes.midV);
        aftField = (CustomDoubleEditTextView) this.findViewById(IdRes.aftV);

        forField.setPostFieldValue(postFieldValue);
        midField.setPostFieldValue(postFieldValue);
        aftField.setPostFieldValue(postFieldValue);

        // The title must be set before the content descriptions below, which are built from its
        // text.
        applyTitle();

        forField.setContentDescription(getTitle() + "_f");
        midField.setContentDescription(getTitle() + "_m");
        aftField.setContentDescription(getTitle() + "_a");

        attributeArray.recycle();
    }

    private void applyTitle() {
        titleView.setText(titleResId);
    }

    /**
     * dataStore is assigned only here, so this must run before any field reports a value. Each
     * call appends the three fields again, so two calls leave duplicates in refreshables.
     */
    public void bindFields(FragmentActivity viewOwnerLifecycle, OnSpeedUnitListener dataStore, long dataId, List refreshables) {
        this.dataStore = dataStore;

        this.dataId = dataId;

        refreshables.add(forField);
        refreshables.add(midField);
        refreshables.add(aftField);

        // onDouble branches on these ids, so changing one here needs the same change there.
        forField.init(viewOwnerLifecycle, this, 1L);
        midField.init(viewOwnerLifecycle, this, 2L);
        aftField.init(viewOwnerLifecycle, this, 3L);
    }

    public CustomDoubleEditTextView getAftField() {
        return aftField;
    }

    public CustomDoubleEditTextView getForField() {
        return forField;
    }

    public CustomDoubleEditTextView getMidField() {
        return midField;
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    @Override
    public String getTransitionName() {
        return this.getTitle();
    }

    @Override
    public void onDouble(long fieldId, Double value) {
        if (fieldId == 1L) {
            fieldData.forward = value;
            // The same mutable record, holding all three current values, is sent on every edit.
            dataStore.onSpeedUnit(dataId, fieldData);
        } else if (fieldId == 2L) {
            fieldData.midShip = value;
            dataStore.onSpeedUnit(dataId, fieldData);
        } else if (fieldId == 3L) {
            fieldData.aft = value;
            dataStore.onSpeedUnit(dataId, fieldData);
        }

    }


    /**
     * The caller's record is kept by reference, so later edits in the fields change that object
     * directly.
     */
    public void setData(ShipFieldsData fieldData) {
        this.fieldData = fieldData;
        forField.setValue(fieldData.forward);
        midField.setValue(fieldData.midShip);
        aftField.setValue(fieldData.aft);
    }
}
