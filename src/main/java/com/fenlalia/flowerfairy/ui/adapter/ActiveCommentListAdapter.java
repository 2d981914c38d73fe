/*
 * Binds a list of topic posts to list rows, each showing the author's avatar and name, a relative
 * post time, a coloured category label, up to four thumbnails, and comment, like, collect and
 * follow controls. Like, collect and follow taps each start a worker thread that sends a request
 * through HttpUtil, parses the reply with BaseJson, and reports the outcome to the handler as a
 * message code. The handler runs on the thread that built the adapter. It updates the tapped bean
 * and either redraws just that visible row (updateView, updateCollectView) or calls
 * notifyDataSetChanged. The fields index, TitleId, IsVote, IsCollect and mBaseBean are shared by
 * every click, thread and message, so the most recent tap or reply decides their values.
 */
package com.fenlalia.flowerfairy.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.bean.BaseBean;
import com.fenlalia.flowerfairy.bean.TopicListContentBean;
import com.fenlalia.flowerfairy.bean.UserLoginBean;
import com.fenlalia.flowerfairy.json.BaseJson;
import com.fenlalia.flowerfairy.ui.activity.FoundCategoryListActivity;
import com.fenlalia.flowerfairy.ui.activity.OtherPeopleActivity;
import com.fenlalia.flowerfairy.ui.widget.RoundImageView;
import com.fenlalia.flowerfairy.utils.ButtonUtil;
import com.fenlalia.flowerfairy.utils.Data;
import com.fenlalia.flowerfairy.utils.HttpUtil;
import com.fenlalia.flowerfairy.utils.JumpUtil;
import com.fenlalia.flowerfairy.utils.ToastUtil;
import com.fenlalia.flowerfairy.utils.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

/**
 * Keeps a reference to the caller's list rather than a copy, so addAll and the bean setters called
 * from the handler change the caller's data as well.
 */
@SuppressLint("SimpleDateFormat")
public class ActiveCommentListAdapter extends BaseAdapter {
	private Context context;
	private List<TopicListContentBean> list;
	/**
	 * Replaced with the current row's person list on every getView call; only its first entry is
	 * read.
	 */
	private List<UserLoginBean> mList_person;
	private DisplayImageOptions option;
	private DisplayImageOptions option_photo;
	private boolean isHaveHeadView;
	private SimpleDateFormat df;
	/**
	 * Overwritten with each row's image URLs in getView; the row's image count decides how many
	 * thumbnail slots are shown.
	 */
	private List<String> imageArray;
	/**
	 * Needed so updateView and updateCollectView can find the on-screen child row to redraw
	 * without rebinding the whole list.
	 */
	private ListView lv;
	/**
	 * Holds the holder of the row most recently bound by getView, not one per position.
	 */
	private ViewHolder holder;
	/**
	 * Adapter position of the row whose like, collect or follow request was last sent or answered.
	 */
	public int index;
	/**
	 * Last reply parsed by any worker thread; message 2 shows its Msg, so that toast reflects
	 * whichever reply was parsed last.
	 */
	private BaseBean mBaseBean;
	/** 登录用户id */
	private String UserId;
	/** 话题id */
	private String TitleId;
	/**
	 * Gate for updateView: it must be true before a like reply can change the row and its bean.
	 */
	private boolean isRefreshPraise;
	/**
	 * Like state of the tapped post before the tap (0 means not liked), read by updateView to pick
	 * which way to toggle.
	 */
	private int IsVote;
	/** 关注用户的id */
	private String AttentionId;
	/**
	 * Collect state of the tapped post before the tap, used by updateCollectView in the same way
	 * as IsVote.
	 */
	private int IsCollect;
	/**
	 * Gate for updateCollectView; a successful collect reply sets it to true whichever way the
	 * request went.
	 */
	private boolean isRefreshCollect;

