/*
 * Robolectric tests of start-up as Android runs it. Building the launcher must leave the shared
 * mediator fields set and the Baidu SDK initialised, and the game screen it opens must fill in the
 * activity, GL view, layout and handler. A second test edits the package's meta-data in place to
 * reach the Application's error dialogs and its orientation setting. A third hands a system
 * broadcast to the manifest's receiver by hand and checks that the push service is started.
 */
package org.bojoy.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.ImageView;

import base.proxy.mediator.BJMProxyMediator;

import com.baidu.gamesdk.BDGameSDKSetting;
import com.tencent.android.tpush.service.XGPushService;

import org.cocos2dx.bojoy.wzfcardbaiduDK.PalaceCardActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import sdk.proxy.android_baiduyd.BJMProxyBaiduMoveApplication;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherInitialisesTheSdkAndOpensTheGameScreen() {
		// Cleared first, so the assertion below proves that this launch set the flag rather than
		// an earlier one.
		BJMProxyBaiduMoveApplication.bdSdkInitFlag = false;
		// setup() takes the activity through create, start, post-create, resume and visible, so
		// anything done in onCreate has already happened.
		PublishActivity launcher = Robolectric.buildActivity(PublishActivity.class).setup().get();

		assertSame(RuntimeEnvironment.getApplication(), BJMProxyMediator.sApplication);
		assertNotNull(BJMProxyMediator.sContext);
		assertTrue(BJMProxyBaiduMoveApplication.bdSdkInitFlag);
		// finish() ran inside onCreate, so the launcher is already finishing when setup returns.
		assertTrue(launcher.isFinishing());
		// Robolectric records the started intent instead of launching the activity, so the test
		// builds the game screen itself from that intent.
		Intent next = shadowOf(launcher).getNextStartedActivity();
		assertEquals(PalaceCardActivity.class.getName(), next.getComponent().getClassName());

		PalaceCardActivity game = Robolectric.buildActivity(PalaceCardActivity.class, next).setup().get();
		assertSame(game, BJMProxyMediator.sCurActivity);
		// The GL view must sit inside the shared frame layout, not in some other parent.
		assertSame(BJMProxyMediator.sFrameLayout, BJMProxyMediator.sGLView.getParent());
		assertNotNull(BJMProxyMediator.sMainThreadHandler);
		// The layout's second child is expected to be an ImageView that already has an image set.
		ImageView splash = (ImageView) BJMProxyMediator.sFrameLayout.getChildAt(1);
		assertNotNull(splash.getDrawable());
	}

	@Test
	public void launcherReportsBadMetaDataAndSetsTheOrientation() {
		// This is the package info Robolectric itself holds, so edits to this Bundle are what the
		// launches below read as the app's meta-data.
		Bundle meta = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData;
		BJMProxyBaiduMoveApplication.bdSdkInitFlag = false;
		// With the key removed, the first launch takes the missing-value path. Then a key is
		// supplied and the id is given as a string containing a letter, which takes the
		// non-numeric path.
		meta.remove("BDMoveAppKey");
		assertEquals("Manifest缺少BDMoveAppId或BDMoveAppKey参数", launchAndReadTheDialog());
		meta.putString("BDMoveAppKey", "key");
		meta.putString("BDMoveAppId", "12a");
		assertEquals("Manifest中BDMoveAppId必须为数字", launchAndReadTheDialog());
		// Neither failed launch initialised the SDK, so the flag cleared above is still false.
		assertFalse(BJMProxyBaiduMoveApplication.bdSdkInitFlag);

		// putInt replaces the bad string id with a number, so init can go ahead. The orientation
		// string "1" is expected to select PORTRAIT in the setting the Application builds.
		meta.putInt("BDMoveAppId", 10001);
		meta.putString("BDMoveOrientation", "1");
		Robolectric.buildActivity(PublishActivity.class).setup();
		assertTrue(BJMProxyBaiduMoveApplication.bdSdkInitFlag);
		assertEquals(BDGameSDKSetting.Orientation.PORTRAIT, BJMProxyBaiduMoveApplication.mBDGameSDKSetting.getOrientation());
	}

	private static String launchAndReadTheDialog() {
		Robolectric.buildActivity(PublishActivity.class).setup();
		// Reads the message of the most recent alert dialog, which the launch just made is
		// expected to have shown.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void aSystemBroadcastTheReceiverGetsStartsThePushService() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent broadcast = new Intent(Intent.ACTION_USER_PRESENT);
		// Robolectric does not register a binary manifest's receivers: deliver it as Android does
		List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(broadcast, 0);
		assertEquals(1, receivers.size());
		// The receiver is built by name through its public no-argument constructor, as Android
		// builds a manifest receiver, and the broadcast is passed to it directly.
		BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance();
		receiver.onReceive(app, broadcast);

		// getNextStartedService takes the first intent passed to startService, which must name
		// XGPushService.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(XGPushService.class.getName(), started.getComponent().getClassName());
	}
}
