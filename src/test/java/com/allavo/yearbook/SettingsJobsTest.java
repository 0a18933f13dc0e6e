/*
 * Robolectric tests for the settings screen, location choice, encrypted note backup and restore,
 * PDF and Excel reports, and the rate row. setUp makes AsyncTasks run inline, grants storage and
 * location permissions, and creates the external storage root, so file jobs finish before the
 * asserts. Most flows are driven the same way: click a button, pick a row of the latest
 * AlertDialog with choose, then let pick act out the FileSelectActivity round trip. pick takes the
 * intent the caller started, builds the chooser from it, runs a ChooserAction, and feeds the
 * chooser's result back to the caller. prayerPage hosts a new PrayersTimeFragment on each call, so
 * its text reflects the Prefs at that moment.
 */
package com.allavo.yearbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.allavo.yearbook.Models.NoteBackupEncrypt;
import com.allavo.yearbook.Models.NoteDto;
import com.allavo.yearbook.calendar.CivilDate;
import com.allavo.yearbook.calendar.DateConverter;
import com.allavo.yearbook.calendar.PersianDate;
import com.allavo.yearbook.ui.activities.ExportPdfExelActivity;
import com.allavo.yearbook.ui.activities.FileSelectActivity;
import com.allavo.yearbook.ui.activities.MainActivity;
import com.allavo.yearbook.ui.activities.SettingActivity;
import com.allavo.yearbook.ui.activities.SettingChangeLocationActivity;
import com.allavo.yearbook.ui.fragments.PrayersTimeFragment;
import com.allavo.yearbook.utilities.AndroidUtilities;
import com.allavo.yearbook.utilities.Consts;
import com.allavo.yearbook.utilities.DateTimeNotificationUtils;
import com.google.gson.Gson;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.pixplicity.easyprefs.library.Prefs;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import jxl.Sheet;
import jxl.Workbook;

