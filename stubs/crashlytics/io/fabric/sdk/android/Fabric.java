/*
 * Stand-in for Fabric, which registers the crash reporting kits and which no registry serves.
 * It registers nothing: it only has the member that the app calls, so that the app's start runs.
 */
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class Fabric {

    public static Fabric with(Context context, Crashlytics... kits) {
        return new Fabric();
    }
}
