/*
 * Runs mediator set-up on the main thread. handleMessage calls InitHandler for any message whose
 * obj is a BJMProxyMediator and drops every other message.
 */
package base.proxy;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import base.proxy.mediator.BJMProxyMediator;

/**
 * The main thread's handler. A message that carries a mediator asks it to set up its own handler
 * on the main thread.
 */
public class BJMProxyHandler extends Handler {

	public BJMProxyHandler() {
		// Because the handler is bound to the main looper, its messages run on the main thread
		// whichever thread constructs it.
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.obj instanceof BJMProxyMediator) {
			((BJMProxyMediator) msg.obj).InitHandler();
		}
	}
}
