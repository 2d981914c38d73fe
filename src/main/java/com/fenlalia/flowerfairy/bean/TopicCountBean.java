package com.fenlalia.flowerfairy.bean;

/**
 * 新话题统计
 */
public class TopicCountBean {

	// 新话题数
	private int Count;

	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		Count = count;
	}

}
