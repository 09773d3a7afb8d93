/*
 * Presents compass detections both as table data and as list rows. getColumnTitles and getRows
 * give a flat layout: four titles, then four strings per detection in the same order, so the row
 * list holds four times the item count. getView builds or reuses a row view, with its holder
 * cached in the view's tag. It writes the same values and attaches edit and delete listeners that
 * post events for the bound detection.
 */
package com.cynolix.nauticalcalculationlib.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.celestial.tables.CompassDetection;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.Utility2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HeaderAdapter extends ArrayAdapter {

    private static String TAG = "CompassDetectionsAdapter";

    public HeaderAdapter(Context context, List<CompassDetection> list) {
        super(context, LayoutRes.item_deviation, list);
    }

    /**
     * Title order must match the order in which getRows adds each detection's four values.
     */
    public List<String> getColumnTitles() {
        List<String> titles = new ArrayList<>();
        titles.add(getContext().getString(StringRes.field_title_magnetic_heading));
        titles.add(getContext().getString(StringRes.deviation));
        titles.add(getContext().getString(StringRes.compass_heading));
        titles.add(getContext().getString(StringRes.date));
        return titles;
    }

    /**
     * Returns one flat list rather than a list of rows: detection i fills indexes 4i to 4i+3. An
     * empty adapter gives an empty list.
     */
    public List getRows() {
        List<String> dataList = new ArrayList<>();
        int rowCount = getCount();
        for (int i = 0; i < rowCount; i++) {
            CompassDetection item = (CompassDetection) getItem(i);

                // "%4.1f" pads to width four with one decimal, so 7.0 becomes " 7.0°" and 123.4
                // becomes "123.4°".
                dataList.add(String.format(Locale.ENGLISH, "%4.1f%s", item.magneticHeading,
                        "\u00b0"));

            // Deviation uses Utility2's longitude formatter, not the degree format used for the
            // two headings.
            dataList.add(Utility2.formatLongitude(item.deviation));
            dataList.add(String.format(Locale.ENGLISH, "%4.1f%s", item.compassHeading,
                    "\u00b0"));
            dataList.add(item.dateDetection.toDisplayString());

        }
        return dataList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DetectionViewHolder  holder;
        if (null == convertView) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(LayoutRes.item_compass_detection, parent, false);
            // The holder is created only here, with the position of the row that first inflates
            // this view; later rows that reuse the view keep the same holder.
            holder = new DetectionViewHolder (convertView, position);
            holder.deviationView = (TextView) convertView.findViewById(IdRes.deviation);
            holder.headingView = (TextView) convertView.findViewById(IdRes.heading);
            holder.compassView = (TextView) convertView.findViewById(IdRes.compass);
            holder.dateView = (TextView) convertView.findViewById(IdRes.date);
            holder.deleteButton = (ImageButton) convertView.findViewById(IdRes.deleteButtonV);

            holder.editButton = (ImageButton) convertView.findViewById(IdRes.editButtonV);
            // Storing the holder in the tag lets the reuse branch skip all findViewById calls.
            convertView.setTag(holder);
        } else {
            holder = (DetectionViewHolder ) convertView.getTag();
        }
        if (position != -1) {
            CompassDetection item = (CompassDetection) getItem(position);
            AppLog.info(TAG + " getView " + item.toString());
            holder.dateView.setText(item.dateDetection.toDisplayString());
            holder.headingView.setText(String.format(Locale.ENGLISH, "%4.1f%s", item.magneticHeading, "\u00b0"));
            holder.compassView.setText(String.format(Locale.ENGLISH, "%4.1f%s", item.compassHeading, "\u00b0"));
            holder.deviationView.setText(Utility2.formatLongitude(item.deviation));
            // The edit and delete buttons are added to the holder's scale-animation group on each
            // bind, including when the view is reused.
            holder.animations.addView(holder.editButton);
            holder.animations.addView(holder.deleteButton);
            // Listeners are replaced on each bind, so a reused row's buttons act on the detection
            // it now shows, not on an earlier one.
            holder.editButton.setOnClickListener(
                    new EditClickListener(this,item)
            );
            holder.deleteButton.setOnClickListener(
                    new DeleteClickListener(this,item)
            );


        }


        return convertView;
    }


}
