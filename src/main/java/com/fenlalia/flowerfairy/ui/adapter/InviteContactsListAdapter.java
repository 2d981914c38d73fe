package com.fenlalia.flowerfairy.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.bean.InviteFriendsResultBean;

import java.util.List;

/**
 * 邀请通讯录好友：姓名、电话，邀请按钮发短信
 */
public class InviteContactsListAdapter extends BaseAdapter {
	private Context context;
	private List<InviteFriendsResultBean> list;

	public InviteContactsListAdapter(Context context, List<InviteFriendsResultBean> list) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_invite_contacts_list, null);
			holder.name = (TextView) convertView.findViewById(R.id.item_invite_contacts_list_nameTV);
			holder.phone = (TextView) convertView.findViewById(R.id.item_invite_contacts_list_phoneTV);
			holder.invite = convertView.findViewById(R.id.item_invite_contacts_list_IB);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.name.setText(list.get(position).getName());
		holder.phone.setText(list.get(position).getPhone());
		holder.invite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + list.get(position).getPhone()));
				intent.putExtra("sms_body", context.getString(R.string.invite_friends_message));
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	private class Holder {
		private TextView name;
		private TextView phone;
		private View invite;
	}
}
