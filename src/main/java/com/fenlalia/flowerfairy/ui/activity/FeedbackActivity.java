/*
 * Collects feedback text of up to 140 characters, shows a live character count and sends the text
 * on a background thread. Each edit posts message 4 to the shared handler, which updates the
 * counter on the main thread. The send button starts a FeedbackThread that Base64-encodes the
 * text, posts it through HttpUtil, parses the reply into mBaseBean and reports through handler
 * messages 0, 2 or 3. The handler reads mBaseBean, so the thread assigns it before it sends 2 or
 * 3.
 */
package com.fenlalia.flowerfairy.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.bean.BaseBean;
import com.fenlalia.flowerfairy.json.BaseJson;
import com.fenlalia.flowerfairy.utils.Data;
import com.fenlalia.flowerfairy.utils.HttpUtil;
import com.fenlalia.flowerfairy.utils.Tools;

import org.json.JSONException;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
	private TextView count_tv;// 输入文字的数量
	private EditText edit_comment;// 输入文字内容
	private BaseBean mBaseBean;
	private int input_count;// 反馈文字的数量
	private TextWatcher mTextWatcher;
	/**
	 * Read once in initView from the "User" shared preference and passed to every FeedbackThread
	 * as the user id.
	 */
	private String  UserId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.feedback_layout);
		initView();
	}

	private void initView() {
		setRightBg(R.drawable.send_btn_selector);
		getLeft().setOnClickListener(this);
		getRight().setOnClickListener(this);
		setTitleText(getResources().getString(R.string.feedback));

		count_tv = (TextView) findViewById(R.id.input_count_tv);
		edit_comment = (EditText) findViewById(R.id.feedback_edit);
		edit_comment.addTextChangedListener(new TextWatcher() {
			private int mStart;
			private int mEnd;
			private CharSequence temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				temp = s;
			}

			@SuppressLint("NewApi")
			@Override
			public void afterTextChanged(Editable s) {
				// The counter is refreshed through the handler, where message 4 reads the text
				// length after this edit.
				handler.sendMessage(handler.obtainMessage(4));
				mStart = edit_comment.getSelectionStart();
				mEnd = edit_comment.getSelectionEnd();
				// Example: when temp holds 145 characters and the cursor sits at the end (mStart =
				// mEnd = 145), the delete runs from max(0, 145 - 5) = 140 to max(145, 5) = 145,
				// removing the five characters before the cursor.
				if (temp.length() > 140) {
					Toast.makeText(FeedbackActivity.this, "字数已超出限制！", Toast.LENGTH_SHORT).show();
					s.delete(Math.max(0, mStart - (temp.length() - 140)), Math.max(mEnd, temp.length() - 140));
					edit_comment.setText(s);
					// Moves the caret to the end of the trimmed text.
					edit_comment.setSelection(s.length());
					
				}
			}
		});
		
		UserId = Tools.getValueInSharedPreference(this, "User", "userid");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_tv:
			finish();
			break;
		case R.id.right_tv:
			String Content = edit_comment.getText().toString();
			// Only an empty string is refused; text made only of spaces is still sent.
			if (Content.isEmpty()) {
				Toast.makeText(this, "请输入评价内容", Toast.LENGTH_SHORT).show();
				return;
			}
			new FeedbackThread(UserId,Content).start();
			break;
		}
	}
	
	@SuppressLint("HandlerLeak") 
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Codes: 0 for no reply or an unparsable one, 2 for a refusal showing the server's
			// Msg, 3 for success (show Msg and close), and 4 for a counter refresh.
			switch (msg.what) {
			case 0:
				Toast.makeText(FeedbackActivity.this,"请求失败！", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(FeedbackActivity.this,mBaseBean.Msg, Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(FeedbackActivity.this,mBaseBean.Msg, Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 4:
				String content = edit_comment.getText().toString();
				int len = content.length();
				count_tv.setText(len + "");
				break;

			default:
				break;
			}
		}
	};
	
	private class FeedbackThread extends Thread {
		private String Content;
		private String UserId;

		public FeedbackThread(String UserId ,String Content) {
			this.UserId = UserId;
			this.Content = Content;
		}

		@Override
		public void run() {
			// The content is Base64-encoded with Tools.StrToBase64 before Data.FeedbackAdvice
			// builds the request; a result that Tools.isNull flags counts as a failed request.
			String mResult = HttpUtil.httpRequest(Data.FeedbackAdvice(FeedbackActivity.this,UserId,Tools.StrToBase64(Content)), "http://api.example:8089/FeedbackAdvise",FeedbackActivity.this);

			if (Tools.isNull(mResult)) {
				handler.sendMessage(handler.obtainMessage(0));
			} else {
				Log.d("data", "result："+ mResult);
				try {
					BaseJson mBaseJson = new BaseJson(mResult);
					mBaseBean = mBaseJson.parse();
					// Success is the Code string "1"; any other code goes to message 2 with the
					// server's Msg.
					if (mBaseBean.Code.toString().equals("1")) {// 1 为成功
						handler.sendMessage(handler.obtainMessage(3));
					} else {// 失败，Msg返回
						handler.sendMessage(handler.obtainMessage(2));
					}

				} catch (JSONException e) {
					// A reply that cannot be parsed is reported the same way as a failed request,
					// with message 0.
					e.printStackTrace();
					handler.sendMessage(handler.obtainMessage(0));
				}
			}
		}
	}
 
}
