/*
 * ArrayAdapter for unit conversion results. Each TextValueData row shows its unit as the title
 * and, as the value, either its amount formatted with its own decimal count or, when not enabled,
 * its plain text. getHeaders and getRows give a one-column export, where each row is the formatted
 * amount followed by the unit.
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
import com.cynolix.nauticalcalculationlib.inputdata.TextValueData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TitledAdapter extends ArrayAdapter {
    public TitledAdapter(Context context, List values) {
        super(context, LayoutRes.item_conversion, values);
    }

    public List<String> getHeaders() {
        final List<String> headers = new ArrayList<String>();
        headers.add(getContext().getString(StringRes.converted_value));
        return headers;
    }

    public List<String> getRows() {
        final List<String> rows = new ArrayList<String>();
        final int count = getCount();

        for (int i = 0; i < count; i++) {
            final TextValueData value = (TextValueData) getItem(i);
            // getRows formats amount for every entry, whatever its enabled flag. With count 2,
            // amount 1.852 and unit km, the row is 1.85 km.
            rows.add(String.format(Locale.ENGLISH, decimalFormat(value.count) + " %s", value.amount, value.unit));
        }
        return rows;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextPairViewHolder holder;
        if (convertView == null) {
            final LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(LayoutRes.item_conversion, parent, false);
            holder = new TextPairViewHolder();
            holder.titleView = convertView.findViewById(IdRes.toV);
            holder.valueView = convertView.findViewById(IdRes.valueV);
            convertView.setTag(holder);
        } else {
            holder = (TextPairViewHolder) convertView.getTag();
        }

        final TextValueData value = (TextValueData) getItem(position);
        // The unit is the row title, so the value line below leaves it out.
        holder.titleView.setText(value.unit);

        if (value.enabled) {
            // Enabled entries show only the amount, with the decimal count taken from the entry
            // itself.
            holder.valueView.setText(String.format(Locale.ENGLISH, decimalFormat(value.count), value.amount));
        } else {
            // Entries that are not enabled show their text field instead of a number.
            holder.valueView.setText(value.text);
        }

        return convertView;
    }


    // Format pattern for the given number of decimal places (1-10), default otherwise
    private String decimalFormat(int d) {
        // Counts outside 1 to 10, including 0 and negative values, fall through to %f, which
        // prints six decimals: count 0 and amount 2.5 give 2.500000.
        if (d == 1) return "%.1f";
        else if (d == 2) return "%.2f";
        else if (d == 3) return "%.3f";
        else if (d == 4) return "%.4f";
        else if (d == 5) return "%.5f";
        else if (d == 6) return "%.6f";
        else if (d == 7) return "%.7f";
        else if (d == 8) return "%.8f";
        else if (d == 9) return "%.9f";
        else if (d == 10) return "%.10f";
        else return "%f";
    }

}
