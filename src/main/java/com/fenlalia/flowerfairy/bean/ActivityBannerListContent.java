/*
 * Carries one banner entry of an activity, with id, title, image and type all as Strings. It is
 * filled either through the no-argument constructor and the setters, or in one step through the
 * four-argument constructor.
 */
package com.fenlalia.flowerfairy.bean;

public class ActivityBannerListContent {

	private String ActiveId;
	private String ActiveTitle;
	private String ActiveImage;
	private String Type;

	public String getActiveId() {
		return ActiveId;
	}

	public void setActiveId(String activeId) {
		ActiveId = activeId;
	}

	public String getActiveTitle() {
		return ActiveTitle;
	}

	public void setActiveTitle(String activeTitle) {
		ActiveTitle = activeTitle;
	}

	public String getActiveImage() {
		return ActiveImage;
	}

	public void setActiveImage(String activeImage) {
		ActiveImage = activeImage;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	/**
	 * Assigns the four arguments in order. Type is a String here, while ActiveListContent keeps
	 * its Type as an int.
	 */
	public ActivityBannerListContent(String activeId, String activeTitle,
			String activeImage, String type) {
		super();
		ActiveId = activeId;
		ActiveTitle = activeTitle;
		ActiveImage = activeImage;
		Type = type;
	}

	public ActivityBannerListContent() {
		super();
	}

}
