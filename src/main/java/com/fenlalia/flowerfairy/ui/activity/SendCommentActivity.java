/*
 * Lets the user write a comment on a topic, or a reply to another comment when the extra isComment
 * is false, and send it. A text watcher posts message 4 to myHandler to refresh the length
 * counter, and it cuts input beyond 140 characters. The send button starts sendCommentThread,
 * which shows a progress dialog, sends the Base64-encoded text, stores the parsed reply in
 * mBaseBean and signals the handler with an empty message. The handler reads mBaseBean and
 * dismisses the dialog; on success it returns RESULT_OK and finishes.
 */
package com.fenlalia.flowerfairy.ui.activity;

import android.content.Intent;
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

import java.lang.ref.WeakReference;

import org.json.JSONException;

public class SendCommentActivity extends BaseActivity implements View.OnClickListener {

	private EditText mEdit_content;
	private TextView count_tv;
	private myHandler handler;
	/**
	 * The reply-only values CommentId, PersonName and CommentPersonId are read only when isComment
	 * is false.
	 */
	private String UserId, Content,TitleId,PersonId,CommentId,CommentPersonId,Type, PersonName;
	private boolean isComment;
	private static final int SEND_COMMENT_OK = 1;
	private static final int IS_NULL = 0;
	private static final int SEND_COMMENT_FAIL = 2;
	private BaseBean mBaseBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		setContentLayout(R.layout.activity_send_comment);
		setTitleText("评论");
		setRightBg(getResources().getDrawable(R.drawable.send_btn_selector));
		getLeft().setOnClickListener(this);
		getRight().setOnClickListener(this);
		mEdit_content = (EditText) findViewById(R.id.comment_content_edit);
		count_tv = (TextView) findViewById(R.id.input_count_tv);
		handler = new myHandler(this);
		UserId = Tools.getValueInSharedPreference(this, "User", "userid");
		TitleId = getIntent().getExtras().getString("TitleId");
		PersonId = getIntent().getExtras().getString("PersonId");
		isComment = getIntent().getExtras().getBoolean("isComment");
		// Reply mode: the person name arrives Base64-encoded and is decoded for the title and for
		// the prefilled "回复 name：" text, with the cursor placed after it.
		if (!isComment) {
			CommentId = getIntent().getExtras().getString("CommentId");
			PersonName = getIntent().getExtras().getString("PersonName");
			CommentPersonId = getIntent().getExtras().getString("CommentPersonId");
			setTitleText("回复"+Tools.Base64ToStr(PersonName));
			mEdit_content.setText("回复 "+ Tools.Base64ToStr(PersonName) + "：");
			mEdit_content.setSelection(mEdit_content.getText().length());
		}
		//监听编辑框输入
		mEdit_content.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int mStart;
			private int mEnd;
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Message 4 refreshes the counter; it is handled after this method returns, so it
				// shows the length after any trimming below.
				handler.sendMessage(handler.obtainMessage(4));
				mStart = mEdit_content.getSelectionStart();
				mEnd = mEdit_content.getSelectionEnd();
				// Limit is 140 characters. The excess characters before the cursor are removed, and
				// setText runs this watcher again on the text that now fits.
				if (temp.length() > 140) {
					// Shows the over-limit toast once; it stays off until an edit leaves the text
					// within 140 characters.
					if(toastFlag){
						Toast.makeText(SendCommentActivity.this, "字数已超出限制！", Toast.LENGTH_SHORT).show();
						toastFlag=false;
					}
					// Example: pasting into the middle gives a length of 145 with the cursor at
					// 50, so delete(45, 50) removes the 5 characters just before the cursor.
					s.delete(Math.max(0, mStart - (temp.length() - 140)), Math.max(mEnd, temp.length() - 140));
					mEdit_content.setText(s);
					mEdit_content.setSelection(s.length());
				}else {
					toastFlag=true;
				}
			}
		});
	}
	
	/**
	 * Set to false after the over-limit toast and back to true once the text fits.
	 */
	boolean toastFlag=true;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_tv:
				finish();
				break;
			case R.id.right_tv:
				Content = mEdit_content.getText().toString();
				// Empty text is rejected before any thread or progress dialog starts.
				if (Content.equals("")) {
					Toast.makeText(this, "请填写评论内容", Toast.LENGTH_SHORT).show();
					break;
				}
				if (isComment) {
					// Comment mode: Type "1" with no CommentId, addressed to PersonId.
					Type = "1";
					CommentId="";
					new sendCommentThread(UserId, TitleId, Type, PersonId, Content, CommentId).start();
				}else {
					// Reply mode: Type "2", sending the target CommentId and its author
					// CommentPersonId in place of PersonId.
					Type = "2";
					System.out.println("UserId= "+UserId+"TitleId= "+TitleId+"Type= "+Type+"PersonId= "+PersonId+"Content= "+Content
							+"CommentId= "+CommentId);
					new sendCommentThread(UserId, TitleId, Type, CommentPersonId, Content, CommentId).start();
				}
				break;
		}
	}
	
	/**
	 * Static and holding the activity only through a weak reference, so the handler itself does
	 * not keep the activity alive.
	 */
	static class  myHandler extends Handler {
		WeakReference<SendCommentActivity> mActivity;

		myHandler(SendCommentActivity activity) {
			mActivity = new WeakReference<SendCommentActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			SendCommentActivity thisActivity = mActivity.get();
			switch (msg.what) {
				case SEND_COMMENT_OK:
					Tools.dismissProgressDialog();
					// mBaseBean was written by sendCommentThread before it posted this message.
					Toast.makeText(thisActivity, thisActivity.mBaseBean.Msg, Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					// Returns RESULT_OK with an empty intent to the caller that started this
					// screen for a result.
					thisActivity.setResult(RESULT_OK, intent);
					thisActivity.finish();
					break;
				case IS_NULL:
					Tools.dismissProgressDialog();
					Toast.makeText(thisActivity, "请求失败", Toast.LENGTH_SHORT).show();
					break;
				case SEND_COMMENT_FAIL:
					Tools.dismissProgressDialog();
					Toast.makeText(thisActivity, thisActivity.mBaseBean.Msg, Toast.LENGTH_SHORT).show();
					break;
				case 4:
					String content = thisActivity.mEdit_content.getText().toString();
					thisActivity.count_tv.setText(content.length() + "");
					break;

			}
		}
	}
	
	//处理发表评论动作
	public class sendCommentThread extends Thread {

		private String UserId, TitleId,Type,PersonId,Content,CommentId;

		public sendCommentThread(String UserId, String TitleId,String Type,String PersonId,String Content,String CommentId) {
			this.UserId = UserId;
			this.TitleId = TitleId;
			this.Type = Type;
			this.PersonId = PersonId;
			this.Content = Content;
			this.CommentId = CommentId;

			// Runs in the constructor, so on the main thread before start(); each of the three
			// reply cases in the handler dismisses it.
			Tools.showFaBuProgressDialog(SendCommentActivity.this);
		}

		public void run() {
			// Content is Base64-encoded before being sent.
			String mResult = HttpUtil.httpRequest(
					Data.SendComment(SendCommentActivity.this, UserId, TitleId,Type,PersonId,
							Tools.StrToBase64(Content),CommentId),
					"http://server.example:8089/SendComment", SendCommentActivity.this);
			if (Tools.isNull(mResult)) {
				handler.sendEmptyMessage(IS_NULL);
			} else {
				Log.d("data", "sendComment_result：" + mResult);
				try {
					BaseJson mJson = new BaseJson(mResult);
					mBaseBean = mJson.parse();
					// Code "1" means success; any other code shows the server message through
					// SEND_COMMENT_FAIL.
					if (mBaseBean.Code.equals("1")) {
						handler.sendEmptyMessage(SEND_COMMENT_OK);
					} else {
						handler.sendEmptyMessage(SEND_COMMENT_FAIL);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					// A parse failure is reported the same way as an empty reply.
					handler.sendEmptyMessage(IS_NULL);
				}
			}
		}

	}

}
