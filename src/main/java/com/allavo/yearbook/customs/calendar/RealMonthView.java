/*
 * Adds touch handling to MonthView. Every touch event goes to a GestureDetector, whose callbacks
 * find the touched cell with getDayAt: a single tap stores it in the inherited mSelected, which
 * MonthView draws as a grey or red circle, and reports it, while a double tap only reports it.
 * Each report is a new PersianDate built from the day's year, month and day.
 */
package com.allavo.yearbook.customs.calendar;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.allavo.yearbook.Models.MonthDayModel;
import com.allavo.yearbook.calendar.PersianDate;
import com.allavo.yearbook.interfaces.MonthViewOnClick;
import com.allavo.yearbook.interfaces.MonthViewOnDoubleClick;

import java.util.ArrayList;

/**
 * The month grid of the month screen. A tap on a day selects it and reports it to the
 * MonthViewOnClick; a double tap reports it to the MonthViewOnDoubleClick (its first tap also
 * counts as a tap).
 */
public class RealMonthView extends MonthView {

    private MonthViewOnClick mOnClick;
    private MonthViewOnDoubleClick mOnDoubleClick;
    private final GestureDetector mGestureDetector;

    public RealMonthView(Context context, ArrayList<MonthDayModel> monthDays) {
        super(context, monthDays);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes onTouchEvent return true, so the view keeps
                // getting the gesture; without it no tap would be detected.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                MonthDayModel day = getDayAt(e.getX(), e.getY());
                // Taps on the title, the weekday initials or an empty cell give null and leave the
                // previous selection as it was.
                if (day != null) {
                    mSelected = day;
                    invalidate();
                    if (mOnClick != null)
                        mOnClick.onClick(new PersianDate(day.year, day.month, day.day));
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                MonthDayModel day = getDayAt(e.getX(), e.getY());
                // A double tap neither changes the selection nor redraws.
                if (day != null && mOnDoubleClick != null)
                    mOnDoubleClick.onDoubleClick(new PersianDate(day.year, day.month, day.day));
                return true;
            }
        });
    }

    /**
     * This takes a MonthViewOnClick, not a View.OnClickListener; a View click listener would never
     * fire, since onTouchEvent never passes events to View.
     */
    public void setOnClickListener(MonthViewOnClick onClick) {
        mOnClick = onClick;
    }

    public void setOnDoubleClickListener(MonthViewOnDoubleClick onDoubleClick) {
        mOnDoubleClick = onDoubleClick;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector's result decides whether the view keeps the gesture.
        return mGestureDetector.onTouchEvent(event);
    }
}
