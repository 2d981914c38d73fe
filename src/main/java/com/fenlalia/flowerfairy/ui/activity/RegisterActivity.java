/*
 * Drives phone-number registration through three server round trips. When the phone field reaches
 * 11 characters, a picture captcha is fetched with a Volley POST. The SMS-code button is enabled
 * only after the typed captcha matches the answer returned with the picture. The SMS-code and
 * registration calls then run on plain threads and report back through myHandler message codes.
 * ValicatCode, mBaseBean, timer and Count are shared between the UI callbacks, the worker threads
 * and the handler. A successful SMS request starts a once-a-second countdown on the button, and a
 * successful registration opens LoginActivity.
 */
package com.fenlalia.flowerfairy.ui.activity;

import android.app.Activity;
import android.content.Intent;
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
import android.view.Window;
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
import com.fenlalia.flowerfairy.bean.FlowerCategoryBean;
import com.fenlalia.flowerfairy.gson.JsonObjectPostRequest;
import com.fenlalia.flowerfairy.json.BaseJson;
import com.fenlalia.flowerfairy.ui.adapter.AllFlowersAdapter;
import com.fenlalia.flowerfairy.utils.Data;
import com.fenlalia.flowerfairy.utils.HttpUtil;
import com.fenlalia.flowerfairy.utils.Tools;

