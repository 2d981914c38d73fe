package com.fenlalia.flowerfairy.bean;

import java.io.Serializable;

/**
 * 话题点赞
 */
public class TopicPraiseListBean implements Serializable {

	private String PraiseId;
	// 点赞人ID
	private String PraisePerson;
	// 点赞人头像
	private String PraisePersonImage;

	public void setPraiseId(String praiseId) {
		PraiseId = praiseId;
	}

	public String getPraisePerson() {
		return PraisePerson;
	}

	public void setPraisePerson(String praisePerson) {
		PraisePerson = praisePerson;
	}

	public String getPraisePersonImage() {
		return PraisePersonImage;
	}

	public void setPraisePersonImage(String praisePersonImage) {
		PraisePersonImage = praisePersonImage;
	}

}
