package com.fenlalia.flowerfairy.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.devsmart.android.ui.HorizontalListView;
import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.application.MyApplication;
import com.fenlalia.flowerfairy.bean.TopicPraiseListBean;
import com.fenlalia.flowerfairy.ui.activity.OtherPeopleActivity;
import com.fenlalia.flowerfairy.utils.JumpUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 点赞人的头像（横向列表），点头像进入他的主页
 */
public class ImageListAdapter extends BaseAdapter {
	private Context context;
	private List<TopicPraiseListBean> list;
	private HorizontalListView listView;

	public ImageListAdapter(Context context, List<TopicPraiseListBean> list, HorizontalListView listView) {
		this.context = context;
		this.list = list;
		this.listView = listView;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_image_list, listView, false);
		}
		ImageLoader.getInstance().displayImage(list.get(position).getPraisePersonImage(), (ImageView) convertView,
				MyApplication.options_photo);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JumpUtil.JumpActivityWithString(context, OtherPeopleActivity.class, "attentionId",
						list.get(position).getPraisePerson());
			}
		});
		return convertView;
	}
}
