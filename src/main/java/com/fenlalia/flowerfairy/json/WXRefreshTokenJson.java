/*
 * Parses a refresh-token response into a WXRefreshTokenBean. The constructor parses the text, and
 * parse() copies the token, expiry, scope, refresh token and openid.
 */
package com.fenlalia.flowerfairy.json;

import com.fenlalia.flowerfairy.bean.WXRefreshTokenBean;

import org.json.JSONException;
import org.json.JSONObject;

public class WXRefreshTokenJson {

	private JSONObject mJsonObject;
	private WXRefreshTokenBean mBaseBean;
	
	public WXRefreshTokenJson(String s) throws JSONException
	{
		mJsonObject = new JSONObject(s);
	}
	
	/**
	 * All five keys are read with getString, so a missing one throws. Unlike WXTokenJson, no
	 * unionid is read here.
	 */
	public WXRefreshTokenBean parse() throws JSONException
	{
		mBaseBean = new WXRefreshTokenBean();
		mBaseBean.setAccess_token(mJsonObject.getString("access_token"));
		mBaseBean.setExpires_in(mJsonObject.getString("expires_in"));
		mBaseBean.setScope(mJsonObject.getString("scope"));
		mBaseBean.setRefresh_token(mJsonObject.getString("refresh_token"));
		mBaseBean.setOpenid(mJsonObject.getString("openid"));
		
		return mBaseBean;
	}
}
