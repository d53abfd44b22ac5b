// Stand-in for the cocos2d-x engine's activity (the engine is not rebuilt here): it lays out the
// GL view and the splash image and runs onInit() when created.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;

public abstract class Cocos2dxActivity extends Activity {
	protected FrameLayout frameLayout;
	protected Cocos2dxGLSurfaceView mGLView;

	protected abstract int getSplashResID();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onInit();
	}

	public boolean onInit() {
		frameLayout = new FrameLayout(this);
		// No renderer is attached here, unlike the engine, which sets a Cocos2dxRenderer on this
		// view.
		mGLView = new Cocos2dxGLSurfaceView(this);
		frameLayout.addView(mGLView);
		ImageView splash = new ImageView(this);
		splash.setImageResource(getSplashResID());
		frameLayout.addView(splash);
		setContentView(frameLayout);
		return true;
	}
}
