/*
 * Lets the items of a RecyclerView be reordered by long-press drag up or down. Each move goes to
 * the adapter as a pair of layout positions, and the adapter's onUp is called whenever a touch on
 * the list ends.
 */
package com.dortanix.widget.widget.editwidget.adapter;

import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.ItemTouchHelper;

public class SimpleItemTouchContact extends ItemTouchHelper.Callback {
    public final AdapterContact mAdapter;

    public SimpleItemTouchContact(AdapterContact adapter, RecyclerView recyclerView) {
        mAdapter = adapter;
        // This replaces any touch listener already set on the RecyclerView. Returning false leaves
        // each event unconsumed, so scrolling and dragging still receive it after onUp runs.
        recyclerView.setOnTouchListener((view, motionEvent) -> {

            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_UP:
                    adapter.onUp();
                    break;
            }
            return false;
        });
    }

    /**
     * Drag begins on a long press of any item, with no drag handle needed.
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int dragFlags = 3; // up | down
        int swipeFlags = 48; // start | end
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
        // Layout positions are used, so indexes match what is on screen at this moment. Returning
        // true reports the move as done, so the helper keeps dragging from the target's slot.
        mAdapter.onItemMove(source.getLayoutPosition(), target.getLayoutPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

    }
}
