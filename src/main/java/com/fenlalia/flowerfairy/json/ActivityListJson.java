package com.fenlalia.flowerfairy.json;

import com.fenlalia.flowerfairy.bean.ActiveListBean;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析活动列表 Data {Count, Content}，键名同 bean 字段名
 */
public class ActivityListJson {

	private JSONObject mJsonObject;

	public ActivityListJson(String s) throws JSONException {
		mJsonObject = new JSONObject(s);
	}

	public ActiveListBean parse() throws JSONException {
		return new Gson().fromJson(mJsonObject.toString(), ActiveListBean.class);
	}
}
