/*
 * Robolectric tests for the month, week and year screens. They launch each screen through `start`,
 * find custom views in the window's view tree with `Views.find`, then either send touch events or
 * call `performClick`. Assertions check header text, dialog text and the intent each screen starts
 * next. The month tests share `monthActivity` and `farvardin1403`, so `openFarvardin1403` must run
 * before `tap`. The week test seeds notes before opening its screen, and the year tests look up
 * the pager page for the current Persian year.
 */
package com.allavo.yearbook;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allavo.yearbook.Models.MonthDayModel;
import com.allavo.yearbook.Models.NoteDto;
import com.allavo.yearbook.calendar.CivilDate;
import com.allavo.yearbook.calendar.DateConverter;
import com.allavo.yearbook.calendar.PersianDate;
import com.allavo.yearbook.customs.calendar.MonthView;
import com.allavo.yearbook.customs.calendar.RealMonthView;
import com.allavo.yearbook.customs.calendar.WeekBox;
import com.allavo.yearbook.ui.activities.MainActivity;
import com.allavo.yearbook.ui.activities.MonthActivity;
import com.allavo.yearbook.ui.activities.WeekActivity;
import com.allavo.yearbook.ui.activities.YearActivity;
import com.allavo.yearbook.ui.fragments.calendar.YearViewpagerFragment;
import com.allavo.yearbook.utilities.AndroidUtilities;
import com.allavo.yearbook.utilities.Consts;
import com.allavo.yearbook.utilities.EventsUtilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 5, 6 and 7: the month, week and year views.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarViewsTest {

    /**
     * Runs the activity through `create`, `start`, `resume` and `visible` with `setup()`. It then
     * drains the main looper so layout passes and posted work finish before the caller reads
     * views. The intent may be null, as the week and year tests pass.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Converts the current civil date, so every assertion built on it moves with the wall clock.
     */
    private static PersianDate today() {
        return DateConverter.civilToPersian(new CivilDate());
    }

    // --- month view (job 5) ---

    private MonthActivity monthActivity;
    /**
     * The grid for year 1403 month 1. It is set by `openFarvardin1403` and read by `tap` for its
     * size and touch target.
     */
    private RealMonthView farvardin1403;

    private void openFarvardin1403() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonthActivity.class);
        intent.putExtra("year", 1403);
        intent.putExtra("month", 1);
        intent.putExtra("day", 5);
        monthActivity = start(MonthActivity.class, intent);
        // The decor view can hold more than one `RealMonthView`, so the loop keeps only the one
        // dated 1403/1. If several match, the last one found wins.
        for (RealMonthView view : Views.find(monthActivity.getWindow().getDecorView(), RealMonthView.class, new ArrayList<RealMonthView>()))
            if (view.getDate().getYear() == 1403 && view.getDate().getMonth() == 1)
                farvardin1403 = view;
        assertNotNull(farvardin1403);
        // A positive width proves layout has run. `tap` divides the width into cells, so a zero
        // size would put every touch at the origin.
        assertTrue(farvardin1403.getWidth() > 0);
    }

    /** Sends a tap on the cell of the given day of Farvardin 1403, as the grid draws it. */
    private void tap(int day, long downTime) {
        // `getMonthDays` is indexed from zero, so day 10 reads index 9. Its `dayOfWeek` and
        // `weekNumber` place the cell.
        MonthDayModel model = AndroidUtilities.getMonthDays(new PersianDate(1403, 1, 1)).get(day - 1);
        float cellWidth = farvardin1403.getWidth() / 7f;
        // The test takes the grid as seven columns over 8.5 row heights, with the first 1.5 rows
        // above the day cells.
        float cellHeight = farvardin1403.getHeight() / 8.5f;
        // Columns run from the right. For example, `dayOfWeek` 7 gives `x = 0.5 * cellWidth`, the
        // leftmost centre, and `dayOfWeek` 1 gives 6.5 cell widths, the rightmost centre.
        float x = (7 - model.dayOfWeek + 0.5f) * cellWidth;
        // Week row 0 gives 2.0 cell heights, the centre of the band from 1.5 to 2.5 under the
        // header rows.
        float y = (1.5f + model.weekNumber + 0.5f) * cellHeight;
        // The caller supplies the down time, so two taps can be placed a chosen interval apart.
        // Each up event follows its down by 50 ms at the same point.
        farvardin1403.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0));
        farvardin1403.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void monthTapShowsTheDayInTheHeader() {
        openFarvardin1403();
        TextView shamsi = monthActivity.findViewById(R.id.shamsi_txt);
        TextView miladi = monthActivity.findViewById(R.id.miladi_txt);
        // Before any tap, the header ends with day 5 taken from the launch extras; `endsWith`
        // skips whatever precedes the date.
        assertTrue(shamsi.getText().toString().endsWith(AndroidUtilities.dateToString(new PersianDate(1403, 1, 5), Consts.PERSIAN_DIGITS)));

        tap(10, SystemClock.uptimeMillis());

        // 10 Farvardin 1403 is Friday 29 March 2024.
        assertEquals(AndroidUtilities.getDayName(7) + " " + AndroidUtilities.dateToString(new PersianDate(1403, 1, 10), Consts.PERSIAN_DIGITS), shamsi.getText().toString());
        // The Gregorian line uses English digits, while the Persian line above uses Persian digits
        // with the day name of index 7 and a space before the date.
        assertEquals(AndroidUtilities.dateToString(new CivilDate(2024, 3, 29), Consts.ENGLISH_DIGITS), miladi.getText().toString());
        // The lunar line must end with year 1445 written in Persian digits.
        assertTrue(((TextView) monthActivity.findViewById(R.id.ghamari_txt)).getText().toString().endsWith(AndroidUtilities.formatNumber("1445", Consts.PERSIAN_DIGITS)));
        // A single tap only updates the headers. It must not start any activity.
        assertEquals(null, shadowOf(monthActivity).getNextStartedActivity());
    }

    @Test
    public void monthDoubleTapOpensTheDayOnTheMainScreen() {
        openFarvardin1403();
        long time = SystemClock.uptimeMillis();
        // Two taps on the same cell 150 ms apart count as a double tap.
        tap(10, time);
        tap(10, time + 150);

        Intent intent = shadowOf(monthActivity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // With `FLAG_ACTIVITY_CLEAR_TOP`, an existing `MainActivity` in the task is brought
        // forward and the activities above it are closed.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals(1403, intent.getIntExtra("year", 0));
        assertEquals(1, intent.getIntExtra("month", 0));
        assertEquals(10, intent.getIntExtra("day", 0));
    }

    // --- week view (job 6) ---

    private static void saveNote(String date, int typeUser, int checked) {
        // Each row is one item for the week tile. The counts the tile must show come from the
        // `typeUser` and `checked` values passed in.
        NoteDto note = new NoteDto();
        note.setNoteType(0);
        note.setNoteTypeUser(typeUser);
        note.setChecked(checked);
        note.setDate(date);
        note.setTime("10:00");
        note.setMessage("x");
        note.save();
    }

    @Test
    public void weekTilesCountNotesAndTasksAndOpenTheirDay() {
        PersianDate today = today();
        // The date is built from unpadded parts and then passed through `getDateStandardFormat`,
        // so it matches the form the week screen looks up.
        String date = AndroidUtilities.getDateStandardFormat(today.getYear() + "-" + today.getMonth() + "-" + today.getDayOfMonth(), "-");
        // Two rows with `typeUser` 2 and three with `typeUser` 1, one of them checked, give the
        // numbers 2, 3 and 1 expected in the tile text below.
        saveNote(date, 2, 0);
        saveNote(date, 2, 0);
        saveNote(date, 1, 1);
        saveNote(date, 1, 0);
        saveNote(date, 1, 0);
        // A task of another day is not counted.
        PersianDate other = AndroidUtilities.plusPdt(30, today);
        // Thirty days ahead falls outside the shown week, so this checked task must leave today's
        // counts unchanged.
        saveNote(AndroidUtilities.getDateStandardFormat(other.getYear() + "-" + other.getMonth() + "-" + other.getDayOfMonth(), "-"), 1, 1);

        WeekActivity activity = start(WeekActivity.class, null);
        WeekBox todayBox = null;
        // Only the tile whose day has `isToday == 1` is kept.
        for (WeekBox box : Views.find(activity.getWindow().getDecorView(), WeekBox.class, new ArrayList<WeekBox>()))
            if (box.getDay().isToday == 1)
                todayBox = box;
        assertNotNull(todayBox);
        List<String> texts = new ArrayList<>();
        for (TextView line : Views.find(todayBox, TextView.class, new ArrayList<TextView>()))
            texts.add(line.getText().toString());
        // The list of all text lines is the failure message. `formatNumber` turns the ASCII digits
        // into Persian ones to match the tile.
        assertTrue(texts.toString(), texts.contains(AndroidUtilities.formatNumber("2 یادداشت", Consts.PERSIAN_DIGITS)));
        assertTrue(texts.toString(), texts.contains(AndroidUtilities.formatNumber("3 کار، 1 انجام شده", Consts.PERSIAN_DIGITS)));

        // Clicking the tile must open `MainActivity` with today's day, month and year as separate
        // int extras.
        todayBox.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(today.getDayOfMonth(), intent.getIntExtra("day", 0));
        assertEquals(today.getMonth(), intent.getIntExtra("month", 0));
        assertEquals(today.getYear(), intent.getIntExtra("year", 0));
    }

    // --- year view (job 7) ---

    private static View currentYearPage(AppCompatActivity activity) {
        // Among the attached fragments, the page whose `year` argument equals the current Persian
        // year is chosen. If none matches, the test fails with an `AssertionError`.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (fragment instanceof YearViewpagerFragment && fragment.getArguments().getInt("year") == today().getYear())
                return fragment.getView();
        throw new AssertionError("no page for the current year");
    }

    @Test
    public void yearSeasonDialogListsItsHolidays() throws Exception {
        // The holidays go into SnappyDB as the splash screen puts them there.
        new EventsUtilities().init(RuntimeEnvironment.getApplication());
        // The screen opens only after the events were loaded above, so the season dialog has
        // holidays to list.
        YearActivity activity = start(YearActivity.class, null);

        currentYearPage(activity).findViewById(R.id.bahar).performClick();

        // The click shows a dialog, and the newest dialog Robolectric tracked is taken as the
        // season's.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String text = ((TextView) dialog.findViewById(R.id.events_txt)).getText().toString();
        // The year's first day, in Persian digits, must be followed by a space and its holiday
        // name.
        assertTrue(text, text.contains(AndroidUtilities.dateToString(new PersianDate(today().getYear(), 1, 1), Consts.PERSIAN_DIGITS) + " عید نوروز"));
        assertTrue(text, text.contains("روز طبیعت"));
        // Bahman's holiday is winter's.
        assertTrue(text, !text.contains("پیروزی انقلاب اسلامی"));
    }

    @Test
    public void yearMonthOpensTheMonthView() {
        YearActivity activity = start(YearActivity.class, null);
        // `m1` is the row of month tiles on the current year's page.
        LinearLayout springRow = currentYearPage(activity).findViewById(R.id.m1);
        // The first month added to the row is Ordibehesht.
        MonthView ordibehesht = (MonthView) springRow.getChildAt(0);

        ordibehesht.performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MonthActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(today().getYear(), intent.getIntExtra("year", 0));
        // Month 2 and day 1 are the first day of the clicked month, and the year is the page's,
        // which is the current one.
        assertEquals(2, intent.getIntExtra("month", 0));
        assertEquals(1, intent.getIntExtra("day", 0));
    }
}
