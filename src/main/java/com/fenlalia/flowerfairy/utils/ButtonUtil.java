package com.fenlalia.flowerfairy.utils;

/**
 * 防止按钮连续点击
 */
public class ButtonUtil {

	/** 与Tools.isFastDoubleClick是同一个节流 */
	public static boolean isFastClick() {
		return Tools.isFastDoubleClick();
	}
}
