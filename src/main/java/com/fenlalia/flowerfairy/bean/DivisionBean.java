package com.fenlalia.flowerfairy.bean;

/**
 * 省市区
 * <p/>
 *
 */
public class DivisionBean {
    /**
     * 地区编码
     */
    public String DivisionCode;

    /**
     * 地区名称
     */
    public String DivisionName;
    /**
     * 有无下级
     */
    public String DivisionSub;
}
