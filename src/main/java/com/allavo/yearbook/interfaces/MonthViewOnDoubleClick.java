package com.allavo.yearbook.interfaces;

import com.allavo.yearbook.calendar.PersianDate;

/**
 * Double tap on a day of the month grid.
 */
public interface MonthViewOnDoubleClick {
    void onDoubleClick(PersianDate persianDate);
}
