/*
 * Shows one discovery topic: the author header, the text, up to four images, a strip of people who
 * praised it and a paged comment list. From here the user can comment or reply, praise, follow,
 * collect, share, or delete their own topic. Each network action runs on its own Thread subclass,
 * which stores the parsed bean in a shared field (mDetailBean, mBaseBean or mBaseTotalCountsBean)
 * and then sends a message code to myHandler, which updates the views on the main thread. The
 * status flags IsVote, IsAttention and IsCollected are kept as "0"/"1" strings, flip on successful
 * replies, and are redrawn onto the buttons in onResume, onRefresh and onActivityResult.
 */
package com.fenlalia.flowerfairy.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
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
import android.view.ViewGroup;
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
import com.fenlalia.flowerfairy.bean.TopicCommentListBean;
import com.fenlalia.flowerfairy.bean.TopicListContentBean;
import com.fenlalia.flowerfairy.bean.TopicPraiseListBean;
import com.fenlalia.flowerfairy.json.ActivityTopicDetailJson;
import com.fenlalia.flowerfairy.json.BaseJson;
import com.fenlalia.flowerfairy.json.BaseTotalCountsJson;
import com.fenlalia.flowerfairy.share.OnekeyShare;
import com.fenlalia.flowerfairy.ui.adapter.CommentListAdapter;
import com.fenlalia.flowerfairy.ui.adapter.ImageListAdapter;
import com.fenlalia.flowerfairy.ui.fragment.SquareFragment;
import com.fenlalia.flowerfairy.ui.widget.myswipe.SwipeRefreshLayout;
import com.fenlalia.flowerfairy.utils.AnimationUtil;
import com.fenlalia.flowerfairy.utils.ButtonUtil;
import com.fenlalia.flowerfairy.utils.Data;
import com.fenlalia.flowerfairy.utils.HttpUtil;
import com.fenlalia.flowerfairy.utils.JumpUtil;
import com.fenlalia.flowerfairy.utils.ToastUtil;
import com.fenlalia.flowerfairy.utils.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

/**
 * Serves as click, list-item, pull-down refresh and pull-up load listener at once; all these
 * callbacks run on the main thread and hand network work to the worker threads below.
 */
public class FoundDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener {
	public static Handler handler1;

	/**
	 * Message codes that worker threads send to myHandler, each selecting one case in
	 * handleMessage. The literal codes 100, 999 and 1000 are used alongside these.
	 */
	private static final int SEND_COMMENT_OK = 1;
	private static final int SEND_COMMENT_FAIL = 2;
	private static final int TOPIC_DETAIL_OK = 3;
	private static final int TOPIC_DETAIL_FAIL = 4;
	private static final int DO_ATTENTION_OK = 5;
	private static final int DO_COLLECT_OK = 6;
	private static final int TOPIC_DETAIL_FOR_REFRESH = 7;
	private static final int DO_VOTE_OK = 8;
	private static final int IS_REFRESH = 9;
	/**
	 * Passed to setResult in onCreate as this screen's default result, and compared as the request
	 * code in onActivityResult before a refresh is run.
	 */
	private static final int REFRESH = 9;
	private static final int ToFoundDetail = 10;
	private static final int DELETE_TOPIC_OK = 11;
	private static final int DELETE_TOPIC_FAIL = 12;
	/**
	 * Also sent after an empty reply from the attention, collect and vote threads, and after a
	 * JSON error in deleteThread and DoVoteThread; the handler shows a network toast and
	 * re-enables the praise button.
	 */
	private static final int IS_NULL = 0; // 请求后台无数据

	/**
	 * Set to the still-encoded topic text in the TOPIC_DETAIL_OK case and decoded from Base64 in
	 * showShareView; being static, it is shared by every instance of this screen.
	 */
	private static String shareTitle;

	/**
	 * Array copy of bigimageArray, rebuilt on each TOPIC_DETAIL_OK and handed with an index to
	 * ImagePagerActivity when an image is tapped.
	 */
	private String[] urls;
	private ListView mLv_comment;
	private EditText mEdit_comment;
	private InputMethodManager mIm;
	private TopicComment mComment;
	/**
	 * Parses the topic date after ":00" is appended to it, so the date from the server is read as
	 * having no seconds part.
	 */
	private static SimpleDateFormat df;
	private String TitleId;
	private CommentListAdapter mAdapter;
	private List<TopicComment> mList_comment;
	private List<String> imageArray;
	private Button mBtn_comment;
	/**
	 * Large image URLs of the topic; filled only while empty, so later detail loads keep the first
	 * set.
	 */
	private List<String> bigimageArray;
	private ImageView img_one;
	private ImageView img_two;
	private ImageView img_three;
	private ImageView img_four;
	private ImageView isMaster;
	private TextView headview_lv_item_label;
	private RelativeLayout relative_lv_item_label;
	private TextView mTv_name;
	private TextView mTv_time;
	private TextView mTv_content;
	private TextView mBtn_arrow;
	private TextView mTv_praise_tv;
	private ImageView mtv_praise_img;
	private ImageView img_photo;
	private HorizontalListView listview;
	private View headView;
	private ImageListAdapter mAdapter2;
	/**
	 * Praiser count shown in the header text; set from the praise list size on a full load and
	 * moved by one on each vote reply.
	 */
	private int PraiseCount;
	/**
	 * Holds the menu popup built in initMenuView; the title bar's right button shows it and its
	 * own buttons dismiss it.
	 */
	private PopupWindow pwView;
	private List<TopicPraiseListBean> mList_PraiseList;
	private List<TopicPraiseListBean> index;
	private String PhotoUrl;
	private String AttentionId;
	private int CommentCount;
	private Button mBtn_menu_focus;
	private Button mBtn_menu_collect;
	private Button mBtn_menu_cancel;
	private String Content;
	private String CommentId;
	private String PersonId;
	private String PersonName;
	private int Position;
	/**
	 * Set just before showShare: false on the WeChat path, which then adds a fixed text, and true
	 * on the Weibo path, which leaves the text unset.
	 */
	private boolean ShareFlag;
	private String Image = "";
	private Intent intent;
	private List<TopicListContentBean> list;
	private List<TopicListContentBean> mList;
	private ArrayList<String> mcontentlist;
	private ImageView img_loading;
	private LinearLayout text_loading;
	private RelativeLayout mLayout_pop;
	private Button mBtn_menu_share;
	private LinearLayout mLayout_ll;
	private TextView mTv_collect;
	private TextView mTv_status;
	private BaseBean mBaseBean;
	private BaseTotalCountsBean mBaseTotalCountsBean;
	private ActivityDiscoveryTopicDetail mDetailBean;
	private TextView mTv_praise;
	/**
	 * Each holds "0" or "1". initView fills three of them by appending an int extra to an empty
	 * string, so an extra that is absent reads as "0".
	 */
	private String IsVote = "0", IsAttention = "0", IsCollected = "0",
			IsUserId = "0"; // Attention关注状态，Collected收藏状态，Vote点赞状态，IsUserId评论状态
	private TextView mTv_count;
	private int Type = 2;
	private String UserId;
	private ImageView img_loading_bottom;
	private TextView text_loading_bottom;
	private LinearLayout layout_loading_bottom;
	private List<TopicCommentListBean> mList_CommentList = new ArrayList<TopicCommentListBean>();
	private LinearLayout mLayout_img;
	private ViewGroup.LayoutParams layoutParams;
	/**
	 * onLoad adds 10 to Page_count and always asks for page 1 with that size, so each load-more
	 * fetches the whole, larger first page again. Page_num is counted up there but only the
	 * initial request in initView uses it.
	 */
	private int Page_count = 10;
	private int Page_num = 1;
	/**
	 * Created in initView before any worker thread starts or the comment adapter is built; every
	 * thread and the adapter post to it.
	 */
	public myHandler handler;
	private String praiseId, praisePerson, praisePersonImage;
	/**
	 * true sends a type "1" comment on the topic; false sends a type "2" reply to CommentId.
	 * Tapping a comment sets it false; emptying the box or tapping the header row sets it true
	 * again.
	 */
	private boolean isComment = true; // 判断点击的回复按钮下的评论还是底下的评论
	private String comment_Type = "1";
	/**
	 * The reply prefix that onItemClick puts in the box; the send button refuses content equal to
	 * it, so a bare prefix is never sent.
	 */
	private String reply_Head = "";
	private TopicPraiseListBean bean;
	private LinearLayout mLayout_comment;
	private SwipeRefreshLayout mSwipe;
	String[] urls2;
	private final int AnimationTime = 1000; // 1秒
	/**
	 * Built in onCreate and played by message 1000 after a comment reward; the collect and vote
	 * cases make their own instances instead.
	 */
	AnimationUtil animationUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The share SDK is initialised before any share dialog can be built from the menu.
		ShareSDK.initSDK(this);
		bean = new TopicPraiseListBean();
		mcontentlist = new ArrayList<String>();
		animationUtil = new AnimationUtil(this);

