package com.fenlalia.flowerfairy.bean;

import java.util.List;

/**
 * 话题列表
 */
public class UserTopicListBean {

	// 话题总数
	private int Count;
	private List<TopicListContentBean> Content;

	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		Count = count;
	}

	public List<TopicListContentBean> getContent() {
		return Content;
	}

	public void setContent(List<TopicListContentBean> content) {
		Content = content;
	}

}
