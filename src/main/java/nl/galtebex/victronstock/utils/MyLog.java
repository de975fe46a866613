/*
 * Thin static wrappers over android.util.Log that keep the same method names and argument orders.
 * All logging calls go through this one class, so logging behavior can be changed in a single
 * place.
 */
package nl.galtebex.victronstock.utils;

import android.util.Log;

/**
 * Own log facade; each method hands its message on to android.util.Log at its level.
 */
public final class MyLog {
	/**
	 * Static-only facade. Callers build their message strings before the call.
	 */
	private MyLog() {}

	public static void v(String TAG, String msg) {
		Log.v(TAG, msg);
	}

	public static void v(String TAG, String msg, Throwable throwable) {
		Log.v(TAG, msg, throwable);
	}

	public static void d(String TAG, String msg) {
		Log.d(TAG, msg);
	}

	public static void d(String TAG, String msg, Throwable throwable) {
		Log.d(TAG, msg, throwable);
	}

	public static void i(String TAG, String msg) {
		Log.i(TAG, msg);
	}

	public static void i(String TAG, String msg, Throwable throwable) {
		Log.i(TAG, msg, throwable);
	}

	public static void w(String TAG, String msg) {
		Log.w(TAG, msg);
	}

	public static void w(String TAG, String msg, Throwable throwable) {
		Log.w(TAG, msg, throwable);
	}

	/**
	 * Logs only the throwable, with no message text.
	 */
	public static void w(String TAG, Throwable throwable) {
		Log.w(TAG, throwable);
	}

	public static void e(String TAG, String msg) {
		Log.e(TAG, msg);
	}

	public static void e(String TAG, String msg, Throwable throwable) {
		Log.e(TAG, msg, throwable);
	}

	/**
	 * The wtf variants forward to Log.wtf, which reports a condition that should never happen.
	 * Depending on system settings, it may end the process.
	 */
	public static void wtf(String TAG, String msg) {
		Log.wtf(TAG, msg);
	}

	public static void wtf(String TAG, Throwable throwable) {
		Log.wtf(TAG, throwable);
	}

	public static void wtf(String TAG, String msg, Throwable throwable) {
		Log.wtf(TAG, msg, throwable);
	}
}
