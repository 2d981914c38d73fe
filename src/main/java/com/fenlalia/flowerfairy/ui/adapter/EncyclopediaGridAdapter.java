package com.fenlalia.flowerfairy.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.application.MyApplication;
import com.fenlalia.flowerfairy.bean.FlowerCategoryBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 百科首页的花卉图片墙。列表是调用者的，调用者改了列表再notifyDataSetChanged；点击由调用者处理。
 */
public class EncyclopediaGridAdapter extends BaseAdapter {
	private Context context;
	private List<FlowerCategoryBean> list;

	public EncyclopediaGridAdapter(Context context, List<FlowerCategoryBean> list) {
		this.context = context;
		this.list = list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_encyclopediadetailnew_grid, null);
			holder.img = (ImageView) convertView.findViewById(R.id.item_encyclopediadetailnew_img);
			holder.name = (TextView) convertView.findViewById(R.id.item_encyclopediadetailnew_name);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.name.setText(list.get(position).getName());
		ImageLoader.getInstance().displayImage(list.get(position).getImageUrl(), holder.img, MyApplication.options);
		return convertView;
	}

	private class Holder {
		private ImageView img;
		private TextView name;
	}
}
