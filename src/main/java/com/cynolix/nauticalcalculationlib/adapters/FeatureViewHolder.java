/*
 * Holds the views of one feature row for FeaturesRecyclerViewAdapter, looking up the drag handle
 * and the title once so that each bind only updates them.
 */
package com.cynolix.nauticalcalculationlib.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.ui.items.FeatureItem;

public class FeatureViewHolder extends RecyclerView.ViewHolder {
    public final View root;

    public final ImageView handleView;
    public final TextView contentView;
    /**
     * Set by the adapter on every bind; the adapter's click handler reads its type from here.
     */
    public FeatureItem item;

    public FeatureViewHolder(FeaturesRecyclerViewAdapter adapter, View view) {
        super(view);

        root = view;
        handleView = (ImageView) view.findViewById(IdRes.handle);
        contentView = (TextView) view.findViewById(IdRes.content);
    }

    @Override
    public String toString() {
        // Appends the shown title so that holders can be told apart in log output.
        return super.toString() + " '" + contentView.getText() + "'";
    }
}
