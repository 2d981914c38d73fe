/*
 * Parses a single recommendation into a UserRecommentBean. The constructor parses the text, and
 * parse() copies the flower id, name and image.
 */
package com.fenlalia.flowerfairy.json;

import com.fenlalia.flowerfairy.bean.UserRecommentBean;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRecommentJson {

	private JSONObject mJsonObject;
	private UserRecommentBean mBean;

	public UserRecommentJson(String s) throws JSONException {
		mJsonObject = new JSONObject(s);
	}

	/**
	 * All three keys are read with getString, so a missing one throws JSONException, and each call
	 * returns a new bean.
	 */
	public UserRecommentBean parse() throws JSONException {
		mBean = new UserRecommentBean();
		mBean.setFlowerId(mJsonObject.getString("FlowerId"));
		mBean.setFlowerName(mJsonObject.getString("FlowerName"));
		mBean.setFlowerImage(mJsonObject.getString("FlowerImage"));

		return mBean;
	}

}
