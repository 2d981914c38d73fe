package com.fenlalia.flowerfairy.bean;

/**
 * 发现页，搜索用户结果实体类
 */
public class FoundOutUserReasult {

    // 是否是作者
    private int IsMaster;

    // 作者id
    private int PersonId;

    // 作者名称
    private String NickName;

    // 是否关注 1是 0不是
    private String IsAttention;

    // 头像Url
    private String Profile;

    public int getIsMaster() {
        return IsMaster;
    }

    public void setIsMaster(int isMaster) {
        IsMaster = isMaster;
    }

    /**
     * PersonId is an int, while other beans carry user ids as Strings.
     */
    public int getPersonId() {
        return PersonId;
    }

    public void setPersonId(int personId) {
        PersonId = personId;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    /**
     * IsAttention is a String here, so compare it with "1". UserLoginBean keeps the same
     * flag as an int.
     */
    public String getIsAttention() {
        return IsAttention;
    }

    public void setIsAttention(String isAttention) {
        IsAttention = isAttention;
    }

    public String getProfile() {
        return Profile;
    }

    public void setProfile(String profile) {
        Profile = profile;
    }

}
