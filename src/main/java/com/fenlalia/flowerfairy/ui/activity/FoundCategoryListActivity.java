/*
 * Shows one category of discovery posts as a paged list, with the category chosen by the integer
 * "tag" extra that sets both the title and the request's first type argument. A worker thread
 * fetches each page over HTTP and parses it, then hands the result to a static Handler, which
 * changes the shared list and notifies the adapter on the main thread. Scrolling to the bottom
 * requests the next page and appends it. Coming back from a detail screen refetches every item
 * loaded so far in one request and replaces the list. Pull-down refresh only plays its spinner.
 */
package com.fenlalia.flowerfairy.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.bean.ActivityBannerListBean;
import com.fenlalia.flowerfairy.bean.ArticleListContentBean;
import com.fenlalia.flowerfairy.bean.BaseBean;
import com.fenlalia.flowerfairy.bean.TopicListContentBean;
import com.fenlalia.flowerfairy.bean.UserLoginBean;
import com.fenlalia.flowerfairy.bean.UserTopicListBean;
import com.fenlalia.flowerfairy.json.BaseJson;
import com.fenlalia.flowerfairy.json.TopicListJson;
import com.fenlalia.flowerfairy.ui.adapter.SquareListAdapter;
import com.fenlalia.flowerfairy.ui.widget.myswipe.SwipeRefreshLayout;
import com.fenlalia.flowerfairy.utils.Data;
import com.fenlalia.flowerfairy.utils.HttpUtil;
import com.fenlalia.flowerfairy.utils.ToastUtil;
import com.fenlalia.flowerfairy.utils.Tools;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class FoundCategoryListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {
	private LinearLayout layout_loading_bottom, text_loading;
	private ImageView img_loading_bottom, img_loading;
	private TextView text_loading_bottom;
	private ListView mLv_active;
	private Intent intent;
	private SquareListAdapter mAdapter;
	private SwipeRefreshLayout mSwip;
	// Handler消息码
	private final static int CATEGORY_LIST_OK = 1;
	private final static int CATEGORY_LIST_FAIL = 2;
	private final static int IS_NULL = 0;
	/**
	 * Handled like CATEGORY_LIST_OK, except that the list is cleared before the new items are
	 * added.
	 */
	private final static int IS_REFRESH = 9;

	private List<TopicListContentBean> mArrayList;
	private List<ArticleListContentBean> mlist_article;
	private BaseBean mBaseBean;
	private UserTopicListBean mTopicBean;
	private ActivityBannerListBean mBannerBean;
	private TopicListContentBean mTopicContet;
	private myHandler handler;
	private String Page, Type1, Type2, OrderBy;
	private int tag = 0;
	/**
	 * Page_count is how many items the list holds once every page so far came back full, so it
	 * starts at one page of 10, and Page_num is the last page requested.
	 */
	private int Page_count = 10, Page_num = 1; // 记录每次加载的数目
	/**
	 * The same value 9 serves as this screen's result code and as the request code for opening the
	 * detail screen, which onActivityResult matches on.
	 */
	private int isResume = 9;// 打开详情页的请求码
	private final int AnimationTime = 1000; // 动画时间

	private String UserId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		// Set at creation, so whichever screen started this one gets result code 9 however this
		// screen is closed.
		setResult(isResume);
	}

	@SuppressLint("ResourceAsColor")
	private void initView() {
		setContentLayout(R.layout.activity_active_list);
		mSwip = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
		mSwip.setOnRefreshListener(this);
		mSwip.setOnLoadListener(this);
		// 颜色均设置为透明
		mSwip.setColor(R.color.Transparent, R.color.Transparent, R.color.Transparent, R.color.Transparent);
		getLeft().setOnClickListener(this);
		handler = new myHandler(this);

		// getExtras() must not return null here, so the starting intent has to carry the "tag"
		// extra; any tag other than 2 to 5 falls through to the last title.
		tag = getIntent().getExtras().getInt("tag");
		if (tag == 2) {
			setTitleText("求助");
		} else if (tag == 3) {
			setTitleText("寄养");
		} else if (tag == 4) {
			setTitleText("送花");
		} else if (tag == 5) {
			setTitleText("养花日志");
		} else {
			setTitleText("随拍");
		}
		mLv_active = (ListView) findViewById(R.id.active_list_lv);
		View view = View.inflate(this, R.layout.footview_square_lv, null);
		text_loading_bottom = (TextView) view.findViewById(R.id.text_loading_bottom);
		img_loading_bottom = (ImageView) view.findViewById(R.id.img_loading_bottom);
		layout_loading_bottom = (LinearLayout) view.findViewById(R.id.layout_loading_botton);
		mLv_active.addFooterView(view);
		img_loading = (ImageView) findViewById(R.id.img_loading);
		text_loading = (LinearLayout) findViewById(R.id.text_loading);
		// 初始化数据
		mArrayList = new ArrayList<TopicListContentBean>();
		mlist_article = new ArrayList<ArticleListContentBean>();
		mAdapter = new SquareListAdapter(this, mArrayList, mlist_article, mLv_active, 0, false);
		mLv_active.setAdapter(mAdapter);
		mLv_active.setOnItemClickListener(this);
		UserId = Tools.getValueInSharedPreference(this, "User", "userid");
		Page = Tools.MyPage2(Page_num, 10);
		Type1 = tag + "";
		Type2 = "1";
		OrderBy = "5";
		// The first request has isRefresh false, so its items are appended to the still-empty
		// list.
		new getDiscoveryListThread(Type1, Type2, OrderBy, Page, UserId, false).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_tv:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The footer view sits at position mArrayList.size(), so this check ignores taps on it.
		if (position < mArrayList.size()) {
			List<UserLoginBean> mList_person = new ArrayList<UserLoginBean>();
			mList_person = mArrayList.get(position).getPerson();
			intent = new Intent(this, FoundDetailActivity.class);
			intent.putExtra("isCategory", true);
			intent.putExtra("position_c", position);
			intent.putExtra("Type", mArrayList.get(position).getType());
			intent.putExtra("TitleId", mArrayList.get(position).getTitleId());
			// The person list of the tapped item must hold at least one entry, because index 0 is
			// read for the id, name and photo.
			intent.putExtra("PersonId", mList_person.get(0).getUserId());
			intent.putExtra("PersonName", mList_person.get(0).getNickName());
			intent.putExtra("IsAttention", mArrayList.get(position).getIsAttention());
			intent.putExtra("IsVote", mArrayList.get(position).getIsVote());
			intent.putExtra("PhotoUrl", mList_person.get(0).getImageUrl());
			intent.putExtra("AttentionId", mList_person.get(0).getUserId());
			intent.putExtra("IsCollected", mArrayList.get(position).getIsCollect());
			intent.putExtra("PraiseCount", mArrayList.get(position).getVoteCount());
			startActivityForResult(intent, isResume);
		}
	}

	// 下拉刷新
	@Override
	public void onRefresh() {
		// Starts the spinning top indicator and stops it after 500 ms; no request is sent and the
		// list stays as it is.
		text_loading.setVisibility(View.VISIBLE);
		// 顶部加载提示显示，动画效果开始
		Animation animation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setRepeatCount(-1);
		animation.setDuration(1000L);
		animation.setFillAfter(true);
		animation.setInterpolator(new LinearInterpolator());
		img_loading.startAnimation(animation);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mSwip.setRefreshing(false);
				text_loading.setVisibility(View.GONE);
			}
		}, 500);
	}

	@Override
	public void onLoad() {
		// Ends the layout's loading state at once, so only the footer spinner shows during the 500
		// ms delay below.
		mSwip.setLoading(false);
		layout_loading_bottom.setVisibility(View.VISIBLE);
		// 底部标题更改为正在刷新，动画效果开始
		text_loading_bottom.setText(R.string.loading_being);
		Animation animation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setRepeatCount(-1);
		animation.setDuration(1000L);
		animation.setFillAfter(true);
		animation.setInterpolator(new LinearInterpolator());
		img_loading_bottom.startAnimation(animation);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mSwip.setLoading(false);
				// A new page is asked for only if the last one came back full; with 10 items and
				// Page_count 10, Page_count becomes 20 and Page_num 2, and if page 2 then returns
				// only 4 items, 14 < 20 ends paging with a toast.
				if (mArrayList.size() >= Page_count) {
					Page_count += 10;
					Page_num++;
					Page = Tools.MyPage2(Page_num, 10);
					// Turns off the pull gestures while the request is in flight; the worker
					// thread turns them back on when it finishes.
					mSwip.setMode(SwipeRefreshLayout.Mode.DISABLED);
					new getDiscoveryListThread(Type1, Type2, OrderBy, Page, UserId, false).start();
				} else {
					ToastUtil.toastInfor(FoundCategoryListActivity.this, "已无更多数据");
				}
			}
		}, 500);
	}

	/**
	 * Fetches one page on a worker thread and sends the parsed result to the handler in the
	 * message, which the handler then reads on the main thread. isRefresh chooses
	 * replacing the list over appending to it.
	 */
	class getDiscoveryListThread extends Thread {
		private String Type1, Type2, OrderBy, Page, UserId;
		private boolean isRefresh = false;

		// 获取列表内容
		public getDiscoveryListThread(String Type1, String Type2, String OrderBy, String Page, String UserId, boolean isRefresh) {
			this.Type1 = Type1;
			this.Type2 = Type2;
			this.OrderBy = OrderBy;
			this.UserId = UserId;
			this.Page = Page;
			this.isRefresh = isRefresh;
		}

		@Override
		public void run() {
			// Blocks this worker thread until the response string arrives; an empty result is
			// reported as IS_NULL.
			String mResult = HttpUtil.httpRequest(Data.DiscoverList(FoundCategoryListActivity.this, Type1, Type2, OrderBy, Page, UserId), "http://api.example:8089/DiscoveryList", FoundCategoryListActivity.this);
			if (Tools.isNull(mResult)) {
				handler.sendMessage(handler.obtainMessage(IS_NULL));
			} else {
				Log.d("data", "DiscoveryList_result：" + mResult);
				try {
					BaseJson mBaseJson = new BaseJson(mResult);
					BaseBean mBaseBean = mBaseJson.parse();
					// A Code of "1" means success, and only then is Data parsed into the topic
					// list; any other code sends the whole BaseBean so that its Msg can be shown.
					if (mBaseBean.Code.toString().equals("1")) {
						// 解析BaseBean中的返回内容
						TopicListJson mJson = new TopicListJson(mBaseBean.Data);
						UserTopicListBean mTopicBean = mJson.parse();
						if (isRefresh) {
							handler.sendMessage(handler.obtainMessage(IS_REFRESH, mTopicBean));
						} else {
							handler.sendMessage(handler.obtainMessage(CATEGORY_LIST_OK, mTopicBean));
						}
					} else {
						handler.sendMessage(handler.obtainMessage(CATEGORY_LIST_FAIL, mBaseBean));
					}
				} catch (JSONException e) {
					// A parse failure gets the same "request failed" toast as an empty response.
					handler.sendMessage(handler.obtainMessage(IS_NULL));
					e.printStackTrace();
				}
			}
			// Posted to the same handler after the result message, so the gestures come back on
			// only after the list has been updated, whatever the outcome.
			handler.post(new Runnable() {
				@Override
				public void run() {
					mSwip.setMode(SwipeRefreshLayout.Mode.BOTH);
				}
			});
		}
	}

	/**
	 * Holds the activity only through a WeakReference, so messages still queued do not keep a
	 * closed activity alive.
	 */
	static class myHandler extends Handler {
		WeakReference<FoundCategoryListActivity> mActivity;

		myHandler(FoundCategoryListActivity activity) {
			mActivity = new WeakReference<FoundCategoryListActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			FoundCategoryListActivity thisActivity = mActivity.get();
			switch (msg.what) {
			case IS_NULL:
				Toast.makeText(thisActivity, "请求失败", Toast.LENGTH_SHORT).show();
				break;
			case CATEGORY_LIST_OK:
				// Appends the page, so items stay in page order as long as each load waits for the
				// previous one, which the disabled gestures during loading ensure.
				thisActivity.mArrayList.addAll(((UserTopicListBean) msg.obj).getContent());
				thisActivity.mAdapter.notifyDataSetChanged();
				break;
			case CATEGORY_LIST_FAIL:
				Toast.makeText(thisActivity, ((BaseBean) msg.obj).Msg, Toast.LENGTH_SHORT).show();
				break;
			case IS_REFRESH:
				thisActivity.mArrayList.clear();
				thisActivity.mArrayList.addAll(((UserTopicListBean) msg.obj).getContent());
				thisActivity.mAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}

	// 从详情页返回后重新加载已显示的列表
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("test", "Square_Activity_Result");
		if (requestCode == isResume) {
			Log.d("test", "Square_Activity_Result______");
			// Page 1 is requested with Page_count as the second argument, where loading uses a
			// fixed 10; after two full pages this is 20, and the IS_REFRESH reply swaps the whole
			// list, so changes made on the detail screen show up.
			Page = Tools.MyPage2(1, Page_count);
			new getDiscoveryListThread(Type1, Type2, OrderBy, Page, UserId, true).start();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
