/*
 * Handles Firebase data messages whose "msg" field carries JSON with a numeric Type. Type 1
 * creates or deletes a local NoteDto, broadcasts "note" and returns. Type 2 saves a
 * NotificationModel stamped with the current Persian date and time, and posts a system
 * notification. The code then updates the launcher badge with the count of unseen notifications
 * and broadcasts "notification". Any other Type returns without further work. A JSONException is
 * printed, and the badge and broadcast step still runs.
 */
package com.allavo.yearbook.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.allavo.yearbook.Models.NoteDto;
import com.allavo.yearbook.Models.NotificationModel;
import com.allavo.yearbook.R;
import com.allavo.yearbook.calendar.CivilDate;
import com.allavo.yearbook.calendar.DateConverter;
import com.allavo.yearbook.calendar.PersianDate;
import com.allavo.yearbook.ui.activities.NotificationsActivity;
import com.allavo.yearbook.utilities.AndroidUtilities;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    LocalBroadcastManager broadcaster;
    Map<String, String> ReciveMsg;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The data map is kept in a field and replaced on every message.
        ReciveMsg = remoteMessage.getData();
        //Displaying data in log It is optional
        Log.e("val", String.valueOf(ReciveMsg.get("msg")));
        GregorianCalendar todayGregorianCalendar = new GregorianCalendar();
        PersianDate persianDate = DateConverter.civilToPersian(new CivilDate());
        Calendar cal = Calendar.getInstance();
        int second = cal.get(Calendar.SECOND);
        int minute = cal.get(Calendar.MINUTE);
        int hourofday = cal.get(Calendar.HOUR_OF_DAY);
        // The date and time parts are joined without zero padding, so hour 14, minute 9 and second
        // 7 give the time part "14:9:7".
        String DateTime = persianDate.getYear() + "-" + persianDate.getMonth() + "-" + persianDate.getDayOfMonth() + " " + hourofday + ":" + minute + ":" + second;
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        try {
            // A message without "msg" reads as "null", which fails as JSON like any malformed message.
            JSONObject ReciveOBJ = new JSONObject(String.valueOf(ReciveMsg.get("msg")));
            switch (ReciveOBJ.getInt("Type")) {
                case 1:
                    // Type 1 expects "Message" to be a nested JSON object, which is re-serialized
                    // so that Gson can map it onto NoteDto.
                    NoteDto reciveNote = gson.fromJson(ReciveOBJ.getJSONObject("Message").toString(), NoteDto.class);
                    // The note type is set before the action check, so it applies to both CREATE
                    // and DELETE.
                    reciveNote.setNoteType(1);
                    // CREATE fills location, attachments, color and user note type with fixed
                    // values, and normalizes the time and date strings before saving.
                    if (reciveNote.getAction().equals("CREATE")) {
                        reciveNote.setLocation("");
                        reciveNote.setAttachmentsJson("");
                        reciveNote.setColor("#000000");
                        reciveNote.setNoteTypeUser(2);
                        reciveNote.setTime(AndroidUtilities.getTimeStringFormat(reciveNote.getTime(), ":", false));
                        reciveNote.setDate(AndroidUtilities.getDateStandardFormat(reciveNote.getDate(),"-"));
                        reciveNote.save();
                    } else if (reciveNote.getAction().equals("DELETE")) {
                        // DELETE finds notes by GUID with a raw query and deletes only the first
                        // match.
                        List<NoteDto> notes = NoteDto.findWithQuery(NoteDto.class, "Select * from note_dto where GUID = ?", reciveNote.getGUID());
                        if (notes != null && notes.size() > 0) {
                            notes.get(0).delete();
                        }
                    }
                    broadcaster = LocalBroadcastManager.getInstance(this);
                    Intent intent = new Intent("com.allavo.yearbook.newmsgbrodcast");
                    intent.putExtra("type", "note");
                    broadcaster.sendBroadcast(intent);
                    // Returning here skips the badge update, which counts notifications only.
                    return;
                case 2:
                    // Type 2 reads "Message" with getString, and Gson parses that text into the
                    // model.
                    NotificationModel notificationModel = gson.fromJson(ReciveOBJ.getString("Message"), NotificationModel.class);
                    // New notifications start unseen, so the badge count below includes them.
                    notificationModel.setIsSee(false);
                    notificationModel.setDateTime(DateTime);
                    notificationModel.save();
                    sendNotification(notificationModel.getMessage());
                    break;
                default:
                    return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The count is of rows whose Is_See column equals "0", which includes the row just saved.
        int countBadge = NotificationModel.findWithQuery(NotificationModel.class, "Select * from Notification_Model where Is_See = ?", "0").size();
        ShortcutBadger.applyCount(getApplicationContext(), countBadge);
        // Local broadcasts reach only receivers inside this app process, so open screens can
        // refresh.
        broadcaster = LocalBroadcastManager.getInstance(this);
        Intent intent = new Intent("com.allavo.yearbook.newmsgbrodcast");
        intent.putExtra("type", "notification");
        broadcaster.sendBroadcast(intent);
    }

    private void sendNotification(String messageBody) {
        Intent intent = new Intent(this, NotificationsActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP clears the activities above an existing NotificationsActivity in
        // the task instead of stacking a new instance on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Every notification uses request code 0, so they all share one PendingIntent identity. It
        // is not one-shot, so opening one notification leaves the others able to open the inbox.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // With auto-cancel, a tap on the notification opens the inbox and removes the
        // notification. The lights blink 700 ms on and 700 ms off.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(getString(R.string.new_notificatiob_msg_title))
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
                .setLights(Color.YELLOW, 700, 700);


        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The id is the current time in milliseconds cast to int, so separate messages get
        // separate ids and do not replace earlier notifications.
        notificationManager.notify((int) new Date().getTime(), notificationBuilder.build());
    }
}
