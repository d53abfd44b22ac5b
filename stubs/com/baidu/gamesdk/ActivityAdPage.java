// Stand-in for the Baidu game SDK's ad page (ads are not rebuilt): it keeps the last lifecycle call
// it was given, and the private flag b that the baiduyd mediator clears by reflection.
package com.baidu.gamesdk;

import android.app.Activity;

public class ActivityAdPage {
	public interface Listener {
		void onClose();
	}

	private boolean b = true;
	public String lastCall;

	public ActivityAdPage(Activity activity, Listener listener) {
	}

	public void onPause() {
		lastCall = "pause";
	}

	public void onResume() {
		lastCall = "resume";
	}

	public void onStop() {
		lastCall = "stop";
	}

	public void onDestroy() {
		lastCall = "destroy";
	}
}
