/*
 * Keeps the state that every platform mediator shares in public static fields, and offers a
 * wait/notify pair that lets one thread block until another thread signals it. Subclasses must
 * supply InitHandler, which BJMProxyHandler calls on the main thread. The lifecycle and result
 * hooks are empty by default.
 */
package base.proxy.mediator;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.widget.FrameLayout;

import base.proxy.BJMProxyHandler;

/**
 * Base of every platform mediator. The game activity hands it the activity, GL view, main-thread
 * handler and frame layout; the Application hands it itself and its context. sInstance is the
 * mediator that the activity's results and lifecycle go to.
 */
public abstract class BJMProxyMediator {
	public static BJMProxyMediator sInstance;

	/**
	 * All of these fields are static, so there is one value per process, shared by every subclass.
	 * Each is null until its setter runs, and each later setter call replaces the value for all
	 * mediators.
	 */
	public static Activity sCurActivity;
	public static GLSurfaceView sGLView;
	public static BJMProxyHandler sMainThreadHandler;
	public static FrameLayout sFrameLayout;
	public static Application sApplication;
	public static Context sContext;
	public static Bundle sExpandBundle;

	public static void setInstance(BJMProxyMediator obj) {
		sInstance = obj;
	}

	public static void setCurActivity(Activity activity) {
		sCurActivity = activity;
	}

	public static void setGLView(GLSurfaceView view) {
		sGLView = view;
	}

	public static void setMainThreadHandler(BJMProxyHandler handler) {
		sMainThreadHandler = handler;
	}

	public static void setFrameLayout(FrameLayout frameLayout) {
		sFrameLayout = frameLayout;
	}

	public static void setApplication(Application application) {
		sApplication = application;
	}

	public static void setContext(Context context) {
		sContext = context;
	}

	public static void setExpand(Bundle bundle) {
		sExpandBundle = bundle;
	}

	/**
	 * Blocks the calling thread until another thread calls notifyWaitThread with the same lock.
	 */
	public static void waitForOtherThread(Object lock) {
		// wait and notifyAll both need the lock's monitor held; calling them outside a
		// synchronized block on the same object throws IllegalMonitorStateException.
		synchronized (lock) {
			try {
				// Nothing records a notification, so only a notifyWaitThread call made after this
				// thread has entered wait releases it.
				lock.wait();
			} catch (InterruptedException e) {
				// On interrupt, the trace is printed and the method returns as though it had been
				// notified, with the thread's interrupt status already cleared by the exception.
				e.printStackTrace();
			}
		}
	}

	public static void notifyWaitThread(Object lock) {
		synchronized (lock) {
			// notifyAll wakes every thread waiting on this lock, not just one, and each woken
			// thread returns from waitForOtherThread.
			lock.notifyAll();
		}
	}

	/**
	 * Creates the mediator's own handler; BJMProxyHandler calls it on the main thread.
	 */
	public abstract void InitHandler();

	/**
	 * Each hook is empty here, so a mediator that does not override it ignores that event.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}
}
