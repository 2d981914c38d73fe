/*
 * Parses a response into a UserLoginBean that carries only the user id. The constructor parses the
 * text, and parse() reads the required UserId string.
 */
package com.fenlalia.flowerfairy.json;

import com.fenlalia.flowerfairy.bean.UserLoginBean;

import org.json.JSONException;
import org.json.JSONObject;

public class UserIdJson {

	private JSONObject mJsonObject;
	private UserLoginBean mUserBean;
	
	public UserIdJson(String s) throws JSONException {

		mJsonObject = new JSONObject(s);
	}
	
	public UserLoginBean parse() throws JSONException
	{
		mUserBean = new UserLoginBean();
		mUserBean.setUserId(mJsonObject.getString("UserId"));
		return mUserBean;
	}
	
}
