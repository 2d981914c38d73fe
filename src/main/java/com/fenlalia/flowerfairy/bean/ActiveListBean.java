package com.fenlalia.flowerfairy.bean;

import java.util.List;

/**
 * 活动列表
 */
public class ActiveListBean {

	// 活动总数
	private int Count;
	private List<ActiveListContent> Content;

	public int getCount() {
		return Count;
	}

	public List<ActiveListContent> getContent() {
		return Content;
	}

}
