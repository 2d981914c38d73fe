package com.fenlalia.flowerfairy.bean;

/**
 * 粉丝列表
 */
public class FanListContent {

	// 粉丝ID
	private String FansId;

	public String getFansId() {
		return FansId;
	}

}
