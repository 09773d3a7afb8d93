/*
 * Shows a reorderable list of FeatureItem rows, each titled through ModeMapper from the item's
 * type. Tapping a row stores its position as the single selection, rebinds every row so that only
 * that row is highlighted, and reports the item's type to the StateListener. In editable mode each
 * row shows a drag handle whose touch-down asks the DragStartListener to start a drag. The drag
 * callback move() then reorders the caller's list in place.
 */
package com.cynolix.nauticalcalculationlib.adapters;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cynolix.nauticalcalculationlib.ColorRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.ui.items.FeatureItem;
import com.cynolix.nauticalcalculationlib.ui.touch.DragStartListener;
import com.cynolix.nauticalcalculationlib.ui.touch.ItemMoveListener;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.ModeMapper;
import com.cynolix.nauticalcalculationlib.data.StateListener;

import java.util.Collections;
import java.util.List;

public class FeaturesRecyclerViewAdapter extends RecyclerView.Adapter implements ItemMoveListener {
    private static String logTag = "FeaturesRecyclerViewAdapter";
    private final List items;
    private final StateListener listener;
    private final DragStartListener dragStarter;
    /**
     * Static, so the selection is shared by every instance of this adapter; -1 means no row is
     * highlighted.
     */
    private static int selectedPosition = -1;

    private boolean editable = false;

    public FeaturesRecyclerViewAdapter(List input, StateListener stateListener, DragStartListener dragListener) {
        items = input;
        listener = stateListener;
        dragStarter = dragListener;
    }

    /**
     * Starts a drag on the first finger down and returns false, so the touch is not consumed and
     * the view still receives the event.
     */
    private boolean startDragOnTouch(final FeatureViewHolder holder, View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            dragStarter.startDrag(holder);
        }
        return false;
    }

    private void onItemClick(final int position, final FeatureViewHolder holder, View view) {
        AppLog.info(logTag + " onClick ");
        // If the holder had no adapter position when it was clicked, RecyclerView supplies -1
        // here, which matches no row.
        selectedPosition = position;

        // Rebinds all rows, because both the previously highlighted row and the newly selected one
        // must change colour.
        notifyDataSetChanged();

        // Without a listener, the click only moves the highlight.
        if (null != listener) {
            AppLog.info(logTag + " onClick mItem " + holder.item.type);
            listener.onStateChanged(holder.item.type);
        }
    }

    @Override
    public boolean move(int fromPosition, int toPosition) {
        // Exchanges the two entries of the caller's list; for neighbouring positions this is the
        // same as moving one item by one slot, which is what notifyItemMoved announces.
        Collections.swap(items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    public boolean isEditable() {
        return editable;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Binds the handle, click and highlight for a row. The click lambda reads the holder's
     * position when the row is clicked.
     */
    public void bindFeature(final FeatureViewHolder holder, final int position) {
        holder.item = (FeatureItem) items.get(position);
        holder.contentView.setText(ModeMapper.titleFor(((FeatureItem) items.get(position)).type));

        // Only editable lists show the handle, so drags can begin only after setEditable(true).
        if (editable) {
            holder.handleView.setVisibility(View.VISIBLE);
            // allows to start dragging when the handle is pressed.
            holder.handleView.setOnTouchListener((view, event) -> startDragOnTouch(holder, view, event));
        } else {
            holder.handleView.setVisibility(View.GONE);
        }

        // The position is read when the row is clicked, so it stays current after moves.
        holder.root.setOnClickListener(view -> onItemClick(holder.getAdapterPosition(), holder, view));

        // Compares against the bind position, so the highlight changes only on the next bind,
        // which onItemClick forces for every row.
        if (selectedPosition == position) {
            holder.root.setBackgroundColor(ContextCompat.getColor(holder.root.getContext(), ColorRes.primary_light));
            holder.contentView.setTextColor(ContextCompat.getColor(holder.root.getContext(), ColorRes.black));
        } else {
            holder.root.setBackgroundColor(ContextCompat.getColor(holder.root.getContext(), ColorRes.background_color));
            holder.contentView.setTextColor(ContextCompat.getColor(holder.root.getContext(), ColorRes.text_primary_dark));
        }
    }

    @Override
    public FeatureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, because RecyclerView adds the row view to the parent itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_feature, parent, false);
        return new FeatureViewHolder(this, view);
    }

    /**
     * Returns this for chaining and rebinds every row, so the handles appear or disappear at once.
     */
    public FeaturesRecyclerViewAdapter setEditable(boolean b) {
        this.editable = b;
        notifyDataSetChanged();
        return this;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFeature((FeatureViewHolder) holder, position);
    }
}
