package com.fenlalia.flowerfairy.bean;

/**
 * 活动报名人
 */
public class ApplyByActionListBen {

	private String NickName;
	private String ImageUrl;
	// 报名时间 yyyy-MM-dd HH:mm
	private String ApplyDate;

	public String getNickName() {
		return NickName;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public String getApplyDate() {
		return ApplyDate;
	}

}
