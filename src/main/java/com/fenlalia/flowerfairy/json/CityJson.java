package com.fenlalia.flowerfairy.json;

import com.fenlalia.flowerfairy.bean.City;
import com.fenlalia.flowerfairy.bean.CityBaseBean;
import com.fenlalia.flowerfairy.bean.CityBean;
import com.fenlalia.flowerfairy.bean.Province;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析省市区数据(assets/data.txt)：
 * {"Code","Msg","DivisionVersion","Province":[{"DivisionCode","DivisionName","City":[{"DivisionCode","DivisionName","Area":[{"DivisionCode","DivisionName"}]}]}]}
 */
public class CityJson {

	private JSONObject mJsonObject;
	private CityBean mBean;

	public CityJson(String s) throws JSONException {
		mJsonObject = new JSONObject(s);
	}

	public CityBean parse() throws JSONException {
		mBean = new CityBean();
		mBean.Code = mJsonObject.getString("Code");
		mBean.Msg = mJsonObject.getString("Msg");
		mBean.DivisionVersion = mJsonObject.getString("DivisionVersion");
		mBean.mArrayListProvince = new ArrayList<Province>();
		JSONArray mProvinces = mJsonObject.getJSONArray("Province");
		for (int i = 0; i < mProvinces.length(); i++) {
			Province mProvince = new Province();
			setDivision(mProvince, mProvinces.getJSONObject(i));
			mProvince.mArrayListCity = new ArrayList<City>();
			JSONArray mCities = mProvinces.getJSONObject(i).getJSONArray("City");
			for (int j = 0; j < mCities.length(); j++) {
				City mCity = new City();
				setDivision(mCity, mCities.getJSONObject(j));
				mCity.mArrayListArea = new ArrayList<CityBaseBean>();
				JSONArray mAreas = mCities.getJSONObject(j).getJSONArray("Area");
				for (int k = 0; k < mAreas.length(); k++) {
					CityBaseBean mArea = new CityBaseBean();
					setDivision(mArea, mAreas.getJSONObject(k));
					mCity.mArrayListArea.add(mArea);
				}
				mProvince.mArrayListCity.add(mCity);
			}
			mBean.mArrayListProvince.add(mProvince);
		}
		return mBean;
	}

	private void setDivision(CityBaseBean mBase, JSONObject mObject) throws JSONException {
		mBase.DivisionCode = mObject.getString("DivisionCode");
		mBase.DivisionName = mObject.getString("DivisionName");
	}
}
