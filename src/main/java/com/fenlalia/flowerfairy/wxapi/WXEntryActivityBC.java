/*
 * Runs the WeChat login callback: the authorization code from WeChat's response is exchanged for
 * an access token, which is used to fetch the user profile and check the token. The token is
 * refreshed if that check reports a non-zero error code, and the result is submitted to the app
 * server's third-party login. Each network step runs on its own worker thread, stores its parsed
 * result in a field of the activity, and posts a numbered message. The main-thread handler reads
 * those fields and starts the next step, so each message must arrive only after the field it
 * depends on was written. Message 0 is the shared failure exit for any null or empty reply or JSON
 * parse error.
 */
package com.fenlalia.flowerfairy.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.bean.BaseBean;
import com.fenlalia.flowerfairy.bean.ThirdPartLoginBean;
import com.fenlalia.flowerfairy.bean.WXRefreshTokenBean;
import com.fenlalia.flowerfairy.bean.WXTokenBean;
import com.fenlalia.flowerfairy.bean.WXTokenIsValidBean;
import com.fenlalia.flowerfairy.json.BaseJson;
import com.fenlalia.flowerfairy.json.ThirdPartLoginJson;
import com.fenlalia.flowerfairy.json.WXRefreshTokenJson;
import com.fenlalia.flowerfairy.json.WXTokenIsValidJson;
import com.fenlalia.flowerfairy.json.WXTokenJson;
import com.fenlalia.flowerfairy.json.WXUserInfoJson;
import com.fenlalia.flowerfairy.ui.activity.HomeActivity;
import com.fenlalia.flowerfairy.utils.Data;
import com.fenlalia.flowerfairy.utils.HttpUtil;
import com.fenlalia.flowerfairy.utils.Tools;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;

public class WXEntryActivityBC extends Activity implements IWXAPIEventHandler {
	
	/**
	 * Results of the chain steps, written by worker threads and read in the handler: mBean from
	 * the token exchange, mInfoBean from the profile fetch, isValidBean from the token check,
	 * refreshBean from the refresh, mb and mBeanThird from the server login.
	 */
	private IWXAPI api;
	private WXTokenBean mBean;
	private WXUserInfoBean mInfoBean;
	private WXTokenIsValidBean isValidBean;
	private WXRefreshTokenBean refreshBean;
	private ThirdPartLoginBean mBeanThird;
	private BaseBean mb;
	
	/**
	 * Push identifiers loaded from preferences in onCreate and sent with the server login;
	 * DeviceType is always sent as "1".
	 */
	private String YunUserId = "";
	private String YunChannelId = "";
	private String DeviceType = "1";

