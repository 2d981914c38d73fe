/*
 * Parses a user-info response into a WXUserInfoBean. The constructor parses the text, and parse()
 * copies openid, sex, nickname, city, country, head image URL and unionid.
 */
package com.fenlalia.flowerfairy.json;

import com.fenlalia.flowerfairy.wxapi.WXUserInfoBean;

import org.json.JSONException;
import org.json.JSONObject;

public class WXUserInfoJson {

	private JSONObject mJsonObject;
	private WXUserInfoBean mBaseBean;

	public WXUserInfoJson(String s) throws JSONException {
		mJsonObject = new JSONObject(s);
	}

	/**
	 * Every key, including sex, is read with getString, and all seven are required, so a missing
	 * one throws JSONException.
	 */
	public WXUserInfoBean parse() throws JSONException {
		mBaseBean = new WXUserInfoBean();
		mBaseBean.setOpenId(mJsonObject.getString("openid"));
		mBaseBean.setSex(mJsonObject.getString("sex"));
		mBaseBean.setNickName(mJsonObject.getString("nickname"));
		mBaseBean.setCity(mJsonObject.getString("city"));
		mBaseBean.setCountry(mJsonObject.getString("country"));
		mBaseBean.setHeadImageUrl(mJsonObject.getString("headimgurl"));
		mBaseBean.setUnionId(mJsonObject.getString("unionid"));

		return mBaseBean;
	}
}
