/*
 * Shows the signed-in user's praise records, loading them in pages from a PraiseList POST and then
 * sending a ReadInfomation request. The list reloads from page 1 on every resume and on
 * pull-to-refresh, and pulling past the end fetches the next ten rows. Each successful list
 * response posts message 1 to the handler, which sends the read request. A successful read posts
 * message 2, which forwards the Count extra to HomeActivity's handler. The adapter and mList are
 * filled in the same order, so a row position indexes the same record in both.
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

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.bean.ActivityPraiseMeContent;
import com.fenlalia.flowerfairy.bean.BaseBean;
import com.fenlalia.flowerfairy.bean.TopicListContentBean;
import com.fenlalia.flowerfairy.gson.JsonObjectPostRequest;
import com.fenlalia.flowerfairy.json.BaseJson;
import com.fenlalia.flowerfairy.ui.adapter.PraiseMeListAdapter;
import com.fenlalia.flowerfairy.ui.widget.myswipe.SwipeRefreshLayout;
import com.fenlalia.flowerfairy.utils.Data;
import com.fenlalia.flowerfairy.utils.HttpUtil;
import com.fenlalia.flowerfairy.utils.ToastUtil;
import com.fenlalia.flowerfairy.utils.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class PraiseMeActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {
	private TopicListContentBean userDetail;
	
	private ListView listView;
	private Intent intent;

	private PraiseMeListAdapter mAdapter;
	private List<TopicListContentBean> mArrayList;
	private RequestQueue mRequestQueue;
	private JsonObjectPostRequest joRequest = null;

	/**
	 * Holds only the page parsed from the latest response, while mList collects every page shown,
	 * in adapter order, for row-click lookups.
	 */
	private List<ActivityPraiseMeContent> list;
	private List<ActivityPraiseMeContent> mList;

	private String UserId;

	/**
	 * Number of rows the loaded pages cover. It grows by ten per load-more and is also the row
	 * count asked for when page 1 is reloaded, so a refresh refetches everything loaded so far.
	 */
	private int PageCount = 10;
	/**
	 * Total row count taken from the server's Data.Count and compared with PageCount to decide
	 * whether another page exists.
	 */
	private int ListSize;
	private int Page = 1;

	private int item_position = 0;
	
	SwipeRefreshLayout swipeRefreshLayout;

	private ImageView img_loading_bottom;
	private TextView text_loading_bottom;
	private LinearLayout layout_loading_bottom;

	private final int AnimationTime = 1000;
	
	/**
	 * One map is passed to every request, so keys put for one call (Page, Type) stay in it and are
	 * sent with the later calls too.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	private String Type;
	private int Count;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				readInfoRequest();
				break;
			case 2:
				// A new Message is built because msg is still being dispatched by this handler; it
				// carries what 5 with Count boxed as obj.
				Message mMessage = new Message();
				mMessage.what = 5;
				mMessage.obj = Count;
				HomeActivity.ha.handler.sendMessage(mMessage);//改变消息
				break;

			default:
				break;
			}
		}

	};
	
	AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			// The footer added in initView sits at index mList.size(), so a tap on it, or on any
			// position past the loaded data, is ignored.
			if (position >= mList.size()) {
				return;
			}
			item_position = arg0.getSelectedItemPosition();
			intent = new Intent(PraiseMeActivity.this,MyTopicDetailActivity.class);
			intent.putExtra("PraiseId", mList.get(position).getPraiseId());
			intent.putExtra("PraisePerson", mList.get(position).getPraisePerson());
			intent.putExtra("PraiseName", mList.get(position).getPraiseName());
			intent.putExtra("TitleName", mList.get(position).getTitleName());
			intent.putExtra("TitleImage", mList.get(position).getTitleImage());
			intent.putExtra("CommentPersonImage", mList.get(position).getCommentPersonImage());
			intent.putExtra("CommentDate",mList.get(position).getCommentDate());
			intent.putExtra("TitlePersonImage", mList.get(position).getTitlePersonImage());
			intent.putExtra("IsMaster", mList.get(position).getIsMaster());
			intent.putExtra("TitleId", mList.get(position).getTitleId());
			intent.putExtra("AttentionId", mList.get(position).getPraiseId());
			
			intent.putExtra("isSelf", "1");

			startActivity(intent);

			Log.d("MyLog", "PraiseId== "+mList.get(position).getPraiseId());
			Log.d("MyLog", "PraisePerson== "+mList.get(position).getPraisePerson());

		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		setContentLayout(R.layout.activity_praise_me);
		setTitleText("赞我的");
		
		listView = (ListView) findViewById(R.id.activity_praise_me_LV);
		
		list = new ArrayList<ActivityPraiseMeContent>();
		mList = new ArrayList<ActivityPraiseMeContent>();
		UserId = Tools.getValueInSharedPreference(this, "User", "userid");
		
		// readInfoRequest recreates the queue only if this field is null.
		mRequestQueue = Volley.newRequestQueue(this);

		map.put("UserId", Tools.getValueInSharedPreference(this, "User", "userid"));
		mAdapter = new PraiseMeListAdapter(this);
		
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swip_anim_layout);
		// Transparent colours leave the pull spinner unseen, since initData shows a progress
		// dialog instead.
		swipeRefreshLayout.setColor(R.color.Transparent, R.color.Transparent, R.color.Transparent, R.color.Transparent);
		swipeRefreshLayout.setOnLoadListener(this);
		swipeRefreshLayout.setOnRefreshListener(this);
		// Footer holding the loading icon and text; onLoad shows it and hides it again after 500
		// ms.
		View view = View.inflate(this, R.layout.footview_square_lv, null);
		text_loading_bottom = (TextView) view.findViewById(R.id.text_loading_bottom);
		img_loading_bottom = (ImageView) view.findViewById(R.id.img_loading_bottom);
		layout_loading_bottom = (LinearLayout) view.findViewById(R.id.layout_loading_botton);
		listView.addFooterView(view);
		
		mArrayList = new ArrayList<TopicListContentBean>();
		
		listView.setAdapter(mAdapter);
		
		getLeft().setOnClickListener(this);
		
		// Type is sent with ReadInfomation, and Count, defaulting to 0, is forwarded to
		// HomeActivity once reading succeeds.
		Type = getIntent().getStringExtra("Type");
		Count = getIntent().getIntExtra("Count", 0);
		
		initComponent();
	}
	@SuppressLint("ResourceAsColor") 
	private void initComponent() {
		listView.setOnItemClickListener(itemListener);		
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

	/**
	 * Reached only through handler message 1, so it runs after every successful refresh or page
	 * load.
	 */
	private void readInfoRequest() {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(this);
		}
		mRequestQueue.start();
		map.put("UserId", Tools.getValueInSharedPreference(this, "User", "userid"));
		map.put("Type", Type);
		
		joRequest = new JsonObjectPostRequest("http://api.example:8089/ReadInfomation", new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					// Only Code "1" reaches HomeActivity; any other code sends nothing, and a
					// missing key sends 0, which the handler ignores.
					if (response.getString("Code").equals("1")) {
						Log.d("data", "ReadInfo=== "+response.getJSONObject("Data").toString());	
						
						handler.sendEmptyMessage(2);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(0);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				handler.sendEmptyMessage(0);
			}
		}, map);
		
		mRequestQueue.add(joRequest);
	}
	
	/**
	 * A refresh asks for MyPage2(1, count), covering every row loaded so far, while a load-more
	 * asks for MyPage2 with the Page field and ten rows. For example, after two load-mores Page is
	 * 3 and PageCount is 30, so a refresh requests page 1 with 30 rows.
	 */
	private void initData(int page, int count, boolean isRefresh) {
		mRequestQueue.start();
		UserId = Tools.getValueInSharedPreference(this, "User", "userid");
		map.put("UserId", UserId);
		if (isRefresh) {
			map.put("Page", Tools.MyPage2(1, count));
		} else {
			map.put("Page", Tools.MyPage2(Page, 10));
		}
		// Shown before each list request; each response path below (success, other Msg,
		// JSONException, network error) dismisses it.
		Tools.showProgressDialog(this);
		joRequest = new JsonObjectPostRequest("http://api.example:8089/PraiseList", new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							// Success is judged by the Msg text, not by Code.
							if (response.getString("Msg").equals("获取列表成功")) {
								
								Log.d("data", response.getJSONObject("Data").getJSONArray("Content").toString());
								list = new Gson().fromJson(response.getJSONObject("Data").getJSONArray("Content").toString(), new TypeToken<List<ActivityPraiseMeContent>>() {}.getType());								
								ListSize = response.getJSONObject("Data").getInt("Count");
								// A refresh empties both the adapter and mList before adding, so
								// the mList.addAll below keeps the two lists matching in either
								// case.
								if (isRefresh) {
									mAdapter.clear();
									mAdapter.addAll(list);
									mList.clear();
								} else {
									mAdapter.addAll(list);
								}
								mList.addAll(list);
								Tools.dismissProgressDialog();
								handler.sendEmptyMessage(1);
		
								
							} else {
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
						ToastUtil.toastInfor(PraiseMeActivity.this, "请求数据失败");
						Tools.dismissProgressDialog();

					}
				}, map);
		mRequestQueue.add(joRequest);

	}

	@Override
	public void onLoad() {
		layout_loading_bottom.setVisibility(View.VISIBLE);
		
		text_loading_bottom.setText(R.string.loading_being);
		
		// Spins the footer icon about its centre once per second, repeating without end (-1) until
		// the footer is hidden.
		Animation animation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setRepeatCount(-1);
		animation.setDuration(AnimationTime);
		animation.setFillAfter(true);
		animation.setInterpolator(new LinearInterpolator());
		img_loading_bottom.startAnimation(animation);
		
		// After 500 ms the paging is decided. With ListSize 25: PageCount goes 10 to 20 and page 2
		// is fetched, then 20 to 30 and page 3 is fetched, and then 25 <= 30 shows the
		// no-more-data toast.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 更新数据
				swipeRefreshLayout.setLoading(false);
				layout_loading_bottom.setVisibility(View.GONE);
				if (ListSize <= PageCount) {
					ToastUtil.toastInfor(PraiseMeActivity.this, "已无更多数据");
				} else {
					PageCount = PageCount + 10;
					Page++;
					initData(Page, 10, false);
				}
			}
		}, 500);		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, including a return from the detail screen, and asks for PageCount
		// rows so the list keeps its loaded length.
		initData(1, PageCount, true);
	}

	@Override
	public void onRefresh() {
		// The swipe spinner stops at once; the progress dialog from initData shows the load
		// instead.
		swipeRefreshLayout.setRefreshing(false);
		initData(1, PageCount, true);
	}
	//系统读取通知信息
		class readInfoThread extends Thread {
			private String UserId;
			private String Type;
			public readInfoThread(String UserId, String Type) {
				this.UserId = UserId;
				this.Type = Type;
			}
			@Override
			public void run() {
				String result = HttpUtil.httpRequest(Data.readInfo(PraiseMeActivity.this, UserId, Type),
						"http://api.example:8089/ReadInfomation", PraiseMeActivity.this);
				// When Tools.isNull reports no result, message 0 is posted, which this activity's
				// handler ignores.
				if (Tools.isNull(result)) {
					handler.sendEmptyMessage(0);
				} else {
					Log.d("test", "readInfo=="+result);
					BaseJson mJson;
					try {
						mJson = new BaseJson(result);
						BaseBean mBean = mJson.parse();
						if (mBean.Code.equals("1")) {
							handler.sendEmptyMessage(2);
						}
					} catch (JSONException e) {
						HomeActivity.ha.handler.sendEmptyMessage(0);
						e.printStackTrace();
					}
					
				}
			}
			
		}
}
