/*
 * Tests the baiduyd mediator after setup has opened the game screen and run
 * GameScreen.initBaiduYd, so every test starts with one nativeOnInitFinish logged. The static
 * Send...ToHandler calls are checked against the logged native calls and the SDK class's fields.
 * Those fields include the float view, the announcement request, and the ad page that the game
 * screen's lifecycle reaches. No clock is advanced here, yet repeated logins are all expected to
 * go through.
 */
package sdk.proxy.android_baiduyd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.BDGameSDK;

import org.bojoy.publish.GameScreen;
import org.bojoy.publish.PublishActivity;
import org.cocos2dx.bojoy.wzfcardbaiduDK.PalaceCardActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The baiduyd mediator as the game's native side drives it, after the app's launch has initialised
 * the SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class BaiduYdMediatorTest {
	private static final String INIT_FINISH = "nativeOnInitFinish";
	private static final String USER_LOGOUT = "nativeOnUserLogout";
	private ActivityController<PalaceCardActivity> game;

	@Before
	public void openGameAndInit() throws InterruptedException {
		// The SDK fields are static, so the account, sign-in and announcement flag are reset
		// before opening, and each test sees only its own effects.
		BDGameSDK.setAccount("u1", "t1");
		BDGameSDK.logout();
		BDGameSDK.announcementRequested = false;
		game = GameScreen.open();
		GameScreen.initBaiduYd("key");
	}

	private void login() {
		BJMProxyBaiduMoveSdkLibMediator.SendLoginMessageToHandler();
		GameScreen.idle();
	}

	@Test
	public void initRequestsTheAnnouncementAndTellsTheGame() {
		assertEquals(Arrays.asList(INIT_FINISH), GameScreen.nativeCalls());
		assertTrue(BDGameSDK.announcementRequested);
	}

	@Test
	public void initWaitsWithoutSpinningUntilTheSdkInitIsDone() throws InterruptedException {
		// With the flag cleared, the new init call has to wait until some SDK init sets it again.
		BJMProxyBaiduMoveApplication.bdSdkInitFlag = false;
		// A snapshot of live threads taken before the call, so that the set difference afterwards
		// holds the thread that init started.
		Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		BJMProxyBaiduMoveSdkLibMediator.SendInitMessageToHandler("key", "10001", 0);
		GameScreen.idle();
		Set<Thread> started = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		started.removeAll(before);
		Thread waiting = started.iterator().next();
		boolean resting = false;
		// Up to 20 checks 10 ms apart (about 200 ms). Any state other than RUNNABLE means the
		// thread is parked in a wait or sleep rather than looping on the flag.
		for (int i = 0; i < 20 && !resting; i++) {
			Thread.sleep(10);
			resting = waiting.getState() != Thread.State.RUNNABLE;
		}
		// Only setup's init is reported so far; the waiting init has not told the game anything.
		assertEquals(1, Collections.frequency(GameScreen.nativeCalls(), INIT_FINISH));

		// Launching again runs the Application's SDK init, which sets the flag. The waiting thread
		// is then expected to report a second nativeOnInitFinish within the 5 s join.
		Robolectric.buildActivity(PublishActivity.class).setup();
		waiting.join(5000);
		assertTrue(resting);
		assertEquals(2, Collections.frequency(GameScreen.nativeCalls(), INIT_FINISH));
	}

	@Test
	public void loginShowsTheFloatViewAndALiveTokenSkipsTheLoginScreen() {
		// A successful login is expected to show the float view as well as setting the login flag.
		login();
		assertTrue(BJMProxyBaiduMoveSdkLibMediator.IsLogin());
		assertTrue(BDGameSDK.floatViewShown);

		// The SDK still holds u1's sign-in, since logout was not called, so this login with no
		// account typed is expected to reuse it and report u1 and t1 again.
		BDGameSDK.setAccount(null, null);
		login();
		assertTrue(BJMProxyBaiduMoveSdkLibMediator.IsLogin());
		assertEquals(Arrays.asList(INIT_FINISH, "nativeSetPortAndWord u1 t1", "nativeOnLoginFinish",
				"nativeSetPortAndWord u1 t1", "nativeOnLoginFinish"), GameScreen.nativeCalls());
	}

	@Test
	public void failedLoginClearsTheFlagAndClosesTheFloatView() {
		// The float view is shown first so the test can see the failed login close it. No sign-in
		// is held and no account is set, so the SDK answers -20.
		BDGameSDK.showFloatView(null);
		BDGameSDK.setAccount(null, null);
		login();
		assertFalse(BJMProxyBaiduMoveSdkLibMediator.IsLogin());
		assertFalse(BDGameSDK.floatViewShown);
		assertEquals(Arrays.asList(INIT_FINISH), GameScreen.nativeCalls());
	}

	@Test
	public void logoutAndSwitchAccountSignOutAndGameLoginFailLogsInAgain() {
		login();
		BJMProxyBaiduMoveSdkLibMediator.SendLogoutMessageToHandler();
		GameScreen.idle();
		assertFalse(BJMProxyBaiduMoveSdkLibMediator.IsLogin());
		assertFalse(BDGameSDK.floatViewShown);
		assertNull(BDGameSDK.getLoginUid());

		login();
		BJMProxyBaiduMoveSdkLibMediator.SendSwitchAccountMessageToHandler();
		GameScreen.idle();
		assertNull(BDGameSDK.getLoginUid());

		// The account u1 is still set, so logging in again after a failed game login signs u1 back
		// in. The total is init 1 + login 2 + logout 1 + login 2 + switch logout 1 + re-login 2 =
		// 9 calls.
		BJMProxyBaiduMoveSdkLibMediator.SendGameLoginFailMessageToHandler();
		GameScreen.idle();
		assertEquals("u1", BDGameSDK.getLoginUid());
		assertEquals(2, Collections.frequency(GameScreen.nativeCalls(), USER_LOGOUT));
		assertEquals(9, GameScreen.nativeCalls().size());
	}

	@Test
	public void payHandsTheOrderToTheSdk() {
		BJMProxyBaiduMoveSdkLibMediator.SendPayForProductMessageToHandler("name", "s1", 6, "A100");
		GameScreen.idle();
		GameScreen.assertTheOrderForPayingSixOnS1ForA100();
	}

	@Test
	public void theGameScreensLifecycleReachesTheAdPageAndFloatView() throws Exception {
		// mActivityAdPage is a private static field of the mediator, so it is read by reflection
		// with a null target.
		Field adPageField = BJMProxyBaiduMoveSdkLibMediator.class.getDeclaredField("mActivityAdPage");
		adPageField.setAccessible(true);
		ActivityAdPage adPage = (ActivityAdPage) adPageField.get(null);
		// b is private to the ad page; after stop, the test expects it to be false.
		Field b = ActivityAdPage.class.getDeclaredField("b");
		b.setAccessible(true);

		login();
		// Pause must reach the ad page and hide the float view, and resume must reach it again and
		// show the view.
		game.pause();
		assertEquals("pause", adPage.lastCall);
		assertFalse(BDGameSDK.floatViewShown);
		game.resume();
		assertEquals("resume", adPage.lastCall);
		assertTrue(BDGameSDK.floatViewShown);
		// A resumed activity is paused before it is stopped, so both steps run here; only the stop
		// is checked.
		game.pause().stop();
		assertEquals("stop", adPage.lastCall);
		assertFalse((Boolean) b.get(adPage));
		// Destroy must reach the ad page and then clear the mediator's static reference to null.
		game.destroy();
		assertEquals("destroy", adPage.lastCall);
		assertNull(adPageField.get(null));
	}

	@Test
	public void floatWindowResultsAndSessionEndSignOut() {
		login();
		// -20 leaves the player signed in and 0 signs them out. The two session answers together
		// add one more logout, for two in all.
		BDGameSDK.suspendWindowChangeAccountListener.onResponse(-20, "", null);
		assertTrue(BJMProxyBaiduMoveSdkLibMediator.IsLogin());
		BDGameSDK.suspendWindowChangeAccountListener.onResponse(0, "", null);
		assertFalse(BJMProxyBaiduMoveSdkLibMediator.IsLogin());
		BDGameSDK.sessionInvalidListener.onResponse(0, "", null);
		BDGameSDK.sessionInvalidListener.onResponse(1, "", null);
		assertEquals(2, Collections.frequency(GameScreen.nativeCalls(), USER_LOGOUT));
	}
}