		initView();
		// Gives the caller result 9 by default; the back button replaces it with RESULT_OK when a
		// comment or praise succeeded here.
		setResult(REFRESH);
	}

	@SuppressLint({ "ResourceAsColor", "NewApi" })
	private void initView() {
		// The content layout must be in place before the findViewById calls below, which read
		// views from it.
		setContentLayout(R.layout.activity_found_detail);
		// Created first because the comment adapter below receives it and the detail request
		// started at the end of this method posts to it.
		handler = new myHandler(this);
		setTitleText("详情");
		getLeft().setOnClickListener(this);
		getLeft().setTextSize(17);
		getRight().setBackgroundResource(R.drawable.share_btn_selector);
		getRight().setHeight(20);
		getRight().setWidth(25);
		getRight().setPadding(10, 5, 25, 5);
		getRight().setOnClickListener(this);
		// The right button stays hidden until the TOPIC_DETAIL_OK case shows it, so the menu, and
		// the share path that reads mDetailBean, cannot be opened before the topic has loaded.
		hideRight();

		mcontentlist = new ArrayList<String>();
		UserId = Tools.getValueInSharedPreference(this, "User", "username");

		mIm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		mLv_comment = (ListView) findViewById(R.id.comment_lv);
		mSwipe = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
		mBtn_comment = (Button) findViewById(R.id.send_btn);
		mEdit_comment = (EditText) findViewById(R.id.send_comment_edit);
		// The header view is inflated here but attached to the list only in the TOPIC_DETAIL_OK
		// case, once there is content to show.
		headView = View.inflate(this, R.layout.headview_found_detail, null);

		// Load-more footer, added hidden; onLoad shows its rotating image and text while a load is
		// pending.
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
		text_loading = (LinearLayout) headView.findViewById(R.id.text_loading); // 下拉刷新
		mList_comment = new ArrayList<TopicComment>();
		// The adapter holds the handler; message 999, handled as a deleted comment, is not sent by
		// this file's threads, so the adapter is where it can come from.
		mAdapter = new CommentListAdapter(this, mList_comment, handler);
		mLv_comment.setAdapter(mAdapter);
		isMaster = (ImageView)headView.findViewById(R.id.user_master);
		img_photo = (ImageView) headView.findViewById(R.id.user_photo);
		img_photo.setBackgroundResource(R.drawable.square_photo_bg);
		img_photo.setOnClickListener(this);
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
		list = new ArrayList<TopicListContentBean>();
		mList = new ArrayList<TopicListContentBean>();
		bigimageArray = new ArrayList<String>();
		mBtn_arrow = (TextView) headView.findViewById(R.id.arrow_btn);
		mTv_praise_tv = (TextView) headView
				.findViewById(R.id.praised_and_commented_tv);
		mtv_praise_img = (ImageView) headView.findViewById(R.id.prise_img);
		mtv_praise_img.setOnClickListener(this);
		mList_PraiseList = new ArrayList<TopicPraiseListBean>();

		mBtn_arrow.setOnClickListener(this);
		mBtn_comment.setOnClickListener(this);
		mLv_comment.setOnItemClickListener(this);

		mSwipe.setOnRefreshListener(this);
		mSwipe.setOnLoadListener(this);
		// All four swipe colours are transparent, so the layout's own indicator does not show; the
		// rotating images that onRefresh and onLoad start serve as progress instead.
		mSwipe.setColor(R.color.Transparent, R.color.Transparent,
				R.color.Transparent, R.color.Transparent);
		// BOTH turns on pull-down refresh (onRefresh) and pull-up loading (onLoad) on the same
		// layout.
		mSwipe.setMode(SwipeRefreshLayout.Mode.BOTH);
		mSwipe.setLoadNoFull(false);
		initMenuView();

		// getExtras() is used without a null check, so the launching intent has to carry a bundle.
		// TitleId names the topic in every request this screen makes.
		TitleId = getIntent().getExtras().getString("TitleId");
		PhotoUrl = getIntent().getExtras().getString("PhotoUrl");
		// When this equals the logged-in user id, the menu's follow button is relabelled and acts
		// as delete.
		AttentionId = getIntent().getExtras().getString("AttentionId"); // 被关注人的ID
		PersonId = getIntent().getExtras().getString("PersonId");
		PersonName = getIntent().getExtras().getString("PersonName"); // 评论的回复名称
		// Replaces the username read earlier with the stored user id, which every request sends;
		// an empty value is treated as not logged in by the click handlers.
		UserId = Tools
				.getValueInSharedPreference(this, "User", "userid"); // 登陆人的ID

		CommentCount = getIntent().getExtras().getInt("CommentCount");

		// On one's own topic the follow arrow is hidden, and onResume leaves it hidden.
		if (UserId.equals(PersonId)) {
			mBtn_arrow.setVisibility(View.GONE);
		}
		// Bundle.getInt returns 0 for a missing key, so a missing extra means not praised, not
		// followed and not collected.
		IsVote = getIntent().getExtras().getInt("IsVote") + "";
		IsAttention = getIntent().getExtras().getInt("IsAttention") + "";
		IsCollected = getIntent().getExtras().getInt("IsCollected") + "";
		if (IsVote.equals("1")) { // 是否点过赞
			mtv_praise_img.setBackgroundResource(R.drawable.general_prised);
		} else {
			mtv_praise_img.setBackgroundResource(R.drawable.general_prise);
		}
		if (IsCollected.equals("1")) { // 收藏过
			mBtn_menu_collect.setText("取消收藏");
		} else {
			mBtn_menu_collect.setText("收藏");
		}
		// Initial load with page 1 and size 10 and isRefresh false, so the handler takes the full
		// TOPIC_DETAIL_OK path that fills the header and attaches it.
		new getTopicDetailThread(TitleId, Tools.MyPage2(Page_num, Page_count),
				false).start();

		// Keeps the comment at 140 characters and switches back to a plain comment when the box is
		// emptied.
		mEdit_comment.addTextChangedListener(new TextWatcher() {
			private CharSequence temp; // 监听前的文本
			private int mStart;
			private int mEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// For an EditText the text passed here is its live Editable, so temp is the same
				// object as s in afterTextChanged and its length there already includes the new
				// input.
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				mStart = mEdit_comment.getSelectionStart();
				mEnd = mEdit_comment.getSelectionEnd();
				// Comments are capped at 140 characters. On overflow, the excess characters just
				// before the selection start are deleted (from the start if the cursor is nearer).
				// With no selection and the cursor at 141, that is delete(140, 141), which leaves 140.
				if (temp.length() > 140) {
					Toast.makeText(FoundDetailActivity.this, "字数已超出限制！",
							Toast.LENGTH_SHORT).show();
					s.delete(Math.max(0, mStart - (temp.length() - 140)), Math.max(mEnd, temp.length() - 140));
					// setText calls this watcher again, but the text is then 140 or shorter, so
					// the cap branch is skipped; the cursor is then put at the end.
					mEdit_comment.setText(s);
					mEdit_comment.setSelection(s.length());
				}
				// Emptying the box, for example by erasing a reply prefix, makes the next send a
				// plain comment on the topic again.
				if (s.length() == 0) {
					Log.d("test", "删除了评论内容");
					isComment = true; // 重新变为评论动态
				}
			}
		});
		// Each of the four image views becomes a square as wide as the value from Tools.getWidth,
		// so n images need n such widths of height, which the TOPIC_DETAIL_OK case sets on
		// mLayout_img.
		layoutParams = img_one.getLayoutParams();
		layoutParams.width = Tools.getWidth(FoundDetailActivity.this);
		layoutParams.height = Tools.getWidth(FoundDetailActivity.this);
		img_one.setLayoutParams(layoutParams);

		layoutParams = img_two.getLayoutParams();
		layoutParams.width = Tools.getWidth(FoundDetailActivity.this);
		layoutParams.height = Tools.getWidth(FoundDetailActivity.this);
		img_two.setLayoutParams(layoutParams);

		layoutParams = img_three.getLayoutParams();
		layoutParams.width = Tools.getWidth(FoundDetailActivity.this);
		layoutParams.height = Tools.getWidth(FoundDetailActivity.this);
		img_three.setLayoutParams(layoutParams);

		layoutParams = img_four.getLayoutParams();
		layoutParams.width = Tools.getWidth(FoundDetailActivity.this);
		layoutParams.height = Tools.getWidth(FoundDetailActivity.this);
		img_four.setLayoutParams(layoutParams);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Title bar right button: hides the keyboard and shows the menu at the bottom; on one's
		// own topic the follow button is relabelled as delete, and menu_attention_btn acts on the
		// same test.
		case R.id.right_tv:
			mIm.hideSoftInputFromWindow(mEdit_comment.getWindowToken(), 0);
			mEdit_comment.setActivated(false);
			mLayout_ll.setAnimation(AnimationUtils.loadAnimation(
					FoundDetailActivity.this, R.anim.push_down_in)); // 加载动画资源
			pwView.showAtLocation(mLayout_comment, Gravity.BOTTOM, 0, 0);
			if (UserId.equals(AttentionId)) {
				mBtn_menu_focus.setText("删除");
			}
			break;
		case 0:
			// 新的一键分享
			OnekeyShare.Type = "5";
			OnekeyShare.ActiveID = "";

			showShareView();

			break;
		case R.id.ib_weixin_share: // 微信好友
			ShareFlag = false;
			showShare(true, Wechat.NAME, false);
			break;
		case R.id.ib_sina_share: // 新浪微博
			ShareFlag = true;
			showShare(true, SinaWeibo.NAME, false);
			break;
		// Returns RESULT_OK when a comment or praise succeeded here (the handler sets these
		// SquareFragment flags), so the caller can refresh; otherwise the default result from
		// onCreate stays.
		case R.id.left_tv: // 返回
			if (SquareFragment.isCommentOK || SquareFragment.isPraiseOk) {
				setResult(RESULT_OK);
			}
			mIm.hideSoftInputFromWindow(mEdit_comment.getWindowToken(), 0);// 隐藏键盘

			finish();
			break;
		// The menu's full-size root: a tap outside the button panel closes the popup and
		// reactivates the comment box.
		case R.id.pop_layout: // 点击空白popupwindow消失
			pwView.dismiss();
			mEdit_comment.setActivated(true);
			break;
		// Sends status "1" to collect or "0" to remove the collection, chosen from IsCollected,
		// with type "2"; the flag and label change only when DO_COLLECT_OK arrives.
		case R.id.menu_collect_btn: // 点击收藏
			if ((UserId.equals("") || UserId == null)) {
				ToastUtil.toastInfor(this, "您还未登录！");
			} else {
				System.out.println("UserId= " + UserId + " TitleId= " + TitleId);
				if (IsCollected.equals("0")) { // 收藏
					new DoCollectThread(UserId, TitleId, "1", "2").start();
				} else { // 取消收藏
					new DoCollectThread(UserId, TitleId, "0", "2").start();
				}
			}
			pwView.dismiss();
			break;
		// On one's own topic this deletes the topic; otherwise it follows or unfollows the author
		// given by AttentionId, picked from IsAttention. The popup is dismissed in every branch.
		case R.id.menu_attention_btn:
			if ((UserId.equals("") || UserId == null)) {
				ToastUtil.toastInfor(this, "您还未登录！");
			} else {
				if (UserId.equals(AttentionId)) {
					deleteThread();
					pwView.dismiss();
				} else if (IsAttention.equals("0")) { // 关注
					new DoAttentionThread(UserId, AttentionId, "1").start();
				} else { // 取消关注
					new DoAttentionThread(UserId, AttentionId, "0").start();
				}
			}
			pwView.dismiss();
			break;

		// Requires login and opens the one-key share dialog; it reads mDetailBean, which exists
		// because the menu is only reachable after the full load.
		case R.id.menu_share_btn:
			if ((UserId.equals("") || UserId == null)) {
				ToastUtil.toastInfor(this, "您还未登录！ ");
			} else {
				showShareView();
			}
			break;
		case R.id.menu_btn_cancel:
			pwView.dismiss();
			mEdit_comment.setActivated(true);
			break;
		// Each image tap opens the pager at that image's index over urls; the TOPIC_DETAIL_OK case
		// attaches these listeners only to images that exist.
		case R.id.detail_img1: // 第一张图
			intent = new Intent(this, ImagePagerActivity.class);
			intent.putExtra("image_index", 0);
			intent.putExtra("image_urls", urls);
			startActivity(intent);
			break;
		case R.id.detail_img2: // 第二张图
			intent = new Intent(this, ImagePagerActivity.class);
			intent.putExtra("image_index", 1);
			intent.putExtra("image_urls", urls);
			startActivity(intent);
			break;
		case R.id.detail_img3: // 第三张图
			intent = new Intent(this, ImagePagerActivity.class);
			intent.putExtra("image_index", 2);
			intent.putExtra("image_urls", urls);
			startActivity(intent);
			break;
		case R.id.detail_img4: // 第四张图
			intent = new Intent(this, ImagePagerActivity.class);
			intent.putExtra("image_index", 3);
			intent.putExtra("image_urls", urls);
			startActivity(intent);
			break;
		// Empty text or the bare reply prefix is refused. A plain comment sends type "1" with an
		// empty CommentId; a reply sends type "2" with the CommentId chosen in onItemClick.
		// PersonId is the topic author in both.
		case R.id.send_btn:
			Content = mEdit_comment.getText().toString();
			if (!Content.equals("") && !Content.equals(reply_Head)) {
				if (isComment) {
					comment_Type = "1";
					CommentId = "";
					System.out.println("UserId= " + UserId + "TitleId= "
							+ TitleId + "Type= " + comment_Type + "PersonId= "
							+ PersonId + "Content= " + Content + "CommentId= "
							+ CommentId);
					new sendCommentThread(UserId, TitleId, comment_Type,
							PersonId, Content, CommentId).start();
				} else {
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
		// The button is made unclickable until the request is handled; each early exit below makes
		// it clickable again. Status "1" praises and "0" withdraws, chosen from IsVote.
		case R.id.prise_img: // 点赞
			// 判断是不是登陆
			mtv_praise_img.setClickable(false);
			if ((UserId.equals("") || UserId == null)) {
				ToastUtil.toastInfor(this, "您还未登录！");
				mtv_praise_img.setClickable(true);
			} else {
				// ButtonUtil.isFastClick rejects taps that come too soon after the previous one,
				// before any request is sent.
				if (ButtonUtil.isFastClick()) {
					ToastUtil.toastInfor(this, "您点得太快了");
					mtv_praise_img.setClickable(true);
					return;
				}
				if (IsVote.equals("0")) {
					new DoVoteThread(UserId, TitleId, "1").start();
				} else {
					new DoVoteThread(UserId, TitleId, "0").start();
				}
			}

			break;
		// Header follow arrow: it is hidden or shown as soon as the request starts, while
		// IsAttention and the menu label change only when DO_ATTENTION_OK arrives.
		case R.id.arrow_btn: // 关注
			if ((UserId.equals("") || UserId == null)) {
				ToastUtil.toastInfor(this, "您还未登录！");
			} else {
				if (UserId.equals(PersonId)) {
				} else {
					System.out.println("UserId= " + UserId + " TitleId= "
							+ TitleId);
					if (IsAttention.equals("0")) { // 关注
						new DoAttentionThread(UserId, AttentionId, "1").start();
						mBtn_arrow.setVisibility(View.GONE);
					} else { // 取消关注
						new DoAttentionThread(UserId, AttentionId, "0").start();
						mBtn_arrow.setVisibility(View.VISIBLE);
					}
				}
			}

			break;
		// Opens the author's profile screen, passing AttentionId as the "attentionId" string.
		case R.id.user_photo: // 点击头像
			JumpUtil.JumpActivityWithString(FoundDetailActivity.this,OtherPeopleActivity.class, "attentionId", AttentionId) ; 
			break;
		// A non-empty CyclopName opens SelectTitleByCycloIdActivity with its fields; otherwise
		// GoodsUrl is opened with ACTION_VIEW, and any exception while starting it is ignored.
		case R.id.relative_lv_item_label:
			if (!mDetailBean.getCyclopName().equals("")){
				intent = new Intent(this, SelectTitleByCycloIdActivity.class);
				intent.putExtra("CyclopName", mDetailBean.getCyclopName());
				intent.putExtra("CyclopId", mDetailBean.getCyclipId());
				intent.putExtra("CyclopUrl", mDetailBean.getCyclopUrl());
				intent.putExtra("AnthorName", mDetailBean.getAnthorName());

				startActivity(intent);
			} else {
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
		default:
			break;
		}
	}

	/**
	 * Deletes the current topic on a worker thread. DELETE_TOPIC_OK closes the dialog and finishes
	 * this screen. DELETE_TOPIC_FAIL only closes the dialog and shows the message. An empty or
	 * unreadable reply sends IS_NULL, then 100 to close the dialog.
	 */
	private void deleteThread() {
		Tools.showProgressDialog(FoundDetailActivity.this);
		new Thread(){
			String mResult;
			@Override
			public void run() {
				mResult = HttpUtil.httpRequest(Data.DeleteDynamic(
						FoundDetailActivity.this, UserId, TitleId),
						"http://server.example:8089/DropTitleInfo", FoundDetailActivity.this);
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
			
		}.start();
	}

	private void initShareView() {
		View viewShare = LayoutInflater.from(this).inflate(R.layout.share_layout, null);
		pwView = new PopupWindow(viewShare, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		pwView.setAnimationStyle(R.style.popupAnimation); // 设置动画
		pwView.setOutsideTouchable(true);
		pwView.setFocusable(true);
		
		viewShare.findViewById(R.id.ib_copy_share).setOnClickListener(this);
		viewShare.findViewById(R.id.ib_pengyouquan_share).setOnClickListener(this);
		viewShare.findViewById(R.id.ib_sina_share).setOnClickListener(this);
		viewShare.findViewById(R.id.ib_weixin_share).setOnClickListener(this);
		viewShare.findViewById(R.id.bt_cancel).setOnClickListener(this);
		
	}

	/**
	 * 初始化菜单弹窗
	 */
	private void initMenuView() {
		// The menu is inflated once; its buttons keep their labels, which the handler and onResume
		// change as the flags flip.
		View viewMenu = LayoutInflater.from(this).inflate(R.layout.found_detail_popupwindow, null);
		// Focusable and touchable outside, so a tap outside the popup or the back key dismisses
		// it; the half-transparent drawable gives the dimmed background.
		pwView = new PopupWindow(viewMenu, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		pwView.setAnimationStyle(R.style.popupAnimation); // 设置动画
		pwView.setOutsideTouchable(true);
		pwView.setFocusable(true);
		pwView.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.pop_gray_bg)); // 半透明

		mLayout_pop = (RelativeLayout) viewMenu.findViewById(R.id.pop_layout);
		mLayout_pop.setOnClickListener(this);

		mLayout_ll = (LinearLayout) viewMenu.findViewById(R.id.ll_popup);
		mLayout_ll.setAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_down_in)); // 加载动画资源
		mBtn_menu_collect = (Button) viewMenu.findViewById(R.id.menu_collect_btn);
		mBtn_menu_collect.setOnClickListener(this);
		mBtn_menu_focus = (Button) viewMenu.findViewById(R.id.menu_attention_btn);
		mBtn_menu_focus.setOnClickListener(this);
		mBtn_menu_cancel = (Button) viewMenu.findViewById(R.id.menu_btn_cancel);
		mBtn_menu_cancel.setOnClickListener(this);
		mBtn_menu_share = (Button) viewMenu.findViewById(R.id.menu_share_btn);
		mBtn_menu_share.setOnClickListener(this);
	}

	/**
	 * Builds a dialog-mode share with the decoded topic text as title and text and the topic's
	 * ShareUrl as link. The image is the first large image once it loads, or a fixed fallback
	 * image URL on failure, cancellation or when the topic has no images.
	 */
	private void showShareView() {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.setDialogMode();// 设置成没有编辑页的样式

		oks.disableSSOWhenAuthorize();
		String string = Tools.Base64ToStr(shareTitle);
		Log.e("wx", string);
		oks.setTitle(string);
		oks.setText(string);
		if(bigimageArray.size()!=0){
			ImageLoader.getInstance().loadImage(bigimageArray.get(0), new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String arg0, View arg1) {
				}
				
				@Override
				public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
					oks.setImageUrl("https://mmbiz.qlogo.cn/mmbiz/IKdVJDYTFnMvQn6cZRAWr7hqyB1DsGCjmbrG93RNeJTZAdZ6SpGDYXozRputHsoNfZ3Bicc3DGUEFWy6Dw1BaRA/0?wx_fmt=png");
				}
				
				@Override
				public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
					oks.setImageUrl(bigimageArray.get(0));
				}
				
				@Override
				public void onLoadingCancelled(String arg0, View arg1) {
					oks.setImageUrl("https://mmbiz.qlogo.cn/mmbiz/IKdVJDYTFnMvQn6cZRAWr7hqyB1DsGCjmbrG93RNeJTZAdZ6SpGDYXozRputHsoNfZ3Bicc3DGUEFWy6Dw1BaRA/0?wx_fmt=png");
				}
			});

		}else {
			oks.setImageUrl("https://mmbiz.qlogo.cn/mmbiz/IKdVJDYTFnMvQn6cZRAWr7hqyB1DsGCjmbrG93RNeJTZAdZ6SpGDYXozRputHsoNfZ3Bicc3DGUEFWy6Dw1BaRA/0?wx_fmt=png");
		}
		oks.setUrl(mDetailBean.getShareUrl());
		Log.d("test", "分享时的Url== " + mDetailBean.getShareUrl());
		oks.show(this);
	
	}

	private void showShare(boolean silent, String platform,
			boolean captureView) {
		final OnekeyShare oks = new OnekeyShare();

		oks.setTitle(mComment.getCommentDesc());
		if (!ShareFlag)
			oks.setText("花仙子");
		oks.setImageUrl(Image);
		oks.setComment(getResources().getString(R.string.share));
		oks.setSite(getResources().getString(R.string.app_name));
		oks.setSilent(silent);
		if (platform != null) {
			oks.setPlatform(platform);
		}
		oks.setDialogMode();
		oks.show(this);
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// Only a child started with request code 9 that returns RESULT_OK triggers a refetch; the
		// buttons are redrawn from the current flags at once, before that reply arrives.
		if (arg1 == RESULT_OK && arg0 == REFRESH) {

			new getTopicDetailThread(TitleId, Tools.MyPage2(1, 10), true)
					.start();
			if (IsAttention.equals("0")) {
				mBtn_arrow.setVisibility(View.VISIBLE);
				mBtn_menu_focus.setText("关注");
			} else {
				mBtn_arrow.setVisibility(View.GONE);
				mBtn_menu_focus.setText("取消关注");
			}
			if (IsVote.equals("1")) { // 是否点过赞
				mtv_praise_img.setBackgroundResource(R.drawable.general_prised);
			} else {
				mtv_praise_img.setBackgroundResource(R.drawable.general_prise);
			}
			if (IsCollected.equals("1")) { // 收藏过
				mBtn_menu_collect.setText("取消收藏");
			} else {
				mBtn_menu_collect.setText("收藏");
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Runs every message on the main thread and is the only place the worker threads' results
	 * reach the views; the activity is held through a WeakReference.
	 */
	public class myHandler extends Handler {
		WeakReference<FoundDetailActivity> mActivity;

		myHandler(FoundDetailActivity activity) {
			mActivity = new WeakReference<FoundDetailActivity>(activity);
		}

		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			FoundDetailActivity thisActivity = mActivity.get();
			switch (msg.what) {
			// Shows a network toast and makes the praise button clickable again, since a failed
			// vote request ends here.
			case IS_NULL: // 后台返回的JSON为空
				Toast.makeText(thisActivity, "网络开小差啦", Toast.LENGTH_SHORT)
						.show();
				mtv_praise_img.setClickable(true);
				break;
			// Sets the SquareFragment flags and count so the list screen can update, hides the
			// keyboard, clears the box, and refetches page 1 as a refresh so the new comment
			// appears.
			case SEND_COMMENT_OK: // 评论成功界面刷新
				SquareFragment.isCommentOK = true;
				SquareFragment.isComment = true;
				Tools.dismissProgressDialog();
				Toast.makeText(thisActivity, mBaseTotalCountsBean.Msg,
						Toast.LENGTH_SHORT).show();

				SquareFragment.CommentCount++;
				if (isComment) {
					isComment = true;
				} else {
					isComment = false;
				}

				mIm.hideSoftInputFromInputMethod(mEdit_comment.getWindowToken(), 0); // 隐藏键盘
				mIm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); // 隐藏键盘
				mEdit_comment.clearFocus();
				mEdit_comment.setText("");
				mEdit_comment.setHint(getResources().getString(
						R.string.input_comment_hint));
				new getTopicDetailThread(TitleId, Tools.MyPage2(1, Page_count), true)
						.start();
				break;
			// Comment deleted: lowers the SquareFragment count, marks the change for the list
			// screen and refetches page 1 as a refresh.
			case 999:
				SquareFragment.isCommentOK = true;
				SquareFragment.isComment = false;
				SquareFragment.CommentCount--;
				mAdapter.notifyDataSetChanged();
				new getTopicDetailThread(TitleId, Tools.MyPage2(1, Page_count), true)
						.start();
				Toast.makeText(thisActivity, "删除评论成功！", Toast.LENGTH_SHORT).show();
				break;

			case SEND_COMMENT_FAIL: // 评论失败
				Tools.dismissProgressDialog();
				Toast.makeText(thisActivity, "添加评论失败！", Toast.LENGTH_SHORT)
						.show();
				break;
			// Refresh path: replaces the comments, the count text, the master badge and the label,
			// but leaves the author, images and praise strip as they are; the count text uses the
			// local PraiseCount, not the new praise list.
			case TOPIC_DETAIL_FOR_REFRESH: // 下拉刷新返回数据
				mList_comment.clear();
				mTv_praise_tv.setText(PraiseCount + "人赞过，"
						+ mDetailBean.getCount() + "条评论");
				mList_comment.addAll(mDetailBean.getComment());
				// 适配器
				mAdapter.notifyDataSetChanged();
				if(1 == mDetailBean.getIsMaster()){
					isMaster.setVisibility(View.VISIBLE);
				}else{
					isMaster.setVisibility(View.GONE);
				}
				// Label rules: a non-empty CyclopName is shown; else a goods URL and price show a
				// yellow buy label; else the label is hidden. Example: CyclopName "", GoodsUrl "",
				// GoodsPrice "9" first shows "¥ 9 去购买", then the check below hides it because the
				// URL is empty.
				try {
					if (!mDetailBean.getCyclopName().equals("")) {
						relative_lv_item_label.setVisibility(View.VISIBLE);
						headview_lv_item_label.setText(mDetailBean
								.getCyclopName().toString());
					}else if (mDetailBean.getGoodsUrl() != null
							&& mDetailBean.getGoodsPrice() != null) {
						relative_lv_item_label
								.setBackgroundResource(R.drawable.label_bottom_yellow);
						headview_lv_item_label.setTextColor(getResources().getColor(
								R.color.yellow));
						relative_lv_item_label.setVisibility(View.VISIBLE);
						headview_lv_item_label.setText("¥ "
								+ mDetailBean.getGoodsPrice() + " 去购买");
					}else {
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
			// Full load, used for the first request and for load-more: it rebuilds the author
			// line, text, comments, praise strip and image block, and attaches the header.
			case TOPIC_DETAIL_OK: // 话题详情
				thisActivity.getRight().setVisibility(View.VISIBLE);
				ImageLoader.getInstance()
						.displayImage(PhotoUrl, img_photo, MyApplication.options_photo);
				mTv_name.setText(mDetailBean.getNickName());
				try {
					long currentM = System.currentTimeMillis();
					// Example: a date 90 minutes old gives min 90 and shows "1小时前" (90 / 60); 3000
					// minutes shows "2天前" (3000 / 1440). A date at or after now gives min ≤ 0 and
					// shows "1分钟前"; a parse failure leaves the old text.
					Date data = df.parse(mDetailBean.getDate() + ":00");
					int min = (int) ((currentM - data.getTime()) / 1000 / 60); // 发布到目前为止的时间
					if (min <= 0) {
						mTv_time.setText("1分钟前");
					} else if (min > 0 && min < 60) {
						mTv_time.setText(min + "分钟前");
					} else if (min >= 60 && min < 1440) {
						mTv_time.setText(min / 60 + "小时前");
					} else {
						mTv_time.setText(min / 1440 + "天前");
					}
				} catch (Exception e) {
					System.out.println("时间格式错误");
				}
				// Topic text arrives Base64-encoded; it is decoded for display, while shareTitle
				// keeps the encoded form for showShareView to decode.
				mTv_content.setText(Tools.Base64ToStr(mDetailBean.getTitleDesc()));
				shareTitle = mDetailBean.getTitleDesc();
				mList_comment.clear();
				mList_comment.addAll(mDetailBean.getComment());
				// 适配器
				mAdapter.notifyDataSetChanged();
				// 加载横向
				mList_PraiseList = mDetailBean.getPraiseList(); // 点赞列表人的数据
				PraiseCount = mList_PraiseList.size(); // 点赞数量
				mTv_praise_tv.setText(PraiseCount + "人赞过，"
						+ mDetailBean.getCount() + "条评论");
				listview = (HorizontalListView) headView.findViewById(R.id.listview);
				mAdapter2 = new ImageListAdapter(FoundDetailActivity.this,
						mList_PraiseList, listview);
				listview.setAdapter(mAdapter2);
				mAdapter2.notifyDataSetChanged();

				// Filled only while empty, so later full loads, such as load-more, keep the image
				// set from the first one.
				if (thisActivity.bigimageArray.isEmpty()) {
					thisActivity.bigimageArray.addAll(mDetailBean
							.getBigImages()); // 图片列表
				}
				// Images are decoded toward 1024×1024 and set from the listeners rather than with
				// displayImage, so a view changes only when its load completes.
				ImageSize imageSize = new ImageSize(1024, 1024);
				// Container height becomes the width from Tools.getWidth times the number of
				// images shown; with a width of 1080 and 3 images it is 3240.
				layoutParams = mLayout_img.getLayoutParams();
				layoutParams.width = Tools.getWidth(thisActivity);

				// 图片处理
				if (thisActivity.bigimageArray.isEmpty()) {
					// No images: the block and all four views are hidden and their listeners
					// removed, so taps do nothing.
					thisActivity.mLayout_img.setVisibility(View.GONE);
					thisActivity.img_one.setVisibility(View.GONE);
					thisActivity.img_two.setVisibility(View.GONE);
					thisActivity.img_three.setVisibility(View.GONE);
					thisActivity.img_four.setVisibility(View.GONE);
					thisActivity.img_one.setOnClickListener(null);
					thisActivity.img_two.setOnClickListener(null);
					thisActivity.img_three.setOnClickListener(null);
					thisActivity.img_four.setOnClickListener(null);
				}else if (thisActivity.bigimageArray.size() == 1) {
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
					layoutParams.height = Tools
							.getWidth(thisActivity);
					thisActivity.img_one.setOnClickListener(thisActivity);
					thisActivity.img_two.setOnClickListener(null);
					thisActivity.img_four.setOnClickListener(null);
					thisActivity.img_three.setOnClickListener(null);
				} else if (thisActivity.bigimageArray.size() == 2) {
					thisActivity.img_one.setVisibility(View.VISIBLE);
					thisActivity.img_two.setVisibility(View.VISIBLE);
					layoutParams.height = Tools
							.getWidth(thisActivity) * 2;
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
					layoutParams.height = Tools
							.getWidth(thisActivity) * 3;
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
					// Four or more images: only the first four are shown, while urls below still
					// carries every URL to the pager.
					thisActivity.mLayout_img.setVisibility(View.VISIBLE);
					thisActivity.img_one.setVisibility(View.VISIBLE);
					thisActivity.img_two.setVisibility(View.VISIBLE);
					thisActivity.img_three.setVisibility(View.VISIBLE);
					thisActivity.img_four.setVisibility(View.VISIBLE);
					layoutParams.height = Tools
							.getWidth(thisActivity) * 4;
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
				mLayout_img.setLayoutParams(layoutParams);
				// 大图部分
				thisActivity.urls = new String[thisActivity.bigimageArray.size()];
				// Copies all large image URLs in order, so tapping image i opens the pager at
				// index i of the same list.
				for (int i = 0; i < thisActivity.bigimageArray.size(); i++) {
					thisActivity.urls[i] = thisActivity.bigimageArray.get(i);
				}
				
				if(1 == mDetailBean.getIsMaster()){
					isMaster.setVisibility(View.VISIBLE);
				}else{
					isMaster.setVisibility(View.GONE);
				}
				
				try {
					if (!mDetailBean.getCyclopName().equals("")) {
						relative_lv_item_label.setVisibility(View.VISIBLE);
						headview_lv_item_label.setText(mDetailBean
								.getCyclopName().toString());
					}else if (mDetailBean.getGoodsUrl() != null
							&& mDetailBean.getGoodsPrice() != null) {
						relative_lv_item_label
								.setBackgroundResource(R.drawable.label_bottom_yellow);
						headview_lv_item_label.setTextColor(getResources().getColor(
								R.color.yellow));
						relative_lv_item_label.setVisibility(View.VISIBLE);
						headview_lv_item_label.setText("¥ "
								+ mDetailBean.getGoodsPrice() + " 去购买");
					}else {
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
				if (mLv_comment.getHeaderViewsCount() == 0) mLv_comment.addHeaderView(headView);	// 加载更多时也会到这里，表头只加一次
				break;
			// Also reached from the attention, collect and vote threads on a code other than "1";
			// they leave their parsed bean in mBaseBean first, so this toast shows their message.
			case TOPIC_DETAIL_FAIL: // 话题详情失败
				mtv_praise_img.setClickable(true);
				Toast.makeText(thisActivity, mBaseBean.Msg, Toast.LENGTH_SHORT)
						.show();
				break;

			// Flips IsAttention and the menu label; the header arrow was already toggled when the
			// request was sent.
			case DO_ATTENTION_OK: // 关注
				Toast.makeText(thisActivity, mBaseBean.Msg, Toast.LENGTH_SHORT)
						.show();
				if (IsAttention.equals("0")) {
					IsAttention = "1";
					mBtn_menu_focus.setText("取消关注");
				} else {
					IsAttention = "0";
					mBtn_menu_focus.setText("关注");
				}
				break;

			// Flips IsCollected and the menu label; a TotalCounts of 1 on collecting also plays
			// the +2 points animation.
			case DO_COLLECT_OK: // 收藏
				Toast.makeText(thisActivity, mBaseTotalCountsBean.Msg,
						Toast.LENGTH_SHORT).show();
				if (IsCollected.equals("0")) {
					IsCollected = "1";
					mBtn_menu_collect.setText("取消收藏");
					if (mBaseTotalCountsBean.getTotalCounts() == 1) {
						/** 积分累加动画 */
						AnimationUtil animationUtil = new AnimationUtil(
								FoundDetailActivity.this);
						animationUtil.vAction.setText("积分 +2 ");
						animationUtil.StartPlay();
					}
				} else {
					IsCollected = "0";
					mBtn_menu_collect.setText("收藏");
				}
				break;
			// Praising adds an entry for the current user at the front of the strip; withdrawing
			// removes entries whose praise person is the stored user id. The count text is written
			// from PraiseCount before the field changes: 4 praisers shows 5, then PraiseCount
			// becomes 5.
			case DO_VOTE_OK: // 点赞
				SquareFragment.isPraiseOk = true;
				Toast.makeText(thisActivity, mBaseTotalCountsBean.Msg,
						Toast.LENGTH_SHORT).show();
				if (IsVote.equals("0")) {
					SquareFragment.isPraise = true;
					IsVote = "1";
					mTv_praise_tv.setText((PraiseCount + 1) + "人赞过，"
							+ mDetailBean.getCount() + "条评论");
					++PraiseCount;
					mtv_praise_img
							.setBackgroundResource(R.drawable.general_prised);
					if (mBaseTotalCountsBean.getTotalCounts() == 1) {
						/** 积分累加动画 */
						
						AnimationUtil animationUtil = new AnimationUtil(
								FoundDetailActivity.this);
						animationUtil.vAction.setText("积分 +1 ");
						animationUtil.StartPlay();

					}
					// The new entry takes its person and image from the stored user preferences,
					// so it shows without a refetch.
					bean = new TopicPraiseListBean();
					praiseId = PersonId;
					praisePerson = Tools.getValueInSharedPreference(
							FoundDetailActivity.this, "User",
							"userid");
					praisePersonImage = Tools.getValueInSharedPreference(
							FoundDetailActivity.this, "User",
							"userphoto");

					bean.setPraiseId(praiseId);
					bean.setPraisePerson(praisePerson);
					bean.setPraisePersonImage(praisePersonImage);

					mList_PraiseList.add(0, bean);
					mAdapter2 = new ImageListAdapter(FoundDetailActivity.this,
							mList_PraiseList, listview);
					listview.setAdapter(mAdapter2);
					// The praise button was made unclickable in onClick. It is enabled again when
					// the vote's reply arrives, whatever it is.
					mtv_praise_img.setClickable(true);
				} else {
					SquareFragment.isPraise = false;
					IsVote = "0";
					mTv_praise_tv.setText((PraiseCount - 1) + "人赞过，"
							+ mDetailBean.getCount() + "条评论");
					--PraiseCount;
					mtv_praise_img
							.setBackgroundResource(R.drawable.general_prise);
					String userid = Tools.getValueInSharedPreference(FoundDetailActivity.this, "User", "userid");
					
					for(int i = 0;i<mList_PraiseList.size();i++){
						if(mList_PraiseList.get(i).getPraisePerson().equals(userid)){
							mList_PraiseList.remove(i);
							
						}
					}
					mAdapter2 = new ImageListAdapter(FoundDetailActivity.this,
							mList_PraiseList, listview);
					listview.setAdapter(mAdapter2);
					mtv_praise_img.setClickable(true);
				}
				break;

			// The topic is gone, so the dialog is closed and this screen finishes after the toast.
			case DELETE_TOPIC_OK:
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

			// Comment reward: sent right after SEND_COMMENT_OK when TotalCounts is 1, so it plays
			// after the comment toast and refetch have started.
			case 1000:
				animationUtil.vAction.setText("积分 +2 ");
				animationUtil.StartPlay();
				break;

			// Sent by the attention and collect threads after every reply, success or
			// failure, and by deleteThread after an empty or unreadable reply, to close the
			// progress dialog they opened.
			case 100:
				if (Tools.getProgressDialog().isShowing()) {
					Tools.dismissProgressDialog();
				}
				break;
			}
		}
	};

	// 评论的item
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// With the header attached, position 0 is the header and comment i sits at position i + 1,
		// so the footer at size + 1 is excluded. Example: with 3 comments, positions 1 to 3 pick
		// comments 0 to 2 and position 4 is ignored.
		if (arg2 < mList_comment.size() + 1) {
			if ((UserId.equals("") || UserId == null)) {
				ToastUtil.toastInfor(this, "您还未登录，不能回复！");
			} else {
				if (mList_comment.size() != 0) {
					if(arg2!=0){
						// Turns the next send into a reply: stores the tapped comment's CommentId,
						// fills the box with the reply prefix and the decoded name, puts the
						// cursor after it and forces the keyboard open.
						isComment = false;

						CommentId = mList_comment.get(arg2 - 1).getCommentId();// 回复头部
						PersonName = Tools.Base64ToStr(mList_comment.get(arg2 - 1).getCommentPerson());
						reply_Head = "回复 " + PersonName + "：";
						mEdit_comment.setText(reply_Head);
						mEdit_comment.requestFocus();

						mEdit_comment.setSelection(mEdit_comment.getText().length());
						
						mIm.showSoftInput(mEdit_comment, InputMethodManager.RESULT_SHOWN);
						mIm.toggleSoftInput(0,
								InputMethodManager.SHOW_FORCED);
					}else{
						// Tapping the header row clears the box and turns the next send back into
						// a plain comment on the topic.
						mEdit_comment.setText("");
						mEdit_comment.setHint(getResources().getString(
								R.string.input_comment_hint));
						isComment = true;
					}

				} else {
					Log.e("no data", "no data");
				}
			}
		}
	}

	@Override
	public void onRefresh() {
		// Shows a spinning header indicator for a fixed second, then ends the swipe state,
		// refetches page 1 with 20 items as a refresh and redraws the buttons from the current
		// flags.
		text_loading.setVisibility(View.VISIBLE);
		Animation animation = new RotateAnimation(0f, 359f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		// A repeat count of -1 spins the image until the view is hidden.
		animation.setRepeatCount(-1);
		animation.setDuration(1000);
		animation.setFillAfter(true);
		animation.setInterpolator(new LinearInterpolator());
		img_loading.startAnimation(animation);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mSwipe.setRefreshing(false);
				text_loading.setVisibility(View.GONE);
				new getTopicDetailThread(TitleId,
						Tools.MyPage2(1, 20),true).start();
				// 关注
				if (IsAttention.equals("0")) {
					mBtn_arrow.setVisibility(View.VISIBLE);
					mBtn_menu_focus.setText("关注");
				} else {
					mBtn_arrow.setVisibility(View.GONE);
					mBtn_menu_focus.setText("取消关注");
				}
				if (IsVote.equals("1")) { // 点赞
					mtv_praise_img.setBackgroundResource(R.drawable.general_prised);
				} else {
					mtv_praise_img.setBackgroundResource(R.drawable.general_prise);
				}
				if (IsCollected.equals("1")) { // 收藏过
					mBtn_menu_collect.setText("取消收藏");
				} else {
					mBtn_menu_collect.setText("收藏");
				}
			}
		}, 1000);
	}

	
	
	@Override
			public void onLoad() {
				// Shows the footer spinner, then after one second decides whether more comments
				// exist and fetches a larger first page.
				layout_loading_bottom.setVisibility(View.VISIBLE);
				text_loading_bottom.setText("正在加载");
				Animation animation = new RotateAnimation(0f , 359f ,
						Animation.RELATIVE_TO_SELF,
						0.5f,Animation.RELATIVE_TO_SELF , 0.5f);
				animation.setRepeatCount(-1);
				animation.setDuration(1000);
				animation.setFillAfter(true);
				animation.setInterpolator( new LinearInterpolator ());
				img_loading_bottom.startAnimation(animation);
				handler.postDelayed( new Runnable(){
					@Override
					public void run() {
						mSwipe.setLoading(false);
						text_loading_bottom.setText("上拉可加载更多...");
						layout_loading_bottom.setVisibility(View.INVISIBLE);
						// Stops when the total comment count fits in the current size. Example:
						// count 25 with size 10 fetches size 20, then 30; on the next load 25 ≤ 30
						// and only the toast shows.
						if(mDetailBean.getCount() <= Page_count){
							ToastUtil.toastInfor(FoundDetailActivity.this, "没有更多数据了！");
						}else{
							Page_count = Page_count + 10;
							Page_num = Page_num + 1;
							new getTopicDetailThread(TitleId,
									Tools.MyPage2(1, Page_count),false).start();
						}
						
					}
				},1000);
				layout_loading_bottom.setVisibility(View.GONE);
			}

	/**
	 * Fetches the topic detail for one page string. On code "1" it parses Data into mDetailBean
	 * before sending the message, so the handler reads the new bean; isRefresh picks between the
	 * refresh and full-load cases. A JSON error only prints the trace and sends no message.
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

		@Override
		public void run() {
			String mResult = HttpUtil.httpRequest(Data
					.ActivityDiscoveryTopicDetail(FoundDetailActivity.this,
							TitleId, Page, UserId),
					"http://server.example:8089/ActivityDiscoveryTopicDetail", FoundDetailActivity.this);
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

	/**
	 * Posts a comment or reply. The constructor runs on the caller's thread, which is the main
	 * thread here, so the progress dialog is shown there; SEND_COMMENT_OK or SEND_COMMENT_FAIL
	 * closes it.
	 */
	public class sendCommentThread extends Thread {
		private String UserId;
		private String TitleId;
		private String Type;
		private String PersonId;
		private String Content;
		private String CommentId;

		public sendCommentThread(String UserId, String TitleId, String Type,
				String PersonId, String Content, String CommentId) {
			this.UserId = UserId;
			this.TitleId = TitleId;
			this.Type = Type; // 1是直接评论，2是回复
			this.PersonId = PersonId;
			this.Content = Content;
			this.CommentId = CommentId;
			Tools.showFaBuProgressDialog(FoundDetailActivity.this);
		}

		@Override
		public void run() {
			// The content is sent Base64-encoded, matching the encoded text this screen decodes
			// for display.
			String mResult = HttpUtil.httpRequest(
					Data.SendComment(FoundDetailActivity.this, UserId,
							TitleId, Type, PersonId,
							Tools.StrToBase64(Content), CommentId),
					"http://server.example:8089/SendComment", FoundDetailActivity.this);
			if (Tools.isNull(mResult)) {
				handler.sendEmptyMessage(SEND_COMMENT_FAIL);
			} else {
				Log.d("data", "sendComment_result：" + mResult);
				try {
					BaseTotalCountsJson mTotalJson = new BaseTotalCountsJson(
							mResult);
					mBaseTotalCountsBean = mTotalJson.parse();
					if (mBaseTotalCountsBean.Code.equals("1")) {
						handler.sendEmptyMessage(SEND_COMMENT_OK);
						// Message 1000 is queued after SEND_COMMENT_OK, so the handler shows the
						// toast and starts the refetch before the reward animation.
						if (mBaseTotalCountsBean.getTotalCounts() == 1) {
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
	 * Follows (status "1") or unfollows (status "0") AttentionId. The dialog is opened in the
	 * constructor on the caller's thread; message 100 closes it after each reply.
	 */
	public class DoAttentionThread extends Thread {
		private String UserId;
		private String AttentionId;
		private String Status;

		public DoAttentionThread(String UserId, String AttentionId, String Status) {
			this.UserId = UserId;
			this.AttentionId = AttentionId;
			this.Status = Status;
			Tools.showProgressDialog(FoundDetailActivity.this);
		}

		@Override
		public void run() {
			String mResult = HttpUtil.httpRequest(
					Data.DoAttention(FoundDetailActivity.this, UserId,
							AttentionId, Status), "http://server.example:8089/DoAttention",
					FoundDetailActivity.this);
			if (Tools.isNull(mResult)) {
				handler.sendEmptyMessage(IS_NULL);
				handler.sendEmptyMessage(100);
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
					// Message 100 follows every reply to close the dialog. A null result sends
					// IS_NULL first.
					handler.sendEmptyMessage(100);
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(100);
				}
			}
		}
	}

	/**
	 * Collects (status "1") or removes (status "0") the topic given as CollectId. On a code other
	 * than "1" the bean is copied into mBaseBean so TOPIC_DETAIL_FAIL can show its message;
	 * message 100 then closes the dialog.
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
			Tools.showProgressDialog(FoundDetailActivity.this);
		}

		@Override
		public void run() {
			String mResult = HttpUtil.httpRequest(
					Data.DoCollect(FoundDetailActivity.this, UserId,
							CollectId, Status, Type), "http://server.example:8089/DoCollect",
					FoundDetailActivity.this);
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
	 * Praises (status "1") or withdraws (status "0"). It opens no dialog; the praise button, made
	 * unclickable in onClick, is made clickable again by IS_NULL, TOPIC_DETAIL_FAIL or DO_VOTE_OK.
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

		@Override
		public void run() {
			String mResult = HttpUtil.httpRequest(
					Data.DoVote(FoundDetailActivity.this, UserId, TitleId,
							Status), "http://server.example:8089/DoVote", FoundDetailActivity.this);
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

	@Override
	public void onResume() {
		super.onResume();
		// Refetches page 1 with 20 items as a refresh on every resume, including the first one
		// after onCreate, so the first display gets both a full-load reply and a refresh reply.
		new getTopicDetailThread(TitleId, Tools.MyPage2(1, 20), true).start();
		// On one's own topic the follow arrow stays hidden; otherwise the arrow and menu label
		// follow IsAttention.
		if (!UserId.equals(PersonId)) {
			if(IsAttention.equals("0")) {
				mBtn_arrow.setVisibility(View.VISIBLE);
				mBtn_menu_focus.setText("关注");
			} else {
				mBtn_arrow.setVisibility(View.GONE);
				mBtn_menu_focus.setText("取消关注");
			}
		}
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// Only logs when the UI is hidden; nothing is released here.
		switch (level) {
		case TRIM_MEMORY_UI_HIDDEN: // 界面已不可见

			Log.d("test", "资源可以释放");

			break;


		}
	}

}
