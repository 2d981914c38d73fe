/*
 * Feeds a ListView with an optional block of article rows placed ahead of topic rows, and finds a
 * topic row's item by subtracting the article count held in a_size from the adapter position.
 * getView binds the author, time, title, images, praise avatars, up to three comments and a label
 * link for each topic. It also wires the follow and praise taps to background threads that call
 * the server. Those threads report back through the adapter's Handler by message code, and the
 * handler shows toasts, updates the shared index, IsVote and list state, and calls updateView to
 * repaint the tapped row in place. The public update*View methods let callers patch a visible
 * row's counts and icons after work done elsewhere, finding the child view from the ListView's
 * first visible position.
 */
package com.fenlalia.flowerfairy.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.devsmart.android.ui.HorizontalListView;
import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.application.MyApplication;
import com.fenlalia.flowerfairy.bean.ArticleListContentBean;
import com.fenlalia.flowerfairy.bean.BaseBean;
import com.fenlalia.flowerfairy.bean.BaseTotalCountsBean;
import com.fenlalia.flowerfairy.bean.TopicCommentListBean;
import com.fenlalia.flowerfairy.bean.TopicListContentBean;
import com.fenlalia.flowerfairy.bean.TopicPraiseListBean;
import com.fenlalia.flowerfairy.bean.UserLoginBean;
import com.fenlalia.flowerfairy.json.BaseJson;
import com.fenlalia.flowerfairy.json.BaseTotalCountsJson;
import com.fenlalia.flowerfairy.ui.activity.OtherPeopleActivity;
import com.fenlalia.flowerfairy.ui.activity.SelectTitleByCycloIdActivity;
import com.fenlalia.flowerfairy.ui.fragment.SquareFragment;
import com.fenlalia.flowerfairy.utils.AnimationUtil;
import com.fenlalia.flowerfairy.utils.ButtonUtil;
import com.fenlalia.flowerfairy.utils.Data;
import com.fenlalia.flowerfairy.utils.HttpUtil;
import com.fenlalia.flowerfairy.utils.JumpUtil;
import com.fenlalia.flowerfairy.utils.ToastUtil;
import com.fenlalia.flowerfairy.utils.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

/**
 * Adapter for the square feed, and also a click listener for the comment-name ids, which it
 * resolves in its own onClick.
 */
public class SquareListAdapter extends BaseAdapter implements OnClickListener {

	private Context context;
	private List<TopicListContentBean> list;
	private ListView lv;
	/**
	 * Adapter position of the topic row last acted on, counting article rows, so list access
	 * elsewhere uses index - a_size. It is set by the follow and praise taps and by handler
	 * messages 5 and 10.
	 */
	public int index;
	/**
	 * Holder of the topic row most recently inflated or recycled; getView binds through this
	 * shared field after the switch.
	 */
	private ViewHolder holder;
	/**
	 * isRefreshCollect gates updateCollectView, and isRefreshPraise and isRefreshAttention record
	 * the direction of the last praise or follow outcome; none of them is read by the shown
	 * rendering code.
	 */
	private boolean isRefreshCollect, isRefreshPraise, isHaveHeadView,
			isRefreshAttention;
	private SquareImgGridAdapter mAdapter;
	private LayoutParams layoutParams;
	private ImageListAdapter mAdapter2;
	private List<String> imageArray;
	private List<String> imageArray_big;
	private List<TopicPraiseListBean> mList_PraiseList;
	private SimpleDateFormat df;

	private List<UserLoginBean> mList_person;
	private String TitleId, UserName, AttentionId, UserImage, UserId,
			ImageUrl;

	/**
	 * View-type ids returned by getItemViewType; they must stay within 0..getViewTypeCount()-1 for
	 * ListView recycling.
	 */
	private final int type_Topic = 0;
	private final int type_Article = 1;
	private ViewHolder_Article holder_article;
	private List<ArticleListContentBean> mList_Article;
	/**
	 * Number of view types reported when an article list is present (article and topic).
	 */
	private int view_Type = 2;
	private String[] urls;
	private BaseBean mBaseBean;
	private BaseTotalCountsBean mBaseTotalCountsBean;
	private int IsAttention;
	private int IsCollect;
	private int IsVote;
	/**
	 * Article row count, refreshed on each getView call; every topic lookup in this class
	 * subtracts it from an adapter position.
	 */
	private int a_size = 0;
	private Button mBtn_menu_collect;
	private Button mBtn_menu_focus;
	private Button mBtn_menu_cancel;
	private RelativeLayout mLayout_pop;
	private PopupWindow pwView;
	private LinearLayout mLayout_ll;
	private Button mBtn_menu_report;
	private Intent intent;
	AnimationUtil animationUtil;

	private HorizontalListView listview;

	/**
	 * Scratch bean reused by updateView and updatePraiseView to build the current user's praise
	 * entry before it is prepended to a topic's praise list.
	 */
	private TopicPraiseListBean bean = new TopicPraiseListBean();
	private String praiseId;
	private String praisePerson;
	private String praisePersonImage;

	private TopicCommentListBean com_2 = new TopicCommentListBean();

	private String str2;

	private String str1;

