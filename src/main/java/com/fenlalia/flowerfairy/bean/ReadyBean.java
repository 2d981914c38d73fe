package com.fenlalia.flowerfairy.bean;

public class ReadyBean {

	private int drawableRes;
	private String name;

	public ReadyBean(int drawableRes, String name) {
		this.drawableRes = drawableRes;
		this.name = name;
	}

}
