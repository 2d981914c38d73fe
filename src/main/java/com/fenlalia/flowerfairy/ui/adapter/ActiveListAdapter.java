/*
 * Binds a list of ActiveListContent items to rows of item_active_list, each showing a title, a
 * date, an image and an enrollment status badge. The constructor keeps the caller's list reference
 * rather than a copy, so getCount and getView read whatever that list holds when they are called,
 * and the caller must call notifyDataSetChanged after changing it. getView inflates a row only
 * when no recycled view is passed in, and stores the found child views in a Holder tag so that
 * reused rows skip findViewById.
 */
package com.fenlalia.flowerfairy.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.application.MyApplication;
import com.fenlalia.flowerfairy.bean.ActiveListContent;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Description:活动列表适配器
 *
 */
public class ActiveListAdapter extends BaseAdapter{
	private Context context;
	
	private List<ActiveListContent> mList;
	/**
	 * Reassigned on every getView call, so it only ever holds the holder of the row currently
	 * being bound.
	 */
	private Holder holder=null;
	
	public ActiveListAdapter(Context ct,List<ActiveListContent> list){
		context=ct;
		mList=list;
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
		if(convertView==null){
			holder=new Holder();
			convertView=View.inflate(context, R.layout.item_active_list, null);
			holder.mTv_title=(TextView) convertView.findViewById(R.id.active_title);
			holder.img=(ImageView) convertView.findViewById(R.id.active_img);
			holder.mTv_date=(TextView) convertView.findViewById(R.id.active_date);
			holder.mTv_status=(TextView) convertView.findViewById(R.id.active_status);
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		// Every bound field is rewritten on each call, because a recycled row still shows its
		// previous item until it is overwritten.
		holder.mTv_title.setText(mList.get(position).getActiveTitle());
		holder.mTv_date.setText(mList.get(position).getDate());
		ImageLoader.getInstance().displayImage(mList.get(position).getActiveImage(), holder.img,  MyApplication.options);
		//type:1、活动报名中  其它、活动已结束
		if(mList.get(position).getType()==1){
			holder.mTv_status.setText("报名中");
			holder.mTv_status.setTextColor(context.getResources().getColor(R.color.black));
			holder.mTv_status.setBackgroundResource(R.drawable.active_white_bg);
		}else{
			// Text, colour and background are set in both branches, so a recycled row never mixes
			// the two badge styles.
			holder.mTv_status.setText("已结束");
			holder.mTv_status.setTextColor(context.getResources().getColor(R.color.white));
			holder.mTv_status.setBackgroundResource(R.drawable.tip_activity_ended);
		}
		return convertView;
	}
	
	
	/**
	 * Holds the four child views found once per inflated row.
	 */
	private class Holder{
		private TextView mTv_title;
		private ImageView img;
		private TextView mTv_date;
		private TextView mTv_status;
	}
}
