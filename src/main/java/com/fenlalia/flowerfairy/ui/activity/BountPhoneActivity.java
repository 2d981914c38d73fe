package com.fenlalia.flowerfairy.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.bean.BaseBean;
import com.fenlalia.flowerfairy.gson.JsonObjectPostRequest;
import com.fenlalia.flowerfairy.json.BaseJson;
import com.fenlalia.flowerfairy.utils.Data;
import com.fenlalia.flowerfairy.utils.HttpUtil;
import com.fenlalia.flowerfairy.utils.Tools;

import java.io.ByteArrayInputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方账号绑定手机号：图形验证码、短信验证码、密码
 */
public class BountPhoneActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText mEdit_phone, mEdit_code, mEdit_pass;
	private EditText authcode_edit; // 图形验证码的输入
	private ImageView authcode_image;
	private Button mBtn_code, mBtn_yes;
	private String UserId;
	private String Phone, Code, Password, authcode;
	private String number;
	private String ValicatCode = ""; // 图形验证码的验证码
	private BaseBean mBaseBean;
	private myHandler handler;
	private int Count = 60;
	private Timer timer;
	private TimerTask timerTask;

	private RequestQueue mRequestQueue;
	private JsonObjectPostRequest joRequest = null;
	private Map<String, String> map = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_bount_phone);
		setTitleText("绑定手机号");
		hideRight();
		getLeft().setOnClickListener(this);
		mEdit_phone = (EditText) findViewById(R.id.account_edit);
		mEdit_code = (EditText) findViewById(R.id.code_edit);
		mEdit_pass = (EditText) findViewById(R.id.pass_word);
		authcode_edit = (EditText) findViewById(R.id.bount_phone_authcode_edit);
		authcode_image = (ImageView) findViewById(R.id.bount_phone_authcode_image);
		mBtn_code = (Button) findViewById(R.id.get_code_btn);
		mBtn_yes = (Button) findViewById(R.id.yes_btn);
		mBtn_code.setEnabled(false);
		mBtn_code.setOnClickListener(this);
		mBtn_yes.setOnClickListener(this);
		authcode_image.setOnClickListener(this);
		handler = new myHandler(this);
		UserId = Tools.getValueInSharedPreference(this, "User", "userid");

		mEdit_phone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				number = mEdit_phone.getText().toString();
				if (11 == number.length()) {
					initGetRand();
				}
				mBtn_code.setEnabled(false);
			}
		});

		authcode_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String input = authcode_edit.getText().toString();
				mBtn_code.setEnabled(!input.equals("")
						&& ValicatCode.equalsIgnoreCase(input));
				if (4 == input.length() && !ValicatCode.equalsIgnoreCase(input)) {
					Toast.makeText(BountPhoneActivity.this, "图形验证码不正确",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		handler.removeCallbacksAndMessages(null);
		if (mRequestQueue != null) {
			mRequestQueue.stop();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_tv:
			finish();
			break;
		case R.id.bount_phone_authcode_image:
			number = mEdit_phone.getText().toString();
			initGetRand();
			break;
		// 获取短信验证码
		case R.id.get_code_btn:
			Phone = mEdit_phone.getText().toString().trim();
			if (Phone.equals("") || !Tools.isMobile(Phone)) {
				Toast.makeText(this, "请填写正确手机号码", Toast.LENGTH_SHORT).show();
			} else {
				if (timer != null) {
					timer.cancel();
				}
				timer = new Timer();
				Count = 60;
				new getCodeThread(Phone).start();
			}
			break;
		// 绑定
		case R.id.yes_btn:
			Phone = mEdit_phone.getText().toString().trim();
			Code = mEdit_code.getText().toString().trim();
			Password = mEdit_pass.getText().toString().trim();
			authcode = authcode_edit.getText().toString().trim();
			if (Phone.equals("") || !Tools.isMobile(Phone)) {
				Toast.makeText(this, "请填写正确手机号码", Toast.LENGTH_SHORT).show();
			} else if (authcode.equals("")) {
				Toast.makeText(this, "请填写图形验证码", Toast.LENGTH_SHORT).show();
			} else if (Code.equals("")) {
				Toast.makeText(this, "请填写验证码", Toast.LENGTH_SHORT).show();
			} else if (Password.equals("")) {
				Toast.makeText(this, "请填写密码", Toast.LENGTH_SHORT).show();
			} else if (!ValicatCode.equalsIgnoreCase(authcode)) {
				Toast.makeText(this, "请填写正确的图形验证码", Toast.LENGTH_SHORT).show();
			} else {
				new bountThread(UserId, Phone, Password, Code).start();
			}
			break;
		default:
			break;
		}
	}

	// 按手机号获取图片验证码
	private void initGetRand() {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(this);
			mRequestQueue.start();
		}
		map = new HashMap<String, String>();
		map.put("Phone", number);
		joRequest = new JsonObjectPostRequest("http://api.service.example:8089/GetRand",
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							if (response.getString("Code").equals("1")) {
								JSONObject json = response.getJSONObject("Data");
								ValicatCode = json.getString("ValicatCode");
								byte[] bitmapArray = Base64.decode(
										json.getString("Stream"), Base64.DEFAULT);
								Bitmap bitmap = BitmapFactory
										.decodeStream(new ByteArrayInputStream(
												bitmapArray));
								authcode_image.setImageBitmap(bitmap);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("test", "GetRand " + error);
					}
				}, map);
		mRequestQueue.add(joRequest);
	}

	class getCodeThread extends Thread {
		private String Phone;

		public getCodeThread(String Phone) {
			this.Phone = Phone;
		}

		@Override
		public void run() {
			String mResult = HttpUtil.httpRequest(
					Data.FetchValidCode2(BountPhoneActivity.this, Phone,
							ValicatCode),
					"http://api.service.example:8089/FetchValidCode",
					BountPhoneActivity.this);
			if (Tools.isNull(mResult)) {
				handler.sendEmptyMessage(0);
			} else {
				try {
					mBaseBean = new BaseJson(mResult).parse();
					if (mBaseBean.Code.equals("1")) {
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

	/**
	 * 绑定手机号，Type 3
	 */
	class bountThread extends Thread {
		private String UserId;
		private String Phone;
		private String Password;
		private String Code;

		public bountThread(String UserId, String Phone, String Password,
				String Code) {
			this.UserId = UserId;
			this.Phone = Phone;
			this.Password = Password;
			this.Code = Code;
			Tools.showProgressDialog(BountPhoneActivity.this);
		}

		@Override
		public void run() {
			String mResult = HttpUtil.httpRequest(Data.ThirdAccountBount(
					UserId, "", "", "", "3", "", Phone, Password, Code),
					"http://oa.app-server.example:8089/ThirdAccountBount",
					BountPhoneActivity.this);
			if (Tools.isNull(mResult)) {
				handler.sendEmptyMessage(0);
			} else {
				Log.d("test", "BountPhone== " + mResult);
				try {
					mBaseBean = new BaseJson(mResult).parse();
					if (mBaseBean.Code.equals("1")) {
						handler.sendEmptyMessage(3);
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
		WeakReference<BountPhoneActivity> mActivity;

		myHandler(BountPhoneActivity activity) {
			mActivity = new WeakReference<BountPhoneActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			final BountPhoneActivity thisActivity = mActivity.get();
			switch (msg.what) {
			case 0:
				Tools.dismissProgressDialog();
				Toast.makeText(thisActivity, "网络请求失败，请重试", Toast.LENGTH_SHORT)
						.show();
				break;
			case 1:// 短信已发送，开始倒计时
				if (thisActivity == null || thisActivity.timer == null) {
					break;
				}
				if (thisActivity.timerTask != null) {
					thisActivity.timerTask.cancel();
				}
				thisActivity.mBtn_code.setClickable(false);
				thisActivity.mBtn_code
						.setBackgroundResource(R.drawable.get_code_normal);
				thisActivity.timerTask = new TimerTask() {
					@Override
					public void run() {
						thisActivity.handler.sendEmptyMessage(6);
					}
				};
				thisActivity.timer.schedule(thisActivity.timerTask, 1000, 1000);
				Toast.makeText(thisActivity, thisActivity.mBaseBean.Msg,
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Tools.dismissProgressDialog();
				Toast.makeText(thisActivity, thisActivity.mBaseBean.Msg,
						Toast.LENGTH_SHORT).show();
				break;
			case 3:// 绑定成功
				Tools.dismissProgressDialog();
				Toast.makeText(thisActivity, thisActivity.mBaseBean.Msg,
						Toast.LENGTH_SHORT).show();
				if (thisActivity.timer != null) {
					thisActivity.timer.cancel();
				}
				Tools.setValueInSharedPreference(thisActivity, "User",
						"phone_bount", "0");
				thisActivity.finish();
				break;
			case 6:
				thisActivity.Count--;
				thisActivity.mBtn_code.setText("" + thisActivity.Count);
				if (thisActivity.Count == 1) {
					thisActivity.timer.cancel();
					thisActivity.mBtn_code.setClickable(true);
					thisActivity.mBtn_code.setText("重新获取");
					thisActivity.mBtn_code
							.setBackgroundResource(R.drawable.get_code_selector);
				}
				break;
			default:
				break;
			}
		}
	}
}
