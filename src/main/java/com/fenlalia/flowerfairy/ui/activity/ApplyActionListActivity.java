/*
 * Lists the people signed up for the activity whose ActiveId came in the launching intent, fetched
 * page by page with Volley POST requests. initDate either replaces the adapter's contents
 * (refresh) or appends one page, and onLoad asks for the next 20 rows while the server total
 * exceeds what has been requested. onRestart reloads the list through the refresh path.
 */
package com.fenlalia.flowerfairy.ui.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.bean.ApplyByActionListBen;
import com.fenlalia.flowerfairy.gson.JsonObjectPostRequest;
import com.fenlalia.flowerfairy.ui.adapter.ApplyActionListAdapter;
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
 * 报名人数
 */
public class ApplyActionListActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener {
	private RequestQueue mRequestQueue;
	private ProgressDialog progressDialog;
	private ListView mListView;
	private JsonObjectPostRequest joRequest = null;
	private SwipeRefreshLayout mSwip;
	private List<ApplyByActionListBen> list = new ArrayList<ApplyByActionListBen>();
	private List<ApplyByActionListBen> mList = new ArrayList<ApplyByActionListBen>();
	private Map<String, String> map = new HashMap<String, String>();
	/**
	 * Page_count is the number of rows requested so far and Page the last page number; both grow
	 * by one page in onLoad and are compared with Count_sum, the server's total.
	 */
	private int Page_count=20;
	private int Count_sum=0;
	private int Page=1;
	private String ActiveId;
	private ApplyActionListAdapter adapter;
	AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {

		}
	};

	/**
	 * Handles no messages; onLoad uses it only to post a delayed task on the main thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		setContentLayout(R.layout.activity_my_fans);
		setTitleText("\u62a5\u540d\u4eba\u6570");
		getLeft().setOnClickListener(this);
		// The launching intent must carry an extras bundle with ActiveId; without extras getExtras
		// returns null and this call throws.
		ActiveId=getIntent().getExtras().getString("ActiveId");
		initComponent();
	}
	@SuppressLint("ResourceAsColor")
	private void initComponent() {
		mSwip = (SwipeRefreshLayout) findViewById(R.id.activity_my_fans_SRL);
		mSwip.setColor(R.color.Transparent, R.color.Transparent, R.color.Transparent, R.color.Transparent);
		mSwip.setOnRefreshListener(this);
		mSwip.setOnLoadListener(this);
		mListView = (ListView) findViewById(R.id.activity_my_fansLV);
		adapter = new ApplyActionListAdapter(this);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(itemListener);
		// The queue is created once here; initDate starts it before each request and onDestroy
		// stops it.
		mRequestQueue = Volley.newRequestQueue(this);
		initDate(Page, Page_count, true);
	}
	
	/**
	 * With isRefresh the request asks for page 1 sized Page_count, so one response covers every
	 * row loaded so far; otherwise it asks for page Page with 20 rows.
	 */
	private void initDate(final int Page,final int Page_count,final boolean isRefresh) {
		mRequestQueue.start();
		map.put("ActiveId", ActiveId);
		if (isRefresh) {
			map.put("Page", Tools.MyPage2(1, Page_count));
		} else {
			map.put("Page",Tools.MyPage2(Page, 20));
		}
		Tools.showProgressDialog(this);
		joRequest = new JsonObjectPostRequest("http://api.example:8089/ApplyByActionList",
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						try {
							if (response.getString("Code").equals("1")) {
								Log.e("\u8fd4\u56de\u7684json", response.toString());
								list = new Gson().fromJson(response.getJSONObject("Data").getJSONArray("Content").toString(), new TypeToken<List<ApplyByActionListBen>>(){}.getType());
								Count_sum=response.getJSONObject("Data").getInt("Count");
								// A refresh empties the adapter and mList before adding, so both
								// hold the same rows; a load appends to both.
								if (isRefresh) {
									adapter.clear();
									adapter.addAll(list);
									mList.clear();
								} else {
									adapter.addAll(list);
								}
								mList.addAll(list);
								Tools.dismissProgressDialog();
							} else {
								ToastUtil.toastInfor(ApplyActionListActivity.this, "\u8fd8\u6ca1\u6709\u4eba\u62a5\u540d");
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
						ToastUtil.toastInfor(ApplyActionListActivity.this, "\u8bf7\u6c42\u6570\u636e\u5931\u8d25");
						Tools.dismissProgressDialog();
					}
				}, map);
		mRequestQueue.add(joRequest);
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
	protected void onRestart() {
		super.onRestart();
		// Clears the adapter and requests page 1 again, sized to cover every page loaded so far.
		adapter.clear();
		initDate(Page, Page_count, true);
	}

	@Override
	protected void onDestroy() {
		mRequestQueue.stop();
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoad() {
		// Waits 500 ms before checking, then ends the loading indicator whether or not another
		// page is requested.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mSwip.setLoading(false);
				// For example, with Count_sum 35: 35 > 20 raises Page_count to 40 and requests
				// page 2; the next pull finds 35 > 40 false and shows the no-more toast.
				if (Count_sum>Page_count) {
					Page_count=Page_count+20;
					Page++;
					initDate(Page,20,false);
				} else {
					ToastUtil.toastInfor(ApplyActionListActivity.this, "\u6682\u65e0\u66f4\u591a\u4eba\u62a5\u540d");
				}
			}
		}, 500);
	}
}
