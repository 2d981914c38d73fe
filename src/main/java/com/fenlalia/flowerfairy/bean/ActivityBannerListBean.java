package com.fenlalia.flowerfairy.bean;

import java.util.List;

/**
 * 活动轮播图
 */
public class ActivityBannerListBean {

	private int Count;
	private List<ActivityBannerListContent> Content;

	public int getCount() {
		return Count;
	}

	public List<ActivityBannerListContent> getContent() {
		return Content;
	}

}
