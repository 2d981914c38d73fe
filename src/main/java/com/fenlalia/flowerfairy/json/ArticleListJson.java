package com.fenlalia.flowerfairy.json;

import com.fenlalia.flowerfairy.bean.ArticleListBean;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析文章列表 Data {Count, Content}，键名同 bean 字段名
 */
public class ArticleListJson {

	private JSONObject mJsonObject;

	public ArticleListJson(String s) throws JSONException {
		mJsonObject = new JSONObject(s);
	}

	public ArticleListBean parse() throws JSONException {
		return new Gson().fromJson(mJsonObject.toString(), ArticleListBean.class);
	}
}
