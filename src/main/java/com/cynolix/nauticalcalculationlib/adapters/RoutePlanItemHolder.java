/*
 * Holds the child views of one route plan row, found by id once so the row can be rebound without
 * searching the view tree again. The constructor fills every field from the given row view. The
 * fields are package-private, so code in this package reads them directly.
 */
package com.cynolix.nauticalcalculationlib.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cynolix.nauticalcalculationlib.R;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomSpinnerWithDefault;
import com.cynolix.nauticalcalculationlib.customcomponent.TimeZoneEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.View.RoutePlanPlannedItemElementView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomCoordinateEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomStringEditTextView;

public class RoutePlanItemHolder{
    TextView numberView;
    CustomCoordinateEditTextView coordinateView;
    CustomStringEditTextView noteView;
    TimeZoneEditTextView timeZoneView;

    /**
     * One element view per data kind, for loxo, ortho, wgs84 and custom data, each filled from its
     * own id.
     */
    RoutePlanPlannedItemElementView loxoDataView;
    RoutePlanPlannedItemElementView orthoDataView;
    RoutePlanPlannedItemElementView wgs84DataView;
    RoutePlanPlannedItemElementView customDataView;


    CustomSpinnerWithDefault customTypeSpinner;

    /**
     * The row's action buttons; this holder only stores them and attaches no click listeners.
     */
    ImageButton addNoteButton;
    ImageButton upButton;
    ImageButton downButton;
    ImageButton deleteButton;
    ImageButton addButton;
    
    /**
     * The row must come from a layout with these ids: findViewById returns null for a missing id,
     * leaving that field null, and a view of another type makes its cast throw ClassCastException.
     */
    public RoutePlanItemHolder(RoutePlanAdapter _adapter, View _view){

        numberView=(TextView)_view.findViewById(R.id.numberV);
        coordinateView=(CustomCoordinateEditTextView) _view.findViewById(R.id.coordinateV);
        noteView=(CustomStringEditTextView) _view.findViewById(R.id.noteV);
        timeZoneView=(TimeZoneEditTextView) _view.findViewById(R.id.timezoneV);

        loxoDataView=(RoutePlanPlannedItemElementView) _view.findViewById(R.id.loxoDataV);
        orthoDataView=(RoutePlanPlannedItemElementView) _view.findViewById(R.id.orthoDataV);
        wgs84DataView=(RoutePlanPlannedItemElementView) _view.findViewById(R.id.wgs84DataV);
        customDataView=(RoutePlanPlannedItemElementView) _view.findViewById(R.id.customDataV);

        customTypeSpinner=(CustomSpinnerWithDefault) _view.findViewById(R.id.customTypeV);

        addNoteButton=(ImageButton) _view.findViewById(R.id.addNoteButtonV);
        upButton=(ImageButton) _view.findViewById(R.id.upButtonV);
        downButton=(ImageButton) _view.findViewById(R.id.downButtonV);
        deleteButton=(ImageButton) _view.findViewById(R.id.deleteButtonV);
        addButton=(ImageButton) _view.findViewById(R.id.addButtonV);

    }


}
