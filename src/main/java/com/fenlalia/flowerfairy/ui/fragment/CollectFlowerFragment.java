/*
 * Shows the user's collected flowers in a paged list and lets each row cancel its collection,
 * using POST requests sent through a Volley queue. onResume reloads everything loaded so far in
 * one refresh request. Pulling past the end of the list calls onLoad, which shows a one-second
 * spinner and then asks initDate for the next page. The adapter's click callback posts a cancel
 * and then refreshes. The adapter and mList are kept holding the same items, so a row position
 * indexes mList; both requests share one parameter map, and the queue is stopped in onDestroyView
 * and restarted before each request.
 */
package com.fenlalia.flowerfairy.ui.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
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
import com.fenlalia.flowerfairy.bean.EventBean;
import com.fenlalia.flowerfairy.gson.JsonObjectPostRequest;
import com.fenlalia.flowerfairy.ui.activity.EncyclopediaDetailActivity;
import com.fenlalia.flowerfairy.ui.adapter.FlowerListAdapter;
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

public class CollectFlowerFragment extends BaseFragment implements
		View.OnClickListener, FlowerListAdapter.Callback, SwipeRefreshLayout.OnLoadListener {
	private View view;
	private FlowerListAdapter fLAdapter;
	private ListView flowerLV;
	private LinearLayout text_loading;
	private ImageView img_loading;
	private TextView flowerTV;
	/**
	 * Holds only the page parsed from the latest response, while mList collects every shown row in
	 * adapter order so a row position or tag can be turned into an item.
	 */
	private List<EventBean> list;
	private List<EventBean> mList;
	private ProgressDialog progressDialog;
	private BaseBean mBaseBean;
	private String CollectId;
	private SwipeRefreshLayout swipeRefreshLayout;
	private RequestQueue mRequestQueue;
	private JsonObjectPostRequest joRequest = null;
	private JsonObjectPostRequest joRequest2 = null;
	/**
	 * One map is reused by both requests, so the CollectId, Status and Type keys put by click stay
	 * in it and are sent with later list requests too.
	 */
	private Map<String, String> map = new HashMap<String, String>();

	private ImageView img_loading_bottom;
	private LinearLayout layout_loading_bottom;
	private final int AnimationTime = 1000;
	private TextView text_loading_bottom;
	private myHandler handler;
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.collectflower_layout, null);
		initComponent();
		return view;
	}
	private int PageCount = 10;// 页码数量
	private int Count_sum = 0;
	private int Page = 1;//当前页码
	private int ListSize;//数据总量
	@SuppressLint("ResourceAsColor")
	private void initComponent() {
		// The handler holds the fragment only weakly; onLoad uses it to delay the page load.
		handler = new myHandler(this);
		flowerLV = (ListView) view.findViewById(R.id.collectflower_LV);
		// Looked up in the hosting activity's layout, not this fragment's, so the activity must
		// contain this view.
		flowerTV = (TextView) getActivity().findViewById(
				R.id.activity_collection_flowerTV);
		View v = View
				.inflate(getActivity(), R.layout.footview_square_lv, null);
		text_loading_bottom = (TextView) v
				.findViewById(R.id.text_loading_bottom);
		img_loading_bottom = (ImageView) v
				.findViewById(R.id.img_loading_bottom);
		layout_loading_bottom = (LinearLayout) v
				.findViewById(R.id.layout_loading_botton);
		// The footer is added before setAdapter below, which ListView requires on older platforms.
		flowerLV.addFooterView(v);
		list = new ArrayList<EventBean>();
		mList = new ArrayList<EventBean>();
		flowerLV.setCacheColorHint(0); 
		flowerLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 点击item监听
				if (position != mList.size()) {
					Intent intent = new Intent(getActivity(),
							EncyclopediaDetailActivity.class);
					intent.putExtra("FlowerId", mList.get(position).getId());
					intent.putExtra("isCollected", true);
					intent.putExtra("FlowerImage", mList.get(position).getImageUrl());
					intent.putExtra("FlowerText", mList.get(position).getText());
					intent.putExtra("FlowerName", mList.get(position).getName());
					getActivity().startActivity(intent);
					// Stored in a static field, so the value is shared by every instance of this
					// fragment.
					pos = position;
				}
			}
		});
		fLAdapter = new FlowerListAdapter(getActivity(), this);
		flowerLV.setAdapter(fLAdapter);

		swipeRefreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.collectflower_SRL);
		// Transparent colours hide the refresh bars; the footer spinner shows progress instead.
		swipeRefreshLayout.setColor(R.color.Transparent, R.color.Transparent,
				R.color.Transparent, R.color.Transparent);
		// Only pulling past the bottom triggers the layout, which then calls onLoad.
		swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_END);
		swipeRefreshLayout.setOnLoadListener(this);
		mRequestQueue = Volley.newRequestQueue(getActivity());
		// Read once when the view is built and sent with every request.
		UserId = Tools.getValueInSharedPreference(getActivity(), "User",
				"userid");
	}

	
