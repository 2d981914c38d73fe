/*
 * Carries one activity-list entry as six private fields, each with a getter that returns the
 * stored value and a setter that stores its argument unchanged. Unset Strings read back as null
 * and unset ints as 0. Date stays a String, so nothing here parses or formats it.
 */
package com.fenlalia.flowerfairy.bean;

public class ActiveListContent {
	
	private String ActiveId ;
	private String ActiveTitle ;
	private String ActiveImage ;
	private int Type ;//1活动  2话题 3外推
	private int IsJoin ;
	private String Date ;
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
	public int getType() {
		return Type;
	}
	public void setType(int type) {
		Type = type;
	}
	public int getIsJoin() {
		return IsJoin;
	}
	public void setIsJoin(int isJoin) {
		IsJoin = isJoin;
	}
	public String getDate() {
		return Date;
	}
	public void setDate(String date) {
		this.Date = date;
	}
	
}
