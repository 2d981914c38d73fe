/*
 * Shows a timeline of diary entries. addAll and clear change the adapter's own list and refresh
 * it. Each row shows the date up to the first space, the decoded text, an image grid backed by a
 * new SquareImgGridAdapter, praise and collect icons chosen from the entry's flags, and a camera
 * or message icon depending on whether the entry has images. DoCollectThread sends a collect
 * request on its own thread and passes the target ImageView to the handler. The handler sets one
 * of two collect drawables depending on the message's what value.
 */
package com.fenlalia.flowerfairy.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.bean.BaseBean;
import com.fenlalia.flowerfairy.bean.FlowerDiaryContent;
import com.fenlalia.flowerfairy.json.BaseJson;
import com.fenlalia.flowerfairy.ui.widget.MyGridview;
import com.fenlalia.flowerfairy.utils.Data;
import com.fenlalia.flowerfairy.utils.HttpUtil;
import com.fenlalia.flowerfairy.utils.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class TimeLineAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Owned by the adapter. addAll appends the given entries, so the same entry can appear twice
	 * if it is passed twice.
	 */
	private List<FlowerDiaryContent>list=new ArrayList<FlowerDiaryContent>();
	private FlowerDiaryContent flowerDiaryContent;
	/**
	 * Overwritten on every bind with the current entry's image list. It only holds that entry's
	 * list during getView.
	 */
	private List<String>imageArray=new ArrayList<String>();
	private String UserId;
	ImageView view;
	public TimeLineAdapter(Context context) {
		this.context = context;
		// The user id is read once, from the "User" shared-preference file under "userid".
		this.UserId = Tools.getValueInSharedPreference(context, "User", "userid");
	}
	public void addAll(List<FlowerDiaryContent> data) {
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
		ViewHolder holder=null;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_timeline_list, null);
			holder.LL=(MyGridview) convertView.findViewById(R.id.item_timeline_list_imgLL);
			holder.date=(TextView) convertView.findViewById(R.id.item_timeline_list_dateTV);
			holder.content=(TextView) convertView.findViewById(R.id.item_timeline_list_contentTV);
			holder.isPraisePic = (ImageView) convertView.findViewById(R.id.item_timeline_list_isPraise);
			holder.isCollectPic=(ImageView) convertView.findViewById(R.id.item_timeline_list_isCollect);
		    holder.picture = (ImageView)convertView.findViewById(R.id.timeline_picture);
			convertView.findViewById(R.id.collect_tv).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// Keeps the text before the first space, so "a b" shows "a". An all-space date splits into
		// zero parts and shows the placeholder. An empty string splits into one empty part and
		// shows nothing.
		String[]list2=list.get(position).getDate().toString().split(" ");
		if (list2.length<1) {
			list2 = new String[]{"无日期"};
		}
		holder.date.setText(list2[0]);
		// Entry text is stored Base64-encoded, like nicknames elsewhere.
		holder.content.setText(Tools.Base64ToStr(list.get(position).getText()));
		imageArray=list.get(position).getFlowerImage();
		// A new grid adapter is created on each bind. When the list is non-empty, its getView
		// resizes holder.LL to this entry's image count.
		SquareImgGridAdapter adapter = new SquareImgGridAdapter(context, imageArray,holder.LL);
		holder.LL.setAdapter(adapter);
		// An isVote value of 1 shows the praised drawable, and any other value shows the default
		// one. Both branches set it, so recycled rows are reset.
		if(1 == list.get(position).getIsVote()){
			holder.isPraisePic.setBackgroundResource(R.drawable.timeline_list_praised);

		}else{
			holder.isPraisePic.setBackgroundResource(R.drawable.timeline_list_praise);

		}
		if(1 == list.get(position).getIsCollect()){
			holder.isCollectPic.setBackgroundResource(R.drawable.timeline_list_iscollectd);

		}else{
			holder.isCollectPic.setBackgroundResource(R.drawable.timeline_list_iscollect);

		}
		// An entry with no images gets the message icon, and one with images gets the camera icon.
		if (imageArray.size()==0) {
			holder.picture.setBackgroundResource(R.drawable.timeline_message);
		}
		else{
			holder.picture.setBackgroundResource(R.drawable.timeline_camera);
		}
		return convertView;
	}
	private class ViewHolder{
		MyGridview LL;
		TextView niceCount;
		TextView commentCount;
		ImageView pic1;
		ImageView pic2;
		ImageView pic3;
		ImageView isPraisePic; 
		ImageView isCollectPic; 
		TextView date;
		TextView content;
		public ImageView picture;
	}

	/**
	 * Message what 0 sets the timeline_list_iscollect drawable on the ImageView in obj, and any
	 * other value sets timeline_list_iscollectd. The image is changed on the handler's thread, not
	 * the worker thread.
	 */
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				((ImageView) msg.obj).setImageResource(R.drawable.timeline_list_iscollect);
			}else{
				((ImageView) msg.obj).setImageResource(R.drawable.timeline_list_iscollectd);

			}
		}
	};
	/**
	 * Runs a blocking HTTP call, so it must be started with start() rather than run() to keep the
	 * call off the calling thread.
	 */
	public class DoCollectThread extends Thread {
		private BaseBean mBaseBean;
		private String UserId;
		private String CollectId;
		private String Status;
		private String Type;
		ImageView view;
		public DoCollectThread(String UserId,String CollectId,
				String Status,String Type,ImageView v) {
			this.UserId = UserId;
			this.CollectId=CollectId;
			this.Status=Status;
			this.Type=Type;
			this.view = v;
		}

		@Override
		public void run() {
			// The request body is built by Data.DoCollect from the four string arguments and sent
			// synchronously.
			String mResult = HttpUtil.httpRequest(Data.DoCollect(context,UserId, CollectId, Status, Type),
					"http://oa.service.example:8089/DoCollect", context);
			// When Tools.isNull is true for the response, no message is sent and the icon is left
			// as it was.
			if (!Tools.isNull(mResult)) {
				Log.d("data", "DoCollect_result：" + mResult);
				BaseJson mJson;
				try {
					mJson = new BaseJson(mResult);
					mBaseBean = mJson.parse();
					// Code "1" sends what = 0. Any other code sends 1. A parse failure sends
					// nothing.
					if (mBaseBean.Code.equals("1")) {
						// obtainMessage carries the target ImageView as obj, so the handler knows
						// which view to update.
						handler.sendMessage(handler.obtainMessage(0, view));
					} else {
						handler.sendMessage(handler.obtainMessage(1, view));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}   
}
