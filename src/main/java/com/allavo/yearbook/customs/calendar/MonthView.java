package com.allavo.yearbook.customs.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.allavo.yearbook.Models.MonthDayModel;
import com.allavo.yearbook.calendar.PersianDate;
import com.allavo.yearbook.utilities.AndroidUtilities;
import com.allavo.yearbook.utilities.Consts;
import com.allavo.yearbook.utilities.FontCache;

import java.util.ArrayList;

/**
 * Draws one month from its MonthDayModel list: the month name and year, a row of weekday
 * initials, then the days in up to six week rows. Columns run right to left, so dayOfWeek 1
 * (Saturday) is the rightmost column. Holidays are red and today sits on a yellow circle.
 */
public class MonthView extends View {

    private static final float TITLE_ROWS = 1.5f;
    private static final int HOLIDAY_COLOR = Color.parseColor("#b11116");
    private static final int DAY_COLOR = Color.parseColor("#616161");
    private static final int TODAY_COLOR = Color.parseColor("#dab10c");
    private static final int SELECTED_COLOR = Color.parseColor("#8e8e8e");

    protected ArrayList<MonthDayModel> mMonthDays;
    /**
     * The day drawn on a grey (or red, for a holiday) circle; none in a plain MonthView.
     */
    protected MonthDayModel mSelected;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mTextBounds = new Rect();
    private float mCellWidth;
    private float mCellHeight;

    public MonthView(Context context, ArrayList<MonthDayModel> monthDays) {
        super(context);
        mMonthDays = monthDays;
        mPaint.setTypeface(FontCache.get("fonts/IRANSans_Light.ttf", context));
    }

    /**
     * The first listed day of the month, which getMonthDays makes day 1.
     */
    public PersianDate getDate() {
        MonthDayModel first = mMonthDays.get(0);
        return new PersianDate(first.year, first.month, first.day);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mCellWidth = w / 7f;
        // The title takes one and a half rows, the weekday initials one and the weeks six.
        mCellHeight = h / (TITLE_ROWS + 7);
    }

    /**
     * The day drawn under the point, or null for the title, the initials or an empty cell.
     */
    protected MonthDayModel getDayAt(float x, float y) {
        int column = (int) (x / mCellWidth);
        int week = (int) (y / mCellHeight - TITLE_ROWS);
        for (MonthDayModel day : mMonthDays) {
            if (day.dayOfWeek == 7 - column && day.weekNumber == week) {
                return day;
            }
        }
        return null;
    }

    private float centerX(int dayOfWeek) {
        return (7 - dayOfWeek + 0.5f) * mCellWidth;
    }

    private float centerY(int week) {
        return (TITLE_ROWS + week + 0.5f) * mCellHeight;
    }

    private void drawTextCentred(Canvas canvas, String text, float cx, float cy) {
        mPaint.getTextBounds(text, 0, text.length(), mTextBounds);
        canvas.drawText(text, cx - mTextBounds.exactCenterX(), cy - mTextBounds.exactCenterY(), mPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setTextSize(mCellHeight * 0.5f);

        PersianDate date = getDate();
        mPaint.setColor(Color.BLACK);
        drawTextCentred(canvas, AndroidUtilities.getMonthName(date) + " " + AndroidUtilities.formatNumber("" + date.getYear(), Consts.PERSIAN_DIGITS),
                getWidth() / 2f, TITLE_ROWS * mCellHeight / 2f);

        for (int dayOfWeek = 1; dayOfWeek < 8; dayOfWeek++) {
            mPaint.setColor(dayOfWeek == 7 ? HOLIDAY_COLOR : SELECTED_COLOR);
            drawTextCentred(canvas, AndroidUtilities.getDayName(dayOfWeek).substring(0, 1), centerX(dayOfWeek), centerY(0));
        }

        float radius = Math.min(mCellWidth, mCellHeight) * 0.45f;
        for (MonthDayModel day : mMonthDays) {
            int textColor = day.isHoliday == 1 ? HOLIDAY_COLOR : DAY_COLOR;
            if (day == mSelected) {
                mPaint.setColor(day.isHoliday == 1 ? HOLIDAY_COLOR : SELECTED_COLOR);
                canvas.drawCircle(centerX(day.dayOfWeek), centerY(day.weekNumber), radius, mPaint);
                textColor = Color.WHITE;
            } else if (day.isToday == 1) {
                mPaint.setColor(TODAY_COLOR);
                canvas.drawCircle(centerX(day.dayOfWeek), centerY(day.weekNumber), radius, mPaint);
                textColor = Color.BLACK;
            }
            mPaint.setColor(textColor);
            drawTextCentred(canvas, AndroidUtilities.formatNumber("" + day.day, Consts.PERSIAN_DIGITS), centerX(day.dayOfWeek), centerY(day.weekNumber));
        }
    }
}
