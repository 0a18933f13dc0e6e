package com.allavo.yearbook.Models;

/**
 * One holiday of res/raw/holidays.json: its day, month and text.
 */
public class Event {
    public int Day;
    public int Month;
    public String Event;
}
