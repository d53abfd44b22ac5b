/*
 * Keeps the activity, handler and layout in protected static fields. Every subclass therefore
 * reads the same values, and each setter call replaces them for all subclasses.
 */
package com.bojoybase.mediator;

import android.app.Activity;
import android.widget.FrameLayout;

import com.bojoybase.BJMHandler;

/**
 * The older mediator base; the game activity hands it the same activity, handler and layout.
 */
public abstract class BJMMediator {
	protected static Activity sCurActivity;
	protected static BJMHandler sMainThreadHandler;
	protected static FrameLayout sFrameLayout;

	public static void setCurActivity(Activity activity) {
		sCurActivity = activity;
	}

	public static void setMainThreadHandler(BJMHandler handler) {
		sMainThreadHandler = handler;
	}

	public static void setFrameLayout(FrameLayout frameLayout) {
		sFrameLayout = frameLayout;
	}
}