//	进入详细页面的position
	static int pos = 0;
	

	private String UserId;

	/**
	 * A refresh asks for page 1 holding count items, so it re-fetches everything loaded so far in
	 * one go (after two load-mores PageCount is 30). Otherwise it asks for the given page of 10
	 * items.
	 */
	private void initDate(int page, int count,final boolean isRefresh) {
		mRequestQueue.start();
		map.put("UserId", UserId);
		if(isRefresh){
			map.put("Page", Tools.MyPage2(1, count));
		}else{
			map.put("Page", Tools.MyPage2(page,10));
		}
		joRequest = new JsonObjectPostRequest(
				"http://oa.example:8089/UserCollectionOfCyclopedia",
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							if (response.getString("Code").equals("1")) {
								list = new Gson()
										.fromJson(
												response.getJSONObject("Data")
														.getJSONArray("Content")
														.toString(),
												new TypeToken<List<EventBean>>() {
												}.getType());
								// Count is the server's total, which onLoad compares with
								// PageCount to decide whether more pages exist.
								ListSize = response.getJSONObject("Data").getInt("Count");
								Log.e("flower","*** "+ListSize+"~~"+response.getJSONObject("Data").getJSONArray("Content").toString());
								// A refresh replaces the contents of both the adapter and mList,
								// and a load-more appends to both, so the two stay aligned.
								if(isRefresh){
									//刷新操作刷新动作
									fLAdapter.clear();
									fLAdapter.addAll(list);
									//删除mList
									mList.clear();
								}else{
									//非刷新
									fLAdapter.addAll(list);
								}
								mList.addAll(list);
								flowerTV.setPressed(true);
							} else{
								// Any Code other than "1" is shown as an empty collection, and the
								// adapter is left as it was.
								ToastUtil.toastInfor(getActivity(), "没有鲜花，快去收藏吧！");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// 拦截错误
						ToastUtil.toastInfor(getActivity(), "请求数据失败");
					}
				}, map);
		mRequestQueue.add(joRequest);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		default:
			break;
		}
	}
	@Override
	public void click(View v) {// 取消收藏
		// The tapped view's tag is read as the row index into mList.
		CollectId = "" + mList.get((Integer) v.getTag()).getId();
		map.put("UserId", UserId);
		map.put("CollectId", CollectId);
		map.put("Status", "0");
		map.put("Type", "1");
		mRequestQueue.start();
		joRequest2 = new JsonObjectPostRequest(
				"http://oa.example:8089/DoCollect",
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							if (response.getString("Code").equals("1")) {
								ToastUtil.toastInfor(
										getActivity(),
										getResources().getString(
												R.string.collection_cancel));
								// After a successful cancel, the list is reloaded at its current
								// size, so the remaining rows come back without the cancelled one.
								fLAdapter.clear();
								initDate(1, PageCount, true);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// 拦截错误
						ToastUtil.toastInfor(getActivity(), "请求数据失败");
					}
				}, map);
		mRequestQueue.add(joRequest2);
	}

	@Override
	public void onLoad() {
		layout_loading_bottom.setVisibility(View.VISIBLE);
		text_loading_bottom.setText(R.string.loading_being);
		RotateAnimation rotate = new RotateAnimation(0, 359,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotate.setRepeatCount(Animation.INFINITE);
		rotate.setDuration(AnimationTime);
		rotate.setFillAfter(true);
		rotate.setInterpolator(new LinearInterpolator());
		img_loading_bottom.startAnimation(rotate);
		// Runs on the main thread once the spinner has turned for AnimationTime ms.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The loading flag is cleared and the footer hidden right away, before the next
				// page's response arrives.
				swipeRefreshLayout.setLoading(false);
				// With 25 items on the server: PageCount 10 loads page 2 and becomes 20, then
				// loads page 3 and becomes 30, and the next pull finds 25 <= 30 and only shows the
				// toast.
				if(ListSize <= PageCount){
					//已无更多数据
					ToastUtil.toastInfor(getActivity(), "已无更多数据");
				}else{
					PageCount += 10;
					Page +=1;
					initDate(Page, PageCount, false);
				}
				text_loading_bottom.setText(R.string.loading_tip);
				layout_loading_bottom.setVisibility(View.INVISIBLE);
			}
		}, AnimationTime);
	}
	@Override
	public void onResume() {
		super.onResume();
		try {
			// Refreshes on every resume, such as when coming back from the detail page, so changes
			// to the collection show up; any exception here is ignored.
			initDate(1, PageCount, true);
		} catch (Exception e) {
		}
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mRequestQueue != null) {
			// Stopping the queue halts dispatch; initDate and click call start() again before
			// adding a request.
			mRequestQueue.stop();
		}
	}
	static class myHandler extends Handler {
		WeakReference<CollectFlowerFragment> mFrag;
		myHandler(CollectFlowerFragment frag) {
			mFrag = new WeakReference<CollectFlowerFragment>(frag);
		}
		@Override
		public void handleMessage(Message msg) {
			CollectFlowerFragment thisFrag = mFrag.get();
			// Code 1 reloads the adapter from list, 0 shows a fixed failure toast, and 2 shows the
			// text in mBaseBean.Msg.
			switch (msg.what) {
			case 1:
				thisFrag.fLAdapter.clear();
				thisFrag.fLAdapter.addAll(thisFrag.list);
				break;
			case 0:
				Toast.makeText(
						thisFrag.getActivity(),
						"请求失败",
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(thisFrag.getActivity(), thisFrag.mBaseBean.Msg,
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}
}
