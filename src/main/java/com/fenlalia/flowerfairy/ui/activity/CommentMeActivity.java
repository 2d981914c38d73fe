/*
 * Shows a paged list of comments for the current user, fetched by POSTing to a comment-list
 * endpoint through a Volley queue. onResume reloads from page 1 with PageCount rows and replaces
 * both the adapter contents and mList. A pull at the list end calls onLoad, which after a delay
 * either reports that no data is left or asks for the next page of 10 and appends it. After each
 * successful list load the handler sends a read-information request, and a successful response to
 * that forwards Count to HomeActivity's handler.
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
import com.fenlalia.flowerfairy.bean.ActivityCommentMeListContent;
import com.fenlalia.flowerfairy.gson.JsonObjectPostRequest;
import com.fenlalia.flowerfairy.ui.adapter.CommentMeListAdapter;
import com.fenlalia.flowerfairy.ui.widget.myswipe.SwipeRefreshLayout;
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
 * 评论我的
 */
@SuppressLint("ResourceAsColor")
public class CommentMeActivity extends BaseActivity implements View.OnClickListener,SwipeRefreshLayout.OnLoadListener{

	private ListView listView;
	private SwipeRefreshLayout swipeRefreshLayout;
	private Intent intent;
	/**
	 * Count comes from the launching intent (0 if absent) and is only forwarded to HomeActivity;
	 * ListSize is the total row count the server reported on the last successful load.
	 */
	private int Count,ListSize;
	private String Type,UserId;
	private CommentMeListAdapter cmAdapter;
	/**
	 * list holds only the latest fetched page; mList collects every row shown, in adapter order,
	 * and item clicks index into it.
	 */
	private List<ActivityCommentMeListContent> list;
	private List<ActivityCommentMeListContent> mList;
	private RequestQueue mRequestQueue;
	private JsonObjectPostRequest joRequest = null;
	/**
	 * Both requests reuse this one map, so after readInfoRequest has run, later list requests also
	 * carry its Type entry.
	 */
	private Map<String , String> map = new HashMap<String , String>();

	private LinearLayout layout_loading_bottom;
	private TextView text_loading_bottom;
	private ImageView img_loading_bottom;

	/**
	 * PageCount is the number of rows paged in so far and grows by 10 per extra page; onResume
	 * passes it as the refresh size, so returning to the screen reloads everything already shown.
	 */
	private int PageCount = 10;
	private int Page = 1;

