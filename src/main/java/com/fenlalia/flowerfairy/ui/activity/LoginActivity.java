package com.fenlalia.flowerfairy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.bean.BaseBean;
import com.fenlalia.flowerfairy.bean.UserLoginBean;
import com.fenlalia.flowerfairy.json.BaseJson;
import com.fenlalia.flowerfairy.json.UserLoginJson;
import com.fenlalia.flowerfairy.utils.Data;
import com.fenlalia.flowerfairy.utils.HttpUtil;
import com.fenlalia.flowerfairy.utils.Tools;

import java.lang.ref.WeakReference;

import org.json.JSONException;

/**
 * 手机号、密码登录
 * isLogo为true时登录后进入主页，否则登录后关闭本页
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText mEdit_phone, mEdit_pass;
	private Button mBtn_login;
	private boolean isLogo;
	private Intent intent;
	private UserLoginBean mBean;
	private BaseBean mBaseBean;
	private myHandler handler;
	private String Phone, Password;
	private String YunUserId = "", YunChannelId = "";
	private String DeviceType = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_login);
		setTitleText(R.string.login_text);
		getLeft().setOnClickListener(this);
		mEdit_phone = (EditText) findViewById(R.id.account_edit);
		mEdit_pass = (EditText) findViewById(R.id.pass_edit);
		mBtn_login = (Button) findViewById(R.id.login_btn);
		mBtn_login.setOnClickListener(this);
		findViewById(R.id.forget_pass).setOnClickListener(this);
		findViewById(R.id.no_login_btn).setOnClickListener(this);
		handler = new myHandler(this);

		YunUserId = Tools.getValueInSharedPreference(this, "User", "yunuserid");
		YunChannelId = Tools.getValueInSharedPreference(this, "User",
				"yunchannelid");
		isLogo = getIntent().getBooleanExtra("isLogo", false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			Phone = mEdit_phone.getText().toString().trim();
			Password = mEdit_pass.getText().toString().trim();
			if (Phone.equals("") || !Tools.isMobile(Phone)) {
				Toast.makeText(this, "请填写正确手机号码", Toast.LENGTH_SHORT).show();
			} else if (Password.equals("")) {
				Toast.makeText(this, "请填写密码", Toast.LENGTH_SHORT).show();
			} else {
				new loginThread(Phone, Password).start();
			}
			break;
		// 忘记密码
		case R.id.forget_pass:
			intent = new Intent(this, ForgetPasswordActivity.class);
			startActivity(intent);
			break;
		// 暂不登录
		case R.id.no_login_btn:
			if (isLogo) {
				intent = new Intent(this, HomeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			finish();
			break;
		case R.id.left_tv:
			finish();
			break;
		default:
			break;
		}
	}

	class loginThread extends Thread {
		private String Phone;
		private String Password;

		public loginThread(String Phone, String Password) {
			this.Phone = Phone;
			this.Password = Password;
			Tools.showProgressDialog(LoginActivity.this);
		}

		@Override
		public void run() {
			String mResult = HttpUtil.httpRequest(Data.UserLogin(
					LoginActivity.this, Phone, Password, YunUserId,
					YunChannelId, DeviceType),
					"http://api.service.example:8089/UserLogin",
					LoginActivity.this);
			if (Tools.isNull(mResult)) {
				handler.sendEmptyMessage(0);
			} else {
				Log.d("data", "Login_result：" + mResult);
				try {
					BaseJson mBaseJson = new BaseJson(mResult);
					mBaseBean = mBaseJson.parse();
					if (mBaseBean.Code.equals("1")) {
						mBean = new UserLoginJson(mBaseBean.Data).parse();
						handler.sendEmptyMessage(1);
					} else {
						handler.sendEmptyMessage(2);
					}
				} catch (JSONException e) {
					handler.sendEmptyMessage(0);
					e.printStackTrace();
				}
			}
		}
	}

	static class myHandler extends Handler {
		WeakReference<LoginActivity> mActivity;

		myHandler(LoginActivity activity) {
			mActivity = new WeakReference<LoginActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			LoginActivity thisActivity = mActivity.get();
			switch (msg.what) {
			case 0:
				Tools.dismissProgressDialog();
				Toast.makeText(thisActivity, "网络请求失败，请重试", Toast.LENGTH_SHORT)
						.show();
				break;
			case 1:// 登录成功，保存用户信息
				Tools.dismissProgressDialog();
				Toast.makeText(thisActivity, thisActivity.mBaseBean.Msg,
						Toast.LENGTH_SHORT).show();
				Tools.setValueInSharedPreference(thisActivity, "User",
						"userid", thisActivity.mBean.getUserId());
				Tools.setValueInSharedPreference(thisActivity, "User",
						"username", thisActivity.mBean.getNickName());
				Tools.setValueInSharedPreference(thisActivity, "User",
						"userphoto", thisActivity.mBean.getImageUrl());
				Tools.setValueInSharedPreference(thisActivity, "User",
						"userphone", thisActivity.mBean.getPhone());
				Tools.setValueInSharedPreference(thisActivity, "User",
						"isthird", "0");
				if (thisActivity.isLogo) {
					thisActivity.intent = new Intent(thisActivity,
							HomeActivity.class);
					thisActivity.intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					HomeActivity.toTop = true;
					thisActivity.startActivity(thisActivity.intent);
				}
				thisActivity.finish();
				break;
			case 2:
				Tools.dismissProgressDialog();
				Toast.makeText(thisActivity, thisActivity.mBaseBean.Msg,
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	}
}
