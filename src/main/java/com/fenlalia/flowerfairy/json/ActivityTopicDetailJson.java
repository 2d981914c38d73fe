package com.fenlalia.flowerfairy.json;

import com.fenlalia.flowerfairy.bean.ActivityDiscoveryTopicDetail;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析话题详情 Data，键名同 bean 字段名(TitleDesc 保持 Base64)
 */
public class ActivityTopicDetailJson {

	private JSONObject mJsonObject;

	public ActivityTopicDetailJson(String s) throws JSONException {
		mJsonObject = new JSONObject(s);
	}

	public ActivityDiscoveryTopicDetail parse() throws JSONException {
		return new Gson().fromJson(mJsonObject.toString(), ActivityDiscoveryTopicDetail.class);
	}
}
