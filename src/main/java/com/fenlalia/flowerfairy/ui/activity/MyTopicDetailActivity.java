/*
 * Shows one topic post with its author header, up to four images, a row of praise avatars and a
 * paged comment list, and lets the user praise, collect, comment, reply and share. Each network
 * action runs on its own Thread that calls HttpUtil.httpRequest, parses the reply into a shared
 * field (mBaseBean, mBaseTotalCountsBean or mDetailBean) and then posts a message code to
 * myHandler, which updates the views on the main thread. The worker writes the field before it
 * sends the message, so the handler reads whatever the latest reply left there. initView must run
 * first, because it builds the handler, adapters and menu popup, reads the intent extras and
 * starts the first detail load. The isComment, CommentId and reply_Head state set by onItemClick
 * decides whether the send button posts a new comment (type "1") or a reply (type "2").
 */
package com.fenlalia.flowerfairy.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.devsmart.android.ui.HorizontalListView;
import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.application.MyApplication;
import com.fenlalia.flowerfairy.bean.ActivityDiscoveryTopicDetail;
import com.fenlalia.flowerfairy.bean.BaseBean;
import com.fenlalia.flowerfairy.bean.BaseTotalCountsBean;
import com.fenlalia.flowerfairy.bean.TopicComment;
import com.fenlalia.flowerfairy.bean.TopicListContentBean;
import com.fenlalia.flowerfairy.bean.TopicPraiseListBean;
import com.fenlalia.flowerfairy.json.ActivityTopicDetailJson;
import com.fenlalia.flowerfairy.json.BaseJson;
import com.fenlalia.flowerfairy.json.BaseTotalCountsJson;
import com.fenlalia.flowerfairy.share.OnekeyShare;
import com.fenlalia.flowerfairy.ui.adapter.CommentListAdapter;
import com.fenlalia.flowerfairy.ui.adapter.ImageListAdapter;
import com.fenlalia.flowerfairy.ui.widget.myswipe.SwipeRefreshLayout;
import com.fenlalia.flowerfairy.utils.AnimationUtil;
import com.fenlalia.flowerfairy.utils.ButtonUtil;
import com.fenlalia.flowerfairy.utils.Data;
import com.fenlalia.flowerfairy.utils.HttpUtil;
import com.fenlalia.flowerfairy.utils.JumpUtil;
import com.fenlalia.flowerfairy.utils.ToastUtil;
import com.fenlalia.flowerfairy.utils.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

/**
 * Acts as its own click, list-item, pull-down-refresh and pull-up-load listener, and initView
 * registers it for all four.
 */
public class MyTopicDetailActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, com.fenlalia.flowerfairy.ui.widget.myswipe.SwipeRefreshLayout.OnLoadListener {
	private HorizontalListView listview;
	/**
	 * Static, so every instance shares it, and each initView replaces it. myHandler uses it to
	 * parse the post date into a relative time.
	 */
	private static SimpleDateFormat df;
	private final static int IS_REFRESH = 9;
	/**
	 * Message codes that the worker threads post to myHandler. The handler also reads the raw
	 * codes 100, 999 and 1000. 999 is not sent anywhere in this class, but the handler is also
	 * passed to CommentListAdapter.
	 */
	private final static int IS_NULL = 0;
	private final static int SEND_COMMENT_OK = 1;
	private final static int SEND_COMMENT_FAIL = 2;
	private final static int TOPIC_DETAIL_OK = 3;
	private final static int TOPIC_DETAIL_FAIL = 4;
	private final static int DO_ATTENTION_OK = 5;
	private final static int DO_COLLECT_OK = 6;
	private final static int TOPIC_DETAIL_FOR_REFRESH = 7;
	private final static int DO_VOTE_OK = 8;
	private SwipeRefreshLayout mSwipe;
	private final static int DELETE_TOPIC_OK = 11;
	private final static int DELETE_TOPIC_FAIL = 12;
	private BaseBean mBaseBean;
	/**
	 * True means the next send is a top-level comment. onItemClick sets it false when a comment
	 * row is tapped, and the TextWatcher sets it back to true once the box is emptied.
	 */
	private boolean isComment = true;
	/**
	 * CommentId is the id of the comment being replied to, and it is emptied before a top-level
	 * comment is sent. The praise fields fill the bean that DO_VOTE_OK adds to the avatar row.
	 */
	private String CommentId, praiseId, praisePerson,
			praisePersonImage;
	private String comment_Type = "1";
	/**
	 * Holds the "回复 name：" prefix that onItemClick writes into the box. The send button refuses
	 * text equal to it, so an untouched reply header is never posted.
	 */
	private String reply_Head = "";
	private String TitleId;
	private String AttentionId;
	private String Content;
	private String UserId;
	private String PhotoUrl;
	private String PersonId;
	private String PersonName;
	private String IsAttention = "0";
	private int Position;
	/**
	 * Starts as the PraiseCount extra, is replaced by the size of the server's praise list on
	 * TOPIC_DETAIL_OK, and moves by one on each successful vote or unvote.
	 */
	private int PraiseCount;
	private String Image = "";
	/**
	 * IsCollect and IsVote are 0/1 flags from the detail bean. The click handlers pick the status
	 * string from them, and DO_COLLECT_OK and DO_VOTE_OK flip them only after the server accepts
	 * the change.
	 */
	private int IsCollect;
	private int IsVote;
	private ImageView isMaster;

	private int Type = 2;
	/**
	 * Page_count is the number of comments requested. onLoad grows it by 10, and the requests pass
	 * page 1 with the larger size, so each response holds the whole list loaded so far. For
	 * example, the sizes go 10, 20, 30.
	 */
	private int Page_count = 10;
	private int Page_num = 1;
	/**
	 * True for the Sina share and false for the Wechat share. showShare adds the fixed text only
	 * when it is false.
	 */
	private boolean ShareFlag;

	private InputMethodManager mIm;

	/**
	 * Static, and it holds the still-encoded description stored by TOPIC_DETAIL_OK. showShareView
	 * decodes it with Tools.Base64ToStr.
	 */
	private static String shareTitle;
	private Intent intent;

	private ImageView mtv_praise_img;
	private TextView mTv_name;
	private TextView mTv_time;
	private TextView mTv_content;
	private TextView mBtn_arrow;
	private TextView mTv_praise, mTv_collect;
	private TextView mTv_status;
	private TextView mTv_count;
	private TextView mTv_praise_tv;
	private Button mBtn_menu_share;

	private ImageView img_photo;
	private LinearLayout text_loading;
	private ImageView img_loading;

	private LinearLayout layout_loading_bottom;
	private TextView text_loading_bottom;
	private ImageView img_loading_bottom;

	private LinearLayout mLayout_img, mLayout_comment;
	private ImageView img_one, img_two, img_three, img_four;
	private ActivityDiscoveryTopicDetail mDetailBean;
	private BaseTotalCountsBean mBaseTotalCountsBean;
	private List<TopicListContentBean> mList;
	/**
	 * imageArray holds the thumbnail URLs and bigimageArray the large ones. They become urls2 and
	 * urls, which go to ImagePagerActivity as image_cache and image_urls.
	 */
	private List<String> imageArray;
	private List<String> bigimageArray;
	private TopicComment mComment;
	private EditText mEdit_comment;
	private List<TopicComment> mList_comment;
	private TextView headview_lv_item_label;
	private RelativeLayout relative_lv_item_label;
	private CommentListAdapter mAdapter;
	private ImageListAdapter mAdapter2;
	private Button mBtn_comment;
	private ListView mLv_comment;
	/**
	 * Holds the menu popup built by initMenuView. onClick shows it from the title bar's right
	 * button and dismisses it from its own buttons.
	 */
	private PopupWindow pwView;
	private RelativeLayout mLayout_pop;
	private LinearLayout mLayout_ll;
	// 创建popWindow中相应的bt
	private Button mBtn_menu_collect, mBtn_menu_cancel, mBtn_menu_report;
	private View headView;
	/**
	 * Created in initView on the main thread, so its messages are handled on the main looper.
	 * Every worker thread and CommentListAdapter post to it.
	 */
	private myHandler handler;
	// 返回来判断是否刷新
	private final static int REFRESH = 9;

