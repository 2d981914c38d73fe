package com.fenlalia.flowerfairy.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.ui.adapter.WeiboFriendsListAdapter;
import com.fenlalia.flowerfairy.utils.ToastUtil;
import com.mob.tools.utils.UIHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

/**
 * 邀请新浪微博好友：先授权微博账号，再列出它的好友，每行一个邀请按钮（发一条@好友的微博）
 */
public class InviteSinaWeiboFriendsActivity extends BaseActivity implements View.OnClickListener,
		Handler.Callback, PlatformActionListener, WeiboFriendsListAdapter.Callback {
	private static final int MSG_FRIENDS = 1;
	private static final int MSG_INVITED = 2;
	private static final int MSG_AUTH_ERROR = 3;
	private static final int MSG_INVITE_ERROR = 4;

	private ListView mListView;
	private WeiboFriendsListAdapter mAdapter;
	private Platform weibo;
	/** 回调里收到的好友，到主线程再交给列表 */
	private List<HashMap<String, Object>> friends = new ArrayList<HashMap<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_invite_weibo_friends);
		setTitleText(R.string.weibo_friends);
		getLeft().setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.weibo_friends_LV);
		mAdapter = new WeiboFriendsListAdapter(this, this);
		mListView.setAdapter(mAdapter);

		ShareSDK.initSDK(this);
		weibo = new SinaWeibo(this);
		weibo.setPlatformActionListener(this);
		if (weibo.isValid()) {
			weibo.listFriend(50, 1, null);
		} else {
			// 未授权：先取用户资料（授权），完成后再取好友
			weibo.SSOSetting(true);
			weibo.showUser(null);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_tv:
			finish();
			break;
		default:
			break;
		}
	}

	/** 邀请：发一条@好友的微博 */
	@Override
	public void invite(String name) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setText("@" + name + " " + getString(R.string.invite_friends_message));
		weibo.share(sp);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		if (action == Platform.ACTION_USER_INFOR) {
			platform.listFriend(50, 1, null);
		} else if (action == Platform.ACTION_GETTING_FRIEND_LIST) {
			friends = (List<HashMap<String, Object>>) res.get("users");
			UIHandler.sendEmptyMessage(MSG_FRIENDS, this);
		} else {
			UIHandler.sendEmptyMessage(MSG_INVITED, this);
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		UIHandler.sendEmptyMessage(action == Platform.ACTION_SHARE ? MSG_INVITE_ERROR : MSG_AUTH_ERROR, this);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		UIHandler.sendEmptyMessage(action == Platform.ACTION_SHARE ? MSG_INVITE_ERROR : MSG_AUTH_ERROR, this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_FRIENDS:
			mAdapter.setList(friends);
			break;
		case MSG_INVITED:
			ToastUtil.toastInfor(this, getString(R.string.invite_friends_message_sent));
			break;
		case MSG_AUTH_ERROR:
			ToastUtil.toastInfor(this, getString(R.string.auth_error));
			break;
		case MSG_INVITE_ERROR:
			ToastUtil.toastInfor(this, "邀请失败");
			break;
		default:
			break;
		}
		return false;
	}
}
