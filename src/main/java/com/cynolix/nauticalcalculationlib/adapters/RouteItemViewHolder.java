package com.cynolix.nauticalcalculationlib.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomSpinnerWithDefault;
import com.cynolix.nauticalcalculationlib.customcomponent.TimeZoneEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.View.RoutePlanExecutedItemElementView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomCoordinateEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomStringEditTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.CustomTimeStampEditTextView;

/**
 * Holds the child views of one route plan row, looked up once by id so binding avoids repeated
 * searches.
 */
public class RouteItemViewHolder {
    TextView errorView;
    TextView numberView;
    CustomStringEditTextView noteView;
    CustomCoordinateEditTextView coordinateView;
    /**
     * arrivalTimeView is final, so it is set only here. The other fields can still be reassigned.
     */
    final CustomTimeStampEditTextView arrivalTimeView;
    CustomSpinnerWithDefault customTypeSpinner;
    TimeZoneEditTextView timezoneView;
    RoutePlanExecutedItemElementView loxoDataView;
    RoutePlanExecutedItemElementView orthoDataView;
    RoutePlanExecutedItemElementView wgs84DataView;
    RoutePlanExecutedItemElementView customDataView;

    ImageButton addNoteButton;
    ImageButton deleteButton;
    ImageButton addButton;

    /**
     * Every id must exist in convertView's layout. findViewById returns null for a missing id, and
     * the error surfaces only when that field is used.
     */
    public RouteItemViewHolder(RoutePlanExecutionAdapter adapter, View convertView) {
        errorView = convertView.findViewById(IdRes.errorV);
        numberView = convertView.findViewById(IdRes.numberV);
        coordinateView = convertView.findViewById(IdRes.coordinateV);
        noteView = convertView.findViewById(IdRes.noteV);
        customTypeSpinner = convertView.findViewById(IdRes.customTypeV);
        arrivalTimeView = convertView.findViewById(IdRes.arrivalTimestampV);
        timezoneView = convertView.findViewById(IdRes.timezoneV);
        loxoDataView = (RoutePlanExecutedItemElementView) convertView.findViewById(IdRes.loxoDataV);
        orthoDataView = (RoutePlanExecutedItemElementView) convertView.findViewById(IdRes.orthoDataV);
        wgs84DataView = (RoutePlanExecutedItemElementView) convertView.findViewById(IdRes.wgs84DataV);
        customDataView = (RoutePlanExecutedItemElementView) convertView.findViewById(IdRes.customDataV);
        addNoteButton = convertView.findViewById(IdRes.addNoteButtonV);
        deleteButton = convertView.findViewById(IdRes.deleteButtonV);
        addButton = convertView.findViewById(IdRes.addButtonV);
    }
}
