/*
 * Collects a new password twice and posts it with the stored user id to the password endpoint.
 * initComponent builds the Volley queue and a single request bound to the shared map. Each submit
 * that passes judgeNull writes UserId and Password into that map and adds the same request object
 * to the queue. Request errors are written to the log.
 */
package com.fenlalia.flowerfairy.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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

public class UpdatePasswordActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText newpwd, comfirmNewpwd;
	private Button submitBtn;
	private String newpwdStr, compwdStr;

	private RequestQueue mRequestQueue;
	private JsonObjectPostRequest joRequest = null;
	private Map<String, String> map = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The queue is always created in onCreate through initComponent, so it exists by the time
		// it is stopped here.
		mRequestQueue.stop();
	}

	private void initView() {
		setContentLayout(R.layout.activity_update_password);
		setTitleText(getResources().getString(R.string.update_password));
		getLeft().setOnClickListener(this);
		initComponent();
	}

	private void initComponent() {

		newpwd = (EditText) findViewById(R.id.activity_update_password_newPW);
		comfirmNewpwd = (EditText) findViewById(R.id.activity_update_password_confirmPW);
		submitBtn = (Button) findViewById(R.id.activity_update_password_submitBtn);
		submitBtn.setOnClickListener(this);
		mRequestQueue = Volley.newRequestQueue(this);
		mRequestQueue.start();
		// Built once and reused for every submit. It holds the map itself, whose entries onClick
		// fills just before queuing.
		joRequest = new JsonObjectPostRequest("http://api.server.example:8089/UpdatePassword",
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							if (response.getString("Code").equals("1")) {

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						Log.e("+++cuowu", arg0.toString());
					}
				}, map);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_tv:
			this.finish();
			break;
		case R.id.activity_update_password_submitBtn:
			newpwdStr = newpwd.getText().toString();
			compwdStr = comfirmNewpwd.getText().toString();
			if (judgeNull()) {
				// The user id comes from the "User" shared preferences. The password is sent as
				// typed.
				map.put("UserId", Tools.getValueInSharedPreference(this, "User", "userid"));
				map.put("Password", newpwdStr);
				mRequestQueue.add(joRequest);
			}
			break;
		}

	}

	/**
	 * Checks run in order: new password empty, confirmation empty, then the two differ. The first
	 * failure shows a toast and returns false. No length or content rule is applied.
	 */
	private Boolean judgeNull() {
		if (TextUtils.isEmpty(newpwdStr)) {
			ToastUtil.toastInfor(this, "请输入密码");
			return false;
		}
		if (TextUtils.isEmpty(compwdStr)) {
			ToastUtil.toastInfor(this, "确认新密码");
			return false;
		}
		if (!compwdStr.equals(newpwdStr)) {
			ToastUtil.toastInfor(this, "两次输入的密码不一致，请重新输入");
			return false;
		}
		return true;

	}
}
