package com.fenlalia.flowerfairy.json;

import com.fenlalia.flowerfairy.bean.BaseTotalCountsBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析带 TotalCounts(积分标记) 的返回数据
 */
public class BaseTotalCountsJson {

	private JSONObject mJsonObject;
	private BaseTotalCountsBean mBean;

	public BaseTotalCountsJson(String s) throws JSONException {
		mJsonObject = new JSONObject(s);
	}

	/**
	 * Code is required. TotalCounts is read at the top level, else inside Data, and stays 0
	 * when neither holds it.
	 */
	public BaseTotalCountsBean parse() throws JSONException {
		mBean = new BaseTotalCountsBean();
		mBean.Code = mJsonObject.getString("Code");
		if (mJsonObject.has("Msg"))
			mBean.Msg = mJsonObject.getString("Msg");
		JSONObject mData = mJsonObject.optJSONObject("Data");
		if (mJsonObject.has("TotalCounts"))
			mBean.setTotalCounts(mJsonObject.getInt("TotalCounts"));
		else if (mData != null && mData.has("TotalCounts"))
			mBean.setTotalCounts(mData.getInt("TotalCounts"));
		return mBean;
	}
}
