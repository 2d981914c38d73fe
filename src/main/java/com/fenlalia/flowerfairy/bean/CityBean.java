/*
 * Holds the division reply: Code, Msg and DivisionVersion as Strings, plus a public list of
 * Province entries.
 */
package com.fenlalia.flowerfairy.bean;

import java.util.ArrayList;

/**
 * 城市
 * <p/>
 *
 */
public class CityBean {

	public CityBean() {
		super();
	}

	/**
	 * 返回码
	 * */
	public String Code;
	/**
	 * 版本号
	 * */
	public String DivisionVersion;

	public String Msg;

	/**
	 * 省
	 */
	public ArrayList<Province> mArrayListProvince;

}
