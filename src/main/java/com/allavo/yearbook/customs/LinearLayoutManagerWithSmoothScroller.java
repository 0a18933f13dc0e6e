/*
 * Changes how a vertical, non-reversed LinearLayoutManager smooth-scrolls: each call builds a
 * fresh LinearSmoothScroller aimed at the position, which stops when the row's top meets the
 * list's top rather than as soon as the row is visible.
 */
package com.allavo.yearbook.customs;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;

/**
 * A vertical LinearLayoutManager whose smoothScrollToPosition brings the target row to the top of
 * the list.
 */
public class LinearLayoutManagerWithSmoothScroller extends LinearLayoutManager {

    public LinearLayoutManagerWithSmoothScroller(Context context) {
        super(context, VERTICAL, false);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                // Rows near the end of the list cannot reach the top, since the list does not
                // scroll past its last row; they stop wherever scrolling ends.
                return SNAP_TO_START;
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
