/*
 * Shows either the user's fans or the users they follow in one ListView, chosen by the boolean
 * intent extra isFans, with rows loaded from the server in pages by Volley POST requests that
 * share one parameter map. onResume reloads from page 1, replacing the adapter contents, and a
 * pull-from-end gesture in onLoad appends the next page of 10. Each load keeps a mirror list that
 * item clicks index by position. In fans mode each successful load posts message 1, which sends a
 * read-info request; that request's success posts message 2, which forwards Count to
 * HomeActivity's handler as message 5.
 */
package com.fenlalia.flowerfairy.ui.activity;

import android.annotation.SuppressLint;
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.bean.AttentionListContent;
import com.fenlalia.flowerfairy.bean.BaseBean;
import com.fenlalia.flowerfairy.bean.FanListContent;
import com.fenlalia.flowerfairy.gson.JsonObjectPostRequest;
import com.fenlalia.flowerfairy.ui.adapter.MyFansListAdapter;
import com.fenlalia.flowerfairy.ui.adapter.MyFocusListAdapter;
import com.fenlalia.flowerfairy.ui.widget.myswipe.SwipeRefreshLayout;
import com.fenlalia.flowerfairy.utils.JumpUtil;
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

/**
 * 我的关注 / 粉丝
 */
@SuppressLint("ResourceAsColor")
public class MyFocusActivity extends BaseActivity implements View.OnClickListener,SwipeRefreshLayout.OnLoadListener{
	private SwipeRefreshLayout swipeRefreshLayout;
	private ListView mListView;
	private MyFansListAdapter adapter;
	private MyFocusListAdapter mAdapter_focus;
	private RequestQueue mRequestQueue;
	private JsonObjectPostRequest joRequest = null;
	/**
	 * Shared by every request; put overwrites keys, so the read-info request also carries the
	 * UserId and Page last set by initDate.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	private BaseBean mBaseBean;
	private List<FanListContent> list;
	private List<AttentionListContent> mList_focus;
	/**
	 * Accumulates every fan row currently shown, in adapter order, so a click position maps
	 * straight to a fan.
	 */
	private List<FanListContent> mListFans;
	private List<AttentionListContent> mListFocus;
	/**
	 * Read once from the intent extras; it picks the title, adapter, endpoint and click source
	 * everywhere below.
	 */
	private boolean isFans;//是否是粉丝
	private String UserId;

	
	/**
	 * Number of rows the user has paged through so far; it grows by 10 per onLoad, and the
	 * onResume refresh asks for page 1 with this many rows so returning keeps the same rows, e.g.
	 * after two loads it requests MyPage2(1, 30).
	 */
	private int PageCount = 10;//显示的个数
	private int Count_sum = 0;//总个数
	/**
	 * Holds the server's Data.Count from the latest response; onLoad compares it with PageCount to
	 * decide whether more pages exist.
	 */
	private int ListSize;//返回的集合大小
	/**
	 * Last page fetched in append mode; onLoad increments it before fetching, and a refresh leaves
	 * it unchanged.
	 */
	private int Page = 1;

