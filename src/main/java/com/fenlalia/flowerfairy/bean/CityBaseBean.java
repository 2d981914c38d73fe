package com.fenlalia.flowerfairy.bean;

/**
 * 城市基本
 * <p/>
 *
 */
public class CityBaseBean {
    /**
     * 地区编码
     */
    public String DivisionCode;

    /**
     * 地区名称
     */
    public String DivisionName;
}
