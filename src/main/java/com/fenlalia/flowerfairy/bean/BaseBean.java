package com.fenlalia.flowerfairy.bean;

/**
 * 返回数据基本格式 {Code, Msg, Data}，Data 为 Data 值的原始 JSON 文本
 */
public class BaseBean {

	public String Code;
	public String Msg;
	public String Data;

}
