/*
 * Parses a location response into a UserProvinceBean. The constructor parses the text, and parse()
 * copies Province, City and Area.
 */
package com.fenlalia.flowerfairy.json;

import com.fenlalia.flowerfairy.bean.UserProvinceBean;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSeatJson {

	private JSONObject mJsonObject;
	private UserProvinceBean mBean;
	
	public UserSeatJson(String s) throws JSONException 
	{
		mJsonObject = new JSONObject(s);
	}

	/**
	 * All three keys are required, so a missing one throws JSONException, and each call builds a
	 * new bean.
	 */
	public UserProvinceBean parse() throws JSONException
	{
		mBean = new UserProvinceBean();
		mBean.setProvince(mJsonObject.getString("Province"));
		mBean.setCity(mJsonObject.getString("City"));
		mBean.setArea(mJsonObject.getString("Area"));
		return mBean;
	}
}
