package com.fenlalia.flowerfairy.json;

import com.fenlalia.flowerfairy.bean.GetCountBean;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析消息统计 Data {CommentCount, VoteCount, AttentionCount}
 */
public class MessageCountJson {

	private JSONObject mJsonObject;

	public MessageCountJson(String s) throws JSONException {
		mJsonObject = new JSONObject(s);
	}

	public GetCountBean parse() throws JSONException {
		return new Gson().fromJson(mJsonObject.toString(), GetCountBean.class);
	}
}
