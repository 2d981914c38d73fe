/*
 * Parses a login response into a UserLoginBean with id, image URL, nickname and phone. The
 * constructor parses the text, and parse() builds the bean.
 */
package com.fenlalia.flowerfairy.json;

import com.fenlalia.flowerfairy.bean.UserLoginBean;
import com.fenlalia.flowerfairy.utils.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLoginJson {
	
	private JSONObject mJsonObject;
	private UserLoginBean mUserBean;
	
	public UserLoginJson(String s) throws JSONException {
		
		mJsonObject = new JSONObject(s);
	}
	
	public UserLoginBean parse() throws JSONException
	{
		mUserBean = new UserLoginBean();
		mUserBean.setUserId(mJsonObject.getString("UserId"));
		mUserBean.setImageUrl(mJsonObject.getString("ImageUrl"));
		// The nickname is read from the key NiceName, not NickName, and is passed through
		// Tools.Base64ToStr. All four keys are required, so a missing one throws.
		mUserBean.setNickName(Tools.Base64ToStr(mJsonObject.getString("NiceName")));
		mUserBean.setPhone(mJsonObject.getString("Phone"));
		return mUserBean;
	}
}
