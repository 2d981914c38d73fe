/*
 * Lets the user change their password. On submit, the three fields are trimmed and checked for
 * emptiness, and the new password must match its confirmation. Only then are the stored user id,
 * the old password and the new password posted to the update endpoint through a Volley queue. A
 * response Code of "1" shows the success toast, while any other code, a JSON parse failure or a
 * network error shows the failure toast. The queue is created on the first submit and stopped in
 * onDestroy.
 */
package com.fenlalia.flowerfairy.ui.activity;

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

/**
 * 类名：修改密码
 * 
 */
public class ResetPasswordActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText oldpwd;
	private EditText newpwd;
	private EditText comfirmNewpwd;

	private String oldpwdStr;
	private String newpwdStr;
	private String compwdStr;
	private String UserId;
	private String OldPassword;
	private String Password;
	private Button submitBtn;

	private RequestQueue mRequestQueue;
	private JsonObjectPostRequest joRequest = null;
	private Map<String, String> map = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		setContentLayout(R.layout.activity_reset_pass);
		setTitleText(getResources().getString(R.string.update_password));
		getLeft().setOnClickListener(this);
		initComponent();
	}

	private void initComponent() {
		oldpwd = (EditText) findViewById(R.id.old_pass_edit);
		newpwd = (EditText) findViewById(R.id.new_pass_edit);
		comfirmNewpwd = (EditText) findViewById(R.id.requery_pass_edit);

		submitBtn = (Button) findViewById(R.id.yes_btn);
		submitBtn.setOnClickListener(this);

		// Read once from the User preferences at startup and sent with every update request.
		UserId = Tools.getValueInSharedPreference(this, "User", "userid");

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.left_tv:
			finish();
			break;
		case R.id.yes_btn:
			// The values are trimmed, so leading or trailing spaces are neither compared nor sent
			// as part of a password.
			oldpwdStr = oldpwd.getText().toString().trim();
			newpwdStr = newpwd.getText().toString().trim();
			compwdStr = comfirmNewpwd.getText().toString().trim();

			judgeNull();
			break;
		default:
			break;
		}
	}

	/**
	 * Stops at the first failing check, so each submit shows at most one toast. The request is
	 * sent only when every check passes.
	 */
	private void judgeNull() {
		if (TextUtils.isEmpty(oldpwdStr)) {
			ToastUtil.toastInfor(this, "请输入旧密码");
		} else if (TextUtils.isEmpty(newpwdStr)) {
			ToastUtil.toastInfor(this, "请输入新密码");
		} else if (TextUtils.isEmpty(compwdStr)) {
			ToastUtil.toastInfor(this, "请确认新密码");
		} else if (!newpwdStr.equals(compwdStr)) {
			ToastUtil.toastInfor(this, "两次输入的新密码不一致");
		} else {
			updatePwdTask();
		}
	}

	// 更新密码
	private void updatePwdTask() {
		// The same map is reused across submits, and put overwrites the three keys, so each
		// request carries the latest values.
		map.put("UserId", UserId);
		map.put("Password", newpwdStr);
		map.put("OldPassword", oldpwdStr);
		// 新建一个请求的发送队列
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(this);
			mRequestQueue.start();
		}
		joRequest = new JsonObjectPostRequest("http://api.service.example:8089/UpdatePassword",
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						try {
							if (response.getString("Code").equals("1")) {
								ToastUtil.toastInfor(
										ResetPasswordActivity.this,
										ResetPasswordActivity.this
												.getResources()
												.getString(
														R.string.reset_pass_success));
							} else {
								ToastUtil.toastInfor(
										ResetPasswordActivity.this,
										ResetPasswordActivity.this
												.getResources()
												.getString(
														R.string.reset_pass_failed));
							}

						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtil.toastInfor(ResetPasswordActivity.this,
									getString(R.string.reset_pass_failed));
						}

					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.toastInfor(
								ResetPasswordActivity.this,
								ResetPasswordActivity.this.getResources()
										.getString(R.string.reset_pass_failed));
					}
				}, map);
		mRequestQueue.add(joRequest);
	}

	@Override
	protected void onDestroy() {
		// Stopping the queue before super.onDestroy keeps it from dispatching further queued
		// requests after the screen is closed.
		if (mRequestQueue != null) {
			mRequestQueue.stop();
		}
		super.onDestroy();
	}

}
