/*
 * Robolectric tests run in the Asia/Tehran zone: the Before and After pair swaps the default zone
 * and then restores it, so every local-day calculation follows Tehran. They check date conversion
 * against known dates and in a round trip over 800 days, the length of Esfand, weekday numbers
 * counted from Saturday, how calculation methods move prayer times, and the text the day and
 * prayer-time fragments show for Nowruz 1403.
 */
package com.allavo.yearbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.allavo.yearbook.calendar.AbstractDate;
import com.allavo.yearbook.calendar.CivilDate;
import com.allavo.yearbook.calendar.DateConverter;
import com.allavo.yearbook.calendar.IslamicDate;
import com.allavo.yearbook.calendar.PersianDate;
import com.allavo.yearbook.praytimes.CalculationMethod;
import com.allavo.yearbook.praytimes.Clock;
import com.allavo.yearbook.praytimes.Coordinate;
import com.allavo.yearbook.praytimes.PrayTime;
import com.allavo.yearbook.praytimes.PrayTimesCalculator;
import com.allavo.yearbook.ui.fragments.DayFragment;
import com.allavo.yearbook.ui.fragments.PrayersTimeFragment;
import com.allavo.yearbook.utilities.AndroidUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class CalendarAndPrayTimesTest {
    // 1 Farvardin 1403, Wednesday 20 March 2024
    private static final long NOWRUZ_1403 = 2460390;
    /**
     * The zone in force before each test, put back in restoreZone so later tests are not affected.
     */
    private TimeZone zone;

    @Before
    public void tehranTime() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tehran"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void knownDatesConvert() {
        assertEquals(NOWRUZ_1403, DateConverter.persianToJdn(1403, 1, 1));
        assertDate(2024, 3, 20, DateConverter.persianToCivil(new PersianDate(1403, 1, 1)));
        // 1403 is a leap year, so 20 March 2025 is still 30 Esfand and Nowruz 1404 falls a day
        // later.
        assertDate(1403, 12, 30, DateConverter.civilToPersian(new CivilDate(2025, 3, 20)));
        assertDate(1404, 1, 1, DateConverter.civilToPersian(new CivilDate(2025, 3, 21)));
        assertDate(1445, 9, 10, DateConverter.persianToIslamic(new PersianDate(1403, 1, 1)));
        assertDate(2024, 3, 11, DateConverter.islamicToCivil(new IslamicDate(1445, 9, 1)));
        // Covers 400 days on each side of Nowruz 1403, crossing several year starts and the leap
        // Esfand, and requires both conversion paths to return the same day number.
        for (long jdn = NOWRUZ_1403 - 400; jdn < NOWRUZ_1403 + 400; jdn++) {
            assertEquals(jdn, DateConverter.persianToJdn(DateConverter.jdnToPersian(jdn)));
            assertEquals(jdn, DateConverter.persianToJdn(DateConverter.civilToPersian(DateConverter.jdnToCivil(jdn))));
        }
    }

    @Test
    public void esfandHasThirtyDaysOnlyInLeapYears() {
        assertTrue(new PersianDate(1403, 12, 1).isLeapYear());
        // Leap 1403 gives Esfand 30 days; 1402 is not a leap year, so it has 29.
        assertEquals(30, AndroidUtilities.getMonthDays(new PersianDate(1403, 12, 1)).size());
        assertEquals(29, AndroidUtilities.getMonthDays(new PersianDate(1402, 12, 1)).size());
    }

    @Test
    public void weekStartsOnSaturday() {
        assertEquals(Calendar.WEDNESDAY, new CivilDate(2024, 3, 20).getDayOfWeek());
        // Days are numbered from Saturday as 1: Wednesday 1 Farvardin is 5, Friday the 3rd is 7,
        // and Saturday the 4th wraps to 1.
        assertEquals(5, AndroidUtilities.getDayOfWeek(new PersianDate(1403, 1, 1)));
        assertEquals(7, AndroidUtilities.getDayOfWeek(new PersianDate(1403, 1, 3)));
        assertEquals(1, AndroidUtilities.getDayOfWeek(new PersianDate(1403, 1, 4)));
    }

    @Test
    public void methodAnglesMoveFajrMaghribAndMidnight() {
        Calendar c = Calendar.getInstance();
        // calculate uses only the local calendar day, so the 10:00 hour does not change the
        // result.
        c.set(2024, Calendar.MARCH, 20, 10, 0);
        Coordinate tehran = new Coordinate(35.68, 51.42, 0);
        Map<PrayTime, Clock> egypt = new PrayTimesCalculator(CalculationMethod.Egypt).calculate(c.getTime(), tehran);
        Map<PrayTime, Clock> isna = new PrayTimesCalculator(CalculationMethod.ISNA).calculate(c.getTime(), tehran);
        Map<PrayTime, Clock> iran = new PrayTimesCalculator(CalculationMethod.Tehran).calculate(c.getTime(), tehran);
        // 19.5 degrees below the horizon comes before 15 degrees
        assertTrue(minutes(egypt.get(PrayTime.FAJR)) < minutes(isna.get(PrayTime.FAJR)));
        // ISNA has maghribAngle 0, so maghrib reuses the sunset value.
        assertEquals(minutes(isna.get(PrayTime.SUNSET)), minutes(isna.get(PrayTime.MAGHRIB)));
        // Tehran: maghrib at 4.5 degrees after sunset, midnight halfway from sunset to fajr
        assertTrue(minutes(iran.get(PrayTime.MAGHRIB)) > minutes(iran.get(PrayTime.SUNSET)) + 15);
        // Tehran ends the night at fajr, ISNA at sunrise. With sunset near 18:19, fajr near 4:44
        // and sunrise near 6:05, the midpoints are about 23:31 and 0:12, so the hours are 23 and
        // 0.
        assertEquals(23, iran.get(PrayTime.MIDNIGHT).getHour());
        assertEquals(0, isna.get(PrayTime.MIDNIGHT).getHour());
    }

    @Test
    public void dayFragmentShowsTheDayInThreeCalendars() {
        View view = show(DayFragment.newInstance(NOWRUZ_1403));
        assertEquals("چهارشنبه", text(view, R.id.weekdayname));
        assertEquals("۱", text(view, R.id.daynum));
        assertEquals("فروردین", text(view, R.id.tvmonth));
        assertEquals("۱۴۰۳", text(view, R.id.year_number));
        assertEquals("۱۰ رمضان ۱۴۴۵", text(view, R.id.gamary_textview));
        assertEquals("20 مارس 2024", text(view, R.id.milady_textview));
    }

    @Test
    public void prayersTimeFragmentShowsTehranTimesInOrder() {
        View view = show(PrayersTimeFragment.newInstance(NOWRUZ_1403));
        int[] ids = {R.id.azansobh, R.id.toloe, R.id.azan_zohr, R.id.ghrob, R.id.azan_maghreb, R.id.nime_shab};
        int previous = 0;
        for (int id : ids) {
            // The shown text uses Persian digits, so it is mapped back to Latin digits before
            // parsing.
            String[] hm = AndroidUtilities.formatNumber(text(view, id), "0123456789".toCharArray()).split(":");
            int now = Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
            // Each time must be later than the one before; starting from 0, fajr only has to be
            // after midnight.
            assertTrue(now > previous);
            previous = now;
        }
        // Solar noon in Tehran on the equinox
        assertEquals("۱۲:۱۲", text(view, R.id.azan_zohr));
        assertEquals("اوقات شرعی به افق تهران", text(view, R.id.oghattitle));
    }

    private static View show(Fragment fragment) {
        // A bare activity built and resumed; commitNow attaches the fragment at once, so getView
        // is ready on return.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int minutes(Clock clock) {
        return clock.getHour() * 60 + clock.getMinute();
    }

    private static void assertDate(int year, int month, int day, AbstractDate date) {
        // Compared as one "y-m-d" string, so a failure shows all three fields together.
        assertEquals(year + "-" + month + "-" + day, date.getYear() + "-" + date.getMonth() + "-" + date.getDayOfMonth());
    }
}
