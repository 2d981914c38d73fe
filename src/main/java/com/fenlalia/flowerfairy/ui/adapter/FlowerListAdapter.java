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
import com.fenlalia.flowerfairy.bean.EventBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 百科花卉列表（我收藏的花卉）。收藏按钮的tag是行号，点击交给Callback。
 */
public class FlowerListAdapter extends BaseAdapter implements View.OnClickListener{
	private Context context;
	protected List<EventBean> list = new ArrayList<EventBean>();
	private Callback callback;

	public interface Callback{
		void click(View v);
	}

	public FlowerListAdapter(Context context, Callback cb) {
		this.context = context;
		this.callback = cb;
	}

	@Override
	public void onClick(View v) {
		callback.click(v);
	}

	public void addAll(List<EventBean> data){
		list.addAll(data);
		notifyDataSetChanged();
	}
	public void clear(){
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_flower_list, null);
			holder.collect = convertView.findViewById(R.id.item_flower_list_collectBtn);
			holder.img = (ImageView) convertView.findViewById(R.id.item_flower_list_displayIV);
			holder.name = (TextView) convertView.findViewById(R.id.item_flower_list_nameTV);
			holder.text = (TextView) convertView.findViewById(R.id.item_flower_list_othernameTV);
			holder.collect.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		EventBean bean = list.get(position);
		holder.collect.setTag(Integer.valueOf(position));
		// 1已收藏
		holder.collect.setBackgroundResource(bean.getIsCollect() == 1 ? R.drawable.flowerdetail_colle_btn_pressed
				: R.drawable.encyclopedia_collect_btn_normal);
		holder.name.setText(bean.getName());
		holder.text.setText(bean.getText());
		ImageLoader.getInstance().displayImage(bean.getImageUrl(), holder.img, MyApplication.options);
		return convertView;
	}

	private class Holder{
		private View collect;
		private ImageView img;
		private TextView name;
		private TextView text;
	}
}
