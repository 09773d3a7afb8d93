/*
 * Shows TranslatedName entries as rows giving a name, an altitude and an azimuth, and highlights
 * the row whose name equals the name given at construction. The constructor resolves the error and
 * secondary text colours once. getView reuses or inflates a row, fills its three text views from
 * the item and sets its background.
 */
package com.cynolix.nauticalcalculationlib.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cynolix.nauticalcalculationlib.ColorRes;
import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.celestial2.TranslatedName;

import java.util.List;
import java.util.Locale;

public class AstroChoiceAdapter extends ArrayAdapter {

    private final int secondaryColor;
    private final int errorColor;
    private String selectedName;
    private LayoutInflater inflater;

    public AstroChoiceAdapter(Context context, List<TranslatedName> astroBodies, String selectedName) {
        // The layout passed here stays in use for ArrayAdapter's default drop-down views, while
        // getView below inflates its own row layout.
        super(context, LayoutRes.item_spinner, astroBodies);
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Colours are read once here so each getView call only compares a number and picks one.
        this.errorColor = ContextCompat.getColor(context,ColorRes.error);
        this.secondaryColor = ContextCompat.getColor(context,ColorRes.text_secondary);
        this.selectedName = selectedName;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (null == convertView) {
            // Inflated without a parent, so layout parameters declared on the row's root element
            // are not applied.
            convertView = inflater.inflate(
                    LayoutRes.item_astro_body_altitude_azimuth, null, false);
        }
        TextView text1 = (TextView) convertView.findViewById(IdRes.text1);
        TextView text2 = (TextView) convertView.findViewById(IdRes.text2);
        TextView text3 = (TextView) convertView.findViewById(IdRes.text3);
        // The item's offset is shown as azimuth and its amount as altitude.
        TranslatedName item = (TranslatedName) getItem(position);
        text1.setText(item.translatedName);
        // Locale.ENGLISH keeps a dot as the decimal separator, so 123.46 shows as "Azimuth 123.5"
        // on any device language.
        text3.setText(String.format(Locale.ENGLISH, "Azimuth %.1f", item.offset));
        text2.setText(String.format(Locale.ENGLISH, "Altitude %.1f", item.amount));
        // A negative altitude such as -3.2 is shown in the error colour, and zero or above in the
        // secondary colour.
        text2.setTextColor(item.amount < 0 ? errorColor : secondaryColor);
        // Matching is by exact, case-sensitive equality, so a null selectedName highlights no row.
        // Both branches set the background because a recycled view may still carry the highlight
        // from an earlier row.
        if (item.translatedName.equals(selectedName)) {
            convertView.setBackgroundColor(ContextCompat.getColor(getContext(), ColorRes.primary_light));
        } else {
            convertView.setBackgroundColor(ContextCompat.getColor(getContext(), ColorRes.transparent));
        }
        return convertView;
    }
}
