// Stand-in for the persian-material-datetimepicker library (com.mohamadamin), which is not
// served here. Written from this app's calls only.
package com.mohamadamin.persianmaterialdatetimepicker.utils;

import android.icu.util.Calendar;
import android.icu.util.ULocale;

/**
 * Today's date in the Persian (Solar Hijri) calendar. Months count from 0 (Farvardin).
 */
public class PersianCalendar {

    private final Calendar mCalendar = Calendar.getInstance(new ULocale("fa_IR@calendar=persian"));

    public PersianCalendar() {
        // Read from the system clock here, as java.util dates do (under Robolectric the ICU
        // classes otherwise see the emulated clock, not today).
        mCalendar.setTimeInMillis(System.currentTimeMillis());
    }

    public int getPersianYear() {
        return mCalendar.get(Calendar.YEAR);
    }

    public int getPersianMonth() {
        return mCalendar.get(Calendar.MONTH);
    }

    public int getPersianDay() {
        return mCalendar.get(Calendar.DAY_OF_MONTH);
    }
}
