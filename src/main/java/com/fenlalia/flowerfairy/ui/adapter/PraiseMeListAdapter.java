/*
 * Lists notices that someone praised the user's share, showing the praiser's name and avatar, when
 * it happened, the shared text or image, and a badge for master accounts. addAll appends to the
 * list and clear empties it, while setData replaces it with the caller's list, which later addAll
 * calls then modify. getView binds each ActivityPraiseMeContent, turns its comment date into a
 * relative label, and makes the avatar open the praiser's profile.
 */
package com.fenlalia.flowerfairy.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.application.MyApplication;
import com.fenlalia.flowerfairy.bean.ActivityPraiseMeContent;
import com.fenlalia.flowerfairy.ui.activity.OtherPeopleActivity;
import com.fenlalia.flowerfairy.ui.widget.RoundImageView;
import com.fenlalia.flowerfairy.utils.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PraiseMeListAdapter extends BaseAdapter {
	private Context context;
	private List<ActivityPraiseMeContent> list=new ArrayList<ActivityPraiseMeContent>();
	/**
	 * Expects dates that include seconds, so getView appends ":00" to each stored date before
	 * parsing.
	 */
	private SimpleDateFormat df;
	
	public PraiseMeListAdapter(Context ct){
		context=ct;
		df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	}	
	
	public void addAll(List<ActivityPraiseMeContent> data){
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_praise_me_list, null);
			holder.PraiseName=(TextView) convertView.findViewById(R.id.item_praise_me_list_topRL_name);
			holder.PraiseDate=(TextView) convertView.findViewById(R.id.item_praise_me_list_topRL_time);
			holder.PraisePersonImage=(RoundImageView) convertView.findViewById(R.id.item_praise_me_list_topRL_displayRIV);
			// Set only when the row is inflated, so on a recycled row this tag still holds the
			// position the row was first created for.
			holder.PraisePersonImage.setTag(Integer.valueOf(position));
			holder.TitleName=(TextView) convertView.findViewById(R.id.item_praise_me_list_mywordTV);
			holder.TitleImage=(ImageView) convertView.findViewById(R.id.item_praise_me_list_mypicIV);
			holder.isMaster=(ImageView)convertView.findViewById(R.id.user_master);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		holder.PraiseName.setText(list.get(position).getPraoseName()+"赞了你的分享");
		// The raw comment date is shown first; if parsing below fails this text remains, because
		// the catch does not clear it.
		holder.PraiseDate.setText(list.get(position).getCommentDate());
		// A new listener is attached on every bind so that the captured position matches the item
		// now shown; the listener opens OtherPeopleActivity and passes the praiser id as the
		// "attentionId" extra.
		holder.PraisePersonImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,OtherPeopleActivity.class);
				intent.putExtra("attentionId", list.get(position).getPraisePerson());
				context.startActivity(intent);
			}
		});
		try {
			
			long currentM = System.currentTimeMillis();
			Date data = df.parse(list.get(position).getCommentDate()+":00");
			long time = data.getTime();
			// The division truncates minutes, so 90 elapsed seconds give 1, which is shown as
			// "1分钟前".
			int min = (int) ((currentM - time)/60000);
			// Same thresholds as elsewhere: 0 or less gives "1分钟前", 1 to 59 give minutes, 60 to 1439
			// give hours, and anything else gives days.
			if (min <= 0) {
				holder.PraiseDate.setText("1分钟前");
			} else if(min > 0 && min <60){
				holder.PraiseDate.setText(min+"分钟前");
			} else if(min >= 60 && min <1440){
				holder.PraiseDate.setText(min/60+"小时前");
			} else {
				holder.PraiseDate.setText(min/1440+"天前");
			}
		} catch (Exception e1) {
			System.out.println("时间格式错误");
		}
		ImageLoader.getInstance().displayImage(list.get(position).getCommentPersonImage(), holder.PraisePersonImage, MyApplication.options);
		ImageLoader.getInstance().displayImage(list.get(position).getCommentPersonImage(), holder.PraisePersonImage, MyApplication.options);
		// An empty title is shown as "图片分享"; any other title is passed through Tools.Base64ToStr
		// before being displayed.
		if(list.get(position).getTitleName().equals("")){
			holder.TitleName.setText("图片分享");
		}else{
			holder.TitleName.setText(Tools.Base64ToStr(list.get(position).getTitleName()));
		}
		ImageLoader.getInstance().displayImage(list.get(position).getCommentPersonImage(), holder.PraisePersonImage, MyApplication.options);
		// The shared picture is loaded when its URL is non-empty; otherwise the URL from
		// getTitlePersonImage is loaded into the same view.
		if(!"".equals(list.get(position).getTitleImage())){
			ImageLoader.getInstance().displayImage(list.get(position).getTitleImage(), holder.TitleImage, MyApplication.options);	
		}else{
			ImageLoader.getInstance().displayImage(list.get(position).getTitlePersonImage(), holder.TitleImage, MyApplication.options);
		}
		// Visibility is set in both branches so a recycled row never keeps the badge of its
		// previous item; only the value 1 shows the badge.
		if(1 == list.get(position).getIsMaster()){
			holder.isMaster.setVisibility(View.VISIBLE);
		}else {
			holder.isMaster.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * The adapter keeps this reference, so later addAll and clear calls change the caller's list
	 * directly.
	 */
	public void setData(List<ActivityPraiseMeContent> list){
		this.list = list;
		notifyDataSetChanged();
	}

	private class ViewHolder{
		TextView PraiseName;
		TextView PraiseDate;
		RoundImageView PraisePersonImage;
		TextView TitleName;
		ImageView TitleImage;
		ImageView isMaster;//是否大咖标志
	}
}
