/*
 * Runs a foreground service that streams one fixed audio address in a looping MediaPlayer and
 * shows a custom notification with a close button. The start action builds the notification,
 * registers a connectivity receiver and prepares the player asynchronously. Once preparation
 * finishes, playback starts and the bound screen gets result code 1 with Status "Playing"; the
 * screen reaches the service through RadioBinder and hands over its ResultReceiver with
 * initResultReciver. The stop action, a player error, a setup failure and a lost connection each
 * send code 2 to that receiver, clear playStatus and status, release the player, unregister the
 * receiver and stop the service.
 */
package com.allavo.yearbook.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.allavo.yearbook.R;
import com.allavo.yearbook.ui.activities.RadioActivity;
import com.allavo.yearbook.utilities.NetworkUtil;

import java.io.IOException;

public class RadioNotification extends Service {
    /**
     * Passed to every startForeground call, so the call in onPrepared replaces the loading
     * notification instead of adding a second one.
     */
    private static final int NotificationID = 602;
    private static final String RadioAPIUrl = "http://203.0.113.15:9976";
    /**
     * Returned by onBind; a client in the same process calls getService() on it and then uses
     * getStatus, initResultReciver or Close directly.
     */
    public final IBinder radioBinder = new RadioBinder();
    private final String LOG_TAG = "NotificationService";
    /**
     * A new player is made on each showNotification call; the stop paths release it but never set
     * it to null, so it is null only before the first start.
     */
    public MediaPlayer MediaPlayer;
    private RemoteViews views;
    private InternetConnectionReciver internetConnectionReciver;
    /**
     * Becomes true only in onPrepared, so it stays false while the stream is still loading; every
     * stop path sets it back to false.
     */
    private boolean playStatus = false;
    private NotificationCompat.Builder mBuilder;
    /**
     * Every send is guarded by a null check, so status updates are dropped until a client calls
     * initResultReciver.
     */
    private ResultReceiver radioResultReceiver;
    /**
     * Set to 2 once playback starts and to 0 on every stop path; it is public and nothing in this
     * class reads it.
     */
    public int status = 0;
    /**
     * Given to setDataSource in showNotification.
     */
    String url = "http://radio.example/hefei.mp3";

    public RadioNotification() {
    }

