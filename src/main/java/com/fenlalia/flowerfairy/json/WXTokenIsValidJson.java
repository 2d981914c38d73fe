/*
 * Parses a token-check response into a WXTokenIsValidBean that holds the error code and message.
 * The constructor parses the text first.
 */
package com.fenlalia.flowerfairy.json;

import com.fenlalia.flowerfairy.bean.WXTokenIsValidBean;

import org.json.JSONException;
import org.json.JSONObject;

public class WXTokenIsValidJson {

	private JSONObject mJsonObject;
	private WXTokenIsValidBean mBaseBean;
	
	public WXTokenIsValidJson(String s) throws JSONException
	{
		mJsonObject = new JSONObject(s);
	}
	
	/**
	 * errcode must be readable as an int and errmsg must be present, or parse() throws
	 * JSONException.
	 */
	public WXTokenIsValidBean parse() throws JSONException
	{
		mBaseBean = new WXTokenIsValidBean();
		mBaseBean.setErrCode(mJsonObject.getInt("errcode"));
		mBaseBean.setErrMsg(mJsonObject.getString("errmsg"));
		
		return mBaseBean;
	}
}
