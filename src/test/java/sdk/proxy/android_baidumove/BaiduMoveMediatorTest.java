/*
 * Drives the baidumove mediator through its static Send...ToHandler calls on a freshly opened game
 * screen. It checks what reaches the game through the logged native calls, the SDK class's fields,
 * toasts and dialogs. Init runs from a separate thread, because that call blocks until the
 * mediator's handler exists. Time is moved forward between logins with the Robolectric clock,
 * because a login that follows the previous one within the double-click interval is expected to be
 * dropped.
 */
package sdk.proxy.android_baidumove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import base.proxy.mediator.BJMProxyAccountMediator;
import base.proxy.utils.BJMProxyUtils;

import com.baidu.gamesdk.BDGameSDK;

import org.bojoy.publish.GameScreen;
import org.cocos2dx.bojoy.wzfcardbaiduDK.PalaceCardActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/**
 * The baidumove mediator as the game's native side drives it, on the game screen the app opens.
 */
@RunWith(RobolectricTestRunner.class)
public class BaiduMoveMediatorTest {
	private static final String USER_LOGOUT = "nativeOnUserLogout";
	private PalaceCardActivity game;

	@Before
	public void openGameAndCreateMediator() {
		// Opening the game screen fills the shared mediator fields that the mediator uses for its
		// activity and layout.
		game = GameScreen.open().get();
		// u1/t1 becomes the account that the SDK's login signs in, and logout clears any sign-in
		// an earlier test left behind in the static SDK state.
		BDGameSDK.setAccount("u1", "t1");
		BDGameSDK.logout();
		// payAnswer is static and one test sets it to 0, so it is put back to the failure answer
		// every time.
		BDGameSDK.payAnswer = BDGameSDK.PAY_FAILED;
		new BJMProxyBaiduMoveSdkLibMediator();
		// the clock starts anew in each test: the last login of another test is no double click
		BJMProxyUtils.isFastDoubleClick();
		// The call above stored the current time, and one second later is 1000 ms past it, not
		// below 500. So the first login of each test is not taken for a double click.
		nextTap();
	}

	/** The native side inits from its own thread, which waits for the mediator's handler. */
	private void initFromNativeThread(final String appId) throws InterruptedException {
		Thread nativeThread = new Thread(new Runnable() {
			public void run() {
				BJMProxyBaiduMoveSdkLibMediator.SendInitMessageToHandler("key", appId, 0);
			}
		});
		nativeThread.start();
		// The loop ends once the thread is parked in a wait with no timeout, or has already
		// finished, checking every 5 ms.
		while (nativeThread.getState() != Thread.State.WAITING && nativeThread.isAlive()) {
			Thread.sleep(5);
		}
		// Running the main queue lets the mediator's handler be created there, which is what the
		// waiting init thread needs in order to continue.
		GameScreen.idle();
		// The 5 s limit means a stuck init fails the assertion below instead of hanging the test.
		nativeThread.join(5000);
		assertFalse("init waits for a handler that is never made", nativeThread.isAlive());
		// Handles whatever the init thread posted to the main thread after it woke.
		GameScreen.idle();
	}

	private void login() {
		BJMProxyBaiduMoveSdkLibMediator.SendLoginMessageToHandler();
		GameScreen.idle();
	}

	private static void nextTap() {
		// One second is twice the 500 ms double-click interval, so a login after this is never
		// dropped as a repeat.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
	}

	@Test
	public void initTellsTheGameOnlyWhenTheSdkAcceptsTheApp() throws Exception {
		// SDK init accepts only an app id above 0, so id "0" fails and the game hears nothing. The
		// following init with 10001 is then reported once.
		initFromNativeThread("0");
		assertEquals(Collections.emptyList(), GameScreen.nativeCalls());

		initFromNativeThread("10001");
		assertEquals(Arrays.asList("nativeOnInitFinish"), GameScreen.nativeCalls());
	}

	@Test
	public void loginHandsTheAccountToTheGameAndDropsAFastRepeat() throws Exception {
		initFromNativeThread("10001");
		login();
		// No time passes between the two logins (0 ms apart), so the second is dropped as a double
		// click and only one account/finish pair is reported.
		login();

		assertEquals(Arrays.asList("nativeOnInitFinish", "nativeSetPortAndWord u1 t1", "nativeOnLoginFinish"),
				GameScreen.nativeCalls());
		assertTrue(BJMProxyBaiduMoveSdkLibMediator.IsLogin());
	}

