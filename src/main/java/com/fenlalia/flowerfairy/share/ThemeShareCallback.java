package com.fenlalia.flowerfairy.share;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

/** 一键分享使用自定义主题时的回调接口 */
public interface ThemeShareCallback {

	/**
	 * 在用户操作完成，点击了分享按钮后，会通过此方法回调回来
	 * 
	 * @param map
	 *            存放着用户选择的分享平台以及对应的编辑好的分享数据
	 */
	public void doShare(HashMap<Platform, HashMap<String, Object>> map);

}
