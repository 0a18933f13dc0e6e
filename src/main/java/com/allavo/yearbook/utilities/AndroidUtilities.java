/*
 * Static helpers for a calendar and notes app. Dates move between the Persian, civil and Islamic
 * calendars through DateConverter, and holidays and events are looked up in SnappyDb under keys
 * built from a day and month with no year. The same helpers build month grids and seven-day rows,
 * count notes with ORM queries, schedule and cancel reminder alarms, and cover screen size,
 * permissions, camera capture and a database file copy. Several methods read Prefs keys
 * (setLocation, lat, lng, oghatType, sortStatus). Weekdays are numbered 1 to 7 by the getDayOfWeek
 * methods, and getDayName, isHolidayByte and the grid builders all rely on that range.
 */
package com.allavo.yearbook.utilities;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.allavo.yearbook.Models.EventModel;
import com.allavo.yearbook.Models.MonthDayModel;
import com.allavo.yearbook.Models.NoteDto;
import com.allavo.yearbook.Models.WeekDayModel;
import com.allavo.yearbook.R;
import com.allavo.yearbook.brodcasts.YearBookBrodcastReciver;
import com.allavo.yearbook.calendar.AbstractDate;
import com.allavo.yearbook.calendar.CivilDate;
import com.allavo.yearbook.calendar.DateConverter;
import com.allavo.yearbook.calendar.IslamicDate;
import com.allavo.yearbook.calendar.PersianDate;
import com.allavo.yearbook.database.SnappyDb;
import com.allavo.yearbook.interfaces.RecycleViewItemClick;
import com.allavo.yearbook.praytimes.CalculationMethod;
import com.allavo.yearbook.praytimes.Clock;
import com.allavo.yearbook.praytimes.Coordinate;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;
import com.orm.query.Condition;
import com.orm.query.Select;
import com.pixplicity.easyprefs.library.Prefs;
import com.snappydb.SnappydbException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.joda.time.DateTime;

/**
 * Every member is static and the class holds no instance state. Callers share only the two request
 * codes, the permission array and the nested touch listener.
 */
public class AndroidUtilities {

