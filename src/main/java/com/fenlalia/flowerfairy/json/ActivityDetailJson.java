package com.fenlalia.flowerfairy.json;

import com.fenlalia.flowerfairy.bean.ActivityDetailBean;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析活动详情 Data，键名同 bean 字段名
 */
public class ActivityDetailJson {

	private JSONObject mJsonObject;

	public ActivityDetailJson(String s) throws JSONException {
		mJsonObject = new JSONObject(s);
	}

	public ActivityDetailBean parse() throws JSONException {
		return new Gson().fromJson(mJsonObject.toString(), ActivityDetailBean.class);
	}
}
