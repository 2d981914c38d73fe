/*
 * Parses an address response into a UserAddressBean. The constructor parses the text, and parse()
 * copies seven string keys into a new bean.
 */
package com.fenlalia.flowerfairy.json;

import com.fenlalia.flowerfairy.bean.UserAddressBean;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAddressJson {
	
	private JSONObject mJsonObject;
	private UserAddressBean mBean;
	
	public UserAddressJson(String s) throws JSONException
	{
		mJsonObject = new JSONObject(s);
	}
	
	
	/**
	 * Every key is read with getString, so if any one is missing parse() throws JSONException and
	 * returns no bean. Each call builds a new bean.
	 */
	public UserAddressBean parse() throws JSONException
	{
		mBean = new UserAddressBean();
		mBean.setAddressPerson(mJsonObject.getString("AddressPerson"));
		mBean.setAddressPhone(mJsonObject.getString("AddressPhone"));
		mBean.setAddressProvince(mJsonObject.getString("AddressProvince"));
		mBean.setAddressCity(mJsonObject.getString("AddressCity"));
		mBean.setAddressArea(mJsonObject.getString("AddressArea"));
		mBean.setDetailAddress(mJsonObject.getString("DetailAddress"));
		mBean.setPostCode(mJsonObject.getString("PostCode"));
		
		return mBean;
	}
	
}