    /**
     * Binding alone starts nothing; playback needs the start action through onStartCommand.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return radioBinder;
    }

    public boolean getStatus() {
        return playStatus;
    }

    public void initResultReciver(ResultReceiver resultReceiver) {
        radioResultReceiver = resultReceiver;
    }

    /**
     * Enters the foreground with the loading text before any network work, then registers the
     * connectivity receiver and starts asynchronous preparation; onPrepared later rewrites the
     * text and reposts the same notification. A data-source or prepare failure calls Close, which
     * stops the service.
     */
    private void showNotification() {

        views = new RemoteViews(getPackageName(), R.layout.radio_custom_notification);
        Intent notificationIntent = new Intent(this, RadioActivity.class);
        notificationIntent.setAction("com.allavo.yearbook.action.main");
        // The clear-task flag makes a tap on the notification open RadioActivity in a fresh task.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

        Intent closeIntent = new Intent(this, RadioNotification.class);
        closeIntent.setAction("com.allavo.yearbook.action.stopforeground");
        // The close button sends the stop action back to this service, where onStartCommand
        // handles it.
        PendingIntent pcloseIntent = PendingIntent.getService(this, 0, closeIntent, 0);

        views.setOnClickPendingIntent(R.id.close, pcloseIntent);
        views.setTextViewText(R.id.prepare, "در حال بارگزاری");


        mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setSmallIcon(R.drawable.play_small)
                .setAutoCancel(true)
                .setOngoing(true)
                .setContentIntent(pendingIntent)
                .setContent(views)
                .setTicker("شروع رادیو");

        // Shown at once so the notification is visible while the stream is still loading.
        startForeground(NotificationID, mBuilder.build());

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        internetConnectionReciver = new InternetConnectionReciver();
        // Each stop path unregisters it and ignores the IllegalArgumentException Android throws
        // when the receiver is no longer registered.
        registerReceiver(internetConnectionReciver, filter);

        MediaPlayer = new MediaPlayer();
        MediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                playStatus = true;
                views.setTextViewText(R.id.prepare, "در حال پخش رادیو");
                // Reposting with the same id and builder pushes the changed RemoteViews text into
                // the existing notification.
                startForeground(NotificationID, mBuilder.build());
                MediaPlayer.setLooping(true);
                MediaPlayer.start();
                Bundle b = new Bundle();
                b.putString("Status", "Playing");
                if (radioResultReceiver != null)
                    radioResultReceiver.send(1, b);
                status = 2;
            }
        });
        MediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                status = 0;
                Close();
                // Returning false makes the player also call its completion listener, which is not
                // set here.
                return false;
            }
        });

        try {
            MediaPlayer.setDataSource(url);
            MediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } catch (IllegalArgumentException | SecurityException | IllegalStateException e) {
            Toast.makeText(getApplicationContext(), "You might not set the URI correctly!", Toast.LENGTH_LONG).show();
            // As in onError: stop the service and tell the screen, instead of loading forever.
            Close();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            Close();
            return;
        }
        try {
            // Returns at once; the outcome arrives later in onPrepared or onError.
            MediaPlayer.prepareAsync();
        } catch (IllegalStateException e) {
            Toast.makeText(getApplicationContext(), "You might not set the URI correctly!", Toast.LENGTH_LONG).show();
            Close();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only the start and stop actions do anything; any other action just returns START_STICKY.
        // A sticky restart after the system killed the service brings no intent and does nothing.
        if (intent == null)
            return START_STICKY;
        if (intent.getAction().equals("com.allavo.yearbook.action.startforeground")) {
            // A start while already playing leaves the running player alone.
            if (!playStatus)
                showNotification();
        } else if (intent.getAction().equals("com.allavo.yearbook.action.stopforeground")) {
            Log.i(LOG_TAG, "Received Stop Foreground Intent");

            // Tells the screen that the radio stopped, as Close() does.
            status = 0;
            Bundle b = new Bundle();
            b.putString("Status", "Stop");
            if (radioResultReceiver != null)
                radioResultReceiver.send(2, b);
            playStatus = false;

            if (MediaPlayer != null)
                MediaPlayer.release();


            if (internetConnectionReciver != null) {
                try {
                    unregisterReceiver(internetConnectionReciver);

                } catch (IllegalArgumentException ignored) {

                }

            }

            // Removing the notification before stopSelf ends the service.
            stopForeground(true);
            stopSelf();
        }
        // Asks the system to restart the service after it is killed; that restart brings the null
        // intent handled above.
        return START_STICKY;
    }

    /**
     * Runs the same teardown as the stop action, sending code 2 with Status "Stop"; it is called
     * by both error paths and can be called by a bound client. The player is released on a
     * background StopPlayer thread and also on this thread.
     */
    public void Close() {
        status = 0;
        Bundle b = new Bundle();
        b.putString("Status", "Stop");
        if (radioResultReceiver != null)
            radioResultReceiver.send(2, b);
        playStatus = false;

        StopPlayer stopPlayer = new StopPlayer();
        stopPlayer.start();

        if (internetConnectionReciver != null) {
            try {
                unregisterReceiver(internetConnectionReciver);
            } catch (IllegalArgumentException ignored) {

            }
        }

        if (MediaPlayer != null)
            MediaPlayer.release();

        stopSelf();
        stopForeground(true);
    }

    /**
     * Works only for clients in the same process, which get the service object itself.
     */
    public class RadioBinder extends Binder {
        public RadioNotification getService() {
            return RadioNotification.this;
        }
    }

    /**
     * Registered for connectivity and Wi-Fi state broadcasts in showNotification; it asks
     * NetworkUtil for the connection type and stops playback and the service when there is no
     * connection.
     */
    public class InternetConnectionReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION) || intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                int status_ = NetworkUtil.getConnectivityStatus(context);
                // Any NetworkUtil result other than Wi-Fi or mobile counts as no connection and
                // tears playback down.
                if (status_ != NetworkUtil.TYPE_WIFI && status_ != NetworkUtil.TYPE_MOBILE) {
                    playStatus = false;
                    status = 0;
                    Bundle b = new Bundle();
                    // Uses the same code 2 as a normal stop, but this Status lets the client tell
                    // a lost connection from a stop.
                    b.putString("Status", "InternetConnectionLost");
                    if (radioResultReceiver != null) {
                        radioResultReceiver.send(2, b);
                    }
                    Toast.makeText(RadioNotification.this, "اینترنت قطع است!", Toast.LENGTH_LONG).show();
                    stopForeground(true);
                    if (MediaPlayer != null)
                        MediaPlayer.release();

                    stopSelf();

                    if (internetConnectionReciver != null) {
                        try {
                            // The receiver unregisters itself from inside its own onReceive.
                            unregisterReceiver(internetConnectionReciver);

                        } catch (IllegalArgumentException ignored) {

                        }

                    }
                }


            }
        }
    }

    /**
     * Releases the shared player off the main thread; any exception it throws is caught and
     * discarded.
     */
    private class StopPlayer extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                if (MediaPlayer != null)
                    MediaPlayer.release();


            } catch (Exception e) {
                e.getMessage();
            }
        }
    }
}
