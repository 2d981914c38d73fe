package com.fenlalia.flowerfairy.bean;

import java.util.ArrayList;

/**
 * 市
 * <p/>
 *
 */
public class City extends CityBaseBean {
    /**
     * 区
     */
    public ArrayList<CityBaseBean> mArrayListArea;

}