	/**
	 * Drives the login chain on the main thread: message 1 leads to 2, then 4, then optionally 5,
	 * then 3 or 6. Only 0, 3 and 6 dismiss the progress dialog and finish the activity.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Tools.dismissProgressDialog();
				Toast.makeText(WXEntryActivityBC.this, "请检查网络后重试", Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 1:
				// Token exchange succeeded, so mBean is set; fetch the profile with its token and
				// openid.
				Log.d("test", "OpenId====" + mBean.getOpenid());
				new getUserInfoThread(mBean.getAccess_token(), mBean.getOpenid()).start();
				break;
			case 2:
				Log.d("test", "opid==" + mInfoBean.getOpenId() + "nickname==" + mInfoBean.getNickName() + "imageurl=="
						+ mInfoBean.getHeadImageUrl());
				// Profile is in mInfoBean; check whether mBean's access token is still accepted.
				new tokenIsValidThread(mBean.getAccess_token(), mBean.getOpenid()).start();
				break;
			case 3:
				Tools.dismissProgressDialog();
				// Server login succeeded: show the server's message, cache the user in the "User"
				// preferences, and open the home screen. The nickname was sent Base64-encoded and
				// is stored decoded.
				Toast.makeText(WXEntryActivityBC.this, mb.Msg, Toast.LENGTH_SHORT).show();

				Tools.setValueInSharedPreference(WXEntryActivityBC.this, "User", "userid", mBeanThird.getUserId());
				Tools.setValueInSharedPreference(WXEntryActivityBC.this, "User", "username", Tools.Base64ToStr(mBeanThird.getNickName()));
				Tools.setValueInSharedPreference(WXEntryActivityBC.this, "User", "userphoto", mBeanThird.getImageUrl());
				Tools.setValueInSharedPreference(WXEntryActivityBC.this, "User", "userphone", mBeanThird.getPhone());
				Tools.setValueInSharedPreference(WXEntryActivityBC.this, "User", "isthird", "1");

				Intent intent = new Intent(WXEntryActivityBC.this, HomeActivity.class);
				// CLEAR_TOP removes activities above an existing HomeActivity instance, so back
				// does not return to the login screens.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				break;
			case 4:
				// An error code of 0 means the original access token is still valid and is used
				// directly. Any other code refreshes it first, which arrives as message 5.
				if(isValidBean.getErrCode() == 0){
					new ThirdLoginThread(mInfoBean.getOpenId(), mInfoBean.getNickName(), mInfoBean.getHeadImageUrl(), "2",mBean.getAccess_token()).start();
				}else{
					new updateTokenThread("YOUR_WECHAT_APP_ID", mBean.getRefresh_token()).start();					
				}
				break;
			case 5:
				// Same login as the valid-token branch, but with the access token from the refresh
				// reply.
				new ThirdLoginThread(mInfoBean.getOpenId(), mInfoBean.getNickName(), mInfoBean.getHeadImageUrl(), "2", refreshBean.getAccess_token()).start();
				break;
			case 6:
				// The server answered but its Code was not "1"; show its message and leave.
				Tools.dismissProgressDialog();
				Toast.makeText(WXEntryActivityBC.this, mb.Msg, Toast.LENGTH_SHORT).show();
				finish();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flash_layout);

		// The app id passed here is the one handleIntent matches incoming WeChat intents against;
		// the refresh step uses the same value.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);

		// Delivers the intent that launched this activity to onReq or onResp synchronously.
		api.handleIntent(getIntent(), this);
		
		YunUserId = Tools.getValueInSharedPreference(WXEntryActivityBC.this,"User", "yunuserid");
		YunChannelId = Tools.getValueInSharedPreference(WXEntryActivityBC.this,"User", "yunchannelid");
	}

	/**
	 * 微信发送的请求将回调到onReq方法
	 */
	@Override
	public void onReq(BaseReq arg0) {
		Log.d("test", "onReq");
	}

