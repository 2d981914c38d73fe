/*
 * Stand-in for the WeChat SDK's BaseReq, a sign-in service that can't be had: the base of a request
 * sent to WeChat.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