	@Test
	public void closedLoginIsQuietAndAFailedOneShowsAToast() throws Exception {
		initFromNativeThread("10001");
		login();
		// With no account set, the SDK answers -20 (closed). This is expected to leave the player
		// signed out without any toast, and nextTap keeps the login from being dropped as a
		// repeat.
		BDGameSDK.setAccount(null, null);
		nextTap();
		login();
		assertFalse(BJMProxyBaiduMoveSdkLibMediator.IsLogin());
		assertNull(ShadowToast.getLatestToast());

		// destroy clears the SDK's init, so the next login answers -1 (not initialised). That
		// failure is expected to show the toast text below.
		BDGameSDK.destroy();
		nextTap();
		login();
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logoutAndSwitchAccountSignOutAndTellTheGame() throws Exception {
		initFromNativeThread("10001");
		login();
		BJMProxyBaiduMoveSdkLibMediator.SendLogoutMessageToHandler();
		GameScreen.idle();
		assertFalse(BJMProxyBaiduMoveSdkLibMediator.IsLogin());
		assertNull(BDGameSDK.getLoginUid());

		// Init runs again before logging back in. Switching account must then also sign out, so
		// the game hears a logout twice in total.
		initFromNativeThread("10001");
		nextTap();
		login();
		BJMProxyBaiduMoveSdkLibMediator.SendSwitchAccountMessageToHandler();
		GameScreen.idle();
		assertFalse(BJMProxyBaiduMoveSdkLibMediator.IsLogin());
		assertEquals(2, Collections.frequency(GameScreen.nativeCalls(), USER_LOGOUT));
	}

	@Test
	public void payHandsTheOrderToTheSdkAndToastsItsAnswer() throws Exception {
		initFromNativeThread("10001");
		// payAnswer is still the failure code from setup, so the first toast is the failure text.
		// After payAnswer is set to 0, the same order is expected to give the success text.
		BJMProxyBaiduMoveSdkLibMediator.SendPayForProductMessageToHandler("name", "s1", 6, "A100");
		GameScreen.idle();
		GameScreen.assertTheOrderForPayingSixOnS1ForA100();
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

		BDGameSDK.payAnswer = 0;
		BJMProxyBaiduMoveSdkLibMediator.SendPayForProductMessageToHandler("name", "s1", 6, "A100");
		GameScreen.idle();
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void floatWindowAccountChangeAndSessionEndSignOut() throws Exception {
		initFromNativeThread("10001");
		// Five listener answers are given with nobody signed in, and exactly three of them are
		// expected to reach the game as logouts.
		BDGameSDK.suspendWindowChangeAccountListener.onResponse(0, "", null);
		BDGameSDK.suspendWindowChangeAccountListener.onResponse(-21, "", null);
		BDGameSDK.suspendWindowChangeAccountListener.onResponse(-20, "", null);
		BDGameSDK.sessionInvalidListener.onResponse(0, "", null);
		BDGameSDK.sessionInvalidListener.onResponse(1, "", null);

		assertEquals(Arrays.asList("nativeOnInitFinish", USER_LOGOUT, USER_LOGOUT, USER_LOGOUT),
				GameScreen.nativeCalls());
	}

	@Test
	public void exitDialogCancelOnlyClosesAndOkEndsTheGame() {
		// The exit dialog comes from the static account mediator instance; its buttons are looked
		// up by their DialogInterface roles.
		BJMProxyAccountMediator.sAccInstance.onExitGame();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("系统提示", shadowOf(dialog).getTitle().toString());
		assertEquals("确定要退出游戏吗？", shadowOf(dialog).getMessage().toString());
		assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Lets the dismissal posted by the click run before the dialog's state is checked.
		GameScreen.idle();
		assertFalse(dialog.isShowing());
		assertFalse(game.isFinishing());

		BJMProxyAccountMediator.sAccInstance.onExitGame();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameScreen.idle();
		assertTrue(game.isFinishing());
		// Robolectric records killProcess instead of ending the test JVM, so the kill can be
		// asserted. Together with finishing, these are the two effects of BJMProxyUtils.ExitGame.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
