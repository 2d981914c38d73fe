package com.fenlalia.flowerfairy.ui.widget;

import android.support.v4.view.ViewPager;

/**
 * 首页滑动时要让出触摸的横幅ViewPager（广场页面在onResume里设置）
 */
public class HomePageSwip {

	public static ViewPager target;
}
