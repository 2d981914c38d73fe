/*
 * An empty class with no fields or methods, so its instances carry no data.
 */
package com.fenlalia.flowerfairy.bean;

public class BaiduRequestBean {

}
