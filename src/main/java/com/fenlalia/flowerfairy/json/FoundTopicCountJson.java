package com.fenlalia.flowerfairy.json;

import com.fenlalia.flowerfairy.bean.TopicCountBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析新话题统计 Data {Count}
 */
public class FoundTopicCountJson {

	private JSONObject mJsonObject;
	private TopicCountBean mBean;

	public FoundTopicCountJson(String s) throws JSONException {
		mJsonObject = new JSONObject(s);
	}

	public TopicCountBean parse() throws JSONException {
		mBean = new TopicCountBean();
		mBean.setCount(mJsonObject.getInt("Count"));
		return mBean;
	}
}
