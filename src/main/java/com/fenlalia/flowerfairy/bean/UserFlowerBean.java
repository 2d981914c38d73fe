package com.fenlalia.flowerfairy.bean;

/**
 * 我的花卉
 */
public class UserFlowerBean {

	private String FlowerId;
	private String FlowerName;
	// 百科ID
	private String Cyclopedia;
	private String CyclopediaDescription;
	private String Image;
	private int IsCollect;

	public String getFlowerId() {
		return FlowerId;
	}

	public String getFlowerName() {
		return FlowerName;
	}

	public String getCyclopedia() {
		return Cyclopedia;
	}

	public String getCyclopediaDescription() {
		return CyclopediaDescription;
	}

	public String getImage() {
		return Image;
	}

	public int getIsCollect() {
		return IsCollect;
	}

}
