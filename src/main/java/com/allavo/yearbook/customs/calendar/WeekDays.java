/*
 * Draws one week's seven day numbers in a single row and lets the user pick a day by tapping.
 * Columns run from left to right while the day list is walked from its last entry to its first,
 * and a day of week d sits in column 7 - d + 1. A tap sets weekDayModelClicked and mClicked,
 * notifies the listener and redraws; setSelected does the same for a date given in code. onDraw
 * computes the column width xSize, which onTouchEvent then uses to turn a tap's x into a column,
 * so taps depend on a prior draw.
 */
package com.allavo.yearbook.customs.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.allavo.yearbook.Models.WeekDayModel;
import com.allavo.yearbook.R;
import com.allavo.yearbook.calendar.DateConverter;
import com.allavo.yearbook.calendar.PersianDate;
import com.allavo.yearbook.interfaces.WeekDaysViewOnClick;
import com.allavo.yearbook.utilities.AndroidUtilities;
import com.allavo.yearbook.utilities.Consts;
import com.allavo.yearbook.utilities.FontCache;

import java.util.ArrayList;

public class WeekDays extends View {

    /**
     * Width and height are copied from onSizeChanged so that onDraw can lay out the seven columns
     * and centre rows vertically.
     */
    private int width;
    private int height;
    private Paint mPaint;
    private Context mContext;
    private ArrayList<WeekDayModel> mWeekDayArrayList;
    private final Rect textBounds = new Rect();
    /**
     * Column width in pixels, set on every onDraw as width / 7 and read by onTouchEvent; it stays
     * 0 until the first draw.
     */
    private float xSize = 0;
    /**
     * 1-based column of the last tap counted from the left, as returned by getClickedPosition.
     */
    int mDayOfWeek = 0;
    /**
     * Only ever set to true here, in setSelected and in onTouchEvent, so a selection stays marked
     * once one has been made.
     */
    boolean mClicked = false;
    WeekDayModel weekDayModelClicked;
    private static final int MAX_CLICK_DURATION = 1000;
    private WeekDaysViewOnClick weekDaysViewOnClick;
    private static final int MAX_CLICK_DISTANCE = 15;
    /**
     * Time and position of ACTION_DOWN, kept so that ACTION_UP can tell a tap from a long press or
     * a drag.
     */
    private long pressStartTime;
    private float pressedX;
    private float pressedY;
    boolean setDefault = false;

    public void setWeekDaysViewOnClick(WeekDaysViewOnClick weekDaysViewOnClick) {
        this.weekDaysViewOnClick = weekDaysViewOnClick;
    }

    public WeekDays(Context context, ArrayList<WeekDayModel> weekDayArrayList) {
        super(context);
        mContext = context;
        mWeekDayArrayList = weekDayArrayList;
        setupPaint();
    }

    /**
     * The selection is accepted only if its Julian day number lies within entries 0 and 6,
     * inclusive, so the list needs at least seven entries. Dates outside that range are ignored
     * without a redraw.
     */
    public void setSelected(WeekDayModel SelectedDay) {
        float StartWeekDay = DateConverter.persianToJdn(mWeekDayArrayList.get(0).year, mWeekDayArrayList.get(0).month, mWeekDayArrayList.get(0).day);
        float endWeekDay = DateConverter.persianToJdn(mWeekDayArrayList.get(6).year, mWeekDayArrayList.get(6).month, mWeekDayArrayList.get(6).day);
        float Selected = DateConverter.persianToJdn(SelectedDay.year, SelectedDay.month, SelectedDay.day);
        if (Selected <= endWeekDay && Selected >= StartWeekDay) {
            weekDayModelClicked = SelectedDay;
            mClicked = true;
            invalidate();
        }
    }

