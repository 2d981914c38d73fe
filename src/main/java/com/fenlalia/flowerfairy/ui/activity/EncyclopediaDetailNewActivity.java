/*
 * Loads encyclopedia categories from a server and shows them as a two-level expandable list.
 * onCreate reads the user id from shared preferences, builds the layout, wires the swipe layout
 * and adapter, then initData posts one request carrying the user id and a page value. On success
 * the JSON "Data" array is parsed by Gson into beans. Each bean's type name becomes a group, and
 * three maps keyed by that name hold its children's names, ids and image URLs. These go to the
 * adapter and the groups are expanded; the back button finishes the activity and onDestroy stops
 * the request queue.
 */
package com.fenlalia.flowerfairy.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.bean.EncyclopediaListBean;
import com.fenlalia.flowerfairy.gson.JsonObjectPostRequest;
import com.fenlalia.flowerfairy.ui.adapter.BaseExpandableAdapter;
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
 * 百科详情，主页面
 */
public class EncyclopediaDetailNewActivity extends BaseActivity implements View.OnClickListener,
		SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener {

	private ImageView img_loading, img_loading_bottom;
	private LinearLayout text_loading, layout_loading_bottom;

	private myHandler handler;

	private SwipeRefreshLayout mSwip;

	private boolean isSearch;// 是否正在搜索

	private ExpandableListView expListView;
	private Typeface font;
	/**
	 * Group titles. The three maps below share the group title as key, so one index into a group's
	 * lists gives a child's name, id and image. Two groups with the same title share one map
	 * entry, and the later one's children replace the earlier one's.
	 */
	private List<String> parentList = new ArrayList<String>();
	private Map<String, List<String>> childList = new HashMap<String, List<String>>();
	private Map<String, List<String>> childList2 = new HashMap<String, List<String>>();
	private Map<String, List<String>> childList_img = new HashMap<String, List<String>>();
	private BaseExpandableAdapter adapter;
	private List<EncyclopediaListBean> list;
	private CharSequence temp;
	private List<String> childItem, childItem2, childItem_img;
	private EditText mEditText;
	private ImageButton mBtn_search;
	private ListView mLv_search;
	private String keyword;
	private TextView mTv_title;
	private String UserId;
	private JsonObjectPostRequest joRequest = null;
	private RequestQueue mRequestQueue;
	private Map<String, String> map = new HashMap<String, String>();
	private int mStart;
	private int mEnd;

	private int PageCount = 10;

	private String CollectId;
	private int IsCollect;
	private boolean isRefresh = false;
	private static boolean isLooked = true;
	private final int AnimationTime = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UserId = Tools.getValueInSharedPreference(this, "User", "userid");
		initView();
	}

	@SuppressLint("ResourceAsColor")
	private void initView() {
		setContentLayout(R.layout.encyclopedia_page);
		setTitleText("分类");
		getLeft().setOnClickListener(this);
		initComponent();
	}

	@SuppressLint("ResourceAsColor")
	private void initComponent() {
		// 中间页面部分
		text_loading = (LinearLayout) findViewById(R.id.text_loading);
		img_loading = (ImageView) findViewById(R.id.img_loading);
		mSwip = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
		// All four indicator colours are the transparent resource, so the swipe progress colours
		// cannot be seen.
		mSwip.setColor(R.color.Transparent, R.color.Transparent,
				R.color.Transparent, R.color.Transparent);
		mSwip.setOnLoadListener(this);
		mSwip.setOnRefreshListener(this);
		expListView = (ExpandableListView) findViewById(R.id.encylopedia_expListView);
		// With no group click listener, clicking a group keeps the list's default expand or
		// collapse behaviour.
		expListView.setOnGroupClickListener(null);
		adapter = new BaseExpandableAdapter(this, parentList, childList,
				childList2, childList_img);
		expListView.setAdapter(adapter);
		// isRefresh is false here, so the first response adds to the adapter without clearing it.
		initData(PageCount, isRefresh);
	}

	private void initData(int PageCount, final boolean isRefresh) {
		// The queue is kept in a field so onDestroy can stop it.
		mRequestQueue = Volley.newRequestQueue(this);
		mRequestQueue.start();
		map.put("UserId", UserId);
		map.put("Page", Tools.MyPage2(1, 20));
		// The dialog shown here is dismissed on every callback path: any parsed response, a JSON
		// parse failure, or a network error.
		Tools.showProgressDialog(this);
		joRequest = new JsonObjectPostRequest("http://api.sample-host.example:8089/EncyclopediaCategory",
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						try {
							// Only Code "1" fills the list; any other code just closes the dialog,
							// with no message.
							if (response.getString("Code").equals("1")) {

								Log.d("data",
										"百科=== "
												+ response.getJSONArray("Data")
														.toString());

								// A refresh empties the adapter before the new data arrives;
								// otherwise the groups are added after the existing ones.
								if (isRefresh) {
									adapter.clear();
								}
								Gson gson = new Gson();
								list = gson
										.fromJson(
												response.getJSONArray("Data")
														.toString(),
												new TypeToken<List<EncyclopediaListBean>>() {
												}.getType());

								// parentList gets a new list, but the child maps are the same
								// objects given to the adapter's constructor and are filled in
								// place. Example: Data holding category A with three children and
								// B with one gives parentList [A, B], and childList maps A to
								// three names and B to one.
								parentList = new ArrayList<String>();

								for (int i = 0; i < list.size(); i++) {
									parentList.add(list.get(i).getTypeName());

									childItem = new ArrayList<String>();
									childItem2 = new ArrayList<String>();
									childItem_img = new ArrayList<String>();
									for (int j = 0; j < list.get(i)
											.getContent().size(); j++) {
										childItem.add(list.get(i).getContent()
												.get(j).getTypeName());
										childItem2.add(list.get(i).getContent()
												.get(j).getTypeId());
										childItem_img.add(list.get(i)
												.getContent().get(j)
												.getImageUrl());
									}
									childList.put(parentList.get(i), childItem);
									childList2
											.put(parentList.get(i), childItem2);
									childList_img.put(parentList.get(i),
											childItem_img);
								}
								adapter.addAll(parentList, childList,
										childList2, childList_img);
								adapter.notifyDataSetChanged();
								// Expansion runs after notifyDataSetChanged so the new groups
								// already exist in the list when they are opened.
								int groupCount = expListView.getCount();

								for (int i = 0; i < groupCount; i++) {
									expListView.expandGroup(i);
								}

							}
							Tools.dismissProgressDialog();
						} catch (JSONException e) {
							e.printStackTrace();
							Tools.dismissProgressDialog();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A network or server error shows the "request failed" toast and leaves
						// the list unchanged.
						ToastUtil.toastInfor(EncyclopediaDetailNewActivity.this, "请求数据失败");
						Tools.dismissProgressDialog();
					}
				}, map);
		mRequestQueue.add(joRequest);

	}

	@Override
	public void onLoad() {

	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 标题栏返回按钮点击事件
		case R.id.left_tv:
			finish();

			break;

		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// The queue exists only after initData has run, so it may still be null here; stopping it
		// halts its dispatching.
		if (mRequestQueue != null) {
			mRequestQueue.stop();
		}
		super.onDestroy();
	}

	/**
	 * Declared static, so it holds no implicit reference to the activity; every message falls to
	 * the default branch and is ignored.
	 */
	static class myHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				return;
			}
		}
	}

}
