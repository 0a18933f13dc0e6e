// Stand-in for Crashlytics (crash reporting), not served here: does nothing.
package com.crashlytics.android;

public class Crashlytics {
}
