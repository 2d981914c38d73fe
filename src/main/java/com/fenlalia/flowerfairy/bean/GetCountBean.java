/*
 * Holds three int totals (comments, votes and attention), each with a plain getter and setter.
 * Unset totals read as 0, and nothing here keeps them in step with other beans.
 */
package com.fenlalia.flowerfairy.bean;

public class GetCountBean {
	/** 评论统计 */
	private int CommentCount;

	/** 点赞统计 */
	private int VoteCount;

	/** 关注统计 */
	private int AttentionCount;

	public int getVoteCount() {
		return VoteCount;
	}

	public void setVoteCount(int voteCount) {
		VoteCount = voteCount;
	}

	public int getCommentCount() {
		return CommentCount;
	}

	public void setCommentCount(int commentCount) {
		CommentCount = commentCount;
	}

	public int getAttentionCount() {
		return AttentionCount;
	}

	public void setAttentionCount(int attentionCount) {
		AttentionCount = attentionCount;
	}

}
