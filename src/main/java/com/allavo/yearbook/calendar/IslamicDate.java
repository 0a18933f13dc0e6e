package com.allavo.yearbook.calendar;

/**
 * A lunar Hijri date on the arithmetic (tabular) Islamic calendar.
 */
public class IslamicDate extends AbstractDate {

    public IslamicDate(int year, int month, int dayOfMonth) {
        super(year, month, dayOfMonth);
    }
}
