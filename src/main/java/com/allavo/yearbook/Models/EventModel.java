/*
 * Plain mutable holder for one calendar event: its text, a date-time string, a numeric month, day
 * and year, and an integer type. The fields are public and the setters only assign them.
 */
package com.allavo.yearbook.Models;

public class EventModel {
    public String EventText;
    public String DateTime;
    public int Month;
    public int Day;
    public int Year;
    public int Type;
    /**
     * Arguments are stored as given, with no range checks on month, day or year.
     */
    public EventModel(String eventText, String dateTime,
                      int month, int day, int year,int type)
    {
        this.EventText=eventText;
        this.DateTime=dateTime;
        this.Month=month;
        this.Day=day;
        this.Year=year;
        this.Type=type;
    }

    public void setEventText(String eventText) {
        EventText = eventText;
    }

    public void setMonth(int month) {
        Month = month;
    }

    public void setDay(int day) {
        Day = day;
    }

    public void setYear(int year) {
        Year = year;
    }

    public void setType(int type) {
        Type = type;
    }
}