    private void setupPaint() {
        mPaint = new Paint();
        mPaint.setTypeface(FontCache.get("fonts/IRANSans_Light.ttf", getContext()));
        // The stroke width is 1 dp, converted to pixels for the current screen density.
        mPaint.setStrokeWidth(AndroidUtilities.dpToPx(1.0f, mContext));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
        height = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void drawTextCentred(Canvas canvas, Paint paint, String text, float cx, float cy) {
        paint.getTextBounds(text, 0, text.length(), textBounds);
        // Subtracting the centre of the text bounds places the glyphs' visual centre at (cx, cy).
        // For bounds with top -20 and bottom 0, exactCenterY is -10, so the baseline is drawn at
        // cy + 10.
        canvas.drawText(text, cx - textBounds.exactCenterX(), cy - textBounds.exactCenterY(), paint);
    }

    /**
     * Returns the ceiling of x / xSize, which is a 1-based column. With xSize 100, x = 250 gives
     * rem 2.5, out 2, and a nonzero fraction, so the result is 3. An x of exactly 200 gives 2.
     */
    private int getClickedPosition(float x, float xSize) {
        float rem;
        rem = (x / xSize);
        int out = (int) rem;
        if ((rem * 10 - out * 10) / 10 != 0) {
            out++;
        }
        return out;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressStartTime = System.currentTimeMillis();
                pressedX = event.getX();
                pressedY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                long pressDuration = System.currentTimeMillis() - pressStartTime;
                // A tap counts only if it lasts under a second and ends close to where it started.
                // Longer presses and drags select nothing.
                if (pressDuration < MAX_CLICK_DURATION && AndroidUtilities.distance(pressedX, pressedY, event.getX(), event.getY(), getContext()) < MAX_CLICK_DISTANCE) {
                    mDayOfWeek = getClickedPosition(x, xSize);
                    for (WeekDayModel weekDayModel : mWeekDayArrayList) {
                        // This inverts the draw placement: column 3 matches dayOfWeek 7 - 3 + 1 =
                        // 5.
                        if (weekDayModel.dayOfWeek == (7 - mDayOfWeek + 1)) {
                            weekDayModelClicked = weekDayModel;
                            mClicked = true;
                            break;
                        }
                    }
                    if (mClicked) {
                        if (weekDaysViewOnClick != null)
                            weekDaysViewOnClick.onClickWeekDays(new PersianDate(weekDayModelClicked.year, weekDayModelClicked.month, weekDayModelClicked.day));
                        invalidate();
                    }
                }
                break;
        }
        return true;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.BLACK);
        mPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.week_days_fonts_size));
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        // The result is stored in a field because onTouchEvent needs the same column width to map
        // a tap back to a day.
        xSize = width / 7f;

        // The selection circle is skipped when the selected day is today, because the loop below
        // draws today's circle itself.
        if (mClicked && weekDayModelClicked.isToday != 1) {
            if (weekDayModelClicked.isHoliday == 1) {
                mPaint.setColor(Color.parseColor("#b11116"));
                // The centre x comes from column 7 - d + 1. With xSize 100 and dayOfWeek 1, that
                // is column 7, centred at 700 - 50 = 650.
                canvas.drawCircle((xSize * (7 - weekDayModelClicked.dayOfWeek + 1) - xSize / 2f), height / 2f, getResources().getDimensionPixelSize(R.dimen.week_days_today_circle_size), mPaint);
                mPaint.setColor(Color.parseColor("#ffffff"));
                drawTextCentred(canvas, mPaint, AndroidUtilities.formatNumber(weekDayModelClicked.day + "", Consts.PERSIAN_DIGITS), (xSize * (7 - weekDayModelClicked.dayOfWeek + 1) - xSize / 2f), height / 2f);
            } else {
                mPaint.setColor(Color.parseColor("#8e8e8e"));
                canvas.drawCircle((xSize * (7 - weekDayModelClicked.dayOfWeek + 1) - xSize / 2f), height / 2f, getResources().getDimensionPixelSize(R.dimen.week_days_today_circle_size), mPaint);
                mPaint.setColor(Color.parseColor("#ffffff"));
                drawTextCentred(canvas, mPaint, AndroidUtilities.formatNumber(weekDayModelClicked.day + "", Consts.PERSIAN_DIGITS), (xSize * (7 - weekDayModelClicked.dayOfWeek + 1) - xSize / 2f), height / 2f);
            }
        }

        // drawCount is the 1-based column counted from the left. It advances once per entry while
        // i walks the list backwards, so the last entry lands in column 1.
        int drawCount = 1;
        for (int i = mWeekDayArrayList.size() - 1; i >= 0; i--) {
            if (mWeekDayArrayList.get(i).isToday == 1) {
                if (mWeekDayArrayList.get(i).isHoliday == 1) {
                    mPaint.setColor(Color.parseColor("#b11116"));
                    canvas.drawCircle(((xSize * drawCount) - xSize / 2f), height / 2f, getResources().getDimensionPixelSize(R.dimen.week_days_today_circle_size), mPaint);
                    mPaint.setColor(Color.parseColor("#ffffff"));
                    drawTextCentred(canvas, mPaint, AndroidUtilities.formatNumber(mWeekDayArrayList.get(i).day + "", Consts.PERSIAN_DIGITS), ((xSize * drawCount) - xSize / 2f), height / 2f);
                } else {
                    mPaint.setColor(Color.parseColor("#dab10c"));
                    canvas.drawCircle(((xSize * drawCount) - xSize / 2f), height / 2f, getResources().getDimensionPixelSize(R.dimen.week_days_today_circle_size), mPaint);
                    mPaint.setColor(Color.parseColor("#000000"));
                    drawTextCentred(canvas, mPaint, AndroidUtilities.formatNumber(mWeekDayArrayList.get(i).day + "", Consts.PERSIAN_DIGITS), ((xSize * drawCount) - xSize / 2f), height / 2f);
                }
            } else {
                if (mWeekDayArrayList.get(i).isHoliday == 1) {
                    if (weekDayModelClicked != null) {
                        // The plain number is not drawn for the selected date, because its circle
                        // and number were already painted above.
                        if (weekDayModelClicked.day != mWeekDayArrayList.get(i).day ||
                                weekDayModelClicked.month != mWeekDayArrayList.get(i).month ||
                                weekDayModelClicked.year != mWeekDayArrayList.get(i).year) {
                            mPaint.setColor(Color.parseColor("#b11116"));
                            drawTextCentred(canvas, mPaint, AndroidUtilities.formatNumber(mWeekDayArrayList.get(i).day + "", Consts.PERSIAN_DIGITS), ((xSize * drawCount) - xSize / 2f), height / 2f);
                        }
                    } else {
                        mPaint.setColor(Color.parseColor("#b11116"));
                        drawTextCentred(canvas, mPaint, AndroidUtilities.formatNumber(mWeekDayArrayList.get(i).day + "", Consts.PERSIAN_DIGITS), ((xSize * drawCount) - xSize / 2f), height / 2f);
                    }
                } else {
                    if (weekDayModelClicked != null) {
                        if (weekDayModelClicked.day != mWeekDayArrayList.get(i).day ||
                                weekDayModelClicked.month != mWeekDayArrayList.get(i).month ||
                                weekDayModelClicked.year != mWeekDayArrayList.get(i).year) {
                            mPaint.setColor(Color.parseColor("#616161"));
                            drawTextCentred(canvas, mPaint, AndroidUtilities.formatNumber(mWeekDayArrayList.get(i).day + "", Consts.PERSIAN_DIGITS), ((xSize * drawCount) - xSize / 2f), height / 2f);
                        }
                    } else {
                        mPaint.setColor(Color.parseColor("#616161"));
                        drawTextCentred(canvas, mPaint, AndroidUtilities.formatNumber(mWeekDayArrayList.get(i).day + "", Consts.PERSIAN_DIGITS), ((xSize * drawCount) - xSize / 2f), height / 2f);
                    }
                }
            }
            drawCount++;
        }

    }
}
