/*
 * Stand-in for the WeChat SDK's IWXAPIEventHandler, a sign-in service that can't be had: the callback
 * the app's wxapi activity implements.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
