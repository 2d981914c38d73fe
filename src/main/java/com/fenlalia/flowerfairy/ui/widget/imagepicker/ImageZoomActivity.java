package com.fenlalia.flowerfairy.ui.widget.imagepicker;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.application.MyApplication;
import com.fenlalia.flowerfairy.ui.fragment.ReleaseFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.List;

/**
 * 查看已选的图片，可删除当前这张（从ReleaseFragment.mDataList里删，发布页在onResume里刷新）
 */
public class ImageZoomActivity extends Activity implements View.OnClickListener {

	private ViewPager mPager;
	/** 传进来的已选图片，与ReleaseFragment.mDataList同序 */
	private List<ImageItem> mDataList;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_zoom);
		mDataList = (List<ImageItem>) getIntent().getSerializableExtra("image_list");
		findViewById(R.id.photo_bt_exit).setOnClickListener(this);
		findViewById(R.id.photo_bt_del).setOnClickListener(this);
		mPager = (ViewPager) findViewById(R.id.viewpager);
		mPager.setAdapter(new ZoomAdapter());
		mPager.setCurrentItem(getIntent().getIntExtra("current_img_position", 0));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photo_bt_exit:
			finish();
			break;
		case R.id.photo_bt_del:
			int current = mPager.getCurrentItem();
			mDataList.remove(current);
			ReleaseFragment.mDataList.remove(current);
			if (mDataList.isEmpty()) {
				finish();
			} else {
				mPager.setAdapter(new ZoomAdapter());
				mPager.setCurrentItem(Math.min(current, mDataList.size() - 1));
			}
			break;
		}
	}

	private class ZoomAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mDataList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(ImageZoomActivity.this);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(mDataList.get(position).sourcePath),
					image, MyApplication.options);
			container.addView(image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
