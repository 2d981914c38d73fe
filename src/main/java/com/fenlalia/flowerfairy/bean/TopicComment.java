package com.fenlalia.flowerfairy.bean;

/**
 * 话题详情中的评论
 */
public class TopicComment extends TopicCommentListBean {
}
