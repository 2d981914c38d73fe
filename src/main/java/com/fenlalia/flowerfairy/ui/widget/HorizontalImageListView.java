/*
 * Builds a horizontally scrolling strip of images. The constructor creates one LinearLayout as the
 * scroll view's only child, fills a list with ten copies of one image URL and passes it to
 * setData. setData adds one ImageView per URL and asks the shared ImageLoader to load each bitmap
 * asynchronously into its own view.
 */
package com.fenlalia.flowerfairy.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenlalia.flowerfairy.application.MyApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class HorizontalImageListView extends HorizontalScrollView {
	LinearLayout layout;
	Context mContext;
	HorizontalImageListView horizontalImageListView;

	public HorizontalImageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
		List<String>strings=new ArrayList<String>();
		layout=new LinearLayout(context);
		addView(layout);
		for(int i=0; i<10; i++){
			strings.add("http://i1.sinaimg.cn/gm/2015/0225/U12110P115DT20150225111011.jpg");
		}
		horizontalImageListView=this;
		setData(strings);
	}

	int wid,hei;
	void setData(List<String>strings){
		for(int i=0;i<strings.size();i++){
			final ImageView imageView=new ImageView(mContext);
			LayoutParams params=new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			// Both dimensions start as MATCH_PARENT, so copying height into width keeps the width
			// at MATCH_PARENT too.
			params.width=params.height;
			imageView.setLayoutParams(params);
			// Each listener captures the final ImageView from its own iteration, so a bitmap lands
			// in the matching view even if loads finish out of order. Only completion is handled;
			// on start, failure or cancel the view stays empty.
			ImageLoader.getInstance().loadImage(strings.get(i), MyApplication.options, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String arg0, View arg1) {
					
				}

				@Override
				public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
					
				}

				@Override
				public void onLoadingComplete(String arg0, View arg1,
						Bitmap arg2) {
					try {
						imageView.setImageBitmap(arg2);
					} catch (Exception e) {
						
					}
				}

				@Override
				public void onLoadingCancelled(String arg0, View arg1) {
					
				}
			});
			// Views are added before their bitmaps arrive, so the strip keeps list order whatever
			// the load timing.
			layout.addView(imageView);
		}
	}
}
