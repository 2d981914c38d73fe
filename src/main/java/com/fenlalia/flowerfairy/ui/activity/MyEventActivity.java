/*
 * Shows the current user's activities (request Type "4") in a list that grows when the user pulls
 * past its end. initComponent sends the first ActivityList request with the stored user id, and
 * its callback fills the adapter and attaches it to the list. Each later pull runs onLoad, which
 * spins a footer icon, waits half a second, then either reports that there is no more data or
 * calls initData. initData asks again from page 1 for a larger PageCount, replaces the adapter
 * contents, mirrors them in the static list2, and sends message 1 so myHandler rebuilds the
 * adapter from list2. Count, PageCount and Page are shared by these steps and decide when loading
 * stops.
 */
package com.fenlalia.flowerfairy.ui.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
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

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.bean.ActiveListContent;
import com.fenlalia.flowerfairy.bean.BaseBean;
import com.fenlalia.flowerfairy.gson.JsonObjectPostRequest;
import com.fenlalia.flowerfairy.ui.adapter.MyEventListAdapter;
import com.fenlalia.flowerfairy.ui.widget.myswipe.SwipeRefreshLayout;
import com.fenlalia.flowerfairy.utils.ToastUtil;
import com.fenlalia.flowerfairy.utils.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的活动
 */
