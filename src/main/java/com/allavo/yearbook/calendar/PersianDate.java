package com.allavo.yearbook.calendar;

/**
 * A Solar Hijri (Shamsi) date. Months 1..6 have 31 days, 7..11 have 30, Esfand has 29 or 30.
 */
public class PersianDate extends AbstractDate {

    public PersianDate(int year, int month, int dayOfMonth) {
        super(year, month, dayOfMonth);
    }

    /**
     * The 33-year rule: 8 leap years in every 33, which follows the vernal equinox closely for
     * the years this app shows.
     */
    public boolean isLeapYear() {
        return (25 * getYear() + 11) % 33 < 8;
    }
}
