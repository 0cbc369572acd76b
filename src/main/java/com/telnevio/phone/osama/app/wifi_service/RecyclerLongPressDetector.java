/*
 * Turns a long press on a RecyclerView into a call to the network item listener, passing the
 * adapter position of the pressed row. Single taps are reported as handled.
 */
package com.telnevio.phone.osama.app.wifi_service;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A gesture listener for long presses on a {@link RecyclerView}.
 */
public final class RecyclerLongPressDetector extends GestureDetector.SimpleOnGestureListener
{
	public final RecyclerView recyclerView;
	public final ManageNetWork_Activity.NetworkItemListener longPressListener;

	public RecyclerLongPressDetector(final RecyclerView recyclerView, final ManageNetWork_Activity.NetworkItemListener longPressListener)
	{
		this.recyclerView      = recyclerView;
		this.longPressListener = longPressListener;
	}


  @Override
  public void onLongPress(final MotionEvent event)
  {
    // Touch coordinates are relative to the RecyclerView, so they find the pressed child directly.
    // A press on empty space finds no child and is ignored.
    final View eventInside = recyclerView.findChildViewUnder(event.getX(), event.getY());
    if (eventInside != null && longPressListener != null) {
      longPressListener.onNetworkClick(recyclerView.getChildAdapterPosition(eventInside));
    }
  }

  @Override
  public boolean onSingleTapUp(final MotionEvent e)
  {
    return true;
  }
}
