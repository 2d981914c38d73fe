package com.fenlalia.flowerfairy.bean;

/**
 * 关注列表（MyFocusFragment只声明了它；关注的行是AttentionListContent）
 */
public class UserAttentionListBean {
}
