/*
 * Holds one news list item's id and heading as Strings; NewsHistoryBean keeps the same ArticleId
 * as an int instead.
 */
package com.fenlalia.flowerfairy.bean;

/**
 * 养护新闻列表主键
 *
 */
public class ArticleListContentBean {
	
	private String ArticleId;
	
	private String Heading ;

	public String getArticleId() {
		return ArticleId;
	}

	public void setArticleId(String articleId) {
		ArticleId = articleId;
	}

	public String getHeading() {
		return Heading;
	}

	public void setHeading(String heading) {
		Heading=heading;
	}	
	

}
