/*
 * Looks up and keeps the child views of one executed route plan row. Every view is found by id in
 * the view passed to the constructor, with no further setup. Several field names differ from the
 * ids they come from: summaryView reads errorV, positionView reads numberV, rhumbLineView reads
 * loxoDataV and greatCircleView reads orthoDataV. secondaryActionButton reads deleteButtonV and
 * primaryActionButton reads addButtonV.
 */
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

public class RouteItemViewHolder {
    TextView summaryView;
    TextView positionView;
    CustomStringEditTextView noteView;
    CustomCoordinateEditTextView coordinateView;
    /**
     * dateTimeView is final, so it is set only here. The other fields can still be reassigned.
     */
    final CustomTimeStampEditTextView dateTimeView;
    CustomSpinnerWithDefault waypointTypeSpinner;
    TimeZoneEditTextView timeZoneView;
    RoutePlanExecutedItemElementView rhumbLineView;
    RoutePlanExecutedItemElementView greatCircleView;
    RoutePlanExecutedItemElementView wgs84View;
    RoutePlanExecutedItemElementView customLegView;

    ImageButton addNoteButton;
    ImageButton secondaryActionButton;
    ImageButton primaryActionButton;

    public RouteItemViewHolder(RoutePlanExecutionAdapter adapter, View convertView) {
        // findViewById returns null for an id the inflated layout does not contain, and the
        // matching field then stays null.
        summaryView = convertView.findViewById(IdRes.errorV);
        positionView = convertView.findViewById(IdRes.numberV);
        coordinateView = convertView.findViewById(IdRes.coordinateV);
        noteView = convertView.findViewById(IdRes.noteV);
        waypointTypeSpinner = convertView.findViewById(IdRes.customTypeV);
        dateTimeView = convertView.findViewById(IdRes.arrivalTimestampV);
        timeZoneView = convertView.findViewById(IdRes.timezoneV);
        // These four element views are cast explicitly; the other fields take the generic return
        // type of findViewById.
        rhumbLineView = (RoutePlanExecutedItemElementView) convertView.findViewById(IdRes.loxoDataV);
        greatCircleView = (RoutePlanExecutedItemElementView) convertView.findViewById(IdRes.orthoDataV);
        wgs84View = (RoutePlanExecutedItemElementView) convertView.findViewById(IdRes.wgs84DataV);
        customLegView = (RoutePlanExecutedItemElementView) convertView.findViewById(IdRes.customDataV);
        addNoteButton = convertView.findViewById(IdRes.addNoteButtonV);
        secondaryActionButton = convertView.findViewById(IdRes.deleteButtonV);
        primaryActionButton = convertView.findViewById(IdRes.addButtonV);
    }
}
