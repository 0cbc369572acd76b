/*
 * Handles gestures for the detector built in ItemTouchListener: a long press over a row calls
 * onItemLongClick, and a tap-up is confirmed so that listener reports onItemClick.
 */
package com.telnevio.phone.osama.app.wifi_service;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemGestureListener extends GestureDetector.SimpleOnGestureListener {

    private final Get_Cat_Activity.ItemClickListener listener;
    private final RecyclerView recyclerView;

    ItemGestureListener(RecyclerView recyclerView, Get_Cat_Activity.ItemClickListener listener) {
        this.recyclerView = recyclerView;
        this.listener = listener;
    }
    @Override
    public void onLongPress(MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child != null && listener != null) {
            recyclerView.getChildAdapterPosition(child);
            listener.onItemLongClick();
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Returning true makes GestureDetector.onTouchEvent return true on the tap-up event, which
        // triggers the click.
        return true;
    }
}
