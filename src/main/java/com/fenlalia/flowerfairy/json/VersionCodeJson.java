package com.fenlalia.flowerfairy.json;

import com.fenlalia.flowerfairy.bean.VersionBean;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析版本信息 Data {Version, Expired, AppUrl}
 */
public class VersionCodeJson {

	private JSONObject mJsonObject;

	public VersionCodeJson(String s) throws JSONException {
		mJsonObject = new JSONObject(s);
	}

	public VersionBean parse() throws JSONException {
		return new Gson().fromJson(mJsonObject.toString(), VersionBean.class);
	}
}
