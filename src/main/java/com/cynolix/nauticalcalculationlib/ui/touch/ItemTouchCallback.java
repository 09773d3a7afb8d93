/*
 * Connects RecyclerView's ItemTouchHelper to list reordering. A long press starts a drag, and
 * onMove hands the two adapter positions to the ItemMoveListener. Holders that implement
 * SelectableHolder are told when a drag or swipe picks them up and when the gesture ends. Drag may
 * go in four directions when the layout is a grid, and only up or down otherwise. During a swipe,
 * the row is faded and shifted by this class instead of by the default drawing.
 */
package com.cynolix.nauticalcalculationlib.ui.touch;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ItemTouchCallback extends ItemTouchHelper.Callback {

    private final ItemMoveListener moveListener;

    public ItemTouchCallback(ItemMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }


    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only the start of a drag or swipe notifies the holder; the return to idle is handled in
        // clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof SelectableHolder) {
                SelectableHolder selectableViewHolder = (SelectableHolder) viewHolder;

                selectableViewHolder.onSelected();
            }
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        // Restores full opacity, since onChildDraw may have faded the row during a swipe.
        viewHolder.itemView.setAlpha(1.0f);

        if (viewHolder instanceof SelectableHolder) {
            SelectableHolder selectableViewHolder = (SelectableHolder) viewHolder;
            selectableViewHolder.onClear();
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Opacity falls linearly with horizontal travel: a 100-pixel swipe on a 400-pixel row
            // gives 0.75.
            float alpha = 1.0f - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final int dragFlags;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final int swipeFlags = 0;
            dragFlags = ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, swipeFlags);
        } else {
            final int swipeFlags = 0;
            dragFlags = ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, swipeFlags);
        }
        return dragFlags;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // A move between different view types is refused, keeping each item among its own kind.
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        // True is returned whatever the listener returns, so the move is always reported as done.
        moveListener.move(viewHolder.getAdapterPosition(), target.getAdapterPosition());

        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