	private TextView text_loading_bottom;
	private ImageView img_loading_bottom;
	private LinearLayout layout_loading_bottom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		setContentLayout(R.layout.activity_my_focus);
		mListView = (ListView) findViewById(R.id.activity_my_focusLV);
		swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_layout);
		swipeRefreshLayout.setColor(R.color.Transparent, R.color.Transparent, R.color.Transparent, R.color.Transparent);
		View view = View.inflate(MyFocusActivity.this, R.layout.footview_square_lv, null);
		text_loading_bottom = (TextView) view.findViewById(R.id.text_loading_bottom);
		img_loading_bottom = (ImageView) view.findViewById(R.id.img_loading_bottom);
		layout_loading_bottom = (LinearLayout) view.findViewById(R.id.layout_loading_botton);
		// The footer is added before setAdapter runs below, which older ListView versions require
		// for footers to show.
		mListView.addFooterView(view);
		swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_END);
		swipeRefreshLayout.setOnLoadListener(this);
		UserId = Tools.getValueInSharedPreference(MyFocusActivity.this, "User", "userid");
		mRequestQueue = Volley.newRequestQueue(this);
		Bundle bundle = getIntent().getExtras();
		isFans = bundle.getBoolean("isFans");
		if (isFans) {
			setTitleText("粉丝");
			// Type and Count are read only in fans mode; readInfoRequest sends Type and message 2
			// forwards Count.
			Type = getIntent().getStringExtra("Type");
			Count = getIntent().getIntExtra("Count", 0);
			list = new ArrayList<FanListContent>();
			mListFans = new ArrayList<FanListContent>();
			adapter = new MyFansListAdapter(this,list,UserId);
			mListView.setAdapter(adapter);
		}else{
			setTitleText("我的关注");
			mListFocus = new ArrayList<AttentionListContent>();
			mAdapter_focus = new MyFocusListAdapter(MyFocusActivity.this);
			mListView.setAdapter(mAdapter_focus);
		}

		getLeft().setOnClickListener(this);
		initComponent();

	}
	@SuppressLint("ResourceAsColor")
	private void initComponent() {
		mListView.setOnItemClickListener(itemListener);
	}
	/**
	 * With isRefresh the page number is ignored and one page of size number is requested from page
	 * 1; otherwise page is fetched with a fixed size of 10.
	 */
	private void initDate(final int page, int number,final boolean isRefresh){

		mRequestQueue.start();
		map.put("UserId", UserId);
		if (isRefresh) {
			map.put("Page", Tools.MyPage2(1, number));//从第一页开始
		}else{
			map.put("Page", Tools.MyPage2(page, 10));
		}
		
		
		Tools.showProgressDialog(this);//显示加载框
		if (isFans) {
			 joRequest = new JsonObjectPostRequest("http://oa.server.example:8089/UserFansList",
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							try {
								// Only Code "1" counts as success; any other code just shows a
								// toast, and the progress dialog is dismissed on every path.
								if (response.getString("Code").equals("1")) {
									Log.e("返回的json00000", response.toString());
									Gson gson = new Gson();
									list = gson.fromJson(response.getJSONObject("Data").getJSONArray("FansItems").toString(),
											new TypeToken<List<FanListContent>>() {}.getType());

									ListSize = response.getJSONObject("Data").getInt("Count");
									// A refresh clears both the adapter and the mirror list before
									// adding, so repeated onResume calls do not duplicate rows; an
									// append adds to both.
									if (isRefresh) {
										adapter.clear();
										adapter.addAll(list);
										mListFans.clear();
									}else{
										adapter.addAll(list);
									}
									mListFans.addAll(list);
									// Only the fans branch chains into the read-info request.
									handler.sendEmptyMessage(1);
								} else {
									ToastUtil.toastInfor(MyFocusActivity.this, "没有信息");
								}
								Tools.dismissProgressDialog();
							} catch (JSONException e) {
								e.printStackTrace();
								Tools.dismissProgressDialog();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError arg0) {
							ToastUtil.toastInfor(MyFocusActivity.this, "请求数据失败");
							Tools.dismissProgressDialog();
						}
					}, map);
			mRequestQueue.add(joRequest);
		}else{
			joRequest = new JsonObjectPostRequest("http://oa.server.example:8089/UserAttentionList",
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							try {
								if (response.getString("Code").equals("1")) {
									Log.e("返回的json", response.toString());
									Gson gson = new Gson();
									mList_focus = gson.fromJson(response.getJSONObject("Data").getJSONArray("AttentionItems").toString(),
											new TypeToken<List<AttentionListContent>>() {}.getType());
									
									ListSize = response.getJSONObject("Data").getInt("Count");
									if (isRefresh) {
										mAdapter_focus.clear();
										mAdapter_focus.addAll(mList_focus);
										mListFocus.clear();
									}else{
										mAdapter_focus.addAll(mList_focus);
									}
									mListFocus.addAll(mList_focus);
								} else {
									ToastUtil.toastInfor(MyFocusActivity.this, "没有信息");
								}
								Tools.dismissProgressDialog();
							} catch (JSONException e) {
								e.printStackTrace();
								Tools.dismissProgressDialog();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError arg0) {
							ToastUtil.toastInfor(MyFocusActivity.this, "请求数据失败");
							Tools.dismissProgressDialog();
						}
					}, map);
			// Focus requests time out after 5000 ms with one retry and a backoff multiplier of
			// 1.0; the fans request keeps Volley's default policy.
			joRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
			mRequestQueue.add(joRequest);
		}
	}
	/**
	 * The footer sits at position equal to the list size and fails the bounds check, e.g. with 10
	 * rows a footer click at position 10 does nothing.
	 */
	AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			if (isFans) {
				if (position<mListFans.size()) {
					JumpUtil.JumpActivityWithString(MyFocusActivity.this, OtherPeopleActivity.class, "attentionId", mListFans.get(position).getFansId());
				}
				
			}else{
				if (position<mListFocus.size()) {
					JumpUtil.JumpActivityWithString(MyFocusActivity.this, OtherPeopleActivity.class, "attentionId", mListFocus.get(position).getAttentionId());
				}
				
			}
		}
	};

    @SuppressLint("HandlerLeak")
	Handler handler = new Handler(){

    	@Override
    	public void handleMessage(android.os.Message msg) {
    		// Message 0, posted when the read-info request fails, falls to default and is ignored.
    		switch (msg.what) {
			case 1:
				
				readInfoRequest();
				break;
				
			case 2:
				//将数量传给主页
				Message mMessage = new Message();
		        mMessage.what = 5;
		        mMessage.obj = Count;
		        // Sends through the static HomeActivity.ha instance, so this runs only while that
		        // activity has set it.
		        HomeActivity.ha.handler.sendMessage(mMessage);
				break;
				
			default:
				break;
			}
    	}
    	
    };
    
    private String Type;
    private int Count;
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
	protected void onRestart() {
		
		super.onRestart();
	}
    //读取信息请求
    private void readInfoRequest(){
    	
    	// Builds a queue only if none exists.
    	if (mRequestQueue == null) {
    		mRequestQueue = Volley.newRequestQueue(this);
    	}
    	mRequestQueue.start();
		map.put("UserId", Tools.getValueInSharedPreference(this, "User", "userid"));
		map.put("Type", Type);
		
		joRequest = new JsonObjectPostRequest("http://oa.server.example:8089/ReadInfomation",
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							// A response code other than "1" does nothing, so no count is
							// forwarded.
							if (response.getString("Code").equals("1")) {
								
								Log.d("data", "ReadInfo=== " 
										+ response.getJSONObject("Data").toString());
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

    private final int AnimationTime = 1000;

	@Override
	public void onLoad() {
		layout_loading_bottom.setVisibility(View.VISIBLE);
		text_loading_bottom.setText(R.string.loading_being);//正在加载数据

		// One full turn per AnimationTime around the image centre, repeated indefinitely at
		// constant speed.
		RotateAnimation animation = new RotateAnimation(0, 359,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setDuration(AnimationTime);
		animation.setFillAfter(true);
		animation.setInterpolator(new LinearInterpolator());

		img_loading_bottom.startAnimation(animation);
		// After half the animation time the loading state is cleared and the footer hidden before
		// deciding whether to fetch.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setLoading(false);
				layout_loading_bottom.setVisibility(View.GONE);
				// Example with a server Count of 25: 25 > 10 so PageCount becomes 20 and page 2 is
				// fetched; 25 > 20 so PageCount becomes 30 and page 3 is fetched; then 25 <= 30
				// shows the no-more toast.
				if (ListSize<=PageCount) {
					ToastUtil.toastInfor(MyFocusActivity.this, "已无更多数据");
					return ;
				}else{
					PageCount = PageCount + 10;
					Page += 1;
					initDate(Page, 10,false);
				}
			}
		}, AnimationTime/2);
		
	}
	@Override
	public void onResume() {
		
		super.onResume();
		try {
			
			// onResume also runs right after onCreate, so this is the first load as well as the
			// refresh on return; any exception is swallowed.
			initDate(1, PageCount, true);
		} catch (Exception e) {
			
		}
	}
}