public class MyEventActivity extends BaseActivity implements
		View.OnClickListener, SwipeRefreshLayout.OnLoadListener,
		SwipeRefreshLayout.OnRefreshListener {
	private SwipeRefreshLayout swipeRefreshLayout;
	private ListView mListView;
	/**
	 * Holds the most recent request; initComponent and each initData call replace it with a new
	 * one.
	 */
	private JsonObjectPostRequest joRequest = null;
	private RequestQueue mRequestQueue;
	/**
	 * Replaced by every successful response; the item click listener indexes into it.
	 */
	private List<ActiveListContent> list;
	private TextView text_loading_bottom;
	private ImageView img_loading_bottom;
	private LinearLayout layout_loading_bottom;

	private Map<String, String> mMap;
	private String UserId;// 用户id
	private BaseBean mBaseBean;
	private ProgressDialog progressDialog;
	private myHandler handler;
	private MyEventListAdapter meListAdapter;
	/**
	 * Duration in milliseconds of one full turn of the footer loading icon.
	 */
	private final int AnimationTime = 1000;
	/**
	 * Number of items the next reload asks for; starts at 10 and grows by 10 on each load that
	 * finds more data.
	 */
	private int PageCount = 10;// 一次刷新数据的数量
	/**
	 * Total item count from the server's Data.Count; onLoad compares it with PageCount to decide
	 * whether more items exist.
	 */
	private int Count = 0;
	/**
	 * Incremented on each load, but initData ignores it when isRefresh is true, which is the only
	 * way onLoad calls it.
	 */
	private int Page = 1;
	private boolean isRefresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		setContentLayout(R.layout.activity_my_event);
		setTitleText(R.string.event_activity2);
		getLeft().setOnClickListener(this);
		initComponent();
	}

	@SuppressLint("ResourceAsColor")
	private void initComponent() {
		handler = new myHandler(this);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_my_event_SRL);
		swipeRefreshLayout.setColor(R.color.Transparent, R.color.Transparent,
				R.color.Transparent, R.color.Transparent);
		// PULL_FROM_END makes only a pull past the bottom of the list trigger onLoad.
		swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_END);
		swipeRefreshLayout.setLoadNoFull(false);
		swipeRefreshLayout.setOnLoadListener(this);
		swipeRefreshLayout.setOnRefreshListener(this);
		mListView = (ListView) findViewById(R.id.activity_my_event_listView);
		meListAdapter = new MyEventListAdapter(this);
		mListView.setOnItemClickListener(itemListener);
		mRequestQueue = Volley.newRequestQueue(this);
		mRequestQueue.start();
		// 初始化FootView
		View v = View.inflate(this, R.layout.footview_square_lv, null);
		text_loading_bottom = (TextView) v
				.findViewById(R.id.text_loading_bottom);
		img_loading_bottom = (ImageView) v
				.findViewById(R.id.img_loading_bottom);
		layout_loading_bottom = (LinearLayout) v
				.findViewById(R.id.layout_loading_botton);
		// The footer is added before any adapter is set, the order ListView requires on older
		// Android versions.
		mListView.addFooterView(v);
		// The dialog shown here is dismissed in every branch of both callbacks below, including
		// the JSONException path.
		Tools.showProgressDialog(this);
		mMap = new HashMap<String, String>();
		UserId = Tools.getValueInSharedPreference(this, "User",
				"userid");
		mMap.put("UserId", UserId);
		mMap.put("Type", "4");
		// First page of 10, matching the starting PageCount of 10.
		mMap.put("Page", Tools.MyPage2(1, 10));
		joRequest = new JsonObjectPostRequest("http://server.example:8089/ActivityList",
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							Log.d("test", "进入页面获取的数据" + response.toString());
							// Only Code "1" is parsed; any other code just shows a "no
							// information" toast.
							if (response.getString("Code").equals("1")) {
								list = new Gson().fromJson(response
										.getJSONObject("Data")
										.getJSONArray("Content").toString(),
										new TypeToken<List<ActiveListContent>>() {
										}.getType());
								Count = response.getJSONObject("Data").getInt(
										"Count");
								meListAdapter.addAll(list);
								// The adapter is attached only once the first data has arrived.
								mListView.setAdapter(meListAdapter);
								Tools.dismissProgressDialog();
							} else {
								ToastUtil
										.toastInfor(MyEventActivity.this, "没有信息");
								Tools.dismissProgressDialog();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Tools.dismissProgressDialog();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						ToastUtil.toastInfor(MyEventActivity.this, "获取数据失败");
						Tools.dismissProgressDialog();
					}
				}, mMap);
		mRequestQueue.add(joRequest);
	}

	/**
	 * Static, so it is shared by every instance of this activity and outlives each one; after each
	 * initData it holds what the list should show.
	 */
	private static List<ActiveListContent> list2 = new ArrayList<ActiveListContent>();

	/**
	 * Reloads the list. With isRefresh true it passes 1 and PageCount to Tools.MyPage2, so a
	 * single response is meant to cover everything loaded so far; otherwise it passes the given
	 * page and 10.
	 */
	private void initData(int page, int PageCount, final boolean isRefresh) {
		mMap.put("UserId", UserId);
		mMap.put("Type", "4");
		if (isRefresh) {
			mMap.put("Page", Tools.MyPage2(1, PageCount));
		} else {
			mMap.put("Page", Tools.MyPage2(page, 10));
		}
		Tools.showProgressDialog(this);
		joRequest = new JsonObjectPostRequest("http://server.example:8089/ActivityList",
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							if (response.getString("Code").equals("1")) {
								Log.d("test", "加载的数据" + response.toString());
								list = new Gson().fromJson(
										response.getJSONObject("Data")
												.getJSONArray("Content")
												.toString(),
										new TypeToken<List<ActiveListContent>>() {
										}.getType());
								Count = response.getJSONObject("Data").getInt(
										"Count");
								// Refresh mode empties both the adapter and list2 before refilling
								// them, so rows are not duplicated. Append mode keeps the existing
								// rows and adds the new ones to both.
								if (isRefresh) {
									meListAdapter.clear();
									meListAdapter.addAll(list);
									list2.clear();
								} else {
									meListAdapter.addAll(list);
								}
								list2.addAll(list);
								// Message 1 makes myHandler clear the adapter and refill it from
								// list2.
								handler.sendEmptyMessage(1);
								Tools.dismissProgressDialog();
							} else {
								ToastUtil
										.toastInfor(MyEventActivity.this, "没有信息");
								Tools.dismissProgressDialog();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Tools.dismissProgressDialog();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						ToastUtil.toastInfor(MyEventActivity.this, "获取数据失败");
						Tools.dismissProgressDialog();
					}
				}, mMap);
		mRequestQueue.add(joRequest);
	}

	AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
		// arg1代表点击的Item的视图View,arg2代表当前点击的Item在数据源的位置
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			Intent intent;
			// Positions at or beyond list.size(), such as the footer row, start nothing.
			if (arg2 < list.size()) {
				intent = new Intent(MyEventActivity.this,
						ActiveDetailNoWebActivity.class);
				intent.putExtra("IsJoin", list.get(arg2).getIsJoin());
				intent.putExtra("ActiveId", list.get(arg2).getActiveId());
				intent.putExtra("ActiveImage", list.get(arg2).getActiveImage());
				intent.putExtra("ActiveTitle", list.get(arg2).getActiveTitle());
				// The type is sent twice: as a string under "Actived" and as its original value
				// under "Type".
				intent.putExtra("Actived", list.get(arg2).getType() + "");
				intent.putExtra("Type", list.get(arg2).getType());
				startActivity(intent);
			}

		}
	};

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.left_tv:
			finish();
			break;

		default:
			break;
		}

	}

	static class myHandler extends Handler {
		/**
		 * A weak reference, so this static handler does not keep the activity reachable on its
		 * own.
		 */
		WeakReference<MyEventActivity> mActivity;

		myHandler(MyEventActivity activity) {
			mActivity = new WeakReference<MyEventActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			MyEventActivity thisActivity = mActivity.get();
			switch (msg.what) {
			// Sent by initData after list2 has been updated.
			case 1: {
				thisActivity.meListAdapter.clear();
				thisActivity.meListAdapter.addAll(list2);

				break;
			}
			case 0:
				Toast.makeText(thisActivity, "请求失败", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(thisActivity, thisActivity.mBaseBean.Msg,
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoad() {
		// Shows the footer and spins its icon until the delayed task below hides the footer again.
		layout_loading_bottom.setVisibility(View.VISIBLE);
		text_loading_bottom.setText(R.string.loading_being);

		// 开始动画
		Animation animation = new RotateAnimation(0, 359,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		// A repeat count of -1 makes the rotation loop until the view is hidden.
		animation.setRepeatCount(-1);
		animation.setDuration(AnimationTime);
		animation.setFillAfter(true);
		animation.setInterpolator(new LinearInterpolator());
		img_loading_bottom.startAnimation(animation);
		// Runs on the main thread through handler after 500 ms, so the UI work below needs no
		// thread switch.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 调用该方法结束加载
				swipeRefreshLayout.setLoading(false);

				layout_loading_bottom.setVisibility(View.GONE);
				// 更新数据
				if (Count <= PageCount) {
					ToastUtil.toastInfor(MyEventActivity.this, "已无更多数据");
				} else {
					Page = Page + 1;
					PageCount = PageCount + 10;
					initData(Page, PageCount, true);
				}

			}
		}, 500);
	}

	@Override
	protected void onDestroy() {
		// Stopping the queue keeps pending requests from being dispatched after the activity is
		// gone.
		super.onDestroy();
		if (mRequestQueue != null) {
			mRequestQueue.stop();
		}
	}

}
