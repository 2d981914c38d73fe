package com.fenlalia.flowerfairy.bean;

/**
 * 所在地(地区编码)
 */
public class UserProvinceBean {

	private String Province;
	private String City;
	private String Area;

	public String getProvince() {
		return Province;
	}

	public void setProvince(String province) {
		Province = province;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public String getArea() {
		return Area;
	}

	public void setArea(String area) {
		Area = area;
	}

}
