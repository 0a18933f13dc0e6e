/*
 * Builds one vertical tile of centred text lines from a WeekDayModel. The constructor first paints
 * the background and border, then calls addLine five times, so the lines stack in call order from
 * top to bottom. getDay returns the model the tile was built from.
 */
package com.allavo.yearbook.customs.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allavo.yearbook.Models.WeekDayModel;
import com.allavo.yearbook.utilities.AndroidUtilities;
import com.allavo.yearbook.utilities.Consts;
import com.allavo.yearbook.utilities.FontCache;

/**
 * One day of the week screen: its Persian, Hijri and Gregorian dates, the number of notes and the
 * number of tasks with how many are done. Today has a yellow tile and a holiday a red title.
 */
public class WeekBox extends LinearLayout {

    private final WeekDayModel mDay;

    public WeekBox(Context context, WeekDayModel day) {
        super(context);
        mDay = day;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        // isToday and isHoliday are compared with 1, so any other value gives the plain white tile
        // and black title.
        background.setColor(day.isToday == 1 ? Color.parseColor("#fff3c4") : Color.WHITE);
        // The 1dp stroke is converted to pixels for the screen density, giving each tile a thin
        // grey edge.
        background.setStroke(AndroidUtilities.dpToPx(1.0f, context), Color.parseColor("#dddddd"));
        setBackground(background);

        addLine(day.shamsiTitle, day.isHoliday == 1 ? Color.parseColor("#b11116") : Color.BLACK, 15);
        addLine(day.ghamariTitle, Color.GRAY, 12);
        addLine(day.miladiTitle, Color.GRAY, 12);
        addLine(AndroidUtilities.formatNumber(day.numNote + " یادداشت", Consts.PERSIAN_DIGITS), Color.BLACK, 13);
        // The task total is done plus undone, so 2 done and 3 undone reads as 5 tasks with 2 done.
        addLine(AndroidUtilities.formatNumber((day.numDoneNote + day.numUnDoneNote) + " کار، " + day.numDoneNote + " انجام شده", Consts.PERSIAN_DIGITS), Color.BLACK, 13);
    }

    public WeekDayModel getDay() {
        return mDay;
    }

    /**
     * Each line takes the light typeface through FontCache, so building many tiles reads the font
     * asset once.
     */
    private void addLine(String text, int color, float size) {
        TextView line = new TextView(getContext());
        line.setText(text);
        line.setTextColor(color);
        line.setTextSize(size);
        line.setGravity(Gravity.CENTER);
        line.setTypeface(FontCache.get("fonts/IRANSans_Light.ttf", getContext()));
        addView(line);
    }
}
