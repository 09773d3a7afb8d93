/*
 * Single callback through which a view holder's drag is requested.
 */
package com.cynolix.nauticalcalculationlib.ui.touch;

import androidx.recyclerview.widget.RecyclerView;

public interface DragStartListener {
    void startDrag(RecyclerView.ViewHolder viewHolder);
}
