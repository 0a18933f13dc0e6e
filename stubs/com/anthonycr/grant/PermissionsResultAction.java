// Stand-in for the "grant" permissions library (com.anthonycr.grant), which is not served here.
// Written from this app's calls only.
package com.anthonycr.grant;

/**
 * What to do once the asked permissions are all granted, or when one is denied.
 */
public abstract class PermissionsResultAction {

    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
