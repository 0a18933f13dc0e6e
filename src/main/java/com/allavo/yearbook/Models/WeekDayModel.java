/*
 * Describes one day in a week view: its date and weekday, the counts of all, done and undone
 * notes, the shamsiTitle, ghamariTitle and miladiTitle strings, and today and holiday byte flags.
 * It implements Parcelable so instances can be passed in an Android Bundle or Intent, and CREATOR
 * rebuilds them through the Parcel constructor.
 */
package com.allavo.yearbook.Models;

import android.os.Parcel;
import android.os.Parcelable;

public class WeekDayModel implements Parcelable {
    public int day;
    public int month;
    public int year;
    public int dayOfWeek;
    public long numNote;
    public long numDoneNote;
    public long numUnDoneNote;
    public String shamsiTitle;
    public String ghamariTitle;
    public String miladiTitle;
    public byte isToday;
    public byte isHoliday;

    /**
     * numNote is the last constructor argument, although it is declared first among the counts;
     * nothing here checks that it equals numDoneNote plus numUnDoneNote.
     */
    public WeekDayModel(int day, int month, int year, int dayOfWeek,long numDoneNote,long numUnDoneNote,String shamsiTitle,String ghamariTitle,String miladiTitle,byte isToday,byte isHoliday,long numNote) {
        this.day = day;
        this.month = month;
        this.year = year;
        this.dayOfWeek = dayOfWeek;
        this.numDoneNote=numDoneNote;
        this.numUnDoneNote=numUnDoneNote;
        this.shamsiTitle=shamsiTitle;
        this.ghamariTitle=ghamariTitle;
        this.miladiTitle=miladiTitle;
        this.isToday=isToday;
        this.isHoliday=isHoliday;
        this.numNote=numNote;
    }

    /**
     * Mirrors writeToParcel field for field: four ints, two longs, three strings and two bytes,
     * then numNote as a final long. Any change to one order must be copied to the other.
     */
    protected WeekDayModel(Parcel in) {
        day = in.readInt();
        month = in.readInt();
        year = in.readInt();
        dayOfWeek = in.readInt();
        numDoneNote=in.readLong();
        numUnDoneNote=in.readLong();
        shamsiTitle=in.readString();
        ghamariTitle=in.readString();
        miladiTitle=in.readString();
        isToday=in.readByte();
        isHoliday=in.readByte();
        numNote=in.readLong();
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
        parcel.writeLong(numDoneNote);
        parcel.writeLong(numUnDoneNote);
        // writeString accepts null, so a missing title comes back as null after readString.
        parcel.writeString(shamsiTitle);
        parcel.writeString(ghamariTitle);
        parcel.writeString(miladiTitle);
        parcel.writeByte(isToday);
        parcel.writeByte(isHoliday);
        parcel.writeLong(numNote);
    }

    public static final Creator<WeekDayModel> CREATOR = new Creator<WeekDayModel>() {
        @Override
        public WeekDayModel createFromParcel(Parcel in) {
            return new WeekDayModel(in);
        }

        @Override
        public WeekDayModel[] newArray(int size) {
            return new WeekDayModel[size];
        }
    };
}
