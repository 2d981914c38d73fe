package com.fenlalia.flowerfairy.bean;

public class UserFlowerListBean {
}
