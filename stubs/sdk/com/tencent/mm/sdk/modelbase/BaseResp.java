/*
 * Stand-in for the WeChat SDK's BaseResp, a sign-in service that can't be had: the base of a reply
 * from WeChat, with its result code.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public interface ErrCode {
		int ERR_OK = 0;
	}

	public int errCode;
}