	public ActiveCommentListAdapter(Context context,
			List<TopicListContentBean> list, ListView lv,
			boolean isHaveHeadView) {
		this.context = context;
		this.list = list;
		this.lv = lv;
		this.isHaveHeadView = isHaveHeadView;
		// Post dates are parsed with this pattern after ":00" is appended, so getDate is expected
		// as "yyyy-MM-dd HH:mm".
		df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

		// Options for author avatars: the square placeholder shows when the URL is empty or
		// loading fails, RGB_565 uses half the memory of ARGB_8888, and bitmaps are cached in
		// memory.
		option_photo = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.square_photo_bg)
				.showImageOnFail(R.drawable.square_photo_bg)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.displayer(new FadeInBitmapDisplayer(300))// 图片加载好后渐入的动画时间
				.build();
		// Same settings as the avatar options, but with a different placeholder, for the post
		// thumbnails.
		option = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.active_img_temp)
				.showImageOnFail(R.drawable.active_img_temp)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.displayer(new FadeInBitmapDisplayer(300))// 图片加载好后渐入的动画时间
				.build();
		mList_person = new ArrayList<UserLoginBean>();
		// Logged-in user id from the "User" preferences; each click handler treats null or "" as
		// not logged in and sends message 4.
		UserId = Tools.getValueInSharedPreference(context, "User", "userid");

	}

	@Override
	public int getCount() {
		// Header views are not counted here, since the ListView adds them itself; the header
		// offset only matters when updateView and updateCollectView map positions to children.
		return list.size();
	}

	/**
	 * Appends to the list passed to the constructor, then notifies so visible rows rebind.
	 */
	public void addAll(List<TopicListContentBean> list) {
		this.list.addAll(list);
		notifyDataSetChanged();// 刷新ListView
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so ids are not stable across inserts.
		return position;
	}

	

	@SuppressLint({ "ResourceAsColor", "ViewHolder" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflates and caches the child views only when the ListView has no recycled row to hand
		// back.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.active_comment_lv_item, null);
			imageArray = new ArrayList<String>();
			holder.user_photo = (RoundImageView) convertView.findViewById(R.id.user_photo);
			holder.mTv_name = (TextView) convertView.findViewById(R.id.user_name);
			holder.mTv_time = (TextView) convertView.findViewById(R.id.release_time);
			holder.mTv_title = (TextView) convertView.findViewById(R.id.content_tv);
			holder.status = (TextView) convertView.findViewById(R.id.status_tv);
			holder.img_one = (ImageView) convertView.findViewById(R.id.square_img1);
			holder.img_two = (ImageView) convertView.findViewById(R.id.square_img2);
			holder.img_three = (ImageView) convertView.findViewById(R.id.square_img3);
			holder.img_four = (ImageView) convertView.findViewById(R.id.square_img4);
			holder.mBtn_focus = (TextView) convertView.findViewById(R.id.square_focus_btn);
			holder.mTv_comment = (TextView) convertView.findViewById(R.id.comment_tv);
			holder.mTv_praise = (TextView) convertView.findViewById(R.id.praise_tv);
			// Each of these two views is set as its own tag.
			holder.mTv_praise.setTag(holder.mTv_praise);
			holder.mTv_collect = (ImageView) convertView.findViewById(R.id.collection_img);
			holder.mTv_collect.setTag(holder.mTv_collect);
			holder.mView_status = convertView.findViewById(R.id.status_line);
			holder.mLayout_img = (LinearLayout) convertView.findViewById(R.id.square_item_img_layout);
			// The holder rides on the row view, so a recycled row skips the findViewById lookups.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
			
			if(list != null){	
			// Titles arrive Base64-encoded and are decoded with Tools.Base64ToStr before display.
			holder.mTv_title.setText(Tools.Base64ToStr(list.get(position).getTitle()));
			try {
				long curTime = System.currentTimeMillis();
				// Seconds are added so the string matches the "yyyy-MM-dd HH:mm:ss" pattern; a
				// parse failure only prints a message, and the time text is not set for this row.
				Date ridepost = df.parse(list.get(position).getDate() + ":00");
				long viewPoit = ridepost.getTime();
				// Minutes elapsed, truncated. For example, 90 gives "1小时前" (90 / 60), and 3000
				// gives "2天前" (3000 / 1440). Zero or negative, such as a post dated in the future,
				// shows "1分钟前".
				int dertime = (int) ((curTime - viewPoit) / (1000 * 60));
				if (dertime <= 0) {
					holder.mTv_time.setText("1分钟前");
				} else if (dertime > 0 && dertime < 60) {
					holder.mTv_time.setText(dertime + "分钟前");
				} else if (dertime >= 60 && dertime < 60 * 24) {
					holder.mTv_time.setText(dertime / 60 + "小时前");
				} else {
					holder.mTv_time.setText((dertime / (60 * 24)) + "天前");
				}

			} catch (Exception e) {
				System.out.println("时间格式错误");
			}
			holder.mTv_comment.setText("评论 " + list.get(position).getCommentCount());
			// Opens the author's profile page, passing the first person's user id under
			// "attentionId".
			holder.user_photo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					JumpUtil.JumpActivityWithString(
							context, OtherPeopleActivity.class,
							"attentionId", list.get(position).getPerson().get(0).getUserId());
				}
			});
			// An IsVote of 1 means the current user already likes the post; any other value shows
			// the normal icon.
			if (list.get(position).getIsVote() == 1) {
				holder.mTv_praise.setCompoundDrawablesWithIntrinsicBounds(context
						.getResources().getDrawable(R.drawable.praise_selected),
						null, null, null);

			} else {
				holder.mTv_praise.setCompoundDrawablesWithIntrinsicBounds(context
						.getResources().getDrawable(R.drawable.praise_normal),
						null, null, null);
			}
			holder.mTv_praise.setText("赞"+list.get(position).getVoteCount());
			
			if (list.get(position).getIsCollect() == 1) {
				holder.mTv_collect
						.setBackgroundResource(R.drawable.collect_selected);
			} else {
				holder.mTv_collect
						.setBackgroundResource(R.drawable.collect_normal);

			}
			// The type name "养花日志" gets a shorter label; every other title type is wrapped in # as
			// it is.
			if (list.get(position).getTitleType().equals("养花日志")) {
				holder.status.setText("#日志#");
			} else {
				holder.status.setText("#"
						+ list.get(position).getTitleType() + "#");
			}
			// The type code picks both the colour of the status strip and the label background;
			// any code other than 2, 3 or 4 takes the last branch.
			if (list.get(position).getType() == 2) {// 互助
				holder.mView_status
						.setBackgroundResource(R.color.help_color);
				holder.status
						.setBackgroundResource(R.drawable.lable_help_bg);

			} else if (list.get(position).getType() == 3) {// 养花日志
				holder.mView_status
						.setBackgroundResource(R.color.foster_color);
				holder.status
						.setBackgroundResource(R.drawable.lable_foster_bg);

			} else if (list.get(position).getType() == 4) {// 送花仙子
				holder.mView_status
						.setBackgroundResource(R.color.give_flower_color);
				holder.status
						.setBackgroundResource(R.drawable.lable_flower_bg);

			} else {// 自由拍
				holder.mView_status
						.setBackgroundResource(R.color.free_camera_color);
				holder.status
						.setBackgroundResource(R.drawable.lable_camera_bg);

			}
			// Tapping the label opens the category list for this post's type code, passed as the
			// "tag" extra, and clears any activities above it.
			holder.status.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent temp_Intent = new Intent(context,
							FoundCategoryListActivity.class);
					temp_Intent.putExtra("tag", list.get(position).getType());
					temp_Intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context
							.startActivity(temp_Intent);

				}
			});
			// The follow button is hidden when the user already follows the author, and also when
			// the author is the logged-in user.
			if (list.get(position).getIsAttention() == 1) {
				holder.mBtn_focus.setVisibility(View.GONE);// 隐藏
			} else {
				holder.mBtn_focus.setVisibility(View.VISIBLE);
				holder.mBtn_focus
						.setBackgroundResource(R.drawable.other_people_focus_pressed);
				
				if (list.get(position).getPerson().get(0).getUserId()
						.equals(UserId)) {
					holder.mBtn_focus.setVisibility(View.GONE);
				} else {
					holder.mBtn_focus.setVisibility(View.VISIBLE);
				}
			}
		}

		// Assumes every post has at least one person; get(0) throws on an empty list.
		mList_person = list.get(position).getPerson();
		ImageLoader.getInstance()
				.displayImage(
						mList_person.get(0).getImageUrl(),
						holder.user_photo, option_photo);
		holder.mTv_name.setText(mList_person.get(0).getNickName());

		// The image count shows 0 to 4 slots, with the layout hidden for 0; a fifth URL and beyond
		// are not shown.
		imageArray = list.get(position).getImageArray();
		if (imageArray.size() == 0) {
			holder.mLayout_img.setVisibility(View.GONE);
			holder.img_one.setVisibility(View.GONE);
			holder.img_two.setVisibility(View.GONE);
			holder.img_three.setVisibility(View.GONE);
			holder.img_four.setVisibility(View.GONE);
		} else if (imageArray.size() == 1) {
			holder.mLayout_img.setVisibility(View.VISIBLE);
			holder.img_one.setVisibility(View.VISIBLE);
			holder.img_two.setVisibility(View.GONE);
			holder.img_three.setVisibility(View.GONE);
			holder.img_four.setVisibility(View.GONE);
			ImageLoader
					.getInstance()
					.displayImage(
							imageArray.get(0),
							holder.img_one,
							option);
		} else if (imageArray.size() == 2) {
			holder.mLayout_img.setVisibility(View.VISIBLE);
			holder.img_one.setVisibility(View.VISIBLE);
			holder.img_two.setVisibility(View.VISIBLE);
			holder.img_three.setVisibility(View.GONE);
			holder.img_four.setVisibility(View.GONE);
			ImageLoader
					.getInstance()
					.displayImage(
							imageArray.get(0),
							holder.img_one,
							option);
			ImageLoader.getInstance().displayImage(imageArray.get(1),
					holder.img_two, option);
		} else if (imageArray.size() == 3) {
			holder.mLayout_img.setVisibility(View.VISIBLE);
			holder.img_one.setVisibility(View.VISIBLE);
			holder.img_two.setVisibility(View.VISIBLE);
			holder.img_three.setVisibility(View.VISIBLE);
			holder.img_four.setVisibility(View.GONE);
			ImageLoader
					.getInstance()
					.displayImage(
							imageArray.get(0),
							holder.img_one,
							option);
			ImageLoader.getInstance().displayImage(imageArray.get(1),
					holder.img_two, option);
			ImageLoader.getInstance().displayImage(imageArray.get(2),
					holder.img_three, option);
		} else {
			holder.mLayout_img.setVisibility(View.VISIBLE);
			holder.img_one.setVisibility(View.VISIBLE);
			holder.img_two.setVisibility(View.VISIBLE);
			holder.img_three.setVisibility(View.VISIBLE);
			holder.img_four.setVisibility(View.VISIBLE);
			ImageLoader
					.getInstance()
					.displayImage(
							imageArray.get(0),
							holder.img_one,
							option);
			ImageLoader.getInstance().displayImage(imageArray.get(1),
					holder.img_two, option);
			ImageLoader.getInstance().displayImage(imageArray.get(2),
					holder.img_three, option);
			ImageLoader.getInstance().displayImage(imageArray.get(3),
					holder.img_four, option);
		}

		// Each tap copies the post's collect state and id into finals, so the worker thread sends
		// the values from the moment of the tap even if the shared fields change.
		holder.mTv_collect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (UserId != null && !UserId.equals("")) {
					index = position;
					IsCollect = list.get(position).getIsCollect();
					TitleId = list.get(position).getTitleId();
					final int mIsCollect = IsCollect;
					final String mTitleId = TitleId;
					new Thread(new Runnable() {
						String mResult;

						@Override
						public void run() {
							System.out.println("UserId= " + UserId
									+ "   TitleId= " + mTitleId);
							// A post not yet collected (0) sends "1" to collect it; any other
							// state sends "0" to undo it.
							if (mIsCollect == 0) {
								mResult = HttpUtil
										.httpRequest(
												Data.DoCollect(context, UserId,
														mTitleId, "1", "2"),
												"http://api.example:8089/DoCollect",
												context);
								isRefreshCollect = true;

							} else {
								mResult = HttpUtil
										.httpRequest(
												Data.DoCollect(context, UserId,
														mTitleId, "0", "2"),
												"http://api.example:8089/DoCollect",
												context);
								isRefreshCollect = false;
							}

							// A null or empty response, as judged by Tools.isNull, is reported as
							// a network problem (message 0).
							if (Tools.isNull(mResult)) {
								handler.sendEmptyMessage(0);

							} else {
								Log.d("data", "DoVote_result：" + mResult);
								try {
									BaseJson mJson = new BaseJson(mResult);
									mBaseBean = mJson.parse();
									// On success, message 6 carries the position in arg1 and the
									// collect state from before the tap in arg2; the handler then
									// flips it.
									if (mBaseBean.Code.equals("1")) {
										// 获取数据成功 收藏请求成功
										isRefreshCollect = true;
										handler.obtainMessage(6, position, mIsCollect).sendToTarget();

									} else {// 请求失败
										handler.sendEmptyMessage(2);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						}
					}).start();
				} else {
					handler.sendEmptyMessage(4);
				}
			}
		});

		holder.mTv_praise.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// On a fast repeat tap (as judged by ButtonUtil.isFastClick), a toast appears and
				// this view is made unclickable instead of sending a request.
				if (ButtonUtil.isFastClick()) {
					ToastUtil.toastInfor(context, "您点得太快了");
					v.setClickable(false);
				} else {
					if (UserId != null && !UserId.equals("")) {
						index = position;
						TitleId = list.get(position).getTitleId();
						IsVote = list.get(position).getIsVote();
						final String mTitleId = TitleId;
						final int mIsVote = IsVote;
						new Thread(new Runnable() {
							String mResult;

							@Override
							public void run() {
								System.out.println("UserId= " + UserId
										+ "   TitleId= " + TitleId
										+ "  IsVote == =" + mIsVote);
								// Same toggle rule as collecting: a state of 0 sends "1" to like,
								// otherwise "0" to unlike.
								if (mIsVote == 0) {
									mResult = HttpUtil
											.httpRequest(
													Data.DoVote(context, UserId,
															mTitleId, "1"),
													"http://api.example:8089/DoVote",
													context);
								} else {
									mResult = HttpUtil
											.httpRequest(
													Data.DoVote(context, UserId,
															mTitleId, "0"),
													"http://api.example:8089/DoVote",
													context);
								}

								if (Tools.isNull(mResult)) {
									handler.sendEmptyMessage(0);

								} else {
									Log.d("data", "DoVote_result：" + mResult);
									try {
										BaseJson mJson = new BaseJson(mResult);
										mBaseBean = mJson.parse();
										if (mBaseBean.Code.equals("1")) {
											// 获取数据成功 点赞请求成功
											isRefreshPraise = true;

											// Message 5 carries the position and the like state
											// from before the tap, for updateView.
											handler.obtainMessage(5, position, mIsVote).sendToTarget();

										} else {// 请求失败
											handler.sendEmptyMessage(2);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}

								}
							}
						}).start();
					} else {
						handler.sendEmptyMessage(4);
					}
				}
			}
		});

		holder.mBtn_focus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (UserId != null && !UserId.equals("")) {
					index = position;
					AttentionId = list.get(position).getPerson().get(0)
							.getUserId();
					final String mAttentionId = AttentionId;
					// Always sends "1" (follow); there is no unfollow path here.
					new Thread(new Runnable() {
						String mResult;

						@Override
						public void run() {
							System.out.println("UserId= " + UserId
									+ "   AteentionId= " + AttentionId);
							mResult = HttpUtil
									.httpRequest(
											Data.DoAttention(context, UserId,
													mAttentionId, "1"),
											"http://api.example:8089/DoAttention",
											context);

							if (Tools.isNull(mResult)) {
								handler.sendEmptyMessage(0);

							} else {
								Log.d("data", "DoAttention_result：" + mResult);
								try {
									BaseJson mJson = new BaseJson(mResult);
									mBaseBean = mJson.parse();
									if (mBaseBean.Code.equals("1")) {
										// 获取数据成功 关注请求成功
										isRefreshPraise = true;
										// Message 3 marks the post as followed, then rebinds every
										// row so getView hides the button.
										handler.obtainMessage(3, position, 0).sendToTarget();
									} else {// 请求失败
										handler.sendEmptyMessage(2);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						}
					}).start();
				} else {
					handler.sendEmptyMessage(4);
				}

			}
		});
		return convertView;
	}
	
	/**
	 * Only delegates to the base class.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * Cache of one row's child views, stored as the row's tag.
	 */
	public class ViewHolder {
		private RoundImageView user_photo;
		private TextView mTv_name;
		private TextView mTv_time;
		private TextView mTv_title;
		private TextView status;
		private ImageView img_one;
		private ImageView img_two;
		private ImageView img_three;
		private ImageView img_four;
		private TextView mBtn_focus;
		private TextView mTv_comment;
		private TextView mTv_praise;
		private ImageView mTv_collect;
		private View mView_status;
		private LinearLayout mLayout_img;
	}

	/**
	 * Created with the no-argument constructor while the adapter is built, so it binds to that
	 * thread's looper; worker threads only send it messages, and all view and list changes happen
	 * here. Codes: 0 network error, 2 server message, 3 followed, 4 not logged in, 5 like, 6
	 * collect.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
				Toast.makeText(context, "网络似乎有问题！", Toast.LENGTH_SHORT)
						.show();

				break;

			case 2:
				Toast.makeText(context, mBaseBean.Msg, Toast.LENGTH_SHORT)
						.show();
				break;

			case 3:
				// Setting IsAttention to 1 makes getView hide the follow button when the row
				// rebinds.
				index = msg.arg1;
				list.get(index).setIsAttention(1);
				notifyDataSetChanged();
				break;

			case 4:
				Toast.makeText(context, "您还未登录！", Toast.LENGTH_SHORT).show();
				break;

			case 5:// 点赞
				index = msg.arg1;
				// Copies the pre-tap like state into the shared field that updateView reads.
				IsVote = msg.arg2;
				updateView(index, lv);
				break;
				
			case 6:
				index = msg.arg1;
				IsCollect = msg.arg2;
				updateCollectView(index, lv);
				break;
			}

		}
	};

	/**
	 * Redraws only the like control of one row. The adapter position becomes a child index as
	 * position minus the first visible position, plus 1 with a header. For example, position 5
	 * with first visible 3 and a header gives child 3.
	 */
	public void updateView(int position, ListView listview) {
		int visibleFirst = listview.getFirstVisiblePosition();
		// 除去HeaderView的影响
		int realPos1;
		if (isHaveHeadView) {
			realPos1 = position - visibleFirst + 1;
		} else {
			realPos1 = position - visibleFirst;
		}

		// A negative index means the row is scrolled above the screen, and a null child means it
		// is below; in both cases neither the view nor the bean's vote fields change.
		if (realPos1 >= 0) {// 仅刷新指定view
			View view = listview.getChildAt(realPos1);
			if (view == null) {
				return;
			}
			TextView mTv_praise = (TextView) view
					.findViewById(R.id.praise_tv);

			if (mTv_praise == null)
				return;

			// Toggles from the pre-tap state. For example, with a count of 4 and IsVote 0, the
			// count becomes 5, the selected icon shows, and isVote is stored as 1. Unliking lowers
			// the count but never below zero.
			if (isRefreshPraise) {
				if (IsVote == 0) {
					list.get(index).setVoteCount(
							list.get(index).getVoteCount() + 1);
					mTv_praise.setCompoundDrawablesWithIntrinsicBounds(context
							.getResources().getDrawable(
									R.drawable.praise_selected), null, null,
							null);
					mTv_praise.setText("赞"+ list.get(index).getVoteCount());
					list.get(index).setIsVote(1);
					isRefreshPraise = false;
				} else {
					if (list.get(index).getVoteCount() == 0) {
						list.get(index).setVoteCount(
								list.get(index).getVoteCount());
					} else {
						list.get(index).setVoteCount(
								list.get(index).getVoteCount() - 1);
					}
					mTv_praise.setCompoundDrawablesWithIntrinsicBounds(context
							.getResources().getDrawable(
									R.drawable.praise_normal), null, null, null);
					mTv_praise.setText("赞"+ list.get(index).getVoteCount());
					list.get(index).setIsVote(0);
					isRefreshPraise = true;
				}
			}
		}
	}
	
	
	/**
	 * Mirrors updateView for the collect icon, using the same position-to-child mapping; it flips
	 * the bean's IsCollect and changes no counts.
	 */
	public void updateCollectView(int position, ListView listview) {
		int visibleFirst = listview.getFirstVisiblePosition();
		// 除去HeaderView的影响
		int realPos1;
		if (isHaveHeadView) {
			realPos1 = position - visibleFirst + 1;
		} else {
			realPos1 = position - visibleFirst;
		}

		if (realPos1 >= 0) {// 仅刷新指定view
			View view = listview.getChildAt(realPos1);
			if (view == null) {
				return;
			}
			ImageView mTv_collect = (ImageView) view
					.findViewById(R.id.collection_img);

			if (mTv_collect == null)
				return;

			if (isRefreshCollect) {
				if (IsCollect == 0) {
					mTv_collect.setBackgroundResource(R.drawable.collect_selected);
					list.get(index).setIsCollect(1);
				} else {
					mTv_collect.setBackgroundResource(R.drawable.collect_normal);
					list.get(index).setIsCollect(0);
				}
			
			}
		}
		
	}
	
	

}
