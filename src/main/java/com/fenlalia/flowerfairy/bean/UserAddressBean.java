package com.fenlalia.flowerfairy.bean;

/**
 * 收货地址
 */
public class UserAddressBean {

	private String AddressPerson;
	private String AddressPhone;
	private String AddressProvince;
	private String AddressCity;
	private String AddressArea;
	private String DetailAddress;
	private String PostCode;

	public String getAddressPerson() {
		return AddressPerson;
	}

	public void setAddressPerson(String addressPerson) {
		AddressPerson = addressPerson;
	}

	public String getAddressPhone() {
		return AddressPhone;
	}

	public void setAddressPhone(String addressPhone) {
		AddressPhone = addressPhone;
	}

	public String getAddressProvince() {
		return AddressProvince;
	}

	public void setAddressProvince(String addressProvince) {
		AddressProvince = addressProvince;
	}

	public String getAddressCity() {
		return AddressCity;
	}

	public void setAddressCity(String addressCity) {
		AddressCity = addressCity;
	}

	public String getAddressArea() {
		return AddressArea;
	}

	public void setAddressArea(String addressArea) {
		AddressArea = addressArea;
	}

	public String getDetailAddress() {
		return DetailAddress;
	}

	public void setDetailAddress(String detailAddress) {
		DetailAddress = detailAddress;
	}

	public String getPostCode() {
		return PostCode;
	}

	public void setPostCode(String postCode) {
		PostCode = postCode;
	}

}