    /**
     * Request code handed to requestPermissions in verifyStoragePermissions. The activity's
     * permission-result callback gets the same number back and can use it to tell this request
     * apart from others.
     */
    public static final int REQUEST_EXTERNAL_STORAGE = 21;
    /**
     * Photo Picker
     */
    public static final int REQUEST_IMAGE_CAPTURE = 63;
    /**
     * Passed as it stands to requestPermissions. The grant results the activity receives follow
     * the order of this array, so reordering it changes which index means read and which means
     * write.
     */
    public static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * getJsonListObject
     */
    public static <T>  List<T> getJsonListObject(Class<T> tClass, int resource,Context context) {
        // The list is created before the try. When an IOException is caught, the caller still gets
        // the elements parsed before it (possibly none) rather than null.
        List<T> resultList = new ArrayList<>();
        try {
            // Default Gson settings. Each array element is bound to tClass by matching JSON names
            // to its fields.
            Gson gson = new GsonBuilder().create();
            // openRawResource throws a runtime exception for an unknown resource id. That
            // exception is neither an UnsupportedEncodingException nor an IOException, so it
            // reaches the caller.
            InputStream rawInputStream = context.getResources().openRawResource(resource);
            // The raw resource must hold a JSON array at top level. Elements are read one at a
            // time as tClass. The reader closes the resource stream, also after a read error.
            try (JsonReader reader = new JsonReader(new InputStreamReader(rawInputStream, "UTF-8"))) {
                reader.beginArray();
                // The loop ends when the reader reaches the closing bracket. That bracket and
                // anything after it are never consumed.
                while (reader.hasNext()) {
                    // fromJson with a JsonReader reads exactly one value and leaves the reader
                    // after it, so each pass takes the next element in array order.
                    T readObjectType = gson.fromJson(reader, tClass);
                    resultList.add(readObjectType);
                }
            }
        } catch (UnsupportedEncodingException e) {
            // UnsupportedEncodingException is a subclass of IOException, so this catch must stay
            // above the IOException one or the code will not compile. Both branches only print the
            // trace.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Empty when the array is empty or the first read fails.
        return resultList;
    }

    /**
     * getCoordinate
     */
    public static Coordinate getCoordinate(){
        // The two tests below cover every int, so one of the branches always assigns this.
        Coordinate coordinate = null;
        // An absent setLocation key reads as 0, so a fresh install takes the fixed coordinates
        // built with a third constructor argument of 0.
        if (Prefs.getInt("setLocation", 0)==0){
            coordinate = new Coordinate(35.68, 51.42, 0);
        }else if (Prefs.getInt("setLocation", 0)!=0) {
            // Prefs holds lat and lng as floats, widened here to double, so only float precision
            // (about seven significant digits) survives. A missing key gives 0.
            double lat = Prefs.getFloat("lat", 0);
            double lng = Prefs.getFloat("lng", 0);
            // Uses the two-argument constructor, unlike the fixed case above.
            coordinate = new Coordinate(lat,lng);
        }
        return coordinate;
    }


    /**
     * isPackageExisted
     *@param targetPackage
     * @param context
     */
    public static boolean isPackageExisted(String targetPackage,Context context){
        boolean result = false;
        PackageManager pm = context.getPackageManager();
        // Flag 0 asks for the plain application list with no extra metadata. The loop scans it
        // linearly and stops at the first exact match.
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {
            // Case-sensitive comparison. A null targetPackage gives false, because equals(null) is
            // false, and an empty list also gives false.
            if(packageInfo.packageName.equals(targetPackage)){
                result = true;
                break;
            }
        }
        return result;
    }


    /**
     * getCalculation Method
     */
    public static CalculationMethod getCalculationMethod() {
        // Prefs key oghatType holds the name of a CalculationMethod constant, with "Tehran" as the
        // default string when the key is unset.
        String calculation_method = Prefs.getString("oghatType","Tehran");
        // valueOf needs an exact, case-sensitive constant name. Any other stored string throws
        // IllegalArgumentException, which this method does not catch.
        return CalculationMethod.valueOf(calculation_method);
    }


    /**
     * clock To String
     * @param hour
     * @param minute
     * @param digits
     */
    public static String clockToString(int hour, int minute, char[] digits) {
        // Locale.ENGLISH keeps the digits ASCII so formatNumber can map each one. The hour is not
        // padded and the minute is padded to two digits, so 9 and 5 give "9:05".
        String time = String.format(Locale.ENGLISH, "%d:%02d", hour, minute);
        // Each ASCII digit d is replaced by digits[d], and the colon is kept.
        return formatNumber(time,digits);
    }


    /**
     * getPersianFormattedClock
     * @param time
     * @param digits
     * @param is24
     */
    public static String getPersianFormattedClock(Clock time, char[] digits, boolean is24) {
        // Stays null in 24-hour mode, where it is never appended.
        String timeSuffix = null;
        int hour = time.getHour();
        if (!is24) {
            // In 12-hour mode, hours 12 to 23 take the first suffix and lose 12, so 13:30 gives
            // 1:30 and 12:15 gives 0:15. Hours 0 to 11 keep their value and take the second
            // suffix.
            if (hour >= 12) {
                timeSuffix = "ب.ظ";
                hour -= 12;
            } else timeSuffix = "ق.ظ";
        }
        // The adjusted hour goes through clockToString, so it stays unpadded and is written in the
        // given digit set.
        String result = clockToString(hour, time.getMinute(), digits);

        // The suffix follows the time after a single space.
        if (!is24)
            result += " " + timeSuffix;
        return result;
    }


    /**
     * Get Seasonal Holiday
     * @param month
     * @param year
     */
    public static String getSeasonEvents(int month, int year) {
        // Number of days scanned in the given Persian month: 31 for months 1 to 6, 30 for months 7
        // to 11, and 29 for every other month value.
        int dayMount;
        String events = "";
        if (month == 1 || month == 2 || month == 3 || month == 4 || month == 5 || month == 6) {
            dayMount = 31;
        } else if (month == 7 || month == 8 || month == 9 || month == 10 || month == 11) {
            dayMount = 30;
        }else{
            dayMount = 29;
        }
        // Walks the month one day at a time. For each day it builds the Persian date and its
        // Islamic equivalent, then probes two key families in SnappyDb.
        for (int i = 0; i < dayMount; i++) {
            PersianDate persianDate = new PersianDate(year, month, (i + 1));
            IslamicDate islamicDate = DateConverter.persianToIslamic(persianDate);
            try {
                // Persian holiday keys have the form "H-ir-<day>-<month>" with no year, so one
                // stored entry matches that day in every year.
                if (SnappyDb.getInstance().getDB().exists("H-ir-" + persianDate.getDayOfMonth() + "-" + persianDate.getMonth())) {
                    // exists and get each make their own lookup with the same key string.
                    String HoliDay = SnappyDb.getInstance().getDB().get("H-ir-" + persianDate.getDayOfMonth() + "-" + persianDate.getMonth());
                    // Each hit appends one line made of " - ", the weekday name, the Persian date
                    // in Persian digits, a space, the stored text and a newline.
                    events = events +  " - "+AndroidUtilities.getDayName(AndroidUtilities.getDayOfWeek(persianDate)) + " " +AndroidUtilities.dateToString(persianDate, Consts.PERSIAN_DIGITS) + " " + HoliDay+"\n";
                }
                // Islamic holidays are keyed by the Islamic day and month of the same day as
                // "H-ar-<day>-<month>". A day that matches both families gives two lines, Persian
                // entry first, and both show the Persian date.
                if (SnappyDb.getInstance().getDB().exists("H-ar-" + islamicDate.getDayOfMonth() + "-" + islamicDate.getMonth())) {
                    String HoliDay = SnappyDb.getInstance().getDB().get("H-ar-" + islamicDate.getDayOfMonth() + "-" + islamicDate.getMonth());
                    events = events +  " - "+AndroidUtilities.getDayName(AndroidUtilities.getDayOfWeek(persianDate)) + " " +AndroidUtilities.dateToString(persianDate, Consts.PERSIAN_DIGITS) + " " + HoliDay+"\n";
                }
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }
        // Empty string when no day of the month has a holiday entry.
        return events;
    }

    /**
     * Get Year Holiday
     * @param year
     */
    public static List<EventModel> getYearEvents(int year) {
        EventModel item;
        List<EventModel> events = new ArrayList<EventModel>();

        // Each month block adds a header item EventModel("", "", month, 1, 1, 2) before its first
        // holiday, once per month. It then adds one item per holiday whose last argument is 1. A
        // month with no holidays adds nothing, not even a header.
        Boolean month1 = false;
        // Month 1 scans 31 days. The eleven blocks that follow repeat this logic and change only
        // the month number and the day count: 31 for months 1 to 6, 30 for months 7 to 11, and 29
        // or 30 for month 12.
        for (int i = 0; i < 31; i++) {
            PersianDate persianDate = new PersianDate(year, 1, (i + 1));
            // The Islamic date is used only to build the "H-ar-" key. Every item added still
            // carries the Persian date's fields and text.
            IslamicDate islamicDate = DateConverter.persianToIslamic(persianDate);
            try {
                if (SnappyDb.getInstance().getDB().exists("H-ir-" + persianDate.getDayOfMonth() + "-" + persianDate.getMonth())) {
                    // The header check appears in both branches, so a day with only an Islamic
                    // holiday still opens its month.
                    if (!month1) {
                        item = new EventModel("", "", 1, 1, 1, 2);
                        events.add(item);
                        month1 = true;
                    }
                    String HoliDay = SnappyDb.getInstance().getDB().get("H-ir-" + persianDate.getDayOfMonth() + "-" + persianDate.getMonth());
                    // Arguments are the stored holiday text, the weekday name plus the
                    // Persian-digit date, then the Persian month, day and year, and finally the
                    // item kind 1.
                    item = new EventModel(HoliDay, AndroidUtilities.getDayName(AndroidUtilities.getDayOfWeek(persianDate)) + " " + AndroidUtilities.dateToString(persianDate, Consts.PERSIAN_DIGITS), persianDate.getMonth(), persianDate.getDayOfMonth(), persianDate.getYear(), 1);
                    events.add(item);

                }
                if (SnappyDb.getInstance().getDB().exists("H-ar-" + islamicDate.getDayOfMonth() + "-" + islamicDate.getMonth())) {
                    if (!month1) {
                        item = new EventModel("", "", 1, 1, 1, 2);
                        events.add(item);
                        month1 = true;
                    }
                    String HoliDay = SnappyDb.getInstance().getDB().get("H-ar-" + islamicDate.getDayOfMonth() + "-" + islamicDate.getMonth());
                    item = new EventModel(HoliDay, AndroidUtilities.getDayName(AndroidUtilities.getDayOfWeek(persianDate)) + " " + AndroidUtilities.dateToString(persianDate, Consts.PERSIAN_DIGITS), persianDate.getMonth(), persianDate.getDayOfMonth(), persianDate.getYear(), 1);
                    events.add(item);
                }
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }


        // Same as the month 1 block, for month 2.
        Boolean month2 = false;
        for (int i = 0; i < 31; i++) {
            PersianDate persianDate = new PersianDate(year, 2, (i + 1));
            IslamicDate islamicDate = DateConverter.persianToIslamic(persianDate);
            try {
                if (SnappyDb.getInstance().getDB().exists("H-ir-" + persianDate.getDayOfMonth() + "-" + persianDate.getMonth())) {
                    if (!month2) {
                        item = new EventModel("", "", 2, 1, 1, 2);
                        events.add(item);
                        month2 = true;
                    }
                    String HoliDay = SnappyDb.getInstance().getDB().get("H-ir-" + persianDate.getDayOfMonth() + "-" + persianDate.getMonth());
                    item = new EventModel(HoliDay, AndroidUtilities.getDayName(AndroidUtilities.getDayOfWeek(persianDate)) + " " + AndroidUtilities.dateToString(persianDate, Consts.PERSIAN_DIGITS), persianDate.getMonth(), persianDate.getDayOfMonth(), persianDate.getYear(), 1);
                    events.add(item);

                }
                if (SnappyDb.getInstance().getDB().exists("H-ar-" + islamicDate.getDayOfMonth() + "-" + islamicDate.getMonth())) {
                    if (!month2) {
                        item = new EventModel("", "", 2, 1, 1, 2);
                        events.add(item);
                        month2 = true;
                    }
                    String HoliDay = SnappyDb.getInstance().getDB().get("H-ar-" + islamicDate.getDayOfMonth() + "-" + islamicDate.getMonth());
                    item = new EventModel(HoliDay, AndroidUtilities.getDayName(AndroidUtilities.getDayOfWeek(persianDate)) + " " + AndroidUtilities.dateToString(persianDate, Consts.PERSIAN_DIGITS), persianDate.getMonth(), persianDate.getDayOfMonth(), persianDate.getYear(), 1);
                    events.add(item);
                }
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }

        // Same pattern, for month 3.
        Boolean month3 = false;
        for (int i = 0; i < 31; i++) {
            PersianDate persianDate = new PersianDate(year, 3, (i + 1));
            IslamicDate islamicDate = DateConverter.persianToIslamic(persianDate);
            try {
                if (SnappyDb.getInstance().getDB().exists("H-ir-" + persianDate.getDayOfMonth() + "-" + persianDate.getMonth())) {
                    if (!month3) {
                        item = new EventModel("", "", 3, 1, 1, 2);
                        events.add(item);
                        month3 = true;
                    }
                    String HoliDay = SnappyDb.getInstance().getDB().get("H-ir-" + persianDate.getDayOfMonth() + "-" + persianDate.getMonth());
                    item = new EventModel(HoliDay, AndroidUtilities.getDayName(AndroidUtilities.getDayOfWeek(persianDate)) + " " + AndroidUtilities.dateToString(persianDate, Consts.PERSIAN_DIGITS), persianDate.getMonth(), persianDate.getDayOfMonth(), persianDate.getYear(), 1);
                    events.add(item);

                }
                if (SnappyDb.getInstance().getDB().exists("H-ar-" + islamicDate.getDayOfMonth() + "-" + islamicDate.getMonth())) {
                    if (!month3) {
                        item = new EventModel("", "", 3, 1, 1, 2);
                        events.add(item);
                        month3 = true;
                    }
                    String HoliDay = SnappyDb.getInstance().getDB().get("H-ar-" + islamicDate.getDayOfMonth() + "-" + islamicDate.getMonth());
                    item = new EventModel(HoliDay, AndroidUtilities.getDayName(AndroidUtilities.getDayOfWeek(persianDate)) + " " + AndroidUtilities.dateToString(persianDate, Consts.PERSIAN_DIGITS), persianDate.getMonth(), persianDate.getDayOfMonth(), persianDate.getYear(), 1);
                    events.add(item);
                }
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }

        // Same pattern, for month 4.
        Boolean month4 = false;
        for (int i = 0; i < 31; i++) {
            PersianDate persianDate = new PersianDate(year, 4, (i + 1));
            IslamicDate islamicDate = DateConverter.persianToIslamic(persianDate);
            try {
                if (SnappyDb.getInstance().getDB().exists("H-ir-" + persianDate.getDayOfMonth() + "-" + persianDate.getMonth())) {
                    if (!month4) {
                        item = new EventModel("", "", 4, 1, 1, 2);
                        events.add(item);
                        month4 = true;
                    }
                    String HoliDay = SnappyDb.getInstance().getDB().get("H-ir-" + persianDate.getDayOfMonth() + "-" + persianDate.getMonth());
                    item = new EventModel(HoliDay, AndroidUtilities.getDayName(AndroidUtilities.getDayOfWeek(persianDate)) + " " + AndroidUtilities.dateToString(persianDate, Consts.PERSIAN_DIGITS), persianDate.getMonth(), persianDate.getDayOfMonth(), persianDate.getYear(), 1);
                    events.add(item);

                }
                if (SnappyDb.getInstance().getDB().exists("H-ar-" + islamicDate.getDayOfMonth() + "-" + islamicDate.getMonth())) {
                    if (!month4) {
                        item = new EventModel("", "", 4, 1, 1, 2);
                        events.add(item);
                        month4 = true;
                    }
                    String HoliDay = SnappyDb.getInstance().getDB().get("H-ar-" + islamicDate.getDayOfMonth() + "-" + islamicDate.getMonth());
                    item = new EventModel(HoliDay, AndroidUtilities.getDayName(AndroidUtilities.getDayOfWeek(persianDate)) + " " + AndroidUtilities.dateToString(persianDate, Consts.PERSIAN_DIGITS), persianDate.getMonth(), persianDate.getDayOfMonth(), persianDate.getYear(), 1);
                    events.add(item);
                }
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }
        // Same pattern, for month 5.
        Boolean month5 = false;
        for (int i = 0; i < 31; i++) {
            PersianDate persianDate = new PersianDate(year, 5, (i + 1));
            IslamicDate islamicDate = DateConverter.persianToIslamic(persianDate);
            try {
                if (SnappyDb.getInstance().getDB().exists("H-ir-" + persianDate.getDayOfMonth() + "-" + persianDate.getMonth())) {
                    if (!month5) {
                        item = new EventModel("", "", 5, 1, 1, 2);
                        events.add(item);
                        month5 = true;
                    }
                    String HoliDay = SnappyDb.getInstance().getDB().get("H-ir-" + persianDate.getDayOfMonth() + "-" + persianDate.getMonth());
                    item = new EventModel(HoliDay, AndroidUtilities.getDayName(AndroidUtilities.getDayOfWeek(persianDate)) + " " + AndroidUtilities.dateToString(persianDate, Consts.PERSIAN_DIGITS), persianDate.getMonth(), persianDate.getDayOfMonth(), persianDate.getYear(), 1);
                    events.add(item);

                }
                if (SnappyDb.getInstance().getDB().exists("H-ar-" + islamicDate.getDayOfMonth() + "-" + islamicDate.getMonth())) {
                    if (!month5) {
                        item = new EventModel("", "", 5, 1, 1, 2);
                        events.add(item);
                        month5 = true;
                    }
                    String HoliDay = SnappyDb.getInstance().getDB().get("H-ar-" + islamicDate.getDayOfMonth() + "-" + islamicDate.getMonth());
                    item = new EventModel(HoliDay, AndroidUtilities.getDayName(AndroidUtilities.getDayOfWeek(persianDate)) + " " + AndroidUtilities.dateToString(persianDate, Consts.PERSIAN_DIGITS), persianDate.getMonth(), persianDate.getDayOfMonth(), persianDate.getYear(), 1);
                    events.add(item);
                }
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }
        // Same pattern, for month 6, the last month scanned over 31 days.
        Boolean month6 = false;
        for (int i = 0; i < 31; i++) {
            PersianDate persianDate = new PersianDate(year, 6, (i + 1));
            IslamicDate islamicDate = DateConverter.persianToIslamic(persianDate);
            try {
                if (SnappyDb.getInstance().getDB().exists("H-ir-" + persianDate.getDayOfMonth() + "-" + persianDate.getMonth())) {
                    if (!month6) {
                        item = new EventModel("", "", 6, 1, 1, 2);
                        events.add(item);
                        month6 = true;
                    }
                    String HoliDay = SnappyDb.getInstance().getDB().get("H-ir-" + persianDate.getDayOfMonth() + "-" + persianDate.getMonth());
                    item = new EventModel(HoliDay, AndroidUtilities.getDayName(AndroidUtilities.getDayOfWeek(persianDate)) + " " + AndroidUtilities.dateToString(persianDate, Consts.PERSIAN_DIGITS), persianDate.getMonth(), persianDate.getDayOfMonth(), persianDate.getYear(), 1);
                    events.add(item);

                }
                if (SnappyDb.getInstance().getDB().exists("H-ar-" + islamicDate.getDayOfMonth() + "-" + islamicDate.getMonth())) {
                    if (!month6) {
                        item = new EventModel("", "", 6, 1, 1, 2);
                        events.add(item);
                        month6 = true;
                    }
                    String HoliDay = SnappyDb.getInstance().getDB().get("H-ar-" + islamicDate.getDayOfMonth() + "-" + islamicDate.getMonth());
                    item = new EventModel(HoliDay, AndroidUtilities.getDayName(AndroidUtilities.getDayOfWeek(persianDate)) + " " + AndroidUtilities.dateToString(persianDate, Consts.PERSIAN_DIGITS), persianDate.getMonth(), persianDate.getDayOfMonth(), persianDate.getYear(), 1);
                    events.add(item);
                }
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }
        // From month 7 through month 11 the loop scans 30 days.
        Boolean month7 = false;
        for (int i = 0; i < 30; i++) {
            PersianDate persianDate = new PersianDate(year, 7, (i + 1));
            IslamicDate islamicDate = DateConverter.persianToIslamic(persianDate);
            try {
                if (SnappyDb.getInstance().getDB().exists("H-ir-" + persianDate.getDayOfMonth() + "-" + persianDate.getMonth())) {
                    if (!month7) {
                        item = new EventModel("", "", 7, 1, 1, 2);
                        events.add(item);
                        month7 = true;
                    }
                    String HoliDay = SnappyDb.getInstance().getDB().get("H-ir-" + persianDate.getDayOfMonth() + "-" + persianDate.getMonth());
                    item = new EventModel(HoliDay, AndroidUtilities.getDayName(AndroidUtilities.getDayOfWeek(persianDate)) + " " + AndroidUtilities.dateToString(persianDate, Consts.PERSIAN_DIGITS), persianDate.getMonth(), persianDate.getDayOfMonth(), persianDate.getYear(), 1);
                    events.add(item);

                }
                if (SnappyDb.getInstance().getDB().exists("H-ar-" + islamicDate.getDayOfMonth() + "-" + islamicDate.getMonth())) {
                    if (!month7) {
                        item = new EventModel("", "", 7, 1, 1, 2);
                        events.add(item);
                        month7 = true;
                    }
                    String HoliDay = SnappyDb.getInstance().getDB().get("H-ar-" + islamicDate.getDayOfMonth() + "-" + islamicDate.getMonth());
                    item = new EventModel(HoliDay, AndroidUtilities.getDayName(AndroidUtilities.getDayOfWeek(persianDate)) + " " + AndroidUtilities.dateToString(persianDate, Consts.PERSIAN_DIGITS), persianDate.getMonth(), persianDate.getDayOfMonth(), persianDate.getYear(), 1);
                    events.add(item);
                }
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }
        Boolean month8 = false;
        for (int i = 0; i < 30; i++) {
            PersianDate persianDate = new PersianDate(year, 8, (i + 1));
            IslamicDate islamicDate = DateConverter.persianToIslamic(persianDate);
            try {
                if (SnappyDb.getInstance().getDB().exists("H-ir-" + persianDate.getDayOfMonth() + "-" + persianDate.getMonth())) {
                    if (!month8) {
                        item = new EventModel("", "", 8, 1, 1, 2);
                        events.add(item);
                        month8 = true;
                    }
                    String HoliDay = SnappyDb.getInstance().getDB().get("H-ir-" + persianDate.getDayOfMonth() + "-" + persianDate.getMonth());
                    item = new EventModel(HoliDay, AndroidUtilities.getDayName(AndroidUtilities.getDayOfWeek(persianDate)) + " " + AndroidUtilities.dateToString(persianDate, Consts.PERSIAN_DIGITS), persianDate.getMonth(), persianDate.getDayOfMonth(), persianDate.getYear(), 1);
                    events.add(item);

                }
                if (SnappyDb.getInstance().getDB().exists("H-ar-" + islamicDate.getDayOfMonth() + "-" + islamicDate.getMonth())) {
                    if (!month8) {
                        item = new EventModel("", "", 8, 1, 1, 2);
                        events.add(item);
                        month8 = true;
                    }
                    String HoliDay = SnappyDb.getInstance().getDB().get("H-ar-" + islamicDate.getDayOfMonth() + "-" + islamicDate.getMonth());
                    item = new EventModel(HoliDay, AndroidUtilities.getDayName(AndroidUtilities.getDayOfWeek(persianDate)) + " " + AndroidUtilities.dateToString(persianDate, Consts.PERSIAN_DIGITS), persianDate.getMonth(), persianDate.getDayOfMonth(), persianDate.getYear(), 1);
                    events.add(item);
                }
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }
        Boolean month9 = false;
        for (int i = 0; i < 30; i++) {
            PersianDate persianDate = new PersianDate(year, 9, (i + 1));
            IslamicDate islamicDate = DateConverter.persianToIslamic(persianDate);
            try {
                if (SnappyDb.getInstance().getDB().exists("H-ir-" + persianDate.getDayOfMonth() + "-" + persianDate.getMonth())) {
                    if (!month9) {
                        item = new EventModel("", "", 9, 1, 1, 2);
                        events.add(item);
                        month9 = true;
                    }
                    String HoliDay = SnappyDb.getInstance().getDB().get("H-ir-" + persianDate.getDayOfMonth() + "-" + persianDate.getMonth());
                    item = new EventModel(HoliDay, AndroidUtilities.getDayName(AndroidUtilities.getDayOfWeek(persianDate)) + " " + AndroidUtilities.dateToString(persianDate, Consts.PERSIAN_DIGITS), persianDate.getMonth(), persianDate.getDayOfMonth(), persianDate.getYear(), 1);
                    events.add(item);

                }
                if (SnappyDb.getInstance().getDB().exists("H-ar-" + islamicDate.getDayOfMonth() + "-" + islamicDate.getMonth())) {
                    if (!month9) {
                        item = new EventModel("", "", 9, 1, 1, 2);
                        events.add(item);
                        month9 = true;
                    }
                    String HoliDay = SnappyDb.getInstance().getDB().get("H-ar-" + islamicDate.getDayOfMonth() + "-" + islamicDate.getMonth());
                    item = new EventModel(HoliDay, AndroidUtilities.getDayName(AndroidUtilities.getDayOfWeek(persianDate)) + " " + AndroidUtilities.dateToString(persianDate, Consts.PERSIAN_DIGITS), persianDate.getMonth(), persianDate.getDayOfMonth(), persianDate.getYear(), 1);
                    events.add(item);
                }
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }
        Boolean month10 = false;
        for (int i = 0; i < 30; i++) {
            PersianDate persianDate = new PersianDate(year, 10, (i + 1));
            IslamicDate islamicDate = DateConverter.persianToIslamic(persianDate);
            try {
                if (SnappyDb.getInstance().getDB().exists("H-ir-" + persianDate.getDayOfMonth() + "-" + persianDate.getMonth())) {
                    if (!month10) {
                        item = new EventModel("", "", 10, 1, 1, 2);
                        events.add(item);
                        month10 = true;
                    }
                    String HoliDay = SnappyDb.getInstance().getDB().get("H-ir-" + persianDate.getDayOfMonth() + "-" + persianDate.getMonth());
                    item = new EventModel(HoliDay, AndroidUtilities.getDayName(AndroidUtilities.getDayOfWeek(persianDate)) + " " + AndroidUtilities.dateToString(persianDate, Consts.PERSIAN_DIGITS), persianDate.getMonth(), persianDate.getDayOfMonth(), persianDate.getYear(), 1);
                    events.add(item);

                }
                if (SnappyDb.getInstance().getDB().exists("H-ar-" + islamicDate.getDayOfMonth() + "-" + islamicDate.getMonth())) {
                    if (!month10) {
                        item = new EventModel("", "", 10, 1, 1, 2);
                        events.add(item);
                        month10 = true;
                    }
                    String HoliDay = SnappyDb.getInstance().getDB().get("H-ar-" + islamicDate.getDayOfMonth() + "-" + islamicDate.getMonth());
                    item = new EventModel(HoliDay, AndroidUtilities.getDayName(AndroidUtilities.getDayOfWeek(persianDate)) + " " + AndroidUtilities.dateToString(persianDate, Consts.PERSIAN_DIGITS), persianDate.getMonth(), persianDate.getDayOfMonth(), persianDate.getYear(), 1);
                    events.add(item);
                }
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }
        Boolean month11 = false;
        for (int i = 0; i < 30; i++) {
            PersianDate persianDate = new PersianDate(year, 11, (i + 1));
            IslamicDate islamicDate = DateConverter.persianToIslamic(persianDate);
            try {
                if (SnappyDb.getInstance().getDB().exists("H-ir-" + persianDate.getDayOfMonth() + "-" + persianDate.getMonth())) {
                    if (!month11) {
                        item = new EventModel("", "", 11, 1, 1, 2);
                        events.add(item);
                        month11 = true;
                    }
                    String HoliDay = SnappyDb.getInstance().getDB().get("H-ir-" + persianDate.getDayOfMonth() + "-" + persianDate.getMonth());
                    item = new EventModel(HoliDay, AndroidUtilities.getDayName(AndroidUtilities.getDayOfWeek(persianDate)) + " " + AndroidUtilities.dateToString(persianDate, Consts.PERSIAN_DIGITS), persianDate.getMonth(), persianDate.getDayOfMonth(), persianDate.getYear(), 1);
                    events.add(item);

                }
                if (SnappyDb.getInstance().getDB().exists("H-ar-" + islamicDate.getDayOfMonth() + "-" + islamicDate.getMonth())) {
                    if (!month11) {
                        item = new EventModel("", "", 11, 1, 1, 2);
                        events.add(item);
                        month11 = true;
                    }
                    String HoliDay = SnappyDb.getInstance().getDB().get("H-ar-" + islamicDate.getDayOfMonth() + "-" + islamicDate.getMonth());
                    item = new EventModel(HoliDay, AndroidUtilities.getDayName(AndroidUtilities.getDayOfWeek(persianDate)) + " " + AndroidUtilities.dateToString(persianDate, Consts.PERSIAN_DIGITS), persianDate.getMonth(), persianDate.getDayOfMonth(), persianDate.getYear(), 1);
                    events.add(item);
                }
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }
        // Last block. Its day count comes from the leap-year test on the next line.
        Boolean month12 = false;
        // Month 12 has a 30th day in a leap year.
        for (int i = 0; i < (new PersianDate(year, 12, 1).isLeapYear() ? 30 : 29); i++) {
            PersianDate persianDate = new PersianDate(year, 12, (i + 1));
            IslamicDate islamicDate = DateConverter.persianToIslamic(persianDate);
            try {
                if (SnappyDb.getInstance().getDB().exists("H-ir-" + persianDate.getDayOfMonth() + "-" + persianDate.getMonth())) {
                    if (!month12) {
                        item = new EventModel("", "", 12, 1, 1, 2);
                        events.add(item);
                        month12 = true;
                    }
                    String HoliDay = SnappyDb.getInstance().getDB().get("H-ir-" + persianDate.getDayOfMonth() + "-" + persianDate.getMonth());
                    item = new EventModel(HoliDay, AndroidUtilities.getDayName(AndroidUtilities.getDayOfWeek(persianDate)) + " " + AndroidUtilities.dateToString(persianDate, Consts.PERSIAN_DIGITS), persianDate.getMonth(), persianDate.getDayOfMonth(), persianDate.getYear(), 1);
                    events.add(item);

                }
                if (SnappyDb.getInstance().getDB().exists("H-ar-" + islamicDate.getDayOfMonth() + "-" + islamicDate.getMonth())) {
                    if (!month12) {
                        item = new EventModel("", "", 12, 1, 1, 2);
                        events.add(item);
                        month12 = true;
                    }
                    String HoliDay = SnappyDb.getInstance().getDB().get("H-ar-" + islamicDate.getDayOfMonth() + "-" + islamicDate.getMonth());
                    item = new EventModel(HoliDay, AndroidUtilities.getDayName(AndroidUtilities.getDayOfWeek(persianDate)) + " " + AndroidUtilities.dateToString(persianDate, Consts.PERSIAN_DIGITS), persianDate.getMonth(), persianDate.getDayOfMonth(), persianDate.getYear(), 1);
                    events.add(item);
                }
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }


        // Items run month by month and day by day, with the Persian entry before the Islamic one
        // on a shared day. Header items are entries too, so list positions do not line up with
        // days.
        return events;
    }


    /**
     * getEventsString
     * @param date
     */
    public static String getEvents(long date) {
        // date is a Julian day number. It is converted to all three calendars so each key family
        // is queried with its own day and month.
        PersianDate persianDate = DateConverter.jdnToPersian(date);
        CivilDate civilDate = DateConverter.jdnToCivil(date);
        IslamicDate islamicDate = DateConverter.jdnToIslamic(date);
        String events = "";
        try {
            // Event keys use the "E-" prefix where holidays use "H-". This branch takes the
            // Persian day and month, the next two take the civil and the Islamic ones.
            if (SnappyDb.getInstance().getDB().exists("E-ir-" + persianDate.getDayOfMonth() + "-" + persianDate.getMonth())) {
                // One stored value holds several events separated by '@'. String.split drops
                // trailing empty pieces, so "a@" gives one piece, but an empty stored value still
                // gives one piece and one "- " line.
                String[] persianEventsArray = SnappyDb.getInstance().getDB().get("E-ir-" + persianDate.getDayOfMonth() + "-" + persianDate.getMonth()).split("@");
                for (int i =0;i<persianEventsArray.length;i++) {
                    // Every piece gets a newline except the last, so "a@b" becomes "- a\n- b" with
                    // no trailing newline.
                    if (i == persianEventsArray.length-1)
                        events =  events +  "- "+persianEventsArray[i];
                    else
                        events =events+ "- "+persianEventsArray[i]+"\n";

                }
            }
            if (SnappyDb.getInstance().getDB().exists("E-us-" + civilDate.getDayOfMonth() + "-" + civilDate.getMonth())) {
                String[] civilEventsArray = SnappyDb.getInstance().getDB().get("E-us-" + civilDate.getDayOfMonth() + "-" + civilDate.getMonth()).split("@");
                // A separating newline is added only when an earlier source produced text. The
                // result therefore never starts or ends with a newline.
                if (events.length()>0)
                    events = events +"\n";
                for (int i =0;i<civilEventsArray.length;i++) {
                    if (i == civilEventsArray.length-1)
                        events =  events +  "- "+civilEventsArray[i];
                    else
                        events =events+ "- "+civilEventsArray[i]+"\n";

                }
            }

            // Same handling for Islamic events, added last.
            if (SnappyDb.getInstance().getDB().exists("E-ar-" + islamicDate.getDayOfMonth() + "-" + islamicDate.getMonth())) {
                String[] islamicEventsArray = SnappyDb.getInstance().getDB().get("E-ar-" + islamicDate.getDayOfMonth() + "-" + islamicDate.getMonth()).split("@");
                    if (events.length()>0)
                        events = events +"\n";
                for (int i =0;i<islamicEventsArray.length;i++) {
                    if (i == islamicEventsArray.length-1)
                        events =  events +  "- "+islamicEventsArray[i];
                    else
                        events =events+"- "+islamicEventsArray[i]+"\n";

                }
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        // Sections appear in this order: Persian, civil, Islamic. The result is empty when no key
        // exists.
        return events;
    }


    /**
     *  isHoliday
     * @param date
     */
    public static boolean isHoliday(long date) {
        PersianDate persianDate = DateConverter.jdnToPersian(date);
        // The starting value is overwritten on every path below.
        boolean isHoliday = true;
        IslamicDate islamicDate = DateConverter.jdnToIslamic(date);
        try {
            // A day counts as a holiday when either its Persian or its Islamic "H-" key exists.
            // The weekday is not considered here. Because || short-circuits, a Persian hit skips
            // the Islamic lookup.
            if (SnappyDb.getInstance().getDB().exists("H-ir-" + persianDate.getDayOfMonth() + "-" + persianDate.getMonth()) ||
                    SnappyDb.getInstance().getDB().exists("H-ar-" + islamicDate.getDayOfMonth() + "-" + islamicDate.getMonth())) {
                isHoliday = true;
            } else
                isHoliday = false;
        } catch (SnappydbException e) {
            e.printStackTrace();
            // A store error is reported as not a holiday.
            isHoliday = false;
        }
        return isHoliday;
    }

    /**
     * Byte form of isHoliday, returning 1 or 0, as taken by MonthDayModel and WeekDayModel. It
     * also treats weekday 7 from getDayOfWeek(PersianDate) as a holiday.
     */
    public static byte isHolidayByte(long date) {
        PersianDate persianDate = DateConverter.jdnToPersian(date);
        byte isHoliday = 1;
        IslamicDate islamicDate = DateConverter.jdnToIslamic(date);
        try {
            if (SnappyDb.getInstance().getDB().exists("H-ir-" + persianDate.getDayOfMonth() + "-" + persianDate.getMonth()) ||
                    SnappyDb.getInstance().getDB().exists("H-ar-" + islamicDate.getDayOfMonth() + "-" + islamicDate.getMonth()) ||
                    AndroidUtilities.getDayOfWeek(persianDate) == 7) {
                isHoliday = 1;
            } else
                isHoliday = 0;
        } catch (SnappydbException e) {
            e.printStackTrace();
            isHoliday = 0;
        }
        return isHoliday;
    }


    /**
     * getDayOfWeek
     */
    public static int getDayOfWeek() {
        // Calendar.DAY_OF_WEEK gives 1 for Sunday through 7 for Saturday, using today's date in
        // the default time zone. Adding 1 and wrapping 8 to 1 gives Saturday 1, Sunday 2 and so on
        // up to Friday 7.
        int current_day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 1;
        if (current_day == 8)
            current_day = 1;
        return current_day;
    }

    /**
     * getDayOfWeek
     * @param persianDate
     */
    public static int getDayOfWeek(PersianDate persianDate) {
        // Applies the same add-one-and-wrap step to CivilDate.getDayOfWeek of the converted date
        // instead of to today.
        CivilDate cvd = DateConverter.persianToCivil(persianDate);
        int current_day = cvd.getDayOfWeek() + 1;
        if (current_day == 8)
            current_day = 1;
        return current_day;
    }

    /**
     * Get StartDay
     */
    public static PersianDate getStartday(PersianDate pdt) {
        // The offset comes from today's weekday, not from pdt's. The result is therefore the first
        // day of pdt's week only when pdt falls on the same weekday as today. getCustomStartday
        // uses pdt's own weekday.
        int currentDay = AndroidUtilities.getDayOfWeek();
        if (currentDay > 1) {
            CivilDate cvdt = DateConverter.persianToCivil(pdt);
            // Uses Joda DateTime so minusDays can cross month and year boundaries. Hour 1 keeps
            // the instant off midnight, which may not exist in a zone with a midnight
            // daylight-saving shift and would make the constructor throw.
            DateTime dt = new DateTime(cvdt.getYear(), cvdt.getMonth(), cvdt.getDayOfMonth(), 1, 0, 0, 0);
            // Steps back currentDay - 1 days, so weekday 4 moves back 3 days to weekday 1.
            dt = dt.minusDays(currentDay - 1);
            pdt = DateConverter.civilToPersian(new CivilDate(dt.getYear(), dt.getMonthOfYear(), dt.getDayOfMonth()));
        }
        // On weekday 1, the same object passed in is returned unchanged.
        return pdt;
    }


    /**
     * get CustomStart day
     */
    public static PersianDate getCustomStartday(PersianDate pdt) {
        // Weekday of pdt itself, so pdt on weekday 3 moves back two days to weekday 1 of its own
        // week.
        int currentDay = getDayOfWeek(pdt);
        if (currentDay > 1) {
            CivilDate cvdt = DateConverter.persianToCivil(pdt);
            DateTime dt = new DateTime(cvdt.getYear(), cvdt.getMonth(), cvdt.getDayOfMonth(), 1, 0, 0, 0);
            dt = dt.minusDays(currentDay - 1);
            pdt = DateConverter.civilToPersian(new CivilDate(dt.getYear(), dt.getMonthOfYear(), dt.getDayOfMonth()));
        }
        return pdt;
    }


    /**
     * get Display Metrics
     * @param context
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        // The window service fills metrics with the default display's size and density.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * Moves a Persian date num days back by converting to the civil calendar, using Joda's day
     * arithmetic and converting back. A negative num moves forward.
     */
    public static PersianDate minusPdt(int num, PersianDate persianDate) {
        CivilDate cvdt = DateConverter.persianToCivil(persianDate);
        // Hour 1 rather than midnight, for the same reason as in getStartday.
        DateTime dt = new DateTime(cvdt.getYear(), cvdt.getMonth(), cvdt.getDayOfMonth(), 1, 0, 0);
        dt = dt.minusDays(num);
        PersianDate pdt = DateConverter.civilToPersian(new CivilDate(dt.getYear(), dt.getMonthOfYear(), dt.getDayOfMonth()));
        return pdt;
    }

    /**
     * Forward counterpart of minusPdt, built the same way.
     */
    public static PersianDate plusPdt(int num, PersianDate persianDate) {
        CivilDate cvdt = DateConverter.persianToCivil(persianDate);
        DateTime dt = new DateTime(cvdt.getYear(), cvdt.getMonth(), cvdt.getDayOfMonth(), 1, 0, 0);
        dt = dt.plusDays(num);
        PersianDate pdt = DateConverter.civilToPersian(new CivilDate(dt.getYear(), dt.getMonthOfYear(), dt.getDayOfMonth()));
        return pdt;
    }

    /**
     * Returns a new date one month later, with month 12 wrapping to month 1 of the next year. The
     * input is not modified. The day of month is copied without clamping, so day 31 of month 6
     * becomes day 31 of month 7.
     */
    public static PersianDate plusMonth(PersianDate mainPdt) {
        PersianDate pdt = new PersianDate(mainPdt.getYear(), mainPdt.getMonth(), mainPdt.getDayOfMonth());
        if (pdt.getMonth() == 12) {
            pdt.setMonth(1);
            pdt.setYear(pdt.getYear() + 1);
        } else
            pdt.setMonth(pdt.getMonth() + 1);
        return pdt;
    }

    /**
     * Mirror of plusMonth. Month 1 wraps to month 12 of the previous year, and the day is again
     * copied without clamping.
     */
    public static PersianDate minusMonth(PersianDate mainPdt) {
        PersianDate pdt = new PersianDate(mainPdt.getYear(), mainPdt.getMonth(), mainPdt.getDayOfMonth());
        if (pdt.getMonth() == 1) {
            pdt.setMonth(12);
            pdt.setYear(pdt.getYear() - 1);
        } else
            pdt.setMonth(pdt.getMonth() - 1);
        return pdt;
    }

    /**
     * get Distance
     */
    public static float distance(float x1, float y1, float x2, float y2, Context context) {
        float dx = x1 - x2;
        float dy = y1 - y2;
        // Euclidean distance in pixels, converted to dp before returning. Points 30 px apart on a
        // density 3.0 screen give 10.
        float distanceInPx = (float) Math.sqrt(dx * dx + dy * dy);
        return AndroidUtilities.pxToDp(distanceInPx, context);
    }

    public static float pxToDp(float px, Context context) {
        // density is the display scale factor, 1.0 at 160 dpi, so dividing pixels by it gives dp.
        return px / context.getResources().getDisplayMetrics().density;
    }


    /**
     * MONTH MATRIX
     *@param currentPersianDate
     */
    public static ArrayList<MonthDayModel> getMonthDays(PersianDate currentPersianDate) {
        // Builds the cells of one Persian month for a grid. Each cell carries its day, month,
        // year, column (weekday 1 to 7), row (week 1 to 6), a today flag and a holiday byte.
        ArrayList<MonthDayModel> monthWeeks = new ArrayList<>();
        int month_step = 0;
        // Today as a Persian date, compared with each cell to set its today flag.
        PersianDate persianDateToday = DateConverter.civilToPersian(new CivilDate());
        // Month length: 29 or 30 for month 12 depending on leap year, 31 for months up to 6, and
        // 30 for months 7 to 11.
        if (currentPersianDate.getMonth() == 12) {
            if (currentPersianDate.isLeapYear()) {
                month_step = 30;
            } else
                month_step = 29;
        } else if (currentPersianDate.getMonth() <= 6)
            month_step = 31;
        else if (currentPersianDate.getMonth() > 6)
            month_step = 30;
        // The first row starts at this weekday. The columns are correct only when
        // currentPersianDate is day 1 of its month.
        int weekDayNum = AndroidUtilities.getDayOfWeek(currentPersianDate);
        int monthDay = 0;
        // At most six rows of seven columns.
        for (int weekCount = 1; weekCount < 7; weekCount++) {
            for (int weekDayNumber = 1; weekDayNumber < 8; weekDayNumber++) {
                if (weekCount == 1) {
                    // Row 1 leaves the columns before weekDayNum empty. For weekDayNum 4, day 1
                    // lands in column 4 and row 1 holds days 1 to 4.
                    if (weekDayNumber >= weekDayNum) {
                        monthDay = monthDay + 1;

                        // The today flag needs day, month and year to match. The holiday byte is
                        // computed from the cell's Julian day, which costs store lookups for every
                        // cell.
                        if (persianDateToday.getDayOfMonth() == monthDay && persianDateToday.getMonth() == currentPersianDate.getMonth() && persianDateToday.getYear() == currentPersianDate.getYear()) {
                            monthWeeks.add(new MonthDayModel(monthDay, currentPersianDate.getMonth(), currentPersianDate.getYear(), weekDayNumber, weekCount, (byte)1, AndroidUtilities.isHolidayByte(DateConverter.persianToJdn(currentPersianDate.getYear(), currentPersianDate.getMonth(), monthDay))));
                        } else
                            monthWeeks.add(new MonthDayModel(monthDay, currentPersianDate.getMonth(), currentPersianDate.getYear(), weekDayNumber, weekCount, (byte)0, AndroidUtilities.isHolidayByte(DateConverter.persianToJdn(currentPersianDate.getYear(), currentPersianDate.getMonth(), monthDay))));
                    }
                } else {
                    // Rows 2 to 6 check the length before adding. Once the last day is placed the
                    // method returns, so the columns after it in the final row get no cells.
                    if (monthDay == month_step) {
                        return monthWeeks;
                    }
                    monthDay = monthDay + 1;
                    if (persianDateToday.getDayOfMonth() == monthDay && persianDateToday.getMonth() == currentPersianDate.getMonth() && persianDateToday.getYear() == currentPersianDate.getYear()) {
                        monthWeeks.add(new MonthDayModel(monthDay, currentPersianDate.getMonth(), currentPersianDate.getYear(), weekDayNumber, weekCount, (byte)1, AndroidUtilities.isHolidayByte(DateConverter.persianToJdn(currentPersianDate.getYear(), currentPersianDate.getMonth(), monthDay))));
                    } else
                        monthWeeks.add(new MonthDayModel(monthDay, currentPersianDate.getMonth(), currentPersianDate.getYear(), weekDayNumber, weekCount, (byte)0, AndroidUtilities.isHolidayByte(DateConverter.persianToJdn(currentPersianDate.getYear(), currentPersianDate.getMonth(), monthDay))));
                }
            }
        }
        return monthWeeks;
    }


    /**
     * getWeekDays
     * @param currentPersianDate
     */
    public static ArrayList<WeekDayModel> getWeekDays(PersianDate currentPersianDate) {
        // Builds seven consecutive days starting at currentPersianDate, each with note counts,
        // three date captions, a today flag and a holiday byte.
        ArrayList<WeekDayModel> weekDays = new ArrayList<>();
        PersianDate persianDateToday = DateConverter.civilToPersian(new CivilDate());
        CivilDate cviDate = DateConverter.persianToCivil(currentPersianDate);
        // Starts one day early because the loop adds a day before each use, so the first item is
        // currentPersianDate itself. Hour 1 keeps the instant off midnight.
        DateTime currentDateTime = new DateTime(cviDate.getYear(), cviDate.getMonth(), cviDate.getDayOfMonth(), 1, 0, 0).minusDays(1);
        for (int i = 0; i < 7; i++) {
            currentDateTime = currentDateTime.plusDays(1);
            // The parameter variable is reused to hold the day being built.
            currentPersianDate = DateConverter.civilToPersian(new CivilDate(currentDateTime.getYear(), currentDateTime.getMonthOfYear(), currentDateTime.getDayOfMonth()));
            // The today flag needs year, month and day to match. The two branches below differ
            // only in that flag, 1 or 0.
            if (currentPersianDate.getYear() == persianDateToday.getYear() && currentPersianDate.getMonth() == persianDateToday.getMonth() && currentPersianDate.getDayOfMonth() == persianDateToday.getDayOfMonth()) {
                // Arguments in order: day, month, year, weekday, done count, undone count, weekday
                // name with Persian-digit date, Islamic date in Persian digits, civil date in
                // English digits, today flag, holiday byte, and the count of NOTE_TYPE_USER 2
                // notes. Each count runs its own query on an unpadded "y-m-d" string that the
                // counters pad.
                weekDays.add(new WeekDayModel(currentPersianDate.getDayOfMonth(), currentPersianDate.getMonth(), currentPersianDate.getYear(),
                        AndroidUtilities.getDayOfWeek(currentPersianDate),
                        AndroidUtilities.getNotesDoneNumber(currentPersianDate.getYear() + "-" + currentPersianDate.getMonth() + "-" + currentPersianDate.getDayOfMonth()),
                        AndroidUtilities.getNotesUnDoneNumber(currentPersianDate.getYear() + "-" + currentPersianDate.getMonth() + "-" + currentPersianDate.getDayOfMonth()),
                        AndroidUtilities.getDayName(AndroidUtilities.getDayOfWeek(currentPersianDate)) + " " + AndroidUtilities.dateToString(currentPersianDate, Consts.PERSIAN_DIGITS),
                        AndroidUtilities.dateToString(DateConverter.persianToIslamic(currentPersianDate), Consts.PERSIAN_DIGITS),
                        AndroidUtilities.dateToString(DateConverter.persianToCivil(currentPersianDate), Consts.ENGLISH_DIGITS),
                        (byte)1,
                        AndroidUtilities.isHolidayByte(DateConverter.persianToJdn(currentPersianDate)),
                        AndroidUtilities.getNotesNumber(currentPersianDate.getYear() + "-" + currentPersianDate.getMonth() + "-" + currentPersianDate.getDayOfMonth())
                        ));
            } else
                weekDays.add(new WeekDayModel(currentPersianDate.getDayOfMonth(), currentPersianDate.getMonth(), currentPersianDate.getYear(),
                        AndroidUtilities.getDayOfWeek(currentPersianDate),
                        AndroidUtilities.getNotesDoneNumber(currentPersianDate.getYear() + "-" + currentPersianDate.getMonth() + "-" + currentPersianDate.getDayOfMonth()),
                        AndroidUtilities.getNotesUnDoneNumber(currentPersianDate.getYear() + "-" + currentPersianDate.getMonth() + "-" + currentPersianDate.getDayOfMonth()),
                        AndroidUtilities.getDayName(AndroidUtilities.getDayOfWeek(currentPersianDate)) + " " + AndroidUtilities.dateToString(currentPersianDate, Consts.PERSIAN_DIGITS),
                        AndroidUtilities.dateToString(DateConverter.persianToIslamic(currentPersianDate), Consts.PERSIAN_DIGITS),
                        AndroidUtilities.dateToString(DateConverter.persianToCivil(currentPersianDate), Consts.ENGLISH_DIGITS),
                        (byte) 0,
                        AndroidUtilities.isHolidayByte(DateConverter.persianToJdn(currentPersianDate)),
                        AndroidUtilities.getNotesNumber(currentPersianDate.getYear() + "-" + currentPersianDate.getMonth() + "-" + currentPersianDate.getDayOfMonth())));
        }
        return weekDays;
    }


    /**
     * getDayName
     * @param day
     */
    public static String getDayName(int day) {
        // day must be 1 to 7. Any other value throws ArrayIndexOutOfBoundsException.
        return Consts.PERSIAN_DAY_NAME[day - 1];

    }


    /**
     * getMonthName
     * @param persian
     */
    public static String getMonthName(AbstractDate persian) {
        String monthName = "";
        // The month number becomes a zero-based index into the chosen name table.
        int month = persian.getMonth() - 1;
        // Compares exact classes rather than using instanceof, so a subclass of these date types,
        // or any other AbstractDate, gets an empty name.
        if (persian.getClass().equals(PersianDate.class)) {
            monthName = Consts.FA_MONTH_NAME[month];
        } else if (persian.getClass().equals(CivilDate.class)) {
            monthName = Consts.EN_MONTH_NAME[month];
        } else if (persian.getClass().equals(IslamicDate.class)) {
            monthName = Consts.AR_MONTH_NAME[month];
        }
        return monthName;
    }

    /**
     * dateToString
     * @param persian
     * @param digits
     */
    public static String dateToString(AbstractDate persian, char[] digits) {
        // Day and year are unpadded and written in the given digit set around the month name. Day
        // 5 of a month in year 1400 gives the mapped "5", a space, the name, a space and the
        // mapped "1400".
        return AndroidUtilities.formatNumber(persian.getDayOfMonth() + "", digits) + " " + getMonthName(persian) + " " + AndroidUtilities.formatNumber(persian.getYear() + "", digits);
    }


    /**
     * formatNumber
     * @param number
     * @param digits
     */
    public static String formatNumber(String number, char[] digits) {
        StringBuilder sb = new StringBuilder();
        // Character.isDigit is also true for non-ASCII digits, and Integer.parseInt reads those as
        // their value, so already converted digits are mapped again through digits. digits needs
        // at least ten entries, indexed by digit value.
        for (char i : number.toCharArray()) {
            if (Character.isDigit(i))
                sb.append(digits[Integer.parseInt(i + "")]);
            else
                sb.append(i);
        }
        return sb.toString();
    }

    public static long getNotesDoneNumber(String date_) {
        // Pads the "y-m-d" input, so "1402-1-5" becomes "1402-01-05" before the query compares it
        // with the date column.
        String date = getDateStandardFormat(date_, "-");
        // All four conditions must hold: note_type 0, this date, checked 1 and NOTE_TYPE_USER 1.
        // getNotesUnDoneNumber is identical except that checked is 0.
        Select done = Select.from(NoteDto.class).where(Condition.prop("note_type").eq(0),
                Condition.prop("date").eq(date),
                Condition.prop("checked").eq(1), Condition.prop("NOTE_TYPE_USER").eq(1));
        return done.count();
    }

    public static long getNotesUnDoneNumber(String date_) {
        String date = getDateStandardFormat(date_, "-");
        // Same query as getNotesDoneNumber with checked 0.
        Select unDone = Select.from(NoteDto.class).where(Condition.prop("note_type").eq(0),
                Condition.prop("date").eq(date),
                Condition.prop("checked").eq(0), Condition.prop("NOTE_TYPE_USER").eq(1));
        return unDone.count();
    }

    public static long getNotesNumber(String date_) {
        String date = getDateStandardFormat(date_, "-");
        // Counts notes on the date whose NOTE_TYPE_USER is 2, whatever their checked value.
        Select unDone = Select.from(NoteDto.class).where(Condition.prop("note_type").eq(0),
                Condition.prop("date").eq(date),
                Condition.prop("NOTE_TYPE_USER").eq(2));
        unDone.count();
        return unDone.count();
    }

    /**
     * dpToPx
     * @param dips
     * @param context
     */
    public static int dpToPx(float dips, Context context) {
        // Math.round gives the nearest whole pixel. 16 dp at density 2.75 gives 44.
        float DP = context.getResources().getDisplayMetrics().density;
        return Math.round(dips * DP);

    }


    /**
     * Set Alarm
     * @param context
     * @param note_id
     * @param date
     * @param optionTime
     */
    public static void setAlarm(Context context, long intentId, long note_id, String date, String optionTime) {
        // date has the form "year-month-day@hour:minute" with a Persian date. A missing '@', '-'
        // or ':' part throws ArrayIndexOutOfBoundsException, and a non-number throws
        // NumberFormatException.
        String[] datetime = date.split("@");
        String[] persianDate = datetime[0].split("-");
        String[] time = datetime[1].split(":");
        // The Persian date is converted to a civil one so Joda can build an instant from it.
        CivilDate cdt = DateConverter.persianToCivil(new PersianDate(Integer.parseInt(persianDate[0]), Integer.parseInt(persianDate[1]), Integer.parseInt(persianDate[2])));
        // Local wall time in the default zone, with seconds and milliseconds set to 0.
        DateTime dt = new DateTime(cdt.getYear(), cdt.getMonth(), cdt.getDayOfMonth(), Integer.parseInt(time[0]), Integer.parseInt(time[1]), 0, 0).toDateTime();
        DateTime setDt = null ;

        // Case-sensitive option strings move the alarm earlier. ONTIME keeps the time, 10M and 30M
        // subtract minutes, 1H one hour and 1D one day. 1D on a 09:30 note fires at 09:30 the day
        // before.
        if (optionTime.equals("ONTIME")) {
            setDt = dt;
        } else if (optionTime.equals("10M")) {
            setDt = dt.minusMinutes(10);
        } else if (optionTime.equals("30M")) {
            setDt = dt.minusMinutes(30);
        } else if (optionTime.equals("1H")) {
            setDt = dt.minusHours(1);
        } else if (optionTime.equals("1D")) {
            setDt = dt.minusDays(1);
        }
        setDt.toDateTime();
        // Converted to a Calendar only to read the same instant as epoch milliseconds.
        Calendar calendar1 = setDt.toCalendar(Locale.getDefault());
        // Explicit intent to the app's receiver with action "reminder" and the note id as a String
        // extra. cancelAlarm must build an intent with the same component and action to find this
        // alarm.
        Intent intent = new Intent(context, YearBookBrodcastReciver.class);
        intent.setAction("reminder");
        intent.putExtra("note_id",""+note_id);
        // Android matches PendingIntents by request code, component and action but not by extras.
        // Setting an alarm again with the same intentId replaces the earlier one, and
        // FLAG_UPDATE_CURRENT installs the new note_id extra. The cast to int keeps only the low
        // 32 bits of intentId.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) intentId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // setExactAndAllowWhileIdle, from API 23, fires at the exact time even in idle mode.
        // setExact, from API 19, is needed because plain set became inexact from that level. Older
        // versions use set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar1.getTimeInMillis(), pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setExact(AlarmManager.RTC_WAKEUP, calendar1.getTimeInMillis(), pendingIntent);
        } else
            am.set(AlarmManager.RTC_WAKEUP, calendar1.getTimeInMillis(), pendingIntent);

    }


    /**
     * Cancel Alarm
     * @param context
     * @param note_id
     */
    public static void cancelAlarm(Context context, long intent_id, long note_id) {
        // Builds an intent matching the one in setAlarm, with the same component, action and
        // request code. Extras do not take part in matching.
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, YearBookBrodcastReciver.class);
        intent.setAction("reminder");
        intent.putExtra("note_id",""+note_id);
        // FLAG_CANCEL_CURRENT cancels any existing matching PendingIntent and creates a new one,
        // which is then passed to AlarmManager.cancel.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) intent_id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        am.cancel(pendingIntent);
    }


    /**
     * Find Device is Tablet
     *
     * @param activityContext
     */
    public static boolean isTabletDevice(Context activityContext) {
        // Screen size class must be at least LARGE
        boolean xlarge = ((activityContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
        DisplayMetrics metrics = new DisplayMetrics();
        // The context must be an Activity. Any other Context throws ClassCastException here.
        Activity activity = (Activity) activityContext;
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // A large screen counts as a tablet only at one of the listed densities
        if (xlarge) {
            // A large screen whose density is not listed, for example 420 dpi, returns false.
            if (metrics.densityDpi == DisplayMetrics.DENSITY_DEFAULT
                    || metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM
                    || metrics.densityDpi == DisplayMetrics.DENSITY_TV
                    || metrics.densityDpi == DisplayMetrics.DENSITY_HIGH
                    || metrics.densityDpi == DisplayMetrics.DENSITY_280
                    || metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH
                    || metrics.densityDpi == DisplayMetrics.DENSITY_400
                    || metrics.densityDpi == DisplayMetrics.DENSITY_XXHIGH
                    || metrics.densityDpi == DisplayMetrics.DENSITY_560
                    || metrics.densityDpi == DisplayMetrics.DENSITY_XXXHIGH) {
                return true;
            } else {
                return false;
            }
        }

        // Small and normal screen sizes are never treated as tablets.
        return false;
    }


    /**
     * getTimeStringFormat
     * @param time
     * @param splite_char
     * @param has_secend
     */
    public static String getTimeStringFormat(String time, String splite_char, boolean has_secend) {
        // split takes a regular expression, so a separator such as "." must be escaped. With ":",
        // "7:5" becomes "07:05". String.format without a locale uses the default one, which can
        // change the digits it writes, unlike clockToString with Locale.ENGLISH.
        String times[] = time.split(splite_char);
        String result = "";
        if (has_secend) {
            // Needs three numeric parts, otherwise ArrayIndexOutOfBoundsException or
            // NumberFormatException is thrown.
            result = String.format("%02d:%02d:%02d", Integer.parseInt(times[0]), Integer.parseInt(times[1]), Integer.parseInt(times[2]));
        } else {
            result = String.format("%02d:%02d", Integer.parseInt(times[0]), Integer.parseInt(times[1]));
        }
        return result;
    }


    /**
     * getDateStandardFormat
     * @param date
     * @param splite_char
     */
    public static String getDateStandardFormat(String date, String splite_char) {
        // Pads year to four digits and month and day to two, so "1402-1-5" becomes "1402-01-05".
        // It needs at least three numeric parts and uses the default locale like
        // getTimeStringFormat.
        String dates[] = date.split(splite_char);
        return String.format("%04d-%02d-%02d", Integer.parseInt(dates[0]), Integer.parseInt(dates[1]), Integer.parseInt(dates[2]));
    }



    /**
     * getSimpleNoteDto
     * @param context
     */
    public static NoteDto getSimpleNoteDto(Context context) {
        // Placeholder note marked empty, with an empty date, time "24:00" and the example message
        // from resources. getNotesByDate appends these after the real notes.
        NoteDto noteDto = new NoteDto();
        noteDto.setTime("24:00");
        noteDto.setDate("");
        noteDto.setMessage(context.getString(R.string.main_note_example_text));
        noteDto.setIsEmpty(true);
        return noteDto;
    }


    /**
     * getNotesByDate
     * @param date
     * @param activity
     */
    public static List<NoteDto> getNotesByDate(PersianDate date,Activity activity) {
        // Builds the padded date string that the queries compare with the DATE column.
        String startdt = AndroidUtilities.getDateStandardFormat(date.getYear()+"-"+date.getMonth()+"-"+date.getDayOfMonth(),"-");
        List<NoteDto> notes;
        // A sortStatus of 1 orders by Time ascending. Any other value leaves the row order to the
        // database.
        int sortStatus = Prefs.getInt("sortStatus", 0);
        if (sortStatus==1) {
             // The date is passed as a bound query argument, not concatenated into the SQL.
             notes = NoteDto.findWithQuery(NoteDto.class, "select * from NOTE_DTO where DATE = ? ORDER BY Time Asc", startdt);
        }else{
             notes = NoteDto.findWithQuery(NoteDto.class, "select * from NOTE_DTO where DATE = ?", startdt);
        }

        // Appends placeholders after the real notes: 100 on tablets and 11 otherwise.
        // isTabletDevice casts, so activity must be a real Activity.
        if (isTabletDevice(activity)) {
            for (int i = 0; i < 100; i++)
                notes.add(getSimpleNoteDto(activity));
        } else {
            for (int i = 0; i < 11; i++)
                notes.add(getSimpleNoteDto(activity));
        }
        return notes;
    }

    /**
     * getGUID
     */
    public static String getGUID() {
        // Random UUID in its 36-character hyphenated text form, with a new value on each call.
        return UUID.randomUUID().toString();

    }


    static public void chooseImageFromCamera(Activity activity, Uri outputUri) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the photo to outputUri. The result comes back to the activity under
        // REQUEST_IMAGE_CAPTURE.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        // Throws ActivityNotFoundException when no installed app handles ACTION_IMAGE_CAPTURE.
        activity.startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
    }


    static public Uri createImageUri(Activity activity) {
        ContentResolver contentResolver = activity.getContentResolver();
        ContentValues cv = new ContentValues();
        // The title is the current local time to the second, so two images made in the same second
        // share a title.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        cv.put(MediaStore.Images.Media.TITLE, timeStamp);
        // Inserts an empty row into the external images table and returns its content Uri.
        // ContentResolver.insert can return null.
        return contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
    }


    /**
     * Checks if the app has permission to write to device storage
     * <p>
     * If the app does not has permission then the user will be prompted to grant permissions
     *
     * @param activity
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int permissionWrite = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Both permissions are checked. Missing either one requests both together.
        int permissionRead = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);

        // The request is asynchronous and this method returns at once. The answer arrives later in
        // the activity's permission-result callback under REQUEST_EXTERNAL_STORAGE.
        if (permissionWrite != PackageManager.PERMISSION_GRANTED || permissionRead != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }


    public static void exportDatabse(String databaseName, Activity activity) {
        try {
            File sd = Environment.getExternalStorageDirectory();
            File data = Environment.getDataDirectory();
            // java.io.File collapses the doubled separators, so this resolves to
            // data/<package>/databases/<name> under the data directory.
            String currentDBPath = "//data//" + activity.getPackageName() + "//databases//" + databaseName;
            // Fixed name at the top of external storage. Each export overwrites the previous copy,
            // because FileOutputStream truncates an existing file.
            String backupDBPath = "qms_dbSs.db";
            File currentDB = new File(data, currentDBPath);
            File backupDB = new File(sd, backupDBPath);
            // Nothing is copied when the database file does not exist. Any error is only printed,
            // and both channels are closed either way.
            if (currentDB.exists()) {
                try (FileChannel src = new FileInputStream(currentDB).getChannel();
                     FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
                    // Copies from position 0, with the source's size at the moment of the call as
                    // the byte count.
                    dst.transferFrom(src, 0, src.size());
                }
            }
        } catch (Exception e) {
            // Catches every exception, including a SecurityException when storage access is
            // denied, and only prints it.
            e.printStackTrace();
        }
    }

    /**
     * RecyclerView tap listener
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        /**
         * Fed touch events by onInterceptTouchEvent. Its tap and long-press results trigger the
         * callbacks.
         */
        private GestureDetector gestureDetector;
        private RecycleViewItemClick clickListener;

        /**
         * Turns touches on a RecyclerView into onClick and onLongClick with the adapter position
         * of the child under the finger. The RecyclerView passed here is the one long presses are
         * resolved against.
         */
        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final RecycleViewItemClick clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes gestureDetector.onTouchEvent report true on the up
                    // event of a quick tap. That is how onInterceptTouchEvent recognizes a click.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // The long press comes from the detector's own callback, so the child is
                    // looked up at the press position in the constructor's recyclerView.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) when the
                        // child is being removed, and that value is passed on unchanged.
                        clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // Because && short-circuits, the detector only sees events that land on a child while
            // a listener is set. A gesture that starts in empty space never reaches it.
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Always false, so the RecyclerView keeps scrolling and its children still get
            // touches. As a result, onTouchEvent is never called with events from this listener.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

}
