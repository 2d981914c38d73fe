package com.fenlalia.flowerfairy.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlalia.flowerfairy.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 微博好友列表：头像、昵称、邀请按钮（InviteSinaWeiboFriendsActivity）。行是平台回调的好友
 * （screen_name、profile_image_url），点邀请交给Callback。
 */
public class WeiboFriendsListAdapter extends BaseAdapter {
	private Context context;
	private List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	private Callback callback;

	public interface Callback {
		void invite(String name);
	}

	public WeiboFriendsListAdapter(Context context, Callback callback) {
		this.context = context;
		this.callback = callback;
	}

	public void setList(List<HashMap<String, Object>> list) {
		this.list = list;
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_sina_friends_list, null);
		}
		ImageView photo = (ImageView) convertView.findViewById(R.id.item_sina_friends_photo);
		TextView name = (TextView) convertView.findViewById(R.id.item_sina_friends_name_tv);
		ImageButton inviteBtn = (ImageButton) convertView.findViewById(R.id.item_invite_sina_friends_btn);
		final String screenName = String.valueOf(list.get(position).get("screen_name"));
		name.setText(screenName);
		String icon = String.valueOf(list.get(position).get("profile_image_url"));
		if (!icon.equals("")) {
			ImageLoader.getInstance().displayImage(icon, photo);
		}
		inviteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.invite(screenName);
			}
		});
		return convertView;
	}
}
