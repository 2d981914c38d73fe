package com.fenlalia.flowerfairy.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.widget.TextView;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.ui.adapter.SimpleViewPagerAdapter;

import java.util.Arrays;

/**
 * 全屏浏览大图：image_urls里的图片，从第image_index张开始，底部显示“第几张/共几张”
 */
public class ImagePagerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);
		String[] urls = getIntent().getStringArrayExtra("image_urls");
		int index = getIntent().getIntExtra("image_index", 0);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		TextView indicator = (TextView) findViewById(R.id.indicator);
		pager.setAdapter(new SimpleViewPagerAdapter(Arrays.asList(urls), this, indicator, pager));
		pager.setCurrentItem(index);
		indicator.setText(getString(R.string.viewpager_indicator, index + 1, urls.length));
	}
}
