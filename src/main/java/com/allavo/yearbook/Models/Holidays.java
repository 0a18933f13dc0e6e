package com.allavo.yearbook.Models;

import java.util.List;

/**
 * One element of res/raw/holidays.json: the holidays of a calendar, HolidayType ir (Persian date)
 * or ar (Hijri date).
 */
public class Holidays {
    public String HolidayType;
    public List<Event> Events;
}
