/*
 * Persistent note record: extending SugarRecord lets Sugar ORM map each non-ignored field to a
 * table column. The type codes, date and time strings, message, color, location, checked state,
 * GUID, and the reminder and attachment JSON strings are stored, while the two @Ignore fields live
 * only in memory. The getters and setters just read and write those fields, so any validation or
 * JSON parsing happens in callers.
 */
package com.allavo.yearbook.Models;

import com.orm.SugarRecord;
import com.orm.dsl.Ignore;

public class NoteDto extends SugarRecord {
    public int NoteType;
    public int NoteTypeUser;
    public String Date;
    public String Time;
    public String Message;
    public String Color;
    public String Location;
    /**
     * Stored as an int rather than a boolean, so callers set and compare numeric values.
     */
    public int Checked;
    @Ignore
    public String Action;
    /**
     * Also left out by the ORM; isEmpty and setIsEmpty are its only accessors here, and a freshly
     * loaded record has it false.
     */
    @Ignore
    public boolean isEmpty;
    public String GUID;
    public String ReminderJson;
    public String AttachmentsJson;


    public int getNoteTypeUser() {
        return NoteTypeUser;
    }

    public void setNoteTypeUser(int noteTypeUser) {
        NoteTypeUser = noteTypeUser;
    }

    public String getAttachmentsJson() {
        return AttachmentsJson;
    }

    public void setAttachmentsJson(String attachmentsJson) {
        AttachmentsJson = attachmentsJson;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public int getNoteType() {
        return NoteType;
    }

    public void setNoteType(int noteType) {
        NoteType = noteType;
    }

    public String getColor() {
        return Color;
    }

    public void setColor(String color) {
        Color = color;
    }

    public int getChecked() {
        return Checked;
    }

    public String getReminderJson() {
        return ReminderJson;
    }

    public void setReminderJson(String reminderJson) {
        ReminderJson = reminderJson;
    }

    public void setChecked(int checked) {
        Checked = checked;
    }

    public  String getAction() {
        return Action;
    }
    public String getGUID() {
        return GUID;
    }

    public void setGUID(String GUID) {
        this.GUID = GUID;
    }



    public boolean isEmpty() {
        return isEmpty;
    }
    public void setIsEmpty(boolean isEmpty)
    {
        this.isEmpty=isEmpty;
    }


    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }






    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getMessage() {
        return Message;
    }
    public void setMessage(String message) {
        Message = message;
    }
}
