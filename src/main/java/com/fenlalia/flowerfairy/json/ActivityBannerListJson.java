package com.fenlalia.flowerfairy.json;

import com.fenlalia.flowerfairy.bean.ActivityBannerListBean;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析活动轮播图 Data {Count, Content}，键名同 bean 字段名
 */
public class ActivityBannerListJson {

	private JSONObject mJsonObject;

	public ActivityBannerListJson(String s) throws JSONException {
		mJsonObject = new JSONObject(s);
	}

	public ActivityBannerListBean parse() throws JSONException {
		return new Gson().fromJson(mJsonObject.toString(), ActivityBannerListBean.class);
	}
}
