package com.fenlalia.flowerfairy.bean;

import java.util.ArrayList;

/**
 * 省
 */
public class Province extends CityBaseBean {
	/**
	 * 市
	 */
	public ArrayList<City> mArrayListCity;

}
