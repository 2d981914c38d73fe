/*
 * Runs the whole forgotten-password flow on one screen: an image captcha, an SMS code and a new
 * password. Typing an 11-digit phone number fetches a captcha image and its expected text,
 * ValicatCode, from GetRand. The SMS button is enabled once the captcha entry matches ValicatCode,
 * ignoring case. getCodeThread then requests the SMS code and reports through myHandler, which
 * starts a countdown that ticks once a second. The next button checks each field in turn and posts
 * phone, new password and code to FindPassword. One Volley queue, created on first use, serves
 * both requests and is stopped together with the timer in onDestroy.
 */
package com.fenlalia.flowerfairy.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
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
import com.fenlalia.flowerfairy.utils.ToastUtil;
import com.fenlalia.flowerfairy.utils.Tools;

import java.io.ByteArrayInputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText newpwd;
	private EditText comfirmNewpwd;
	private Button mBtn_code;
	private Button mBtn_next;
	private EditText mEdit_phone;
	private EditText mEdit_code;
	private EditText authcode_edit; // 图形验证码的输入
	private String newpwdStr;
	private String compwdStr;
	private String oldpwdStr;
	private String Phone;
	private String Code;
	private String UserId;
	private String authcode;
	private RequestQueue mRequestQueue;// 请求队列
	private JsonObjectPostRequest joRequest = null;
	/**
	 * initGetRand replaces this with a new map on each call; updatePwdTask adds its keys to
	 * whichever map is current.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	private myHandler handler;
	/**
	 * Seconds left in the SMS countdown; reset to 60 on each SMS-code tap and lowered by one on
	 * each message 6.
	 */
	private int Count = 60;
	private Timer timer;
	private TimerTask timerTask;
	private BaseBean mBaseBean;

	private Intent intent;
	private String stream = "";
	/**
	 * Expected captcha text from the last successful GetRand reply; it stays empty until then and
	 * is also sent with the SMS-code request.
	 */
	private String ValicatCode = ""; // 图形验证码的验证码
	private ImageView authcode_image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_forget_pass);
		mBtn_code = (Button) findViewById(R.id.get_code_btn1);
		mBtn_next = (Button) findViewById(R.id.next_btn);
		mEdit_phone = (EditText) findViewById(R.id.account_edit1);
		authcode_image = (ImageView) findViewById(R.id.authcode_image1);
		// Tapping the image requests a new captcha for the phone number last typed.
		authcode_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				initGetRand();
			}
		});
		authcode_edit = (EditText) findViewById(R.id.authcode_edit1);
		// The SMS button stays disabled until a captcha has been loaded and matched.
		mBtn_code.setEnabled(false);

		mEdit_phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				number = mEdit_phone.getText().toString();

				// A captcha is fetched only at exactly 11 characters; at 10 or 12 the SMS button
				// is disabled instead. The match check below runs before the new captcha arrives,
				// so it compares against the previous ValicatCode.
				if (11 == number.length()) {
					initGetRand();

					if (!ValicatCode.equalsIgnoreCase(authcode_edit.getText()
							.toString())
							|| authcode_edit.getText().toString().equals("")) {
						mBtn_code.setEnabled(false);
					}

				} else {
					mBtn_code.setEnabled(false);
				}
			}
		});

		authcode_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

				// This watcher only ever enables the button; disabling happens in the phone
				// watcher.
				if (ValicatCode.equalsIgnoreCase(authcode_edit.getText()
						.toString())
						&& (!authcode_edit.getText().toString().equals(""))) {
					mBtn_code.setEnabled(true);
				}
				
				String input = authcode_edit.getText().toString();
				// The mismatch toast appears only when exactly four characters have been typed.
				if (4 == input.length()) {
					if (!ValicatCode.equalsIgnoreCase(authcode_edit.getText()
							.toString())) {
						Toast.makeText(ForgetPasswordActivity.this, "图形验证码不正确", Toast.LENGTH_SHORT)
								.show();
					}
				} 
			}
		});
		mEdit_code = (EditText) findViewById(R.id.code_edit);
		handler = new myHandler(ForgetPasswordActivity.this);
		setTitleText("忘记密码");
		hideRight();
		getLeft().setOnClickListener(this);
		mBtn_code.setOnClickListener(this);
		mBtn_next.setOnClickListener(this);
		newpwd = (EditText) findViewById(R.id.new_pass_edit);
		comfirmNewpwd = (EditText) findViewById(R.id.requery_pass_edit);
		UserId = Tools.getValueInSharedPreference(this, "User", "userid");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_code_btn1:
			// Reset before the request, so each new countdown starts from 60.
			Count = 60;
			Phone = mEdit_phone.getText().toString().trim();
			if (!Phone.equals("") && Tools.isMobile(Phone)) {
				new getCodeThread(Phone).start();
			} else {
				Toast.makeText(this, "请填写正确手机号码", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.left_tv:
			finish();
			break;
		case R.id.next_btn:
			Phone = mEdit_phone.getText().toString().trim();
			Code = mEdit_code.getText().toString().trim();
			newpwdStr = newpwd.getText().toString().trim();
			compwdStr = comfirmNewpwd.getText().toString().trim();
			authcode = authcode_edit.getText().toString().trim();
			// Checks stop at the first failure, in this order: phone, captcha present, SMS code,
			// new password, confirmation, equality, then captcha match ignoring case.
			if(Phone.equals("") || !Tools.isMobile(Phone)){
				Toast.makeText(this, "请填写正确手机号码", Toast.LENGTH_SHORT).show();
			}else if(authcode.equals("")){
				Toast.makeText(this, "请填写图形验证码", Toast.LENGTH_SHORT).show();
			}else if(Code.equals("")){
				Toast.makeText(this, "请填写验证码", Toast.LENGTH_SHORT).show();
			}else if (TextUtils.isEmpty(newpwdStr)) {
				Toast.makeText(this, "请填写新密码", Toast.LENGTH_SHORT).show();
			}else if (TextUtils.isEmpty(compwdStr)) {
				Toast.makeText(this, "请确认新密码", Toast.LENGTH_SHORT).show();
			} else if (!newpwdStr.equals(compwdStr)) {
				Toast.makeText(this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
			} else if (!ValicatCode.equalsIgnoreCase(authcode_edit.getText().toString())) {
				Toast.makeText(this, "请填写正确的图形验证码", Toast.LENGTH_SHORT)
						.show();
			} else {
				updatePwdTask();
			}
			break;
		}
	}

	private void updatePwdTask() {
		map.put("Phone", Phone);
		// compwdStr equals newpwdStr here, since the equality check has already passed.
		map.put("Password", compwdStr);
		map.put("Code", Code);
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(this);
			mRequestQueue.start();
		}
		joRequest = new JsonObjectPostRequest("http://api.example:8089/FindPassword",
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.d("test", "忘记密码返回===" + response.toString());
						try {
							if (response.getString("Code").equals("1")) {
								ToastUtil.toastInfor(
										ForgetPasswordActivity.this,
										getResources().getString(
												R.string.reset_pass_success));
								Intent intent = new Intent(
										ForgetPasswordActivity.this,
										LoginActivity.class);
								// Same return to LoginActivity as on a normal reset; on failure
								// the server's own Msg is shown instead of a fixed string.
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.putExtra("isLogo", false);
								startActivity(intent);
								finish();
							} else {
								ToastUtil.toastInfor(
										ForgetPasswordActivity.this,
										response.getString("Msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						ToastUtil.toastInfor(ForgetPasswordActivity.this,
								getResources().getString(
										R.string.reset_pass_failed));
					}
				}, this.map);
		mRequestQueue.add(joRequest);
	}

	private String number;

	// 按手机号获取图片验证码
	private void initGetRand() {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(this);
			mRequestQueue.start();
		}
		// A fresh map for each captcha request, holding only Phone.
		map = new HashMap<String, String>();
		Log.e("test", "*******" + number);
		// number is set only by the phone watcher; before the user types anything it is null.
		map.put("Phone", number);
		joRequest = new JsonObjectPostRequest("http://api.example:8089/GetRand",
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							Log.d("test", "^^^^^^^  " + response.toString());
							// For any Code other than "1", the old image and ValicatCode are kept.
							if (response.getString("Code").equals("1")) {
								stream = response.getJSONObject("Data")
										.getString("Stream");
								ValicatCode = response.getJSONObject("Data")
										.getString("ValicatCode");

								byte[] bitmapArray;
								// Stream holds Base64 image data, decoded to bytes and then to a
								// Bitmap; if the bytes are not a decodable image, decodeStream
								// returns null and the ImageView shows nothing.
								bitmapArray = Base64.decode(stream,
										Base64.DEFAULT);
								Bitmap bitmap = BitmapFactory
										.decodeStream(new ByteArrayInputStream(
												bitmapArray));
								authcode_image.setImageBitmap(bitmap);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(ForgetPasswordActivity.this, "获取图形验证码失败", Toast.LENGTH_SHORT)
									.show();
						}

					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						// Network errors are only logged, and the previous captcha remains.
						Log.e("test", "+++++++");
					}
				}, map);
		mRequestQueue.add(joRequest);
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer stops message 6 ticks once the screen is destroyed.
		if (timer != null) {
			timer.cancel();
		}
		if (mRequestQueue != null) {
			mRequestQueue.stop();
		}
		super.onDestroy();
	}

	/**
	 * Holds the activity through a WeakReference, so queued messages do not keep it reachable;
	 * each case reads and writes the activity's fields directly.
	 */
	static class myHandler extends Handler {
		WeakReference<ForgetPasswordActivity> mActivity;

		myHandler(ForgetPasswordActivity activity) {
			mActivity = new WeakReference<ForgetPasswordActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			final ForgetPasswordActivity thisActivity = mActivity.get();
			// Codes: 0 for no reply or an unparsable one, 1 for code sent (start countdown, show
			// Msg), 2 for a refusal showing Msg, and 6 for one countdown tick.
			switch (msg.what) {
			case 0:
				Toast.makeText(thisActivity, "获取验证码", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				thisActivity.mBtn_code.setClickable(false);
				// Cancelling any running timer first keeps a single countdown active when the code
				// is requested again.
				if (thisActivity.timer != null) {
					thisActivity.timer.cancel();
				}
				thisActivity.timer = new Timer();
				thisActivity.timerTask = new TimerTask() {

					@Override
					public void run() {
						Message msg = new Message();
						msg.what = 6;
						thisActivity.handler.sendMessage(msg);
					}
				};
				// First tick after one second, then one tick every second.
				thisActivity.timer.schedule(thisActivity.timerTask, 1000, 1000);
				Toast.makeText(thisActivity, thisActivity.mBaseBean.Msg, Toast.LENGTH_SHORT)
						.show();
				break;
			case 2:
				Toast.makeText(thisActivity, thisActivity.mBaseBean.Msg, Toast.LENGTH_SHORT)
						.show();
				break;
			case 6:
				thisActivity.Count--;
				thisActivity.mBtn_code
						.setBackgroundResource(R.drawable.get_code_normal);
				thisActivity.mBtn_code.setText("" + thisActivity.Count);
				// Count starts at 60, so the ticks show 59 down to 1; on the tick that reaches 1,
				// after 59 seconds, the timer stops and the button becomes clickable with "重新获取"
				// and its selector background.
				if (thisActivity.Count == 1) {
					thisActivity.timer.cancel();
					thisActivity.mBtn_code.setClickable(true);
					thisActivity.mBtn_code.setText("重新获取");
					thisActivity.mBtn_code
							.setBackgroundResource(R.drawable.get_code_selector);
				}
				break;
			}
		}
	}

	class getCodeThread extends Thread {
		private String Phone;

		public getCodeThread(String Phone) {
			this.Phone = Phone;
		}

		@Override
		public void run() {
			// The SMS request carries the current captcha text ValicatCode along with the phone.
			String mResult = HttpUtil.httpRequest(
					Data.FetchValidCode2(ForgetPasswordActivity.this, Phone,
							ValicatCode), "http://api.example:8089/FetchValidCode",
					ForgetPasswordActivity.this);
			if (Tools.isNull(mResult)) {
				handler.sendMessage(handler.obtainMessage(0));
			} else {
				Log.d("data", "Code_result：" + mResult);
				try {
					BaseJson mBaseJson = new BaseJson(mResult);
					// mBaseBean is assigned before message 1 or 2 is sent, because the handler
					// reads its Msg.
					mBaseBean = mBaseJson.parse();
					if (mBaseBean.Code.toString().equals("1")) {// 1 为成功
						handler.sendMessage(handler
								.obtainMessage(1));
					} else {// 失败，Msg返回
						handler.sendMessage(handler
								.obtainMessage(2));
					}
				} catch (JSONException e) {
					handler.sendMessage(handler.obtainMessage(0));
					e.printStackTrace();
				}
			}
		}
	}

}
