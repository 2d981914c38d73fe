package com.fenlalia.flowerfairy.bean;

/**
 * 花卉标签
 */
public class EncyclopediaFlowerTypeList {

	private String TypeName;

	public String getTypeName() {
		return TypeName;
	}

}
