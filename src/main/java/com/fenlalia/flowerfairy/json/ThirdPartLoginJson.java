package com.fenlalia.flowerfairy.json;

import com.fenlalia.flowerfairy.bean.ThirdPartLoginBean;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPartLoginJson {

	private JSONObject mJsonObject;
	private ThirdPartLoginBean mUserBean;

	public ThirdPartLoginJson(String s) throws JSONException {
		mJsonObject = new JSONObject(s);
	}

	/**
	 * NickName is kept as Base64; the callers decode it.
	 */
	public ThirdPartLoginBean parse() throws JSONException {
		mUserBean = new ThirdPartLoginBean();
		mUserBean.setUserId(mJsonObject.getString("UserId"));
		mUserBean.setImageUrl(mJsonObject.getString("ImageUrl"));
		mUserBean.setNickName(mJsonObject.getString("NickName"));
		mUserBean.setPhone(mJsonObject.getString("Phone"));
		return mUserBean;
	}
}
