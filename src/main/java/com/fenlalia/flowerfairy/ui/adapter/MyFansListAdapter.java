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
import com.fenlalia.flowerfairy.bean.FanListContent;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 粉丝列表（头像、昵称）。列表归适配器自己：调用者可能在数据到达前传null。点一行由调用者处理。
 */
public class MyFansListAdapter extends BaseAdapter {
	/** OtherPeopleActivity在看别人主页时设为false，离开时设回true */
	public static boolean showFansFans = true;

	private Context context;
	private List<FanListContent> list = new ArrayList<FanListContent>();

	public interface Callback {
		void click(View v);
	}

	public MyFansListAdapter(Context context, List<FanListContent> list, String UserId) {
		this.context = context;
		if (list != null) {
			this.list.addAll(list);
		}
	}

	public void addAll(List<FanListContent> data) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_myfans_list, null);
			holder.img = (ImageView) convertView.findViewById(R.id.item_myfans_list_displayRIV);
			holder.name = (TextView) convertView.findViewById(R.id.item_myfans_list_nameTV);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.name.setText(list.get(position).getNickName());
		ImageLoader.getInstance().displayImage(list.get(position).getImageUrl(), holder.img, MyApplication.options_photo);
		return convertView;
	}

	private class Holder {
		private ImageView img;
		private TextView name;
	}
}
