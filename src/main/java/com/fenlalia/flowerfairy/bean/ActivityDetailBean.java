package com.fenlalia.flowerfairy.bean;

import java.util.List;

/**
 * 活动详情
 */
public class ActivityDetailBean {

	private String ActiveTitle;
	private String ActiveImage;
	// 活动介绍(HTML)
	private String ActiveDescription;
	private String Address;
	private String Date;
	private String Content;
	private String Price;
	// 报名人数
	private int ApplyCount;
	private String Phone;
	private List<String> Phones;
	// 报名人
	private List<ApplyByActionListBen> ApplyPeople;

	public String getActiveTitle() {
		return ActiveTitle;
	}

	public String getActiveImage() {
		return ActiveImage;
	}

	public String getActiveDescription() {
		return ActiveDescription;
	}

	public String getAddress() {
		return Address;
	}

	public String getDate() {
		return Date;
	}

	public String getContent() {
		return Content;
	}

	public String getPrice() {
		return Price;
	}

	public int getApplyCount() {
		return ApplyCount;
	}

	public String getPhone() {
		return Phone;
	}

	public List<String> getPhones() {
		return Phones;
	}

	public List<ApplyByActionListBen> getApplyPeople() {
		return ApplyPeople;
	}

	@Override
	public String toString() {
		return "ActivityDetailBean [ActiveTitle=" + ActiveTitle + ", ActiveImage=" + ActiveImage + ", Address=" + Address + ", Date=" + Date
				+ ", Content=" + Content + ", Price=" + Price + ", ApplyCount=" + ApplyCount + ", Phone=" + Phone + ", Phones=" + Phones
				+ ", ApplyPeople=" + ApplyPeople + "]";
	}

}
