package com.allavo.yearbook.calendar;

import java.util.Calendar;

/**
 * A Gregorian date.
 */
public class CivilDate extends AbstractDate {

    /** Today in the device's time zone. */
    public CivilDate() {
        this(Calendar.getInstance());
    }

    private CivilDate(Calendar c) {
        super(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    public CivilDate(int year, int month, int dayOfMonth) {
        super(year, month, dayOfMonth);
    }

    /** As java.util.Calendar counts: 1 = Sunday .. 7 = Saturday. */
    public int getDayOfWeek() {
        return (int) ((DateConverter.civilToJdn(this) + 1) % 7) + 1;
    }
}
