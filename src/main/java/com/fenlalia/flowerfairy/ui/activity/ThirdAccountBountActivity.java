/*
 * Shows which of WeChat, Weibo and phone are linked to the logged-in user, and lets the user link
 * one more. Bound flags and the user's source are read from the "User" shared preferences, and the
 * row matching the source is hidden. Tapping a WeChat or Weibo row sets Type and authorizes
 * through ShareSDK. Either the cached-login path or the SDK callback fills mBeanInfo and posts a
 * message, and handleMessage then starts ThirdBountThread. That thread posts the server's reply
 * back as IS_OK, IS_FAIL or NET_BAD, and handleMessage updates the row and the stored flag.
 */
package com.fenlalia.flowerfairy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.bean.BaseBean;
import com.fenlalia.flowerfairy.bean.UserLoginBean;
import com.fenlalia.flowerfairy.json.BaseJson;
import com.fenlalia.flowerfairy.json.UserIdJson;
import com.fenlalia.flowerfairy.utils.Data;
import com.fenlalia.flowerfairy.utils.HttpUtil;
import com.fenlalia.flowerfairy.utils.ToastUtil;
import com.fenlalia.flowerfairy.utils.Tools;
import com.fenlalia.flowerfairy.wxapi.WXUserInfoBean;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

import org.json.JSONException;

/**
 * 第三方账号绑定
 */
