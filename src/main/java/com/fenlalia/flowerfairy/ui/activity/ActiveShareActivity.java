package com.fenlalia.flowerfairy.ui.activity;

/**
 * 活动页的“写评论”：就是发布话题（SendTopticActivity），带着 Intent 的 ActiveId 发到该活动下。
 */
public class ActiveShareActivity extends SendTopticActivity {
}
