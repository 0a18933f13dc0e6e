package com.allavo.yearbook.Models;

/**
 * One element of res/raw/events.json: the events of a day and month, joined by '@'. EventType is
 * IR (Persian date), US (Gregorian date) or AR (Hijri date).
 */
public class Events {
    public String EventType;
    public int Day;
    public int Month;
    public String Events;
}
