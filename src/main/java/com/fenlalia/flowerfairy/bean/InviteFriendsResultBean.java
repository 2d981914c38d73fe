package com.fenlalia.flowerfairy.bean;

/**
 * 邀请通讯录好友
 */
public class InviteFriendsResultBean {

	private String Name;
	private String Phone;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

}
