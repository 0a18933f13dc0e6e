/*
 * Controls an online radio stream played by the RadioNotification service and mirrors the
 * service's state on screen. The activity binds to the service on each resume and unbinds on
 * pause. Once connected, it hands the service a result receiver and sets the button, title and
 * equalizer from the service's status field. The play/pause button starts the service with a start
 * or stop action and updates status itself, and onReceiveResult applies the codes the service
 * sends back. Two buttons change the music stream volume by one step.
 */
package com.allavo.yearbook.ui.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.allavo.yearbook.R;
import com.allavo.yearbook.customs.MaterialPlayPauseButton;
import com.allavo.yearbook.recivers.RadioResultReceiver;
import com.allavo.yearbook.service.RadioNotification;

import es.claucookie.miniequalizerlibrary.EqualizerView;

public class RadioActivity extends BaseNotMenuActivity implements RadioResultReceiver.Receiver{

    EqualizerView equalizer;
    public MaterialPlayPauseButton controlBtn;
    AudioManager audioManager = null;
    ImageButton VolUpBtn,VolDownBtn;
    public TextView Title;
    private RadioResultReceiver radioResultReceiver;
    /**
     * This is true only between a successful bind and the next onPause or disconnect. onPause
     * checks it, so unbindService is only called after a bind.
     */
    private boolean mServiceBound = false;
    /**
     * This stays null until the first connection, and the play/pause button ignores taps until
     * then.
     */
    private RadioNotification radioNotification;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        equalizer = (EqualizerView) findViewById(R.id.Equalizer);
        controlBtn = (MaterialPlayPauseButton) findViewById(R.id.materialPlayPauseButton);
        // The bars stay still until the service reports playback.
        equalizer.stopBars();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        Title = (TextView)findViewById(R.id.title);
        VolDownBtn = (ImageButton)findViewById(R.id.vol_p);
        VolUpBtn = (ImageButton)findViewById(R.id.vol_m);

        VolDownBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int vol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol -1, 0);
            }
        });

        VolUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The volume is raised only while it is below the stream maximum. Flag 0 changes
                // the volume without showing the system volume panel.
                int vol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                int maxVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                if (vol<maxVol){
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,vol+1,0);
                }
            }
        });


        controlBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (radioNotification != null) {
                    // Status 0 is the stopped state. The start action is sent and status is set to
                    // 1 at once, so a second tap before the service replies takes the stop branch.
                    if (radioNotification.status == 0) {

                        Intent startIntent = new Intent(RadioActivity.this, RadioNotification.class);
                        startIntent.setAction("com.allavo.yearbook.action.startforeground");
                        startService(startIntent);

                        controlBtn.setToPause();
                        Title.setText("لطفا صبر کنید");
                        equalizer.stopBars();
                        radioNotification.status = 1;

                    } else {

                        // The screen and status switch to stopped before the stop action is sent,
                        // without waiting for a reply from the service.
                        controlBtn.setToPlay();
                        Title.setText("رادیو آنلاین");
                        equalizer.stopBars();
                        radioNotification.status = 0;

                        Intent stopIntent = new Intent(RadioActivity.this, RadioNotification.class);
                        stopIntent.setAction("com.allavo.yearbook.action.stopforeground");
                        startService(stopIntent);
                    }
                }
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mServiceBound){
            unbindService(radioServiceConnection);
            mServiceBound = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent i = new Intent(this,RadioNotification.class);
        // BIND_AUTO_CREATE creates the service if it is not running. bindService returns before
        // onServiceConnected is delivered on the main thread, so the receiver made on the next
        // line already exists when the connection hands it to the service.
        mServiceBound = bindService(i, radioServiceConnection, Context.BIND_AUTO_CREATE);
        // A new receiver is made on each resume. Its Handler uses this thread's looper, so
        // onReceiveResult runs on the main thread and may update views.
        radioResultReceiver = new RadioResultReceiver(new Handler());
        radioResultReceiver.setReceiver(this);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_radio;
    }


    private ServiceConnection radioServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // This is called when the service's process is lost. radioNotification keeps its old
            // reference.
            mServiceBound = false;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            RadioNotification.RadioBinder radioBinder = (RadioNotification.RadioBinder) service;
            radioNotification = radioBinder.getService();
            radioNotification.initResultReciver(radioResultReceiver);
            mServiceBound = true;

            // Status 0 shows the play icon with still bars, 1 shows pause with still bars and a
            // wait message, and 2 shows pause with animated bars. Any other value leaves the views
            // unchanged.
            if (radioNotification.status == 0){
                controlBtn.setToPlay();
                Title.setText("رادیو آنلاین");
                equalizer.stopBars();
            }else if (radioNotification.status == 1){
                controlBtn.setToPause();
                Title.setText("لطفا صبر کنید");
                equalizer.stopBars();
            }else if (radioNotification.status == 2){
                controlBtn.setToPause();
                Title.setText("در حال بخش رادیو");
                equalizer.animateBars();
            }

        }
    };

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {

        // this method receives data from service
        if (resultCode == 2){
            controlBtn.setToPlay();
            Title.setText("رادیو آنلاین");
            equalizer.stopBars();
        }else if (resultCode == 1){
            controlBtn.setToPause();
            Title.setText("در حال بخش رادیو");
            equalizer.animateBars();
        }
    }


}
