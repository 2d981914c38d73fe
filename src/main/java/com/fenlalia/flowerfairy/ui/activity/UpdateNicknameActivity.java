/*
 * Lets the user change their nickname. The field is prefilled with the stored name decoded from
 * Base64, and the entry is checked by a character-width rule. If it passes, the name is sent
 * Base64-encoded with the stored user id to the server through Volley, and a toast reports the
 * result. The request queue is created on the first submit and stopped in onDestroy.
 */
package com.fenlalia.flowerfairy.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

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

public class UpdateNicknameActivity extends BaseActivity implements View.OnClickListener {

	private EditText oldNicknameET, newNicknameET;
	private Button submitBtn;
	private String UserName, UserId;

	private RequestQueue mRequestQueue;
	private JsonObjectPostRequest joRequest = null;
	private Map<String, String> map = new HashMap<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		setContentLayout(R.layout.activity_update_nickname);
		setTitleText("修改昵称");
		getLeft().setOnClickListener(this);
		initComponent();
	}

	private void initComponent() {
		UserName = Tools
				.getValueInSharedPreference(this, "User", "username");

		newNicknameET = (EditText) findViewById(R.id.activity_update_nickname_newET);
		// The stored username is kept in Base64. It is decoded for editing here and encoded again
		// before sending in updateNicknameRequest.
		newNicknameET.setText(Tools.Base64ToStr(UserName));
		newNicknameET.requestFocus();
		submitBtn = (Button) findViewById(R.id.activity_update_nickname_submitBtn);
		submitBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_tv:
			this.finish();
			break;
		case R.id.activity_update_nickname_submitBtn:
			// Checks run in order: empty, width below 2, width above 20. Only input that passes
			// all three is sent.
			if (Tools.isNull(newNicknameET.getText().toString())) {
				ToastUtil.toastInfor(this,
						getResources().getString(R.string.please_input_new_nickname));
			}else if(nicknameWidth(newNicknameET.getText().toString())<2){

				Toast.makeText(UpdateNicknameActivity.this,
						"昵称至少一个汉字或两个英文字符！",
						Toast.LENGTH_SHORT).show();
			}else if(nicknameWidth(newNicknameET.getText().toString())>20){

				Toast.makeText(UpdateNicknameActivity.this,
						"昵称不得多于10个汉字或20个英文字符！",
						Toast.LENGTH_SHORT).show();
			}else {
				updateNicknameRequest();
			}
			break;
		}
	}

	private void updateNicknameRequest() {
		// Created lazily on the first submit, so start runs once and later submits reuse the
		// queue.
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(this);
			mRequestQueue.start();
		}
		UserId = Tools.getValueInSharedPreference(UpdateNicknameActivity.this,
				"User", "userid");
		map.put("UserId", UserId);
		map.put("NickName", Tools.StrToBase64(newNicknameET.getText()
				.toString()));
		joRequest = new JsonObjectPostRequest("http://api.server.example:8089/UploadUserInfo", new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					// Success is judged by the exact Msg text, not by a Code field. Any other
					// message, or a missing Msg, shows the failure string.
					if (response.getString("Msg").equals("修改成功")) {
						ToastUtil.toastInfor(UpdateNicknameActivity.this,
								getResources().getString(R.string.update_nickname_success));
					} else {
						ToastUtil.toastInfor(UpdateNicknameActivity.this,
								getResources().getString(R.string.update_nickname_failed));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.toastInfor(UpdateNicknameActivity.this,
							getResources().getString(R.string.update_nickname_failed));
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				ToastUtil.toastInfor(UpdateNicknameActivity.this,
						getResources().getString(R.string.update_nickname_failed));
			}
		}, map);
		mRequestQueue.add(joRequest);
	}

	@Override
	protected void onDestroy() {
		// The queue is still null if the user never submitted.
		if (mRequestQueue != null) {
			mRequestQueue.stop();
		}
		super.onDestroy();
	}

	/**
	 * Counts each char below 128 as width 1 and every other UTF-16 char as 2. So "a" = 1 fails the
	 * minimum, while "ab" = 2 and "花" = 2 pass. Ten Chinese characters = 20 pass; 21 ASCII letters
	 * = 21 fail.
	 */
	private int nicknameWidth(String s) {
		int width = 0;
		for (int i = 0; i < s.length(); i++) {
			width += s.charAt(i) < 128 ? 1 : 2;
		}
		return width;
	}
}
