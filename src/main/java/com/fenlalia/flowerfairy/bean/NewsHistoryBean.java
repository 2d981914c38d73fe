/*
 * Stores one reading-history record: an int article id and its heading.
 */
package com.fenlalia.flowerfairy.bean;

/**
 * 阅览记录
 *
 */
public class NewsHistoryBean {

	/**
	 * 内容主键
	 */
	int ArticleId;
	/**
	 * 新闻标题
	 */
	String Heading;

	public int getArticleId() {
		return ArticleId;
	}

	public void setArticleId(int articleId) {
		ArticleId = articleId;
	}

	public String getHeading() {
		return Heading;
	}

	public void setHeading(String heading) {
		Heading = heading;
	}

	/**
	 * Assigns both fields directly, whereas the no-argument constructor leaves ArticleId at 0 and
	 * Heading null.
	 */
	public NewsHistoryBean(int articleId, String heading) {
		super();
		ArticleId = articleId;
		Heading = heading;
	}

	public NewsHistoryBean() {
		super();
	}
}
