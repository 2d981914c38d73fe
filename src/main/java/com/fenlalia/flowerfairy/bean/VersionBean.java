package com.fenlalia.flowerfairy.bean;

/**
 * 版本信息
 */
public class VersionBean {

	// 版本号 a.b.c
	private String Version;
	// 1 必须更新
	private String Expired;
	private String AppUrl;

	public String getVersion() {
		return Version;
	}

	public String getExpired() {
		return Expired;
	}

	public String getAppUrl() {
		return AppUrl;
	}

}
