/*
 * Shows a reminder for one note: it loads the note whose id arrives as the string extra note_id,
 * shows its message in a warning dialog that closes the screen on confirm, and posts a
 * notification that opens MainActivity on the note's date. Without extras the screen stays empty;
 * with an unknown id it finishes at once.
 */
package com.allavo.yearbook.ui.activities;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.allavo.yearbook.Models.NoteDto;
import com.allavo.yearbook.R;

public class Alarm extends BaseNotMenuActivity {
    NoteDto noteDto;
    Intent myIntent;
    SweetAlertDialog sweetAlertDialog;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private PendingIntent pendingIntent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String note_id = extras.getString("note_id");
            // Integer.parseInt throws NumberFormatException when the extra is missing or not a
            // number, so note_id must hold digits.
            noteDto = NoteDto.findById(NoteDto.class, Integer.parseInt(note_id));

            if (noteDto == null) {
                finish();
                return;
            }

            sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("یادآوری یادداشت")
                    .setContentText(" " + noteDto.getMessage())
                    .setConfirmText("باشه")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            finish();
                        }
                    });
            sweetAlertDialog.show();

            // The date is split on dashes as year, month, day, and each part is parsed as an int;
            // fewer than three parts throw ArrayIndexOutOfBoundsException.
            String[] pdt = noteDto.getDate().split("-");
            myIntent = new Intent(this, MainActivity.class);
            myIntent.putExtra("day", Integer.parseInt(pdt[2]));
            myIntent.putExtra("month", Integer.parseInt(pdt[1]));
            myIntent.putExtra("year", Integer.parseInt(pdt[0]));
            // If MainActivity is already in the task, the activities above it are closed and it
            // receives the date extras.
            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // A time-based request code keeps each reminder's PendingIntent separate so one note's
            // date extras do not overwrite another's; FLAG_ONE_SHOT lets it fire only once.
            pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), myIntent, PendingIntent.FLAG_ONE_SHOT);

            notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            notificationBuilder = new NotificationCompat.Builder(this)
                    .setContentTitle("یادآوری یادداشت")
                    .setSmallIcon(R.drawable.notification_icon)
                    .setContentIntent(pendingIntent)
                    .setContentText(noteDto.getMessage());

            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            notificationBuilder.setSound(uri);
            // Waits 500 ms, then vibrates for 1000 ms; the light blinks white with 200 ms on and
            // 200 ms off.
            notificationBuilder.setVibrate(new long[]{500, 1000});
            notificationBuilder.setLights(Color.WHITE, 200, 200);
            notificationBuilder.setAutoCancel(true);
            // The time-based id makes each reminder a separate notification instead of replacing
            // the last one.
            notificationManager.notify((int) System.currentTimeMillis(), notificationBuilder.build());
        }

    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_alarm;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sweetAlertDialog != null)
            sweetAlertDialog.dismiss();
    }

}
