/*
 * Shows the heading of each NewsHistoryBean in a single text row. The list passed to the
 * constructor is held by reference, and setData swaps in a new list and refreshes the view.
 * getView looks up the bean for the position on every call, so a recycled row always shows the
 * heading of the current item.
 */
package com.fenlalia.flowerfairy.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.bean.NewsHistoryBean;

import java.util.List;

public class NewsHistoryListAdapter extends BaseAdapter {
	private List<NewsHistoryBean> mList;
	private Context mContext;

	public NewsHistoryListAdapter(List<NewsHistoryBean> list,Context context) {
		super();
		this.mList = list;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewsHistoryBean bean = mList.get(position);
		viewHoldler holdler;
		if(convertView == null){
			holdler = new viewHoldler();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_news_history, null);
			holdler.textView = (TextView) convertView.findViewById(R.id.tv_news_history_item);
			// Set only when the row is first inflated and not updated when the row is reused.
			holdler.bean = bean;
			convertView.setTag(holdler);
		}else {
			holdler = (viewHoldler) convertView.getTag();
		}
		holdler.textView.setText(bean.getHeading());
		return convertView;
	}

	
	public void setData(List<NewsHistoryBean> list){
		this.mList = list;
		notifyDataSetChanged();
	}

	class viewHoldler{
		NewsHistoryBean bean;
		TextView textView;
	}
}
