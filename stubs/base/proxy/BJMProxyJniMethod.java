// Stand-in for the game's native (C++) side: each call it would receive through JNI is written to
// the log under the tag "BJMProxyJniMethod", so a run shows what the game was told.
package base.proxy;

import android.util.Log;

public class BJMProxyJniMethod {
	private static final String TAG = "BJMProxyJniMethod";

	public static void nativeOnInitFinish() {
		Log.i(TAG, "nativeOnInitFinish");
	}

	public static void nativeSetPortAndWord(String uid, String token) {
		Log.i(TAG, "nativeSetPortAndWord " + uid + " " + token);
	}

	public static void nativeOnLoginFinish() {
		Log.i(TAG, "nativeOnLoginFinish");
	}

	public static void nativeOnUserLogout() {
		Log.i(TAG, "nativeOnUserLogout");
	}
}
