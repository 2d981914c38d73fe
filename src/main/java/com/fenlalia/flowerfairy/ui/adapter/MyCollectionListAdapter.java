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
import com.fenlalia.flowerfairy.bean.UserFlowerBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户的花草。带列表的构造用调用者的列表（调用者往里加再notifyDataSetChanged）。
 */
public class MyCollectionListAdapter extends BaseAdapter {
	private Context context;
	private List<UserFlowerBean> list;

	public MyCollectionListAdapter(Context context) {
		this(context, new ArrayList<UserFlowerBean>());
	}

	public MyCollectionListAdapter(Context context, List<UserFlowerBean> list) {
		this.context = context;
		this.list = list;
	}

	public void addAll(List<UserFlowerBean> data) {
		list.addAll(data);
		notifyDataSetChanged();
	}

	public void clear() {
		list.clear();
		notifyDataSetChanged();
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_mycollection_list, null);
			holder.img = (ImageView) convertView.findViewById(R.id.item_mycollection_list_displayRIV);
			holder.name = (TextView) convertView.findViewById(R.id.item_mycollection_list_nameTV);
			holder.desc = (TextView) convertView.findViewById(R.id.item_mycollection_list_dayCountTV);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.name.setText(list.get(position).getFlowerName());
		holder.desc.setText(list.get(position).getCyclopediaDescription());
		ImageLoader.getInstance().displayImage(list.get(position).getImage(), holder.img, MyApplication.options);
		return convertView;
	}

	private class Holder {
		private ImageView img;
		private TextView name;
		private TextView desc;
	}
}
