/*
 * Parses a token response into a WXTokenBean. The constructor parses the text, and parse() copies
 * the access token, expiry, scope, refresh token, openid and unionid.
 */
package com.fenlalia.flowerfairy.json;

import com.fenlalia.flowerfairy.bean.WXTokenBean;

import org.json.JSONException;
import org.json.JSONObject;

public class WXTokenJson {

	private JSONObject mJsonObject;
	private WXTokenBean mBaseBean;
	
	public WXTokenJson(String s) throws JSONException
	{
		mJsonObject = new JSONObject(s);
	}
	
	/**
	 * All six keys are required, unionid included, so a response lacking any of them throws
	 * JSONException and yields no bean.
	 */
	public WXTokenBean parse() throws JSONException
	{
		mBaseBean = new WXTokenBean();
		mBaseBean.setAccess_token(mJsonObject.getString("access_token"));
		mBaseBean.setExpires_in(mJsonObject.getString("expires_in"));
		mBaseBean.setScope(mJsonObject.getString("scope"));
		mBaseBean.setRefresh_token(mJsonObject.getString("refresh_token"));
		mBaseBean.setOpenid(mJsonObject.getString("openid"));
		mBaseBean.setUnionid(mJsonObject.getString("unionid"));
		
		return mBaseBean;
	}
}
