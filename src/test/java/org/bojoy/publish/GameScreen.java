package org.bojoy.publish;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.cocos2dx.bojoy.wzfcardbaiduDK.PalaceCardActivity;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the app as Android does: the launcher, then the game screen it starts.
 */
public class GameScreen {

	public static ActivityController<PalaceCardActivity> open() {
		PublishActivity launcher = Robolectric.buildActivity(PublishActivity.class).setup().get();
		Intent next = shadowOf(launcher).getNextStartedActivity();
		return Robolectric.buildActivity(PalaceCardActivity.class, next).setup();
	}

	/** What the game's native side has been told so far. */
	public static List<String> nativeCalls() {
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BJMProxyJniMethod")) {
			calls.add(item.msg);
		}
		return calls;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