	/**
	 * The no-argument Handler constructor binds this handler to the Looper of the thread that
	 * creates the adapter. Worker threads post their results here, so toasts and view changes run
	 * on that thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			// Message codes: 0 and 8 are network failures, 2 and 3 carry a server message, 4 means
			// no logged-in user, 5 is a praise success, 7 and 9 dismiss the progress dialog, and
			// 10 is a follow success.
			switch (msg.what) {
			case 0:
				Toast.makeText(context, "请检查网络连接！", Toast.LENGTH_SHORT).show();
				break;

			// When obj is a BaseBean it replaces mBaseBean; otherwise the toast shows the Msg of
			// whatever bean was stored last.
			case 2:
				if (msg.obj instanceof BaseBean) {
					mBaseBean = (BaseBean) msg.obj;
				}
				Toast.makeText(context, mBaseBean.Msg, Toast.LENGTH_SHORT)
						.show();
				break;

			// Same pattern as code 2, but for the BaseTotalCountsBean produced by the vote
			// request.
			case 3:
				if (msg.obj instanceof BaseTotalCountsBean) {
					mBaseTotalCountsBean = (BaseTotalCountsBean) msg.obj;
				}
				Toast.makeText(context, mBaseTotalCountsBean.Msg,
						Toast.LENGTH_SHORT).show();
				break;

			case 4:
				Toast.makeText(context, "您还未登录！", Toast.LENGTH_SHORT)
						.show();
				break;
			// The praise worker sends arg1 = tapped position and arg2 = the vote state before the
			// tap, and these are copied into index and IsVote because updateView reads those
			// fields rather than its argument.
			case 5:
				if (msg.obj instanceof BaseTotalCountsBean) {
					index = msg.arg1;
					IsVote = msg.arg2;
					mBaseTotalCountsBean = (BaseTotalCountsBean) msg.obj;
				}
				// A TotalCounts of 1 in the vote reply triggers the floating points animation
				// built by AnimationUtil.
				if (mBaseTotalCountsBean.getTotalCounts() == 1) {
					AnimationUtil animationUtil = new AnimationUtil(context);
					animationUtil.vAction.setText("积分 +1 ");
					animationUtil.StartPlay();
				}
				// Repaints the tapped row in place; with a header view present, updateView adds
				// one to the child offset.
				updateView(index, lv);
				break;
				
			// Codes 7, 8 and 9 first close the progress dialog opened by Tools before reporting.
			case 7:
				Tools.dismissProgressDialog();
				Toast.makeText(context, mBaseBean.Msg, Toast.LENGTH_SHORT)
						.show();
				break;
			case 8:
				Tools.dismissProgressDialog();
				Toast.makeText(context, "请检查网络连接！", Toast.LENGTH_SHORT).show();
				break;

			// After toasting the stored message, the topic at index - a_size is removed from the
			// list, so index must still point at the row the operation was started for.
			case 9:
				Tools.dismissProgressDialog();
				Toast.makeText(context, mBaseBean.Msg, Toast.LENGTH_SHORT)
						.show();
				list.remove(index - a_size);
				notifyDataSetChanged();
				break;
			// obj is the tapped follow button, which is hidden right away; the topic is then
			// marked as followed (IsAttention = 1) so that later bindings keep the button hidden.
			case 10:
				if (msg.obj instanceof View) {
					index = msg.arg1;
					((View) msg.obj).setVisibility(View.GONE);
				}
				ToastUtil.toastInfor(context, "关注成功");
				list.get(index - a_size).setIsAttention(1);
				notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * articles may be null, which makes the adapter topic-only. lv is kept for visible-position
	 * checks in getView and updateView, and isHaveHeadView selects the child offset used by
	 * updateView and updateCollectView.
	 */
	public SquareListAdapter(Context context,
			List<TopicListContentBean> list,
			List<ArticleListContentBean> mList_Article, ListView lv,
			int topCount, boolean isHaveHeadView) {
		super();
		this.context = context;
		this.list = list;
		this.mList_Article = mList_Article;
		this.lv = lv;
		this.isHaveHeadView = isHaveHeadView;
		// The pattern needs seconds, so getView appends ":00" to each topic date before parsing.
		df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		mList_person = new ArrayList<UserLoginBean>();
		// Initial user id, used when binding to hide the follow button on the user's own topics;
		// the tap handlers read it again from shared preferences.
		UserId = Tools.getValueInSharedPreference(context, "User", "userid");
	}

	/**
	 * Copies the characters of input into a new String without changing any of them.
	 */
	public String ToDBC(String input) {
		char[] c = input.toCharArray();
		return new String(c);
	}

	/**
	 * Total rows = article count + topic count; for example, 2 articles and 10 topics give 12
	 * rows, with topics at positions 2..11.
	 */
	@Override
	public int getCount() {
		return mList_Article != null ? mList_Article.size() + list.size()
				: list.size();

	}

	/**
	 * Positions below the article count are articles, and every other position is a topic; with no
	 * article list, every position is a topic.
	 */
	@Override
	public int getItemViewType(int position) {
		if (mList_Article == null) {
			return type_Topic;
		} else {
			if (position < mList_Article.size()) {
				return type_Article;
			} else {
				return type_Topic;
			}
		}

	}

	/**
	 * Reporting 1 type when there are no articles matches getItemViewType, which then returns only
	 * type_Topic (0).
	 */
	@Override
	public int getViewTypeCount() {

		return mList_Article != null ? view_Type : 1;
	}

