package com.fenlalia.flowerfairy.bean;

/**
 * 第三方登录返回的用户
 */
public class ThirdPartLoginBean extends UserLoginBean {
}
