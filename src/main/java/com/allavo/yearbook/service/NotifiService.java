package com.allavo.yearbook.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.allavo.yearbook.utilities.DateTimeNotificationUtils;

/**
 * Started by MainActivity on every create: posts the date notification and schedules its refresh
 * just after midnight, which YearBookBrodcastReciver then keeps going day after day.
 */
public class NotifiService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DateTimeNotificationUtils dateTimeNotificationUtils = new DateTimeNotificationUtils(this);
        dateTimeNotificationUtils.notify_date();
        dateTimeNotificationUtils.loadApp();
        // The work is done once the alarm is set; the receiver takes over from here.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
