/*
 * Application subclass that runs at process start. It turns on crash reporting, records the build
 * type, flavor and VM runtime as crash report keys, and builds one shared Volley request queue
 * that a static getter exposes.
 */
package nl.galtebex.victronstock;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import nl.galtebex.victronstock.utils.EnvironmentUtils;
import nl.galtebex.victronstock.utils.MyLog;
import nl.galtebex.victronstock.utils.StringUtils;

public class VictronStock extends Application {

    private static final String LOG_TAG = "VictronStock";
    private static RequestQueue sRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();

        if (BuildConfig.CRASHLYTICS_ENABLED) {
            MyLog.i(LOG_TAG, "Crashlytics enabled");
            Fabric.with(this, new Crashlytics());
        }

        MyLog.i(LOG_TAG, "Build type: " + BuildConfig.BUILD_TYPE);
        Crashlytics.setString(Constants.CRASHLYTICS_KEYS.BUILD_TYPE, BuildConfig.BUILD_TYPE);

        MyLog.i(LOG_TAG, "Build flavor: " + BuildConfig.FLAVOR);
        // A blank flavor is recorded as "none" instead of an empty value.
        Crashlytics.setString(Constants.CRASHLYTICS_KEYS.BUILD_FLAVOR,
                StringUtils.defaultIfBlank(BuildConfig.FLAVOR, "none"));

        String runtime = EnvironmentUtils.getAndroidRuntime(
                System.getProperty("java.vm.version", "0.0.0"));
        MyLog.i(LOG_TAG, "Android runtime: " + runtime);
        Crashlytics.setString(Constants.CRASHLYTICS_KEYS.ANDROID_RUNTIME, runtime);

        sRequestQueue = Volley.newRequestQueue(this);
    }

    public static final RequestQueue getRequestQueue() {
        // Returns null until onCreate has run, because the queue is only assigned there.
        return sRequestQueue;
    }
}
