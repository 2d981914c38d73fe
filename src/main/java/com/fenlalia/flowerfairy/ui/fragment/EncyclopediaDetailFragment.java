/*
 * Shows encyclopedia categories as an expandable list of groups with sub-items, fetched by a POST
 * request and reloaded by pull-down and pull-up gestures, plus a keyword box that opens a search
 * activity. onCreateView inflates the layout once, then calls initComponent and initData. initData
 * posts the user id and a page value; its callback rebuilds parentList and three child maps keyed
 * by group name, hands them to the adapter and expands every group. onRefresh and onLoad wait one
 * animation period, then refetch with PageCount grown by ten only when the last result filled the
 * current page.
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
import com.fenlalia.flowerfairy.bean.EncyclopediaListContent;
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

/**
 * Acts as its own click, refresh and load listener, so the search button, the edit box and both
 * swipe gestures all arrive in this one object.
 */
@SuppressLint("ResourceAsColor") public class EncyclopediaDetailFragment extends Fragment implements
        View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener {
    private View rootView;
    private Typeface font;
    private EditText mEditText;
    private ExpandableListView expListView;
    /**
     * Group titles in display order; initData assigns a new list on each success, and only addAll
     * passes it to the adapter.
     */
    private List<String> parentList = new ArrayList<String>();
    /**
     * Maps a group title to its sub-item names; childList2 holds the sub-item ids and
     * childList_img the image URLs, so position z in all three lists describes the same entry.
     */
    private Map<String, List<String>> childList = new HashMap<String, List<String>>();
    private Map<String, List<String>> childList2 = new HashMap<String, List<String>>();
    private BaseExpandableAdapter adapter;
    private List<EncyclopediaListBean> list;
    private List<String> childItem;
    private List<String> childItem2;
    private boolean isSearch;
    /**
     * Selection bounds taken in afterTextChanged, used to choose which characters to cut when the
     * text passes 20 characters.
     */
    private int mStart, mEnd;
    private CharSequence temp;
    private String keyword;
    private ListView mLv_search;
    private LinearLayout text_loading;
    private myHandler handler;
    private ImageView img_loading;
    private ImageButton mBtn_search;
    /**
     * Static, so one value is shared by every instance of this fragment; onClick sets it from a
     * comparison with SearchedWord.
     */
    private static boolean isLooked = true;
    private TextView mTv_title;
    private TextView text_loading_bottom;
    private ImageView img_loading_bottom;
    private LinearLayout layout_loading_bottom;
    private RequestQueue mRequestQueue;
    private JsonObjectPostRequest joRequest = null;
    private Map<String, String> map = new HashMap<String, String>();
    /**
     * Requested page size; starts at 10 and grows by 10 each time a refresh or load finds the
     * previous result full, e.g. 10, then 20, then 30.
     */
    private int PageCount = 10;
    private boolean isRefresh = false;
    private SwipeRefreshLayout mSwip;
    private String UserId;
    private String CollectId;
	private int IsCollect;
	private List<String> childItem_img;
	private Map<String, List<String>> childList_img = new HashMap<String, List<String>>();
	/**
	 * Milliseconds for one turn of the loading icons, and also the delay before a refresh or load
	 * refetches.
	 */
	private final int AnimationTime=1000;

    /** 代码入口函数 */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// Read on every call, so a later initData sends the currently stored user id.
    	UserId = Tools.getValueInSharedPreference(getActivity(), "User",
    				"userid");
        handler = new myHandler(this);
        // The view is kept across calls; on a repeat call it is detached from its old parent,
        // because a view that still has a parent cannot be returned again, and no new request is
        // made.
        if (rootView != null) {
            // 避免多次从xml中加载布局文件
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.encyclopedia_page, null);
            initComponent();
            // isRefresh is still false here, so the adapter is not cleared before the first load.
            initData(PageCount, isRefresh); // 加载数据

        }
        return rootView;
    }

    private void initData(int PageCount,final boolean isRefresh) {
    	// The request queue is created on the first call only, and the shared map is reused, so its
    	// keys are overwritten each time.
    	if (mRequestQueue == null) {
    		mRequestQueue = Volley.newRequestQueue(getActivity());
			mRequestQueue.start();
    	}
		map.put("UserId", UserId);
		// Always passes 1 together with the current PageCount, so the growing PageCount is what
		// changes between requests.
		map.put("Page", Tools.MyPage2(1, PageCount));
		// The shared progress dialog is shown only if it is not already up, so overlapping calls
		// do not stack dialogs.
		if (!Tools.getProgressDialog().isShowing()) {
			Tools.showProgressDialog(getActivity());
		}
		
        joRequest = new JsonObjectPostRequest("http://oa.example:8089/EncyclopediaCategory",
				new Response.Listener<JSONObject>() {
					public void onResponse(JSONObject response) {
						try {
							// Only Code "1" counts as success; any other code skips the rebuild
							// but still sends message 0 and dismisses the dialog.
							if(response.getString("Code").equals("1")){
								Log.d("data", "百科=== "+response.getJSONArray("Data").toString());
								if(isRefresh) adapter.clear();
								list = new Gson().fromJson(
									response.getJSONArray("Data").toString(),
									new TypeToken<List<EncyclopediaListBean>>() {
									}.getType());
							List<EncyclopediaListBean> beanList = list;
							// A fresh group list each time, while childList and the other maps are
							// reused: keys seen before are replaced, and keys missing from this
							// response stay.
							parentList = new ArrayList<String>();
							for (int i = 0; i < list.size(); i++) {
								parentList.add(list.get(i).getTypeName());
								childItem = new ArrayList<String>();
								childItem2 = new ArrayList<String>();
								childItem_img = new ArrayList<String>();
								for (int z = 0; z < list.get(i).getContent()
										.size(); z++) {
									childItem.add(list.get(i).getContent().get(z)
											.getTypeName());
									childItem2.add(list.get(i).getContent().get(z)
											.getTypeId());
									childItem_img.add(list.get(i).getContent().get(z).getImageUrl());
								}
				                childList.put(parentList.get(i), childItem); // childList是1级item的索引
				                childList2.put(parentList.get(i), childItem2);
				                childList_img.put(parentList.get(i), childItem_img);
							}
							// The adapter is cleared first only when isRefresh is true, so this
							// call adds to what it held otherwise.
							adapter.addAll(parentList, childList,childList2,childList_img);
                            adapter.notifyDataSetChanged();
                            int groupCount = adapter.getGroupCount();
                            // Every group is opened after each load, so sub-items show without a
                            // tap.
                            for (int i=0; i<groupCount; i++) {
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
						// On a network or server error, list and the adapter keep their previous
						// contents; only a toast shows and the dialog closes.
						ToastUtil.toastInfor(getActivity(),
								"请求数据失败");
						Tools.dismissProgressDialog();
					}
				}, map);
        mRequestQueue.add(joRequest);
    }
    /** 初始化ui组件 */
    private void initComponent() {
    	expListView = (ExpandableListView) rootView.findViewById(R.id.encylopedia_expListView);
    	///清除分组的点击监听
    	expListView.setOnGroupClickListener(null);
    	// The footer holds the bottom loading text and spinning icon that onLoad shows and hides.
    	View view = View.inflate(getActivity(),
				R.layout.footview_square_lv, null);
		text_loading_bottom = (TextView) view.findViewById(R.id.text_loading_bottom);
		img_loading_bottom = (ImageView) view.findViewById(R.id.img_loading_bottom);
		layout_loading_bottom = (LinearLayout) view.findViewById(R.id.layout_loading_botton);
		expListView.addFooterView(view);
    	img_loading = ((ImageView) rootView.findViewById(R.id.img_loading));
    	// 加载中标签
    	text_loading = (LinearLayout) rootView.findViewById(R.id.text_loading);
    	// 搜索ListView
    	mLv_search = (ListView) rootView.findViewById(R.id.search_lv);
    	// A cache color hint of 0 makes the list's scrolling cache transparent.
    	mLv_search.setCacheColorHint(0);
    	// 搜索按钮
    	mBtn_search = (ImageButton) rootView.findViewById(R.id.search_btn);
    	mBtn_search.setOnClickListener(this);
    	mSwip = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
		mSwip.setTopColor(R.color.Transparent, R.color.Transparent,
				R.color.Transparent, R.color.Transparent);
		mSwip.setBottomColor(R.color.Transparent, R.color.Transparent,
				R.color.Transparent, R.color.Transparent);
		mSwip.setOnRefreshListener(this); // 下拉刷新
		mSwip.setOnLoadListener(this); // 上拉加载
        // Built with the same collections initData fills, so it must exist before initData runs,
        // which is why onCreateView calls initComponent first.
        adapter = new BaseExpandableAdapter(getActivity(), parentList, childList,childList2,childList_img);
        expListView.setAdapter(adapter);
        
        mEditText = (EditText) rootView.findViewById(R.id.encylopedia_ET);
        mEditText.setOnClickListener(this);
        ///输入长度限制
        mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				// temp holds the text before the edit, so the length checks below use the previous
				// length.
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				mStart = mEditText.getSelectionStart();
				mEnd = mEditText.getSelectionEnd();
				// When the previous text was empty, message 8 is sent and the cursor moves to the
				// end.
				if (temp.length() == 0) {
					handler.sendEmptyMessage(8);
					mEditText.setSelection(s.length());
				}else if(temp.length() > 20){
					Toast.makeText(getActivity(), "有这么长的花名嘛！", Toast.LENGTH_SHORT).show();
					s.delete(Math.max(0, mStart - (temp.length() - 20)), Math.max(mEnd, temp.length() - 20));
					// setText runs this watcher again; the cursor is then moved to the end of the
					// shortened text.
					mEditText.setText(s);
					mEditText.setSelection(s.length());
				}
			}
		});
    }
	@Override
    public void onClick(View arg0) {
        Intent intent;
        switch (arg0.getId()) {
            case R.id.search_btn:   //搜索功能
            	// An empty box shows a toast and breaks out of the switch, which skips the launch
            	// but not the SearchedWord check below.
            	keyword = mEditText.getText().toString();
            	if (TextUtils.isEmpty(mEditText.getText().toString())) {
    				ToastUtil.toastInfor(getActivity(), "请输入查询关键字");
    				break;
    			}
    			intent = new Intent(getActivity(), EncyclopediaListActivity.class);
    			// Type -1 with Name sends a keyword search to EncyclopediaListActivity; request
    			// code 100 identifies its result.
    			intent.putExtra("Type", -1);
    			intent.putExtra("Name", keyword);
    			startActivityForResult(intent,100);
            default:
                break;
        }
        // Runs for every click, including taps on the edit box: new text is stored and sets
        // isLooked true, while text equal to the last stored value sets it false.
        if(!mEditText.getText().toString().equals(SearchedWord)){
        	SearchedWord = mEditText.getText().toString();
        	isLooked =true;
        }else{
        	isLooked=false;
        }
    }
    
    /**
     * 下拉刷新
     */
    @Override
	public void onRefresh() {
		// Shows the top loading bar and spins img_loading continuously while the delayed task is
		// pending.
		text_loading.setVisibility(TextView.VISIBLE);
		// 动画
		Animation rotateAnimation = new RotateAnimation(0, 359,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		// A repeat count of -1 means the animation never stops on its own, and the linear
		// interpolator keeps the speed steady.
		rotateAnimation.setRepeatCount(-1);
		rotateAnimation.setDuration(AnimationTime);
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		img_loading.startAnimation(rotateAnimation);
		// 延迟一秒执行
		handler.postDelayed(new Runnable() {
			public void run() {
				mSwip.setRefreshing(false);
				// With no data yet, the request is retried at the same size; a result shorter than
				// PageCount means no more data, so only a toast shows; otherwise, with PageCount
				// 10 and 10 groups returned, the next request uses 20.
				if (list == null) {
					initData(PageCount, true);
				} else if (list.size() < PageCount) {
					ToastUtil.toastInfor(getActivity(), "已无更多数据");
				} else {
					PageCount += 10;
					initData(PageCount,true);
				}
				text_loading.setVisibility(TextView.GONE);
			}
		}, AnimationTime);
	}

	/**
	 * 上拉加载更多数据
	 */
	@Override
	public void onLoad() {
		// Same flow as onRefresh, but drives the footer views and ends with setLoading(false)
		// instead of setRefreshing(false).
		layout_loading_bottom.setVisibility(TextView.VISIBLE);
		text_loading_bottom.setText(R.string.loading_being);
		// 动画
		Animation rotateAnimation = new RotateAnimation(0, 359,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setRepeatCount(-1);
		rotateAnimation.setDuration(AnimationTime);
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		img_loading_bottom.startAnimation(rotateAnimation);
		// 延迟一秒执行
		handler.postDelayed(new Runnable() {
			public void run() {
				mSwip.setLoading(false);
				if (list == null) {
					initData(PageCount, true);
				} else if (list.size() < PageCount) {
					ToastUtil.toastInfor(getActivity(), "已无更多数据");
				} else {
					PageCount += 10;
					initData(PageCount,true);
				}
				text_loading_bottom.setText(R.string.loading_tip);
				// INVISIBLE keeps the footer's space in the list, unlike the GONE used for the top
				// bar.
				layout_loading_bottom.setVisibility(TextView.INVISIBLE);
			}
		}, AnimationTime);
	}  
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Holds the fragment through a WeakReference, so the handler keeps no strong reference to it;
     * of the message codes, only 1 changes state, by setting isSearch.
     */
    static class myHandler extends Handler {
        WeakReference<EncyclopediaDetailFragment> mFrag;

        myHandler(EncyclopediaDetailFragment aFragment) {
            mFrag = new WeakReference<EncyclopediaDetailFragment>(aFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            EncyclopediaDetailFragment theFrag = mFrag.get();
            switch (msg.what) {
                case 1:
                    theFrag.isSearch = true;
                    break;
            }
        }
    }
    /**
     * Last text seen by onClick; it starts empty, so a first click with empty text sets isLooked
     * false.
     */
    String SearchedWord="";
}
