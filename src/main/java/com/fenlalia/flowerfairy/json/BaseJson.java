package com.fenlalia.flowerfairy.json;

import com.fenlalia.flowerfairy.bean.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析返回数据的基本格式 {Code, Msg, Data}
 */
public class BaseJson {

	private JSONObject mJsonObject;
	private BaseBean mBaseBean;

	public BaseJson(String s) throws JSONException {
		mJsonObject = new JSONObject(s);
	}

	/**
	 * Code is required. Data is kept as the raw JSON text of its value, for the next parser.
	 */
	public BaseBean parse() throws JSONException {
		mBaseBean = new BaseBean();
		mBaseBean.Code = mJsonObject.getString("Code");
		if (mJsonObject.has("Msg"))
			mBaseBean.Msg = mJsonObject.getString("Msg");
		if (mJsonObject.has("Data"))
			mBaseBean.Data = mJsonObject.get("Data").toString();
		return mBaseBean;
	}
}
