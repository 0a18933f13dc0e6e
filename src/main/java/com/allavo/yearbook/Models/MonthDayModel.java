/*
 * Describes one day cell of a month grid, with its date, weekday, week number and two byte flags.
 * It implements Parcelable so it can travel in an Android Bundle or Intent. The Parcel constructor
 * must read the fields in exactly the order writeToParcel writes them, and CREATOR is the entry
 * point Android uses to rebuild an instance.
 */
package com.allavo.yearbook.Models;

import android.os.Parcel;
import android.os.Parcelable;

public class MonthDayModel implements Parcelable {
    public int day;
    public int month;
    public int year;
    public int dayOfWeek;
    public int weekNumber;
    /**
     * These two flags are bytes rather than booleans, so they are written and read with writeByte
     * and readByte.
     */
    public byte isToday;
    public byte isHoliday;

    public MonthDayModel(int day, int month, int year, int dayOfWeek,int weekNumber,byte isToday,byte isHoliday) {
        this.day = day;
        this.month = month;
        this.year = year;
        this.dayOfWeek = dayOfWeek;
        this.weekNumber=weekNumber;
        this.isToday=isToday;
        this.isHoliday=isHoliday;
    }

    /**
     * Reads five ints and then two bytes; reordering either this side or writeToParcel without the
     * other would shift every later field.
     */
    protected MonthDayModel(Parcel in) {
        day = in.readInt();
        month = in.readInt();
        year = in.readInt();
        dayOfWeek = in.readInt();
        weekNumber=in.readInt();
        isToday=in.readByte();
        isHoliday=in.readByte();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(day);
        parcel.writeInt(month);
        parcel.writeInt(year);
        parcel.writeInt(dayOfWeek);
        parcel.writeInt(weekNumber);
        parcel.writeByte(isToday);
        parcel.writeByte(isHoliday);
    }

    public static final Creator<MonthDayModel> CREATOR = new Creator<MonthDayModel>() {
        @Override
        public MonthDayModel createFromParcel(Parcel in) {
            return new MonthDayModel(in);
        }

        @Override
        public MonthDayModel[] newArray(int size) {
            return new MonthDayModel[size];
        }
    };
}
