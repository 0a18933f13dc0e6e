package com.allavo.yearbook.brodcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.allavo.yearbook.ui.activities.Alarm;
import com.allavo.yearbook.utilities.DateTimeNotificationUtils;

/**
 * Receives the app's alarms. "reminder" (set per note reminder) opens the Alarm screen for the
 * note; "alarm" (set just after midnight) refreshes the date notification and sets the next one.
 */
public class YearBookBrodcastReciver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("reminder".equals(intent.getAction())) {
            // note_id is sent as a String and Alarm reads it the same way.
            Intent alarmIntent = new Intent(context, Alarm.class);
            alarmIntent.putExtra("note_id", intent.getStringExtra("note_id"));
            alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(alarmIntent);
        } else if ("alarm".equals(intent.getAction())) {
            DateTimeNotificationUtils dateTimeNotificationUtils = new DateTimeNotificationUtils(context);
            dateTimeNotificationUtils.notify_date();
            dateTimeNotificationUtils.loadApp();
        }
    }
}
