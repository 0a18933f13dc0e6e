package com.allavo.yearbook.interfaces;

import com.allavo.yearbook.calendar.PersianDate;

/**
 * Tap on a day of the WeekDays strip.
 */
public interface WeekDaysViewOnClick {
    void onClickWeekDays(PersianDate persianDate);
}
