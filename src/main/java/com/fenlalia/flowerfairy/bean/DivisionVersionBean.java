/*
 * Pairs a division version String with a flat list of DivisionBean entries.
 */
package com.fenlalia.flowerfairy.bean;

import java.util.List;

public class DivisionVersionBean {
    /**
     * 版本号
     */
    public String DivisionVersion;
    /**
     * 省市区实体
     */
    public List<DivisionBean> content;
}
