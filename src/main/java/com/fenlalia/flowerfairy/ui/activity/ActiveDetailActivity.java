/*
 * Shows one activity's detail page in a WebView, lets the user sign up for it through a dialog,
 * and shares it through a one-key share dialog. Network calls run on two worker threads:
 * ActiveApplyThread sends the sign-up and ActivePersonNumThread fetches the applicant list. Each
 * thread posts a message code to myHandler, which applies the result on the main thread. Results
 * pass between the threads through the activity fields mBaseBean and mApplyBean, each written
 * before its message is sent. The page itself loads only after the applicant-list request
 * succeeds, and that request starts on every onResume.
 */
package com.fenlalia.flowerfairy.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.bean.ActivityApplyBean;
import com.fenlalia.flowerfairy.bean.BaseBean;
import com.fenlalia.flowerfairy.json.ActivityApplyJson;
import com.fenlalia.flowerfairy.json.BaseJson;
import com.fenlalia.flowerfairy.share.OnekeyShare;
import com.fenlalia.flowerfairy.ui.fragment.SquareFragment;
import com.fenlalia.flowerfairy.ui.widget.Mydialog;
import com.fenlalia.flowerfairy.utils.AnimationUtil;
import com.fenlalia.flowerfairy.utils.Data;
import com.fenlalia.flowerfairy.utils.HttpUtil;
import com.fenlalia.flowerfairy.utils.Tools;

import java.lang.ref.WeakReference;

import org.json.JSONException;

