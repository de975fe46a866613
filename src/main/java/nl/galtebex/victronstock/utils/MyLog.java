package nl.galtebex.victronstock.utils;

/**
 * Own log facade; all methods discard their messages.
 */
public final class MyLog {
	/**
	 * Static-only facade. Every method body is empty, so nothing passed here is logged. Callers
	 * still build their message strings before the call.
	 */
	private MyLog() {}

	public static void v(String TAG, String msg) {
	}

	public static void v(String TAG, String msg, Throwable throwable) {
	}

	public static void d(String TAG, String msg) {
	}

	public static void d(String TAG, String msg, Throwable throwable) {
	}

	public static void i(String TAG, String msg) {
	}

	public static void i(String TAG, String msg, Throwable throwable) {
	}

	public static void w(String TAG, String msg) {
	}

	public static void w(String TAG, String msg, Throwable throwable) {
	}

	public static void w(String TAG, Throwable throwable) {
	}

	public static void e(String TAG, String msg) {
	}

	public static void e(String TAG, String msg, Throwable throwable) {
	}

	public static void wtf(String TAG, String msg) {
	}

	public static void wtf(String TAG, Throwable throwable) {
	}

	public static void wtf(String TAG, String msg, Throwable throwable) {
	}
}
