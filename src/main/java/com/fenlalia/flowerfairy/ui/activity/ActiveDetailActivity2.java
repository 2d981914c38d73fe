/*
 * Shows one event's detail page in a WebView, lets the user sign up for it through a dialog or,
 * once signed up, go on to write a comment, and shares the event. Each onResume starts
 * ActivePersonNumThread, and each sign-up starts ActiveApplyThread. Both threads do network work
 * off the main thread and report back only through message codes sent to myHandler. They also
 * write fields such as mApplyBean that the handler then reads. The handler loads the page, updates
 * the join button and isJoin, and dismisses the dialog. It also forwards a message to
 * SquareFragment.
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
import java.util.List;

import org.json.JSONException;
import org.apache.http.NameValuePair;

/*
 * 活动详情
 */
public class ActiveDetailActivity2 extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Message codes sent by the worker threads and switched on in myHandler.handleMessage; their
	 * values only need to be distinct.
	 */
	private static final int IS_NULL = 0;
	private static final int IS_OK = 1;
	private static final int IS_FAIL = 2;
	private static final int NUM_IS_OK = 3;
	private WebView mWb;
	private String UserId;
	private myHandler handler;
	private BaseBean mBaseBean;
	private Mydialog md;
	private Button mBtn_apply;
	private EditText mEdit_name, mEdit_phone, mEdit_content;
	private Button mBtn_join;
	private ImageButton mBtn_close;
	private String Phone, UserName, Content;
	/**
	 * Query suffix used when this screen loads the page itself; shared links are built with Type=1
	 * instead.
	 */
	private String mType =  "&Type=0";
	private  String activityImage;
	private  String activityTitle;
	private String activityType;
	/**
	 * Decides what the join button does: false opens the sign-up dialog, true opens
	 * ActiveShareActivity. The handler sets it to true after a successful sign-up.
	 */
	private boolean isJoin;
	private Intent intent;
	/**
	 * Written by ActivePersonNumThread on its worker thread before NUM_IS_OK is sent, then read by
	 * the handler on the main thread.
	 */
	private ActivityApplyBean mApplyBean;
	private String Page;
	private TextView count_tv;
	private String ActiveId;
	private String banner;
	private  SpannableString mStr=null;

     
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {

		setContentLayout(R.layout.active_detail_layout);
		setTitleText("活动详情");
		ShareSDK.initSDK(this);
		// 初始化SDK
		getLeft().setOnClickListener(this);
		getRight().setOnClickListener(this);
		getRight().setBackgroundResource(R.drawable.share_btn_selector_activity);
		getRight().setHeight(16);
		getRight().setWidth(20);
		// Created here so it already exists when onResume, which follows onCreate, starts the
		// first thread that posts to it.
		handler = new myHandler(this);
		mStr=new SpannableString("已有0人报名");
		
		mWb = (WebView) findViewById(R.id.active_detail_wv);
		WebSettings ws = mWb.getSettings();
		ws.setJavaScriptEnabled(true);
		mBtn_join = (Button) findViewById(R.id.join_btn);
		mBtn_join.setOnClickListener(this);
		UserId = Tools.getValueInSharedPreference(ActiveDetailActivity2.this,
				"User", "userid");
		// Paging argument for the count request, built from page 1 and size 10.
		Page = Tools.MyPage2(1, 10);
		// 获取传来的参数
		ActiveId = getIntent().getExtras().getString("ActiveId");
		activityImage =  getIntent().getExtras().getString("ActiveImage");
		activityTitle =   getIntent().getExtras().getString("ActiveTitle");
		activityType  =   getIntent().getExtras().getString("Actived");
		isJoin =   getIntent().getExtras().getBoolean("isJoin");
	    mBtn_join.setVisibility(View.VISIBLE);
	    // "1" in NOLOGIN hides the join button whatever isJoin says.
	    if("1".equals(getIntent().getExtras().getString("NOLOGIN"))){
	    	mBtn_join.setVisibility(View.GONE);
	    }
		if (isJoin) {
			mBtn_join.setText("写评论");
		} else {
			mBtn_join.setText("我要报名");
		}
		UserId = Tools.getValueInSharedPreference(ActiveDetailActivity2.this,
				"User", "userid");
		// Only logs the URL; the WebView is loaded later by the handler, once the count request
		// answers.
		Log.d("test", "网址=======http://203.0.113.10:8080/ToActiveInfo?ActiveId="+ ActiveId+
				mType);
	}

	// 点击事件调用
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_btn:
			md.dismiss();
			break;
		case R.id.apply_btn:
			// Checks run in order: a non-empty trimmed name, then a phone that is non-empty and
			// passes Tools.isMobile. The first failure shows a toast and breaks out of the switch
			// without sending anything.
			if (!UserId.equals("") && UserId != null) {
				Phone = mEdit_phone.getText().toString().trim();
				UserName = mEdit_name.getText().toString().trim();
				Content = mEdit_content.getText().toString();
				if (UserName.isEmpty()) {
					Toast.makeText(ActiveDetailActivity2.this, "请输入报名人的姓名",
							Toast.LENGTH_SHORT).show();
					break;
				}
				if (Phone.isEmpty() || !Tools.isMobile(Phone)) {
					Toast.makeText(ActiveDetailActivity2.this, "请输入正确的手机号",
							Toast.LENGTH_SHORT).show();
					break;
				} else {
					new ActiveApplyThread(UserId, ActiveId, Phone, UserName,
							Content).start();
					// The join button is hidden as soon as the request starts, before its result
					// is known.
					mBtn_join.setVisibility(View.GONE);
				}
			} else {
				Toast.makeText(ActiveDetailActivity2.this, "您还未登录！",
						Toast.LENGTH_SHORT).show();
			}
			break;
		// A user who is not logged in still gets the dialog; pressing apply there then shows the
		// not-logged-in toast instead of sending.
		case R.id.join_btn:
			if (!UserId.equals("") && UserId != null) {
				if (!isJoin) {

					showMydialog();
				} else {
					intent = new Intent(ActiveDetailActivity2.this,
							ActiveShareActivity.class);
					intent.putExtra("ActiveId", ActiveId);
					startActivity(intent);
				}
			} else {

				showMydialog();
			}
			break;
		case R.id.left_tv:
			finish();
			break;
		case R.id.right_tv:
			// Static share settings on OnekeyShare are set before showShare builds the share
			// dialog.
			OnekeyShare.Type = "4";
			OnekeyShare.ActiveID = ActiveId;
			showShare();
			break;
		}
	}

	private void showShare() {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.setDialogMode();
		// 自带viewpager关闭掉sso授权
		oks.disableSSOWhenAuthorize();
		// The share text starts with the title when one was passed. The link always points at the
		// detail page with Type=1.
		if (activityTitle != null) {
			oks.setTitle(activityTitle);
			Log.d("test","活动的标题==="+" "+activityImage+"  "+activityTitle+" "+ActiveId);
            oks.setText( activityTitle +"" + "  详情点击：" + "http://203.0.113.10:8080/ToActiveInfo?ActiveId="+ ActiveId+
		              "&Type=1");
		} else {
			oks.setText("  详情点击：" + "http://203.0.113.10:8080/ToActiveInfo?ActiveId="+ ActiveId+
					   "&Type=1");
		}

		// A null or empty image extra falls back to a fixed download-page URL.
		if(activityImage!=null&&!activityImage.isEmpty()){
			oks.setImageUrl(activityImage);
		}else{
			oks.setImageUrl("http://www.app.example/apkdownload.html");
		}
		
		oks.setUrl("http://203.0.113.10:8080/ToActiveInfo?ActiveId="+ ActiveId+
				   "&Type="+"1");
		
		Log.d("test","分享链接"+"===："+"http://203.0.113.10:8080/ToActiveInfo?ActiveId="+ ActiveId+
				   "&Type="+"1");
		oks.show(ActiveDetailActivity2.this);
	}

	/**
	 * Every call inflates a new view and reassigns the three edit fields, mBtn_apply and md. The
	 * apply branch of onClick therefore reads the most recently shown dialog.
	 */
	private void showMydialog() {
		View view = getLayoutInflater()
				.inflate(R.layout.active_apply_dialog, null);
		mEdit_name = (EditText) view.findViewById(R.id.name_edit);
		mEdit_phone = (EditText) view.findViewById(R.id.phone_edit);
		mEdit_content = (EditText) view.findViewById(R.id.content_edit);
		mEdit_content.addTextChangedListener(new TextWatcher() {
			private CharSequence temp; // 分享监听之前的字符
			private int mStart; // 光标开始位置
			private int mEnd; // 光标结束位置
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
				// Example: temp has length 145 and the cursor is at 145, so the excess is 5.
				// delete(max(0, 145-5), max(145, 5)) is delete(140, 145), which cuts the last 5
				// characters and leaves exactly 140.
				if (temp.length() > 140) {
					Toast.makeText(ActiveDetailActivity2.this, "字数已超出限制！",
							Toast.LENGTH_SHORT).show();
					s.delete(Math.max(0, mStart - (temp.length() - 140)), Math.max(mEnd, temp.length() - 140)); // 删除多余输入的文字
					// Writes the trimmed text back and puts the cursor after the last character.
					mEdit_content.setText(s);
					mEdit_content.setSelection(s.length()); // 使光标停留在最后

				}
			}
		});
		mBtn_apply = (Button) view.findViewById(R.id.apply_btn);
		mBtn_apply.setOnClickListener(this);
		mBtn_close = (ImageButton) view.findViewById(R.id.close_btn);
		mBtn_close.setOnClickListener(this);
		md = new Mydialog(ActiveDetailActivity2.this, 200, 460, view,
				R.style.dialog_style);
		md.show();

	}

	@Override
	public void onResume() {
		// Re-queried on every resume, so coming back to this screen refreshes the count and
		// reloads the page.
		super.onResume();
		// 获取参加活动的人数

		new ActivePersonNumThread(ActiveId, Page, UserId).start();
	}

	// 活动报名
	public class ActiveApplyThread extends Thread {
		private String UserId, ActiveId, Phone, UserName, Declaration;

		public ActiveApplyThread(String userId, String activeId, String phone,
				String userName, String declaration) {
			super();
			UserId = userId;
			ActiveId = activeId;
			Phone = phone;
			UserName = userName;
			Declaration = declaration;
		}

		@Override
		public void run() {
			String url = "http://203.0.113.10:8080/ActivityApply";
			// Name and declaration are Base64-encoded with Tools.StrToBase64 before they go into
			// the request parameters; the phone is sent as typed.
			List<NameValuePair> params = Data
					.ActivityApply(ActiveDetailActivity2.this, UserId,
							ActiveId, Phone, Tools.StrToBase64(UserName),
							Tools.StrToBase64(Declaration));
			String mResult = HttpUtil.httpRequest(params, url,
					ActiveDetailActivity2.this);
			// Outcomes: an empty result gives IS_NULL; Code "1" gives IS_OK with the bean as
			// msg.obj; any other code gives IS_FAIL; a JSON error gives IS_NULL.
			if (Tools.isNull(mResult)) {
				handler.sendEmptyMessage(IS_NULL);
			} else {
				Log.d("data", "Active_Apply_result：" + mResult);
				try {
					// 按照基本格式解析json
					BaseJson mJson = new BaseJson(mResult);
					BaseBean bean = mJson.parse();
					if (bean.Code.equals("1")) {
						handler.obtainMessage(IS_OK, bean).sendToTarget();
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

	// 获取参与人数
	public class ActivePersonNumThread extends Thread {
		private String ActiveId, Page, UserId;

		public ActivePersonNumThread(String activeId, String page, String userId) {
			super();
			ActiveId = activeId;
			Page = page;
			UserId = userId;
		}

		@Override
		public void run() {
			String url = "http://203.0.113.10:8080/ApplyByActionList";
			List<NameValuePair> params = Data.ActivityDiscoveryList(
					ActiveDetailActivity2.this, ActiveId, Page, UserId);
			String mResult = HttpUtil.httpRequest(params, url,
					ActiveDetailActivity2.this);
			// Unlike the apply thread, a JSON error here sends IS_FAIL. That lets the handler
			// still load the page when the count cannot be read.
			if (Tools.isNull(mResult)) {
				handler.sendEmptyMessage(IS_NULL);
			} else {
				Log.d("data", "Active_Apply_result：" + mResult);
				try {
					// 按照基本格式解析json
					BaseJson mJson = new BaseJson(mResult);
					mBaseBean = mJson.parse();
					// Only Code "1" leads to parsing Data into mApplyBean, which must be set
					// before NUM_IS_OK is sent.
					if (mBaseBean.Code.equals("1")) {
						ActivityApplyJson mJsonApply = new ActivityApplyJson(
								mBaseBean.Data);
						mApplyBean = mJsonApply.parsePerson();
						handler.sendEmptyMessage(NUM_IS_OK);
					} else {
						handler.sendEmptyMessage(IS_FAIL);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(IS_FAIL);
				}
			}

		}

	}

	/**
	 * Static, holding the activity only through a WeakReference, so queued messages do not keep a
	 * finished activity alive. A collected activity makes every message a no-op.
	 */
	static class myHandler extends Handler {
		WeakReference<ActiveDetailActivity2> mActivity;

		myHandler(ActiveDetailActivity2 activity) {
			mActivity = new WeakReference<ActiveDetailActivity2>(activity);
		}

		public void handleMessage(android.os.Message msg) {
			// 通过弱引用持有Activity
			ActiveDetailActivity2 thisActivity = mActivity.get();
			if (thisActivity == null) {
				return;
			}
			switch (msg.what) {
			case IS_NULL:
				Toast.makeText(thisActivity, "请求失败", Toast.LENGTH_SHORT).show();
				break;
			case IS_OK:
				// On success it shows the server's Msg and plays a +10 points animation. It then
				// switches the button to comment mode and sets isJoin, so the next tap on the
				// button opens ActiveShareActivity. Finally it closes the sign-up dialog.
				Toast.makeText(thisActivity, ((BaseBean) msg.obj).Msg,Toast.LENGTH_SHORT).show();
				AnimationUtil animationUtil = new AnimationUtil(thisActivity);
				animationUtil.vAction.setText("积分 +10 ");
				animationUtil.StartPlay();
				
				thisActivity.mBtn_join.setText("写评论");
				thisActivity.isJoin = true;
				thisActivity.md.dismiss();
				
				break;
			case NUM_IS_OK:
				String str =  thisActivity.mApplyBean.getCount()+new String();

				ColorStateList redColors = ColorStateList.valueOf(0xffff0000);       
			  	SpannableStringBuilder ssb = new SpannableStringBuilder(str);

			  	//设置字体
			  	ssb.setSpan(new TextAppearanceSpan(null, 0, 0, redColors, null), 
			  			0, str.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			  	
			  	// The detail page is loaded only after a successful count, so every successful
			  	// refresh reloads it.
			  	thisActivity.mWb.loadUrl("http://203.0.113.10:8080/ToActiveInfo?ActiveId="+ thisActivity.ActiveId+
			  			thisActivity.mType);// 设置内容

                // Passes message 3 to SquareFragment's static handler on each successful count.
                SquareFragment.handler.sendEmptyMessage(3);
				break;
			case IS_FAIL:
				Toast.makeText(thisActivity, "请求失败", Toast.LENGTH_SHORT).show();
				// A null URL means no page has been loaded yet. The page is loaded only in that
				// case, so a failed refresh leaves an already shown page in place.
				if (thisActivity.mWb.getUrl() == null) {
					thisActivity.mWb.loadUrl("http://203.0.113.10:8080/ToActiveInfo?ActiveId="+ thisActivity.ActiveId+
							thisActivity.mType);
				}
				break;
			}
		}
	}
}
