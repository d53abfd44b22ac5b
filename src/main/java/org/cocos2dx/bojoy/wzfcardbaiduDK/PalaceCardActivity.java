/*
 * Main Cocos2d-x game activity that wires the engine into two static mediator layers and the Baidu
 * game SDK helpers. onInit registers this activity, the frame layout and a new main-thread handler
 * with both BJMMediator and BJMProxyMediator, and also gives the GL view to the proxy layer.
 * onCreate creates the Baidu ad page and analytics objects and passes the application context to
 * the XG push helper. The lifecycle callbacks then forward to those objects and to
 * BJMProxyMediator.sInstance.
 */
package org.cocos2dx.bojoy.wzfcardbaiduDK;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import base.proxy.BJMProxyHandler;
import base.proxy.mediator.BJMProxyMediator;
import base.proxy.utils.BJMProxyUtils;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.baidu.gamesdk.BDGameSDK;
import com.bojoybase.BJMHandler;
import com.bojoybase.mediator.BJMMediator;

import org.cocos2dx.lib.Cocos2dxActivity;

import sdk.proxy.android_xgpush.BJMProxyRegisterXGPushUtil;

public class PalaceCardActivity extends Cocos2dxActivity {
	private ActivityAdPage mActivityAdPage;
	private ActivityAnalytics mActivityAnalytics;

	@Override
	protected int getSplashResID() {
		// The splash drawable is found by resource name, so renaming the resource breaks this
		// lookup.
		return BJMProxyUtils.getResourceId(this, "bojoy_splash", "drawable");
	}

	@Override
	public boolean onInit() {
		// The mediators are registered only when the engine's own init succeeds, and false is
		// passed on unchanged otherwise.
		if (super.onInit()) {
			Log.i("bojoy begin init", "bojoy init  begin------------");
			BJMMediator.setCurActivity(this);
			BJMMediator.setMainThreadHandler(new BJMHandler());
			BJMMediator.setFrameLayout(frameLayout);

			BJMProxyMediator.setCurActivity(this);
			BJMProxyMediator.setGLView(mGLView);
			BJMProxyMediator.setMainThreadHandler(new BJMProxyHandler());
			BJMProxyMediator.setFrameLayout(frameLayout);

			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("onCreate", "on create ================");
		initActivityAdPage();
		BJMProxyRegisterXGPushUtil.setContext(getApplicationContext());
	}

	@Override
	protected void onPause() {
		super.onPause();
		// mActivityAdPage and mActivityAnalytics are created in onCreate, so these lifecycle calls
		// rely on onCreate having run first.
		mActivityAdPage.onPause();
		mActivityAnalytics.onPause();
		// The mediator instance is created elsewhere, so it may still be null here and is checked
		// before use.
		if (BJMProxyMediator.sInstance != null) BJMProxyMediator.sInstance.onPause();
		Log.e("TAG onPause", "onPause.................");
	}

	private void initActivityAdPage() {
		mActivityAnalytics = new ActivityAnalytics(this);
		mActivityAdPage = new ActivityAdPage(this, new ActivityAdPage.Listener() {
			@Override
			public void onClose() {
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		mActivityAdPage.onResume();
		mActivityAnalytics.onResume();
		if (BJMProxyMediator.sInstance != null) BJMProxyMediator.sInstance.onResume();
		Log.e("TAG onResume", "onResume.................");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mActivityAdPage.onDestroy();
		// The Baidu SDK is destroyed here, and the Baidu mediator's onDestroy destroys it again.
		BDGameSDK.destroy();
		if (BJMProxyMediator.sInstance != null) BJMProxyMediator.sInstance.onDestroy();
		Log.e("onDestroy", "onDestroy is -------1111");
	}

	@Override
	protected void onStop() {
		super.onStop();
		mActivityAdPage.onStop();
		if (BJMProxyMediator.sInstance != null) BJMProxyMediator.sInstance.onStop();
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result is forwarded, so a mediator instance must be registered before any
		// result arrives.
		BJMProxyMediator.sInstance.onActivityResult(requestCode, resultCode,
				data);
	}
}
