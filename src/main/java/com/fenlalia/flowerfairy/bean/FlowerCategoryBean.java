package com.fenlalia.flowerfairy.bean;

/**
 * 花卉分类
 */
public class FlowerCategoryBean {

	// 百科ID
	private String FlowerId;
	private String Name;
	private String ImageUrl;
	// 是否选中(界面状态)
	public boolean isSelected;

	public String getFlowerId() {
		return FlowerId;
	}

	public String getName() {
		return Name;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

}