import java.io.ByteArrayInputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends Activity implements View.OnClickListener {
	private Button mBtn_code;
	private Button mBtn_register;
	private EditText mEdit_phone, mEdit_pass, mEdit_code, mEdit_nickname,
			authcode_edit;

	private AllFlowersAdapter afAdapter;
	private Intent intent;
	private List<FlowerCategoryBean> mList;
	private List<FlowerCategoryBean> list_temp;
	private BaseBean mBaseBean;
	/**
	 * Seconds left on the SMS-code countdown. It is reset to 60 on each request and decremented by
	 * message 6.
	 */
	private int Count = 60;
	/**
	 * Receives the outcome codes (0, 1, 2, 3) from the worker threads and the countdown ticks (6)
	 * from the TimerTask.
	 */
	private myHandler handler;
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Latest phone text, captured by the phone watcher and sent as the Phone parameter of the
	 * captcha request.
	 */
	private String mCode;
	private String Phone, Password, Code, NickName, Password_again;

	private Byte[] Profile;
	private String YunUserId = "", YunChannelId = "";
	private String DeviceType = "1";

	private JsonObjectPostRequest joRequest = null;
	int Page = 1;
	private RequestQueue mRequestQueue;
	private Map<String, String> map = new HashMap<String, String>();

	private ImageView authcode_image;
	/**
	 * Captcha answer returned alongside the image. It stays empty until the first successful
	 * captcha response and is compared case-insensitively with authcode_edit.
	 */
	private String ValicatCode = "";
	String stream = "";
String authcode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);
		mBtn_code = (Button) findViewById(R.id.get_code_btn);
		mBtn_register = (Button) findViewById(R.id.register_btn);
		mEdit_phone = (EditText) findViewById(R.id.account_edit);
		mEdit_code = (EditText) findViewById(R.id.code_edit);
		authcode_image = (ImageView) findViewById(R.id.authcode_image);
		authcode_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initGetRand();
			}
		});
		authcode_edit = (EditText) findViewById(R.id.authcode_edit);
		// Stays disabled until the captcha watcher sees a matching, non-empty answer.
		mBtn_code.setEnabled(false);
		mEdit_phone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				mCode = mEdit_phone.getText().toString();
				// Every edit that leaves exactly 11 characters requests a new captcha, which
				// replaces both the picture and ValicatCode once the response arrives.
				if (11 == mCode.length()) {
					initGetRand();
					// initGetRand only queues the request, so this comparison still uses the
					// previous ValicatCode, not the one being fetched.
					if (!ValicatCode
							.equalsIgnoreCase(authcode_edit.getText().toString())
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
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				// This only enables the button. A later mismatch typed here does not disable it
				// again; only the phone watcher does that.
				if (ValicatCode
						.equalsIgnoreCase(authcode_edit.getText().toString())
						&& !authcode_edit.getText().toString().equals("")) {
					mBtn_code.setEnabled(true);
				}
				number = authcode_edit.getText().toString();
				// A mismatch is reported only when exactly four characters are typed; shorter or
				// longer input produces no toast.
				if (4 == number.length()) {
					if (!ValicatCode.equalsIgnoreCase(authcode_edit.getText()
							.toString())) {
						Toast.makeText(RegisterActivity.this, "图形验证码不正确",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		mEdit_pass = (EditText) findViewById(R.id.pass_word);
		mEdit_nickname = (EditText) findViewById(R.id.nick_name);
		handler = new myHandler(this);
		findViewById(R.id.left_tv).setOnClickListener(this);
		mBtn_code.setOnClickListener(this);
		mBtn_register.setOnClickListener(this);

		YunUserId = Tools.getValueInSharedPreference(this, "User", "yunuserid");
		YunChannelId = Tools.getValueInSharedPreference(this, "User",
				"yunchannelid");
		mEdit_nickname.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;// 监听前的文本
			private int mStart;
			private int mEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				mStart = mEdit_nickname.getSelectionStart();
				mEnd = mEdit_nickname.getSelectionEnd();
				// The overflow is temp.length() - 20. For example, with 23 characters and the
				// cursor at 23, mStart = mEnd = 23, so delete(max(0, 20), max(23, 3)) removes
				// characters 20 to 23. The text is then re-set and the cursor moved to the end.
				if (temp.length() > 20) {
					Toast.makeText(RegisterActivity.this, "字数已超出限制！",
							Toast.LENGTH_SHORT).show();
					s.delete(Math.max(0, mStart - (temp.length() - 20)), Math.max(mEnd, temp.length() - 20));
					mEdit_nickname.setText(s);
					mEdit_nickname.setSelection(s.length());
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer stops further message-6 ticks, and stopping the queue halts any
		// pending captcha requests.
		if (timer != null) {
			timer.cancel();
		}
		if (mRequestQueue != null) {
			mRequestQueue.stop();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 获取验证码
		case R.id.get_code_btn:
			// Any earlier countdown is cancelled and a new Timer is created, because a cancelled
			// Timer cannot schedule again. Message 1 later schedules its task on this new timer.
			if (timer != null) {
				timer.cancel();
			}
			timer = new Timer();
			Count = 60;
			Phone = mEdit_phone.getText().toString().trim();
			if (Phone.equals("") || !Tools.isMobile(Phone)) {
				Toast.makeText(RegisterActivity.this, "请填写正确手机号码",
						Toast.LENGTH_SHORT).show();
			} else {
				// The network call runs off the UI thread, and its outcome arrives as handler
				// message 0, 1 or 2.
				new getCodeThread(Phone).start();
				mBtn_code.setBackgroundResource(R.drawable.get_code_normal);
			}
			break;
		// 注册
		case R.id.register_btn:
			Phone = mEdit_phone.getText().toString().trim();
			Password = mEdit_pass.getText().toString().trim();
			Code = mEdit_code.getText().toString().trim();
			NickName = mEdit_nickname.getText().toString().trim();
			authcode = authcode_edit.getText().toString().trim();
			// The checks stop at the first failure, so only one toast is shown per tap. The
			// nickname must be 2 to 20 characters after trimming.
			if (Phone.equals("") || !Tools.isMobile(Phone)) {
				Toast.makeText(RegisterActivity.this, "请填写正确手机号码",
						Toast.LENGTH_SHORT).show();
			} else if (authcode.equals("")) {
				Toast.makeText(RegisterActivity.this, "请填写图形验证码",
						Toast.LENGTH_SHORT).show();
			} else if (Code.equals("")) {
				Toast.makeText(RegisterActivity.this, "请填写验证码",
						Toast.LENGTH_SHORT).show();
			} else if (Password.equals("")) {
				Toast.makeText(RegisterActivity.this, "请填写密码",
						Toast.LENGTH_SHORT).show();
			} else if (NickName.length() < 2) {
				Toast.makeText(RegisterActivity.this, "昵称至少一个汉字或两个英文字符！",
						Toast.LENGTH_SHORT).show();
			} else if (NickName.length() > 20) {
				Toast.makeText(RegisterActivity.this, "昵称不得多于10个汉字或20个英文字符！",
						Toast.LENGTH_SHORT).show();
			} else if (ValicatCode
					.equalsIgnoreCase(authcode_edit.getText().toString())
					&& !authcode_edit.getText().toString().equals("")) {
				new registerThread(Phone, Code, Password, NickName, "",
						YunUserId, YunChannelId, DeviceType).start();
			} else {
				Toast.makeText(RegisterActivity.this, "请填写正确的图形验证码",
						Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.left_tv:
			finish();
			break;
		default:
			break;
		}
	}

	String number;

	/**
	 * 获取图形验证码
	 */
	private void initGetRand() {

		// 新建一个请求的发送队列
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(RegisterActivity.this);
			mRequestQueue.start();
		}
		// A new map is built on each call, so the request carries only the current phone.
		map = new HashMap<String, String>();
		Log.e("test", "*******" + mCode);
		map.put("Phone", mCode);
		joRequest = new JsonObjectPostRequest("http://api.service.example:8089/GetRand",
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						try {
							Log.d("test", "^^^^^^^  " + response.toString());
							// Only Code "1" updates the image and ValicatCode; any other code
							// leaves the old captcha in place without a message.
							if (response.getString("Code").equals("1")) {
								JSONObject json = response.getJSONObject("Data");
								stream = json.getString("Stream");
								ValicatCode = response.getJSONObject("Data")
										.getString("ValicatCode");
								// Stream holds a Base64-encoded image, which is decoded to bytes
								// and then to a Bitmap.
								byte[] bitmapArray = Base64.decode(stream,
										Base64.DEFAULT);
								Bitmap bitmap = BitmapFactory
										.decodeStream(new ByteArrayInputStream(
												bitmapArray));
								authcode_image.setImageBitmap(bitmap);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(RegisterActivity.this, "请求失败",
									Toast.LENGTH_SHORT).show();
						}

					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

						Log.e("test", "+++++++");
					}
				}, map);
		mRequestQueue.add(joRequest);
	}

	/**
	 * Sends the phone and the current captcha answer to the SMS-code endpoint. An empty or
	 * unparsable result maps to message 0, Code "1" to message 1, and any other code to message 2.
	 */
	class getCodeThread extends Thread {
		private String Phone;

		public getCodeThread(String Phone) {
			this.Phone = Phone;
		}

		@Override
		public void run() {
			String mResult = HttpUtil.httpRequest(
					Data.FetchValidCode2(RegisterActivity.this, Phone,
							ValicatCode),
					"http://api.service.example:8089/FetchValidCode",
					RegisterActivity.this);
			if (Tools.isNull(mResult)) {
				handler.sendMessage(handler.obtainMessage(0));
			} else {
				Log.d("data", "Code_result：" + mResult);
				try {
					BaseJson mBaseJson = new BaseJson(mResult);
					// mBaseBean is written here on the worker thread and read by the handler for
					// its Msg text, so each message is sent only after this assignment.
					mBaseBean = mBaseJson.parse();
					if (mBaseBean.Code.toString().equals("1")) {
						handler.sendMessage(handler.obtainMessage(1));
					} else {
						handler.sendMessage(handler.obtainMessage(2));
					}
				} catch (JSONException e) {
					handler.sendMessage(handler.obtainMessage(0));
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * Holds a copy of the form values taken at tap time. The nickname is Base64-encoded through
	 * Tools.StrToBase64 before sending. The result maps to message 0 on empty or unparsable
	 * output, 3 on Code "1" and 2 otherwise.
	 */
	class registerThread extends Thread {
		private String Phone;
		private String Code;
		private String Password;
		private String NickName;
		private String Profile;
		private String YunUserId;
		private String YunChannelId;
		private String DeviceType;

		public registerThread(String Phone, String Code, String Password,
				String NickName, String Profile, String YunUserId,
				String YunChannelId, String DeviceType) {
			this.Phone = Phone;
			this.Code = Code;
			this.Password = Password;
			this.NickName = NickName;
			this.Profile = Profile;
			this.YunUserId = YunUserId;
			this.YunChannelId = YunChannelId;
			this.DeviceType = DeviceType;
		}

		@Override
		public void run() {
			String mResult = HttpUtil
					.httpRequest(Data.UserRegister(RegisterActivity.this,
							Phone, Code, Password, Tools.StrToBase64(NickName),
							Profile, YunUserId, YunChannelId, DeviceType),
							"http://api.service.example:8089/UserRegister",
							RegisterActivity.this);
			if (Tools.isNull(mResult)) {
				handler.sendMessage(handler.obtainMessage(0));
			} else {
				Log.d("data", "Register_result：" + mResult);
				try {
					BaseJson mBaseJson = new BaseJson(mResult);
					mBaseBean = mBaseJson.parse();
					if (mBaseBean.Code.toString().equals("1")) {
						handler.sendMessage(handler.obtainMessage(3));
					} else {
						handler.sendMessage(handler.obtainMessage(2));
					}
				} catch (JSONException e) {
					handler.sendMessage(handler.obtainMessage(0));
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * Created in onCreate, so it handles messages on the UI thread. It holds the activity through
	 * a WeakReference, so queued messages do not keep the activity reachable.
	 */
	static class myHandler extends Handler {
		WeakReference<RegisterActivity> mActivity;

		myHandler(RegisterActivity activity) {
			mActivity = new WeakReference<RegisterActivity>(activity);
		}

		public void handleMessage(Message msg) {
			final RegisterActivity thisActivity = mActivity.get();
			switch (msg.what) {
			case 0:
				Toast.makeText(thisActivity, "请求失败", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				// Starts the countdown: the TimerTask posts message 6 after 500 ms and then every
				// 1000 ms. The task runs on the Timer's own thread, so it goes through the handler
				// instead of updating views directly.
				thisActivity.mBtn_code.setClickable(false);
				thisActivity.timerTask = new TimerTask() {

					@Override
					public void run() {
						Message msg = new Message();
						msg.what = 6;
						thisActivity.handler.sendMessage(msg);
					}
				};
				thisActivity.timer.schedule(thisActivity.timerTask, 500, 1000);
				Toast.makeText(thisActivity, thisActivity.mBaseBean.Msg,
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(thisActivity, thisActivity.mBaseBean.Msg,
						Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(thisActivity, thisActivity.mBaseBean.Msg,
						Toast.LENGTH_SHORT).show();
				thisActivity.intent = new Intent(thisActivity,
						LoginActivity.class);
				// With CLEAR_TOP, an existing LoginActivity in the task is brought forward and the
				// activities above it are finished.
				thisActivity.intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				thisActivity.intent.putExtra("isLogo", true);
				thisActivity.startActivity(thisActivity.intent);
				break;
			case 6:
				// Starting from 60, the button shows 59, 58 and so on down to 1. At 1 the timer
				// stops and the button is restored, so the visible wait is about 59 seconds.
				thisActivity.Count--;
				thisActivity.mBtn_code.setText(thisActivity.Count + "");
				if (thisActivity.Count == 1) {
					thisActivity.timer.cancel();
					thisActivity.mBtn_code.setClickable(true);
					thisActivity.mBtn_code.setText("");
					thisActivity.mBtn_code
							.setBackgroundResource(R.drawable.code_sendtophone);
				}
				break;
			default:
				break;
			}
		}
	}
}
