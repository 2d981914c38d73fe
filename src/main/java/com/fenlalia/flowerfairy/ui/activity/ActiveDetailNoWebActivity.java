/*
 * Shows one event's details in a list header, with a paged list of topics posted for it below. The
 * event id and display flags arrive as intent extras. onResume starts a thread that fetches the
 * detail; on success myHandler fills the header and then starts a thread for the topic list. The
 * background threads write shared fields (mDetailBean, mTopicBean, mBaseBean) before sending a
 * message code, and the handler reads those fields on the main thread. The bottom button opens a
 * sign-up dialog or the comment page, depending on login state, the BANNER extra, Type and IsJoin.
 */
package com.fenlalia.flowerfairy.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.application.MyApplication;
import com.fenlalia.flowerfairy.bean.ActiveListBean;
import com.fenlalia.flowerfairy.bean.ActiveListContent;
import com.fenlalia.flowerfairy.bean.ActivityDetailBean;
import com.fenlalia.flowerfairy.bean.ArticleListContentBean;
import com.fenlalia.flowerfairy.bean.BaseBean;
import com.fenlalia.flowerfairy.bean.TopicListContentBean;
import com.fenlalia.flowerfairy.bean.UserLoginBean;
import com.fenlalia.flowerfairy.bean.UserTopicListBean;
import com.fenlalia.flowerfairy.json.ActivityDetailJson;
import com.fenlalia.flowerfairy.json.BaseJson;
import com.fenlalia.flowerfairy.json.TopicListJson;
import com.fenlalia.flowerfairy.share.OnekeyShare;
import com.fenlalia.flowerfairy.ui.adapter.SquareListAdapter;
import com.fenlalia.flowerfairy.ui.fragment.SquareFragment;
import com.fenlalia.flowerfairy.ui.widget.Mydialog;
import com.fenlalia.flowerfairy.ui.widget.myswipe.SwipeRefreshLayout;
import com.fenlalia.flowerfairy.utils.AnimationUtil;
import com.fenlalia.flowerfairy.utils.Data;
import com.fenlalia.flowerfairy.utils.HttpUtil;
import com.fenlalia.flowerfairy.utils.ToastUtil;
import com.fenlalia.flowerfairy.utils.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * @note 活动详情 页面
 *       
 */
