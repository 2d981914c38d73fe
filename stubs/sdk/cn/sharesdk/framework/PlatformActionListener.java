/*
 * Stand-in for ShareSDK's PlatformActionListener, a sign-in/share service that can't be had: the
 * callback the app implements for sign-in and share results.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	void onError(Platform platform, int action, Throwable t);

	void onCancel(Platform platform, int action);
}
