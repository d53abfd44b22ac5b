/*
 * Starts the game screen, then finishes itself at once, so the launcher leaves the back stack and
 * pressing Back from the game does not return to it.
 */
package org.bojoy.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.bojoy.wzfcardbaiduDK.PalaceCardActivity;

/**
 * The launcher. Its creation is what makes the Application initialise the Baidu SDK; it then
 * opens the game screen.
 */
public class PublishActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, PalaceCardActivity.class));
		finish();
	}
}
