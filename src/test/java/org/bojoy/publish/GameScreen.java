/*
 * Helpers that drive the app as Android would and read back what the game was told. They open the
 * launcher and then the game screen from its recorded intent, run queued main-thread work with
 * idle, and collect, in order, the messages logged under the BJMProxyJniMethod tag. All of them
 * act on static state (the shadow log, the main looper, the SDK's last order), so their results
 * build up over a test.
 */
package org.bojoy.publish;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.platformsdk.PayOrderInfo;

import org.cocos2dx.bojoy.wzfcardbaiduDK.PalaceCardActivity;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import sdk.proxy.android_baiduyd.BJMProxyBaiduMoveSdkLibMediator;

/**
 * Opens the app as Android does: the launcher, then the game screen it starts.
 */
public class GameScreen {

	public static ActivityController<PalaceCardActivity> open() {
		PublishActivity launcher = Robolectric.buildActivity(PublishActivity.class).setup().get();
		Intent next = shadowOf(launcher).getNextStartedActivity();
		// The game screen is built from the intent the launcher recorded, the same one Android
		// would have delivered.
		return Robolectric.buildActivity(PalaceCardActivity.class, next).setup();
	}

	/** What the game's native side has been told so far. */
	public static List<String> nativeCalls() {
		List<String> calls = new ArrayList<String>();
		// Each logged message is one call to the game, and ShadowLog keeps them in the order they
		// were written.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BJMProxyJniMethod")) {
			calls.add(item.msg);
		}
		return calls;
	}

	/**
	 * The native side's init on the baiduyd mediator; its own thread tells the game once the
	 * Application's SDK init is done.
	 */
	public static void initBaiduYd(String appKey) throws InterruptedException {
		new BJMProxyBaiduMoveSdkLibMediator();
		BJMProxyBaiduMoveSdkLibMediator.SendInitMessageToHandler(appKey, "10001", 0);
		// The first idle runs what the init call queued on the main thread. The loop then checks
		// the log every 10 ms, up to 500 times (about 5 s), because the finish report comes from
		// another thread. If it never appears, the helper simply returns and the caller's
		// assertions fail.
		idle();
		for (int i = 0; i < 500 && !nativeCalls().contains("nativeOnInitFinish"); i++) {
			Thread.sleep(10);
		}
		// Runs anything that the init thread posted back to the main thread before it reported.
		idle();
	}

	public static void idle() {
		// Robolectric's main looper does not run queued messages by itself; idle runs every task
		// that is due now.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The order that SendPayForProductMessageToHandler("name", "s1", 6, "A100") hands the SDK. */
	public static void assertTheOrderForPayingSixOnS1ForA100() {
		// The expected values trace the call. 6 becomes 600 cents (6 × 100) at a ratio of 10. The
		// ext info joins s1 and A100 with a backquote, and A100 alone is the order serial.
		PayOrderInfo order = BDGameSDK.lastOrder;
		assertEquals(600, order.getTotalPriceCent());
		assertEquals(10, order.getRatio());
		assertEquals("s1`A100", order.getExtInfo());
		assertEquals("A100", order.getCooperatorOrderSerial());
		assertEquals("name", order.getProductName());
	}
}
