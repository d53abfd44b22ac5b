/*
 * Holds a single context in a static field that each setContext call overwrites.
 */
package sdk.proxy.android_xgpush;

import android.content.Context;

/**
 * Keeps the application context that XG push registration runs with.
 */
public class BJMProxyRegisterXGPushUtil {
	private static Context sContext;

	public static void setContext(Context context) {
		sContext = context;
	}
}
