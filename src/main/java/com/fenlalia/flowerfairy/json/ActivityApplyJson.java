package com.fenlalia.flowerfairy.json;

import com.fenlalia.flowerfairy.bean.ActivityApplyBean;
import com.fenlalia.flowerfairy.bean.ApplyByActionListBen;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析活动报名人列表 Data {Count, Content}
 */
public class ActivityApplyJson {

	private JSONObject mJsonObject;
	private ActivityApplyBean mBean;

	public ActivityApplyJson(String s) throws JSONException {
		mJsonObject = new JSONObject(s);
	}

	public ActivityApplyBean parsePerson() throws JSONException {
		mBean = new ActivityApplyBean();
		mBean.setCount(mJsonObject.getString("Count"));
		List<ApplyByActionListBen> mList = new Gson().fromJson(mJsonObject.getJSONArray("Content").toString(),
				new TypeToken<List<ApplyByActionListBen>>() {
				}.getType());
		mBean.setApplyPeople(mList);
		return mBean;
	}
}