public class ThirdAccountBountActivity extends BaseActivity implements
		View.OnClickListener, Handler.Callback, PlatformActionListener {

	private RelativeLayout mLayout_WX = null;
	private RelativeLayout mLayout_WB = null;
	private RelativeLayout mLayout_Phone = null;
	private CheckBox mCb_WX = null;
	private CheckBox mCb_WB = null;
	private CheckBox mCb_Phone = null;
	private TextView mTv_bount_wx = null;
	private TextView mTv_bount_wb = null;
	private TextView mTv_bount_phone = null;
	/**
	 * Platform from the most recent WeChat or Weibo tap, replaced on every such tap.
	 */
	private Platform mPlat = null;
	/**
	 * Written by the worker threads before they post IS_OK or IS_FAIL. handleMessage reads its Msg
	 * in those branches, so it must be assigned before the message is sent.
	 */
	private BaseBean mBaseBean = null;
	private UserLoginBean mUserBean = null;
	/**
	 * Copies of preference values taken once in initView; onClick checks these copies, not the
	 * preferences.
	 */
	private String UserSource = "";
	private String UserId = "";
	private String Phone_bounted = "";
	private String WeiBo_bounted = "";
	private String WeiXin_bounted = "";
	/**
	 * Message codes shared by the worker threads and the SDK callbacks. handleMessage switches on
	 * them, so every value must stay distinct.
	 */
	private static final int IS_FAIL = 2;
	private static final int IS_OK = 1;
	private static final int NET_BAD = 0;
	private static final int MSG_USERID_FOUND = 4;
	private static final int MSG_LOGIN = 5;
	private static final int MSG_AUTH_CANCEL = 6;
	private static final int MSG_AUTH_ERROR = 7;
	private static final int MSG_AUTH_COMPLETE = 8;
	private String Phone = "";
	private String Password = "";
	private String Code = "";

	// 当前绑定的平台类型 1=微博 2=微信 3=手机
	private int Type = 0;
	private WXUserInfoBean mBeanInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();

	}

	private void initView() {
		setContentLayout(R.layout.activity_account_bount_layout);
		setTitleText("账号绑定");
		getLeft().setOnClickListener(this);
		// 初始化shareSDK
		ShareSDK.initSDK(this);
		UserId = Tools.getValueInSharedPreference(this, "User", "userid");
		mLayout_WX = (RelativeLayout) findViewById(R.id.bount_wx_layout);
		mLayout_WB = (RelativeLayout) findViewById(R.id.bount_wb_layout);
		mLayout_Phone = (RelativeLayout) findViewById(R.id.bount_phone_layout);
		mCb_WX = (CheckBox) findViewById(R.id.bount_wx_cb);
		mCb_WB = (CheckBox) findViewById(R.id.bount_wb_cb);
		mCb_Phone = (CheckBox) findViewById(R.id.bount_phone_cb);
		mTv_bount_phone = (TextView) findViewById(R.id.bount_phone);
		mTv_bount_wx = (TextView) findViewById(R.id.bount_wx);
		mTv_bount_wb = (TextView) findViewById(R.id.bount_wb);
		mLayout_Phone.setOnClickListener(this);
		mLayout_WB.setOnClickListener(this);
		mLayout_WX.setOnClickListener(this);
		UserSource = Tools
				.getValueInSharedPreference(ThirdAccountBountActivity.this,
						"User", "usersource");
		// Handling a successful link in handleMessage rewrites the preferences but not these
		// fields, so they change only when the activity is created again.
		WeiBo_bounted = Tools.getValueInSharedPreference(
				ThirdAccountBountActivity.this, "User", "wb_bount");
		WeiXin_bounted = Tools.getValueInSharedPreference(
				ThirdAccountBountActivity.this, "User", "wx_bount");
		Phone_bounted = Tools.getValueInSharedPreference(
				ThirdAccountBountActivity.this, "User", "phone_bount");

		// A stored "0" marks a linked account: the checkbox is shown and the text hidden. Any
		// other value leaves the layout's default visibility.
		if (Tools
				.getValueInSharedPreference(this, "User", "wx_bount").equals(
						"0")) {
			mCb_WX.setVisibility(View.VISIBLE);
			mTv_bount_wx.setVisibility(View.GONE);
		}
		if (Tools
				.getValueInSharedPreference(this, "User", "wb_bount").equals(
						"0")) {
			mCb_WB.setVisibility(View.VISIBLE);
			mTv_bount_wb.setVisibility(View.GONE);
		}
		if (Tools.getValueInSharedPreference(this, "User", "phone_bount")
				.equals("0")) {
			mCb_Phone.setVisibility(View.VISIBLE);
			mTv_bount_phone.setVisibility(View.GONE);
		}
		// Each source value hides one row: "1" hides phone, "2" hides Weibo, "3" hides WeChat. Any
		// other value shows all three rows.
		if (UserSource.equals("1")) {
			mLayout_Phone.setVisibility(View.GONE);
		} else {
			mLayout_Phone.setVisibility(View.VISIBLE);
		}
		if (UserSource.equals("2")) {
			mLayout_WB.setVisibility(View.GONE);
		} else {
			mLayout_WB.setVisibility(View.VISIBLE);
		}
		if (UserSource.equals("3")) {
			mLayout_WX.setVisibility(View.GONE);
		} else {
			mLayout_WX.setVisibility(View.VISIBLE);
		}

		// Shared holder for the platform profile, filled by authorize or onComplete and read by
		// handleMessage.
		mBeanInfo = new WXUserInfoBean();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.left_tv:
			finish();
			break;
		case R.id.bount_wx_layout:
			// "0" in the cached flag means already linked, so only a toast is shown. Otherwise
			// Type is set to 2 so the IS_OK branch later updates the WeChat row.
			if (WeiXin_bounted.equals("0")) {
				ToastUtil.toastInfor(this, "该账号已绑定微信！");
			} else {
				Type = 2;
				mPlat = new Wechat(ThirdAccountBountActivity.this);
				authorize(mPlat);
			}
			break;
		case R.id.bount_wb_layout:
			if (WeiBo_bounted.equals("0")) {
				ToastUtil.toastInfor(this, "该账号已绑定微博！");
			} else {
				Type = 1;
				mPlat = new SinaWeibo(ThirdAccountBountActivity.this);
				authorize(mPlat);
			}
			break;
		case R.id.bount_phone_layout:
			if (Phone_bounted.equals("0")) {
				ToastUtil.toastInfor(this, "该账号已绑定手机号！");
			} else {
				Type = 3;
				// Phone linking continues in BountPhoneActivity; nothing here waits for its
				// result.
				intent = new Intent(this, BountPhoneActivity.class);
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 用于用户的授权操作，如果已经授权则直接使用已保存的用户资料，
	 * 如果没有授权会进行授权，完成后将回调资料返回抛出。
	 */
	private void authorize(Platform plat) {
		// With a valid saved login and a non-empty stored user id, the cached profile is used and
		// no SDK request is made. MSG_USERID_FOUND then starts the upload directly.
		if (plat.isValid()) {
			String userId = plat.getDb().getUserId();
			if (!TextUtils.isEmpty(userId)) {
				mBeanInfo.setOpenId(userId);
				mBeanInfo.setHeadImageUrl(plat.getDb().getUserIcon());
				mBeanInfo.setNickName(plat.getDb().getUserName());
				// The platform token is kept in the unionId slot and later sent as
				// ThirdBountThread's AccessToken.
				mBeanInfo.setUnionId(plat.getDb().getToken());
				UIHandler.sendEmptyMessage(MSG_USERID_FOUND, this);
				return;
			}
		}
		// The listener must be set before showUser so that onComplete, onError or onCancel reach
		// this activity.
		plat.setPlatformActionListener(this);
		// true不使用SSO授权，false使用SSO授权
		plat.SSOSetting(true);
		// 获取用户资料
		plat.showUser(null);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case NET_BAD:
			Tools.dismissProgressDialog();
			Toast.makeText(ThirdAccountBountActivity.this, "网络请求失败，请重试",
					Toast.LENGTH_SHORT).show();
			break;
		case MSG_AUTH_CANCEL: {
			Toast.makeText(ThirdAccountBountActivity.this, R.string.auth_cancel,
					Toast.LENGTH_SHORT).show();
			System.out.println("-------MSG_AUTH_CANCEL--------");
		}
			break;
		case MSG_AUTH_ERROR: {
			Toast.makeText(ThirdAccountBountActivity.this, R.string.auth_error,
					Toast.LENGTH_SHORT).show();
			System.out.println("-------MSG_AUTH_ERROR--------");
		}
			break;
		case MSG_AUTH_COMPLETE: {
			Toast.makeText(ThirdAccountBountActivity.this, R.string.auth_complete,
					Toast.LENGTH_SHORT).show();
			Log.d("test", "canshu===  " + " UserId== " + UserId + " NickName== "
					+ mBeanInfo.getNickName() + " UID== " + mBeanInfo.getOpenId()
					+ " ImageURL== " + mBeanInfo.getHeadImageUrl() + " Type== "
					+ Type + " Phone== " + Phone);
			// Type is turned into text (2 becomes "2") and the nickname is Base64-encoded. Type
			// comes before the token because that is the constructor's parameter order.
			new ThirdBountThread(UserId, mBeanInfo.getOpenId(),
					Tools.StrToBase64(mBeanInfo.getNickName()),
					mBeanInfo.getHeadImageUrl(), Type + "",
					mBeanInfo.getUnionId(), Phone, Password, Code).start();
		}
			break;
		// Same upload as MSG_AUTH_COMPLETE, reached from the cached-login path in authorize.
		case MSG_USERID_FOUND: {
			Toast.makeText(ThirdAccountBountActivity.this, R.string.userid_found,
					Toast.LENGTH_SHORT).show();
			Log.d("test", "canshu===  " + " UserId== " + UserId + " NickName== "
					+ mBeanInfo.getNickName() + " UID== " + mBeanInfo.getOpenId()
					+ " ImageURL== " + mBeanInfo.getHeadImageUrl() + " Type== "
					+ Type + " Phone== " + Phone);
			new ThirdBountThread(UserId, mBeanInfo.getOpenId(),
					Tools.StrToBase64(mBeanInfo.getNickName()),
					mBeanInfo.getHeadImageUrl(), Type + "",
					mBeanInfo.getUnionId(), Phone, Password, Code).start();
		}
			break;
		case IS_OK: {
			Tools.dismissProgressDialog();
			Toast.makeText(this, mBaseBean.Msg, Toast.LENGTH_SHORT).show();
			// Type from the last tap picks the row. The else branch covers every value other than
			// 1 and 2, so it handles 3 and also the initial 0.
			if (Type == 1){//微博绑定
				mCb_WB.setVisibility(View.VISIBLE);
				mTv_bount_wb.setVisibility(View.GONE);
				Tools.setValueInSharedPreference(this, "User", "wb_bount", "0");
			} else if (Type == 2){//微信绑定
				mCb_WX.setVisibility(View.VISIBLE);
				mTv_bount_wx.setVisibility(View.GONE);
				Tools.setValueInSharedPreference(this, "User", "wx_bount", "0");
			} else {//手机绑定
				mTv_bount_phone.setVisibility(View.GONE);
				mCb_Phone.setVisibility(View.VISIBLE);
				Tools.setValueInSharedPreference(this, "User", "phone_bount", "0");
			}
		}
			break;
		case IS_FAIL:
			Tools.dismissProgressDialog();
			Toast.makeText(this, mBaseBean.Msg, Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
		// Returns false in every case.
		return false;
	}

	@Override
	protected void onDestroy() {
		// Stops ShareSDK before the base class tears the activity down, matching initSDK in
		// initView.
		ShareSDK.stopSDK(this);
		super.onDestroy();
	}

	@Override
	public void onCancel(Platform plat, int action) {
		// Only the user-info action that showUser triggers is reported; other actions are ignored.
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
		}

	}

	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> arg2) {
		if (action == Platform.ACTION_USER_INFOR) {
			// Profile fields come from the platform's stored data after authorization, not from
			// the callback's map.
			mBeanInfo.setOpenId(plat.getDb().getUserId());
			mBeanInfo.setHeadImageUrl(plat.getDb().getUserIcon());
			mBeanInfo.setNickName(plat.getDb().getUserName());
			mBeanInfo.setUnionId(plat.getDb().getToken());
			Log.d("test", "WXInfo=== " + mBeanInfo.getNickName() + " url= "
					+ mBeanInfo.getHeadImageUrl() + " openid= "
					+ mBeanInfo.getOpenId());
			UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
		}
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
		}

		// The stack trace is printed for every action, while a message is posted only for the
		// user-info action.
		t.printStackTrace();
	}

	/**
	 * 第三方账号绑定
	 */
	class ThirdBountThread extends Thread {
		private String UserID;
		private String Uid;
		private String NickName;
		private String ProfileImage;
		private String AccessToken;
		private String Type;
		private String Phone;
		private String Password;
		private String Code;

		/**
		 * The progress dialog is shown on the constructing thread, which here is handleMessage.
		 * The NET_BAD, IS_OK and IS_FAIL branches dismiss it, so every outcome of run must post
		 * one of those codes.
		 */
		public ThirdBountThread(String UserId, String Uid, String NickName,
				String ProfileImage, String Type, String AccessToken,
				String Phone, String Password, String Code) {
			this.UserID = UserId;
			this.Uid = Uid;
			this.NickName = NickName;
			this.ProfileImage = ProfileImage;
			this.Type = Type;
			this.AccessToken = AccessToken;
			this.Phone = Phone;
			this.Password = Password;
			this.Code = Code;
			Tools.showProgressDialog(ThirdAccountBountActivity.this);
		}

		@Override
		public void run() {
			// Blocking HTTP call made on this worker thread. A result that Tools.isNull rejects is
			// reported as NET_BAD.
			String result = HttpUtil
					.httpRequest(Data.ThirdAccountBount(UserID, Uid, NickName,
							ProfileImage, Type, AccessToken, Phone, Password,
							Code),
							"http://oa.app-server.example:8089/ThirdAccountBount",
							ThirdAccountBountActivity.this);
			if (Tools.isNull(result)) {
				UIHandler.sendEmptyMessage(NET_BAD, ThirdAccountBountActivity.this);
			} else {
				Log.d("test", "ThirdBount== " + result);
				try {
					BaseJson mj = new BaseJson(result);
					mBaseBean = mj.parse();
					// Server Code "1" counts as success; any other code shows the server's Msg
					// through IS_FAIL.
					if (mBaseBean.Code.equals("1")) {
						UIHandler.sendEmptyMessage(IS_OK, ThirdAccountBountActivity.this);
					} else {
						UIHandler.sendEmptyMessage(IS_FAIL, ThirdAccountBountActivity.this);
					}
				} catch (JSONException e) {
					UIHandler.sendEmptyMessage(NET_BAD, ThirdAccountBountActivity.this);
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 添加第三方二次绑定
	 */
	class ThirdBountAgainThread extends Thread {
		private String UserId;
		private String Uid;
		private String NickName;
		private String ProfileImage;
		private String Type;
		private String AccessToken;

		/**
		 * Shows the progress dialog just as ThirdBountThread does and relies on the same three
		 * messages to dismiss it.
		 */
		public ThirdBountAgainThread(String UserId, String Uid, String NickName,
				String ProfileImage, String Type, String AccessToken) {
			this.UserId = UserId;
			this.Uid = Uid;
			this.NickName = NickName;
			this.ProfileImage = ProfileImage;
			this.Type = Type;
			this.AccessToken = AccessToken;
			Tools.showProgressDialog(ThirdAccountBountActivity.this);
		}

		@Override
		public void run() {
			// Sends six fields instead of nine, to a different endpoint, and handles the reply
			// through the same NET_BAD, IS_OK and IS_FAIL codes.
			String result = HttpUtil.httpRequest(Data.ThirdAccountBountAgain(
					UserId, Uid, NickName, ProfileImage, Type, AccessToken),
					"http://oa.app-server.example:8089/ResetAccount",
					ThirdAccountBountActivity.this);
			if (Tools.isNull(result)) {
				UIHandler.sendEmptyMessage(NET_BAD,
						ThirdAccountBountActivity.this);
			} else {
				Log.d("test", "ThirdBountAgain== " + result);
				try {
					BaseJson mj = new BaseJson(result);
					mBaseBean = mj.parse();
					if (mBaseBean.Code.equals("1")) {
						// On success, the reply's Data is parsed into mUserBean before IS_OK is
						// posted. The IS_OK branch then updates the row chosen by the current
						// Type.
						UserIdJson mJson = new UserIdJson(mBaseBean.Data);
						mUserBean = mJson.parse();
						UIHandler.sendEmptyMessage(IS_OK,
								ThirdAccountBountActivity.this);
					} else {
						UIHandler.sendEmptyMessage(IS_FAIL,
								ThirdAccountBountActivity.this);
					}
				} catch (JSONException e) {
					UIHandler.sendEmptyMessage(NET_BAD,
							ThirdAccountBountActivity.this);
					e.printStackTrace();
				}
			}
		}
	}
}