	private String[] urls;
	String[] urls2;
	private final int AnimationTime = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ShareSDK is initialised before either share path can run, and showShareView initialises
		// it again.
		ShareSDK.initSDK(this);
		// This instance is used only by message 1000. The collect and vote handlers create their
		// own AnimationUtil.
		animationUtil = new AnimationUtil(this);
		initView();
		// Set at creation, so the caller receives result code 9 whenever this screen finishes,
		// including after a delete.
		setResult(REFRESH);
	}

	@SuppressLint({ "ResourceAsColor", "NewApi" })
	private void initView() {
		// Must come before every findViewById below, or those lookups return null.
		setContentLayout(R.layout.activity_found_detail);
		// Created before any thread is started, because the first detail load and the comment
		// adapter both post to it.
		handler = new myHandler(this);
		
		setTitleText("详情");
		getLeft().setOnClickListener(this);
		getLeft().setTextSize(17);
		getRight().setBackgroundResource(R.drawable.share_btn_selector);
		getRight().setHeight(20);
		getRight().setWidth(25);
        getRight().setPadding(10,5,25,5);
		getRight().setOnClickListener(this);
		// The right button stays hidden until TOPIC_DETAIL_OK shows it, so the menu and share
		// cannot open before mDetailBean exists.
		hideRight();

		mIm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);

		// 创建SimpleDataFormat对象实例
		df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		mLv_comment = (ListView) findViewById(R.id.comment_lv);
		mSwipe = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
		mBtn_comment = (Button) findViewById(R.id.send_btn);
		mEdit_comment = (EditText) findViewById(R.id.send_comment_edit);
		headView = View.inflate(this, R.layout.headview_found_detail, null);
		// Adding the header makes it list position 0, so the comment at list index i sits at
		// position i + 1, which is why onItemClick subtracts 1. Headers and footers are added
		// before setAdapter.
		mLv_comment.addHeaderView(headView);
		View view = View.inflate(this, R.layout.footview_square_lv, null);

		text_loading_bottom = (TextView) view
				.findViewById(R.id.text_loading_bottom);
		img_loading_bottom = (ImageView) view
				.findViewById(R.id.img_loading_bottom);
		layout_loading_bottom = (LinearLayout) view
				.findViewById(R.id.layout_loading_botton);
		mLv_comment.addFooterView(view);
		view.setVisibility(View.GONE);

		img_loading = (ImageView) headView.findViewById(R.id.img_loading);
		text_loading = (LinearLayout) headView.findViewById(R.id.text_loading);

		mList_comment = new ArrayList<TopicComment>();

		// The adapter shares mList_comment, and the handlers refill that same list with clear and
		// addAll before they notify. Replacing the list object would leave the adapter showing
		// stale rows.
		mAdapter = new CommentListAdapter(this, mList_comment, handler);

		mLv_comment.setAdapter(mAdapter);
		isMaster = (ImageView) headView.findViewById(R.id.user_master);
		img_photo = (ImageView) headView.findViewById(R.id.user_photo);
		img_photo.setBackgroundResource(R.drawable.square_photo_bg);
		img_photo.setOnClickListener(this);
		// 识别标签
		headview_lv_item_label = (TextView) headView
				.findViewById(R.id.headview_lv_item_label);
		relative_lv_item_label = (RelativeLayout) headView
				.findViewById(R.id.relative_lv_item_label);
		 relative_lv_item_label.setOnClickListener(this);

		mLayout_img = (LinearLayout) headView.findViewById(R.id.img_layout);

		mLayout_comment = (LinearLayout) findViewById(R.id.send_comment_layout);
		img_one = (ImageView) headView.findViewById(R.id.detail_img1);
		img_two = (ImageView) headView.findViewById(R.id.detail_img2);
		img_three = (ImageView) headView.findViewById(R.id.detail_img3);
		img_four = (ImageView) headView.findViewById(R.id.detail_img4);

		mTv_name = (TextView) headView.findViewById(R.id.user_name);
		mTv_time = (TextView) headView.findViewById(R.id.release_time);
		mTv_content = (TextView) headView.findViewById(R.id.content_tv);
		mBtn_arrow = (TextView) headView.findViewById(R.id.arrow_btn);
		mBtn_arrow.setVisibility(View.GONE);
		mTv_praise_tv = (TextView) headView
				.findViewById(R.id.praised_and_commented_tv);
		mtv_praise_img = (ImageView) headView.findViewById(R.id.prise_img);
		mtv_praise_img.setOnClickListener(this);
		// Replaced by the bean's own list on TOPIC_DETAIL_OK. The vote handler then adds to or
		// removes from that list.
		mList_PraiseList = new ArrayList<TopicPraiseListBean>();

		mBtn_arrow.setOnClickListener(this);
		mBtn_comment.setOnClickListener(this);
		mLv_comment.setOnItemClickListener(this);
		mSwipe.setOnRefreshListener(this);
		mSwipe.setOnLoadListener(this);
		mSwipe.setColor(R.color.Transparent, R.color.Transparent,
				R.color.Transparent, R.color.Transparent);
		// BOTH enables pull-down (onRefresh) and pull-up (onLoad).
		mSwipe.setMode(SwipeRefreshLayout.Mode.BOTH);
		mSwipe.setLoadNoFull(false);
		// Must run before the first load, because TOPIC_DETAIL_OK sets the text of
		// mBtn_menu_collect, which this call creates.
		initMenuView();

		// The starting intent must carry extras, because getExtras is dereferenced directly. A
		// missing string extra reads as null, and a missing int extra such as PraiseCount or Type
		// reads as 0.
		TitleId = this.getIntent().getExtras().getString("TitleId");
		PhotoUrl = this.getIntent().getExtras().getString("PhotoUrl");
		AttentionId = this.getIntent().getExtras().getString("AttentionId");
		PersonId = this.getIntent().getExtras().getString("PersonId");
		PersonName = this.getIntent().getExtras().getString("PersonName");
		// An empty string here means the user is not logged in. The click handlers call
		// UserId.equals directly, so this lookup must return a non-null string.
		UserId = Tools.getValueInSharedPreference(this, "User", "userid");
		Log.d("MyLog", "MyLog==== " + UserId);
		PraiseCount = this.getIntent().getExtras().getInt("PraiseCount");
		IsAttention = this.getIntent().getExtras().getString("IsAttention");
		Type = this.getIntent().getExtras().getInt("Type");
		// When the viewer is the post's author, the arrow button stays hidden. It was already set
		// GONE above.
		if (UserId.equals(PersonId)) {
			mBtn_arrow.setVisibility(View.GONE);
		}

		mList = new ArrayList<TopicListContentBean>();
		imageArray = new ArrayList<String>();
		bigimageArray = new ArrayList<String>();

		System.out.println("Position=== " + Position + "  IsAttention= "
				+ IsAttention + "  UserId= " + UserId + " AttentionId= "
				+ AttentionId + " PersonId= " + PersonId + " PersonName= "
				+ PersonName);
		// The first load passes isRefresh false, so the reply is rendered by TOPIC_DETAIL_OK,
		// which fills the whole header.
		new getTopicDetailThread(TitleId, Tools.MyPage2(Page_num, Page_count),
				false).start();

		/**
		 * 为评论编辑框添加监听
		 */
		mEdit_comment.addTextChangedListener(new TextWatcher() {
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
				mStart = mEdit_comment.getSelectionStart();
				mEnd = mEdit_comment.getSelectionEnd();

				// Trims the text back to 140 characters by cutting the excess just before the
				// cursor. For 145 characters with the cursor at the end, delete(max(0, 145-5),
				// max(145, 5)) removes positions 140 to 145. The setText call re-enters this
				// watcher, and on that pass the length is 140, so nothing more is trimmed.
				if (temp.length() > 140) {
					Toast.makeText(MyTopicDetailActivity.this, "字数已超出限制！",
							Toast.LENGTH_SHORT).show();
					s.delete(Math.max(0, mStart - (temp.length() - 140)), Math.max(mEnd, temp.length() - 140));
					mEdit_comment.setText(s);
					mEdit_comment.setSelection(s.length());
				}
				// Emptying the box, including deleting a reply header, turns the next send back
				// into a top-level comment.
				if (s.length() == 0) {
					Log.d("test", "删除了评论内容");
					isComment = true;// 如果删除了回复内容，设置为评论
				}
			}
		});
	}

	/**
	 * One dispatcher for every clickable view on this screen, chosen by view id, including the
	 * header images, the menu popup buttons and the title bar buttons.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.prise_img:
			// The praise image stays unclickable until the vote result arrives. IsVote comes
			// from the server: 0 sends status "1" to praise, and 1 sends "0" to take the praise
			// back.
			mtv_praise_img.setClickable(false);
			if (!UserId.equals("") && UserId != null) {
				// The fast-click guard starts no thread, so it makes the image clickable again
				// itself.
				if(ButtonUtil.isFastClick()){
					ToastUtil.toastInfor(this, "您点得太快了");
					mtv_praise_img.setClickable(true);
				}else{
					if (IsVote == 0) {
						// DoVoteThread shows no progress dialog. The image becomes clickable again
						// only when DO_VOTE_OK, TOPIC_DETAIL_FAIL or IS_NULL is handled.
						new DoVoteThread(UserId, TitleId, "1").start();
					} else {
						new DoVoteThread(UserId, TitleId, "0").start();
					}
				}
				
			} else {
				ToastUtil.toastInfor(this, "您还未登录！");
				mtv_praise_img.setClickable(true);
			}
			break;
		// The label leads to the encyclopedia screen when the post has a cyclop name, and
		// otherwise to the goods URL in a browser through ACTION_VIEW. It is visible only after a
		// detail load, so mDetailBean is set by then.
		case R.id.relative_lv_item_label:
			if (!mDetailBean.getCyclopName().equals("")) {
				intent = new Intent(this, SelectTitleByCycloIdActivity.class);
				intent.putExtra("CyclopName", mDetailBean.getCyclopName());
				intent.putExtra("CyclopId", mDetailBean.getCyclipId());
				intent.putExtra("CyclopUrl", mDetailBean.getCyclopUrl());
				intent.putExtra("AnthorName", mDetailBean.getAnthorName());
				startActivity(intent);
			}else{
				// 跳转到手机浏览器
					try {
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri content_url = Uri.parse(mDetailBean.getGoodsUrl());
						intent.setData(content_url);
						startActivity(intent);
					} catch (Exception e) {
					}
			}
			break;
		// Tapping the dimmed area around the menu closes it.
		case R.id.pop_layout:
			pwView.dismiss();
			mEdit_comment.setActivated(true);
			break;

		// Sends status "1" to add a collect and "0" to remove it, with the fixed fourth argument
		// "2". The popup is closed whether or not the user is logged in.
		case R.id.menu_collect_btn:
			if (!UserId.equals("") && UserId != null) {
				System.out.println("UserId= " + UserId + " TitleId= " + TitleId);
				if (IsCollect == 0) {
					new DoCollectThread(UserId, TitleId, "1", "2").start();
				} else {
					new DoCollectThread(UserId, TitleId, "0", "2").start();
				}
			} else {
				ToastUtil.toastInfor(this, "您还未登录！");
			}
			pwView.dismiss();
			break;
		case R.id.menu_btn_cancel:
			pwView.dismiss();
			mEdit_comment.setActivated(true);
			break;
		case 0: {
			// OnekeyShare.Type and OnekeyShare.ActiveID are static fields, and they are set before
			// showShareView builds the share.
			OnekeyShare.Type = "5";
			OnekeyShare.ActiveID = "";

			showShareView();
			break;
		}
		case R.id.ib_weixin_share: {
			// ShareFlag false makes showShare add the fixed text, and silent true with Wechat.NAME
			// shares straight to that platform.
			ShareFlag = false;
			// 微信好友分享
			showShare(true, Wechat.NAME, false);
		}
			break;
		case R.id.ib_sina_share: {
			ShareFlag = true;
			// 新浪微博分享
			showShare(true, SinaWeibo.NAME, false);
		}
			break;
		// Sharing from the menu requires a logged-in user.
		case R.id.menu_share_btn: {
			if (!UserId.equals("") && UserId != null) {
				showShareView();
			} else {
				ToastUtil.toastInfor(this, "您还未登录！ ");
			}
			break;
		}
		// Sends only non-empty text that differs from the reply header. For example, after tapping
		// a comment by A the box holds "回复 A：", and sending that unchanged shows the "请填写评论内容"
		// toast.
		case R.id.send_btn:
			Content = mEdit_comment.getText().toString();
			if (!Content.equals("") && !Content.equals(reply_Head)) {
				// Both branches send PersonId, the post author from the intent. A comment uses
				// type "1" with an empty CommentId, and a reply uses type "2" with the CommentId
				// chosen in onItemClick. The thread's constructor shows the progress dialog on
				// this thread.
				if (isComment) {// 评论
					comment_Type = "1";
					CommentId = "";
					System.out.println("UserId= " + UserId + "TitleId= "
							+ TitleId + "Type= " + comment_Type + "PersonId= "
							+ PersonId + "Content= " + Content + "CommentId= "
							+ CommentId);
					new sendCommentThread(UserId, TitleId, comment_Type,
							PersonId, Content, CommentId).start();
				} else {// 回复
					comment_Type = "2";
					System.out.println("UserId= " + UserId + "TitleId= "
							+ TitleId + "Type= " + comment_Type + "PersonId= "
							+ PersonId + "Content= " + Content + "CommentId= "
							+ CommentId);
					new sendCommentThread(UserId, TitleId, comment_Type,
							PersonId, Content, CommentId).start();
				}
			} else {
				Toast.makeText(this, "请填写评论内容", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.left_tv:
			// The keyboard is hidden before finish, while the window token is still valid.
			mIm.hideSoftInputFromWindow(mEdit_comment.getWindowToken(), 0);

			this.finish();
			break;
		case R.id.right_tv: // 菜单
			mIm.hideSoftInputFromWindow(mEdit_comment.getWindowToken(), 0);
			// The animation is reattached on every open so that the slide-in plays each time. The
			// popup is anchored to the bottom of the comment bar.
			mEdit_comment.setActivated(false);
			// 加载动画并显示菜单
			mLayout_ll.setAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_down_in));
			pwView.showAtLocation(mLayout_comment, Gravity.BOTTOM, 0, 0);
			break;
		// Each image opens the pager at its own index. TOPIC_DETAIL_OK sets listeners only on
		// slots that have a large image, so the index is always inside urls.
		case R.id.detail_img1:
			intent = new Intent(this, ImagePagerActivity.class);
			intent.putExtra("image_index", 0);
			intent.putExtra("image_urls", urls);
			intent.putExtra("image_cache", urls2);
			startActivity(intent);
			break;
		case R.id.detail_img2:
			intent = new Intent(this, ImagePagerActivity.class);
			intent.putExtra("image_index", 1);
			intent.putExtra("image_urls", urls);
			intent.putExtra("image_cache", urls2);
			startActivity(intent);
			break;
		case R.id.detail_img3:
			intent = new Intent(this, ImagePagerActivity.class);
			intent.putExtra("image_index", 2);
			intent.putExtra("image_urls", urls);
			intent.putExtra("image_cache", urls2);
			startActivity(intent);
			break;
		case R.id.detail_img4:
			intent = new Intent(this, ImagePagerActivity.class);
			intent.putExtra("image_index", 3);
			intent.putExtra("image_urls", urls);
			intent.putExtra("image_cache", urls2);
			startActivity(intent);
			break;
		case R.id.user_photo:
			// Opens the author's profile using the AttentionId extra.
			JumpUtil.JumpActivityWithString(MyTopicDetailActivity.this,
					OtherPeopleActivity.class, "attentionId", AttentionId);
			break;
		default:
			break;
		}

	}


	/**
	 * Posts DELETE_TOPIC_OK, which finishes this activity, or DELETE_TOPIC_FAIL. Both cases close
	 * the progress dialog shown here. An empty or unreadable reply posts IS_NULL, then 100 to close
	 * it.
	 */
	private void deleteThread() {
		Tools.showProgressDialog(this);
		new Thread(new Runnable() {
			String mResult;

			@Override
			public void run() {
				mResult = HttpUtil.httpRequest(
						Data.DeleteDynamic(MyTopicDetailActivity.this, UserId,
								TitleId), "http://api.server.example:8089/DropTitleInfo",
						MyTopicDetailActivity.this);
				// Both failure paths post 100 after IS_NULL, so the dialog opened above is closed.
				if (Tools.isNull(mResult)) {
					handler.sendEmptyMessage(IS_NULL);
					handler.sendEmptyMessage(100);
				} else {
					Log.d("data", "Delete_dynamic：" + mResult);

					try {
						BaseJson mJson = new BaseJson(mResult);
						mBaseBean = mJson.parse();
						if (mBaseBean.Code.equals("1")) {
							handler.sendEmptyMessage(DELETE_TOPIC_OK);
						} else {
							handler.sendEmptyMessage(DELETE_TOPIC_FAIL);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(IS_NULL);
						handler.sendEmptyMessage(100);
					}
				}
			}
		}).start();
	}

	/**
	 * Runs on the main thread and turns each worker result into view changes. As an inner class it
	 * also reads the activity's fields directly, and thisActivity refers to that same instance.
	 */
	@SuppressLint("HandlerLeak")
	class myHandler extends Handler {
		WeakReference<MyTopicDetailActivity> mActivity;

		myHandler(MyTopicDetailActivity activity) {
			mActivity = new WeakReference<MyTopicDetailActivity>(activity);
		}

		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			MyTopicDetailActivity thisActivity = mActivity.get();
			switch (msg.what) {
			case IS_NULL:
				Toast.makeText(thisActivity, "网络开小差啦", Toast.LENGTH_SHORT).show();
				thisActivity.mtv_praise_img.setClickable(true);
				break;
			case SEND_COMMENT_OK:
				// Closes the send progress dialog, hides the keyboard, clears the box and then
				// reloads page 1 with isRefresh true, which updates only the comments, the counts
				// and the label.
				Tools.dismissProgressDialog();
				Toast.makeText(thisActivity, mBaseTotalCountsBean.Msg, Toast.LENGTH_SHORT)
						.show();

				if (isComment) {
					isComment = true;
				} else {
					isComment = false;
				}
				mIm.hideSoftInputFromInputMethod(
						thisActivity.mEdit_comment.getWindowToken(), 0);
				// Hide flag 2 is InputMethodManager.HIDE_NOT_ALWAYS. A keyboard that is showing is
				// therefore toggled off.
				mIm.toggleSoftInput(0, 2);
				mEdit_comment.clearFocus();
				mEdit_comment.setText("");
				mEdit_comment.setHint(getResources().getString(
						R.string.input_comment_hint));

				new getTopicDetailThread(thisActivity.TitleId,Tools.MyPage2(1, thisActivity.Page_count),true).start();
				break;
			case SEND_COMMENT_FAIL:
				Tools.dismissProgressDialog();
				Toast.makeText(thisActivity, "添加评论失败！", Toast.LENGTH_SHORT)
						.show();

				break;
			case TOPIC_DETAIL_OK:
				// Full render of the post after a first load or a pull-up load. It shows the menu
				// button, the author, the time, the text, comments, praise avatars, images and the
				// label.
				thisActivity.getRight().setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(thisActivity.PhotoUrl,
						thisActivity.img_photo, MyApplication.options_photo);
				thisActivity.mTv_name.setText(thisActivity.mDetailBean
						.getNickName());

				try {
					Long currentM = System.currentTimeMillis();

					// The server date has no seconds, so ":00" is appended to match the pattern. A
					// post from 90 minutes ago gives min 90 and "1小时前" (90/60), and one from 3000
					// minutes ago gives "2天前" (3000/1440). Zero or negative minutes show "1分钟前",
					// and a parse failure leaves the old text in place.
					Date data = df.parse(thisActivity.mDetailBean.getDate()
							+ ":00");
					int min = (int) ((currentM - data.getTime()) / (1000 * 60)); // 分钟
					if (min <= 0) {
						thisActivity.mTv_time.setText("1分钟前");
					} else if (min > 0 && min < 60) {
						thisActivity.mTv_time.setText(min + "分钟前");
					} else if (min >= 60 && min < 1440) { // 1天=1440分钟
						thisActivity.mTv_time.setText(min / 60 + "小时前");
					} else {
						thisActivity.mTv_time.setText(min / 1440 + "天前");
					}
				} catch (Exception e) {
					System.out.println("时间格式错误");
				}
				thisActivity.mTv_content.setText(Tools
						.Base64ToStr(thisActivity.mDetailBean.getTitleDesc()));

				// Stored still encoded, and showShareView decodes it.
				shareTitle = thisActivity.mDetailBean.getTitleDesc();

				thisActivity.mList_comment.clear();
				thisActivity.mList_comment.addAll(thisActivity.mDetailBean
						.getComment());
				thisActivity.mAdapter.notifyDataSetChanged();
				mList_PraiseList = thisActivity.mDetailBean
						.getPraiseList();

				// The count shown comes from the praise list the server returned, not from the
				// intent extra.
				PraiseCount = mList_PraiseList.size();
				mTv_praise_tv.setText(PraiseCount + "人赞过，"
						+ thisActivity.mDetailBean.getCount() + "条评论");
				// The avatar row is looked up only here. DO_VOTE_OK uses listview, so it depends
				// on this case having run at least once.
				listview = (HorizontalListView) headView
						.findViewById(R.id.listview);
				mAdapter2 = new ImageListAdapter(MyTopicDetailActivity.this,
						mList_PraiseList, listview);
				listview.setAdapter(mAdapter2);
				mAdapter2.notifyDataSetChanged();

				IsCollect = thisActivity.mDetailBean.getIsCollect();
				IsVote = thisActivity.mDetailBean.getIsVote();
				praisePerson = Tools.getValueInSharedPreference(
						MyTopicDetailActivity.this, "User", "userid");

				// praisePerson and UserId both come from the same preference, so the filled icon
				// in practice follows IsVote.
				if (IsVote == 1 && UserId.equals(praisePerson)) {
					mtv_praise_img.setBackgroundResource(R.drawable.general_prised);
				} else {
					mtv_praise_img.setBackgroundResource(R.drawable.general_prise);
				}
				if (IsCollect == 1) {
					mBtn_menu_collect.setText("取消收藏");
				} else {
					mBtn_menu_collect.setText("收藏");
				}
				thisActivity.imageArray.addAll(thisActivity.mDetailBean
						.getImageArray());
				// 重新加载时不重复累加大图
				thisActivity.bigimageArray.clear();
				thisActivity.bigimageArray.addAll(thisActivity.mDetailBean
						.getBigImages());
				/**
				 * 显示已有的图片数量
				 */
				ImageSize imageSize = new ImageSize(1024, 1024);
				// Shows as many slots as there are large images, up to four. With five or more
				// only four slots show, but urls still holds all of them. Only the empty branch
				// and the four-or-more branch set mLayout_img's visibility, and the others leave
				// it as it is.
				if (thisActivity.bigimageArray.isEmpty()) {
					thisActivity.mLayout_img.setVisibility(View.GONE);
					thisActivity.img_one.setVisibility(View.GONE);
					thisActivity.img_two.setVisibility(View.GONE);
					thisActivity.img_three.setVisibility(View.GONE);
					thisActivity.img_four.setVisibility(View.GONE);
					// Listeners are removed from every slot without an image, so no tap can open
					// the pager at an index past the end of urls.
					thisActivity.img_one.setOnClickListener(null);
					thisActivity.img_two.setOnClickListener(null);
					thisActivity.img_three.setOnClickListener(null);
					thisActivity.img_four.setOnClickListener(null);
				} else if (thisActivity.bigimageArray.size() == 1) {
					thisActivity.img_one.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().loadImage(
							thisActivity.bigimageArray.get(0), imageSize,
							new SimpleImageLoadingListener() {
								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									super.onLoadingComplete(imageUri, view,
											loadedImage);
									img_one.setImageBitmap(loadedImage);
								}
							});
					thisActivity.img_one.setOnClickListener(thisActivity);
					thisActivity.img_two.setOnClickListener(null);
					thisActivity.img_four.setOnClickListener(null);
					thisActivity.img_three.setOnClickListener(null);

				} else if (thisActivity.bigimageArray.size() == 2) {
					thisActivity.img_one.setVisibility(View.VISIBLE);
					thisActivity.img_two.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().loadImage(
							thisActivity.bigimageArray.get(0), imageSize,
							new SimpleImageLoadingListener() {
								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									super.onLoadingComplete(imageUri, view,
											loadedImage);
									img_one.setImageBitmap(loadedImage);
								}
							});
					ImageLoader.getInstance().loadImage(
							thisActivity.bigimageArray.get(1), imageSize,
							new SimpleImageLoadingListener() {
								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									super.onLoadingComplete(imageUri, view,
											loadedImage);
									img_two.setImageBitmap(loadedImage);
								}
							});

					thisActivity.img_one.setOnClickListener(thisActivity);
					thisActivity.img_two.setOnClickListener(thisActivity);
					thisActivity.img_three.setOnClickListener(null);
					thisActivity.img_four.setOnClickListener(null);
				} else if (thisActivity.bigimageArray.size() == 3) {
					thisActivity.img_one.setVisibility(View.VISIBLE);
					thisActivity.img_two.setVisibility(View.VISIBLE);
					thisActivity.img_three.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().loadImage(
							thisActivity.bigimageArray.get(0), imageSize,
							new SimpleImageLoadingListener() {
								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									super.onLoadingComplete(imageUri, view,
											loadedImage);
									img_one.setImageBitmap(loadedImage);
								}
							});
					ImageLoader.getInstance().loadImage(
							thisActivity.bigimageArray.get(1), imageSize,
							new SimpleImageLoadingListener() {
								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									super.onLoadingComplete(imageUri, view,
											loadedImage);
									img_two.setImageBitmap(loadedImage);
								}
							});
					ImageLoader.getInstance().loadImage(
							thisActivity.bigimageArray.get(2), imageSize,
							new SimpleImageLoadingListener() {
								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									super.onLoadingComplete(imageUri, view,
											loadedImage);
									img_three.setImageBitmap(loadedImage);
								}
							});
					thisActivity.img_one.setOnClickListener(thisActivity);
					thisActivity.img_two.setOnClickListener(thisActivity);
					thisActivity.img_three.setOnClickListener(thisActivity);
					thisActivity.img_four.setOnClickListener(null);
				} else {
					thisActivity.mLayout_img.setVisibility(View.VISIBLE);
					thisActivity.img_one.setVisibility(View.VISIBLE);
					thisActivity.img_two.setVisibility(View.VISIBLE);
					thisActivity.img_three.setVisibility(View.VISIBLE);
					thisActivity.img_four.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().loadImage(
							thisActivity.bigimageArray.get(0), imageSize,
							new SimpleImageLoadingListener() {
								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									super.onLoadingComplete(imageUri, view,
											loadedImage);
									img_one.setImageBitmap(loadedImage);
								}
							});
					ImageLoader.getInstance().loadImage(
							thisActivity.bigimageArray.get(1), imageSize,
							new SimpleImageLoadingListener() {
								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									super.onLoadingComplete(imageUri, view,
											loadedImage);
									img_two.setImageBitmap(loadedImage);
								}
							});
					ImageLoader.getInstance().loadImage(
							thisActivity.bigimageArray.get(2), imageSize,
							new SimpleImageLoadingListener() {
								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									super.onLoadingComplete(imageUri, view,
											loadedImage);
									img_three.setImageBitmap(loadedImage);
								}
							});
					ImageLoader.getInstance().loadImage(
							thisActivity.bigimageArray.get(3), imageSize,
							new SimpleImageLoadingListener() {
								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									super.onLoadingComplete(imageUri, view,
											loadedImage);
									img_four.setImageBitmap(loadedImage);
								}
							});

					thisActivity.img_one.setOnClickListener(thisActivity);
					thisActivity.img_two.setOnClickListener(thisActivity);
					thisActivity.img_three.setOnClickListener(thisActivity);
					thisActivity.img_four.setOnClickListener(thisActivity);
				}

				// Copies the lists into arrays for the pager intent. urls holds the large images
				// and urls2 the thumbnails.
				thisActivity.urls = new String[thisActivity.bigimageArray
						.size()];
				for (int i = 0; i < thisActivity.bigimageArray.size(); i++) {
					thisActivity.urls[i] = thisActivity.bigimageArray.get(i);
				}
				imageArray = mDetailBean.getImageArray();
				urls2 = new String[imageArray.size()];
				for (int i = 0; i < imageArray.size(); i++) {

					urls2[i] = imageArray.get(i);
				}
				// 判断是否为大师
				if (1 == mDetailBean.getIsMaster()) {
					isMaster.setVisibility(View.VISIBLE);
				} else {
					isMaster.setVisibility(View.GONE);
				}
				// 识别标签
				try {
					if (!mDetailBean.getCyclopName().equals("")) {
						relative_lv_item_label.setVisibility(View.VISIBLE);
						headview_lv_item_label.setText(mDetailBean
								.getCyclopName().toString());
					} else if (mDetailBean.getGoodsUrl() != null && mDetailBean.getGoodsPrice()!=null) {
						relative_lv_item_label.setBackgroundResource(R.drawable.label_bottom_yellow);
						relative_lv_item_label.setVisibility(View.VISIBLE);
						headview_lv_item_label.setText("¥ "
								+ mDetailBean.getGoodsPrice() + " 去购买");
						headview_lv_item_label.setTextColor(getResources()
								.getColor(R.color.yellow));
					} else {
						relative_lv_item_label.setVisibility(View.GONE);
					}
					if (("".equals(mDetailBean.getGoodsUrl())
							|| "".equals(mDetailBean.getGoodsPrice())
							|| mDetailBean.getGoodsUrl() == null
							|| mDetailBean.getGoodsPrice() == null)
							&& mDetailBean.getCyclopName().equals("")) {
						relative_lv_item_label.setVisibility(View.GONE);
					}
				} catch (Exception e) {
				}
				break;
			case TOPIC_DETAIL_FOR_REFRESH:
				// Refresh variant: it rebuilds the comments, the count text, the master badge and
				// the label. It leaves the images, praise avatars and vote state alone and uses
				// the current PraiseCount.
				thisActivity.mList_comment.clear();
				mTv_praise_tv.setText(PraiseCount + "人赞过，"
						+ thisActivity.mDetailBean.getCount() + "条评论");
				thisActivity.mList_comment.addAll(thisActivity.mDetailBean
						.getComment());

				thisActivity.mAdapter.notifyDataSetChanged();
				if (1 == mDetailBean.getIsMaster()) {
					isMaster.setVisibility(View.VISIBLE);
				} else {
					isMaster.setVisibility(View.GONE);
				}
				// 识别标签
				try {
					if (!mDetailBean.getCyclopName().equals("")) {
						relative_lv_item_label.setVisibility(View.VISIBLE);
						headview_lv_item_label.setText(mDetailBean
								.getCyclopName().toString());
					} else if (mDetailBean.getGoodsUrl() != null && mDetailBean.getGoodsPrice()!=null) {
						relative_lv_item_label.setBackgroundResource(R.drawable.label_bottom_yellow);
						relative_lv_item_label.setVisibility(View.VISIBLE);
						headview_lv_item_label.setText("¥ "
								+ mDetailBean.getGoodsPrice() + " 去购买");
						headview_lv_item_label.setTextColor(getResources()
								.getColor(R.color.yellow));
					} else {
						relative_lv_item_label.setVisibility(View.GONE);
					}
					if (("".equals(mDetailBean.getGoodsUrl())
							|| "".equals(mDetailBean.getGoodsPrice())
							|| mDetailBean.getGoodsUrl() == null
							|| mDetailBean.getGoodsPrice() == null)
							&& mDetailBean.getCyclopName().equals("")) {
						relative_lv_item_label.setVisibility(View.GONE);
					}
				} catch (Exception e) {
				}
				break;
			case TOPIC_DETAIL_FAIL:
				// Also used for failed vote and collect replies, which first copy their bean into
				// mBaseBean so that the toast shows the server's message. It re-enables the praise
				// image after a failed vote.
				thisActivity.mtv_praise_img.setClickable(true);
				Toast.makeText(thisActivity, mBaseBean.Msg, Toast.LENGTH_SHORT)
						.show();

				break;
			case DO_COLLECT_OK:
				Toast.makeText(thisActivity, mBaseTotalCountsBean.Msg,
						Toast.LENGTH_SHORT).show();
				// Flips the local flag and the menu text only after the server accepts the change.
				// A TotalCounts of 1 in the reply plays the "积分 +2" animation.
				if (IsCollect == 0) {
					IsCollect = 1;
					mBtn_menu_collect.setText("取消收藏");
					if (mBaseTotalCountsBean.getTotalCounts() == 1) {
						AnimationUtil	animationUtil2 = new AnimationUtil(MyTopicDetailActivity.this);

						animationUtil2.vAction.setText("积分 +2 ");
						animationUtil2.StartPlay();
						
					}
				} else {
					
					IsCollect = 0;
					mBtn_menu_collect.setText("收藏");
				}

				break;
			// Sent by DoAttentionThread and DoCollectThread after any parsed result, and by
			// deleteThread after an empty or unreadable reply. It closes the progress dialog they
			// opened.
			case 100:
				if (Tools.getProgressDialog().isShowing()) {
					Tools.dismissProgressDialog();
				}
				break;
			case DO_VOTE_OK:
				Toast.makeText(thisActivity, mBaseTotalCountsBean.Msg,
						Toast.LENGTH_SHORT).show();
				// The text uses PraiseCount plus or minus one before the counter changes. For
				// example, 3 shows "4人赞过" and PraiseCount then becomes 4.
				if (IsVote == 0) {
					IsVote = 1;
					mTv_praise_tv.setText((PraiseCount + 1) + "人赞过，"
							+ thisActivity.mDetailBean.getCount() + "条评论");
					PraiseCount++;
					mtv_praise_img.setBackgroundResource(R.drawable.general_prised);
					if (mBaseTotalCountsBean.getTotalCounts() == 1) {
						
						
						AnimationUtil animationUtil = new AnimationUtil(MyTopicDetailActivity.this);
						animationUtil.vAction.setText("积分 +1 ");
						animationUtil.StartPlay();
					}
					// Builds a fresh bean for the current user, with the post author's id as
					// praiseId and the user's photo from preferences, then rebuilds the adapter so
					// that the new avatar appears.
					bean = new TopicPraiseListBean();
					praiseId = PersonId;
					praisePerson = Tools.getValueInSharedPreference(
							MyTopicDetailActivity.this, "User", "userid");
					praisePersonImage = Tools.getValueInSharedPreference(
							MyTopicDetailActivity.this, "User", "userphoto");
					bean.setPraiseId(praiseId);
					bean.setPraisePerson(praisePerson);
					bean.setPraisePersonImage(praisePersonImage);
					mList_PraiseList.add(bean);
					mAdapter2 = new ImageListAdapter(MyTopicDetailActivity.this,
							mList_PraiseList, listview);
					listview.setAdapter(mAdapter2);
					mtv_praise_img.setClickable(true);
				} else {
					IsVote = 0;
					mTv_praise_tv.setText((PraiseCount - 1) + "人赞过，"
							+ thisActivity.mDetailBean.getCount() + "条评论");
					PraiseCount--;
					mtv_praise_img.setBackgroundResource(R.drawable.general_prise);
					String userid = Tools.getValueInSharedPreference(
							MyTopicDetailActivity.this, "User", "userid");
					// Removes the entries whose praisePerson equals the current user id, then
					// rebuilds the adapter.
					for (int i = 0; i < mList_PraiseList.size(); i++) {
						if (mList_PraiseList.get(i).getPraisePerson()
								.equals(userid)) {
							mList_PraiseList.remove(i);
						}
					}
					mAdapter2 = new ImageListAdapter(
							MyTopicDetailActivity.this, mList_PraiseList,
							listview);
					listview.setAdapter(mAdapter2);
					mtv_praise_img.setClickable(true);
				}

				break;
			case 999:
				// Reloads page 1 with isRefresh true after the comment adapter's data changes.
				mAdapter.notifyDataSetChanged();
				new getTopicDetailThread(thisActivity.TitleId,Tools.MyPage2(1, thisActivity.Page_count),true).start();
				break;
				case 1000:
					// Sent by sendCommentThread when TotalCounts is 1, right after
					// SEND_COMMENT_OK, and it plays the animation built in onCreate.
					animationUtil.vAction.setText("积分 +2 ");
					animationUtil.StartPlay();
					break;
			case DELETE_TOPIC_OK:
				// After a successful delete the activity finishes, and the caller gets the result
				// code 9 set in onCreate.
				Tools.dismissProgressDialog();
				Toast.makeText(thisActivity, mBaseBean.Msg, Toast.LENGTH_SHORT)
						.show();
				thisActivity.finish();
				break;
			case DELETE_TOPIC_FAIL:
				Tools.dismissProgressDialog();
				Toast.makeText(thisActivity, mBaseBean.Msg, Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 初始化分享dialog
	 */
	@SuppressLint("InlinedApi")
	private void initShareView() {

		// 获取分享菜单布局文件的view
		View viewShare = LayoutInflater.from(this).inflate(R.layout.share_layout,
				null);

		// 声明并初始化一个PopuWindow对象
		pwView = new PopupWindow(viewShare, -1, -2, true);
		// 设置pwView弹出窗体的动画效果
		pwView.setAnimationStyle(R.style.popupAnimation);
		// 设置点击窗体外边窗口消失
		pwView.setOutsideTouchable(true);
		// 设置此窗体可以获得焦点，否则点击事件不起作用
		pwView.setFocusable(true);

		// 为分享菜单各项clickLisnter
		viewShare.findViewById(R.id.ib_copy_share).setOnClickListener(this);
		// Each share option and the cancel button are routed to onClick by their view id.
		viewShare.findViewById(R.id.ib_pengyouquan_share).setOnClickListener(
				this);
		viewShare.findViewById(R.id.ib_sina_share).setOnClickListener(this);
		viewShare.findViewById(R.id.ib_weixin_share).setOnClickListener(this);
		// 为bt_cancel 设置监听
		viewShare.findViewById(R.id.bt_cancel).setOnClickListener(this);

	}

	/**
	 * 初始化menuView
	 */
	private void initMenuView() {
		// 获取菜单布局文件的view
		View viewMenu = LayoutInflater.from(this).inflate(
				R.layout.mytopic_detail_popupwindow, null);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the menu spans the width and wraps its
		// height. The third argument makes the popup focusable.
		pwView = new PopupWindow(viewMenu, -1, -2, true);
		pwView.setAnimationStyle(R.style.popupAnimation);
		pwView.setOutsideTouchable(true);
		pwView.setFocusable(true);
		// A PopupWindow on older platform versions dismisses on outside touches only when it has a
		// background drawable.
		pwView.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.pop_gray_bg));
		
		mLayout_pop = (RelativeLayout) viewMenu.findViewById(R.id.pop_layout);
		mLayout_pop.setOnClickListener(this);
		mLayout_ll = (LinearLayout) viewMenu.findViewById(R.id.ll_popup);
		// Attached once here, and the right-button click attaches it again before each show.
		mLayout_ll.setAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_down_in));
		// 为菜单中的每一项添加Listener
		mBtn_menu_collect = (Button) viewMenu.findViewById(R.id.menu_collect_btn);
		mBtn_menu_collect.setOnClickListener(this);
		mBtn_menu_cancel = (Button) viewMenu.findViewById(R.id.menu_btn_cancel);
		mBtn_menu_cancel.setOnClickListener(this);
		mBtn_menu_share = (Button) viewMenu.findViewById(R.id.menu_share_btn);
		mBtn_menu_share.setOnClickListener(this);

	}

	/**
	 * Shares the decoded post text as both title and text, with the first thumbnail as the image
	 * or a fixed default when the post has none. It reads shareTitle, imageArray and mDetailBean,
	 * so it needs TOPIC_DETAIL_OK to have run, and the hidden menu button ensures that.
	 */
	private void showShareView() {

		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.setDialogMode();
		oks.disableSSOWhenAuthorize();
		String string = Tools.Base64ToStr(shareTitle);
		Log.e("wx",string);

		oks.setTitle(string);
		oks.setText(string);
		if(imageArray.size()!=0){
			oks.setImageUrl(imageArray.get(0));
		}else{
			oks.setImageUrl("https://mmbiz.qlogo.cn/mmbiz/IKdVJDYTFnMvQn6cZRAWr7hqyB1DsGCjmbrG93RNeJTZAdZ6SpGDYXozRputHsoNfZ3Bicc3DGUEFWy6Dw1BaRA/0?wx_fmt=png");
		}
		
		Log.d("test","分享时的Url== " +mDetailBean.getShareUrl());
	 oks.setUrl(mDetailBean.getShareUrl());
	
		// 启动分享
		oks.show(this);

	}

	/**
	 * Builds a direct share: silent true with a platform name sends straight to that platform. The
	 * title comes from mComment's description and the image from Image, which starts as an empty
	 * string.
	 */
	private void showShare(boolean silent, String platform,
			boolean captureView) {

		final OnekeyShare oks = new OnekeyShare();

		oks.setTitle(mComment.getCommentDesc());

		if (!ShareFlag)
			oks.setText("花仙子");
		oks.setImageUrl(Image);
		oks.setComment(getResources().getString(R.string.share));
		oks.setSite(getResources().getString(R.string.app_name));
		// 是否直接分享
		oks.setSilent(silent);
		// 指定分享平台，和slient一起使用可以直接分享到指定的平台
		if (platform != null) {
			oks.setPlatform(platform);
		}
		oks.setDialogMode();
		
		oks.show(this);

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a child started with request code 9 that returns RESULT_OK triggers a reload. That
		// reload uses a fixed page size of 10 rather than Page_count.
		if (resultCode == RESULT_OK && requestCode == REFRESH) {
			new getTopicDetailThread(TitleId, Tools.MyPage2(1, 10), true)
					.start();
		}
	}

	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Position 0 is the header, comments occupy 1 to size, and the footer at size + 1 is excluded
	 * by the first check. With 3 comments, tapping position 2 starts a reply to the comment at
	 * index 1.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position < mList_comment.size() + 1) {
			if (!UserId.equals("") && UserId != null) {

				if (mList_comment.size() != 0) {
					if (position != 0) {
						isComment = false;
						CommentId = mList_comment.get(position - 1)
								.getCommentId();

						// Commenter names arrive Base64-encoded and are decoded for the reply
						// header.
						PersonName = Tools.Base64ToStr(mList_comment.get(
								position - 1).getCommentPerson());
						reply_Head = "回复 " + PersonName + "：";
						mEdit_comment.setText(reply_Head);
						mEdit_comment.requestFocus();
						mEdit_comment.setSelection(mEdit_comment.getText()
								.length());
						//弹出键盘
						mIm.showSoftInput(mEdit_comment, 2);
						mIm.toggleSoftInput(0, 2);
						
					} else {
						// Tapping the header row leaves reply mode and clears the box.
						mEdit_comment.setText("");
						mEdit_comment.setHint(getResources().getString(
								R.string.input_comment_hint));
						isComment = true;
					}
				} else {
					Log.e("no data", "no data");
				}

			} else {

				ToastUtil.toastInfor(this, "您还未登录，不能回复！");
			}
		}

	}

	/**
	 * Loads the topic detail. isRefresh picks the message: true posts TOPIC_DETAIL_FOR_REFRESH
	 * (comments and label only), and false posts TOPIC_DETAIL_OK (full header). TOPIC_DETAIL_OK
	 * clears mList_comment before its addAll, so the list holds only this response's comments.
	 * A JSON error posts nothing, so the screen stays as it was.
	 */
	public class getTopicDetailThread extends Thread {
		private String TitleId;
		private String Page;
		private boolean isRefresh;

		public getTopicDetailThread(String TitleId, String Page,
				boolean isRefresh) {
			this.TitleId = TitleId;
			this.Page = Page;
			this.isRefresh = isRefresh;
		}

		public void run() {
			String mResult = HttpUtil.httpRequest(Data
					.ActivityDiscoveryTopicDetail(MyTopicDetailActivity.this,
							TitleId, Page, UserId),
					"http://api.server.example:8089/ActivityDiscoveryTopicDetail",
					MyTopicDetailActivity.this);
			if (Tools.isNull(mResult)) {
				handler.sendEmptyMessage(IS_NULL);
			} else {
				Log.d("data", "Topic_detail_result：" + mResult);
				try {
					BaseJson mJson = new BaseJson(mResult);
					mBaseBean = mJson.parse();
					if (mBaseBean.Code.equals("1")) {
						ActivityTopicDetailJson mJsonDetail = new ActivityTopicDetailJson(
								mBaseBean.Data);
						// mDetailBean is written on this worker thread, and the handler reads it
						// only after the message posted below.
						mDetailBean = mJsonDetail.parse();

						if (isRefresh) {
							handler.sendEmptyMessage(TOPIC_DETAIL_FOR_REFRESH);
						} else {
							handler.sendEmptyMessage(TOPIC_DETAIL_OK);
						}
					} else {
						handler.sendEmptyMessage(TOPIC_DETAIL_FAIL);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/*
	 * sendComment 类型1为评论，2为回复
	 */
	public class sendCommentThread extends Thread {

		private String UserId;
		private String TitleId;

		private String Type;
		private String PersonId;
		private String Content;
		private String CommentId;

		/**
		 * The fields shadow the activity's, so the values sent are the ones captured when the
		 * thread is built. The progress dialog opens in the constructor, on the thread that
		 * creates it, before start.
		 */
		public sendCommentThread(String UserId, String TitleId, String Type,
				String PersonId, String Content, String CommentId) {
			super();
			this.UserId = UserId;
			this.TitleId = TitleId;
			this.Type = Type;
			this.PersonId = PersonId;
			this.Content = Content;
			this.CommentId = CommentId;

			Tools.showFaBuProgressDialog(MyTopicDetailActivity.this);
		}

		public void run() {

			// The comment text is Base64-encoded before it is sent, which matches the decoding
			// applied to received comments.
			String mResult = HttpUtil.httpRequest(Data.SendComment(
					MyTopicDetailActivity.this, UserId, TitleId, Type,
					PersonId, Tools.StrToBase64(Content), CommentId),
					"http://api.server.example:8089/SendComment", MyTopicDetailActivity.this);

			if (Tools.isNull(mResult)) {
				handler.sendEmptyMessage(SEND_COMMENT_FAIL);
			} else {
				Log.d("data", "sendComment_result：" + mResult);
				try {
					BaseTotalCountsJson mTotalJson = new BaseTotalCountsJson(
							mResult);
					mBaseTotalCountsBean = mTotalJson.parse();
					// Every failure posts SEND_COMMENT_FAIL, which closes the dialog. Success
					// posts SEND_COMMENT_OK and, when TotalCounts is 1, also 1000, in that order.
					if (mBaseTotalCountsBean.Code.equals("1")) {
						handler.sendEmptyMessage(SEND_COMMENT_OK);
						if(mBaseTotalCountsBean.getTotalCounts() == 1){
							handler.sendEmptyMessage(1000);
						}
					} else {
						handler.sendEmptyMessage(SEND_COMMENT_FAIL);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(SEND_COMMENT_FAIL);
				}
			}

		}
	}

	/**
	 * Shows the header spinner for one second, then ends the refresh and reloads page 1 with 20
	 * comments and isRefresh true, so only the comments, counts and label change.
	 */
	@Override
	public void onRefresh() {
				text_loading.setVisibility(View.VISIBLE);

				// Animation.RESTART has the value 1, the same as RELATIVE_TO_SELF, so the pivot at
				// 0.5f, 0.5f is the image's centre. It spins 0 to 359 degrees once per second
				// without end.
				Animation animation = new RotateAnimation(0, 359,
						Animation.RESTART, 0.5f, Animation.RESTART, 0.5f);
				animation.setRepeatCount(Animation.INFINITE);
				animation.setDuration(1000);
				animation.setFillAfter(true);
				animation.setInterpolator(new LinearInterpolator());
				img_loading
						.startAnimation(animation);

				handler.postDelayed(new Runnable() {

					@SuppressLint("ShowToast")
					@Override
					public void run() {

						// 更新数据
						// 更新完后调用该方法结束刷新
						mSwipe.setRefreshing(false);
						text_loading.setVisibility(View.GONE);

						new getTopicDetailThread(TitleId, Tools.MyPage2(1, 20), true).start();

					}
				}, 1000);
	

	}
	/**
	 * After a one-second spinner, compares the server's total from getCount with Page_count. For
	 * example, with 25 comments the loads request 20 and then 30, and the next pull finds 25 ≤ 30
	 * and shows "没有更多数据了！".
	 */
	@Override
	public void onLoad() {
		layout_loading_bottom.setVisibility(View.VISIBLE);
		text_loading_bottom.setText("正在加载");
		Animation animation = new RotateAnimation(0, 359,
				Animation.RESTART, 0.5f, Animation.RESTART, 0.5f);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setDuration(1000);
		animation.setFillAfter(true);
		animation.setInterpolator(new LinearInterpolator());
		img_loading_bottom
				.startAnimation(animation);

		handler.postDelayed(new Runnable() {

			@SuppressLint("ShowToast")
			@Override
			public void run() {

				// 更新完后调用该方法结束刷新
				mSwipe.setLoading(false);
				text_loading_bottom.setText("上拉可加载更多...");
				layout_loading_bottom.setVisibility(View.INVISIBLE);

				// 判断是否还有更多 数据
				if (mDetailBean.getCount() <= Page_count) {
					ToastUtil.toastInfor(MyTopicDetailActivity.this, "没有更多数据了！");
				} else {
					Page_count = Page_count + 10;
					Page_num = Page_num + 1;
					// Passes isRefresh false, so the reply goes through TOPIC_DETAIL_OK and
					// redraws the whole header along with the longer comment list.
					new getTopicDetailThread(TitleId, Tools.MyPage2(1,
							Page_count), false).start();
				}

			}
		}, 1000);

	}

	/**
	 * Opens the progress dialog in its constructor. Any parsed reply posts 100 after the result
	 * code, which closes it.
	 */
	public class DoAttentionThread extends Thread {
		private String UserId;
		private String AttentionId;
		private String Status;

		public DoAttentionThread(String UserId, String AttentionId, String Status) {
			super();
			this.UserId = UserId;
			this.AttentionId = AttentionId;
			this.Status = Status;

			Tools.showProgressDialog(MyTopicDetailActivity.this);
		}

		public void run() {

			String mResult = HttpUtil.httpRequest(Data.DoAttention(
					MyTopicDetailActivity.this, UserId, AttentionId, Status),
					"http://api.server.example:8089/DoAttention", MyTopicDetailActivity.this);

			if (Tools.isNull(mResult)) {
				handler.sendEmptyMessage(IS_NULL);
			} else {
				Log.d("data", "DoAttentton_result：" + mResult);
				try {
					BaseJson mJson = new BaseJson(mResult);
					mBaseBean = mJson.parse();
					if (mBaseBean.Code.equals("1")) {
						handler.sendEmptyMessage(DO_ATTENTION_OK);
					} else {
						handler.sendEmptyMessage(TOPIC_DETAIL_FAIL);
					}
					handler.sendEmptyMessage(100);
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(100);
				}
			}
		}
	}

	/**
	 * Opens the progress dialog in its constructor, and every path posts 100 to close it. A
	 * rejected reply is copied into mBaseBean so that TOPIC_DETAIL_FAIL can show its message.
	 */
	public class DoCollectThread extends Thread {
		private String UserId;
		private String CollectId;
		private String Status;
		private String Type;

		public DoCollectThread(String UserId, String CollectId, String Status,
				String Type) {

			this.UserId = UserId;
			this.CollectId = CollectId;
			this.Status = Status;
			this.Type = Type;

			Tools.showProgressDialog(MyTopicDetailActivity.this);
		}

		public void run() {

			String mResult = HttpUtil.httpRequest(Data.DoCollect(
					MyTopicDetailActivity.this, UserId, CollectId, Status, Type),
					"http://api.server.example:8089/DoCollect", MyTopicDetailActivity.this);

			if (Tools.isNull(mResult)) {
				handler.sendEmptyMessage(IS_NULL);
				handler.sendEmptyMessage(100);
			} else {
				Log.d("data", "DoCollect_result：" + mResult);
				try {
					BaseTotalCountsJson mTotalJson = new BaseTotalCountsJson(
							mResult);
					mBaseTotalCountsBean = mTotalJson.parse();
					if (mBaseTotalCountsBean.Code.equals("1")) {
						handler.sendEmptyMessage(DO_COLLECT_OK);
					} else {
						mBaseBean = mBaseTotalCountsBean;
						
						handler.sendEmptyMessage(TOPIC_DETAIL_FAIL);
					}
					handler.sendEmptyMessage(100);
				} catch (JSONException e) {
					handler.sendEmptyMessage(100);
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Shows no dialog. Every outcome posts DO_VOTE_OK, TOPIC_DETAIL_FAIL or IS_NULL, and each of
	 * those makes the praise image clickable again.
	 */
	public class DoVoteThread extends Thread {
		private String UserId;
		private String TitleId;
		private String Status;

		public DoVoteThread(String UserId, String TitleId, String Status) {

			this.UserId = UserId;
			this.TitleId = TitleId;
			this.Status = Status;
		}

		public void run() {

			String mResult = HttpUtil.httpRequest(Data.DoVote(
					MyTopicDetailActivity.this, UserId, TitleId, Status),
					"http://api.server.example:8089/DoVote", MyTopicDetailActivity.this);

			if (Tools.isNull(mResult)) {
				handler.sendEmptyMessage(IS_NULL);
			} else {
				Log.d("data", "DoVote_result：" + mResult);
				try {
					BaseTotalCountsJson mTotalJson = new BaseTotalCountsJson(
							mResult);
					mBaseTotalCountsBean = mTotalJson.parse();
					if (mBaseTotalCountsBean.Code.equals("1")) {
						handler.sendEmptyMessage(DO_VOTE_OK);
					} else {
						mBaseBean = mBaseTotalCountsBean;
						handler.sendEmptyMessage(TOPIC_DETAIL_FAIL);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(IS_NULL);
				}
			}

		}
	}

	
	/**
	 * DO_VOTE_OK replaces this with a new bean on each vote, so beans already in the avatar list
	 * are not changed afterwards.
	 */
	private TopicPraiseListBean bean = new TopicPraiseListBean();
	AnimationUtil animationUtil;
	/**
	 * Shared with ImageListAdapter. TOPIC_DETAIL_OK replaces it with the server's list, and
	 * DO_VOTE_OK edits it in place before rebuilding the adapter.
	 */
	private List<TopicPraiseListBean> mList_PraiseList;

}
