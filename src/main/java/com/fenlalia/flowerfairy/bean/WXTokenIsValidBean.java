package com.fenlalia.flowerfairy.bean;

/**
 * 微信 access_token 校验
 */
public class WXTokenIsValidBean {

	// 0 有效
	private int ErrCode;
	private String ErrMsg;

	public int getErrCode() {
		return ErrCode;
	}

	public void setErrCode(int errCode) {
		ErrCode = errCode;
	}

	public void setErrMsg(String errMsg) {
		ErrMsg = errMsg;
	}

}