	/**
	 * Milliseconds for one full turn of the footer spinner.
	 */
	private final int AnimationTime = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}
	@SuppressWarnings("deprecation")
	private void initView(){
		setContentLayout(R.layout.activity_comment_me);

		setTitleText("评论我的");
		listView = (ListView) findViewById(R.id.activity_comment_me_LV);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_comment_SRL);
		swipeRefreshLayout.setColor(R.color.Transparent, R.color.Transparent, R.color.Transparent, R.color.Transparent);
		// Only pulling from the end is enabled, so a pull at the bottom reaches onLoad.
		swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_END);
		swipeRefreshLayout.setOnLoadListener(this);

		// The footer stays in the list for good, which is why clicks on its position must be
		// skipped.
		View view = View.inflate(this, R.layout.footview_square_lv, null);
		text_loading_bottom = (TextView) view.findViewById(R.id.text_loading_bottom);
		img_loading_bottom = (ImageView) view.findViewById(R.id.img_loading_bottom);
		layout_loading_bottom = (LinearLayout) view.findViewById(R.id.layout_loading_botton);
		listView.addFooterView(view);

		Count = getIntent().getIntExtra("Count", 0);
		Type = getIntent().getStringExtra("Type");
		UserId = Tools.getValueInSharedPreference(this, "User", "userid");
		mRequestQueue = Volley.newRequestQueue(this);
		list = new ArrayList<ActivityCommentMeListContent>();
		mList = new ArrayList<ActivityCommentMeListContent>();
		cmAdapter = new CommentMeListAdapter(this);
		listView.setAdapter(cmAdapter);

		getLeft().setOnClickListener(this);
		initComponent();
	}
	private void initComponent() {
		listView.setOnItemClickListener(itemListener);
	}

	AdapterView.OnItemClickListener itemListener  = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
			// the last position is the footer view
			if(arg2!=mList.size()){
				intent = new Intent(CommentMeActivity.this, MyTopicDetailActivity.class);
				intent.putExtra("TitleId",mList.get(arg2).getTitleId());
				intent.putExtra("isSelf", "1");
				startActivity(intent);
			}
		}
	};

	/**
	 * With isRefresh it asks for page 1 sized by count; otherwise it asks for the given page with
	 * a fixed size of 10 and ignores count.
	 */
	private void initDate(final int page, int count,final boolean isRefresh){
		mRequestQueue.start();
		map.put("UserId", UserId);
		if(isRefresh)
			map.put("Page", Tools.MyPage2(1, count));
		else
			map.put("Page", Tools.MyPage2(page, 10));
		Tools.showProgressDialog(this);
		joRequest = new JsonObjectPostRequest("http://api.example:8089/CommentList", new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					Log.d("test", "CommentMeList==="+response.toString());
					if(response.getString("Code").equals("1") ){
						// Gson turns Data.Content into a fresh list that replaces the previous
						// page.
						list = new Gson().fromJson(response.getJSONObject("Data").getJSONArray("Content").toString(), new TypeToken<List<ActivityCommentMeListContent>>(){}.getType());
						ListSize = response.getJSONObject("Data").getInt("Count");
						if(isRefresh){
							// A refresh clears the adapter and mList together, so positions in
							// mList keep matching the adapter rows.
							cmAdapter.clear();
							cmAdapter.addAll(list);
							mList.clear();
						}else{
							cmAdapter.addAll(list);
						}
						mList.addAll(list);
						Tools.dismissProgressDialog();
						// The read-information request starts only after a successful load; a Code
						// other than "1", a JSONException or a network error only dismisses the
						// dialog, and the first and last of these also show a toast.
						handler.sendEmptyMessage(1);
					}else{
						ToastUtil.toastInfor(CommentMeActivity.this, "暂无信息");
						Tools.dismissProgressDialog();
					}

				} catch (JSONException e) {
					e.printStackTrace();
					Tools.dismissProgressDialog();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.toastInfor(CommentMeActivity.this, "请求数据失败");
				Tools.dismissProgressDialog();
			}
		}, map);
		mRequestQueue.add(joRequest);
	}

	/**
	 * Message 1 starts the read-information request, and message 2 passes Count to HomeActivity as
	 * message 5. The 0 sent on read-information failure matches no case and is ignored.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new  Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				readInfoRequest();
				break;
			case 2:
				Message msg1 = new Message();
				msg1.what = 5;
				msg1.obj = Count;
				HomeActivity.ha.handler.sendMessage(msg1);
				break;
			}
		}
	};


	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.left_tv://返回
			finish();
			break;

		default:
			break;
		}
	}
	/**
	 * A Code of "1" leads to message 2. A JSONException or a network error sends 0, and any other
	 * Code sends nothing.
	 */
	private void readInfoRequest(){
		// A queue is created only if none exists yet; otherwise the screen's queue is reused.
		if (mRequestQueue == null)
			mRequestQueue = Volley.newRequestQueue(this);
		mRequestQueue.start();
		map.put("UserId",Tools.getValueInSharedPreference(this, "User", "userid"));
		map.put("Type",Type);
		joRequest = new JsonObjectPostRequest("http://api.example:8089/ReadInfomation", new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					if(response.getString("Code").equals("1")){
						Log.d("data", "ReadInfo=== "+response.getJSONObject("Data").toString());
						handler.sendEmptyMessage(2);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(0);
				}
				
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				handler.sendEmptyMessage(0);
			}
		},map);
		mRequestQueue.add(joRequest);
	}

	@Override
	public void onLoad() {
		layout_loading_bottom.setVisibility(View.VISIBLE);
		text_loading_bottom.setText(R.string.loading_being);
		RotateAnimation animation = new RotateAnimation(0, 359.f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		// A repeat count of -1 is Animation.INFINITE, so the spinner keeps turning until the
		// footer is hidden.
		animation.setRepeatCount(-1);
		animation.setDuration(AnimationTime);
		animation.setFillAfter(true);
		animation.setInterpolator(new LinearInterpolator());
		img_loading_bottom.startAnimation(animation);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setLoading(false);
				layout_loading_bottom.setVisibility(View.GONE);
				if(ListSize<=PageCount){
					ToastUtil.toastInfor(CommentMeActivity.this, "已无更多数据");
				}else{
					PageCount = PageCount + 10;
					Page = Page + 1;
					initDate(Page,10,false);
				}
			}
		}, 500);
	}
	@Override
	public void onResume() {
		super.onResume();
		// This runs on first display and on every return to the screen, so the list is always
		// rebuilt from page 1.
		initDate(1, PageCount, true);
	}
}
