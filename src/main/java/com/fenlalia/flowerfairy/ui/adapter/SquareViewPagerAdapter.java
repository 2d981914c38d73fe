package com.fenlalia.flowerfairy.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.application.MyApplication;
import com.fenlalia.flowerfairy.bean.ActivityBannerListContent;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 广场顶部的活动横幅。列表是调用者的；点击一页交给OnViewPagerItemClickListener。
 */
public class SquareViewPagerAdapter extends PagerAdapter {
	private List<ActivityBannerListContent> list;
	private OnViewPagerItemClickListener listener;
	private Context context;

	public SquareViewPagerAdapter(List<ActivityBannerListContent> list, OnViewPagerItemClickListener listener,
			Context context) {
		this.list = list;
		this.listener = listener;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	// 刷新后每页重新建
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView view = (ImageView) LayoutInflater.from(context).inflate(R.layout.item_square_viewpager, container, false);
		ImageLoader.getInstance().displayImage(list.get(position).getActiveImage(), view, MyApplication.options);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onViewPagerItemClick(v, position);
			}
		});
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
