package com.allavo.yearbook.interfaces;

import android.view.View;

/**
 * Tap and long press on a RecyclerView row, with its adapter position.
 */
public interface RecycleViewItemClick {
    void onClick(View view, int position);

    void onLongClick(View view, int position);
}
