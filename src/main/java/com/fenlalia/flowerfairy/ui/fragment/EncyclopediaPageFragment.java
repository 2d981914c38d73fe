/*
 * Shows encyclopedia categories as an expandable list that is filled from a POST request and
 * reloaded with a larger page size on pull-down or pull-up. Each response is parsed with Gson into
 * category beans and flattened into a list of group names plus three maps keyed by group name,
 * holding child names, child ids and child image URLs in the same order, which the adapter
 * consumes. The search button opens the list activity with the typed keyword. The root view is
 * cached, so the data loads only the first time the view is inflated. UI messages go through a
 * handler that holds the fragment weakly.
 */
package com.fenlalia.flowerfairy.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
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
import com.fenlalia.flowerfairy.bean.EncyclopediaListBean;
import com.fenlalia.flowerfairy.gson.JsonObjectPostRequest;
import com.fenlalia.flowerfairy.ui.activity.EncyclopediaListActivity;
import com.fenlalia.flowerfairy.ui.adapter.BaseExpandableAdapter;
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

public class EncyclopediaPageFragment extends Fragment implements
		View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
		SwipeRefreshLayout.OnLoadListener {

	/**
	 * Recreated on every onCreateView; the response callback and the text watcher post to it, but
	 * only message 1 changes state.
	 */
	private myHandler handler;
	/**
	 * Kept across view recreation; onCreateView detaches it from its old parent and returns it
	 * again instead of inflating.
	 */
	private View rootView;// 缓存Fragment view

	private ExpandableListView expListView;
	/**
	 * 父类列表集合
	 */
	private List<String> parentList = new ArrayList<String>();
	/**
	 * 子类列表集合
	 */
	private List<String> childItem, childItem2, childItem_img;
	/**
	 * The three maps are parallel: for a group name, index j in each list refers to the same
	 * child. A repeated group name replaces the earlier entry in all three maps, while parentList
	 * keeps both names.
	 */
	private Map<String, List<String>> childList = new HashMap<String, List<String>>();
	private Map<String, List<String>> childList2 = new HashMap<String, List<String>>();
	private Map<String, List<String>> childList_img = new HashMap<String, List<String>>();

	/**
	 * 自定义适配器
	 */
	private BaseExpandableAdapter adapter;

	private String keyword;
	private String UserId;
	/**
	 * 顶部加载控件
	 */
	private LinearLayout text_loading;
	/**
	 * 动画加载
	 */
	private ImageView img_loading;

	private Typeface font;
	private EditText mEditText;
	private ListView mLv_search;
	private TextView mTv_title;
	/**
	 * 百科分类数据
	 */
	private List<EncyclopediaListBean> list;

	private JsonObjectPostRequest joRequest = null;
	private Map<String, String> map = new HashMap<String, String>();
	private RequestQueue mRequestQueue;
	private ImageButton mBtn_search;

	/**
	 * 底部加载控件
	 */
	private TextView text_loading_bottom;
	/**
	 * 底部动画
	 */
	private ImageView img_loading_bottom;
	/**
	 * 底部线性布局
	 */
	private LinearLayout layout_loading_bottom;

	/**
	 * 控制光标的变量
	 */
	private CharSequence temp;
	private int mStart;
	private int mEnd;

	/**
	 * Page size sent with each request. It starts at 10 and grows by 10 per refresh or load, and
	 * it is also the threshold for deciding whether more data exists.
	 */
	private int PageCount = 10;
	private boolean isRefresh = false;
	private final int AnimationTime = 1000;

	private SwipeRefreshLayout mSwip;

	private boolean isSearch;

	public EncyclopediaPageFragment() {
		SearchedWord = "";
	}

	/***
	 * 是否已经进行了查询
	 */
	private static boolean isLooked = true;
	private int IsCollect;
	private String CollectId;
	String SearchedWord;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		UserId = Tools.getValueInSharedPreference(getActivity(), "User",
				"userid");
		handler = new myHandler(this);
		// A view can have only one parent, so a cached view must be removed from its previous
		// container before the framework attaches it again.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}

		} else {
			// Inflated with a null parent, and components and data are initialised only on this
			// first pass.
			rootView = inflater.inflate(R.layout.encyclopedia_page, null);
			initComponent();
			initData(PageCount, isRefresh);
		}
		return rootView;
	}

	/**
	 * Creates and starts the request queue once, then reuses the shared parameter map, overwriting
	 * UserId and Page on each call. The progress dialog is shown only if it is not already
	 * visible. The request's callbacks rebuild the adapter data, or report the failure.
	 */
	private void initData(int PageCount2, final boolean isRefresh2) {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getActivity());
			mRequestQueue.start();
		}
		map.put("UserId", UserId);
		map.put("Page", Tools.MyPage2(1, PageCount2));
		if (!Tools.getProgressDialog().isShowing()) {
			Tools.showProgressDialog(getActivity());
		}
		String url = "http://server.example:8089/EncyclopediaCategory";
		joRequest = new JsonObjectPostRequest(url,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						try {
							// Only Code "1" is parsed; any other code skips parsing but still
							// sends message 0 and dismisses the dialog.
							if (response.getString("Code").equals("1")) {
								Log.d("data",
										"百科=== "
												+ response.getJSONArray("Data")
														.toString());
								// Refresh and load pass true, so the adapter is emptied before the
								// enlarged page is added; the first load passes false.
								if (isRefresh2 == true) {
									adapter.clear();
								}
								Gson gson = new Gson();
								list = gson.fromJson(response
										.getJSONArray("Data").toString(),
										new TypeToken<List<EncyclopediaListBean>>() {
										}.getType());
								@SuppressWarnings("unused")
								List<EncyclopediaListBean> lis = list;
								// A new group list is built for each response, but the three child
								// maps are the same instances across responses, with entries
								// replaced key by key.
								parentList = new ArrayList<String>();
								for (int i = 0; i < list.size(); i++) {
									parentList.add(list.get(i).getTypeName());
									childItem = new ArrayList<String>();
									childItem2 = new ArrayList<String>();
									childItem_img = new ArrayList<String>();
									// For a category with 3 content items, this fills three lists
									// of length 3 with each item's name, id and image URL at the
									// same index.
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
									childList2.put(parentList.get(i),
											childItem2);
									childList_img.put(parentList.get(i),
											childItem_img);

								}
								adapter.addAll(parentList, childList,
										childList2, childList_img);
								adapter.notifyDataSetChanged();
								// Expands every group so children show without a tap.
								int count = adapter.getGroupCount();
								for (int i = 0; i < count; i++) {
									expListView.expandGroup(i);

								}
							}
							handler.sendEmptyMessage(0);
							Tools.dismissProgressDialog();
						} catch (JSONException e) {
							e.printStackTrace();
							Tools.dismissProgressDialog();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.toastInfor(getActivity(), "请求数据失败");
						Tools.dismissProgressDialog();
					}
				}, map);
		mRequestQueue.add(joRequest);
	}

	/**
	 * 初始化控件
	 */
	@SuppressLint("ResourceAsColor")
	private void initComponent() {
		expListView = (ExpandableListView) rootView
				.findViewById(R.id.encylopedia_expListView);
		// With a null listener, group clicks fall back to the list's default expand and collapse
		// handling.
		expListView.setOnGroupClickListener(null);

		// ------------------------底部加载更多
		View view = View.inflate(getActivity(), R.layout.footview_square_lv,
				null);
		text_loading_bottom = (TextView) view
				.findViewById(R.id.text_loading_bottom);
		img_loading_bottom = (ImageView) view
				.findViewById(R.id.img_loading_bottom);
		layout_loading_bottom = (LinearLayout) view
				.findViewById(R.id.layout_loading_botton);
		// The footer is added before setAdapter, which older Android versions require for list
		// headers and footers.
		expListView.addFooterView(view);
		img_loading = (ImageView) rootView.findViewById(R.id.img_loading);
		text_loading = (LinearLayout) rootView.findViewById(R.id.text_loading);
		mLv_search = (ListView) rootView.findViewById(R.id.search_lv);
		mLv_search.setCacheColorHint(0);
		mBtn_search = (ImageButton) rootView.findViewById(R.id.search_btn);
		mBtn_search.setOnClickListener(this);
		mSwip = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
		mSwip.setTopColor(R.color.Transparent, R.color.Transparent,
				R.color.Transparent, R.color.Transparent);
		mSwip.setBottomColor(R.color.Transparent, R.color.Transparent,
				R.color.Transparent, R.color.Transparent);
		mSwip.setOnRefreshListener(this);
		mSwip.setOnLoadListener(this);
		// The adapter receives the same list and map instances held in the fields.
		adapter = new BaseExpandableAdapter(getActivity(), parentList,
				childList, childList2, childList_img);
		expListView.setAdapter(adapter);
		mEditText = (EditText) rootView.findViewById(R.id.encylopedia_ET);
		mEditText.setOnClickListener(this);
		mEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Saved here and read in afterTextChanged to judge the text length.
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				mStart = mEditText.getSelectionStart();
				mEnd = mEditText.getSelectionEnd();
				// When the text becomes empty, message 8 is posted and the cursor moves to the
				// end.
				if (temp.length() == 0) {
					handler.sendEmptyMessage(8);
					mEditText.setSelection(s.length());

				} else if (temp.length() > 20) {
					// Example: with 23 characters and the cursor at 23, the excess is 3, so the
					// range 20 to 23 is deleted and 20 characters remain.
					Toast.makeText(getActivity(), "有这么长的花名嘛！",
							Toast.LENGTH_SHORT).show();
					// Removes the excess characters before the cursor (from the start if the cursor
					// is nearer). setText fires this watcher again, by which point the
					// length is back within the limit.
					s.delete(Math.max(0, mStart - (temp.length() - 20)), Math.max(mEnd, temp.length() - 20));
					// setText runs this watcher again on the shortened text.
					mEditText.setText(s);
					mEditText.setSelection(s.length());
				}
			}

		});

	}

	@Override
	public void onClick(View arg0) {
		// An empty box only shows a toast. Otherwise the list activity starts with Type -1 and the
		// keyword as Name, under request code 100.
		switch (arg0.getId()) {
		case R.id.search_btn:// 搜索
			keyword = mEditText.getText().toString();
			if (TextUtils.isEmpty(mEditText.getText().toString())) {
				ToastUtil.toastInfor(getActivity(), "请输入查询关键字");
			} else {
				Intent intent = new Intent(getActivity(),
						EncyclopediaListActivity.class);
				intent.putExtra("Type", -1);
				intent.putExtra("Name", keyword);
				startActivityForResult(intent, 100);
			}

			break;
		default:
			break;
		}
		// Runs after every click, including taps on the edit box. A changed text is stored as
		// SearchedWord and sets the static isLooked to true; unchanged text sets it to false.
		if (!mEditText.getText().toString().equals(SearchedWord)) {
			SearchedWord = mEditText.getText().toString();
			isLooked = true;
		} else {
			isLooked = false;
		}
	}

	@Override
	public void onRefresh() {
		text_loading.setVisibility(View.VISIBLE);
		Animation rotate = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setRepeatCount(Animation.INFINITE);
		rotate.setDuration(AnimationTime);
		rotate.setFillAfter(true);
		rotate.setInterpolator(new LinearInterpolator());
		img_loading.startAnimation(rotate);
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mSwip.setRefreshing(false);
				if (list == null || list.size() < PageCount) {
					ToastUtil.toastInfor(getActivity(), "已无更多数据");
				} else {
					PageCount = PageCount + 10;
					initData(PageCount, true);
				}
				text_loading.setVisibility(View.GONE);
			}
		}, AnimationTime);
	}

	@Override
	public void onLoad() {
		layout_loading_bottom.setVisibility(View.VISIBLE);
		text_loading_bottom.setText(R.string.loading_being);
		Animation rotate = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setRepeatCount(Animation.INFINITE);
		rotate.setDuration(AnimationTime);
		rotate.setFillAfter(true);
		rotate.setInterpolator(new LinearInterpolator());
		img_loading_bottom.startAnimation(rotate);
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mSwip.setLoading(false);
				if (list == null || list.size() < PageCount) {
					ToastUtil.toastInfor(getActivity(), "已无更多数据");
				} else {
					PageCount = PageCount + 10;
					initData(PageCount, true);
				}
				text_loading_bottom.setText(R.string.loading_tip);
				layout_loading_bottom.setVisibility(View.INVISIBLE);
			}
		}, AnimationTime);

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 通过弱引用持有Fragment，处理界面消息
	 */
	static class myHandler extends Handler {
		/**
		 * A weak reference keeps queued messages from holding the fragment in memory.
		 */
		WeakReference<EncyclopediaPageFragment> mFrag;

		myHandler(EncyclopediaPageFragment frag) {
			mFrag = new WeakReference<EncyclopediaPageFragment>(frag);
		}

		@Override
		public void handleMessage(Message msg) {

			EncyclopediaPageFragment thisFrag = mFrag.get();

			switch (msg.what) {
			// Message 1 is the only case handled; it sets isSearch.
			case 1:// 本地搜索
				thisFrag.isSearch = true;
				break;
			default:
				break;
			}
		}
	}

}
