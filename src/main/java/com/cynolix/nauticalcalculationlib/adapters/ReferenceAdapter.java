/*
 * ArrayAdapter that shows ETA results, where each EtaResult becomes a row of speed, ETA and
 * duration. The rows appear both in the list through getView and as flat string lists through
 * getHeaders and getRows. Speed is formatted in the English locale with the decimal places given
 * at construction and a kts suffix, the same way in both paths.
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
import com.cynolix.nauticalcalculationlib.inputdata.EtaResult;
import com.cynolix.nauticalcalculationlib.data2.AppLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ReferenceAdapter extends ArrayAdapter {
    private int decimalPlaces;
    private static String TAG = "EtaAdapter";

    public ReferenceAdapter(Context context, List values, int decimalPlaces) {
        super(context, LayoutRes.item_waypoint, values);
        this.decimalPlaces = decimalPlaces;
    }

    /**
     * Three headers, in the same order as the three cells each item adds in getRows.
     */
    public List<String> getHeaders() {
        final List<String> headers = new ArrayList<String>();
        headers.add(getContext().getString(StringRes.eta_item_speed));
        headers.add(getContext().getString(StringRes.eta_item_eta));
        headers.add(getContext().getString(StringRes.eta_item_duration));
        return headers;
    }

    /**
     * Returns a flat list of three strings per item, so its size is three times getCount; an empty
     * adapter gives an empty list.
     */
    public List<String> getRows() {
        final List<String> rows = new ArrayList<String>();
        final int count = getCount();

        for (int i = 0; i < count; i++) {
            final EtaResult eta = (EtaResult) getItem(i);
            // With decimalPlaces 1 the pattern is %2.1f %s, so a speed of 12.5 prints as 12.5 kts;
            // the 2 is only a minimum width.
            final String speedFormat = "%2." + decimalPlaces + "f %s";
            rows.add(String.format(Locale.ENGLISH, speedFormat, eta.speed, "kts"));
            rows.add(eta.eta);
            rows.add(eta.duration);
        }
        return rows;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EtaViewHolder holder;
        // Views are inflated and looked up only when no recycled view is given. Otherwise the
        // holder stored in the tag below is read back.
        if (convertView == null) {
            final LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(LayoutRes.item_eta, parent, false);
            holder = new EtaViewHolder();
            holder.etaView = convertView.findViewById(IdRes.eta);
            holder.durationView = convertView.findViewById(IdRes.duration);
            holder.speedView = convertView.findViewById(IdRes.speed);
            convertView.setTag(holder);
        } else {
            holder = (EtaViewHolder) convertView.getTag();
        }

        final EtaResult eta = (EtaResult) getItem(position);
        AppLog.verbose(TAG + " getView " + eta.toString());

        // Same pattern as in getRows, so the shown speed matches the exported one.
        final String speedFormat = "%2." + decimalPlaces + "f %s";
        holder.speedView.setText(String.format(Locale.ENGLISH, speedFormat, eta.speed, "kts"));
        holder.etaView.setText(eta.eta);
        holder.durationView.setText(eta.duration);
        return convertView;
    }
}
