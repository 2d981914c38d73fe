package com.fenlalia.flowerfairy.bean;

/**
 * 百科子类
 */
public class EncyclopediaListContent {

	private String TypeId;
	private String TypeName;
	private String ImageUrl;

	public String getTypeId() {
		return TypeId;
	}

	public String getTypeName() {
		return TypeName;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

}
