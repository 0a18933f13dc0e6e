/*
 * Robolectric tests that build the app's screens, drive them with clicks, synthetic touches and
 * main-looper idling, and then check the activities they start, the Prefs and note rows they
 * write, and the text and pixels they show. The helpers share one date form: today() converts the
 * clock date to a PersianDate, and dateOf turns it into the exact DATE string that saveNote writes
 * and notesOn queries. Tests that need data seed notes or events before building MainActivity,
 * because the asserts read lists and headers right after setup and idle. Touch-driven checks lay
 * out or draw views first, then compute tap points from the measured sizes.
 */
package com.allavo.yearbook;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.allavo.yearbook.Models.Event;
import com.allavo.yearbook.Models.EventModel;
import com.allavo.yearbook.Models.Holidays;
import com.allavo.yearbook.Models.NoteDto;
import com.allavo.yearbook.Models.NotificationModel;
import com.allavo.yearbook.calendar.CivilDate;
import com.allavo.yearbook.calendar.DateConverter;
import com.allavo.yearbook.calendar.PersianDate;
import com.allavo.yearbook.customs.calendar.WeekDays;
import com.allavo.yearbook.database.SnappyDb;
import com.allavo.yearbook.ui.activities.AboutUsActivity;
import com.allavo.yearbook.ui.activities.EventsActivity;
import com.allavo.yearbook.ui.activities.ExitActivity;
import com.allavo.yearbook.ui.activities.IntroActivity;
import com.allavo.yearbook.ui.activities.MainActivity;
import com.allavo.yearbook.ui.activities.MonthActivity;
import com.allavo.yearbook.ui.activities.NotificationsActivity;
import com.allavo.yearbook.ui.activities.SearchActivity;
import com.allavo.yearbook.ui.activities.SettingActivity;
import com.allavo.yearbook.ui.activities.WeekActivity;
import com.allavo.yearbook.ui.activities.YearActivity;
import com.allavo.yearbook.utilities.AndroidUtilities;
import com.allavo.yearbook.utilities.Consts;
import com.allavo.yearbook.utilities.EventsUtilities;
import com.amulyakhare.textdrawable.TextDrawable;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Intro, main screen, day header, holidays of a year, drawer and about screen. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Each call builds a new CivilDate and converts it, so two calls are two separate conversions
     * rather than one shared date value.
     */
    private static PersianDate today() {
        return DateConverter.civilToPersian(new CivilDate());
    }

    private static String dateOf(PersianDate d) {
        // The "year-month-day" string goes through getDateStandardFormat with '-' as separator.
        // Saving and querying both use this helper, so the DATE column always matches between
        // them.
        return AndroidUtilities.getDateStandardFormat(d.getYear() + "-" + d.getMonth() + "-" + d.getDayOfMonth(), "-");
    }

    private static List<NoteDto> notesOn(PersianDate d) {
        // The query has no ORDER BY, so tests that index into this list rely on the order the
        // database returns rows in.
        return NoteDto.findWithQuery(NoteDto.class, "select * from NOTE_DTO where DATE = ?", dateOf(d));
    }

    /**
     * The time is fixed at 10:00 and each note gets a fresh GUID, so repeated calls never produce
     * two notes with the same GUID.
     */
    private static void saveNote(PersianDate d, String text) {
        NoteDto note = new NoteDto();
        note.setDate(dateOf(d));
        note.setTime("10:00");
        note.setMessage(text);
        note.setGUID(AndroidUtilities.getGUID());
        note.save();
    }

    private static void idle() {
        // Runs every task due now on the main looper, so work posted by a screen during setup or
        // after a click has finished before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String rowText(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // asking for a row off screen fails here with a NullPointerException.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.noteTxt)).getText().toString();
    }

    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point, 50 ms apart with no meta state, go through the
        // view's own touch handling, unlike performClick.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The page of a ViewPager that is showing. */
    private static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // A laid-out page sits at its left offset, and the pager scrolls by whole pages. With
            // pages 1080 px wide and scrollX 1080, the child whose left edge is 1080 is the one
            // showing.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        }
        throw new AssertionError("no page shown");
    }

    @Test
    public void introDoneOpensMainAndMarksTheStartDone() {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // and are attached.
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        intro.findViewById(R.id.done).performClick();

        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(intro.isFinishing());
        // Prefs.getInt returns the default 0 when the key is missing, so 1 proves that the click
        // wrote the value.
        assertEquals(1, Prefs.getInt("Start", 0));
    }

    @Test
    public void mainListsTheDaysNotesAndQuickNoteSavesOne() {
        // The note is saved before MainActivity is built, so the list has it when the screen first
        // loads.
        saveNote(today(), "خرید نان");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        RecyclerView list = main.findViewById(R.id.notes_list);
        assertEquals("خرید نان", rowText(list, 0));

        // The message field is still empty here; the click must show a SweetAlertDialog and leave
        // the single seeded note unchanged.
        main.findViewById(R.id.add_message).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertEquals(1, notesOn(today()).size());

        EditText message = main.findViewById(R.id.message);
        message.setText("تماس با علی");
        // With text entered, the same button saves it as a second note for today and shows it as
        // row 1.
        main.findViewById(R.id.add_message).performClick();
        idle();
        assertEquals(2, notesOn(today()).size());
        assertEquals("تماس با علی", notesOn(today()).get(1).getMessage());
        assertEquals("تماس با علی", rowText(list, 1));
        // The field is cleared after a successful save.
        assertEquals("", message.getText().toString());
    }

    @Test
    public void pickingADayInTheStripReloadsListAndHeader() {
        PersianDate today = today();
        // The strip shows seven days that include today, so any other day in it is at most six
        // days away. Seeding notes from six days before to six days after means the tapped day
        // always has a note.
        for (int i = 1; i <= 6; i++) {
            saveNote(AndroidUtilities.plusPdt(i, today), "note " + i);
            saveNote(AndroidUtilities.minusPdt(i, today), "note -" + i);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        WeekDays week = (WeekDays) ((ViewGroup) shownPage((ViewPager) main.findViewById(R.id.days_pager))
                .findViewById(R.id.sec_days)).getChildAt(0);
        // A draw pass into an offscreen bitmap runs before the tap; the tap position below depends
        // only on the view's laid-out width and height.
        week.draw(new Canvas(Bitmap.createBitmap(week.getWidth(), week.getHeight(), Bitmap.Config.ARGB_8888)));

        // Column c shows day of week 8 - c; tap a column that is not today's.
        int column = AndroidUtilities.getDayOfWeek(today) == 7 ? 2 : 1;
        // The tap lands in the middle of the chosen column. With a width of 700, column 1 is at x
        // = 50 (day 7) and column 2 at x = 150 (day 6). Column 2 is used only when today is day 7.
        tap(week, (column - 0.5f) * week.getWidth() / 7f, week.getHeight() / 2f);
        idle();

        // The selected day is read straight from the activity's field and checked against its day
        // of week, the list and the header.
        PersianDate picked = main.mSelectedDay;
        assertEquals(8 - column, AndroidUtilities.getDayOfWeek(picked));
        assertNotEquals(dateOf(today), dateOf(picked));
        assertEquals(notesOn(picked).get(0).getMessage(), rowText((RecyclerView) main.findViewById(R.id.notes_list), 0));
        // The header shows the day number in Persian digits, formatted the same way as here.
        assertEquals(AndroidUtilities.formatNumber("" + picked.getDayOfMonth(), Consts.PERSIAN_DIGITS),
                ((TextView) main.findViewById(R.id.daynum)).getText().toString());
        // The today button is shown because the selected day is no longer today.
        assertEquals(View.VISIBLE, main.findViewById(R.id.today).getVisibility());
    }

    @Test
    public void eventsPageShowsNowruzOnFirstOfFarvardin() throws Exception {
        // The events data must be initialised before MainActivity is built, so the events page has
        // text to show.
        new EventsUtilities().init(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("year", 1403).putExtra("month", 1).putExtra("day", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        // Each event of the day appears on its own line with a "- " prefix. Two events give two
        // lines joined by a newline.
        assertEquals("- عید نوروز\n- آغاز سال نو", ((TextView) main.findViewById(R.id.eventsTxt)).getText().toString());
    }

    @Test
    public void eventsPageTallerThanTheHeaderGrowsItAlsoAfterTheScreenIsRecreated() throws Exception {
        new EventsUtilities().init(RuntimeEnvironment.getApplication());
        // This stores fourteen '@'-separated entries under this key, which gives the events page
        // more lines than the header's normal height.
        SnappyDb.getInstance().getDB().put("E-ir-1-1", "1@2@3@4@5@6@7@8@9@10@11@12@13@14");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("year", 1403).putExtra("month", 1).putExtra("day", 1);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        // The screen is rebuilt, and controller.get() now returns the new instance, so the height
        // check applies to the recreated screen.
        controller.recreate();
        idle();
        ViewPager header = controller.get().findViewById(R.id.headerviewpager);
        int height = header.getHeight();

        header.setCurrentItem(0);
        // Advancing the looper clock by a second lets the page change and any delayed layout
        // update finish before the heights are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int events = controller.get().findViewById(R.id.eventsTxt).getMeasuredHeight();
        assertTrue(events > height);
        // The header's layout height has been set to the events text's measured height, which is
        // larger than the height it had before.
        assertEquals(events, header.getLayoutParams().height);
    }

    @Test
    public void holidayListOfTheYearShowsAHolidayAndItsTapOpensThatDay() throws Exception {
        new EventsUtilities().init(RuntimeEnvironment.getApplication());
        EventsActivity events = Robolectric.buildActivity(EventsActivity.class).setup().get();
        idle();
        int year = today().getYear();
        RecyclerView list = null;
        // Each year page carries its year in its arguments, and only the current year's list is
        // kept. The later code assumes one such page exists and has a view.
        for (Fragment f : events.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("year") == year) list = f.getView().findViewById(R.id.event_list);
        }
        // This is the same event list the page shows, used to map adapter positions back to their
        // models.
        List<EventModel> holidays = AndroidUtilities.getYearEvents(year);
        // Every Hijri holiday falls on a day that the converter gives, so each one is in the year.
        for (Holidays calendar : AndroidUtilities.getJsonListObject(Holidays.class, R.raw.holidays, events)) {
            // Only holiday groups of type "ar" are checked against the year's list.
            if (!calendar.HolidayType.equals("ar")) continue;
            for (Event holiday : calendar.Events) {
                boolean listed = false;
                for (EventModel model : holidays) listed |= model.EventText.equals(holiday.Event);
                assertTrue(holiday.Event, listed);
            }
        }
        View row = null;
        // Only attached children are searched, in layout order, so row is the first visible entry
        // whose model has Type 1.
        for (int i = 0; i < list.getChildCount() && row == null; i++) {
            if (holidays.get(list.getChildAdapterPosition(list.getChildAt(i))).Type == 1) row = list.getChildAt(i);
        }
        EventModel holiday = holidays.get(list.getChildAdapterPosition(row));
        assertEquals(holiday.EventText, ((TextView) row.findViewById(R.id.event_text)).getText().toString());

        // The tap goes to the RecyclerView at the row's centre, so it reaches the row through the
        // list's own touch handling.
        tap(list, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
        Intent next = shadowOf(events).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The started intent carries the holiday's day and month plus the page's year, which
        // MainActivity reads as extras.
        assertEquals(holiday.Day, next.getIntExtra("day", 0));
        assertEquals(holiday.Month, next.getIntExtra("month", 0));
        assertEquals(year, next.getIntExtra("year", 0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void drawerOpensEachScreenAndShowsTheUnseenCount() {
        // Only the third notification differs, in its fourth argument, and the badge expects "2".
        // That argument therefore marks a notification the unseen count leaves out.
        new NotificationModel(0, "a", "", false, false, "", "", "", "", "g1", false).save();
        new NotificationModel(0, "b", "", false, false, "", "", "", "", "g2", false).save();
        new NotificationModel(0, "c", "", true, false, "", "", "", "", "g3", false).save();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView menu = main.findViewById(R.id.list_right_menu);
        // Row 6 is built straight from the adapter, measured at exactly 320 px wide with an
        // unbounded height, and then laid out. This gives the badge a real size to draw into.
        View row = menu.getAdapter().getView(6, null, menu);
        row.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
        // The badge as drawn in the row is a red circle with "2".
        ImageView badge = row.findViewById(R.id.message_badge);
        Bitmap drawn = Bitmap.createBitmap(badge.getWidth(), badge.getHeight(), Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode renders real pixels, so the badge drawing can be compared with a
        // reference drawing.
        badge.draw(new Canvas(drawn));
        Bitmap two = Bitmap.createBitmap(badge.getWidth(), badge.getHeight(), Bitmap.Config.ARGB_8888);
        TextDrawable expected = TextDrawable.builder().buildRound("2", Color.RED);
        expected.setBounds(0, 0, two.getWidth(), two.getHeight());
        // The reference is a round red TextDrawable with "2", drawn to the badge's exact size.
        // sameAs needs matching size, config and pixels.
        expected.draw(new Canvas(two));
        // A point one fifth of the way across and halfway down lies inside the circle and outside
        // the digit, so it must be pure red.
        assertEquals(Color.RED, drawn.getPixel(drawn.getWidth() / 5, drawn.getHeight() / 2));
        assertTrue(drawn.sameAs(two));

        // The index into this array is the menu position each row should open.
        Class<?>[] screens = {MainActivity.class, SearchActivity.class, WeekActivity.class, MonthActivity.class,
                YearActivity.class, EventsActivity.class, NotificationsActivity.class, AboutUsActivity.class,
                SettingActivity.class, IntroActivity.class, ExitActivity.class};
        // Position 0 is the main screen itself, so clicking it starts nothing.
        menu.performItemClick(null, 0, 0);
        assertNull(shadowOf(main).getNextStartedActivity());
        for (int p = 1; p < screens.length; p++) {
            // A null view is passed, with position and id both p. Each click must start the
            // activity listed at that index.
            menu.performItemClick(null, p, p);
            assertEquals(screens[p].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // ExitActivity finishes itself during setup.
        assertTrue(Robolectric.buildActivity(ExitActivity.class).setup().get().isFinishing());
    }

    @Test
    public void aboutLinkOpensTheSite() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // The about text shown must match the string resource.
        assertEquals(about.getString(R.string.screens_about_text),
                ((TextView) about.findViewById(R.id.activity_main_jtv)).getText().toString());
        about.findViewById(R.id.getsite).performClick();
        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        // The site button starts an ACTION_VIEW intent whose data is the link string resource.
        assertEquals(about.getString(R.string.about_us_link), next.getDataString());
    }
}
