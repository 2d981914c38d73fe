package com.fenlalia.flowerfairy.share;

/** 一键分享时，编辑页面的主题样式 */
public enum OnekeyShareTheme {

	/** 传统的通用经典样式 */
	CLASSIC,

	/** 天蓝色主题样式 */
	SKYBLUE

}
