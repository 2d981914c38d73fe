package com.fenlalia.flowerfairy.share;

import cn.sharesdk.framework.Platform;

/** 九宫格平台分享内容定制回调接口 */
public interface ShareContentCustomizeCallback {

	/**
	 * 当分享到达特定平台时，会回调此方法
	 * 
	 * @param platform
	 *            分享到的特定平台，比如微信好友、QQ空间等
	 * @param paramsToShare
	 *            初始的分享参数，可以按照{@link Platform.ShareParams}对参数内容进行更改
	 */
	public void onShare(Platform platform, Platform.ShareParams paramsToShare);

}
