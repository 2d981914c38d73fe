package com.fenlalia.flowerfairy.wxapi;

/**
 * 微信用户信息
 */
public class WXUserInfoBean {

	private String OpenId;
	private String NickName;
	// 头像
	private String HeadImageUrl;
	private String UnionId;
	private String Sex;
	private String City;
	private String Country;

	public String getOpenId() {
		return OpenId;
	}

	public void setOpenId(String openId) {
		OpenId = openId;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public String getHeadImageUrl() {
		return HeadImageUrl;
	}

	public void setHeadImageUrl(String headImageUrl) {
		HeadImageUrl = headImageUrl;
	}

	public String getUnionId() {
		return UnionId;
	}

	public void setUnionId(String unionId) {
		UnionId = unionId;
	}

	public void setSex(String sex) {
		Sex = sex;
	}

	public void setCity(String city) {
		City = city;
	}

	public void setCountry(String country) {
		Country = country;
	}

}
