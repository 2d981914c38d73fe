/*
 * Parses a user-profile response into a UserInfoBean. The constructor parses the text, and parse()
 * copies string, int and raw-value keys into a new bean.
 */
package com.fenlalia.flowerfairy.json;

import com.fenlalia.flowerfairy.bean.UserInfoBean;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoJson {
	
	private JSONObject mJsonObject;
	private UserInfoBean mUserBean;
	
	public UserInfoJson(String s) throws JSONException {
		
		mJsonObject = new JSONObject(s);
	}
	
	/**
	 * All keys except Score are required, and the int keys must be readable as ints. Any failure
	 * throws JSONException before a bean is returned.
	 */
	public UserInfoBean parse() throws JSONException
	{
		mUserBean = new UserInfoBean();
		mUserBean.setUserId(mJsonObject.getString("UserId"));
		mUserBean.setImageUrl(mJsonObject.getString("ImageUrl"));
		mUserBean.setNickName(mJsonObject.getString("NickName"));
		mUserBean.setPhone(mJsonObject.getString("Phone"));
		mUserBean.setTopicCount(mJsonObject.getInt("TopicCount"));
		mUserBean.setFlowerCount(mJsonObject.getInt("FlowerCount"));
		mUserBean.setAttentionCount(mJsonObject.getInt("AttentionCount"));
		mUserBean.setFansCount(mJsonObject.getInt("FansCount"));
		mUserBean.setActivityCount(mJsonObject.getInt("ActivityCount"));
		mUserBean.setCollectCount(mJsonObject.getInt("CollectCount"));
		mUserBean.setSex(mJsonObject.getString("Sex"));
		mUserBean.setUserSource(mJsonObject.getInt("UserSource"));
		mUserBean.setProfession(mJsonObject.getString("Profession"));
		mUserBean.setBirthday(mJsonObject.getString("Birthday"));
		mUserBean.setPlant(mJsonObject.getString("Plant"));
		mUserBean.setIsPhone(mJsonObject.getString("IsPhone"));
		mUserBean.setIsWeiBo(mJsonObject.getString("IsWeiBo"));
		mUserBean.setIsWeiXin(mJsonObject.getString("IsWeiXin"));
		mUserBean.setIsMaster(mJsonObject.getInt("IsMaster"));
		
		// Score is the only optional key; when it is absent the setter is not called.
		if(mJsonObject.has("Score"))
			mUserBean.setScore(mJsonObject.getInt("Score"));
	
		// get() passes on the raw value rather than a string, so the bean receives whatever JSON
		// type Seat and Address hold. get() still throws if either key is missing.
		mUserBean.setSeat(mJsonObject.get("Seat"));
		mUserBean.setAddress(mJsonObject.get("Address"));
		
		return mUserBean;
	}

}
