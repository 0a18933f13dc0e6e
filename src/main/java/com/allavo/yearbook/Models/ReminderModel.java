/*
 * Carries one reminder's type and title strings, a long time value and a long id, all stored as
 * given.
 */
package com.allavo.yearbook.Models;

public class ReminderModel {
    public String Type;
    public String Title;
    public long Time;
    public long Id;
    public ReminderModel(String type,String title,long time,long id)
    {
        this.Type=type;
        this.Title=title;
        this.Time=time;
        this.Id=id;
    }
}
