/*
 * Stand-in for ShareSDK's WeChat Moments platform, a sign-in/share service that can't be had: see
 * cn.sharesdk.framework.Platform for what it does.
 */
package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

	public static final String NAME = "WechatMoments";

	public WechatMoments(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}
}
