package com.allavo.yearbook.interfaces;

import com.allavo.yearbook.calendar.PersianDate;

/**
 * Single tap on a day of the month grid.
 */
public interface MonthViewOnClick {
    void onClick(PersianDate persianDate);
}
