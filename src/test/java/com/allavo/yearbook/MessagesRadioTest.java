/*
 * Robolectric tests for push data messages, token refresh, the message inbox and the online radio.
 * `push` feeds a data map straight to the messaging service, and `lastBadge` reads the badge count
 * from the broadcasts the app has sent. Each test starts from `setUp`, which registers a home
 * launcher so badge broadcasts resolve. The radio tests hand-wire the service: `openRadioAndPlay`
 * binds the activity to a created `RadioNotification` and then starts play.
 * `deliverStartedService` passes each service intent the activity starts on to that same instance.
 * Both radio helpers share the `radio` and `radioActivity` fields.
 */
package com.allavo.yearbook;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.allavo.yearbook.Models.NoteDto;
import com.allavo.yearbook.Models.NotificationModel;
import com.allavo.yearbook.service.MyFirebaseInstanceIDService;
import com.allavo.yearbook.service.MyFirebaseMessagingService;
import com.allavo.yearbook.service.RadioNotification;
import com.allavo.yearbook.ui.activities.NotificationsActivity;
import com.allavo.yearbook.ui.activities.RadioActivity;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

/** Jobs 18-20: the message inbox, push messages and the radio. */
@RunWith(RobolectricTestRunner.class)
public class MessagesRadioTest {

