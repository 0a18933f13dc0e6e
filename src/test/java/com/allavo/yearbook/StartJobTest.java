/*
 * Robolectric tests of the splash screen's start-up path. Each test launches SplashActivity,
 * advances the main looper until the splash starts another activity, and then checks which
 * activity that was. The first test also checks what the splash left in the stored notes, in
 * SnappyDb and in Prefs.
 */
package com.allavo.yearbook;

import android.content.Intent;

import com.allavo.yearbook.Models.NoteDto;
import com.allavo.yearbook.database.SnappyDb;
import com.allavo.yearbook.ui.activities.IntroActivity;
import com.allavo.yearbook.ui.activities.MainActivity;
import com.allavo.yearbook.ui.activities.SplashActivity;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the splash screen's one-time fixes, then the intro or the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    /**
     * Runs up to 100 rounds. Each round advances the main looper by 100 ms and then sleeps 20 ms
     * of real time, which gives other threads time to run. That allows about 10 s of looper time
     * before the test fails with an AssertionError.
     */
    private static Intent startSplash() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the splash screen opened nothing");
    }

    @Test
    public void firstStartFixesNotesImportsEventsAndOpensIntro() throws Exception {
        // Saves a note with no GUID and note type 5 before the splash runs, so the test can see
        // the one-time fix: a non-empty GUID and the type reset to 0.
        NoteDto note = new NoteDto();
        note.setMessage("old note");
        note.setDate("1403-01-01");
        note.setNoteType(5);
        note.save();

        Intent next = startSplash();

        NoteDto fixed = NoteDto.findById(NoteDto.class, note.getId());
        assertFalse(fixed.getGUID().isEmpty());
        assertEquals(0, fixed.getNoteType());
        // The events import is checked only by whether this one key exists in the SnappyDb store.
        assertTrue(SnappyDb.getInstance().getDB().exists("E-ir-1-1"));
        assertTrue(Prefs.getBoolean("checkEmptyGuid", false));
        assertEquals(1, Prefs.getInt("initDb", 0));
        assertEquals(1, Prefs.getInt("setDateToStandards", 0));
        assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void laterStartOpensMainScreen() throws Exception {
        // Setting Start to 1 before launch is what makes the splash open MainActivity instead of
        // the intro.
        Prefs.putInt("Start", 1);
        Intent next = startSplash();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
