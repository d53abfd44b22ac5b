/*
 * Starts the XG push service each time a broadcast reaches this receiver, whatever its action, and
 * logs that action.
 */
package org.cocos2dx.bojoy.wzfcardbaiduDK;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.tencent.android.tpush.service.XGPushService;

/**
 * 自定义广播器
 * 
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
public class MyReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// The incoming intent is only logged, and a fresh explicit intent targets the push service
		// class.
		Intent i = new Intent(context, XGPushService.class);
                i.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                context.startService(i);
                Log.d("XGTestDemo", "呵呵：接收到了广播，XGPushService intent:"+intent.getAction());

	}

}
