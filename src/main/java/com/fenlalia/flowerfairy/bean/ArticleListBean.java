package com.fenlalia.flowerfairy.bean;

import java.util.List;

/**
 * 文章列表
 */
public class ArticleListBean {

	private List<ArticleListContentBean> Content;

	public List<ArticleListContentBean> getContent() {
		return Content;
	}

}
