package com.allavo.yearbook.interfaces;

/**
 * Reports the measured height of the events text once it is laid out.
 */
public interface OnDragEventsFragment {
    void onDragEventsFragment(int eventsLength);
}
