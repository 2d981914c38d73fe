package com.fenlalia.flowerfairy.bean;

/**
 * 微信 access_token
 */
public class WXTokenBean {

	private String Access_token;
	private String Expires_in;
	private String Scope;
	private String Refresh_token;
	private String Openid;
	private String Unionid;

	public String getAccess_token() {
		return Access_token;
	}

	public void setAccess_token(String access_token) {
		Access_token = access_token;
	}

	public void setExpires_in(String expires_in) {
		Expires_in = expires_in;
	}

	public void setScope(String scope) {
		Scope = scope;
	}

	public String getRefresh_token() {
		return Refresh_token;
	}

	public void setRefresh_token(String refresh_token) {
		Refresh_token = refresh_token;
	}

	public String getOpenid() {
		return Openid;
	}

	public void setOpenid(String openid) {
		Openid = openid;
	}

	public void setUnionid(String unionid) {
		Unionid = unionid;
	}

}