public class ActiveDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Created in initView on the main thread, so messages sent from the worker threads are handled
	 * on the main looper.
	 */
	private myHandler handler;
	private BaseBean mBaseBean;
	private WebView mWb;
	private Intent intent;
	private String UserId;
	private String Page;
	private String ActiveId;
	/**
	 * Appended to the page address when the WebView loads; the shared address is built with Type=1
	 * instead.
	 */
	private String mType = "&Type=0";
	private String activityImage, activityTitle,activityType;
	private SpannableString mStr = null;
	private Button mBtn_join, mBtn_apply;
	private ImageButton mBtn_close;
	private String Phone, UserName, Content;
	private ActivityApplyBean mApplyBean;
	/**
	 * Message codes sent by the worker threads and switched on in myHandler.handleMessage; IS_NULL
	 * covers both an empty response and a JSON parse error.
	 */
	private static final int IS_NULL = 0;
	private static final int IS_OK = 1;
	private static final int IS_FAIL = 2;
	private static final int NUM_IS_OK = 3;
	private TextView count_tv;
	private Mydialog md;
	private EditText mEdit_name, mEdit_phone, mEdit_content;
	/**
	 * Read from the launching intent and set to true after a successful sign-up; it decides
	 * whether the join button opens the sign-up dialog or the comment screen.
	 */
	private boolean isJoin;
	private String banner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		setContentLayout(R.layout.active_detail_layout);
		setTitleText("活动详情");
		ShareSDK.initSDK(ActiveDetailActivity.this);
		getLeft().setOnClickListener(this);
		getRight().setOnClickListener(this);
		getRight().setBackgroundResource(R.drawable.share_btn_selector_activity);
		getRight().setHeight(16);
		getRight().setWidth(20);
		handler = new myHandler(this);
		mStr = new SpannableString("已有0人报名");
		mWb = (WebView) findViewById(R.id.active_detail_wv);
		WebSettings ws = mWb.getSettings();
		// WebView加载web资源
		ws.setJavaScriptEnabled(true);
		mBtn_join = (Button) findViewById(R.id.join_btn);
		mBtn_join.setOnClickListener(this);
		// A null or empty id means no logged-in user, which onClick checks before sending a
		// sign-up.
		UserId = Tools.getValueInSharedPreference(this, "User", "userid");// 用户Id
		Page = Tools.MyPage2(1, 10);
		// 活动ID
		ActiveId = getIntent().getExtras().getString("ActiveId");
		// 活动图片和标题，分享用
		activityImage = getIntent().getExtras().getString("ActiveImage");
		// Title and image are only used to build the share content in showShare.
		activityTitle = getIntent().getExtras().getString("ActiveTitle");
		activityType=getIntent().getExtras().getString("Actived");
		isJoin = getIntent().getExtras().getBoolean("isJoin");
		mBtn_join.setVisibility(View.VISIBLE);
		// The join button is hidden only when the caller passes NOLOGIN as the string "1".
		if ("1".equals(getIntent().getExtras().getString("NOLOGIN"))) {
			mBtn_join.setVisibility(View.GONE);

		}
		if (isJoin) {
			mBtn_join.setText("写评论");
		} else {
			mBtn_join.setText("我要报名");

		}
		
		UserId = Tools.getValueInSharedPreference(this, "User", "userid");// 用户Id
		Log.d("test", "网址=======" + "http://service.example:8089/ToActiveInfo?ActiveId="
				+ ActiveId + "&Type=" + 0);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_tv:
			this.finish();
			break;
		case R.id.right_tv:
			// These static fields on OnekeyShare are set before showShare builds the dialog, so
			// the share code sees this activity's id and the type value "4".
			OnekeyShare.Type = "4";
			OnekeyShare.ActiveID = ActiveId;
			showShare();
			break;
		case R.id.apply_btn:
			// apply_btn only gets this listener inside showMydialog, so the dialog's edit fields
			// exist whenever this branch runs.
			if (UserId == null || UserId.equals("")) {
				Toast.makeText(this, "您还未登录！", Toast.LENGTH_SHORT).show();
			} else {
				// Phone and name are trimmed, but the message is kept as typed. The name is
				// checked first, so an empty name is reported before a bad phone number.
				Phone = mEdit_phone.getText().toString().trim();
				UserName = mEdit_name.getText().toString().trim();
				Content = mEdit_content.getText().toString();
				if (UserName.isEmpty()) {
					Toast.makeText(this, "请输入报名人的姓名", Toast.LENGTH_SHORT).show();

				} else if (Phone.isEmpty() || !Tools.isMobile(Phone)) {
					Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();

				} else {
					new ActiveApplyThread(UserId, ActiveId, Phone,
							UserName, Content).start();
					// The join button is hidden as soon as the request starts; the dialog stays
					// open until myHandler receives IS_OK and dismisses it.
					mBtn_join.setVisibility(View.GONE);
				}
			}
			break;
		case R.id.close_btn:
			md.dismiss();
			break;
		case R.id.join_btn:
			// A user with no stored id still gets the sign-up dialog; the login check happens only
			// when apply is pressed.
			if (UserId == null || UserId.equals("")) {
				showMydialog();
			} else {
				if (!isJoin) {
					showMydialog();
				} else {
					intent = new Intent(this, ActiveShareActivity.class);
					intent.putExtra("ActiveId", ActiveId);
					this.startActivity(intent);
				}
			}
			break;
		}
	}

	private void showShare() {
		// 初始化ShareSDK
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.setDialogMode();// 设置为对话框方式
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// Without a title, the share text holds only the link. The link itself always carries
		// Type=1.
		if (activityTitle != null) {
			oks.setTitle(activityTitle);
			
			Log.d("test", "活动的标题=== " + activityImage + "  "
					+ activityTitle + " "+ActiveId);
			
			oks.setText(activityTitle + "  详情点击：" + "http://service.example:8089/"
					+ "ToActiveInfo?ActiveId=" + ActiveId + "&Type=" + 1);
			
			} else {
			oks.setText("  详情点击：" + "http://service.example:8089/"
					+ "ToActiveInfo?ActiveId=" + ActiveId + "&Type=" + 1);
			
			}
		// A null or empty image address falls back to a fixed download page address.
		if (activityImage != null  && !activityImage.isEmpty()) {
			oks.setImageUrl(activityImage);
			} else {
				oks.setImageUrl("http://download.example/apkdownload.html");
			}
		
		// 分享链接
		oks.setUrl("http://service.example:8089/" + "ToActiveInfo?ActiveId=" + ActiveId + "&Type=" + 1);
		Log.d("test","分享链接====："+"http://service.example:8089/" + "ToActiveInfo?ActiveId=" + ActiveId+ "&Type=" + 1);
		oks.show(this);
	}

	/**
	 * Each call inflates a new layout and replaces md and the three edit fields, so onClick always
	 * reads the dialog most recently shown.
	 */
	private void showMydialog() {
		View view = getLayoutInflater().inflate(R.layout.active_apply_dialog,null);
		mEdit_name = (EditText) view.findViewById(R.id.name_edit);
		mEdit_phone = (EditText) view.findViewById(R.id.phone_edit);
		mEdit_content = (EditText) view.findViewById(R.id.content_edit);
		mEdit_content.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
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
				mStart = mEdit_content.getSelectionStart();
				mEnd = mEdit_content.getSelectionEnd();
				// The limit is 140 characters; longer input shows a toast and is trimmed back
				// around the cursor.
				if (temp.length() > 140) {
					Toast.makeText(ActiveDetailActivity.this, "字数已超出限制！",
							Toast.LENGTH_SHORT).show();
					// Example: with 143 characters and the cursor at the end, start and end are
					// 143, so delete(max(0, 140), max(143, 3)) removes the last three characters.
					// The text is then set back and the cursor moved to the end.
					s.delete(Math.max(0, mStart - (temp.length() - 140)), Math.max(mEnd, temp.length() - 140));
					mEdit_content.setText(s);
					mEdit_content.setSelection(s.length());
				}
			}
		});
		mBtn_apply=(Button) view.findViewById(R.id.apply_btn);
		mBtn_apply.setOnClickListener(this);
		mBtn_close=(ImageButton) view.findViewById(R.id.close_btn);
		mBtn_close.setOnClickListener(this);
		md = new Mydialog(ActiveDetailActivity.this, 200, 460, view,
				R.style.dialog_style);
		md.show();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the count and the page reload when the user returns from the
		// comment screen or the share dialog.
		new ActivePersonNumThread(ActiveId, Page, UserId).start();
		

	}

	public class ActiveApplyThread extends Thread {
		private String UserId;
		private String ActiveId;
		private String Phone;
		private String UserName;
		private String Declaration;

		public ActiveApplyThread(String UserId, String ActiveId, String Phone,
				String UserName, String Declaration) {

			this.UserId = UserId;
			this.ActiveId = ActiveId;
			this.Phone = Phone;
			this.UserName = UserName;
			this.Declaration = Declaration;
		}

		@Override
		public void run() {
			// Name and declaration are Base64-encoded before being handed to Data.ActivityApply;
			// the ids and phone are passed unchanged.
			String mResult = HttpUtil.httpRequest(Data.ActivityApply(
					ActiveDetailActivity.this, UserId, ActiveId, Phone,
					Tools.StrToBase64(UserName), Tools.StrToBase64(Declaration)),
					"http://service.example:8089/ActivityApply",
					ActiveDetailActivity.this);
			if (Tools.isNull(mResult)) {
				handler.sendEmptyMessage(IS_NULL);
			} else {
				Log.d("data", "Active_Apply_result：" + mResult);
				try {
					BaseJson mJson = new BaseJson(mResult);
					mBaseBean = mJson.parse();
					// Only a Code of "1" counts as success. The parsed bean is stored on the
					// activity before IS_OK so that the handler can show its Msg.
					if (mBaseBean.Code.equals("1")) {
						handler.sendEmptyMessage(IS_OK);
					} else {
						handler.sendEmptyMessage(IS_FAIL);

					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(IS_NULL);
				}
			}
		}

	}

	public class ActivePersonNumThread extends Thread {
		private String ActiveId;
		private String Page;
		private String UserId;

		public ActivePersonNumThread(String ActiveId, String Page, String UserId) {

			this.ActiveId = ActiveId;
			this.Page = Page;
			this.UserId = UserId;
		}

		@Override
		public void run() {
			String mResult = HttpUtil.httpRequest(Data
					.ActivityDiscoveryList(ActiveDetailActivity.this, ActiveId,
							Page, UserId), "http://service.example:8089/ApplyByActionList",
					ActiveDetailActivity.this);
			if (Tools.isNull(mResult)) {
				handler.sendEmptyMessage(IS_NULL);
			} else {
				Log.d("data", "Active_Apply_result：" + mResult);
				try {
					BaseJson mJson = new BaseJson(mResult);
					// This local bean shadows the activity field, so the count request never
					// overwrites the sign-up result that IS_OK reads.
					BaseBean mBaseBean = mJson.parse();
					if (mBaseBean.Code.equals("1")) {
						ActivityApplyJson mJsonApply = new ActivityApplyJson(
								mBaseBean.Data);
						// mApplyBean is assigned before NUM_IS_OK is sent, because the handler
						// reads its count on the main thread.
						mApplyBean = mJsonApply.parsePerson();
						handler.sendEmptyMessage(NUM_IS_OK);
					} else {
						handler.sendEmptyMessage(IS_FAIL);

					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(IS_NULL);
				}
			}
		}

	}

	/**
	 * Static, holding only a weak reference, so queued messages do not keep a finished activity
	 * alive; once the activity is collected, every message is ignored.
	 */
	static class myHandler extends Handler {
		WeakReference<ActiveDetailActivity> mActivity;

		myHandler(ActiveDetailActivity activity) {
			mActivity = new WeakReference<ActiveDetailActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			ActiveDetailActivity thisActivity = mActivity.get();
			// 页面已被回收时不再处理
			if (thisActivity == null) {
				return;
			}
			switch (msg.what) {
			case IS_NULL:
				Toast.makeText(thisActivity, "请求失败", Toast.LENGTH_SHORT)
						.show();
				break;
			case IS_OK:
				// Shows the server's message, plays the points animation, switches the button and
				// isJoin to comment mode, and closes the sign-up dialog.
				Toast.makeText(thisActivity, thisActivity.mBaseBean.Msg,
						Toast.LENGTH_SHORT).show();
				AnimationUtil ani = new AnimationUtil(thisActivity);
				ani.vAction.setText("积分 +10 ");
				ani.StartPlay();
				thisActivity.mBtn_join.setText("写评论");
				thisActivity.isJoin = true;
				thisActivity.md.dismiss();
				break;
			// A server code other than "1" shows nothing to the user.
			case IS_FAIL:
				break;
			case NUM_IS_OK:
				String str = "" + thisActivity.mApplyBean.getCount();
				ColorStateList redColors = ColorStateList.valueOf(0xFFFF0000);
				SpannableStringBuilder spanBuilder = new SpannableStringBuilder(
						str);
				TextAppearanceSpan redSpan = new TextAppearanceSpan(null, 0, 0,
						redColors, null);
				spanBuilder.setSpan(redSpan, 0, str.length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				// The detail page is loaded here, with mType giving Type=0, and only after the
				// count request succeeds. Message 3 then goes to SquareFragment's static handler,
				// which must already exist.
				thisActivity.mWb.loadUrl("http://service.example:8089/"
						+ "ToActiveInfo?ActiveId=" + thisActivity.ActiveId
						+ thisActivity.mType);
				// 通知广场页刷新活动状态
				SquareFragment.handler.sendEmptyMessage(3);
				break;
			}
		}
	}
}
