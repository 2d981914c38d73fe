package com.fenlalia.flowerfairy.bean;

/**
 * 粉丝列表
 */
public class FanListContent {

	// 粉丝ID
	private String FansId;
	private String NickName;
	private String ImageUrl;

	public String getFansId() {
		return FansId;
	}

	public String getNickName() {
		return NickName;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

}
