/*
 * Carries the full detail of one topic: author and profile, description and date, image lists, two
 * comment lists and a praise list. It also holds int flags for master, collect and vote, linked
 * activity and goods fields, counts and a share URL. Every field has a plain getter and setter
 * with no checks or conversions. List fields hold the references passed in and stay null until
 * set, and the int flags and counts default to 0.
 */
package com.fenlalia.flowerfairy.bean;

import java.util.List;

public class ActivityDiscoveryTopicDetail {

	/**
	 * Unlike every other field here, this one starts lowercase; getPraiseList and setPraiseList
	 * read and write it.
	 */
	private List<TopicPraiseListBean> praiseList;

	private String AnthorName;

	// 话题ID
	private String TitleId;

	private String UserId;
	private String NickName;
	// 头像
	private String Profile;

	private String TitleDesc;
	private String Date;

	// 锐评个数
	private int Count;

	// 所拥有的摄影图片
	private List<String> ImageArray;

	/**
	 * BigImages is a separate list from ImageArray, and nothing here pairs the two or checks that
	 * their lengths match.
	 */
	private List<String> BigImages;

	// 一级评论
	private List<TopicComment> CommentTop;

	/**
	 * Comment is a separate list from CommentTop, though both hold TopicComment entries; neither
	 * setter touches the other list.
	 */
	private List<TopicComment> Comment;

	// 是否是作者 1是，0不是
	private int IsMaster;

	// 是否收藏的此话题 1是，0不是
	private int IsCollect;

	// 是否点过赞 1已点过赞,0没有点过赞
	private int IsVote;

	// 相对应活动详情(例如：XXXX活动话题)
	private String ActiveId;
	private String ActiveName;

	private String CyclipId;
	private String CyclopName;
	private String CyclopUrl;

	/**
	 * GoodsPrice is a String, so any arithmetic on it needs parsing by the caller.
	 */
	private String GoodsPrice;
	private String GoodsUrl;

	// 点赞统计
	private int VoteCount;

	private String ShareUrl;

	public List<TopicPraiseListBean> getPraiseList() {
		return praiseList;
	}

	public void setPraiseList(List<TopicPraiseListBean> praiseList) {
		this.praiseList = praiseList;
	}

	public String getAnthorName() {
		return AnthorName;
	}

	public void setAnthorName(String anthorName) {
		AnthorName = anthorName;
	}

	public String getActiveId() {
		return ActiveId;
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

	public String getCyclipId() {
		return CyclipId;
	}

	public void setCyclipId(String cyclipId) {
		CyclipId = cyclipId;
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

	public int getIsMaster() {
		return IsMaster;
	}

	/**
	 * The parameter name differs, but this setter writes IsMaster, the same field that getIsMaster
	 * reads.
	 */
	public void setIsMaster(int commentIsMaster) {
		this.IsMaster = commentIsMaster;
	}

	public int getIsVote() {
		return IsVote;
	}

	public void setIsVote(int isVote) {
		IsVote = isVote;
	}

	public int getIsCollect() {
		return IsCollect;
	}

	public void setIsCollect(int isCollect) {
		IsCollect = isCollect;
	}

	public String getProfile() {
		return Profile;
	}

	public void setProfile(String profile) {
		Profile = profile;
	}

	public List<TopicComment> getCommentTop() {
		return CommentTop;
	}

	public void setCommentTop(List<TopicComment> commentTop) {
		CommentTop = commentTop;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public String getTitleId() {
		return TitleId;
	}

	public void setTitleId(String titleId) {
		TitleId = titleId;
	}

	public List<String> getImageArray() {
		return ImageArray;
	}

	public void setImageArray(List<String> imageArray) {
		ImageArray = imageArray;
	}

	public List<String> getBigImages() {
		return BigImages;
	}

	public void setBigImages(List<String> bigImages) {
		BigImages = bigImages;
	}

	public String getTitleDesc() {
		return TitleDesc;
	}

	public void setTitleDesc(String titleDesc) {
		TitleDesc = titleDesc;
	}

	public String getDate() {
		return Date;
	}

	public void setDate(String date) {
		Date = date;
	}

	/**
	 * Count is an int of its own and is not tied to the size of either comment list.
	 */
	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		Count = count;
	}

	/**
	 * VoteCount is stored on its own and setIsVote does not change it, so changing both the vote
	 * state and its count takes two setter calls.
	 */
	public int getVoteCount() {
		return VoteCount;
	}

	public void setVoteCount(int voteCount) {
		VoteCount = voteCount;
	}

	public String getShareUrl() {
		return ShareUrl;
	}

	public void setShareUrl(String shareUrl) {
		ShareUrl = shareUrl;
	}

	public List<TopicComment> getComment() {
		return Comment;
	}

	public void setComment(List<TopicComment> comment) {
		Comment = comment;
	}

}