	/**
	 * 发送到微信请求的响应结果
	 */
	@Override
	public void onResp(BaseResp resp) {
		Bundle b = new Bundle();
		// Only ERR_OK continues the login. Cancellation, denial and every other code just close
		// the activity without a message.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:// 用户同意
			// The cast assumes every response reaching this activity answers a SendAuth request.
			String code = ((SendAuth.Resp) resp).code;
			Log.d("test", "WX_CODE received");
			Tools.showWXProgressDialog(WXEntryActivityBC.this);
			new Thread() {
				@Override
				public void run() {
					// The blocking HTTP call runs off the main thread; a null reply goes to the
					// failure message.
					String result = HttpUtil.HttpGetRequest(WXEntryActivityBC.this, Tools.getWXToken(code));
					if (result != null) {
						Log.d("test", "result received");
						WXTokenJson mJson;
						try {
							mJson = new WXTokenJson(result);
							mBean = mJson.parse();
							handler.sendEmptyMessage(1);
						} catch (JSONException e) {
							handler.sendEmptyMessage(0);
							e.printStackTrace();
						}
					} else {
						handler.sendEmptyMessage(0);
					}
				}
			}.start();

			break;
		default:
			finish();
			break;
		}
	}

	/**
	 * Fetches the WeChat profile for the token and openid and stores it in mInfoBean before
	 * posting message 2.
	 */
	class getUserInfoThread extends Thread {
		private String Token;
		private String OpenId;

		public getUserInfoThread(String token, String openId) {
			Token = token;
			OpenId = openId;
		}

		@Override
		public void run() {
			String result = HttpUtil.HttpGetRequest(WXEntryActivityBC.this, Tools.getWXUserInfo(Token, OpenId));
			// Tools.isNull covers both a missing and an empty reply here, unlike the null-only
			// check in onResp.
			if (Tools.isNull(result)) {
				handler.sendEmptyMessage(0);
			} else {
				Log.d("test", "WXUserInfo==" + result);
				try {
					WXUserInfoJson mJson = new WXUserInfoJson(result);
					mInfoBean = mJson.parse();
					handler.sendEmptyMessage(2);
				} catch (JSONException e) {
					handler.sendEmptyMessage(0);
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Asks WeChat whether the access token is still valid for this openid; the parsed reply goes
	 * to isValidBean and message 4.
	 */
	class tokenIsValidThread extends Thread {
		private String Token;
		private String OpenId;

		public tokenIsValidThread(String token, String openId) {
			Token = token;
			OpenId = openId;
		}

		@Override
		public void run() {
			String result = HttpUtil.HttpGetRequest(WXEntryActivityBC.this, Tools.WXTokenIsValid(Token, OpenId));
			if (Tools.isNull(result)) {
				handler.sendEmptyMessage(0);
			} else {
				Log.d("test", "WXTokenIsValid==" + result);
				try {
					WXTokenIsValidJson mJson;
					mJson = new WXTokenIsValidJson(result);
					isValidBean = mJson.parse();
					handler.sendEmptyMessage(4);
				} catch (JSONException e) {
					handler.sendEmptyMessage(0);
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Exchanges the refresh token for a new access token, stored in refreshBean before message 5.
	 */
	class updateTokenThread extends Thread {
		private String AppId;
		private String RefreshToken;

		public updateTokenThread(String appId, String refreshToken) {
			AppId = appId;
			RefreshToken = refreshToken;
		}

		@Override
		public void run() {
			String result = HttpUtil.HttpGetRequest(WXEntryActivityBC.this, Tools.WXTokenUpdate(AppId, RefreshToken));
			if (Tools.isNull(result)) {
				handler.sendEmptyMessage(0);
			} else {
				Log.d("test", "WXTokenUpdate received");
				WXRefreshTokenJson mJson;
				try {
					mJson = new WXRefreshTokenJson(result);
					refreshBean = mJson.parse();
					handler.sendEmptyMessage(5);
				} catch (JSONException e) {
					handler.sendEmptyMessage(0);
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Posts the WeChat identity to the app server's third-party login, with login type "2" and the
	 * current access token.
	 */
	class ThirdLoginThread extends Thread {
		private String Uid;
		private String NickName;
		private String ProfileImage;
		private String Type;
		private String AccessToken;

		public ThirdLoginThread(String uid,String nickName,String profileImage,String type,String accessToken){
			Uid = uid;
			NickName = nickName;
			ProfileImage = profileImage;
			Type = type;
			AccessToken = accessToken;
		}
		
		@Override
		public void run() {
			// The nickname is Base64-encoded before sending; message 3 decodes the server's copy
			// again.
			String result = HttpUtil.httpRequest(Data.ThirdPartLogin(WXEntryActivityBC.this, Uid, Tools.StrToBase64(NickName), ProfileImage, Type, AccessToken,YunUserId,YunChannelId,DeviceType),
					"http://oa.example:8089/ThirdPartLogin", WXEntryActivityBC.this);
			if (Tools.isNull(result)) {
				handler.sendEmptyMessage(0);
			} else {
				Log.d("test", "ThirdLogin==" + result);
				BaseJson mj;
				try {
					mj = new BaseJson(result);
					mb = mj.parse();
					// Only Code "1" counts as success, and then mb.Data holds the user record. Any
					// other code posts message 6, which shows mb.Msg.
					if(mb.Code.equals("1")){
						ThirdPartLoginJson mJson = new ThirdPartLoginJson(mb.Data);
						mBeanThird = mJson.parse();
						handler.sendEmptyMessage(3);
					} else {
						handler.sendEmptyMessage(6);
					}
				} catch (JSONException e) {
					handler.sendEmptyMessage(0);
					e.printStackTrace();
				}
			}
		}
	}
}
