/*
 * Holds the raw profile data of one user: ids, names, phone, images, sex and several counters and
 * flags, each behind a plain getter and setter. The class implements Serializable, and every field
 * is a String or an int, so the whole object serializes with the default mechanism. No method
 * computes one field from another.
 */
package com.fenlalia.flowerfairy.bean;

import java.io.Serializable;

/**
 * 个人中心原始数据
 *
 */
public class UserLoginBean implements Serializable {

    /**
     * 用户ID
     */
    private String UserId;

    /**
     * ImageUrl and UserImage are two separate String fields, and setting one does not change the
     * other.
     */
    private String ImageUrl;

    /**
     * 昵称
     */
    private String NickName;

    /**
     * 手机号码
     */
    private String Phone;

    /**
     * 相册中可用话题数
     */
    private int TopicCount;
    /**
     * 相册中可用植物数
     */
    private int FlowerCount;

    /**
     * 关注数
     */
    private int AttentionCount;

    /**
     * 粉丝数
     */
    private int FansCount;

    /**
     * 相册中可用活动数，包括话题和植物
     */
    private int ActivityCount;
    /**
     * 相册中可用收藏数
     */
    private int CollectCount;

    private String UserImage;

    /**
     * 点赞统计
     */
    private int VoteCount;

    /**
     * 是否关注
     */
    private int IsAttention;

    /**
     * 性别 1女 2男
     */
    private String Sex;

    /**
     * 积分
     */
    private int Score;

    /**
     * 是否达人 1是
     */
    private int IsMaster;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getPhone() {
        return Phone;
    }

    /**
     * Phone is stored as given, with no format check.
     */
    public void setPhone(String phone) {
        Phone = phone;
    }

    public int getTopicCount() {
        return TopicCount;
    }

    public void setTopicCount(int topicCount) {
        TopicCount = topicCount;
    }

    public int getFlowerCount() {
        return FlowerCount;
    }

    public void setFlowerCount(int flowerCount) {
        FlowerCount = flowerCount;
    }

    public int getAttentionCount() {
        return AttentionCount;
    }

    public void setAttentionCount(int attentionCount) {
        AttentionCount = attentionCount;
    }

    /**
     * FansCount and AttentionCount are separate ints, and neither setter touches the other.
     */
    public int getFansCount() {
        return FansCount;
    }

    public void setFansCount(int fansCount) {
        FansCount = fansCount;
    }

    public int getActivityCount() {
        return ActivityCount;
    }

    /**
     * Stores the value as given. Although the field's comment describes topics and plants
     * together, nothing here sums TopicCount and FlowerCount into it.
     */
    public void setActivityCount(int activityCount) {
        ActivityCount = activityCount;
    }

    public int getCollectCount() {
        return CollectCount;
    }

    public void setCollectCount(int collectCount) {
        CollectCount = collectCount;
    }

    public String getUserImage() {
        return UserImage;
    }

    public void setUserImage(String userImage) {
        UserImage = userImage;
    }

    public int getVoteCount() {
        return VoteCount;
    }

    public void setVoteCount(int voteCount) {
        VoteCount = voteCount;
    }

    /**
     * IsAttention is an int flag here and reads 0 until set.
     */
    public int getIsAttention() {
        return IsAttention;
    }

    public void setIsAttention(int isAttention) {
        IsAttention = isAttention;
    }

    /**
     * Sex is a String, so a check for a given code compares text, not numbers.
     */
    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    /**
     * Score is a plain int with no range check, so any value passed to setScore is kept.
     */
    public int getScore() {
        return Score;
    }

    public void setScore(int score) {
        Score = score;
    }

    public int getIsMaster() {
        return IsMaster;
    }

    public void setIsMaster(int isMaster) {
        IsMaster = isMaster;
    }

    /**
     * toString includes Phone.
     */
    @Override
    public String toString() {
        // Lists fields in declaration order up to IsAttention. Sex, Score and IsMaster come after
        // it and are left out of the string.
        return "UserLoginBean [UserId=" + UserId + ", ImageUrl=" + ImageUrl + ", NickName=" + NickName + ", Phone=" + Phone + ", TopicCount=" + TopicCount
                + ", FlowerCount=" + FlowerCount + ", AttentionCount=" + AttentionCount + ", FansCount=" + FansCount + ", ActivityCount=" + ActivityCount
                + ", CollectCount=" + CollectCount + ", UserImage=" + UserImage + ", VoteCount=" + VoteCount + ", IsAttention=" + IsAttention + "]";
    }

}