    /**
     * This address is only registered with `ShadowMediaPlayer` below; no request is made to it.
     */
    private static final String RADIO_URL = "http://radio.example/hefei.mp3";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The host's part: a home launcher that takes badge counts.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "test.launcher";
        launcher.activityInfo.name = "test.launcher.Home";
        // The home intent and the badge update intent both resolve to the same fake launcher.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), launcher);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent("android.intent.action.BADGE_COUNT_UPDATE"), launcher);
    }

    private void push(String msg) {
        // Each push creates a new service instance and calls `onMessageReceived` directly, as the
        // platform would.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // A null argument sends an empty data map, which one test uses to check that nothing is
        // stored or posted.
        service.onMessageReceived(new RemoteMessage(msg == null ? Collections.<String, String>emptyMap()
                : Collections.singletonMap("msg", msg)));
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Builds a type 2 envelope whose `Message` is itself a JSON string. The inner object is
     * escaped twice, so Java `\\\"` becomes `\"` inside the outer JSON. For example,
     * `message("hi")` yields `{"Type":2,"Message":"{\"Message\":\"hi\",...}"}`. The text is pasted
     * in raw, so it must contain no quote or backslash.
     */
    private static String message(String text) {
        return "{\"Type\":2,\"Message\":\"{\\\"Message\\\":\\\"" + text + "\\\",\\\"IsLink\\\":false,"
                + "\\\"MessageColor\\\":\\\"#000000\\\",\\\"LinkColor\\\":\\\"#0000FF\\\"}\"}";
    }

    /**
     * Scans every broadcast in sending order and returns the `badge_count` of the last one that
     * carries it. It returns -1 when no such broadcast was sent.
     */
    private int lastBadge() {
        int count = -1;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (i.hasExtra("badge_count")) count = i.getIntExtra("badge_count", -1);
        }
        return count;
    }

    @Test
    public void pushedNoteIsCreatedThenDeleted() {
        // Type 1 carries the note as an object, not a string. `%s` is filled with the action, so
        // the same GUID is sent for both create and delete.
        String note = "{\"Type\":1,\"Message\":{\"GUID\":\"g-7\",\"Date\":\"1403-1-5\",\"Time\":\"9:5\","
                + "\"Message\":\"meeting\",\"Action\":\"%s\"}}";
        push(String.format(note, "CREATE"));
        List<NoteDto> notes = NoteDto.listAll(NoteDto.class);
        assertEquals(1, notes.size());
        assertEquals("meeting", notes.get(0).getMessage());
        // Date and time are zero-padded on save: `1403-1-5` becomes `1403-01-05` and `9:5` becomes
        // `09:05`.
        assertEquals("1403-01-05", notes.get(0).getDate());
        assertEquals("09:05", notes.get(0).getTime());

        push(String.format(note, "DELETE"));
        // The delete carries the same payload apart from its action, and it leaves no rows.
        assertEquals(0, NoteDto.count(NoteDto.class));
    }

    @Test
    public void pushedMessageIsStoredUnseenNotifiedAndCountsUnseenOnBadge() throws Exception {
        // This seeded row must not count as unseen. After one push exactly one unseen row exists,
        // and the badge is 1, not 2.
        new NotificationModel(2, "read before", "1403-1-4 9:10:0", true, false, null, null,
                "#000000", "#000000", "0", false).save();
        push(message("hello"));

        // Unseen rows are matched on the `is_see` column equal to 0.
        List<NotificationModel> unseen = NotificationModel.find(NotificationModel.class, "is_see = ?", "0");
        assertEquals(1, unseen.size());
        assertEquals("hello", unseen.get(0).getMessage());
        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("hello", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The badge carries the number of unseen messages.
        assertEquals(1, lastBadge());

        // Each of two notifications opens the inbox.
        push(message("again"));
        posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(2, posted.size());
        for (Notification notification : posted) {
            // Sending each content intent must start `NotificationsActivity`, one start per
            // notification.
            notification.contentIntent.send();
            assertEquals(NotificationsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }

        // A data message without "msg" stores and posts nothing.
        push(null);
        // Both unseen rows are from the earlier pushes; the empty push added none.
        assertEquals(2, NotificationModel.count(NotificationModel.class, "is_see = 0", null));
        assertEquals(2, shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().size());
    }

    @Test
    public void tokenRefreshStoresTokenAndKeepsTheInstallId() {
        MyFirebaseInstanceIDService service = Robolectric.setupService(MyFirebaseInstanceIDService.class);
        // The UUID is read after the first refresh so the second refresh can be checked against
        // it.
        service.onTokenRefresh();
        String uuid = Prefs.getString("UUID", "");
        service.onTokenRefresh();

        assertEquals(FirebaseInstanceId.getInstance().getToken(), Prefs.getString("FToken", ""));
        // A refresh resets `SyncStatus` to 0.
        assertEquals(0, Prefs.getInt("SyncStatus", -1));
        assertFalse(uuid.isEmpty());
        // The install ID survives the second refresh unchanged.
        assertEquals(uuid, Prefs.getString("UUID", ""));
        assertEquals("com.allavo.SendCode", shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    private TextView row(RecyclerView list, int position, int id) {
        // This works only for positions the `RecyclerView` has already laid out.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void inboxListsByDateWithLinksMarksSeenAndShowsPushedMessage() {
        new NotificationModel(2, "old news", "1403-1-4 9:10:0", false, false, null, null,
                "#000000", "#000000", "0", false).save();
        // The second message is a link message whose link text is `site`, dated a day later than
        // the first.
        new NotificationModel(2, "visit our site", "1403-1-5 14:30:15", false, true, "http://example.com/",
                "site", "#000000", "#0000FF", "0", false).save();
        ActivityController<NotificationsActivity> inbox = Robolectric.buildActivity(NotificationsActivity.class).setup();
        NotificationsActivity activity = inbox.get();
        RecyclerView list = activity.findViewById(R.id.messages);

        // Two messages give four rows because each day gets a date header before its messages,
        // newest day first. Position 0 is the header for 1403-1-5, 1 is the 14:30 message, 2 is
        // the header for 1403-1-4 and 3 is `old news`.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("۱۴۰۳-۱-۵", row(list, 0, R.id.date).getText().toString());
        // The row shows the stored `14:30:15` cut to hours and minutes, in Persian digits.
        assertEquals("۱۴:۳۰", row(list, 1, R.id.time).getText().toString());
        assertEquals("۱۴۰۳-۱-۴", row(list, 2, R.id.date).getText().toString());
        assertEquals("old news", row(list, 3, R.id.messageB).getText().toString());
        CharSequence linked = row(list, 1, R.id.messageB).getText();
        assertEquals("visit our site", linked.toString());
        ClickableSpan[] spans = ((Spanned) linked).getSpans(0, linked.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        // The link text `site` starts at index 10 of `visit our site` (v=0 … space=9, s=10). There
        // is exactly one clickable span there.
        assertEquals(10, ((Spanned) linked).getSpanStart(spans[0]));
        // Opening the inbox marks every message seen and sends a badge of 0.
        assertEquals(0, NotificationModel.count(NotificationModel.class, "is_see = 0", null));
        assertEquals(0, lastBadge());

        push(message("fresh"));
        // Idling 100 ms lets the open inbox run the delayed work that adds the new row.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // The new message adds two rows: a header for today and the message itself, at position 1
        // under that header. While the inbox is open, it is marked seen at once, so the unseen
        // count and the badge stay 0.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("fresh", row(list, 1, R.id.messageB).getText().toString());
        assertEquals(0, NotificationModel.count(NotificationModel.class, "is_see = 0", null));
        assertEquals(0, lastBadge());
        // Destroying the controller ends the activity so it stops reacting to later broadcasts.
        inbox.pause().stop().destroy();
    }

    private ServiceController<RadioNotification> radio;
    private RadioActivity radioActivity;

    private void openRadioAndPlay() {
        // The stream is given a 60000 ms duration and a 500 ms preparation delay. Playback
        // therefore starts only after the looper clock passes 500 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RADIO_URL), new ShadowMediaPlayer.MediaInfo(60000, 500));
        radio = Robolectric.buildService(RadioNotification.class).create();
        // `bindService` to `RadioNotification` will return this created instance's binder, so the
        // activity drives the same service the test inspects.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, RadioNotification.class), radio.get().onBind(null));
        radioActivity = Robolectric.buildActivity(RadioActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        // Clearing it makes the next `getNextStartedService` return the play command sent by the
        // button click.
        shadowOf(app).clearStartedServices(); // the bind
        radioActivity.controlBtn.performClick();
        deliverStartedService();
    }

    /** Android's part: hands the intent the activity started to the service. */
    private void deliverStartedService() {
        // Takes the oldest undelivered service start and runs it through `onStartCommand` with
        // flags 0 and start ID 1.
        Intent intent = shadowOf(app).getNextStartedService();
        radio.withIntent(intent).startCommand(0, 1);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void radioPlaysInForegroundOnceReadyAndStops() {
        openRadioAndPlay();
        // The foreground notification is posted as soon as the command runs, before the player is
        // ready, while the title shows its waiting text.
        assertNotNull(shadowOf(radio.get()).getLastForegroundNotification());
        assertEquals("pause", radioActivity.controlBtn.getContentDescription());
        assertEquals("لطفا صبر کنید", radioActivity.Title.getText().toString());

        // One second passes the 500 ms preparation delay, so the player is playing and the title
        // changes.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(radio.get().MediaPlayer.isPlaying());
        assertEquals("در حال بخش رادیو", radioActivity.Title.getText().toString());
        AudioManager audio = app.getSystemService(AudioManager.class);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The test expects `vol_m` to raise `STREAM_MUSIC` by one and `vol_p` to bring it back.
        radioActivity.findViewById(R.id.vol_m).performClick();
        assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        radioActivity.findViewById(R.id.vol_p).performClick();
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // The second click sends a stop command. The service leaves the foreground, stops itself,
        // and the screen returns to its play state.
        radioActivity.controlBtn.performClick();
        deliverStartedService();
        assertTrue(shadowOf(radio.get()).isForegroundStopped());
        assertTrue(shadowOf(radio.get()).isStoppedBySelf());
        assertEquals("play", radioActivity.controlBtn.getContentDescription());
        assertEquals("رادیو آنلاین", radioActivity.Title.getText().toString());
    }

    @Test
    public void closingTheNotificationStopsTheRadioAndTellsTheScreen() {
        openRadioAndPlay();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));

        Notification notification = shadowOf(radio.get()).getLastForegroundNotification();
        // The notification's `RemoteViews` are inflated into a throwaway parent so its close
        // button can be clicked. The service intent that click starts is then delivered by hand.
        notification.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.close).performClick();
        deliverStartedService();
        assertTrue(shadowOf(radio.get()).isStoppedBySelf());
        // Status 0 is the stopped state this test and the connection test expect.
        assertEquals(0, radio.get().status);
        assertEquals("play", radioActivity.controlBtn.getContentDescription());
        assertEquals("رادیو آنلاین", radioActivity.Title.getText().toString());
    }

    @Test
    public void aStickyRestartWithoutAnIntentLeavesTheRadioStopped() {
        RadioNotification restarted = Robolectric.buildService(RadioNotification.class).create().get();
        // A restart after retry passes a null intent. The service still returns `START_STICKY` but
        // stays stopped and posts no foreground notification.
        assertEquals(Service.START_STICKY, restarted.onStartCommand(null, Service.START_FLAG_RETRY, 1));
        assertEquals(0, restarted.status);
        assertNull(shadowOf(restarted).getLastForegroundNotification());
    }

    @Test
    public void lostConnectionStopsTheRadio() {
        openRadioAndPlay();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));

        // With no active network, the connectivity broadcast makes the radio stop itself and the
        // screen switch back to play.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idle();
        assertTrue(shadowOf(radio.get()).isStoppedBySelf());
        assertEquals(0, radio.get().status);
        assertEquals("play", radioActivity.controlBtn.getContentDescription());
    }
}
