/*
 * Carries one entry of praise received, with praiser, topic and image fields as Strings and
 * IsMaster and IsAttention as ints. Two getter/setter pairs, getPraiseName/setPraiseName and
 * getPraoseName/setPraoseName, share the single PraiseName field.
 */
package com.fenlalia.flowerfairy.bean;

import com.fenlalia.flowerfairy.utils.Tools;

//赞我的
public class ActivityPraiseMeContent {
	
	private String PraiseId ;
	private String PraisePerson ;
	private String PraiseName ;
	private int IsMaster ;
	private String TitleId ;
	private String TitleName ;
	private String TitleImage ;
	private String CommentPersonImage ;
	private String CommentDate ;
	private String TitlePersonImage ;
	
	/**
	 * IsAttention is an int that reads 0 until set.
	 */
	private int IsAttention ;
	
	public int getIsAttention() {
		return IsAttention;
	}
	public void setIsAttention(int isAttention) {
		IsAttention = isAttention;
	}
	/**
	 * Returns PraiseName in its stored form, without the Tools.Base64ToStr step that getPraoseName
	 * applies.
	 */
	public String getPraiseName() {
		return PraiseName;
	}
	public void setPraiseName(String praiseName) {
		PraiseName = praiseName;
	}
	public int getIsMaster() {
		return IsMaster;
	}
	public void setIsMaster(int isMaster) {
		IsMaster = isMaster;
	}
	public String getPraiseId() {
		return PraiseId;
	}
	public void setPraiseId(String praiseId) {
		PraiseId = praiseId;
	}
	public String getPraisePerson() {
		return PraisePerson;
	}
	public void setPraisePerson(String praisePerson) {
		PraisePerson = praisePerson;
	}
	/**
	 * Passes the stored PraiseName through Tools.Base64ToStr. For a value x stored by either
	 * setter, this returns Tools.Base64ToStr(x), while getPraiseName returns x.
	 */
	public String getPraoseName() {
		return Tools.Base64ToStr(PraiseName) ;
	}
	/**
	 * Writes the same field as setPraiseName, so whichever of the two setters runs last wins.
	 */
	public void setPraoseName(String praoseName) {
		PraiseName = praoseName;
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
	public String getTitlePersonImage() {
		return TitlePersonImage;
	}
	public void setTitlePersonImage(String titlePersonImage) {
		TitlePersonImage = titlePersonImage;
	}
	

}
