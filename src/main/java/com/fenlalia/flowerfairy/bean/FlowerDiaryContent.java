/*
 * Carries one flower diary entry (name, text, date, image list and id) plus counts and int flags
 * for votes, collects and attention. Every field has a plain getter and setter. No setter updates
 * any other field, so the flags and counts stay independent of each other.
 */
package com.fenlalia.flowerfairy.bean;

import java.util.List;

public class FlowerDiaryContent {
	/** 花名称 */
	private String FlowerName;
	/** 内容 */
	private String Text;
	/** 日期 */
	private String Date;
	/** 图集 */
	private List<String> FlowerImage;

	/** 花卷ID */
	private String FlowerId;

	/** 评论数 */
	private String CommentCount;
	/** 点赞数 */
	private int VoteCount;
	/** 是否点过赞 */
	private int IsVote;

	/** 是否收藏 */
	private int IsCollect;
	/** 是否关注 */
	private int IsAttention;

	/** 收藏数 */
	private int CollectCount;
	/** 关注数 */
	private int AttentionCount;

	public String getFlowerId() {
		return FlowerId;
	}

	public void setFlowerId(String flowerId) {
		FlowerId = flowerId;
	}

	public String getFlowerName() {
		return FlowerName;
	}

	public void setFlowerName(String flowerName) {
		FlowerName = flowerName;
	}

	public String getText() {
		return Text;
	}

	public void setText(String text) {
		Text = text;
	}

	public String getDate() {
		return Date;
	}

	public void setDate(String date) {
		Date = date;
	}

	/**
	 * Returns the list passed to setFlowerImage, or null if it was never set.
	 */
	public List<String> getFlowerImage() {
		return FlowerImage;
	}

	public void setFlowerImage(List<String> flowerImage) {
		FlowerImage = flowerImage;
	}

	/**
	 * CommentCount is a String, while VoteCount, CollectCount and AttentionCount are ints, so
	 * callers must parse it before doing arithmetic.
	 */
	public String getCommentCount() {
		return CommentCount;
	}

	public void setCommentCount(String commentCount) {
		CommentCount = commentCount;
	}

	public int getIsVote() {
		return IsVote;
	}

	/**
	 * Setting IsVote leaves VoteCount unchanged. For example, if IsVote switches from 0 to 1 while
	 * VoteCount is 5, VoteCount still reads 5 until setVoteCount(6) is called.
	 */
	public void setIsVote(int isVote) {
		IsVote = isVote;
	}

	public int getVoteCount() {
		return VoteCount;
	}

	public void setVoteCount(int voteCount) {
		VoteCount = voteCount;
	}

	public int getIsCollect() {
		return IsCollect;
	}

	public void setIsCollect(int isCollect) {
		IsCollect = isCollect;
	}

	public int getIsAttention() {
		return IsAttention;
	}

	public void setIsAttention(int isAttention) {
		IsAttention = isAttention;
	}

	public int getCollectCount() {
		return CollectCount;
	}

	public void setCollectCount(int collectCount) {
		CollectCount = collectCount;
	}

	public int getAttentionCount() {
		return AttentionCount;
	}

	public void setAttentionCount(int attentionCount) {
		AttentionCount = attentionCount;
	}

	/**
	 * Prints every field, with FlowerId first rather than in declaration order; FlowerImage
	 * appears through List.toString.
	 */
	@Override
	public String toString() {
		return "FlowerDiaryContent [FlowerId=" + FlowerId + ", FlowerName="
				+ FlowerName + ", FlowerImage=" + FlowerImage + ", Text="
				+ Text + ", Date=" + Date + ", CommentCount=" + CommentCount
				+ ", VoteCount=" + VoteCount + ", IsVote=" + IsVote
				+ ", IsCollect=" + IsCollect + ", IsAttention=" + IsAttention
				+ ", CollectCount=" + CollectCount + ", AttentionCount="
				+ AttentionCount + "]";
	}

}
