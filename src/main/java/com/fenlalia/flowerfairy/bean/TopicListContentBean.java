package com.fenlalia.flowerfairy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 话题
 */
public class TopicListContentBean implements Serializable {

	// 话题ID
	private String TitleId;
	// 内容(Base64)
	private String Title;
	private String TitleType;
	// 2求助 3寄养 4送花 5养花日志 6随拍
	private int Type;
	private String Date;
	// 发布人
	private List<UserLoginBean> Person;
	private List<String> ImageArray;
	private List<String> BigImageArray;
	private List<TopicPraiseListBean> PraiseListArray;
	private List<TopicCommentListBean> CommentListArray;
	private int CollectCount;
	private int AttentionCount;
	private int CommentCount;
	private int IsAttention;
	private int IsCollect;
	private int IsVote;
	private int VoteCount;
	// 发布人是否达人
	private int IsMaster;
	private String ActiveId;
	private String ActiveName;
	private String CyclopId;
	private String CyclopName;
	private String CyclopUrl;
	private String GoodsPrice;
	private String GoodsUrl;
	// 1 置顶
	private int IsTop;
	private String AnthorName;

	public String getTitleId() {
		return TitleId;
	}

	public void setTitleId(String titleId) {
		TitleId = titleId;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getTitleType() {
		return TitleType;
	}

	public void setTitleType(String titleType) {
		TitleType = titleType;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	public String getDate() {
		return Date;
	}

	public void setDate(String date) {
		Date = date;
	}

	public List<UserLoginBean> getPerson() {
		return Person;
	}

	public void setPerson(List<UserLoginBean> person) {
		Person = person;
	}

	public List<String> getImageArray() {
		return ImageArray;
	}

	public void setImageArray(List<String> imageArray) {
		ImageArray = imageArray;
	}

	public List<String> getBigImageArray() {
		return BigImageArray;
	}

	public void setBigImageArray(List<String> bigImageArray) {
		BigImageArray = bigImageArray;
	}

	public List<TopicPraiseListBean> getPraiseListArray() {
		return PraiseListArray;
	}

	public void setPraiseListArray(List<TopicPraiseListBean> praiseListArray) {
		PraiseListArray = praiseListArray;
	}

	public List<TopicCommentListBean> getCommentListArray() {
		return CommentListArray;
	}

	public void setCommentListArray(List<TopicCommentListBean> commentListArray) {
		CommentListArray = commentListArray;
	}

	public void setCollectCount(int collectCount) {
		CollectCount = collectCount;
	}

	public void setAttentionCount(int attentionCount) {
		AttentionCount = attentionCount;
	}

	public int getCommentCount() {
		return CommentCount;
	}

	public void setCommentCount(int commentCount) {
		CommentCount = commentCount;
	}

	public int getIsAttention() {
		return IsAttention;
	}

	public void setIsAttention(int isAttention) {
		IsAttention = isAttention;
	}

	public int getIsCollect() {
		return IsCollect;
	}

	public void setIsCollect(int isCollect) {
		IsCollect = isCollect;
	}

	public int getIsVote() {
		return IsVote;
	}

	public void setIsVote(int isVote) {
		IsVote = isVote;
	}

	public int getVoteCount() {
		return VoteCount;
	}

	public void setVoteCount(int voteCount) {
		VoteCount = voteCount;
	}

	public int getIsMaster() {
		return IsMaster;
	}

	public void setIsMaster(int isMaster) {
		IsMaster = isMaster;
	}

	public void setActiveId(String activeId) {
		ActiveId = activeId;
	}

	public String getActiveName() {
		return ActiveName;
	}

	public void setActiveName(String activeName) {
		ActiveName = activeName;
	}

	public String getCyclopId() {
		return CyclopId;
	}

	public void setCyclopId(String cyclopId) {
		CyclopId = cyclopId;
	}

	public String getCyclopName() {
		return CyclopName;
	}

	public void setCyclopName(String cyclopName) {
		CyclopName = cyclopName;
	}

	public String getCyclopUrl() {
		return CyclopUrl;
	}

	public void setCyclopUrl(String cyclopUrl) {
		CyclopUrl = cyclopUrl;
	}

	public String getGoodsPrice() {
		return GoodsPrice;
	}

	public void setGoodsPrice(String goodsPrice) {
		GoodsPrice = goodsPrice;
	}

	public String getGoodsUrl() {
		return GoodsUrl;
	}

	public void setGoodsUrl(String goodsUrl) {
		GoodsUrl = goodsUrl;
	}

	public int getIsTop() {
		return IsTop;
	}

	public void setIsTop(int isTop) {
		IsTop = isTop;
	}

	public String getAnthorName() {
		return AnthorName;
	}

	public void setAnthorName(String anthorName) {
		AnthorName = anthorName;
	}

}
