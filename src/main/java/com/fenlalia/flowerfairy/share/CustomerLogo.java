package com.fenlalia.flowerfairy.share;

import android.graphics.Bitmap;
import android.view.View;

/** 自定义的链接项目 */
public class CustomerLogo {

	/** 设置图片 */
	public Bitmap enableLogo;

	/** 取消高亮的图片 */
	public Bitmap disableLogo;

	/** 名称 */
	public String label;

	/** 回调 */
	public View.OnClickListener listener;

}