/** Settings, location, encrypted backup and restore, and the PDF and Excel reports. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    /**
     * The test Application, used for system services, permission grants and the package manager.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Backups, restores and reports run their AsyncTask at once on this thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The chooser and the backup and report writers work under this directory, so it must
        // exist first.
        Environment.getExternalStorageDirectory().mkdirs();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T start(Class<T> type) {
        // Builds the activity through setup and then drains the main looper, so posted work is
        // done before the caller reads views.
        T activity = Robolectric.buildActivity(type).setup().get();
        idle();
        return activity;
    }

    private static void click(Activity activity, int id) {
        // Idling after the click lets dialogs, toasts and posted updates appear before the next
        // step.
        activity.findViewById(id).performClick();
        idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Picks a row of the choice dialog that is showing. */
    private static void choose(int item) {
        // The cast fails unless the latest dialog is a support AlertDialog. The click goes through
        // its list with the same position and id.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(null, item, item);
        idle();
    }

    private static String dateOf(PersianDate d) {
        // This builds the same date string the notes use, so saved and queried dates match.
        return AndroidUtilities.getDateStandardFormat(d.getYear() + "-" + d.getMonth() + "-" + d.getDayOfMonth(), "-");
    }

    private static PersianDate today() {
        return DateConverter.civilToPersian(new CivilDate());
    }

    /**
     * The caller supplies the GUID, which restore uses to decide whether a note already exists.
     * The user note type is always 2.
     */
    private static void saveNote(String guid, String date, String time, String message) {
        NoteDto note = new NoteDto();
        note.setGUID(guid);
        note.setDate(date);
        note.setTime(time);
        note.setMessage(message);
        note.setNoteTypeUser(2);
        note.save();
    }

    private static View prayerPage() {
        // The page is created for today's Julian day number in a new host activity each time, so
        // it reads the prayer settings in force now.
        PrayersTimeFragment page = PrayersTimeFragment.newInstance(DateConverter.persianToJdn(today()));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page.getView();
    }

    private static String prayerText(int id) {
        // Each call builds a new page, so text read before and after a settings change comes from
        // two separate instances.
        return ((TextView) prayerPage().findViewById(id)).getText().toString();
    }

    /**
     * Runs the chooser the caller started (its next started activity), lets it act, and hands its
     * result back to the caller.
     */
    private static void pick(Activity caller, int selectStyle, ChooserAction action) {
        // Consumes the caller's next started activity, so the caller must click the button that
        // opens the chooser first. The selectStyle extra must match the value each flow passes.
        Intent request = shadowOf(caller).getNextStartedActivity();
        assertEquals(FileSelectActivity.class.getName(), request.getComponent().getClassName());
        assertEquals(selectStyle, request.getIntExtra("selectStyle", 0));
        FileSelectActivity chooser = Robolectric.buildActivity(FileSelectActivity.class, request).setup().get();
        action.act(chooser);
        // The chooser must finish after the action; its result code and intent are then delivered
        // to the caller as if it had returned.
        assertTrue(chooser.isFinishing());
        shadowOf(caller).receiveResult(request, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        idle();
    }

    private interface ChooserAction {
        /**
         * Performs what a user does inside the chooser before it returns.
         */
        void act(FileSelectActivity chooser);
    }

    /** Restores notes.gharar through the backup dialog and the file chooser. */
    private static void restoreNotesBackup(SettingActivity setting) {
        // Backup button, row 1 of the dialog, then the file named notes.gharar in the chooser.
        click(setting, R.id.backup);
        choose(1);
        pick(setting, 1, new ChooserAction() {
            @Override
            public void act(FileSelectActivity chooser) {
                tapRow(chooser, "notes.gharar");
            }
        });
    }

    private static void tapRow(FileSelectActivity chooser, String label) {
        ListView list = chooser.findViewById(R.id.file_select_list);
        // Adapter items are compared to the label with equals, and the first match is clicked; a
        // missing label fails the test.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).equals(label)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    @Test
    public void sortOrderIsStoredAndOrdersTheDaysNotesByTime() {
        // The device clock reads three o'clock, so a quick note gets a one-digit hour.
        TimeZone zone = TimeZone.getDefault();
        // The offset makes the local hour equal 3. When the UTC hour is 10, the zone is GMT-7 and
        // local time is 03; when it is 20, the zone is GMT+7 and 27 wraps to 03. Offsets stay
        // between -12 and +11.
        int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", hour <= 15 ? 3 - hour : 27 - hour)));
        try {
            saveNote("g1", dateOf(today()), "10:00", "late");
            saveNote("g2", dateOf(today()), "08:00", "early");
            SettingActivity setting = start(SettingActivity.class);
            // Before any sort choice, "late" (10:00) comes first.
            assertEquals("late", AndroidUtilities.getNotesByDate(today(), setting).get(0).getMessage());

            click(setting, R.id.sort);
            // Row 1 stores sortStatus 1, updates the label, and puts the 08:00 note ahead of the
            // 10:00 one.
            choose(1);

            assertEquals(1, Prefs.getInt("sortStatus", 0));
            assertEquals(Consts.sort_items[1], text(setting, R.id.sortTXT));
            assertEquals("early", AndroidUtilities.getNotesByDate(today(), setting).get(0).getMessage());

            MainActivity main = start(MainActivity.class);
            ((EditText) main.findViewById(R.id.message)).setText("quick");
            // The quick note, saved at about three o'clock, must come before both earlier notes
            // under this order.
            click(main, R.id.add_message);
            assertEquals("quick", AndroidUtilities.getNotesByDate(today(), setting).get(0).getMessage());
        } finally {
            // The default zone is put back even if an assert fails, so later tests do not run
            // shifted.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void prayerMethodIsStoredAndChangesThePrayerTimes() {
        // Fajr is read under the default method so it can be compared with the value after the
        // change.
        String tehranFajr = prayerText(R.id.azansobh);
        SettingActivity setting = start(SettingActivity.class);
        assertEquals(Consts.oghat_type_items[6], text(setting, R.id.oghat_typeTXT));

        click(setting, R.id.oghat_type);
        // Row 0 stores "Jafari" under oghatType, and a new prayer page then shows a different Fajr
        // time.
        choose(0);

        assertEquals("Jafari", Prefs.getString("oghatType", ""));
        assertEquals(Consts.oghat_type_items[0], text(setting, R.id.oghat_typeTXT));
        assertNotEquals(tehranFajr, prayerText(R.id.azansobh));

        // Leaving through the back button tells the caller that settings may have changed.
        click(setting, R.id.back_btn);
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        assertEquals("1", shadowOf(setting).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void hidingTheDateNotificationIsStoredAndRemovesIt() {
        SettingActivity setting = start(SettingActivity.class);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // notify_date posts the date notification with id 2020, which the test checks is present
        // before hiding it.
        new DateTimeNotificationUtils(setting).notify_date();
        assertNotNull(shadowOf(manager).getNotification(2020));

        click(setting, R.id.notification);
        choose(1);

        // Row 1 stores notifiStatus 1, changes the label and cancels notification 2020.
        assertEquals(1, Prefs.getInt("notifiStatus", 0));
        assertEquals("نمایش داده نشود", text(setting, R.id.notificationTXT));
        assertNull(shadowOf(manager).getNotification(2020));
    }

    @Test
    public void cityFromTheListIsStoredAndNamesThePrayerTimes() {
        SettingChangeLocationActivity location = start(SettingChangeLocationActivity.class);
        ((Spinner) location.findViewById(R.id.provinceSpinner)).setSelection(3);
        // Selecting a province refills the city spinner through posted work, so the looper is
        // drained before reading it.
        idle();
        Spinner cities = location.findViewById(R.id.citiesSpinner);
        assertEquals("کاشان", cities.getItemAtPosition(1).toString());
        cities.setSelection(1);

        click(location, R.id.saveBTN);

        assertTrue(location.isFinishing());
        assertEquals("اصفهان", Prefs.getString("state_id", ""));
        assertEquals("کاشان", Prefs.getString("citie", ""));
        // Prefs store the coordinates as floats, so they are compared with a small tolerance.
        assertEquals(33.985f, Prefs.getFloat("lat", 0), 0.0001);
        assertEquals(51.41f, Prefs.getFloat("lng", 0), 0.0001);
        // The list choice stores locationType 1; the GPS choice below stores 2.
        assertEquals(1, Prefs.getInt("locationType", 0));
        assertEquals("اوقات شرعی به افق کاشان", prayerText(R.id.oghattitle));
        // A new settings screen reads the stored city for its label.
        assertEquals("کاشان", text(start(SettingActivity.class), R.id.locationTXT));
    }

    @Test
    public void gpsFixIsStored() {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is enabled so that the find button can register for updates.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        SettingChangeLocationActivity location = start(SettingChangeLocationActivity.class);
        ((Spinner) location.findViewById(R.id.location_methods)).setSelection(1);
        idle();
        assertEquals(View.VISIBLE, location.findViewById(R.id.gps).getVisibility());

        click(location, R.id.gps_findlocation);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(29.59);
        fix.setLongitude(52.58);
        fix.setTime(System.currentTimeMillis());
        // The simulated fix goes to the registered listener; saving then stores its coordinates
        // and locationType 2.
        shadowOf(manager).simulateLocation(fix);
        idle();
        click(location, R.id.saveBTN);

        assertTrue(location.isFinishing());
        assertEquals(2, Prefs.getInt("locationType", 0));
        assertEquals(29.59f, Prefs.getFloat("lat", 0), 0.0001);
        assertEquals(52.58f, Prefs.getFloat("lng", 0), 0.0001);
        assertEquals("اوقات شرعی برحسب GPS", prayerText(R.id.oghattitle));
    }

    @Test
    public void leavingBeforeAGpsFixStopsTheUpdates() {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ActivityController<SettingChangeLocationActivity> location = Robolectric.buildActivity(SettingChangeLocationActivity.class).setup();
        ((Spinner) location.get().findViewById(R.id.location_methods)).setSelection(1);
        idle();
        click(location.get(), R.id.gps_findlocation);
        // Exactly one GPS request is registered while the fix is pending.
        assertEquals(1, shadowOf(manager).getLocationRequests(LocationManager.GPS_PROVIDER).size());

        location.pause().stop().destroy();
        // Tearing the screen down through pause, stop and destroy must remove that request.
        assertTrue(shadowOf(manager).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }

    @Test
    public void savingGpsWithoutAFixWarnsAndStays() {
        SettingChangeLocationActivity location = start(SettingChangeLocationActivity.class);
        ((Spinner) location.findViewById(R.id.location_methods)).setSelection(1);
        idle();

        // Saving with no fix shows a toast, keeps the screen open and leaves setLocation at its
        // default of 0.
        click(location, R.id.saveBTN);

        assertFalse(location.isFinishing());
        assertEquals("لطفا ابتدا موقعیت خودرا پیدا کنید!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Prefs.getInt("setLocation", 0));
    }

    @Test
    public void backupIsEncryptedAndRestoreBringsNotesBackOnce() throws Exception {
        saveNote("guid-1", "1403-01-10", "09:00", "first note");
        saveNote("guid-2", "1403-01-11", "10:00", "second note");
        SettingActivity setting = start(SettingActivity.class);

        click(setting, R.id.backup);
        choose(0);
        // Row 0 of the backup dialog starts a save chooser. The name typed there is "notes.txt",
        // yet the file is checked as notes.gharar.
        pick(setting, 4, new ChooserAction() {
            @Override
            public void act(FileSelectActivity chooser) {
                ((EditText) chooser.findViewById(R.id.file_select_name)).setText("notes.txt");
                click(chooser, R.id.file_select_ok);
            }
        });

        File backup = new File(Environment.getExternalStorageDirectory(), "notes.gharar");
        String content = new String(Files.readAllBytes(backup.toPath()), StandardCharsets.UTF_8);
        // The file is a JSON array with one NoteBackupEncrypt element per note; the contains check
        // pins the serialized field name.
        NoteBackupEncrypt[] saved = new Gson().fromJson(content, NoteBackupEncrypt[].class);
        assertEquals(2, saved.length);
        assertTrue(content.contains("\"zxcdsaqwe\":"));
        // Each element holds ciphertext, not the note's JSON in Base64.
        assertFalse(new String(Base64.decode(saved[0].getNoteJson(), Base64.DEFAULT), StandardCharsets.UTF_8).contains("guid-1"));

        // All notes are deleted first, so the first restore brings back exactly the two saved
        // notes.
        NoteDto.deleteAll(NoteDto.class);
        for (int round = 0; round < 2; round++) {
            restoreNotesBackup(setting);
            // The second round finds both GUIDs and adds nothing.
            List<NoteDto> notes = NoteDto.listAll(NoteDto.class);
            // The count and order are the same after both rounds.
            assertEquals(2, notes.size());
            assertEquals("first note", notes.get(0).getMessage());
            assertEquals("1403-01-11", notes.get(1).getDate());
        }
        assertEquals("بازیابی یادداشت ها با موفقیت انجام شد!", ShadowToast.getTextOfLatestToast());

        // A backup cut short (as a failed write leaves it) is reported as failed.
        Files.write(backup.toPath(), content.substring(0, content.length() / 4).getBytes(StandardCharsets.UTF_8));
        // The cut file is a quarter of the original JSON and cannot be parsed, so restore shows
        // its error toast.
        restoreNotesBackup(setting);
        assertEquals("خطا لطفا دوباره تلاش نمایید!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportOfLastMonthWritesPdfAndExcelWithItsNotesOnly() throws Exception {
        // A note two years old falls outside a last-month range, so only today's note may appear
        // in the reports.
        DateTime old = new DateTime().minusYears(2);
        saveNote("r1", dateOf(today()), "09:00", "RecentNote");
        saveNote("r2", dateOf(DateConverter.civilToPersian(new CivilDate(old.getYear(), old.getMonthOfYear(), old.getDayOfMonth()))), "09:00", "OldNote");
        final File folder = new File(Environment.getExternalStorageDirectory(), "reports");
        folder.mkdirs();
        ExportPdfExelActivity export = start(ExportPdfExelActivity.class);
        ((Spinner) export.findViewById(R.id.spinner_export_date)).setSelection(1);
        idle();

        ChooserAction reportsFolder = new ChooserAction() {
            @Override
            public void act(FileSelectActivity chooser) {
                // Tapping "reports/" moves the chooser into that folder, and the path label must
                // show it before OK is pressed.
                tapRow(chooser, "reports/");
                assertEquals(folder.getAbsolutePath(), text(chooser, R.id.file_select_path));
                click(chooser, R.id.file_select_ok);
            }
        };
        click(export, R.id.export_pdf);
        // Both exports use the same folder chooser, and the final toast reports success.
        pick(export, 2, reportsFolder);
        click(export, R.id.export_excel);
        pick(export, 2, reportsFolder);
        assertEquals("گزارش شما با موفقیت ذخیره شد!", ShadowToast.getTextOfLatestToast());

        // Only one report of each type is written here, so the first file ending in ").pdf" is the
        // PDF.
        File pdf = folder.listFiles((dir, name) -> name.endsWith(").pdf"))[0];
        String pdfText = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getPath()), 1);
        assertTrue(pdfText.contains("RecentNote"));
        assertFalse(pdfText.contains("OldNote"));

        File xls = folder.listFiles((dir, name) -> name.endsWith(").xls"))[0];
        Sheet sheet = Workbook.getWorkbook(xls).getSheet(0);
        // Two rows means one header row plus one data row. Column 0 holds the date and column 2
        // the message.
        assertEquals(2, sheet.getRows());
        assertEquals("RecentNote", sheet.getCell(2, 1).getContents());
        assertEquals(dateOf(today()), sheet.getCell(0, 1).getContents());

        // A custom range after that export still needs its dates picked.
        ((Spinner) export.findViewById(R.id.spinner_export_date)).setSelection(3);
        idle();
        click(export, R.id.export_pdf);
        assertEquals("لطفا تاریخ ها را انتخاب نمایید!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(export).getNextStartedActivity());
    }

    @Test
    public void rateRowNeedsTheStore() {
        SettingActivity setting = start(SettingActivity.class);
        click(setting, R.id.comment_type);
        // With the store's package not installed, the row only shows a toast and starts nothing.
        assertEquals("برنامه ی کافه بازار در تلفن همراه شما نصب نیست!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(setting).getNextStartedActivity());

        PackageInfo bazaar = new PackageInfo();
        bazaar.packageName = "com.farsitel.bazaar";
        bazaar.applicationInfo = new ApplicationInfo();
        bazaar.applicationInfo.packageName = bazaar.packageName;
        // After the store's package is registered, the same click starts an intent aimed at that
        // package, with a details URI for this app.
        shadowOf(app.getPackageManager()).installPackage(bazaar);
        click(setting, R.id.comment_type);
        Intent rate = shadowOf(setting).getNextStartedActivity();
        assertEquals("bazaar://details?id=com.allavo.yearbook", rate.getDataString());
        assertEquals("com.farsitel.bazaar", rate.getPackage());
    }
}
