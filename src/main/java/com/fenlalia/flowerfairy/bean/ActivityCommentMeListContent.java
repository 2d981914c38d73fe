/*
 * Carries one comment left on a topic, with commenter and topic details as Strings plus an
 * IsMaster int. Every field has a getter and a setter. Only getCommentName changes its value on
 * the way out: it passes the stored name through Tools.Base64ToStr, while setCommentName and
 * toString work with the stored form.
 */
package com.fenlalia.flowerfairy.bean;

import com.fenlalia.flowerfairy.utils.Tools;

public class ActivityCommentMeListContent {

	private String CommentId;
	private String CommentPerson;
	private String CommentName;
	private String CommentContent;
	private String CommentPersonImage;
	private String CommentDate;
	private String TitleId;
	private String TitleName;
	private String TitleImage;
	private String TitlePersonImage;
	/**
	 * IsMaster is an int flag and reads 0 until set.
	 */
	private int IsMaster ;
	
	public int getIsMaster() {
		return IsMaster;
	}
	public void setIsMaster(int isMaster) {
		IsMaster = isMaster;
	}
	public String getCommentId() {
		return CommentId;
	}
	public void setCommentId(String commentId) {
		CommentId = commentId;
	}
	public String getCommentPerson() {
		return CommentPerson;
	}
	public void setCommentPerson(String commentPerson) {
		CommentPerson = commentPerson;
	}
	/**
	 * The setter stores its argument as is, so after setCommentName(x) this returns
	 * Tools.Base64ToStr(x), not x. Apart from toString, nothing here gives back the stored form.
	 */
	public String getCommentName() {
		return Tools.Base64ToStr(CommentName) ;
	}
	public void setCommentName(String commentName) {
		CommentName = commentName;
	}
	public String getCommentContent() {
		return CommentContent;
	}
	public void setCommentContent(String commentContent) {
		CommentContent = commentContent;
	}
	public String getCommentPersonImage() {
		return CommentPersonImage;
	}
	public void setCommentPersonImage(String commentPersonImage) {
		CommentPersonImage = commentPersonImage;
	}
	public String getCommentDate() {
		return CommentDate;
	}
	public void setCommentDate(String commentDate) {
		CommentDate = commentDate;
	}
	public String getTitleId() {
		return TitleId;
	}
	public void setTitleId(String titleId) {
		TitleId = titleId;
	}
	public String getTitleName() {
		return TitleName;
	}
	public void setTitleName(String titleName) {
		TitleName = titleName;
	}
	public String getTitleImage() {
		return TitleImage;
	}
	public void setTitleImage(String titleImage) {
		TitleImage = titleImage;
	}
	public String getTitlePersonImage() {
		return TitlePersonImage;
	}
	public void setTitlePersonImage(String titlePersonImage) {
		TitlePersonImage = titlePersonImage;
	}
	@Override
	public String toString() {
		// Prints every field except IsMaster. CommentName appears in its stored form, not as the
		// value getCommentName returns.
		return "ActivityCommentMeListContent [CommentId=" + CommentId
				+ ", CommentPerson=" + CommentPerson + ", CommentName="
				+ CommentName + ", CommentContent=" + CommentContent
				+ ", CommentPersonImage=" + CommentPersonImage
				+ ", CommentDate=" + CommentDate + ", TitleId=" + TitleId
				+ ", TitleName=" + TitleName + ", TitleImage=" + TitleImage
				+ ", TitlePersonImage=" + TitlePersonImage + "]";
	}

	
}
