/*
 * Runs the whole flow once with the log printed: launch, native init, login with a typed account,
 * a payment of 6 and a logout. Each message is followed by idle, so the main thread handles it
 * before the next step. It asserts nothing; the printed log and order line are its result.
 */
package org.bojoy.publish;

import com.baidu.gamesdk.BDGameSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import sdk.proxy.android_baiduyd.BJMProxyBaiduMoveSdkLibMediator;

/**
 * The start example: launches the app and plays the native game's part on the baiduyd mediator,
 * printing the app's log. Run it with: mvn -B test -Dtest=LaunchExample
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchExample {

	@Test
	public void run() throws InterruptedException {
		// Sends every Log call to standard output as it is made, so the run shows the native calls
		// in order.
		ShadowLog.stream = System.out;
		GameScreen.open();

		// what the game's C++ side does through JNI
		GameScreen.initBaiduYd("bojoy-app-key");

		// the account a player types in the Baidu login screen
		BDGameSDK.setAccount("player-1", "token-1");
		BJMProxyBaiduMoveSdkLibMediator.SendLoginMessageToHandler();
		GameScreen.idle();
		BJMProxyBaiduMoveSdkLibMediator.SendPayForProductMessageToHandler("60 gold", "s1", 6, "A100");
		GameScreen.idle();
		System.out.println("order handed to the SDK: " + BDGameSDK.lastOrder.getTotalPriceCent() + " cents, ext "
				+ BDGameSDK.lastOrder.getExtInfo() + ", answer " + BDGameSDK.payAnswer);
		BJMProxyBaiduMoveSdkLibMediator.SendLogoutMessageToHandler();
		GameScreen.idle();
	}
}
