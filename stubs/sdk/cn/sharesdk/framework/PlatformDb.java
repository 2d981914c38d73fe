/*
 * Stand-in for ShareSDK's PlatformDb, a sign-in/share service that can't be had: once the platform is
 * authorized it holds an account named after the platform (NAME_uid, NAME用户, NAME_token, no icon);
 * before that every field is empty.
 */
package cn.sharesdk.framework;

public class PlatformDb {

	private final Platform platform;

	PlatformDb(Platform platform) {
		this.platform = platform;
	}

	public String getUserId() {
		return platform.isValid() ? platform.getName() + "_uid" : "";
	}

	public String getUserName() {
		return platform.isValid() ? platform.getName() + "用户" : "";
	}

	public String getUserIcon() {
		return "";
	}

	public String getToken() {
		return platform.isValid() ? platform.getName() + "_token" : "";
	}
}
