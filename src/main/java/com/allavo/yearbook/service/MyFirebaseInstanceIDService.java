/*
 * Runs when Firebase issues a new registration token. It stores the token and state flags in
 * Prefs, then broadcasts an action so that a receiver can send the token on.
 */
package com.allavo.yearbook.service;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.UUID;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";

    @Override
    public void onTokenRefresh() {
        //Getting registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Prefs.putString("FToken", refreshedToken);
        // Resetting SyncStatus to 0 marks the new token as not yet synced with the server.
        Prefs.putInt("SyncStatus", 0);
        Prefs.putInt("FireBaseReady", 1);
        // The UUIDCreate flag makes the random id be generated only once, so later token refreshes
        // keep the same UUID.
        if (Prefs.getInt("UUIDCreate", 0) == 0) {
            Prefs.putString("UUID", UUID.randomUUID().toString());
            Prefs.putInt("UUIDCreate", 1);
        }

        //Broadcasting a request to send the token
        sendRegistrationToServer();
    }

    /**
     * Only receivers registered for the "com.allavo.SendCode" action get this broadcast.
     */
    private void sendRegistrationToServer() {
        Intent sendCommandA = new Intent();
        sendCommandA.setAction("com.allavo.SendCode");
        sendBroadcast(sendCommandA);
    }
}
