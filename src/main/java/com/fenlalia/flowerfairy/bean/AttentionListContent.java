package com.fenlalia.flowerfairy.bean;

/**
 * 关注列表
 */
public class AttentionListContent {

	// 被关注人ID
	private String AttentionId;
	private String NickName;
	private String ImageUrl;
	private String Date;

	public String getAttentionId() {
		return AttentionId;
	}

	public String getNickName() {
		return NickName;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public String getDate() {
		return Date;
	}

}
