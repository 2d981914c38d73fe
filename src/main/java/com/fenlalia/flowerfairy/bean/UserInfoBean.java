package com.fenlalia.flowerfairy.bean;

/**
 * 个人中心信息
 */
public class UserInfoBean extends UserLoginBean {

	private int UserSource;
	private String Profession;
	private String Birthday;
	private String Plant;
	// 0 已绑定
	private String IsPhone;
	private String IsWeiBo;
	private String IsWeiXin;
	private Object Seat;
	private Object Address;

	public int getUserSource() {
		return UserSource;
	}

	public void setUserSource(int userSource) {
		UserSource = userSource;
	}

	public String getProfession() {
		return Profession;
	}

	public void setProfession(String profession) {
		Profession = profession;
	}

	public String getBirthday() {
		return Birthday;
	}

	public void setBirthday(String birthday) {
		Birthday = birthday;
	}

	public String getPlant() {
		return Plant;
	}

	public void setPlant(String plant) {
		Plant = plant;
	}

	public String getIsPhone() {
		return IsPhone;
	}

	public void setIsPhone(String isPhone) {
		IsPhone = isPhone;
	}

	public String getIsWeiBo() {
		return IsWeiBo;
	}

	public void setIsWeiBo(String isWeiBo) {
		IsWeiBo = isWeiBo;
	}

	public String getIsWeiXin() {
		return IsWeiXin;
	}

	public void setIsWeiXin(String isWeiXin) {
		IsWeiXin = isWeiXin;
	}

	public Object getSeat() {
		return Seat;
	}

	public void setSeat(Object seat) {
		Seat = seat;
	}

	public Object getAddress() {
		return Address;
	}

	public void setAddress(Object address) {
		Address = address;
	}

}
