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
import com.fenlalia.flowerfairy.bean.ActivityCommentMeListContent;
import com.fenlalia.flowerfairy.ui.activity.OtherPeopleActivity;
import com.fenlalia.flowerfairy.utils.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 评论我的：评论人、时间、评论内容和被评论的分享（同PraiseMeListAdapter）
 */
public class CommentMeListAdapter extends BaseAdapter {
	private Context context;
	private List<ActivityCommentMeListContent> list=new ArrayList<ActivityCommentMeListContent>();
	private SimpleDateFormat df;

	public CommentMeListAdapter(Context ct){
		context=ct;
		df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	}

	public void addAll(List<ActivityCommentMeListContent> data){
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
			convertView=LayoutInflater.from(context).inflate(R.layout.item_commentme_list, null);
			holder.CommentName=(TextView) convertView.findViewById(R.id.item_commentme_list_topRL_name);
			holder.CommentDate=(TextView) convertView.findViewById(R.id.item_commentme_list_topRL_time);
			holder.CommentContent=(TextView) convertView.findViewById(R.id.item_commentme_list_topRL_comment);
			holder.CommentPersonImage=(ImageView) convertView.findViewById(R.id.item_commentme_list_topRL_displayRIV);
			holder.TitleName=(TextView) convertView.findViewById(R.id.item_commentme_list_mywordTV);
			holder.TitleImage=(ImageView) convertView.findViewById(R.id.item_commentme_list_mypicIV);
			holder.isMaster=(ImageView)convertView.findViewById(R.id.user_master);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		ActivityCommentMeListContent item=list.get(position);
		holder.CommentName.setText(item.getCommentName()+"评论了你的分享");
		holder.CommentContent.setText(Tools.Base64ToStr(item.getCommentContent()));
		holder.CommentDate.setText(item.getCommentDate());
		// 头像进入评论人的主页
		holder.CommentPersonImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,OtherPeopleActivity.class);
				intent.putExtra("attentionId", list.get(position).getCommentPerson());
				context.startActivity(intent);
			}
		});
		try {
			long currentM = System.currentTimeMillis();
			Date data = df.parse(item.getCommentDate()+":00");
			int min = (int) ((currentM - data.getTime())/60000);
			if (min <= 0) {
				holder.CommentDate.setText("1分钟前");
			} else if(min <60){
				holder.CommentDate.setText(min+"分钟前");
			} else if(min <1440){
				holder.CommentDate.setText(min/60+"小时前");
			} else {
				holder.CommentDate.setText(min/1440+"天前");
			}
		} catch (Exception e1) {
			System.out.println("时间格式错误");
		}
		ImageLoader.getInstance().displayImage(item.getCommentPersonImage(), holder.CommentPersonImage, MyApplication.options_photo);
		// 没有文字的分享显示“图片分享”
		if(Tools.isNull(item.getTitleName())){
			holder.TitleName.setText("图片分享");
		}else{
			holder.TitleName.setText(Tools.Base64ToStr(item.getTitleName()));
		}
		if(!Tools.isNull(item.getTitleImage())){
			ImageLoader.getInstance().displayImage(item.getTitleImage(), holder.TitleImage, MyApplication.options);
		}else{
			ImageLoader.getInstance().displayImage(item.getTitlePersonImage(), holder.TitleImage, MyApplication.options);
		}
		holder.isMaster.setVisibility(1 == item.getIsMaster() ? View.VISIBLE : View.GONE);
		return convertView;
	}

	private class ViewHolder{
		TextView CommentName;
		TextView CommentDate;
		TextView CommentContent;
		ImageView CommentPersonImage;
		TextView TitleName;
		ImageView TitleImage;
		ImageView isMaster;//是否大咖标志
	}
}
