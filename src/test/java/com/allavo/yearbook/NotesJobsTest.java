/*
 * Robolectric tests for editing notes, reminders and the alarm screen, file attachments, search
 * filters and the daily date notification. Notes are seeded straight into the database with
 * `saveNote`, and `EditNoteActivity` is opened on a note's ID with `edit`. The screens are driven
 * through clicks, picker dialogs and list dialogs. Every helper that touches the UI drains the
 * main looper, so dialogs, fragment commits and posted work are in place before the next lookup.
 * Results are checked by reloading the note by ID, and by inspecting scheduled alarms, started
 * activities and posted notifications.
 */
package com.allavo.yearbook;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.DialogFragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.allavo.yearbook.Models.NoteDto;
import com.allavo.yearbook.brodcasts.YearBookBrodcastReciver;
import com.allavo.yearbook.calendar.CivilDate;
import com.allavo.yearbook.calendar.DateConverter;
import com.allavo.yearbook.calendar.PersianDate;
import com.allavo.yearbook.customs.ColorDialog.colorpicker.ColorPickerSwatch;
import com.allavo.yearbook.service.NotifiService;
import com.allavo.yearbook.ui.activities.Alarm;
import com.allavo.yearbook.ui.activities.EditNoteActivity;
import com.allavo.yearbook.ui.activities.SearchActivity;
import com.allavo.yearbook.utilities.AndroidUtilities;
import com.mohamadamin.persianmaterialdatetimepicker.time.RadialPickerLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 10 to 13 and the date notification of job 14: editing a note, its reminders and the alarm
 * screen, attachments, search, and the daily date notification.
 */
