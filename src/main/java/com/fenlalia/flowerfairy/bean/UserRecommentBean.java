package com.fenlalia.flowerfairy.bean;

/**
 * 推荐花卉
 */
public class UserRecommentBean {

	private String FlowerId;
	private String FlowerName;
	private String FlowerImage;

	public void setFlowerId(String flowerId) {
		FlowerId = flowerId;
	}

	public void setFlowerName(String flowerName) {
		FlowerName = flowerName;
	}

	public void setFlowerImage(String flowerImage) {
		FlowerImage = flowerImage;
	}

}
