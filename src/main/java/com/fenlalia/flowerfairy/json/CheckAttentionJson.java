package com.fenlalia.flowerfairy.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析是否关注 Data {IsAttention}
 */
public class CheckAttentionJson {

	private JSONObject mJsonObject;

	public CheckAttentionJson(String s) throws JSONException {
		mJsonObject = new JSONObject(s);
	}

	/**
	 * 1 已关注，0 未关注
	 */
	public int parse() throws JSONException {
		return mJsonObject.getInt("IsAttention");
	}
}
