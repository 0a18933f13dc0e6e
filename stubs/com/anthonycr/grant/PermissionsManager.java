// Stand-in for the "grant" permissions library (com.anthonycr.grant), which is not served here.
// Written from this app's calls only.
package com.anthonycr.grant;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Asks Android for permissions that are not held yet and calls each action once: onGranted when
 * all of its permissions are held, or onDenied with the first one refused. Activities pass their
 * permission results to notifyPermissionsChange.
 */
public class PermissionsManager {

    private static PermissionsManager sInstance;

    private final List<Pending> mPending = new ArrayList<>();

    private static class Pending {
        final Set<String> permissions;
        final PermissionsResultAction action;

        Pending(Set<String> permissions, PermissionsResultAction action) {
            this.permissions = permissions;
            this.action = action;
        }
    }

    public static synchronized PermissionsManager getInstance() {
        if (sInstance == null)
            sInstance = new PermissionsManager();
        return sInstance;
    }

    public synchronized void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions,
                                                                    PermissionsResultAction action) {
        Set<String> missing = new HashSet<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED)
                missing.add(permission);
        }
        if (missing.isEmpty()) {
            action.onGranted();
            return;
        }
        mPending.add(new Pending(missing, action));
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), 1);
    }

    public void notifyPermissionsChange(String[] permissions, int[] results) {
        // Actions are called after the pending list is updated, so they may ask again.
        List<PermissionsResultAction> granted = new ArrayList<>();
        List<PermissionsResultAction> denied = new ArrayList<>();
        List<String> deniedPermissions = new ArrayList<>();
        synchronized (this) {
            Iterator<Pending> iterator = mPending.iterator();
            while (iterator.hasNext()) {
                Pending pending = iterator.next();
                for (int i = 0; i < permissions.length && i < results.length; i++) {
                    if (!pending.permissions.contains(permissions[i]))
                        continue;
                    if (results[i] != PackageManager.PERMISSION_GRANTED) {
                        iterator.remove();
                        denied.add(pending.action);
                        deniedPermissions.add(permissions[i]);
                        break;
                    }
                    pending.permissions.remove(permissions[i]);
                    if (pending.permissions.isEmpty()) {
                        iterator.remove();
                        granted.add(pending.action);
                        break;
                    }
                }
            }
        }
        for (PermissionsResultAction action : granted)
            action.onGranted();
        for (int i = 0; i < denied.size(); i++)
            denied.get(i).onDenied(deniedPermissions.get(i));
    }
}
