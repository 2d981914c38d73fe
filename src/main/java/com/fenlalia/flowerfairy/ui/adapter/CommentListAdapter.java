package com.fenlalia.flowerfairy.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.bean.BaseBean;
import com.fenlalia.flowerfairy.bean.TopicComment;
import com.fenlalia.flowerfairy.json.BaseJson;
import com.fenlalia.flowerfairy.utils.Data;
import com.fenlalia.flowerfairy.utils.HttpUtil;
import com.fenlalia.flowerfairy.utils.Tools;

import java.util.List;

/**
 * 话题详情的评论列表。登录用户自己的评论带删除按钮，删除成功后给调用者的handler发999（减评论数并重新加载）。
 * 列表是调用者的，调用者改了列表再notifyDataSetChanged。
 */
public class CommentListAdapter extends BaseAdapter {
	private Context context;
	private List<TopicComment> list;
	private Handler handler;
	private String UserId;

	public CommentListAdapter(Context context, List<TopicComment> list) {
		this(context, list, null);
	}

	public CommentListAdapter(Context context, List<TopicComment> list, Handler handler) {
		this.context = context;
		this.list = list;
		this.handler = handler;
		UserId = Tools.getValueInSharedPreference(context, "User", "userid");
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_lv, null);
			holder.name = (TextView) convertView.findViewById(R.id.user_name);
			holder.content = (TextView) convertView.findViewById(R.id.comment_tv);
			holder.delete = (TextView) convertView.findViewById(R.id.delete_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final TopicComment comment = list.get(position);
		holder.name.setText(Tools.Base64ToStr(comment.getCommentPerson()) + "：");
		holder.content.setText(Tools.Base64ToStr(comment.getCommentDesc()));
		// 只能删除自己的评论；没有handler的调用者无法刷新，不给删除
		if (handler != null && !Tools.isNull(UserId) && UserId.equals(comment.getCommentPersonId())) {
			holder.delete.setVisibility(View.VISIBLE);
			holder.delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteThread(comment.getCommentId());
				}
			});
		} else {
			holder.delete.setVisibility(View.GONE);
		}
		return convertView;
	}

	/** 删除评论（子线程），成功发999，失败提示服务器的Msg */
	private void deleteThread(final String CommentId) {
		new Thread() {
			@Override
			public void run() {
				String mResult = HttpUtil.httpRequest(Data.DeleteComment(context, CommentId),
						"http://server.example:8089/DeleteComment", context);
				String msg = "删除评论失败";
				try {
					if (!Tools.isNull(mResult)) {
						BaseBean mBaseBean = new BaseJson(mResult).parse();
						if (mBaseBean.Code.equals("1")) {
							handler.sendEmptyMessage(999);
							return;
						}
						if (mBaseBean.Msg != null) {
							msg = mBaseBean.Msg;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				final String text = msg;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
					}
				});
			}
		}.start();
	}

	private class ViewHolder {
		TextView name;
		TextView content;
		TextView delete;
	}
}
