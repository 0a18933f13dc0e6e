/*
 * Runs one-time data migrations at launch, then after SPLASHTIME ms opens IntroActivity when Prefs
 * "Start" is 0 (or unset) and MainActivity otherwise. Each migration is guarded by its own Prefs
 * flag: checkEmptyGuid marks notes that have a GUID as type 1 and gives the rest a random GUID
 * with type 0, initDb runs EventsUtilities.init, and setDateToStandards runs
 * ChangeDateFormatToStandard. When the date conversion runs, navigation waits for its onFinish
 * callback.
 */
package com.allavo.yearbook.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.allavo.yearbook.Models.NoteDto;
import com.allavo.yearbook.R;
import com.allavo.yearbook.utilities.ChangeDateFormatToStandard;
import com.allavo.yearbook.utilities.EventsUtilities;
import com.pixplicity.easyprefs.library.Prefs;
import com.snappydb.SnappydbException;

import java.util.List;
import java.util.UUID;

public class SplashActivity extends AppCompatActivity {

    /**
     * Delay in milliseconds between the end of setup and opening the next screen.
     */
    private static final int SPLASHTIME = 1000;

    public String getGUID() {

        return UUID.randomUUID().toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        List<NoteDto> notes = NoteDto
                .findWithQuery(NoteDto.class, "select * from Note_dto where ifnull(length(GUID), 0) = 0");

        boolean check_empty_guid = Prefs.getBoolean("checkEmptyGuid", false);
        if (!check_empty_guid) {
            // Notes that already have a GUID are marked type 1 before GUIDs are handed out; in the
            // reverse order the freshly assigned notes would also become type 1.
            List<NoteDto> hasguid = NoteDto.findWithQuery(NoteDto.class, "select * from Note_dto where LENGTH" +
                    "(GUID)>0;");
            for (NoteDto NDTO : hasguid) {
                NDTO.setNoteType(1);
                NDTO.save();
            }

            // ifnull covers both NULL and empty GUIDs, so each note without a usable GUID gets a
            // new random one.
            notes = NoteDto.findWithQuery(NoteDto.class, "select * from Note_dto where ifnull(length(GUID), 0) = 0");
            for (NoteDto NDTO : notes) {
                NDTO.setGUID(getGUID());
                NDTO.setNoteType(0);
                NDTO.save();
            }
            // Set only after both loops finish; if the app stops before this line, both loops run
            // again on the next launch.
            Prefs.putBoolean("checkEmptyGuid", true);
        }
        final int initDb = Prefs.getInt("initDb", 0);
        if (initDb == 0) {
            try {
                new EventsUtilities().init(this);
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
            // Set even when init throws, so a failed init is not retried on later launches.
            Prefs.putInt("initDb", 1);
        }
        int pref_setDateToStandards = Prefs.getInt("setDateToStandards", 0);
        if (pref_setDateToStandards == 0) {
            ChangeDateFormatToStandard changeDateFormatToStandard = new ChangeDateFormatToStandard();
            changeDateFormatToStandard.setOnChangeToStandardDateFinishListener(new ChangeDateFormatToStandard.OnChangeToStandardDateFinish() {
                @Override
                public void onFinish(String result) {
                    // Only a "1" result marks the conversion done; any other result lets it run
                    // again next launch, while navigation goes ahead either way.
                    if (result.equals("1")) {
                        Prefs.putInt("setDateToStandards", 1);
                    }
                    if (Prefs.getInt("Start", 0) == 0) {
                        // CLEAR_TOP plus finish() keeps the splash screen out of the back stack
                        // after navigating.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                Intent i = new Intent(SplashActivity.this, com.allavo.yearbook.ui.activities.IntroActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(i);

                                finish();
                            }
                        }, SPLASHTIME);
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                Intent i = new Intent(SplashActivity.this, com.allavo.yearbook.ui.activities.MainActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(i);

                                finish();
                            }
                        }, SPLASHTIME);
                    }
                }
            });

            changeDateFormatToStandard.execute();
        } else {
            // Same choice of next screen as in onFinish, taken right away because the date
            // conversion is already done.
            if (Prefs.getInt("Start", 0) == 0) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Intent i = new Intent(SplashActivity.this, com.allavo.yearbook.ui.activities.IntroActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);

                        finish();
                    }
                }, SPLASHTIME);
            } else {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Intent i = new Intent(SplashActivity.this, com.allavo.yearbook.ui.activities.MainActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);

                        finish();
                    }
                }, SPLASHTIME);
            }
        }
    }
}
