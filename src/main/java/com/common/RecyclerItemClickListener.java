/*
 * Sees every touch of the RecyclerView before its rows do and runs it through a gesture detector.
 * A row is reported only when the detector calls the event a single tap. The listener given to the
 * constructor receives the tapped view and its adapter position.
 */
package com.common;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns a tap on a row of a RecyclerView into onItemClick with the row's view and adapter
 * position. Scrolls and drags are not taps and pass through.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public OnItemClickListener mListener;
    public GestureDetector mGestureDetector;

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes the detector's onTouchEvent return true for the up event
                // that ends a tap, which is the signal the intercept check below waits for.
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView view, @NonNull MotionEvent e) {
        View childView = view.findChildViewUnder(e.getX(), e.getY());
        if (childView != null && mListener != null && mGestureDetector.onTouchEvent(e)) {
            int position = view.getChildAdapterPosition(childView);
            // NO_POSITION comes back when the row under the finger is being removed or the adapter
            // changed before the next layout, so no stale index reaches the listener.
            if (position != RecyclerView.NO_POSITION) {
                mListener.onItemClick(childView, position);
            }
        }
        // Returning false leaves every event with the rows and with the RecyclerView's own
        // scrolling; the listener only watches, which is why onTouchEvent has nothing to do.
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView view, @NonNull MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
