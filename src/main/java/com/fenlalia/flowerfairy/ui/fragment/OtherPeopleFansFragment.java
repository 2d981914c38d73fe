/*
 * Shows another user's followers in a paged list. onResume reloads the first page from the
 * UserFansList endpoint, and each pull-up at the list end calls onLoad, which after one second
 * asks initDate for the next page of 20. Each response is parsed with Gson into FanListContent
 * items. These are added both to MyFansListAdapter and to mList_temp, the copy the click listener
 * reads to open OtherPeopleActivity for the tapped follower. ListSize (the server's total) and
 * PageCount (the items requested so far) decide when paging stops, and onDestroyView cancels
 * pending callbacks and stops the request queue.
 */
package com.fenlalia.flowerfairy.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.fenlalia.flowerfairy.bean.BaseBean;
import com.fenlalia.flowerfairy.bean.FanListContent;
import com.fenlalia.flowerfairy.gson.JsonObjectPostRequest;
import com.fenlalia.flowerfairy.ui.activity.OtherPeopleActivity;
import com.fenlalia.flowerfairy.ui.adapter.MyFansListAdapter;
import com.fenlalia.flowerfairy.ui.widget.myswipe.SwipeRefreshLayout;
import com.fenlalia.flowerfairy.utils.JumpUtil;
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

