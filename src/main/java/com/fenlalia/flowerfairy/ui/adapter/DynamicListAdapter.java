/*
 * Binds topic posts to the rows of a ListView. Each row shows the poster, a relative time, the
 * text with an optional label, a square image pager, praise avatars and up to three comments.
 * getView builds a row only for a post it has not yet been built for, then refreshes the title,
 * label, time and praise icon on every call. Taps on the praise or delete controls start worker
 * threads that call HttpUtil and report back to the handler with a message code. The handler then
 * calls updateView or removes the post. The fields index, TitleId, IsVote and the parsed beans are
 * shared by the tap, the worker and the handler, so they describe only the latest request.
 */
package com.fenlalia.flowerfairy.ui.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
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
 * Adapter for a list of topic posts with their images, praises and latest
 * comments.
 */
public class DynamicListAdapter extends BaseAdapter implements
		OnClickListener {
  /**
   * Returns a new string built from the same characters as input, so the text comes back
   * unchanged; a null input throws NullPointerException.
   */
  public String ToDBC(String input) {
    char c[] = input.toCharArray();
    return new String(c);
}
	private ListView lv;
	/**
	 * Held by reference, not copied, so addAll and addItem change the caller's list until clear
	 * swaps in a new empty one.
	 */
	private List<TopicListContentBean> list;
	private String[] urls;
	private List<String> imageArray = new ArrayList<String>();
	private List<String> imageArray_big = new ArrayList<String>();
	private boolean isHaveHeadView = false;
	private Context context;
	private ImageListAdapter mAdapter2;
	private ViewHolder holder;
	private ViewGroup.LayoutParams layoutParams;
	/**
	 * Position of the post targeted by the latest praise or delete tap. The workers, the handler
	 * cases and updateView all read it, so a second tap before the first reply arrives retargets
	 * them.
	 */
	public int index;
	private HorizontalListView listview;
	private TopicPraiseListBean bean = new TopicPraiseListBean();
	/**
	 * Read from shared preferences at construction and read again on each praise tap; deleteThread
	 * sends whatever value it holds last.
	 */
	private String UserId;
	private String TitleId;
	private String praiseId;
	private String praisePerson;
	private String praisePersonImage;
	/**
	 * The post's vote state before the latest praise tap, with 0 meaning not yet praised. It picks
	 * the request sent and, in updateView and handler case 5, whether the count goes up or down;
	 * it does not follow the bean once updateView flips it.
	 */
	private int IsVote;
	private boolean isRefreshPraise;
	private boolean isSelf;
	private RelativeLayout mLayout_pop;
	private LinearLayout mLayout_ll;
	private Button mBtn_menu_delete;
	private Button mBtn_menu_cancel;
	private BaseBean mBaseBean;
	private SimpleDateFormat df;
	private PopupWindow pwView;
	private BaseTotalCountsBean mBaseTotalCountsBean;
	private SquareImgGridAdapter mAdapter;
	private int IsCollect;
	private boolean isRefreshCollect;
	private ArrayList<TopicCommentListBean> mList_CommentList;
	private ArrayList<TopicPraiseListBean> mList_PraiseList;
	
	public DynamicListAdapter(Context context, ListView lv,
			List<TopicListContentBean> list, Boolean isSelf) {
		super();
		this.context = context;
		this.lv = lv;
		this.list = list;
		// Unboxing the Boolean parameter means a null argument throws NullPointerException here.
		this.isSelf = isSelf;
		UserId = Tools.getValueInSharedPreference(context, "User", "userid");
		// The pattern includes seconds, while getView appends ":00" to each post's date, so post
		// dates are expected to stop at minutes.
		df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

		// The popup menu is built once here, so its buttons are wired to this adapter before any
		// row exists.
		initMenuView();
		
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Assigns a new list rather than emptying the old one, so the list passed to the constructor
	 * keeps its items.
	 */
	public void clear() {
		list = new ArrayList<TopicListContentBean>();
		notifyDataSetChanged();
	}

	public void addAll(List<TopicListContentBean> data) {
		list.addAll(data);
		notifyDataSetChanged();
	}
	public void addItem(TopicListContentBean topicListContentBean){
		list.add(topicListContentBean);
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when a post is removed.
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// rows outside the currently visible range are always rebuilt
		if (position <= lv.getFirstVisiblePosition()
				|| position >= lv.getLastVisiblePosition()) {
			convertView = null;
		}
		// A recycled row is kept only if its tag holds the very same post object (identity, not
		// equals); a row for any other post, including one that now sits at this position, is
		// rebuilt.
		if (convertView != null
				&& ((ViewHolder) convertView.getTag()).item != list.get(position)) {
			convertView = null;
		}
		if (convertView == null) {

			holder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.square_lv_item1, null);
			holder.user_photo = (ImageView) convertView
					.findViewById(R.id.user_photo);
			holder.mTv_name = (TextView) convertView
					.findViewById(R.id.user_name);
			holder.mTv_time = (TextView) convertView
					.findViewById(R.id.release_time);
			holder.mTv_title = (TextView) convertView
					.findViewById(R.id.content_tv);
			holder.mtv_praise_img = (ImageView) convertView
					.findViewById(R.id.prise_img);
			holder.mtv_praised = (TextView) convertView
					.findViewById(R.id.praised_tv);
			// The praise and comment counts are written only when the row is built; later changes
			// reach the screen through updateView or a rebuild.
			holder.mtv_praised.setText(list.get(position).getVoteCount()+"人赞过");

			holder.mTv_commentd = (TextView) convertView
					.findViewById(R.id.commentd_tv);
			holder.mTv_commentd.setText("查看全部" + list.get(position).getCommentCount()
					+ "条评论");
			holder.mIv_content_delete = (ImageView) convertView
					.findViewById(R.id.content_delete_iv);
			if (isSelf) {
				holder.mIv_content_delete.setVisibility(View.VISIBLE);
			} else {
				holder.mIv_content_delete.setVisibility(View.GONE);
			}

			holder.mIv_content_delete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					index = position;// deleteThread deletes the row at index
					// The negative button carries the confirm label and starts the delete for
					// index; the positive button carries the cancel label and only closes the
					// dialog.
					new AlertDialog.Builder(context)
							.setTitle("确认删除吗？")
							.setNegativeButton("确定",
									new DialogInterface.OnClickListener() {

										public void onClick(
												DialogInterface dialog,
												int which) {
											String title = list.get(0)
													.getTitleId();
											deleteThread();

										}
									})
							.setPositiveButton("取消",
									new DialogInterface.OnClickListener() {

										public void onClick(
												DialogInterface dialog,
												int which) {

										}
									}).show();
				}
			});

			holder.mtv_commentName1 = (TextView) convertView
					.findViewById(R.id.commentName1);
			holder.mtv_commentName2 = (TextView) convertView
					.findViewById(R.id.commentName2);
			holder.mtv_commentName3 = (TextView) convertView
					.findViewById(R.id.commentName3);

			listview = (HorizontalListView) convertView
					.findViewById(R.id.listview);

			// The avatar strip gets an adapter over the post's praise list. listview and mAdapter2
			// are adapter-wide fields, so after this they point at the row built last.
			mAdapter2 = new ImageListAdapter(context, list.get(position)
					.getPraiseListArray(), listview);

			listview.setAdapter(mAdapter2);
			
			// Both branches of isHaveHeadView copy the same comment references; the rendering
			// below reads the post's own comment list directly.
			mList_CommentList = new ArrayList<TopicCommentListBean>();

			if (list.size() != 0) {

				if (isHaveHeadView) {
					mList_CommentList.addAll(list.get(position)
							.getCommentListArray());
				} else {
					mList_CommentList.addAll(list.get(position)
							.getCommentListArray());
				}

				// Up to three comments are shown, one per TextView, with unused lines hidden. Each
				// line is "name:text" after both parts pass through Tools.Base64ToStr, and the
				// name plus colon is coloured pink: for a decoded name "Amy" the text starts
				// "Amy:" and the pink span covers characters 0 to 4.
				if (list.get(position).getCommentListArray().size() == 1) {
					String str1 = list.get(position).getCommentListArray()
							.get(0).getCommentPerson();
					String str2 = list.get(position).getCommentListArray()
							.get(0).getCommentDesc();
					String Name1 = Tools.Base64ToStr(str1);
					String Content1 = Tools.Base64ToStr(str2);
					SpannableString styledText = new SpannableString(Name1 + ":"
							+ Content1);
					styledText.setSpan(context, 0,
							Name1.length() + 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					ForegroundColorSpan fgSpan = new ForegroundColorSpan(
							context.getResources().getColor(R.color.pink));
					styledText.setSpan(fgSpan, 0, Name1.length() + 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.mtv_commentName1.setText(styledText,
							TextView.BufferType.SPANNABLE);
					holder.mtv_commentName2.setVisibility(View.GONE);
					holder.mtv_commentName3.setVisibility(View.GONE);
					// Tapping a comment line opens OtherPeopleActivity for that comment's author,
					// passed as "attentionId".
					holder.mtv_commentName1
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									JumpUtil.JumpActivityWithString(context,
											OtherPeopleActivity.class,
											"attentionId", list.get(position)
													.getCommentListArray()
													.get(0).getCommentPersonId());
								}
							});
				} else if (list.get(position).getCommentListArray().size() == 2) {
					String str1 = list.get(position).getCommentListArray()
							.get(0).getCommentPerson();
					String str2 = list.get(position).getCommentListArray()
							.get(0).getCommentDesc();
					String Name1 = Tools.Base64ToStr(str1);
					String Content1 = Tools.Base64ToStr(str2);
					SpannableString styledText = new SpannableString(Name1 + ":"
							+ Content1);
					styledText.setSpan(context, 0,
							Name1.length() + 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					ForegroundColorSpan fgSpan = new ForegroundColorSpan(
							context.getResources().getColor(R.color.pink));
					styledText.setSpan(fgSpan, 0, Name1.length() + 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.mtv_commentName1.setText(styledText,
							TextView.BufferType.SPANNABLE);

					String str3 = list.get(position).getCommentListArray()
							.get(1).getCommentPerson();
					String str4 = list.get(position).getCommentListArray()
							.get(1).getCommentDesc();
					String Name2 = Tools.Base64ToStr(str3);
					String Content2 = Tools.Base64ToStr(str4);
					SpannableString styledText2 = new SpannableString(Name2
							+ ":" + Content2);
					styledText2.setSpan(context, 0,
							Name2.length() + 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					ForegroundColorSpan fgSpan2 = new ForegroundColorSpan(
							context.getResources().getColor(R.color.pink));
					styledText2.setSpan(fgSpan2, 0, Name2.length() + 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.mtv_commentName2.setText(styledText2,
							TextView.BufferType.SPANNABLE);
					holder.mtv_commentName3.setVisibility(View.GONE);
					holder.mtv_commentName1
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									JumpUtil.JumpActivityWithString(context,
											OtherPeopleActivity.class,
											"attentionId", list.get(position)
													.getCommentListArray()
													.get(0).getCommentPersonId());
								}
							});
					holder.mtv_commentName2
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									JumpUtil.JumpActivityWithString(context,
											OtherPeopleActivity.class,
											"attentionId", list.get(position)
													.getCommentListArray()
													.get(1).getCommentPersonId());
								}
							});
				} else if (list.get(position).getCommentListArray().size() >= 3) {
					// With three or more comments, only the first three are rendered; the full
					// number appears in the count text set above.
					String str1 = list.get(position).getCommentListArray()
							.get(0).getCommentPerson();
					String str2 = list.get(position).getCommentListArray()
							.get(0).getCommentDesc();
					String Name1 = Tools.Base64ToStr(str1);
					String Content1 = Tools.Base64ToStr(str2);
					SpannableString styledText = new SpannableString(Name1 + ":"
							+ Content1);
					styledText.setSpan(context, 0,
							Name1.length() + 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					ForegroundColorSpan fgSpan = new ForegroundColorSpan(
							context.getResources().getColor(R.color.pink));
					styledText.setSpan(fgSpan, 0, Name1.length() + 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.mtv_commentName1.setText(styledText,
							TextView.BufferType.SPANNABLE);

					String str3 = list.get(position).getCommentListArray()
							.get(1).getCommentPerson();
					String str4 = list.get(position).getCommentListArray()
							.get(1).getCommentDesc();
					String Name2 = Tools.Base64ToStr(str3);
					String Content2 = Tools.Base64ToStr(str4);
					SpannableString styledText2 = new SpannableString(Name2
							+ ":" + Content2);
					styledText2.setSpan(context, 0,
							Name2.length() + 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					ForegroundColorSpan fgSpan2 = new ForegroundColorSpan(
							context.getResources().getColor(R.color.pink));
					styledText2.setSpan(fgSpan2, 0, Name2.length() + 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.mtv_commentName2.setText(styledText2,
							TextView.BufferType.SPANNABLE);

					String str5 = list.get(position).getCommentListArray()
							.get(2).getCommentPerson();
					String str6 = list.get(position).getCommentListArray()
							.get(2).getCommentDesc();
					String Name3 = Tools.Base64ToStr(str5);
					String Content3 = Tools.Base64ToStr(str6);
					SpannableString styledText3 = new SpannableString(Name3
							+ ":" + Content3);
					styledText3.setSpan(context, 0,
							Name3.length() + 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					ForegroundColorSpan fgSpan3 = new ForegroundColorSpan(
							context.getResources().getColor(R.color.pink));
					styledText3.setSpan(fgSpan3, 0, Name3.length() + 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.mtv_commentName3.setText(styledText3,
							TextView.BufferType.SPANNABLE);
					holder.mtv_commentName1
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									JumpUtil.JumpActivityWithString(context,
											OtherPeopleActivity.class,
											"attentionId", list.get(position)
													.getCommentListArray()
													.get(0).getCommentPersonId());
								}
							});
					holder.mtv_commentName2
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									JumpUtil.JumpActivityWithString(context,
											OtherPeopleActivity.class,
											"attentionId", list.get(position)
													.getCommentListArray()
													.get(1).getCommentPersonId());
								}
							});
					holder.mtv_commentName3
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									JumpUtil.JumpActivityWithString(context,
											OtherPeopleActivity.class,
											"attentionId", list.get(position)
													.getCommentListArray()
													.get(2).getCommentPersonId());
								}
							});
				} else {
					// With no comments, all three lines are hidden.
					holder.mtv_commentName1.setVisibility(View.GONE);
					holder.mtv_commentName2.setVisibility(View.GONE);
					holder.mtv_commentName3.setVisibility(View.GONE);
				}
			}

			holder.bottomLL = (LinearLayout) convertView
					.findViewById(R.id.square_lv_item_bottomLL);
			holder.square_lv_item_label = (TextView) convertView
					.findViewById(R.id.square_lv_item_label);
			holder.relative_lv_item_label = (RelativeLayout) convertView
					.findViewById(R.id.relative_lv_item_label);

			// The master badge is shown for any value other than 0.
			if (list.get(position).getIsMaster() == 0) {
				convertView.findViewById(R.id.user_master).setVisibility(
						View.GONE);
			} else {
				convertView.findViewById(R.id.user_master).setVisibility(
						View.VISIBLE);
			}

			try {
				// A post of the journal title type with an empty ActiveName shows its CyclopName.
				// Otherwise a post with both a goods URL and a price shows a yellow "buy" label
				// with the price, and any other post hides the label. The second check hides it
				// again for a non-journal post whose URL or price is empty, since the first check
				// only tests for null. An exception, such as a null title type, is swallowed and
				// leaves the label as it was.
				if (list.get(position).getTitleType().equals("养花日志")
						&& list.get(position).getActiveName().equals("")) {
					holder.relative_lv_item_label.setVisibility(View.VISIBLE);
					holder.square_lv_item_label.setText(list.get(position)
							.getCyclopName());
				} else if (list.get(position).getGoodsUrl() != null
						&& list.get(position).getGoodsPrice() != null) {
					holder.relative_lv_item_label
							.setBackgroundResource(R.drawable.label_bottom_yellow);
					holder.relative_lv_item_label.setVisibility(View.VISIBLE);
					holder.square_lv_item_label.setText("¥ "
							+ list.get(position).getGoodsPrice() + " 去购买");
					holder.square_lv_item_label.setTextColor(context
							.getResources().getColor(R.color.yellow));
				} else {
					holder.relative_lv_item_label.setVisibility(View.GONE);
				}
				if ("".equals(list.get(position).getGoodsUrl())
						|| "".equals(list.get(position).getGoodsPrice())
						|| list.get(position).getGoodsUrl() == null
						|| list.get(position).getGoodsPrice() == null) {
					if (!list.get(position).getTitleType().equals("养花日志")) {
						holder.relative_lv_item_label.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
			}
			// The tag links this view to its post so the identity check at the top of getView can
			// reuse it.
			holder.item = list.get(position);
			convertView.setTag(holder);

			imageArray = list.get(position).getImageArray();

			imageArray_big = list.get(position).getBigImageArray();

			final ViewPager Vp = (ViewPager) convertView
					.findViewById(R.id.square_vp);
			// Width and height are both set from Tools.getWidth, giving a square pager.
			layoutParams = Vp.getLayoutParams();
			layoutParams.width = Tools.getWidth(context);
			layoutParams.height = Tools.getWidth(context);

			Vp.setLayoutParams(layoutParams);

			final TextView textView = (TextView) convertView
					.findViewById(R.id.show_pic_num);

			// The pager is shown only when the post has small images, and it pages through the big
			// image list; otherwise the pager and the picture counter are hidden.
			if (imageArray.size() > 0) {
				SimpleViewPagerAdapter simpleViewPagerAdapter = new SimpleViewPagerAdapter(
						imageArray_big, context, textView, Vp);
				Vp.setAdapter(simpleViewPagerAdapter);
			} else {
				convertView.findViewById(R.id.square_vp).setVisibility(
						View.GONE);
				convertView.findViewById(R.id.show_pic_num).setVisibility(
						View.GONE);
			}
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		// The poster is the first entry of the post's person list, so that list must not be empty
		// for any post.
		mList_person = list.get(position).getPerson();

		ImageLoader.getInstance().displayImage(
				mList_person.get(0).getImageUrl(), holder.user_photo,
				MyApplication.options_photo);
				// This text is replaced by one of the two branches below.
				holder.mTv_title.setText(Tools.Base64ToStr(list.get(position).getTitle()));
				if (list.get(position).getType()==2) {
					// The title is prefixed with three spaces and an ImageSpan replaces the first
					// two, leaving one space between the label image and the text. setBounds gives
					// the drawable its intrinsic size, since a span draws it within its bounds.
					SpannableString spanString=new SpannableString("   "+ Tools.Base64ToStr(list.get(position).getTitle()));
					Drawable drawable = context.getResources().getDrawable(R.drawable.help_lable_img);
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
					ImageSpan imageSpan=new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
					spanString.setSpan(imageSpan, 0, 2,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					holder.mTv_title.setText(spanString);
				}else {
					holder.mTv_title.setText(ToDBC(Tools.Base64ToStr(list.get(position).getTitle())));
				}
		// This block repeats the label logic from the creation branch. A convertView is reused only
		// for the post it was built for, so what is set only in that branch still matches its row.
		try {
			if (list.get(position).getTitleType().equals("养花日志")
					&& list.get(position).getActiveName().equals("")) {
				holder.relative_lv_item_label.setVisibility(View.VISIBLE);
				holder.square_lv_item_label.setText(list.get(position)
						.getCyclopName());
			} else if (list.get(position).getGoodsUrl() != null
					&& list.get(position).getGoodsPrice() != null) {
				holder.relative_lv_item_label
						.setBackgroundResource(R.drawable.label_bottom_yellow);
				holder.relative_lv_item_label.setVisibility(View.VISIBLE);
				holder.square_lv_item_label.setText("￥ "
						+ list.get(position).getGoodsPrice() + " 去购买");
				holder.square_lv_item_label.setTextColor(context.getResources()
						.getColor(R.color.yellow));
			} else {
				holder.relative_lv_item_label.setVisibility(View.GONE);
			}
			if ("".equals(list.get(position).getGoodsUrl())
					|| "".equals(list.get(position).getGoodsPrice())
					|| list.get(position).getGoodsUrl() == null
					|| list.get(position).getGoodsPrice() == null) {
				if (!list.get(position).getTitleType().equals("养花日志")) {
					holder.relative_lv_item_label.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// For a non-journal post the label opens its goods URL in a browser through ACTION_VIEW
		// with the BROWSABLE category, and any exception is printed and ignored. For a journal
		// post it opens SelectTitleByCycloIdActivity with the post's Cyclop name, id and URL, its
		// type as "tag", the poster's user id and AnthorName, using FLAG_ACTIVITY_CLEAR_TOP.
		holder.relative_lv_item_label.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!list.get(position).getTitleType().equals("养花日志")) {
					try {

						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						Uri content_url = Uri.parse(list.get(position)
								.getGoodsUrl());
						intent.setData(content_url);
						Log.d("test", "content_url=======" + content_url);
						context.startActivity(intent);

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Intent intent = new Intent(context,
							SelectTitleByCycloIdActivity.class);
					intent.putExtra("CyclopName", list.get(position)
							.getCyclopName());
					intent.putExtra("CyclopId", list.get(position)
							.getCyclopId());
					intent.putExtra("tag", list.get(position)
							.getType());
					intent.putExtra("attentionId", list.get(position).getPerson().get(0).getUserId());
					intent.putExtra("CyclopUrl", list.get(position).getCyclopUrl());
					intent.putExtra("AnthorName", list.get(position).getAnthorName());
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intent);
					
				}
			}
		});

		try {

			// The elapsed time is whole minutes between now and the post date, rounded down in
			// each unit. For 125 minutes it shows 125 / 60 = 2 hours, and for 3000 minutes 3000 /
			// 1440 = 2 days. A date that fails to parse prints a message and leaves the previous
			// time text in place.
			long currentM = System.currentTimeMillis();
			int min = (int) ((currentM - df.parse(
					list.get(position).getDate() + ":00").getTime()) / 60000);

			// min is 0 when the post is less than a minute old, and negative when its date is later
			// than the device clock; both show "1分钟前".
			if (min <= 0) {
				holder.mTv_time.setText("1分钟前");
			} else if (min > 0 && min < 60) {
				holder.mTv_time.setText(min + "分钟前");
			} else if (min >= 60 && min < (24 * 60)) {
				holder.mTv_time.setText(min / 60 + "小时前");
			} else {
				holder.mTv_time.setText(min / (24 * 60) + "天前");
			}

		} catch (Exception e) {
			System.out.println("时间格式错误");
		}

		holder.mTv_name.setText(mList_person.get(0).getNickName());
		imageArray = list.get(position).getImageArray();
		imageArray_big = list.get(position).getBigImageArray();

		// The icon follows the bean's IsVote, which updateView flips after a successful request.
		if (list.get(position).getIsVote() == 1) {
			holder.mtv_praise_img.setBackgroundResource(R.drawable.general_prised);
		} else {
			holder.mtv_praise_img.setBackgroundResource(R.drawable.general_prise);
		}

		holder.mtv_praise_img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// the praise request is sent with the locally stored user id
				UserId = Tools.getValueInSharedPreference(context, "User",
						"userid");
				// The listener is removed at once, so repeated taps do nothing while a request
				// runs. It comes back only when getView runs for this row again, for example after
				// notifyDataSetChanged.
				v.setOnClickListener(null);
				// A tap that ButtonUtil reports as too fast only shows a toast and makes the icon
				// unclickable; no request is sent.
				if (ButtonUtil.isFastClick()) {
					ToastUtil.toastInfor(context, "您点得太快了");
					v.setClickable(false);

				} else if (UserId != null && !UserId.equals("")) {

					// These fields carry the tap's target to the worker thread, and later to the
					// handler and updateView.
					index = position;
					TitleId = list.get(position).getTitleId();
					IsVote = list.get(position).getIsVote();
					new Thread(new Runnable() {

						String mResult;

						@Override
						public void run() {
							System.out.println("UserId= " + UserId
									+ "   TitleId= " + TitleId
									+ "  IsVote == =" + IsVote);
							// A post not yet praised sends "1" to praise it; any other state sends
							// "0" to withdraw the praise.
							if (IsVote == 0) {
								mResult = HttpUtil.httpRequest(Data.DoVote(
										context, UserId, TitleId, "1"),
										"http://api.service.example:8089/DoVote",
										context);
							} else {
								mResult = HttpUtil.httpRequest(Data.DoVote(
										context, UserId, TitleId, "0"),
										"http://api.service.example:8089/DoVote",
										context);
							}
							// A null result posts 0 and a Code of "1" posts 5. Any other code
							// posts 2. A JSONException posts 0 and rebinds the rows, so the icon
							// gets its listener back.
							if (Tools.isNull(mResult)) {
								handler.sendEmptyMessage(0);
							} else {
								Log.d("data", "DoVote_result：" + mResult);
								try {
									BaseTotalCountsJson mTotalJson = new BaseTotalCountsJson(
											mResult);
									mBaseTotalCountsBean = mTotalJson.parse();

									if (mBaseTotalCountsBean.Code.equals("1")) {
										isRefreshPraise = true;
										handler.sendEmptyMessage(5);

									} else {
										handler.sendEmptyMessage(2);
									}
								} catch (JSONException e) {
									e.printStackTrace();
									handler.sendEmptyMessage(0);
									handler.post(new Runnable() {
										@Override
										public void run() {
											notifyDataSetChanged();
										}
									});
								}
							}
						}
					}).start();

				} else {
					// Without a stored user id, message 4 shows the not-logged-in toast and
					// nothing is sent.
					handler.sendEmptyMessage(4);
				}

			}
		});

		return convertView;
	}

	List<UserLoginBean> mList_person=new ArrayList<UserLoginBean>();
	/**
	 * Finds the on-screen row for position and applies the latest praise result both to it and to
	 * the post at index. The child offset counts from the first visible row, plus one when there
	 * is a header: position 7 with row 5 first visible gives child 3 with a header and 2 without.
	 * If the offset is negative or there is no child, the row is off screen and nothing changes,
	 * not even the bean.
	 */
	public void updateView(int position, ListView lv) {
		int visiblePos = lv.getFirstVisiblePosition();
		int offset;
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
				listview = (HorizontalListView) view
						.findViewById(R.id.listview);
				if (tv != null || iv != null) {
					// For a new praise the count rises by one, the icon switches and IsVote
					// becomes 1. A praise entry goes first in the avatar strip, with the poster's
					// user id as PraiseId and the stored user id and photo as its person and
					// image.
					if (IsVote == 0) {
						list.get(index).setVoteCount(
								list.get(index).getVoteCount() + 1);

						iv.setBackgroundResource(R.drawable.general_prised);
						tv.setText(list.get(index).getVoteCount()
								+ "人赞过");
						list.get(index).setIsVote(1);

						bean = new TopicPraiseListBean();
						praiseId = list.get(index).getPerson().get(0)
								.getUserId();
						praisePerson = Tools.getValueInSharedPreference(
								context, "User", "userid");
						praisePersonImage = Tools.getValueInSharedPreference(
								context, "User", "userphoto");
						bean.setPraiseId(praiseId);
						bean.setPraisePerson(praisePerson);
						bean.setPraisePersonImage(praisePersonImage);

						list.get(index).getPraiseListArray().add(0, bean);
						// The strip gets a new adapter over the changed list; listview here is the
						// strip of the row found above.
						mAdapter2 = new ImageListAdapter(context, list.get(
								index).getPraiseListArray(), listview);
						listview.setAdapter(mAdapter2);
						isRefreshPraise = false;
						notifyDataSetChanged();

					} else {

						// Withdrawing lowers the count but never below 0, sets IsVote to 0 and
						// removes praise entries whose PraisePerson equals the stored user id.
						if (list.get(index).getVoteCount() == 0) {
							list.get(index).setVoteCount(
									list.get(index).getVoteCount());
						} else {
							list.get(index).setVoteCount(
									list.get(index).getVoteCount() - 1);
						}
						iv.setBackgroundResource(R.drawable.general_prise);
						tv.setText(list.get(index).getVoteCount()
								+ "人赞过");
						list.get(index).setIsVote(0);
						String userid = Tools.getValueInSharedPreference(
								context, "User", "userid");
						for (int i = 0; i < list.get(index)
								.getPraiseListArray().size(); i++) {
							if (list.get(index).getPraiseListArray().get(i)
									.getPraisePerson().equals(userid)) {
								list.get(index).getPraiseListArray().remove(i);
							}// end if
						}

						mAdapter2 = new ImageListAdapter(context, list.get(
								index).getPraiseListArray(), listview);
						listview.setAdapter(mAdapter2);
						isRefreshPraise = true;
						notifyDataSetChanged();
					}
				}
			}
		}

	}
	/**
	 * Mirrors updateView for the collect icon. It acts only while isRefreshCollect is set, and it
	 * switches both the icon and the post's IsCollect according to the value IsCollect held before
	 * the request. The parameter shadows the listview field.
	 */
	public void updateCollectView(int position, ListView listview) {
		int visiblePos = listview.getFirstVisiblePosition();
		int offset = 0;
		if (isHaveHeadView) {
			offset = position - visiblePos + 1;
		} else {
			offset = position - visiblePos;
		}
		if (offset >= 0) {
			View view = listview.getChildAt(offset);
			if (view != null) {
				TextView tv = (TextView) view.findViewById(R.id.collect_tv);

				if (tv != null && isRefreshCollect) {

					if (IsCollect == 0) {

						Drawable img = context.getResources().getDrawable(
								R.drawable.favorite_selected);
					
						tv.setCompoundDrawablesWithIntrinsicBounds(img, null,
								null, null);
						list.get(index).setIsCollect(1);
					} else {

						Drawable img1 = context.getResources().getDrawable(
								R.drawable.favorite_normal);
						
						tv.setCompoundDrawablesWithIntrinsicBounds(img1, null,
								null, null);
						list.get(index).setIsCollect(0);
					}

				}
			}
		}
	}

	/**
	 * Views of one row, kept as its tag; item is the post the row was built for.
	 */
	public class ViewHolder {
		// post text
		private TextView mTv_title;
		// user name
		private TextView mTv_name;
		// category label
		private TextView square_lv_item_label;
		// time since posting
		private TextView mTv_time;
		public TextView mTv_comment;
		public TextView mTv_collect;
		private ImageView user_photo;
		public TextView mTv_commentd;
		public TextView mBtn_praise;
		public TextView mBtn_comment;
		public TextView mBtn_focus;
		public ImageView mIv_content_delete;
		public TextView mtv_praised;
		public ImageView mtv_praise_img;
		private LinearLayout bottomLL;
		private RelativeLayout relative_lv_item_label;

		public TextView mtv_commentName1;
		public TextView mtv_commentName2;
		public TextView mtv_commentName3;
		private TopicListContentBean item;

	}

	/**
	 * Runs on the thread that created the adapter. Worker threads set mBaseBean or
	 * mBaseTotalCountsBean before sending a code, and the matching case reads that field. Codes: 0
	 * no response or an unreadable one, 2 praise failed, 4 not logged in, 5 praise succeeded, 6
	 * collect, 7 delete failed, 9 delete succeeded.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Marks the post at index as followed, rebinds the rows and shows mBaseBean's message.
			case 3:
				list.get(index).setIsAttention(1);
				notifyDataSetChanged();
				Toast.makeText(context, mBaseBean.Msg,
						Toast.LENGTH_SHORT).show();
				break;
			case 0:
				Toast.makeText(context, "请检查网络连接！", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(context, mBaseTotalCountsBean.Msg,
						Toast.LENGTH_SHORT).show();
				break;
			case 4:
				// not logged in
				Toast.makeText(context, "您还未登录！", Toast.LENGTH_SHORT).show();
				break;
			// IsVote still holds the state from before the tap, so the +1 animation plays only for
			// a new praise that reports a TotalCounts of 1, not for a withdrawal.
			case 5:
				Toast.makeText(context, mBaseTotalCountsBean.Msg,
						Toast.LENGTH_SHORT).show();
				updateView(index, lv);

				// show the praise bonus points
				if (mBaseTotalCountsBean.getTotalCounts() == 1 && IsVote == 0) {
					AnimationUtil animationUtil;
					animationUtil = new AnimationUtil(context);
					animationUtil.vAction.setText("积分 +1 ");
					animationUtil.StartPlay();
				}
				break;
			case 6:
				// update the collect state
				updateCollectView(index, lv);
				// show the collect bonus points
				if (IsCollect == 0) {
					AnimationUtil animationUtil;
					animationUtil = new AnimationUtil(context);
					animationUtil.vAction.setText("积分 +1 ");
					animationUtil.StartPlay();
				}
				break;
			case 9:// post deleted
				Tools.dismissProgressDialog();
				Toast.makeText(context, mBaseBean.Msg, Toast.LENGTH_SHORT).show();
				// Removes the post at index, the one whose delete control was tapped last.
				list.remove(index);
				notifyDataSetChanged();
				break;
			case 7:// post deletion failed
				Tools.dismissProgressDialog();
				Toast.makeText(context, mBaseBean.Msg, Toast.LENGTH_SHORT).show();

				break;
			default:
				break;
			}
		}
	};

	/**
	 * Builds the bottom popup menu once. Its background layer and its cancel and delete buttons
	 * all report to this adapter's onClick.
	 */
	private void initMenuView() {

		View viewMenu = LayoutInflater.from(context).inflate(
				R.layout.found_detail_popupwindow1, null);
		pwView = new PopupWindow(viewMenu, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		pwView.setAnimationStyle(R.style.popupAnimation);
		pwView.setOutsideTouchable(true);

		pwView.setFocusable(true);
		pwView.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.pop_gray_bg));
		mLayout_pop = (RelativeLayout) viewMenu.findViewById(R.id.pop_layout);
		mLayout_pop.setOnClickListener(this);

		mLayout_ll = (LinearLayout) viewMenu.findViewById(R.id.ll_popup);
		mLayout_ll.setAnimation(AnimationUtils.loadAnimation(context,
				R.anim.push_down_in));

		mBtn_menu_cancel = (Button) viewMenu.findViewById(R.id.menu_btn_cancel);
		mBtn_menu_cancel.setOnClickListener(this);

		mBtn_menu_delete = (Button) viewMenu.findViewById(R.id.menu_delete_btn);
		mBtn_menu_delete.setOnClickListener(this);

	}

	/**
	 * The popup's background and cancel button close it. The delete button starts deleteThread for
	 * the current index and closes it, and menu_attention_btn closes it and deletes only when
	 * isSelf is set.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.square_focus_btn:
			mLayout_ll.setAnimation(AnimationUtils.loadAnimation(context,
					R.anim.push_down_in));
			pwView.showAtLocation(v, Gravity.BOTTOM, 0, 0);

			break;
		case R.id.pop_layout:

			pwView.dismiss();
			break;
		case R.id.menu_btn_cancel:

			pwView.dismiss();
			break;
		case R.id.menu_delete_btn:
			deleteThread();

			pwView.dismiss();
			break;
		case R.id.menu_attention_btn:

			pwView.dismiss();
			if (isSelf) {
				deleteThread();
			}
			break;

		}
	}

	/**
	 * The progress dialog opened here is dismissed by cases 9 and 7, or directly when the reply
	 * is empty or cannot be parsed. UserId is the value read in
	 * the constructor or last stored by a praise tap.
	 */
	private void deleteThread() {
		// The title id is read here and again inside the worker, and each read uses index as it
		// stands at that moment.
		Tools.showProgressDialog(context);
		TitleId = list.get(index).getTitleId();
		new Thread(new Runnable() {

			String mResult;

			@Override
			public void run() {
				TitleId = list.get(index).getTitleId();
				mResult = HttpUtil.httpRequest(
						Data.DeleteDynamic(context, UserId, TitleId),
						"http://api.service.example:8089/DropTitleInfo", context);
				// An empty reply dismisses the dialog here and sends message 0 for the network
				// toast. A parsed Code of "1" sends 9 and any other code sends 7.
				if (Tools.isNull(mResult)) {
					Tools.dismissProgressDialog();
					handler.sendEmptyMessage(0);
				} else {
					Log.d("data", "Delete_dynamic：" + mResult);
					try {
						BaseJson mJson = new BaseJson(mResult);
						mBaseBean = mJson.parse();

						if (mBaseBean.Code.equals("1")) {
							handler.sendEmptyMessage(9);
						} else {
							handler.sendEmptyMessage(7);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						handler.post(new Runnable() {
							@Override
							public void run() {
								Tools.dismissProgressDialog();
							}
						});
						handler.sendEmptyMessage(0);
					}
				}
			}
		}).start();

	}

}