public class ActiveDetailNoWebActivity extends BaseActivity implements
		View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
		SwipeRefreshLayout.OnLoadListener, AdapterView.OnItemClickListener {

	/**
	 * Message codes for myHandler. IS_NULL covers an empty response or a JSON error from either
	 * fetch thread, and also a non-success code from the detail request.
	 */
	private static final int IS_NULL = 0;
	private static final int IS_OK = 1;
	private static final int IS_FAIL = 2;
	/**
	 * DISCOVERY_IS_OK replaces the topic list with the fetched page.
	 */
	private static final int DISCOVERY_IS_OK = 3;
	private static final int DISCOVERY_IS_FAIL = 4;
	/**
	 * Appends a fetched page to the list; also used as the request code when opening a topic, so
	 * onActivityResult can recognise that return.
	 */
	private static final int isResume = 9;
	private TextView active_number;
	private ActiveListContent mContentBean;
	private ActiveListBean mListBean;
	/**
	 * Written by getActiveDetailThread before it sends IS_OK; read by refreshViewForActive and the
	 * phone click.
	 */
	private ActivityDetailBean mDetailBean;
	/**
	 * Read from shared preferences; an empty string is treated as logged out.
	 */
	private String UserId;
	private Mydialog md;
	private Button mBtn_apply,release_btn;
	private ImageButton mBtn_close;
	/**
	 * Last parsed response envelope, shared by all three threads; DISCOVERY_IS_FAIL shows its Msg.
	 */
	private BaseBean mBaseBean;
	private SwipeRefreshLayout mSwip;
	private EditText mEdit_name, mEdit_phone, mEdit_content;
	private int item_position;
	private Intent intent;
	private String ActiveId, Type1, Type2, OrderBy, Page,activityImage,activityTitle;
	
	private View img_status;
	private ImageView img_active;
	private TextView mTv_title, mTv_time, mTv_address, mTv_content, mTv_desc,
			mTv_phone, mTv_price;
	private Button mBtn_share;
	private ListView mLv_share;
	/**
	 * PageCount is how many items the loaded pages cover; onLoad compares it with the server's
	 * total count to decide whether another page exists.
	 */
	private int Type, IsJoin, PageNo = 1, PageCount = 20;
	private List<ActiveListContent> mList;
	private List<ArticleListContentBean> mList_article;
	/**
	 * Last parsed topic page; set by the list thread before it signals the handler.
	 */
	private UserTopicListBean mTopicBean;
	/**
	 * Backing list shared with mAdapter; the handler clears it or appends to it, then notifies the
	 * adapter.
	 */
	private static List<TopicListContentBean> mArrayList;

	private myHandler handler;
	private SquareListAdapter mAdapter;
	/**
	 * True when the bottom button reads as the comment action; forwarded to ActiveDetailActivity
	 * by the release button.
	 */
	boolean isJoin = false;
	private View headView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	/**
	 * Builds the views, reads the intent extras and picks the bottom button's label. No network
	 * request starts here; onResume does that.
	 */
	@SuppressLint("ResourceAsColor")
	private void initView() {
		setContentLayout(R.layout.activity_active_detail);
		setTitleText("活动详情");
		ShareSDK.initSDK(this);
		// Clicks on the title bar's right and left views are routed through onClick.
		getRight().setOnClickListener(this);
		getRight().setBackgroundResource(R.drawable.share_btn_selector_activity);
		getRight().setHeight(16);
		getRight().setWidth(20);
		getLeft().setOnClickListener(this);
		handler = new myHandler(this);
		mSwip = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
		mSwip.setColor(R.color.Transparent, R.color.Transparent,
				R.color.Transparent, R.color.Transparent);
		mSwip.setOnRefreshListener(this);
		mSwip.setOnLoadListener(this);
		mLv_share = (ListView) findViewById(R.id.share_lv);
		headView = View.inflate(this, R.layout.headview_active_detail, null);
		// The header is added before setAdapter, so list position 0 is the header and item
		// positions are shifted by one. onItemClick relies on this shift.
		mLv_share.addHeaderView(headView);
		// 列表相关
		mArrayList = new ArrayList<TopicListContentBean>();
		mList_article = new ArrayList<ArticleListContentBean>();
		mAdapter = new SquareListAdapter(this, mArrayList, mList_article,
				mLv_share, 0, true);
		mLv_share.setAdapter(mAdapter);
		mLv_share.setOnItemClickListener(this);
		
		
		mBtn_share = (Button) findViewById(R.id.share_btn);
		mBtn_share.setOnClickListener(this);
		
		mTv_title = (TextView) headView.findViewById(R.id.active_title);
		mTv_time = (TextView) headView.findViewById(R.id.active_time);
		mTv_address = (TextView) headView.findViewById(R.id.active_address);
		mTv_content = (TextView) headView.findViewById(R.id.active_content);
		mTv_desc = (TextView) headView.findViewById(R.id.active_desc);
		mTv_phone = (TextView) headView.findViewById(R.id.active_phone);
		mTv_price = (TextView) headView.findViewById(R.id.active_price);
		img_active = (ImageView) headView.findViewById(R.id.active_img);
		img_status = headView.findViewById(R.id.status_img);
		active_number = (TextView) headView.findViewById(R.id.active_number);
		active_number.setVisibility(View.VISIBLE);
		active_number.setOnClickListener(this);
		mTv_phone.setOnClickListener(this);
		// getExtras() is dereferenced directly, so the launching intent must carry extras.
		Type = this.getIntent().getExtras().getInt("Type");
		IsJoin = this.getIntent().getIntExtra("IsJoin", 0);
		activityImage=this.getIntent().getExtras().getString("ActiveImage");
		activityTitle=this.getIntent().getExtras().getString("ActiveTitle");
		ActiveId = this.getIntent().getExtras().getString("ActiveId");
		release_btn=(Button) findViewById(R.id.release_btn);
		release_btn.setOnClickListener(this);
		// A value of "1" selects the banner rules here and in the share_btn click.
		banner=this.getIntent().getStringExtra("BANNER");
		UserId = Tools.getValueInSharedPreference(this, "User", "userid");
		// Type 3 is the only value that shows the status image.
		if (3 == Type) {
			img_status.setVisibility(View.VISIBLE);

		} else {
			img_status.setVisibility(View.INVISIBLE);
		}
		// Label rules. When logged in with BANNER "1", only Type 0 offers sign-up. When logged in
		// without it, IsJoin 1 or Type 3 offers a comment. Logged-out users always see sign-up.
		// For example, Type 2 with IsJoin 0 and no banner gives "我要报名".
		if (!UserId.equals("") && UserId != null) {
			if("1".equals(banner)){
				if (Type == 0) {
					mBtn_share.setText("我要报名");
					isJoin = false;
				} else {
					mBtn_share.setText("写评论");
					isJoin = true;
				}
			}else{
				if (1 == IsJoin || Type == 3) {
					mBtn_share.setText("写评论");
					isJoin = true;
				} else {
					mBtn_share.setText("我要报名");
					isJoin = false;
				}
			}
			
		} else {
			mBtn_share.setText("我要报名");
			isJoin = false;
		}
		Type1 = 1 + "";
		Type2 = 1 + "";
		OrderBy = 5 + "";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.active_number:
			Intent intent1 = new Intent(ActiveDetailNoWebActivity.this,
					ApplyActionListActivity.class);
			intent1.putExtra("ActiveId", ActiveId);
			startActivity(intent1);
			break;
		case R.id.left_tv:
			finish();
			break;
		case R.id.active_phone:
			// A call is offered only when the detail has at least one phone number. The number
			// dialed is taken from the text currently displayed in mTv_phone.
			if (mDetailBean != null && mDetailBean.getPhones() != null
					&& !mDetailBean.getPhones().isEmpty()) {
				new AlertDialog.Builder(ActiveDetailNoWebActivity.this)
						.setTitle(
								"是否拨打" + mTv_phone.getText().toString().trim()
										+ "？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										Tools.CallPhone(
												ActiveDetailNoWebActivity.this,
												mTv_phone.getText().toString()
														.trim());

									}
								}).setNegativeButton("取消", null).show();
			}
			break;
		/** 分享 **/
		case R.id.right_tv:
			// These static OnekeyShare fields are set before the share dialog is built.
			OnekeyShare.Type = "4";
			OnekeyShare.ActiveID = ActiveId;
			showShare();
			break;
		// Repeats the label rules from initView: the comment page opens only in the cases that
		// showed the comment label, otherwise the sign-up dialog opens. After a successful
		// sign-up, the handler replaces this button's listener, so this case no longer runs for
		// it.
		case R.id.share_btn:
			
			if (UserId.equals("") || UserId == null) {
				showMydialog();
			} else {
				if("1".equals(banner)){
					if (1 == Type) {
						intent = new Intent(ActiveDetailNoWebActivity.this,
								ActiveShareActivity.class);
						intent.putExtra("ActiveId", ActiveId);
						startActivity(intent);
					} else {
						showMydialog();
					}
				}else{
					/** 已经参加了或截止日期未过掉到评价页面 **/
					if (1 == IsJoin || Type == 3) {
						intent = new Intent(ActiveDetailNoWebActivity.this,
								ActiveShareActivity.class);
						intent.putExtra("ActiveId", ActiveId);
						startActivity(intent);

					} else {
						showMydialog();
					}
				}
			}
			break;
		// Validation runs in order: name, then phone via Tools.isMobile, then content. The first
		// failure shows a toast and nothing is sent. Name and phone are trimmed but content is
		// not, so spaces count as content.
		case R.id.apply_btn:
			String Phone = mEdit_phone.getText().toString().trim();
			String UserName = mEdit_name.getText().toString().trim();
			String Content = mEdit_content.getText().toString();
			if (UserName.isEmpty()) {
				Toast.makeText(ActiveDetailNoWebActivity.this, "请输入报名人的姓名",
						Toast.LENGTH_SHORT).show();
			} else {
				if (Phone.isEmpty() || !Tools.isMobile(Phone)) {
					Toast.makeText(ActiveDetailNoWebActivity.this, "请输入正确的手机号",
							Toast.LENGTH_SHORT).show();
				} else {
					if (Content.isEmpty()) {
						Toast.makeText(ActiveDetailNoWebActivity.this, "请输入内容",
								Toast.LENGTH_SHORT).show();
					} else {
						new ActiveApplyThread(UserId, ActiveId, Phone,
								UserName, Content).start();
					}
				}
			}
			;
			break;
		// Closes the sign-up dialog built by showMydialog.
		case R.id.close_btn:
			md.dismiss();
			break;
			
			/**发布活动**/
		case R.id.release_btn:
			// Opens ActiveDetailActivity with NOLOGIN and BANNER set to "1", passing the current
			// isJoin, id, image and title.
			Intent intent=new Intent(ActiveDetailNoWebActivity.this,ActiveDetailActivity.class);
			intent.putExtra("NOLOGIN", "1");
			intent.putExtra("BANNER", "1");
			intent.putExtra("isJoin", isJoin);
			intent.putExtra("ActiveId", ActiveId);
			intent.putExtra("ActiveImage", activityImage);
			intent.putExtra("ActiveTitle", activityTitle);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	/**
	 * Inflates a new sign-up form on each call and rebinds mEdit_name, mEdit_phone, mEdit_content
	 * and md. The apply_btn click therefore reads the dialog shown most recently.
	 */
	private void showMydialog() {
		View view = getLayoutInflater().inflate(R.layout.active_apply_dialog,
				null);
		mEdit_name = (EditText) view.findViewById(R.id.name_edit);
		mEdit_phone = (EditText) view.findViewById(R.id.phone_edit);
		mEdit_content = (EditText) view.findViewById(R.id.content_edit);
		mEdit_content.addTextChangedListener(new TextWatcher() {

			private CharSequence temp;// 监听前的文本
			private int mStart;// 光标开始位置
			private int mEnd;// 光标结束位置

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
				// 限制不超过输入指定的个数
				if (temp.length() > 140) {
					Toast.makeText(ActiveDetailNoWebActivity.this, "字数已超出限制！",
							Toast.LENGTH_SHORT).show();
					s.delete(Math.max(0, mStart - (temp.length() - 140)), Math.max(mEnd, temp.length() - 140));
					mEdit_content.setText(s);
					mEdit_content.setSelection(s.length());
				}
			}
		});
		mBtn_apply = (Button) view.findViewById(R.id.apply_btn);
		mBtn_apply.setOnClickListener(this);
		mBtn_close = (ImageButton) view.findViewById(R.id.close_btn);
		mBtn_close.setOnClickListener(this);
		md = new Mydialog(this, 200, 460, view, R.style.dialog_style);
		md.show();
	}

	/**
	 * Runs on the main thread after IS_OK. It requires mDetailBean to be set and its phone list to
	 * be non-empty, because get(0) is read. It then requests the topic list for the current PageNo
	 * with isLoadMore false, so the result replaces the list.
	 */
	private void refreshViewForActive() {
		mTv_title.setText(mDetailBean.getActiveTitle());
		mTv_address.setText("【地址】" + mDetailBean.getAddress());
		mTv_time.setText("【时间】" + mDetailBean.getDate());
		mTv_content.setText(mDetailBean.getContent());
		// The description is rendered as HTML markup, not shown as plain text.
		mTv_desc.setText(Html.fromHtml(mDetailBean.getActiveDescription()));
		mTv_phone.setText("【电话】" + mDetailBean.getPhones().get(0));
		mTv_price.setText(mDetailBean.getPrice() + "元");
		//报名人数
		active_number.setText(mDetailBean.getApplyCount() + "人参加");
		ImageLoader.getInstance().displayImage(mDetailBean.getActiveImage(),
				img_active, MyApplication.options);
		Page = Tools.MyPage2(PageNo, 20);

		new getDiscoveryListThread(ActiveId, UserId, Page, false).start();
	}

	/**
	 * Holds the activity weakly and uses it as the Context for toasts. Being an inner class, it
	 * reaches views and fields through the outer instance.
	 */
	class myHandler extends Handler {
		WeakReference<ActiveDetailNoWebActivity> mActivity;

		myHandler(ActiveDetailNoWebActivity activity) {
			mActivity = new WeakReference<ActiveDetailNoWebActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			ActiveDetailNoWebActivity thisActivity = mActivity.get();

			switch (msg.what) {
			case IS_NULL:
				Toast.makeText(thisActivity, "请求失败", Toast.LENGTH_SHORT).show();
				break;
			case IS_OK:
				refreshViewForActive();
				break;
			case IS_FAIL:
				// The same failure code gives a different toast for logged-in and logged-out
				// users.
				if (!UserId.equals("") && UserId != null) {
					Toast.makeText(thisActivity, "请勿重复申请", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(thisActivity, "您还未登录！", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			// Replaces the list contents. An empty result removes the item click listener.
			case DISCOVERY_IS_OK:
				mArrayList.clear();
				mArrayList.addAll(mTopicBean.getContent());
				mAdapter.notifyDataSetChanged();
				if (mArrayList.isEmpty()) {
					mLv_share.setOnItemClickListener(null);
				}
				break;
			case DISCOVERY_IS_FAIL:
				Toast.makeText(thisActivity, mBaseBean.Msg, Toast.LENGTH_SHORT)
						.show();
				break;
			// Appends a load-more page after the rows already shown.
			case isResume:
				mArrayList.addAll(mTopicBean.getContent());
				mAdapter.notifyDataSetChanged();
				if (mArrayList.isEmpty()) {
					mLv_share.setOnItemClickListener(null);
				}
				break;
			case 101:
				String str_number = (String) msg.obj;
				active_number.setVisibility(View.VISIBLE);
				active_number.setText(str_number + "人参加");
				break;
			// Sign-up succeeded. It closes the dialog, relabels the bottom button and gives it a
			// listener that always opens the comment page, bypassing onClick's rules.
			case 1000:
				md.dismiss();

				ToastUtil.toastInfor(thisActivity, "报名成功");
				mBtn_share.setText("写评论");
				mBtn_share.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						/** 已经参加了或截止日期未过掉到评价页面 **/
						intent = new Intent(ActiveDetailNoWebActivity.this,
								ActiveShareActivity.class);
						intent.putExtra("ActiveId", ActiveId);
						startActivity(intent);
					}
				});
				// Relies on SquareFragment's static handler having been created; it is told with
				// code 3.
				SquareFragment.handler.sendEmptyMessage(3);
				
				/**“+10”动画**/
				AnimationUtil animationUtil = new AnimationUtil(ActiveDetailNoWebActivity.this);
	    		animationUtil.vAction.setText("积分 +10 ");
	    		animationUtil.StartPlay();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * @note ClassName getActiveDetailThread
	 * 
	 * @note 获取活动详情的线程
	 *       
	 */
	public class getActiveDetailThread extends Thread{

		private String ActiveId;

		public getActiveDetailThread(String ActiveId) {
			super();
			this.ActiveId = ActiveId;
			Tools.showProgressDialog(ActiveDetailNoWebActivity.this);
		}

		@Override
		public void run() {
			String mResult = HttpUtil.httpRequest(Data.ActivityDetail(
					ActiveDetailNoWebActivity.this, ActiveId),
					"http://app.server.example:8089/ActivityDetail",
					ActiveDetailNoWebActivity.this);
			// The progress dialog is dismissed on the empty, success, non-success and JSON-error
			// paths before or while the result is signalled.
			if (Tools.isNull(mResult)) {
				Tools.dismissProgressDialog();
				handler.sendEmptyMessage(IS_NULL);
			} else {
				Log.d("data", "Active_Detail_result：" + mResult);
				try {
					BaseJson mJson = new BaseJson(mResult);
					mBaseBean = mJson.parse();
					// mDetailBean is assigned before IS_OK is sent, so the handler sees the parsed
					// detail.
					if (mBaseBean.Code.equals("1")) {
						// 获得活动内容
						ActivityDetailJson mDetailJson = new ActivityDetailJson(
								mBaseBean.Data);
						mDetailBean = mDetailJson.parse();
						handler.sendEmptyMessage(IS_OK);
					} else {
						handler.sendEmptyMessage(IS_NULL);
					}
					Tools.dismissProgressDialog();
				} catch (JSONException e) {
					Tools.dismissProgressDialog();
					handler.sendEmptyMessage(IS_NULL);
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * @note ClassName ActiveApplyThread
	 * 
	 * @note 活动申请的线程
	 *       
	 */
	public class ActiveApplyThread extends Thread {
		private String UserId, ActiveId, Phone, UserName, Declaration;

		public ActiveApplyThread(String UserId, String ActiveId, String Phone,
				String UserName, String Declaration) {
			super();
			this.UserId = UserId;
			this.ActiveId = ActiveId;
			this.Phone = Phone;
			this.UserName = UserName;
			this.Declaration = Declaration;
		}

		@Override
		public void run() {
			String mResult = HttpUtil.httpRequest(
					Data.ActivityApply(ActiveDetailNoWebActivity.this, UserId,
							ActiveId, Phone, Tools.StrToBase64(UserName),
							Tools.StrToBase64(Declaration)),
					"http://app.server.example:8089/ActivityApply",
					ActiveDetailNoWebActivity.this);
			// An empty response sends no message, so the dialog stays open with no feedback.
			if (!Tools.isNull(mResult)) {
				Log.d("data", "Active_Apply_result：" + mResult);
				try {
					BaseJson mJson = new BaseJson(mResult);
					mBaseBean = mJson.parse();
					// Code "1" signals 1000 (success). Any other code, or any exception while
					// parsing, signals IS_FAIL.
					if (mBaseBean.Code.equals("1")) {
						handler.sendEmptyMessage(1000);
					} else {
						handler.sendEmptyMessage(IS_FAIL);
					}

				} catch (Exception e) {
					handler.sendEmptyMessage(IS_FAIL);
					e.printStackTrace();
				}
			}
		}
	}

	//上拉加载更多
	@Override
	public void onLoad() {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mSwip.setLoading(false);
				if (mTopicBean != null && mTopicBean.getCount() > PageCount) {
					PageCount = PageCount + 20;
					PageNo = PageNo + 1;
					Page = Tools.MyPage2(PageNo, 20);
					new getDiscoveryListThread(ActiveId, UserId, Page, true)
							.start();
				} else {
					ToastUtil.toastInfor(ActiveDetailNoWebActivity.this,
							"已无更多数据");
				}
			}
		}, 1000);
	}

	@Override
	public void onRefresh() {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
			}
		}, 500);
	}

	/**
	 * @note ClassName getDiscoveryListThread
	 * 
	 * @note 活动报名图文列表
	 *       
	 */
	class getDiscoveryListThread extends Thread {
		private String ActiveId, UserId, Page;
		private boolean isLoadMore;

		public getDiscoveryListThread(String ActiveId, String UserId,
				String Page, boolean isLoadMore) {
			super();
			this.ActiveId = ActiveId;
			this.UserId = UserId;
			this.Page = Page;
			this.isLoadMore = isLoadMore;
		}

		@Override
		public void run() {
			String mResult = HttpUtil.httpRequest(Data.ActivityDiscoveryList(
					ActiveDetailNoWebActivity.this, ActiveId, Page, UserId),
					"http://app.server.example:8089/ActivityDiscoveryList",
					ActiveDetailNoWebActivity.this);
			// An empty response or a JSON error gives IS_NULL; a non-success code gives
			// DISCOVERY_IS_FAIL with the server's Msg.
			if (Tools.isNull(mResult)) {
				handler.sendMessage(handler.obtainMessage(IS_NULL));
			} else {
				Log.d("data", "ActiveDiscoveryList_result：" + mResult);
				try {
					BaseJson mBaseJson = new BaseJson(mResult);
					mBaseBean = mBaseJson.parse();
					if (mBaseBean.Code.toString().equals("1")) {
						// 获得分页内容
						TopicListJson mJson = new TopicListJson(
								mBaseBean.Data);
						mTopicBean = mJson.parse();

						// isLoadMore picks append (isResume) or replace (DISCOVERY_IS_OK);
						// mTopicBean is set before either message is sent.
						if (isLoadMore) {
							handler.sendEmptyMessage(isResume);
						} else {
							handler.sendMessage(handler
									.obtainMessage(DISCOVERY_IS_OK));
						}

					} else {

						handler.sendMessage(handler
								.obtainMessage(DISCOVERY_IS_FAIL));
					}

				} catch (JSONException e) {
					handler.sendMessage(handler.obtainMessage(IS_NULL));
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * @note 用于显示 列表项时的操作
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		ArrayList<String> mPhotoList = new ArrayList<String>();
		if (arg2 != 0) {
			List<UserLoginBean> mList_person = mArrayList.get(arg2 - 1)
					.getPerson();

			intent = new Intent(ActiveDetailNoWebActivity.this,
					FoundDetailActivity.class);
			intent.putExtra("isCategory", false);
			intent.putExtra("position_s", arg2 - 1);

			intent.putExtra("Type", mArrayList.get(arg2 - 1).getType());
			intent.putExtra("TitleId", mArrayList.get(arg2 - 1).getTitleId());
			intent.putExtra("PersonId", mList_person.get(0).getUserId());
			intent.putExtra("PersonName", mList_person.get(0).getNickName());
			intent.putExtra("IsAttention", mArrayList.get(arg2 - 1).getIsAttention());
			intent.putExtra("IsVote", mArrayList.get(arg2 - 1).getIsVote());
			intent.putExtra("PhotoUrl", mList_person.get(0).getImageUrl());
			intent.putExtra("AttentionId", mList_person.get(0).getUserId());
			intent.putExtra("IsCollected", mArrayList.get(arg2 - 1).getIsCollect());
			intent.putExtra("PraiseCount", mArrayList.get(arg2 - 1).getVoteCount());
			item_position = arg0.getSelectedItemPosition();
			// isResume as the request code lets onActivityResult reload the list when the detail
			// page returns.
			startActivityForResult(intent, isResume);
		}
	}

	// 返回数据
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == isResume) {
				PageNo = 1;
				PageCount = 20;
				Page = Tools.MyPage2(PageNo, 20);
				new getDiscoveryListThread(ActiveId, UserId, Page, false)
						.start();
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Set from the BANNER extra in initView; "1" selects the banner rules.
	 */
	String banner;
	/**
	 * Builds the share content from the title and a detail link containing ActiveId. If an image
	 * URL was passed, it is loaded through ImageLoader, and the listener callbacks set either that
	 * URL or a default image URL on failure or cancel. Without an image URL, the default is used
	 * directly.
	 */
	private void showShare() {
		ShareSDK.initSDK(this);
		final OnekeyShare oks = new OnekeyShare();
		oks.setDialogMode();

		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		oks.setTitle(activityTitle);
		oks.setText(activityTitle
				+ "  详情点击：http://app.server.example:8089/ToActiveInfo?ActiveId="
				+ ActiveId + "&Type=1");

		if (activityImage != null && !"".equals(activityImage)) {
			ImageLoader loader = ImageLoader.getInstance();
			loader.loadImage(activityImage, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String arg0, View arg1) {

				}

				@Override
				public void onLoadingFailed(String arg0, View arg1,
						FailReason arg2) {
					oks.setImageUrl("http://static.server.example/images/fopen.png");
				}

				@Override
				public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
					oks.setImageUrl(activityImage);
				}

				@Override
				public void onLoadingCancelled(String arg0, View arg1) {
					oks.setImageUrl("http://static.server.example/images/fopen.png");
				}
			});

		} else {
			oks.setImageUrl("http://static.server.example/images/fopen.png");
		}
		oks.setUrl("http://app.server.example:8089/ToActiveInfo?ActiveId="
				+ ActiveId + "&Type=1");
		// 启动分享GUI
		oks.show(this);
	}

	/**
	 * Refetches the detail each time the page becomes visible. IS_OK then chains into
	 * refreshViewForActive, which reloads the topic list.
	 */
	@Override
	public void onResume() {

		super.onResume();
		new getActiveDetailThread(ActiveId).start();
	}
}
