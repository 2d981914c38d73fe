package com.fenlalia.flowerfairy.bean;

/**
 * 百科花卉
 */
public class EventBean {

	// 百科花卉ID
	private String Id;
	private String Name;
	private String ImageUrl;
	private String Text;
	// 是否收藏 1是
	private int IsCollect;

	public String getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public String getText() {
		return Text;
	}

	public int getIsCollect() {
		return IsCollect;
	}

	public void setIsCollect(int isCollect) {
		IsCollect = isCollect;
	}

}
