/*
 * Holds a mutable year, month and day shared by the Persian, Gregorian and Islamic date classes.
 * The constructor and setters store values exactly as given, with no range check or rollover, so
 * setting month 13 leaves month 13.
 */
package com.allavo.yearbook.calendar;

/**
 * A day in one calendar: year, month (1..12) and day of month (1-based).
 */
public abstract class AbstractDate {
    private int year;
    private int month;
    private int dayOfMonth;

    public AbstractDate(int year, int month, int dayOfMonth) {
        this.year = year;
        this.month = month;
        this.dayOfMonth = dayOfMonth;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDayOfMonth() {
        return dayOfMonth;
    }

    public void setDayOfMonth(int dayOfMonth) {
        this.dayOfMonth = dayOfMonth;
    }
}
