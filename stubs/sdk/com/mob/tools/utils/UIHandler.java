/*
 * Stand-in for ShareSDK's UIHandler (com.mob.tools), part of a sign-in/share service that can't be had:
 * runs the callback with the message on the main looper.
 */
package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UIHandler {

	public static boolean sendEmptyMessage(final int what, final Handler.Callback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Message msg = Message.obtain();
				msg.what = what;
				callback.handleMessage(msg);
			}
		});
		return true;
	}
}
