package com.fenlalia.flowerfairy.bean;

import java.io.Serializable;

/**
 * 话题评论
 */
public class TopicCommentListBean implements Serializable {

	private String CommentId;
	// 评论内容(Base64)
	private String CommentDesc;
	// 评论人昵称(Base64)
	private String CommentPerson;
	// 评论人头像
	private String Profile;
	private String CommentPersonId;

	public String getCommentId() {
		return CommentId;
	}

	public void setCommentId(String commentId) {
		CommentId = commentId;
	}

	public String getCommentDesc() {
		return CommentDesc;
	}

	public void setCommentDesc(String commentDesc) {
		CommentDesc = commentDesc;
	}

	public String getCommentPerson() {
		return CommentPerson;
	}

	public void setCommentPerson(String commentPerson) {
		CommentPerson = commentPerson;
	}

	public void setProfile(String profile) {
		Profile = profile;
	}

	public String getCommentPersonId() {
		return CommentPersonId;
	}

	public void setCommentPersonId(String commentPersonId) {
		CommentPersonId = commentPersonId;
	}

}
