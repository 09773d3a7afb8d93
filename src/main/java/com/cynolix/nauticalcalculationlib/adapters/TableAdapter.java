/*
 * ArrayAdapter for a compass deviation table. Each Deviation becomes its magnetic heading,
 * deviation and compass heading, shown in list rows and also returned as flat header and row
 * strings. getView attaches a DeviationClickListener to each bound row, so a tap posts that row's
 * Deviation.
 */
package com.cynolix.nauticalcalculationlib.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.inputdata.Deviation;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.cynolix.nauticalcalculationlib.data2.AppLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TableAdapter extends ArrayAdapter {
    private static String TAG = "DeviationTableAdapter";

    public TableAdapter(Context context, List values) {
        super(context, LayoutRes.item_deviation, values);
    }


    /**
     * Three headers, in the same order as the three cells each item adds in getRows.
     */
    public List<String> getHeaders() {
        final List<String> headers = new ArrayList<String>();
        headers.add(getContext().getString(StringRes.field_title_magnetic_heading));
        headers.add(getContext().getString(StringRes.deviation));
        headers.add(getContext().getString(StringRes.compass_heading));
        return headers;
    }


    /**
     * The result is flat, with three strings per item, so its size is three times getCount.
     */
    public List<String> getRows() {
        final List<String> rows = new ArrayList<String>();
        final int count = getCount();

        for (int i = 0; i < count; i++) {
            final Deviation value = (Deviation) getItem(i);
            // %d needs an integral magneticHeading; a value of 45 gives 45 followed by a degree
            // sign.
            rows.add(String.format(Locale.ENGLISH, "%d%s", value.magneticHeading, "\u00b0"));
            rows.add(Utility2.formatLongitude(value.deviation));
            // %4.1f keeps one decimal and pads to four characters, so 7.0 becomes " 7.0" and then
            // the degree sign.
            rows.add(String.format(Locale.ENGLISH, "%4.1f%s", value.compassHeading, "\u00b0"));
        }
        return rows;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeviationViewHolder holder;
        // Views are inflated and looked up only when no recycled view is given; otherwise the
        // holder comes back from the tag.
        if (convertView == null) {
            final LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(LayoutRes.item_deviation, parent, false);
            holder = new DeviationViewHolder();
            holder.deviationView = convertView.findViewById(IdRes.deviation);
            holder.headingView = convertView.findViewById(IdRes.heading);
            holder.compassView = convertView.findViewById(IdRes.compass);
            convertView.setTag(holder);
        } else {
            holder = (DeviationViewHolder) convertView.getTag();
        }

        // With position -1 nothing is bound and no click listener is set, so the view keeps
        // whatever it showed before.
        if (position != -1) {
            final Deviation value = (Deviation) getItem(position);

            AppLog.verbose(TAG + " getView " + value.toString());

            holder.headingView.setText(String.format(Locale.ENGLISH, "%d%s", value.magneticHeading, "\u00b0"));
            holder.compassView.setText(String.format(Locale.ENGLISH, "%4.1f%s", value.compassHeading, "\u00b0"));
            holder.deviationView.setText(Utility2.formatLongitude(value.deviation));

            // A new listener on every bind ties the tap to this row's Deviation and replaces the
            // one from the row the view showed before.
            convertView.setOnClickListener(new DeviationClickListener(this, value));
        }
        return convertView;
    }
}