	/**
	 * Appends a page of topics to the shared list and refreshes; a_size is unchanged, so the new
	 * topics land after the existing ones.
	 */
	public void addAll(List<TopicListContentBean> list) {
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Example: with 3 articles, position 1 returns article 1 and position 5 returns topic 2; this
	 * method reads mList_Article directly.
	 */
	@Override
	public Object getItem(int position) {
		// articles come first, topics follow them
		return position < mList_Article.size() ? mList_Article.get(position)
				: list.get(position - mList_Article.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Builds or reuses a row, then binds it. Topic state that needs a holder with listeners
	 * (praise count, comment lines, follow button, master badge, praise avatars, image pager) is
	 * bound only when a view is inflated. The title, time, avatar, vote icon, top badge and label
	 * are bound for both new and reused views.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint({ "ResourceAsColor", "NewApi" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int type = getItemViewType(position);
		// Recomputed on every call so that topic indexes stay correct if the article list changes
		// size between refreshes.
		a_size = mList_Article != null ? mList_Article.size() : 0;
		// topic rows at or outside the visible edges are inflated anew
		if (type == type_Topic
				&& (position <= lv.getFirstVisiblePosition() || position >= lv
						.getLastVisiblePosition())) {
			convertView = null;
		}
		// A null convertView means a fresh layout; otherwise the holder stored in the view's tag
		// by an earlier inflation is reused.
		if (convertView == null) {
			switch (type) {
			// Each inflation gets a new holder and new local image and praise lists, so no two
			// rows share these objects.
			case type_Topic:
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.square_lv_item, null);
				imageArray = new ArrayList<String>();
				imageArray_big = new ArrayList<String>();
				mList_PraiseList = new ArrayList<TopicPraiseListBean>();
				holder.user_photo = (ImageView) convertView
						.findViewById(R.id.user_photo);
				holder.mTv_name = (TextView) convertView
						.findViewById(R.id.user_name);
				holder.mTv_time = (TextView) convertView
						.findViewById(R.id.release_time);
				holder.mTv_title = (TextView) convertView
						.findViewById(R.id.content_tv);
				holder.mtv_praised = (TextView) convertView
						.findViewById(R.id.praised_tv);
				// Praise count text, for example a VoteCount of 7 gives "7" followed by the
				// suffix; updateView and updatePraiseView rewrite this same view after a vote.
				holder.mtv_praised.setText(list.get(position - a_size)
						.getVoteCount() + "人赞过");
				holder.mtv_praise_img = (ImageView) convertView
						.findViewById(R.id.prise_img);
				// The praise image is tagged with its adapter position, including article rows.
				holder.mtv_praise_img.setTag(position);
				holder.mTv_commentd = (TextView) convertView
						.findViewById(R.id.commentd_tv);
				holder.mTv_commentd.setText("查看全部"
						+ list.get(position - a_size).getCommentCount()
						+ "条评论");
				String count = list.get(position - a_size).getCommentCount()
						+ "";
				Log.d("Tag", count);
				holder.mtv_commentName1 = (TextView) convertView
						.findViewById(R.id.commentName1);
				holder.mtv_commentName2 = (TextView) convertView
						.findViewById(R.id.commentName2);
				holder.mtv_commentName3 = (TextView) convertView
						.findViewById(R.id.commentName3);

				holder.mtv_commentContent1 = (TextView) convertView
						.findViewById(R.id.commentContent1);
				holder.mtv_commentContent2 = (TextView) convertView
						.findViewById(R.id.commentContent2);
				holder.mtv_commentContent3 = (TextView) convertView
						.findViewById(R.id.commentContent3);

				holder.mtv_FL1 = (FrameLayout) convertView
						.findViewById(R.id.commentFL1);
				holder.mtv_FL2 = (FrameLayout) convertView
						.findViewById(R.id.commentFL2);
				holder.mtv_FL3 = (FrameLayout) convertView
						.findViewById(R.id.commentFL3);

				holder.mBtn_focus = (TextView) convertView
						.findViewById(R.id.square_focus_btn);

				holder.isMaster = (ImageView) convertView
						.findViewById(R.id.user_master);

				holder.square_lv_item_label = (TextView) convertView
						.findViewById(R.id.square_lv_item_label);
				holder.relative_lv_item_label = (RelativeLayout) convertView
						.findViewById(R.id.relative_lv_item_label);

				// The small image list only decides whether the pager is shown; the pager itself
				// shows the big images.
				imageArray = list.get(position - a_size).getImageArray();
				imageArray_big = list.get(position - a_size).getBigImageArray();
				listview = (HorizontalListView) convertView
						.findViewById(R.id.listview);
				// The horizontal avatar strip is fed the topic's praise list. updateView later
				// swaps in a new ImageListAdapter on this same view after the list changes.
				mAdapter2 = new ImageListAdapter(context,
						list.get(position - a_size).getPraiseListArray(),
						listview);
				listview.setAdapter(mAdapter2);
				ViewPager Vp = (ViewPager) convertView
						.findViewById(R.id.square_vp);
				// Width and height both take Tools.getWidth(context), so the image pager is
				// square.
				layoutParams = Vp.getLayoutParams();
				layoutParams.width = Tools.getWidth(context);
				layoutParams.height = Tools.getWidth(context);

				Vp.setLayoutParams(layoutParams);
				TextView textView = (TextView) convertView
						.findViewById(R.id.show_pic_num);

				// With no small images, both the pager and its page-number text are hidden.
				if (imageArray.size() > 0) {
					Vp.setAdapter(new SimpleViewPagerAdapter(imageArray_big,
							context, textView, Vp));
				} else {
					convertView.findViewById(R.id.square_vp).setVisibility(
							View.GONE);
					convertView.findViewById(R.id.show_pic_num).setVisibility(
							View.GONE);
				}

				// The comment block shows at most three comments. Counts of 1, 2 and 3 or more
				// show that many lines and hide the unused frames. Zero comments hide all three
				// frames.
				if (list.size() != 0) {
					// Names and comment texts are Base64 strings decoded by Tools.Base64ToStr
					// before display.
					if (list.get(position - a_size).getCommentListArray().size() == 1) {

						String str1 = list.get(position - a_size)
								.getCommentListArray().get(0).getCommentPerson();
						String str2 = list.get(position - a_size)
								.getCommentListArray().get(0).getCommentDesc();
						String Name1 = Tools.Base64ToStr(str1);
						String Content1 = Tools.Base64ToStr(str2);

						String CommentName1 = Name1.trim() + ":";
						// the content is prefixed with the name so the overlaid name label lines up
						String b1 = " ";
						// Each pass replaces characters of the original CommentName1, so only the
						// last pass counts and it replaces every ':' with a space. For example,
						// the name "Amy" gives "Amy:", b1 becomes "Amy " and the content line
						// starts with "Amy ".
						for (int i = 0; i < CommentName1.length(); i++) {
							char a1 = CommentName1.charAt(i);
							b1 = CommentName1.replace(a1, ' ');
						}
						// The name line shows "Name:" while the content line starts with the
						// same-width prefix, so the name label sits over the start of the content
						// text.
						String c1 = String.valueOf(b1);
						holder.mtv_commentName1.setText(CommentName1);
						holder.mtv_commentContent1.setText(c1 + Content1);
						holder.mtv_FL2.setVisibility(View.GONE);
						holder.mtv_FL3.setVisibility(View.GONE);
						// Tapping a commenter's name opens OtherPeopleActivity with that comment's
						// person id; position is final and captured, and a_size is read when the
						// tap happens.
						holder.mtv_commentName1
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										JumpUtil.JumpActivityWithString(
												context,
												OtherPeopleActivity.class,
												"attentionId", list
														.get(position
																- a_size)
														.getCommentListArray()
														.get(0)
														.getCommentPersonId());
									}
								});

					} else if (list.get(position - a_size)
							.getCommentListArray().size() == 2) {

						String str1 = list.get(position - a_size)
								.getCommentListArray().get(0).getCommentPerson();
						String str2 = list.get(position - a_size)
								.getCommentListArray().get(0).getCommentDesc();
						String Name1 = Tools.Base64ToStr(str1);
						String Content1 = Tools.Base64ToStr(str2);

						String CommentName1 = Name1.trim() + ":";
						String b1 = " ";
						for (int i = 0; i < CommentName1.length(); i++) {
							char a1 = CommentName1.charAt(i);
							b1 = CommentName1.replace(a1, ' ');
						}
						String c1 = String.valueOf(b1);
						holder.mtv_commentName1.setText(CommentName1);
						holder.mtv_commentContent1.setText(c1 + Content1);

						String str3 = list.get(position - a_size)
								.getCommentListArray().get(1).getCommentPerson();

						String str4 = list.get(position - a_size)
								.getCommentListArray().get(1).getCommentDesc();
						String Name2 = Tools.Base64ToStr(str3);
						String Content2 = Tools.Base64ToStr(str4);

						String CommentName2 = Name2.trim() + ":";
						String b2 = " ";
						for (int i = 0; i < CommentName2.length(); i++) {
							char a2 = CommentName2.charAt(i);
							b2 = CommentName2.replace(a2, ' ');
						}
						String c2 = String.valueOf(b2);
						holder.mtv_commentName2.setText(CommentName2);
						holder.mtv_commentContent2.setText(c2 + Content2);
						holder.mtv_FL3.setVisibility(View.GONE);
						// Both name labels get listeners for comment 0 and comment 1 of this
						// topic.
						holder.mtv_commentName1
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										JumpUtil.JumpActivityWithString(
												context,
												OtherPeopleActivity.class,
												"attentionId", list
														.get(position
																- a_size)
														.getCommentListArray()
														.get(0)
														.getCommentPersonId());
									}
								});

						holder.mtv_commentName2
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										JumpUtil.JumpActivityWithString(
												context,
												OtherPeopleActivity.class,
												"attentionId", list
														.get(position
																- a_size)
														.getCommentListArray()
														.get(1)
														.getCommentPersonId());
									}
								});
					} else if (list.get(position - a_size)
							.getCommentListArray().size() >= 3) {

						// Three or more comments: only the first three are shown, and every frame
						// stays visible.
						String str1 = list.get(position - a_size)
								.getCommentListArray().get(0).getCommentPerson();
						String str2 = list.get(position - a_size)
								.getCommentListArray().get(0).getCommentDesc();
						String Name1 = Tools.Base64ToStr(str1);
						String Content1 = Tools.Base64ToStr(str2);

						String CommentName1 = Name1.trim() + ":";
						String b1 = " ";
						for (int i = 0; i < CommentName1.length(); i++) {
							char a1 = CommentName1.charAt(i);
							b1 = CommentName1.replace(a1, ' ');
						}
						String c1 = String.valueOf(b1);
						holder.mtv_commentName1.setText(CommentName1);
						holder.mtv_commentContent1.setText(c1 + Content1);

						String str3 = list.get(position - a_size)
								.getCommentListArray().get(1).getCommentPerson();

						String str4 = list.get(position - a_size)
								.getCommentListArray().get(1).getCommentDesc();
						String Name2 = Tools.Base64ToStr(str3);
						String Content2 = Tools.Base64ToStr(str4);

						String CommentName2 = Name2.trim() + ":";
						String b2 = " ";
						for (int i = 0; i < CommentName2.length(); i++) {
							char a2 = CommentName2.charAt(i);
							b2 = CommentName2.replace(a2, ' ');
						}
						String c2 = String.valueOf(b2);
						holder.mtv_commentName2.setText(CommentName2);
						holder.mtv_commentContent2.setText(c2 + Content2);

						String str5 = list.get(position - a_size)
								.getCommentListArray().get(2).getCommentPerson();

						String str6 = list.get(position - a_size)
								.getCommentListArray().get(2).getCommentDesc();
						String Name3 = Tools.Base64ToStr(str5);
						String Content3 = Tools.Base64ToStr(str6);

						String CommentName3 = Name3.trim() + ":";
						String b3 = " ";
						for (int i = 0; i < CommentName3.length(); i++) {
							char a3 = CommentName3.charAt(i);
							b3 = CommentName3.replace(a3, ' ');
						}
						String c3 = String.valueOf(b3);
						holder.mtv_commentName3.setText(CommentName3);
						holder.mtv_commentContent3.setText(c3 + Content3);

						holder.mtv_commentName1
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										JumpUtil.JumpActivityWithString(
												context,
												OtherPeopleActivity.class,
												"attentionId", list
														.get(position
																- a_size)
														.getCommentListArray()
														.get(0)
														.getCommentPersonId());
									}
								});

						holder.mtv_commentName2
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										JumpUtil.JumpActivityWithString(
												context,
												OtherPeopleActivity.class,
												"attentionId", list
														.get(position
																- a_size)
														.getCommentListArray()
														.get(1)
														.getCommentPersonId());
									}
								});
						holder.mtv_commentName3
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										JumpUtil.JumpActivityWithString(
												context,
												OtherPeopleActivity.class,
												"attentionId", list
														.get(position
																- a_size)
														.getCommentListArray()
														.get(2)
														.getCommentPersonId());
									}
								});

					} else {
						// An empty comment list hides all three comment frames.
						holder.mtv_FL1.setVisibility(View.GONE);
						holder.mtv_FL2.setVisibility(View.GONE);
						holder.mtv_FL3.setVisibility(View.GONE);
					}

				}
				// The follow button is hidden when the topic's author is already followed or is
				// the current user, compared against the author's user id in the first Person
				// entry.
				if (list.get(position - a_size).getIsAttention() == 1
						|| UserId.equals(list.get(position - a_size)
								.getPerson().get(0).getUserId())) {

					holder.mBtn_focus.setVisibility(View.GONE);

				} else {

					holder.mBtn_focus.setVisibility(View.VISIBLE);
				}
				// The master badge shows only when IsMaster is exactly 1.
				if (1 == list.get(position - a_size).getIsMaster()) {

					holder.isMaster.setVisibility(View.VISIBLE);
				} else {
					holder.isMaster.setVisibility(View.GONE);
				}

				// The holder is stored in the tag so that a recycled convertView can skip
				// findViewById on later calls.
				convertView.setTag(holder);

				// Follow tap: sends a follow request when IsAttention is 0 and an unfollow request
				// otherwise, on a new thread, and reports back through the handler.
				holder.mBtn_focus.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Reading the user id again here means a login after the adapter was built
						// is picked up; an empty id sends message 4 and makes no request.
						UserId = Tools.getValueInSharedPreference(context,
								"User", "userid");
						if (UserId == null || UserId.equals("")) {
							handler.sendEmptyMessage(4);
						} else {

							// Records the tapped adapter position in the shared field before the
							// request starts.
							index = position;
							IsAttention = list.get(position - a_size)
									.getIsAttention();
							TitleId = list.get(position - a_size).getTitleId();
							// The worker takes final copies of the follow state, topic id and
							// author id, so it uses this tap's values even if the shared fields
							// change during the request.
							final int isAttention = IsAttention;
							final String titleId = TitleId;
							final String attentionId = list
									.get(position - a_size).getPerson()
									.get(0).getUserId();
							final View focusView = v;

							// The network call runs off the UI thread, and every outcome reaches
							// the UI only through handler messages.
							new Thread(new Runnable() {
								String mResult;

								@Override
								public void run() {

									System.out.println("UserId= " + UserId
											+ "   " + "TitleId= " + titleId);
									AttentionId = attentionId;

									// Request flag "1" follows the author and "0" unfollows; the
									// flag is taken from the state captured at tap time.
									if (isAttention == 0) {
										mResult = HttpUtil
												.httpRequest(
														Data.DoAttention(
																context,
																UserId,
																attentionId,
																"1"),
														"http://api.flowers.example:8089/DoAttention",
														context);
										isRefreshAttention = true;
									} else {
										mResult = HttpUtil
												.httpRequest(
														Data.DoAttention(
																context,
																UserId,
																attentionId,
																"0"),
														"http://api.flowers.example:8089/DoAttention",
														context);
										isRefreshAttention = false;
									}
									// An empty reply is treated as a network failure (message 0);
									// a JSON parse error below is handled the same way.
									if (Tools.isNull(mResult)) {
										handler.sendEmptyMessage(0);
									} else {
										Log.d("data", "DoVote_result：" + mResult);
										try {
											BaseJson mJson = new BaseJson(
													mResult);
											BaseBean baseBean = mJson.parse();
											// Code "1" means success: message 10 carries the
											// position in arg1 and the button in obj so the
											// handler can hide it. Any other code sends the
											// server's message through code 2.
											if (baseBean.Code.equals("1")) {
												isRefreshAttention = true;
												handler.obtainMessage(10, position, 0, focusView).sendToTarget();
											} else {
												handler.obtainMessage(2, baseBean).sendToTarget();
											}
										} catch (JSONException e) {
											e.printStackTrace();
											handler.sendEmptyMessage(0);
										}
									}
								}
							}).start();

						}
					}
				});

				// Praise tap: toggles this user's vote on the topic through a background request
				// and unlocks the button once the result has been handled.
				holder.mtv_praise_img.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						UserId = Tools.getValueInSharedPreference(context,
								"User", "userid");
						final View praiseView = v;
						// The image is made unclickable until the request finishes; every exit
						// path below makes it clickable again.
						praiseView.setClickable(false);
						// ButtonUtil.isFastClick rejects taps that come too soon after the last
						// one, before any login check or request.
						if (ButtonUtil.isFastClick()) {
							ToastUtil.toastInfor(context, "您点得太快了");
							praiseView.setClickable(true);
						} else {

							if (UserId == null || UserId.equals("")) {
								handler.sendEmptyMessage(4);
								praiseView.setClickable(true);
							} else {

								// index and IsVote are set here, but message 5 sets them again
								// from its args, so the repaint uses the values captured for this
								// tap.
								index = position;
								TitleId = list.get(position - a_size)
										.getTitleId();
								IsVote = list.get(position - a_size).getIsVote();
								// Final copies fixed at tap time, so that a second row's tap
								// cannot change what this request sends.
								final String titleId = TitleId;
								final int isVote = IsVote;

								new Thread(new Runnable() {
									String mResult;

									@Override
									public void run() {

										System.out.println("UserId= " + UserId
												+ "   " + "TitleId= "
												+ titleId + "  IsVote == ="
												+ isVote);
										// Vote flag "1" adds a praise when the topic isn't voted
										// (IsVote 0), and "0" removes it.
										if (isVote == 0) {
											mResult = HttpUtil.httpRequest(
													Data.DoVote(context, UserId,
															titleId, "1"),
													"http://api.flowers.example:8089/DoVote",
													context);
										} else {
											mResult = HttpUtil.httpRequest(
													Data.DoVote(context, UserId,
															titleId, "0"),
													"http://api.flowers.example:8089/DoVote",
													context);
										}
										if (Tools.isNull(mResult)) {
											handler.sendEmptyMessage(0);
										} else {
											Log.d("data", "DoVote_result：" + mResult);
											try {
												BaseTotalCountsJson mTotalJson = new BaseTotalCountsJson(
														mResult);
												BaseTotalCountsBean totalBean = mTotalJson
														.parse();
												// On success, message 5 sends the position and the
												// old vote state; updateView uses the old state to
												// decide whether to add or remove the praise.
												if (totalBean.Code
														.equals("1")) {
													handler.obtainMessage(5, position, isVote, totalBean).sendToTarget();
												} else {
													handler.obtainMessage(3, totalBean).sendToTarget();
												}
											} catch (JSONException e) {
												e.printStackTrace();
												handler.sendEmptyMessage(0);
											}
										}
										// Posting to the handler moves the re-enable onto the UI
										// thread, queued after the result message sent just above.
										handler.post(new Runnable() {
											@Override
											public void run() {
												praiseView.setClickable(true);
											}
										});

									}
								}).start();

							}
						}
					}
				});
				break;
			// Article rows only need their title view, found once and kept in the tag.
			case type_Article:
				holder_article = new ViewHolder_Article();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.square_lv_article_item, null);
				holder_article.Article_Title = (TextView) convertView
						.findViewById(R.id.article_title_tv);

				convertView.setTag(holder_article);
				break;

			}
		} else {
			// Reused views bring back the holder stored when they were inflated, matched by view
			// type, so a topic view never receives an article holder.
			switch (type) {
			case type_Topic:
				holder = (ViewHolder) convertView.getTag();
				break;
			case type_Article:
				holder_article = (ViewHolder_Article) convertView.getTag();
				break;
			}
		}
		// Binding for both fresh and reused views starts here; topic rows use list.get(position -
		// a_size).
		switch (type) {
		case type_Topic:

			// Author data comes from the first entry of the topic's Person list.
			mList_person = list.get(position - a_size).getPerson();

			if (list != null) {

				// Type 2 titles get an image label: three leading spaces are added and the first
				// two are covered by an ImageSpan drawn from help_lable_img.
				if (list.get(position - a_size).getType() == 2) {
					SpannableString spanString = new SpannableString(
							"   "
									+ Tools.Base64ToStr((list.get(position
											- a_size).getTitle())));
					Drawable drawable = context.getResources().getDrawable(
							R.drawable.help_lable_img);
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
							drawable.getIntrinsicHeight());
					ImageSpan imageSpan = new ImageSpan(drawable,
							ImageSpan.ALIGN_BASELINE);
					// The span covers indexes 0..2 (exclusive end), so the drawable replaces two
					// spaces and the third space separates it from the title.
					spanString.setSpan(imageSpan, 0, 2,
							Spannable.SPAN_INCLUSIVE_INCLUSIVE);

					holder.mTv_title.setText(spanString);
				} else {
					// Other titles are shown as decoded Base64 text.
					holder.mTv_title.setText(ToDBC(Tools
							.Base64ToStr(list.get(position - a_size).getTitle())));
				}

				try {
					// Elapsed minutes = (now - topic time) / 60000, truncated toward zero.
					long currentM = System.currentTimeMillis();
					// Topic dates are parsed with ":00" added for the seconds field; a parse
					// failure is caught below and leaves the time text as it was.
					int min = (int) ((currentM - df.parse(
							list.get(position - a_size).getDate() + ":00")
							.getTime()) / 60000);
					// Examples: 0 or negative minutes read as 1 minute, 45 gives 45 minutes, 150
					// gives 150/60 = 2 hours, and 3000 gives 3000/1440 = 2 days.
					if (min <= 0) {
						holder.mTv_time.setText("1分钟前");
					} else if (min > 0 && min < 60) {
						holder.mTv_time.setText(min + "分钟前");
					} else if (min >= 60 && min < 24 * 60) {
						holder.mTv_time.setText((min / 60) + "小时前");
					} else {
						holder.mTv_time.setText((min / (24 * 60)) + "天前");
					}
				} catch (Exception e) {
					System.out.println("时间格式错误");
				}

				// The avatar opens the author's profile with isSelf = false, even when the author
				// is the current user.
				holder.user_photo.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						list.get(position - a_size).getPerson().get(0)
								.getUserId();

						Intent intent = new Intent(context,
								OtherPeopleActivity.class);
						intent.putExtra(
								"attentionId",
								list.get(position - a_size).getPerson().get(0)
										.getUserId());
						intent.putExtra("isSelf", false);
						context.startActivity(intent);
					}
				});

				// The vote icon follows IsVote on every bind; updateView also changes it directly
				// on the visible row.
				if (list.get(position - a_size).getIsVote() == 1) {
					holder.mtv_praise_img
							.setBackgroundResource(R.drawable.general_prised);
				} else {
					holder.mtv_praise_img
							.setBackgroundResource(R.drawable.general_prise);
				}

				// The avatar is loaded asynchronously by Universal Image Loader with the app's
				// shared photo display options.
				ImageLoader.getInstance().displayImage(
						mList_person.get(0).getImageUrl(), holder.user_photo,
						MyApplication.options_photo);
				holder.mTv_name.setText(mList_person.get(0).getNickName());

				imageArray = list.get(position - a_size).getImageArray();

				// The pinned badge container shows only when IsTop is 1, and is hidden otherwise,
				// because reused views may carry it over.
				if (1 == list.get(position - a_size).getIsTop()) {
					LinearLayout relativeLayout = (LinearLayout) convertView
							.findViewById(R.id.square_lv_item_relative_istop);
					relativeLayout.setVisibility(View.VISIBLE);
				} else {
					convertView.findViewById(R.id.square_lv_item_relative_istop)
							.setVisibility(View.GONE);
				}
				try {

					// Label rules: a care-log topic with an empty ActiveName shows its CyclopName.
					// Otherwise, a non-null goods URL and price show a yellow price-and-buy label.
					// Anything else hides the label.
					if ((list.get(position - a_size).getTitleType())
							.equals("养花日志")
							&& (list.get(position - a_size).getActiveName())
									.equals("")) {
						holder.relative_lv_item_label.setVisibility(View.VISIBLE);
						holder.square_lv_item_label.setText(list.get(position
								- a_size).getCyclopName());

					} else if ((list.get(position - a_size).getGoodsUrl()) != null
							&& (list.get(position - a_size).getGoodsPrice()) != null) {

						holder.relative_lv_item_label
								.setBackgroundResource(R.drawable.label_bottom_yellow);
						holder.relative_lv_item_label.setVisibility(View.VISIBLE);
						holder.square_lv_item_label
								.setText("￥ "
										+ (list.get(position - a_size)
												.getGoodsPrice()) + " 去购买");

						holder.square_lv_item_label.setTextColor(context
								.getResources().getColor(R.color.yellow));

					}

					else {

						holder.relative_lv_item_label.setVisibility(View.GONE);
					}

					// A second pass hides the label for any topic that is not a care log and whose
					// goods URL or price is empty or null. This covers empty strings, which pass
					// the null test above.
					if (("".equals(list.get(position - a_size).getGoodsUrl())
							|| "".equals(list.get(position - a_size)
									.getGoodsPrice())
							|| (list.get(position - a_size).getGoodsUrl()) == null
							|| (list.get(position - a_size).getGoodsPrice()) == null)
							&& !(list.get(position - a_size).getTitleType())
									.equals("养花日志")) {
						holder.relative_lv_item_label.setVisibility(View.GONE);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				// The label tap goes to the goods page or to the encyclopedia entry, using the
				// same title-type test as the binding.
				holder.relative_lv_item_label
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								// Non-care-log topics open their goods URL through an ACTION_VIEW
								// intent; the call is wrapped because a bad URI or missing handler
								// would otherwise throw.
								if (!(list.get(position - a_size).getTitleType())
										.equals("养花日志")) {
									try {

										Intent intent = new Intent();
										intent.setAction("android.intent.action.VIEW");

										Uri content_url = Uri
												.parse(list.get(
														position - a_size)
														.getGoodsUrl());
										intent.setData(content_url);
										Log.d("test", "content_url======="
												+ content_url);
										context.startActivity(intent);
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else {

									// Care-log topics open the entry's title list, passing the
									// cyclopedia name, id, url, author name, topic type and author
									// id as extras.
									Intent intent = new Intent(context,
											SelectTitleByCycloIdActivity.class);
									intent.putExtra("CyclopName", list.get(
											position - a_size).getCyclopName());
									intent.putExtra("CyclopId", list.get(
											position - a_size).getCyclopId());
									intent.putExtra("tag", list.get(
											position - a_size).getType());
									intent.putExtra(
											"attentionId",
											list.get(position - a_size)
													.getPerson().get(0)
													.getUserId());
									intent.putExtra("CyclopUrl", list.get(
											position - a_size).getCyclopUrl());
									intent.putExtra("AnthorName", list.get(
											position - a_size).getAnthorName());
									// FLAG_ACTIVITY_CLEAR_TOP reuses an existing
									// SelectTitleByCycloIdActivity in the task and closes the
									// activities above it.
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									context.startActivity(intent);

								}
							}
						});

			}

			break;
		case type_Article:
			// Article rows bind their heading only when the article list is not empty.
			if (mList_Article.size() != 0) {
				holder_article.Article_Title.setText(mList_Article
						.get(position).getHeading());
			}
			break;
		}

		return convertView;
	}

	/**
	 * Sets a topic's comment count and refreshes. position counts a header row (hence the -1), and
	 * aSize is the article count passed by the caller. SquareFragment.isComment is flipped to the
	 * opposite of isComment.
	 */
	public void updateCommentView(int position, ListView lv,
			boolean isComment, int aSize, int CommentCount) {

		// The child index is position - first visible + 1; nothing changes when the row is above
		// the visible range or has no child view.
		int visiblePos = lv.getFirstVisiblePosition();
		int offset = position - visiblePos + 1;

		if (offset >= 0) {
			View view = lv.getChildAt(offset);
			if (view != null) {

				if (isComment) {

					// Both branches store the same count; they differ only in the flag written to
					// SquareFragment.
					list.get(position - 1 - aSize).setCommentCount(CommentCount);
					this.notifyDataSetChanged();
					
					SquareFragment.isComment = false;
				} else {
					list.get(position - 1 - aSize).setCommentCount(CommentCount);
					this.notifyDataSetChanged();
					
					SquareFragment.isComment = true;
				}
			}
		}
	}

	/**
	 * Applies a praise change to a visible row. isPraise true adds one vote and the user's avatar
	 * entry, and false removes them. position counts a header row, so the topic is
	 * list.get(position - 1 - aSize).
	 */
	public void updatePraiseView(int position, ListView lv,
			boolean isPraise, int aSize) {

		int visiblePos = lv.getFirstVisiblePosition();
		// Example: position 6, first visible 2 gives child 5; an offset past the last child
		// returns null and nothing changes.
		int offset = position - visiblePos + 1;

		if (offset >= 0) {
			View view = lv.getChildAt(offset);
			if (view != null) {


				TextView tv = (TextView) view.findViewById(R.id.praised_tv);
				ImageView iv = (ImageView) view.findViewById(R.id.prise_img);
				HorizontalListView listview = (HorizontalListView) view.findViewById(R.id.listview);

				if (tv != null || iv != null || listview != null) {

					// Adding a praise increments VoteCount, sets the voted icon and IsVote = 1,
					// and puts a bean with the current user's id and photo from shared preferences
					// at the front of the praise list.
					if (isPraise) {
						list.get(position - 1 - aSize).setVoteCount(
								list.get(position - 1 - aSize).getVoteCount() + 1);
						iv.setBackgroundResource(R.drawable.general_prised);
						((TextView) tv)
								.setText((list.get(position - 1 - aSize)
										.getVoteCount()) + "人赞过");
						list.get(position - 1 - aSize).setIsVote(1);

						bean = new TopicPraiseListBean();
						praiseId = list.get(position - 1 - aSize).getPerson()
								.get(0).getUserId();
						praisePerson = Tools.getValueInSharedPreference(
								context, "User", "userid");
						praisePersonImage = Tools.getValueInSharedPreference(
								context, "User", "userphoto");

						bean.setPraiseId(praiseId);
						bean.setPraisePerson(praisePerson);
						bean.setPraisePersonImage(praisePersonImage);

						// Inserting at index 0 puts the current user first in the avatar strip; a
						// new ImageListAdapter is then attached so the strip redraws.
						list.get(position - 1 - aSize).getPraiseListArray()
								.add(0, bean);

						mAdapter2 = new ImageListAdapter(context, list.get(
								position - 1 - aSize).getPraiseListArray(),
								listview);
						listview.setAdapter(mAdapter2);

						this.notifyDataSetChanged();

					} else {

						// The count never goes below zero: a count of 0 stays 0 and any other
						// count drops by one.
						if ((list.get(position - 1 - aSize).getVoteCount()) == 0) {
							list.get(position - 1 - aSize).setVoteCount(
									list.get(position - 1 - aSize).getVoteCount());
						} else {
							list.get(position - 1 - aSize).setVoteCount(
									list.get(position - 1 - aSize).getVoteCount() - 1);
						}

						iv.setBackgroundResource(R.drawable.general_prise);
						((TextView) tv)
								.setText((list.get(position - 1 - aSize)
										.getVoteCount()) + "人赞过");
						list.get(position - 1 - aSize).setIsVote(0);

						String userid = Tools.getValueInSharedPreference(
								context, "User", "userid");

						// Entries whose praise person matches the stored user id are removed
						// before the avatar strip adapter is rebuilt.
						for (int i = 0; i < list.get(position - 1 - aSize)
								.getPraiseListArray().size(); i++) {
							if (list.get(position - 1 - aSize)
									.getPraiseListArray().get(i)
									.getPraisePerson().equals(userid)) {

								list.get(position - 1 - aSize)
										.getPraiseListArray().remove(i);
							}

						}

						mAdapter2 = new ImageListAdapter(context, list.get(
								position - 1 - aSize).getPraiseListArray(),
								listview);
						listview.setAdapter(mAdapter2);
						this.notifyDataSetChanged();
					}
				}
			}
		}
	}

	/**
	 * Repaints the praise state of the row at position, but reads the topic from the index field
	 * and the direction from IsVote, both set by message 5 before this call.
	 */
	public void updateView(int position, ListView lv) {

		// Example without a header: position 4 with first visible 2 gives child 2; with a header
		// the same values give child 3.
		int visiblePos = lv.getFirstVisiblePosition();
		int offset;
		// a header view shifts the child indexes by one
		if (isHaveHeadView) {
			offset = position - visiblePos + 1;
		} else {
			offset = position - visiblePos;
		}

		if (offset >= 0) {
			View view = lv.getChildAt(offset);
			if (view != null) {

				TextView tv = (TextView) view.findViewById(R.id.praised_tv);
				ImageView iv = (ImageView) view.findViewById(R.id.prise_img);

				// The avatar strip found in this row becomes the listview field, replacing the one
				// saved during the last inflation.
				listview = (HorizontalListView) view
						.findViewById(R.id.listview);

				if (tv != null || iv != null) {

					// IsVote holds the state before the tap: 0 means the vote was just added, so
					// the count goes up and the user's entry is prepended; otherwise the vote was
					// removed.
					if (IsVote == 0) {
						list.get(index - a_size)
								.setVoteCount(
										list.get(index - a_size).getVoteCount() + 1);
						iv.setBackgroundResource(R.drawable.general_prised);
						((TextView) tv).setText((list.get(index - a_size)
								.getVoteCount()) + "人赞过");
						list.get(index - a_size).setIsVote(1);
						bean = new TopicPraiseListBean();

						praiseId = list.get(index - a_size).getPerson().get(0)
								.getUserId();
						praisePerson = Tools.getValueInSharedPreference(
								context, "User", "userid");
						praisePersonImage = Tools.getValueInSharedPreference(
								context, "User", "userphoto");

						bean.setPraiseId(praiseId);
						bean.setPraisePerson(praisePerson);
						bean.setPraisePersonImage(praisePersonImage);
						// Prepending the current user's entry and attaching a new ImageListAdapter
						// shows the new avatar at the front of this row's strip.
						list.get(index - a_size).getPraiseListArray()
								.add(0, bean);
						mAdapter2 = new ImageListAdapter(context, list.get(
								index - a_size).getPraiseListArray(), listview);
						listview.setAdapter(mAdapter2);

						// isRefreshPraise records which way the last vote went: false after adding
						// and true after removing.
						isRefreshPraise = false;
						this.notifyDataSetChanged();

					} else {

						// The count stops at zero: a topic showing 0 stays at 0 instead of going
						// to -1.
						if ((list.get(index - a_size).getVoteCount()) == 0) {
							list.get(index - a_size).setVoteCount(
									list.get(index - a_size).getVoteCount());
						} else {
							list.get(index - a_size).setVoteCount(
									list.get(index - a_size).getVoteCount() - 1);
						}

						iv.setBackgroundResource(R.drawable.general_prise);
						((TextView) tv).setText((list.get(index - a_size)
								.getVoteCount()) + "人赞过");
						list.get(index - a_size).setIsVote(0);

						String userid = Tools.getValueInSharedPreference(
								context, "User", "userid");

						// Every praise entry whose person equals the stored user id is removed
						// from the topic's list.
						for (int i = 0; i < list.get(index - a_size)
								.getPraiseListArray().size(); i++) {
							if (list.get(index - a_size).getPraiseListArray()
									.get(i).getPraisePerson().equals(userid)) {
								list.get(index - a_size).getPraiseListArray()
										.remove(i);
							}
						}

						mAdapter2 = new ImageListAdapter(context, list.get(
								index - a_size).getPraiseListArray(), listview);
						listview.setAdapter(mAdapter2);
						// Both branches end with notifyDataSetChanged, so rows rebuilt later read
						// the updated count and IsVote from the list.
						isRefreshPraise = true;
						this.notifyDataSetChanged();
					}
				}
			}
		}
	}

	/**
	 * Sets the favourite icon of a visible row. It acts only when isRefreshCollect is true, reads
	 * the direction from IsCollect and the topic from index, and ignores the isCollect argument.
	 */
	public void updateCollectView(int position, ListView listview,
			int isCollect) {

		int visiblePos = listview.getFirstVisiblePosition();
		int offset;
		if (isHaveHeadView) {
			offset = position - visiblePos + 1;
		} else {
			offset = position - visiblePos;
		}
		if (offset >= 0) {
			View view = listview.getChildAt(offset);
			if (view != null) {
				final TextView img = (TextView) view
						.findViewById(R.id.collect_tv);
				if (img != null) {

					// With isRefreshCollect false, the row's icon is left as it is and only the
					// refresh below runs.
					if (isRefreshCollect) {
						// IsCollect 0 shows favorite_selected and stores IsCollect = 1 on the
						// topic; any other value shows favorite_normal and stores 0.
						if (IsCollect == 0) {
							img.setCompoundDrawablesWithIntrinsicBounds(
									context.getResources().getDrawable(
											R.drawable.favorite_selected),
									null, null, null);
							list.get(index - a_size).setIsCollect(1);
						} else {
							img.setCompoundDrawablesWithIntrinsicBounds(
									context.getResources().getDrawable(
											R.drawable.favorite_normal), null,
									null, null);
							list.get(index - a_size).setIsCollect(0);
						}
					}
				}
				// The refresh runs whenever the child view exists, even if the row has no
				// collect_tv.
				notifyDataSetChanged();

			}

		}
	}

	/**
	 * Holder for article rows; only the title view is looked up.
	 */
	public class ViewHolder_Article {
		private TextView Article_Title;
	}

	/**
	 * View references for a topic row, filled once per inflation in getView and kept in the row's
	 * tag; several declared fields are never assigned there and stay null.
	 */
	public static class ViewHolder {

		private ImageView user_photo;
		private TextView mTv_name;
		private TextView mTv_time;
		private TextView mTv_title;
		private TextView mTv_praise;
		private TextView mTv_collect;
		private TextView mTv_comment;
		private TextView mBtn_focus;
		private ImageView isMaster;
		public TextView mTv_commentd;
		public TextView mtv_commentName1;
		public TextView mtv_commentName2;
		public TextView mtv_commentName3;
		public TextView mtv_contentName1;
		public TextView mtv_contentName2;
		public TextView mtv_contentName3;
		public TextView mtv_commentContent1;

		public TextView mtv_commentContent2;
		public TextView mtv_commentContent3;
		public FrameLayout mtv_FL1;
		public FrameLayout mtv_FL2;
		public FrameLayout mtv_FL3;
		public LinearLayout mtv_commentll1;
		public LinearLayout mtv_commentll2;
		public LinearLayout mtv_commentll3;
		public ImageView mtv_praise_img;
		public TextView mtv_praised;
		public ViewPager square_image;
		private TextView square_lv_item_label;
		
		private RelativeLayout relative_lv_item_label;
	}

	/**
	 * Handles the three comment-name ids when this adapter is a view's listener. Comment 1
	 * resolves to topic 0's first comment, comment 2 to topic 1's second, and comment 3 to topic
	 * 2's third.
	 */
	@Override
	public void onClick(View v) {
		// Each case opens OtherPeopleActivity with the comment person's id as attentionId, and any
		// other id is ignored.
		switch (v.getId()) {
		case R.id.commentName1:
			JumpUtil.JumpActivityWithString(context,
					OtherPeopleActivity.class,
					"attentionId",
					list.get(0).getCommentListArray().get(0)
							.getCommentPersonId());

			break;
		case R.id.commentName2:
			JumpUtil.JumpActivityWithString(context,
					OtherPeopleActivity.class,
					"attentionId",
					list.get(1).getCommentListArray().get(1)
							.getCommentPersonId());

			break;
		case R.id.commentName3:
			JumpUtil.JumpActivityWithString(context,
					OtherPeopleActivity.class,
					"attentionId",
					list.get(2).getCommentListArray().get(2)
							.getCommentPersonId());

			break;

		default:
			break;
		}
	}
}
