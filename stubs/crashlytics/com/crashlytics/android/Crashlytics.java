/*
 * Stand-in for the Crashlytics crash reporting kit, which no registry serves. It reports nothing:
 * it only has the members that the app calls, so that the app's start runs.
 */
package com.crashlytics.android;

public class Crashlytics {

    /**
     * The real kit attaches the key and value to later crash reports; here they are dropped.
     */
    public static void setString(String key, String value) {
    }
}
