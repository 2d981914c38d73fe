/*
 * Final step of a password reset: it takes the phone number and verification code from the
 * starting Intent, asks for the new password twice and posts Phone, Password and Code to the
 * FindPassword endpoint through a Volley queue. judgeNull runs every input check before a request
 * is built. A reply with Code "1" returns to LoginActivity, and anything else shows the
 * reset-failed text. The queue is created on the first submit and stopped in onDestroy.
 */
package com.fenlalia.flowerfairy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.gson.JsonObjectPostRequest;
import com.fenlalia.flowerfairy.utils.ToastUtil;
import com.fenlalia.flowerfairy.utils.Tools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPasswordActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText newpwd;
	private EditText comfirmNewpwd;
	private Button submitBtn;
	private String newpwdStr;
	private String compwdStr;
	private String oldpwdStr;
	private String Phone;
	private String Code;
	private String UserId;

	private RequestQueue mRequestQueue;// 请求队列
	private JsonObjectPostRequest joRequest = null;
	/**
	 * Request parameters; the same map is reused on each submit, so each put overwrites the values
	 * from the previous attempt.
	 */
	private Map<String, String> map = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initComponent();
	}

	@Override
	protected void onDestroy() {
		// The queue exists only if the user has submitted at least once.
		if (mRequestQueue != null) {
			mRequestQueue.stop();
		}
		super.onDestroy();
	}

	private void initComponent() {
		setContentLayout(R.layout.activity_find_pass);
		setTitleText(getResources().getString(R.string.find_password));
		getLeft().setOnClickListener(this);
		newpwd = (EditText) findViewById(R.id.new_pass_edit);
		comfirmNewpwd = (EditText) findViewById(R.id.requery_pass_edit);
		submitBtn = (Button) findViewById(R.id.yes_btn);
		submitBtn.setOnClickListener(this);
		// The starting Intent must carry "Code" and "Phone" extras; with no extras at all,
		// getExtras() returns null.
		Code = this.getIntent().getExtras().getString("Code");
		Phone = this.getIntent().getExtras().getString("Phone");
		UserId = Tools.getValueInSharedPreference(this, "User", "userid");
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.left_tv:
			finish();
			break;
		case R.id.yes_btn:
			// Both entries are trimmed, so leading and trailing spaces are neither compared nor
			// sent.
			newpwdStr = newpwd.getText().toString().trim();
			compwdStr = comfirmNewpwd.getText().toString().trim();
			judgeNull();
			break;
		}
	}

	private void judgeNull() {
		// Checks run in order and stop at the first failure: new password present, confirmation
		// present, then the two equal.
		if (TextUtils.isEmpty(newpwdStr)) {
			ToastUtil.toastInfor(this, "请输入新密码");
		} else if (TextUtils.isEmpty(compwdStr)) {
			ToastUtil.toastInfor(this, "请确认新密码");
		} else if (!newpwdStr.equals(compwdStr)) {
			ToastUtil.toastInfor(this, "两次输入的密码不一致");
		} else {
			updatePwdTask();
		}
	}

	private void updatePwdTask() {
		map.put("Phone", Phone);
		map.put("Password", newpwdStr);
		map.put("Code", Code);
		// Created lazily, so repeated submits share one queue.
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(this);
			mRequestQueue.start();
		}
		joRequest = new JsonObjectPostRequest("http://api.example:8089/FindPassword",
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						try {
							if (response.getString("Code").equals("1")) {
								ToastUtil.toastInfor(
										FindPasswordActivity.this,
										getResources().getString(
												R.string.reset_pass_success));
								Intent intent = new Intent(
										FindPasswordActivity.this,
										LoginActivity.class);
								// With CLEAR_TOP, an existing LoginActivity in the task is brought
								// forward and the activities above it are finished; isLogo false
								// goes along as an extra.
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.putExtra("isLogo", false);
								startActivity(intent);
								finish();
							} else {
								ToastUtil.toastInfor(
										FindPasswordActivity.this,
										getResources().getString(
												R.string.reset_pass_failed));
							}
						} catch (JSONException e) {
							// A reply without a "Code" string is only logged; no message is shown.
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						// Network and HTTP errors show the same failure text as a Code other than
						// "1".
						ToastUtil.toastInfor(FindPasswordActivity.this,
								getResources().getString(
										R.string.reset_pass_failed));
					}
				}, this.map);
		mRequestQueue.add(joRequest);
	}
}
