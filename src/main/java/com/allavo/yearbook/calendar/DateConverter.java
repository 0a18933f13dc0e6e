package com.allavo.yearbook.calendar;

/**
 * Converts between the Persian, Gregorian and Islamic calendars through the Julian Day Number
 * (the count of days, JDN 2451545 being 1 January 2000).
 */
public class DateConverter {
    // JDN of the day before 1 Farvardin 1 AP, on the 33-year leap rule.
    private static final long PERSIAN_EPOCH = 1948319;
    // JDN of the day before 1 Muharram 1 AH (16 July 622 Julian, the civil epoch).
    private static final long ISLAMIC_EPOCH = 1948439;

    public static long persianToJdn(PersianDate date) {
        return persianToJdn(date.getYear(), date.getMonth(), date.getDayOfMonth());
    }

    public static long persianToJdn(int year, int month, int day) {
        // (8n + 29) / 33 leap years among years 1..n
        long n = year - 1;
        long monthDays = month <= 7 ? 31 * (month - 1) : 30 * (month - 1) + 6;
        return PERSIAN_EPOCH + 365 * n + (8 * n + 29) / 33 + monthDays + day;
    }

    public static PersianDate jdnToPersian(long jdn) {
        int year = (int) ((jdn - PERSIAN_EPOCH) * 33 / 12053) + 1;
        while (persianToJdn(year + 1, 1, 1) <= jdn)
            year++;
        while (persianToJdn(year, 1, 1) > jdn)
            year--;
        int dayOfYear = (int) (jdn - persianToJdn(year, 1, 1));
        if (dayOfYear < 186)
            return new PersianDate(year, dayOfYear / 31 + 1, dayOfYear % 31 + 1);
        dayOfYear -= 186;
        return new PersianDate(year, dayOfYear / 30 + 7, dayOfYear % 30 + 1);
    }

    static long civilToJdn(CivilDate date) {
        // Counted from 1 March of year -4800, so the leap day ends each counted year.
        int a = (14 - date.getMonth()) / 12;
        long y = date.getYear() + 4800 - a;
        int m = date.getMonth() + 12 * a - 3;
        return date.getDayOfMonth() + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045;
    }

    public static CivilDate jdnToCivil(long jdn) {
        long a = jdn + 32044;
        long b = (4 * a + 3) / 146097;
        long c = a - 146097 * b / 4;
        long d = (4 * c + 3) / 1461;
        long e = c - 1461 * d / 4;
        int m = (int) ((5 * e + 2) / 153);
        int day = (int) (e - (153 * m + 2) / 5 + 1);
        int month = m + 3 - 12 * (m / 10);
        int year = (int) (100 * b + d - 4800 + m / 10);
        return new CivilDate(year, month, day);
    }

    private static long islamicToJdn(int year, int month, int day) {
        // 11 leap years (355 days) in every 30; months alternate 30 and 29 days, the last one
        // gets 30 in a leap year.
        return ISLAMIC_EPOCH + 354L * (year - 1) + (3 + 11L * year) / 30 + 29 * (month - 1) + month / 2 + day;
    }

    public static IslamicDate jdnToIslamic(long jdn) {
        int year = (int) ((jdn - ISLAMIC_EPOCH) * 30 / 10631) + 1;
        while (islamicToJdn(year + 1, 1, 1) <= jdn)
            year++;
        while (islamicToJdn(year, 1, 1) > jdn)
            year--;
        int month = 1;
        while (month < 12 && islamicToJdn(year, month + 1, 1) <= jdn)
            month++;
        return new IslamicDate(year, month, (int) (jdn - islamicToJdn(year, month, 1)) + 1);
    }

    public static PersianDate civilToPersian(CivilDate date) {
        return jdnToPersian(civilToJdn(date));
    }

    public static CivilDate persianToCivil(PersianDate date) {
        return jdnToCivil(persianToJdn(date));
    }

    public static IslamicDate persianToIslamic(PersianDate date) {
        return jdnToIslamic(persianToJdn(date));
    }

    public static CivilDate islamicToCivil(IslamicDate date) {
        return jdnToCivil(islamicToJdn(date.getYear(), date.getMonth(), date.getDayOfMonth()));
    }
}
