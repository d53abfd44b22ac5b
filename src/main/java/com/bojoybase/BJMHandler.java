/*
 * Anything posted to this handler runs on the main thread, since it is bound to the main looper.
 */
package com.bojoybase;

import android.os.Handler;
import android.os.Looper;

/**
 * The older base's main-thread handler.
 */
public class BJMHandler extends Handler {

	public BJMHandler() {
		super(Looper.getMainLooper());
	}
}
