package com.fenlalia.flowerfairy.application;

import android.app.Application;
import android.graphics.Bitmap;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.fenlalia.flowerfairy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class MyApplication extends Application {

	private static MyApplication instance;

	// 全局的 Volley 请求队列
	private RequestQueue mRequestQueue;

	// 内容图片
	public static DisplayImageOptions options;

	// 用户头像
	public static DisplayImageOptions options_photo;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.active_img_temp)
				.showImageOnFail(R.drawable.active_img_temp)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.displayer(new FadeInBitmapDisplayer(300))// 图片加载好后渐入的动画时间
				.build();
		options_photo = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.square_photo_bg)
				.showImageOnFail(R.drawable.square_photo_bg)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.displayer(new FadeInBitmapDisplayer(300))// 图片加载好后渐入的动画时间
				.build();
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		return mRequestQueue;
	}

	public <T> void addToRequestQueue(Request<T> req) {
		getRequestQueue().add(req);
	}
}
