/*
 * The six times PrayTimesCalculator maps, in daily order.
 */
package com.allavo.yearbook.praytimes;

public enum PrayTime {
    FAJR, SUNRISE, DHUHR, SUNSET, MAGHRIB, MIDNIGHT
}
