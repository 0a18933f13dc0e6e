package com.allavo.yearbook.praytimes;

import java.util.Calendar;
import java.util.Date;
import java.util.EnumMap;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.TimeZone;

/**
 * Prayer times from the sun's position: each time is the moment the sun's centre reaches a
 * given altitude before or after local solar noon.
 */
public class PrayTimesCalculator {
    private final CalculationMethod method;

    public PrayTimesCalculator(CalculationMethod method) {
        this.method = method;
    }

    /**
     * Times on the calendar day of date (device time zone), as clock times in that zone.
     */
    public Map<PrayTime, Clock> calculate(Date date, Coordinate coordinate) {
        Calendar local = Calendar.getInstance();
        local.setTime(date);
        Calendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DAY_OF_MONTH));
        // Julian date of 0h UT on that day (the Unix epoch is JD 2440587.5)
        double jd0 = utc.getTimeInMillis() / 86400000.0 + 2440587.5;
        double zone = TimeZone.getDefault().getOffset(date.getTime()) / 3600000.0;

        // Refraction and the sun's radius put it 0.833 degrees below the horizon at sunrise and
        // sunset; a higher observer sees further down.
        double horizon = -0.833 - 0.0347 * Math.sqrt(coordinate.elevation);
        double fajr = time(jd0, coordinate, -method.fajrAngle, -1);
        double sunrise = time(jd0, coordinate, horizon, -1);
        double dhuhr = time(jd0, coordinate, 0, 0);
        double sunset = time(jd0, coordinate, horizon, 1);
        double maghrib = method.maghribAngle == 0 ? sunset : time(jd0, coordinate, -method.maghribAngle, 1);
        double nightEnd = (method.midnightToFajr ? fajr : sunrise) + 24;
        double midnight = sunset + (nightEnd - sunset) / 2;

        Map<PrayTime, Clock> times = new EnumMap<>(PrayTime.class);
        times.put(PrayTime.FAJR, clock(fajr + zone));
        times.put(PrayTime.SUNRISE, clock(sunrise + zone));
        times.put(PrayTime.DHUHR, clock(dhuhr + zone));
        times.put(PrayTime.SUNSET, clock(sunset + zone));
        times.put(PrayTime.MAGHRIB, clock(maghrib + zone));
        times.put(PrayTime.MIDNIGHT, clock(midnight + zone));
        return times;
    }

    /**
     * Hours after 0h UT when the sun is at altitude degrees: side -1 in the morning, 1 in the
     * evening, 0 for its transit. Repeated so the sun's position is taken at the time found.
     */
    private static double time(double jd0, Coordinate p, double altitude, int side) {
        double t = 12 + 6 * side - p.longitude / 15;
        for (int i = 0; i < 3; i++) {
            double[] sun = sun(jd0 + t / 24);
            double noon = 12 - p.longitude / 15 - sun[1];
            double lat = Math.toRadians(p.latitude);
            double dec = Math.toRadians(sun[0]);
            double cosH = (Math.sin(Math.toRadians(altitude)) - Math.sin(lat) * Math.sin(dec)) / (Math.cos(lat) * Math.cos(dec));
            t = noon + side * Math.toDegrees(Math.acos(cosH)) / 15;
        }
        return t;
    }

    /**
     * The sun's declination (degrees) and the equation of time (hours) at Julian date jd, from
     * its mean orbit with the first two terms of the equation of centre.
     */
    private static double[] sun(double jd) {
        double d = jd - 2451545.0;
        double g = Math.toRadians(357.529 + 0.98560028 * d);
        double q = 280.459 + 0.98564736 * d;
        double l = Math.toRadians(q + 1.915 * Math.sin(g) + 0.020 * Math.sin(2 * g));
        double e = Math.toRadians(23.439 - 0.00000036 * d);
        double ra = Math.toDegrees(Math.atan2(Math.cos(e) * Math.sin(l), Math.cos(l))) / 15;
        double eqt = q / 15 - ra;
        eqt -= 24 * Math.round(eqt / 24);
        return new double[]{Math.toDegrees(Math.asin(Math.sin(e) * Math.sin(l))), eqt};
    }

    private static Clock clock(double hours) {
        int minutes = (int) Math.floorMod(Math.round(hours * 60), 1440L);
        return new Clock(minutes / 60, minutes % 60);
    }
}
