/*
 * Static helpers for the mediators. The only state is the time of the last click check, which
 * isFastDoubleClick reads and replaces while holding the class lock, so concurrent callers see a
 * single sequence of times.
 */
package base.proxy.utils;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

public class BJMProxyUtils {
	private static final String TAG = "BJMProxy";
	// Two calls closer than this count as one double click.
	private static final long FAST_CLICK_INTERVAL = 500;
	/**
	 * Starting one interval back means the first call is never fast, even with the clock at 0: 0 −
	 * (−500) = 500, which is not below 500.
	 */
	private static long sLastClickTime = -FAST_CLICK_INTERVAL;

	/**
	 * Looks a resource up by name in the app's own package; 0 when there is none.
	 */
	public static int getResourceId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	/**
	 * Ends the activity and the game's process.
	 */
	public static void ExitGame(Activity activity) {
		activity.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public static void Log(String msg) {
		Log.i(TAG, msg);
	}

	public static synchronized boolean isFastDoubleClick() {
		long now = SystemClock.elapsedRealtime();
		// Every call moves the reference time, fast or not. Calls at 1000, 1400 and 1800 ms give
		// false, true, true, since each gap of 400 ms is measured from the call just before it.
		boolean fast = now - sLastClickTime < FAST_CLICK_INTERVAL;
		sLastClickTime = now;
		return fast;
	}
}
