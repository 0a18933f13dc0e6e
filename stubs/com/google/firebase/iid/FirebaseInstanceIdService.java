// Stand-in for Firebase's FirebaseInstanceIdService (the served version lacks it): a plain Service
// whose onTokenRefresh is called when a new registration token is issued.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
