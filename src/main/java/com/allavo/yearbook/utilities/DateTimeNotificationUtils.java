/*
 * Holds Context-bound helpers for the date notification. They check whether a service is running,
 * schedule a wake-up broadcast just after the next midnight, and post or cancel an ongoing
 * notification showing today's Persian date. The NotificationManager is fetched lazily and cached
 * in mNotificationManager for later calls.
 */
package com.allavo.yearbook.utilities;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.allavo.yearbook.R;
import com.allavo.yearbook.brodcasts.YearBookBrodcastReciver;
import com.allavo.yearbook.calendar.CivilDate;
import com.allavo.yearbook.calendar.DateConverter;
import com.allavo.yearbook.calendar.PersianDate;
import com.allavo.yearbook.ui.activities.SplashActivity;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.Calendar;

public class DateTimeNotificationUtils {
    private Context mContext;
    private NotificationManager mNotificationManager;
    public DateTimeNotificationUtils(Context context) {
        mContext = context;
    }


    public boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Passing Integer.MAX_VALUE means the result list is not cut short. Services are matched
        // by fully qualified class name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    public void loadApp() {
        AlarmManager alarmManager=(AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);

        Calendar calendar=Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Calendar is lenient by default, so hour 24 rolls over to 00 of the next day. For
        // example, 15:30 on the 10th becomes 00:00:01 on the 11th.
        calendar.set(Calendar.HOUR_OF_DAY,24);
        calendar.set(Calendar.MINUTE,00);
        calendar.set(Calendar.SECOND, 01);

        Intent intent=new Intent(mContext,YearBookBrodcastReciver.class);
        // The receiver gets this "alarm" action when the broadcast fires.
        intent.setAction("alarm");

        // Request code 0 and FLAG_UPDATE_CURRENT return the same PendingIntent on each call.
        // Setting an alarm with it therefore replaces the earlier one instead of adding a second.
        PendingIntent pendingIntent=PendingIntent.getBroadcast(mContext,0,intent,PendingIntent.FLAG_UPDATE_CURRENT);
        // From KitKat on, set() may be delivered inexactly, so setExact keeps the alarm at the
        // chosen second.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        else
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

    }

    public void notify_date()
    {
        // A stored value of 1 means the notification is switched off and cancels notification id
        // 2020. Any other value, including the default 0, posts it.
        int notifiStatus= Prefs.getInt("notifiStatus",0);

        if(notifiStatus==1)
        {
            NotificationManager nMgr = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            nMgr.cancel(2020);
                    }
        else{
            CivilDate calendarCivilDate=new CivilDate();
            PersianDate calendarPersianDate = DateConverter.civilToPersian(calendarCivilDate);


            if (mNotificationManager == null) {
                mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            }

            Intent myIntent = new Intent(mContext, SplashActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, myIntent, 0);


            // The small icon is chosen by indexing Consts.DaysIconNumber with the Persian day of
            // month. The notification is ongoing, uses low priority, and setWhen(0) gives it no
            // timestamp.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext)
                    .setPriority(NotificationCompat.PRIORITY_LOW)
                    .setOngoing(true)
                    .setSmallIcon(Consts.DaysIconNumber[calendarPersianDate.getDayOfMonth()])
                    .setWhen(0)
                    .setContentIntent(pendingIntent)
                    .setContentText(AndroidUtilities.getDayName(AndroidUtilities.getDayOfWeek(calendarPersianDate))+" "+ AndroidUtilities.dateToString(calendarPersianDate, Consts.PERSIAN_DIGITS))
                    .setContentTitle(mContext.getString(R.string.date_notification_title))
                    .setColor(0xff607d8b);

            // Reusing id 2020 replaces the current notification instead of stacking a new one.
            mNotificationManager.notify(2020, mBuilder.build());
        }

    }


}
