/*
 * Groups one encyclopedia category's id, name and image with its list of EncyclopediaListContent
 * entries, each field behind a plain getter and setter.
 */
package com.fenlalia.flowerfairy.bean;

import java.util.List;

/**
 * 百科列表头部公共类
 * */

public class EncyclopediaListBean {
	
	private String TypeId ;
	
	private String TypeName ;
	
	private String ImageUrl ;
	
	private List<EncyclopediaListContent> Content ;

	public String getTypeId() {
		return TypeId;
	}

	public void setTypeId(String typeId) {
		TypeId = typeId;
	}

	public String getTypeName() {
		return TypeName;
	}

	public void setTypeName(String typeName) {
		TypeName = typeName;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}

	public List<EncyclopediaListContent> getContent() {
		return Content;
	}

	public void setContent(List<EncyclopediaListContent> content) {
		Content = content;
	}

	/**
	 * Content is joined in through List.toString, which calls toString on each element, so the
	 * output grows with the list. A null Content prints as null.
	 */
	@Override
	public String toString() {
		return "EncyclopediaListBean [TypeId=" + TypeId + ", TypeName="
				+ TypeName + ", ImageUrl=" + ImageUrl + ", Content=" + Content
				+ "]";
	}

	



}