@RunWith(RobolectricTestRunner.class)
public class NotesJobsTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Today's Persian date in the padded standard form stored notes use, built from the current
     * wall clock.
     */
    private static String today() {
        PersianDate today = DateConverter.civilToPersian(new CivilDate());
        return AndroidUtilities.getDateStandardFormat(today.getYear() + "-" + today.getMonth() + "-" + today.getDayOfMonth(), "-");
    }

    /**
     * The note is returned after `save()` so tests can reopen and reload it by its ID. Its
     * `checked` value starts at 0 and its time at 10:00.
     */
    private static NoteDto saveNote(String message, String date, int typeUser) {
        NoteDto note = new NoteDto();
        note.setNoteType(0);
        note.setNoteTypeUser(typeUser);
        note.setChecked(0);
        note.setDate(date);
        note.setTime("10:00");
        note.setMessage(message);
        note.save();
        return note;
    }

    private EditNoteActivity edit(NoteDto note) {
        // The ID goes in as the long that `getId()` returns.
        Intent intent = new Intent(app, EditNoteActivity.class).putExtra("note_id", note.getId());
        EditNoteActivity activity = Robolectric.buildActivity(EditNoteActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static android.app.Dialog fragmentDialog(Activity activity, String tag) {
        // Idling first lets the pending `DialogFragment` commit run, so the tag lookup finds it.
        // These pickers use the platform fragment manager, not the support one.
        idle();
        return ((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /** Picks an item of the list dialog last shown. */
    private static void pickFromLatestList(int item) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A null view is passed and the position doubles as the ID, which is enough to trigger the
        // dialog's item listener.
        dialog.getListView().performItemClick(null, item, item);
        idle();
    }

    /** Taps a tile of a RecyclerView the way a finger does, a while after any earlier tap. */
    private static void tap(RecyclerView list, int position) {
        // Advancing the clock by a second before each tap keeps two `tap` calls from landing close
        // together. The centre is taken from `getLeft` and `getTop`, which are relative to the
        // list, the view that receives the events.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View tile = list.findViewHolderForAdapterPosition(position).itemView;
        float x = tile.getLeft() + tile.getWidth() / 2f, y = tile.getTop() + tile.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static boolean posted(NotificationManager manager, String text) {
        for (Notification notification : shadowOf(manager).getAllNotifications())
            if (text.equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT))))
                return true;
        return false;
    }

    // --- job 10: edit a note ---

    @Test
    public void editingANoteSavesEveryFieldAndDeleteRemovesIt() {
        NoteDto note = saveNote("old text", today(), 2);
        EditNoteActivity activity = edit(note);

        ((EditText) activity.findViewById(R.id.edit_note)).setText("new text");
        ((EditText) activity.findViewById(R.id.edit_text_location)).setText("office");

        activity.findViewById(R.id.edit_text_time).performClick();
        // Clicking the time field shows a picker fragment tagged `TimePicker`. Its dialog holds
        // the radial layout set below.
        android.app.AlertDialog timeDialog = (android.app.AlertDialog) fragmentDialog(activity, "TimePicker");
        RadialPickerLayout picker = Views.find(timeDialog.getWindow().getDecorView(), RadialPickerLayout.class, new ArrayList<RadialPickerLayout>()).get(0);
        picker.setHour(9);
        picker.setMinute(5);
        timeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The chosen 9:05 is shown zero-padded as `09:05`.
        assertEquals("09:05", ((EditText) activity.findViewById(R.id.edit_text_time)).getText().toString());

        activity.findViewById(R.id.image_color).performClick();
        android.app.Dialog colorDialog = fragmentDialog(activity, "ColorPicker");
        for (ColorPickerSwatch swatch : Views.find(colorDialog.getWindow().getDecorView(), ColorPickerSwatch.class, new ArrayList<ColorPickerSwatch>()))
            if (swatch.getColor() == 0xFFD50000)
                swatch.performClick();
        idle();

        ((Spinner) activity.findViewById(R.id.spinner_note_type)).setSelection(1);
        idle();
        // Selecting spinner item 1 sets `noteTypeUser` to 1, and `done` sets `checked` to 1.
        // Saving then finishes the screen.
        activity.findViewById(R.id.done).performClick();
        activity.findViewById(R.id.save_image_button).performClick();

        assertTrue(activity.isFinishing());
        NoteDto saved = NoteDto.findById(NoteDto.class, note.getId());
        assertEquals("new text", saved.getMessage());
        assertEquals("09:05", saved.getTime());
        assertEquals("office", saved.getLocation());
        assertEquals("#D50000", saved.getColor());
        assertEquals(1, saved.getNoteTypeUser());
        assertEquals(1, saved.getChecked());

        // Reopened, the screen shows what was saved; delete asks first, then removes the note.
        activity = edit(saved);
        assertEquals("new text", ((EditText) activity.findViewById(R.id.edit_note)).getText().toString());
        activity.findViewById(R.id.delete_image_button).performClick();
        // Delete shows a confirmation dialog, and only its confirm button removes the note.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertNull(NoteDto.findById(NoteDto.class, note.getId()));
    }

    @Test
    public void anEmptyNoteTextIsNotSaved() {
        NoteDto note = saveNote("keep me", today(), 2);
        EditNoteActivity activity = edit(note);
        ((EditText) activity.findViewById(R.id.edit_note)).setText("");
        // With empty text, saving neither finishes the screen nor changes the stored message.
        activity.findViewById(R.id.save_image_button).performClick();

        assertFalse(activity.isFinishing());
        assertEquals("keep me", NoteDto.findById(NoteDto.class, note.getId()).getMessage());
    }

    // --- job 11: reminders and the alarm screen ---

    @Test
    public void aReminderSetsAnAlarmThatOpensTheAlarmScreenWithANotification() throws Exception {
        NoteDto note = saveNote("call the bank", today(), 1);
        EditNoteActivity activity = edit(note);
        activity.findViewById(R.id.image_reminder_picker).performClick();
        // List item 2 is the reminder option the assertions below expect.
        pickFromLatestList(2);
        activity.findViewById(R.id.save_image_button).performClick();

        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
        assertNotNull(alarm);
        // Thirty minutes before the note's 10:00.
        Calendar expected = Calendar.getInstance();
        expected.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(9, expected.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, expected.get(Calendar.MINUTE));
        // The alarm's pending intent is a broadcast to `YearBookBrodcastReciver` with action
        // `reminder`.
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(YearBookBrodcastReciver.class.getName(), broadcast.getComponent().getClassName());
        assertEquals("reminder", broadcast.getAction());

        // The alarm goes off: the receiver opens the alarm screen for the note.
        alarm.operation.send();
        idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Alarm.class.getName(), opened.getComponent().getClassName());
        // The receiver passes the note ID as a string extra, so the ID is compared as text.
        assertEquals("" + note.getId(), opened.getStringExtra("note_id"));

        // The `Alarm` screen shows the note's text in a dialog and also posts a notification with
        // that text.
        Robolectric.buildActivity(Alarm.class, opened).setup();
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.content_text)).getText().toString().contains("call the bank"));
        assertTrue(posted((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE), "call the bank"));
    }

    @Test
    public void aDoneNoteGetsNoAlarmUntilItIsSavedAsAPlainNote() {
        NoteDto note = saveNote("already done", today(), 1);
        EditNoteActivity activity = edit(note);
        activity.findViewById(R.id.image_reminder_picker).performClick();
        // Item 0 is saved as `ONTIME` in the reminder JSON. Because `done` marks the task checked,
        // the save schedules no alarm.
        pickFromLatestList(0);
        activity.findViewById(R.id.done).performClick();
        activity.findViewById(R.id.save_image_button).performClick();

        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertNull(shadowOf(alarmManager).getNextScheduledAlarm());
        assertTrue(NoteDto.findById(NoteDto.class, note.getId()).getReminderJson().contains("ONTIME"));

        // The done task becomes a plain note, which is saved undone: its reminder is set.
        activity = edit(NoteDto.findById(NoteDto.class, note.getId()));
        ((Spinner) activity.findViewById(R.id.spinner_note_type)).setSelection(0);
        idle();
        activity.findViewById(R.id.save_image_button).performClick();
        // Switching to spinner item 0 and saving clears `checked`, so the stored reminder is now
        // scheduled.
        assertEquals(0, NoteDto.findById(NoteDto.class, note.getId()).getChecked());
        assertNotNull(shadowOf(alarmManager).getNextScheduledAlarm());
    }

    // --- job 12: attachments ---

    @Test
    public void aPickedFileIsListedSavedAndRemoved() throws Exception {
        // The permissions are granted up front so the picker path is not stopped by a runtime
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        File file = new File(app.getCacheDir(), "report.pdf");
        FileWriter writer = new FileWriter(file);
        writer.write("pdf");
        writer.close();

        NoteDto note = saveNote("with a file", today(), 2);
        EditNoteActivity activity = edit(note);
        RecyclerView files = (RecyclerView) activity.findViewById(R.id.recycle_file);
        // Position 0 is the only tile before a file is added, and its list dialog offers the
        // picker as item 1.
        tap(files, 0);
        pickFromLatestList(1);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();

        // The added file follows the picker tile, so the list grows to two.
        assertEquals(2, files.getAdapter().getItemCount());
        assertEquals("report.pdf", ((TextView) files.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.text_file_name)).getText().toString());
        // Opening it hands a readable copy to a viewer for its type.
        tap(files, 1);
        pickFromLatestList(0);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The viewer intent's type comes from the `.pdf` name, and its data is a `content:` Uri,
        // not the `file:` Uri that was picked.
        assertEquals("application/pdf", view.getType());
        assertEquals("content", view.getData().getScheme());

        activity.findViewById(R.id.save_image_button).performClick();
        String attachments = NoteDto.findById(NoteDto.class, note.getId()).getAttachmentsJson();
        assertTrue(attachments.contains(file.getPath()));
        // Only real files are stored; the picker tile's label does not appear in the JSON.
        assertFalse(attachments.contains("انتخاب فایل"));

        // Reopened, the file is listed again; removing it leaves no attachment.
        activity = edit(NoteDto.findById(NoteDto.class, note.getId()));
        files = (RecyclerView) activity.findViewById(R.id.recycle_file);
        assertEquals(2, files.getAdapter().getItemCount());
        tap(files, 1);
        // Item 1 of the file's menu removes it. After saving, the attachment JSON is the empty
        // string.
        pickFromLatestList(1);
        assertEquals(1, files.getAdapter().getItemCount());
        activity.findViewById(R.id.save_image_button).performClick();
        assertEquals("", NoteDto.findById(NoteDto.class, note.getId()).getAttachmentsJson());
    }

    // --- job 13: search ---

    @Test
    public void searchFindsByWordAndACustomRangeLeavesOutOlderNotes() {
        saveNote("meeting with Ali", today(), 2);
        saveNote("old meeting", "1390-01-10", 2);
        saveNote("shopping", today(), 2);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView results = (RecyclerView) activity.findViewById(R.id.search_list);

        ((EditText) activity.findViewById(R.id.search_input)).setText("meeting");
        activity.findViewById(R.id.search).performClick();
        idle();
        // Two of the three notes contain the word, including the one dated 1390.
        assertEquals(2, results.getAdapter().getItemCount());

        // A custom range left without dates falls back to all dates when the dialog closes.
        activity.findViewById(R.id.filter).performClick();
        idle();
        android.app.Dialog filter = ShadowDialog.getLatestDialog();
        ((Spinner) filter.findViewById(R.id.filter_time_spinner)).setSelection(6);
        idle();
        filter.findViewById(R.id.setFilter).performClick();
        // Applying a custom range with no dates keeps the dialog open.
        assertTrue(filter.isShowing());
        filter.findViewById(R.id.closeFilter).performClick();
        idle();
        activity.findViewById(R.id.search).performClick();
        idle();
        // Closing the dialog left the filter on all dates, so the 1390 note is still found.
        assertEquals(2, results.getAdapter().getItemCount());

        // Custom range from today to today, both picked from the date picker as it opens.
        activity.findViewById(R.id.filter).performClick();
        idle();
        ((Spinner) filter.findViewById(R.id.filter_time_spinner)).setSelection(6);
        idle();
        assertEquals(View.VISIBLE, filter.findViewById(R.id.from_box).getVisibility());
        filter.findViewById(R.id.fromIcon).performClick();
        ((android.app.AlertDialog) fragmentDialog(activity, "DatePickerDialog")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        filter.findViewById(R.id.toIcon).performClick();
        ((android.app.AlertDialog) fragmentDialog(activity, "DatePickerDialog")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        filter.findViewById(R.id.setFilter).performClick();
        idle();

        // With a range of today to today, only today's matching note remains.
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals("meeting with Ali", ((TextView) results.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.text)).getText().toString());
    }

    // --- job 14: the daily date notification ---

    @Test
    public void dateNotificationIsPostedAndRefreshedAtMidnight() throws Exception {
        NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

        // One start command posts notification 2020 and schedules a broadcast with action `alarm`
        // for hour 0 of a future day.
        Robolectric.buildService(NotifiService.class).create().startCommand(0, 1);
        assertNotNull(shadowOf(notificationManager).getNotification(2020));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
        Calendar midnight = Calendar.getInstance();
        midnight.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(0, midnight.get(Calendar.HOUR_OF_DAY));
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        assertEquals("alarm", shadowOf(alarm.operation).getSavedIntent().getAction());

        // At midnight the alarm's broadcast posts the notification again and sets the next one.
        notificationManager.cancelAll();
        // Clearing both the notification and the alarm first proves that sending the broadcast
        // posts and schedules them again.
        alarmManager.cancel(alarm.operation);
        alarm.operation.send();
        idle();
        assertNotNull(shadowOf(notificationManager).getNotification(2020));
        assertNotNull(shadowOf(alarmManager).getNextScheduledAlarm());
    }
}
