package com.fenlalia.flowerfairy.bean;

/**
 * 微信刷新 access_token 的返回，同 WXTokenBean 但没有 unionid
 */
public class WXRefreshTokenBean extends WXTokenBean {
}