public class OtherPeopleFansFragment extends BaseFragment implements View.OnClickListener,MyFansListAdapter.Callback, SwipeRefreshLayout.OnLoadListener{
	private View view;
	private ListView mListView;
	private SwipeRefreshLayout swipeRefreshLayout;
	private ImageView img_loading_bottom;
	private TextView text_loading_bottom;
	private BaseBean mBaseBean;
	private RequestQueue mRequestQueue;
	// 上拉时的布局元素
	private LinearLayout layout_loading_bottom;
	// 请求数据的json返回解析后的json
	private List<FanListContent> list;
	/**
	 * Mirror of the rows in the adapter, kept so taps can look up a follower by position; it is
	 * cleared and refilled in step with the adapter.
	 */
	private List<FanListContent> mList_temp;
	// 返回的粉丝列表总数
	private int ListSize;
	private Map<String, String> mMap;
	private JsonObjectPostRequest joRequest = null;
	private String UserId;
	// 页面偏移的数据量
	private int PageCount = 20;
	private int Count_sum=0;
	private MyFansListAdapter adapter;
	private myHandler handler;
	// 上拉加载的页码
	private int Page = 1;
	private final int AnimationTime = 1000;
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_my_fans, null);
		initComponent();
		return view;
	}

	@SuppressLint("ResourceAsColor")
	private void initComponent() {
		handler = new myHandler(this);
		swipeRefreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.activity_my_fans_SRL);
		swipeRefreshLayout.setColor(R.color.Transparent,
				R.color.Transparent, R.color.Transparent,
				R.color.Transparent);
		swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_END);
		swipeRefreshLayout.setOnLoadListener(this);
		mListView = (ListView) view.findViewById(R.id.activity_my_fansLV);
		View view = View.inflate(getActivity(),
				R.layout.footview_square_lv, null);
		text_loading_bottom = (TextView) view
				.findViewById(R.id.text_loading_bottom);
		img_loading_bottom = (ImageView) view
				.findViewById(R.id.img_loading_bottom);
		layout_loading_bottom = (LinearLayout) view
				.findViewById(R.id.layout_loading_botton);
		mListView.addFooterView(view);
		
		UserId = Tools.getValueInSharedPreference(getActivity(), 
				"User", "userid");
		list = new ArrayList<FanListContent>();
		mList_temp = new ArrayList<FanListContent>();
		// The queue is created with the view and stopped in onDestroyView; initDate calls start on
		// it before each request.
		mRequestQueue = Volley.newRequestQueue(getActivity());
		adapter = new MyFansListAdapter(getActivity(), list, UserId);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(itemClickListener);
		Activity atv = getActivity();
		// Writes the "fansfans" extra into the host activity's intent, so any later read of that
		// intent sees it.
		atv.getIntent().putExtra("fansfans", "1");
	}

	/**
	 * Parameters are page number, page size and refresh flag, in a different order from the
	 * dynamic list's initData.
	 */
	private void initDate(int pagenow,int pagecount,final boolean isRefresh) {
		mRequestQueue.start();
		// A new map per call, so nothing from an earlier request carries over; only the profile
		// owner's id and the page are sent.
		mMap = new HashMap<String, String>();
		mMap.put("UserId", getActivity().getIntent().getStringExtra("attentionId"));
		mMap.put("Page", Tools.MyPage2(pagenow, pagecount));
		joRequest = new JsonObjectPostRequest(
				"http://oa.server.example:8089/UserFansList",
				new Response.Listener<JSONObject>() { 
					@Override
					public void onResponse(JSONObject response) {
						// 解析json
						try {
							if(response.getString("Code").equals("1")) {
								Log.e("返回的json", response.toString());
								// The field list is replaced by the freshly parsed page, so it
								// holds only the latest page, not every row shown.
								list = new Gson()
								.fromJson(response.getJSONObject("Data")
										.getJSONArray("FansItems")
										.toString(),
										new TypeToken<List<FanListContent>>() {

										}.getType());
								ListSize = response.getJSONObject("Data")
										.getInt("Count");
								try {
									// On refresh both the adapter and mList_temp are emptied first
									// so they keep the same length; exceptions while filling them
									// are swallowed.
									if(isRefresh){
										adapter.clear();
										mList_temp.clear();
									}
									mList_temp.addAll(list);
									adapter.addAll(list);
								} catch (Exception e) {
								}
							}
							else{
								ToastUtil.toastInfor(getActivity(), "没有粉丝");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						ToastUtil.toastInfor(getActivity(),
								"请求数据失败");
					}
				}, mMap);
		mRequestQueue.add(joRequest);

	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// 跳转他人页面
			if (arg2 != mList_temp.size()) {
				// Reached for any position except mList_temp.size(), the footer's slot. The tapped
				// follower's FansId is passed as "attentionId", the same key these fragments read
				// from their host's intent.
				JumpUtil.JumpActivityWithString(getActivity(), OtherPeopleActivity.class,
						"attentionId", "" + mList_temp.get(arg2).getFansId());
			}
		}
	};

	@Override
	public void click(View v) {
	}

	@Override
	public void onClick(View arg0) {
	}

	@Override
	public void onLoad() {
		layout_loading_bottom.setVisibility(View.VISIBLE);
		text_loading_bottom.setText(R.string.loading_being);
		RotateAnimation animation = new RotateAnimation(0, 359,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animation.setRepeatCount(-1);
		animation.setDuration(AnimationTime);
		animation.setFillAfter(true);
		animation.setInterpolator(new LinearInterpolator());
		img_loading_bottom.startAnimation(animation);
		swipeRefreshLayout.setLoading(false);
		handler.postDelayed(new Runnable() {

			public void run() {
				swipeRefreshLayout.setLoading(false);
				// Example: with ListSize 45, the first load covers 20 items. Pulls then fetch page
				// 2 (PageCount 40) and page 3 (PageCount 60), and the next pull sees 45 <= 60 and
				// shows no more data.
				if (ListSize <= PageCount) {
					ToastUtil.toastInfor(getActivity(), "已无更多数据");
				} else {
					PageCount += 20;
					Page += 1;
					initDate(Page, 20,false);
				}

				text_loading_bottom.setText("上拉可加载更多...");
				layout_loading_bottom.setVisibility(View.INVISIBLE);
			}

		}, 1000);
	}

	static class myHandler extends Handler{
		WeakReference<OtherPeopleFansFragment> mFrag;
		myHandler(OtherPeopleFansFragment frag) {
			mFrag = new WeakReference<OtherPeopleFansFragment>(frag);
		}
		@Override
		public void handleMessage(Message msg) {
			OtherPeopleFansFragment thisFrag = mFrag.get();
			switch (msg.what) {
			case 0:// 请求失败
				Toast.makeText(thisFrag.getActivity(), "请求失败", Toast.LENGTH_SHORT)
				.show();
				break;
			case 1:// 请求成功
				thisFrag.adapter.clear();
				thisFrag.adapter.addAll(thisFrag.list);
				break;
			case 2:
				Toast.makeText(thisFrag.getActivity(), thisFrag.mBaseBean.Msg, Toast.LENGTH_SHORT)
				.show();
				break;
			}
		};
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops the pending load-more runnable so it cannot touch the destroyed views or queue a
		// request after the queue is stopped.
		handler.removeCallbacksAndMessages(null);
		mRequestQueue.stop();
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// Passes the current PageCount, which earlier loads may have raised above 20, as the
			// page size of this refresh; any exception here is ignored.
			initDate(1, PageCount, true);
		} catch (Exception e) {
		}
	}
	

}
