/*
 * Shows another user's posts in a paged list. onResume requests the first page from the
 * UserTopicList endpoint, and a pull-up at the list end triggers onLoad, which after a short delay
 * requests the next page through the same initData. Each response is parsed into
 * TopicListContentBean items and appended to the list that backs DynamicListAdapter; a refresh
 * response clears that list first. Count from the server and PageCount, the number of items
 * requested so far, decide when paging stops. Tapping a row opens FoundDetailActivity with that
 * item's fields as extras.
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.bean.BaseBean;
import com.fenlalia.flowerfairy.bean.TopicListContentBean;
import com.fenlalia.flowerfairy.bean.UserTopicListBean;
import com.fenlalia.flowerfairy.gson.JsonObjectPostRequest;
import com.fenlalia.flowerfairy.json.TopicListJson;
import com.fenlalia.flowerfairy.ui.activity.FoundDetailActivity;
import com.fenlalia.flowerfairy.ui.adapter.DynamicListAdapter;
import com.fenlalia.flowerfairy.ui.widget.myswipe.SwipeRefreshLayout;
import com.fenlalia.flowerfairy.utils.ToastUtil;
import com.fenlalia.flowerfairy.utils.Tools;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherPeopleDynamicFragment extends BaseFragment implements
		View.OnClickListener, SwipeRefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {
	private View view;
	private ListView mListView;
	private DynamicListAdapter dLAdapter;
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Posts the delayed load-more step and holds the fragment only through a WeakReference, so a
	 * queued message does not keep the fragment alive.
	 */
	private myHandler handler;
	// 上拉时的布局元素
	private LinearLayout layout_loading_bottom;
	private TextView text_loading_bottom;
	private ImageView img_loading_bottom;
	private BaseBean mBaseBean;
	private UserTopicListBean userTopicListBean;
	private TopicListJson topicListJson;
	private boolean isRefresh;
	private ProgressDialog progressDialog;
	private Intent intent;
	private RequestQueue mRequestQueue;
	private JsonObjectPostRequest joRequest = null;
	/**
	 * Id of the signed-in viewer, read from the "User" shared preferences and sent as PersonId;
	 * the profile owner's id comes from the host activity's "attentionId" extra instead.
	 */
	private String UserId;
	/** 请求数据的map集合 */
	private Map<String, String> map = new HashMap<String, String>();
	/**
	 * Total item count reported by the server in Data.Count; onLoad compares it with PageCount to
	 * decide whether another page exists.
	 */
	private int Count = 0;
	/**
	 * Items requested so far: onResume resets it to 5 and each further page raises it by 5.
	 */
	private int PageCount = 5;// 页数偏移量
	private int Page_num = 1;// 页码
	private final int AnimationTime = 1000;
	private List<TopicListContentBean> list;
	private TextView mBtn_focus;
	private TopicListContentBean userDetail;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.dynamic_layout, null);
		initComponent();
		return view;
	}

	@SuppressLint("ResourceAsColor")
	private void initComponent() {
		UserId = Tools.getValueInSharedPreference(getActivity(), "User", "userid");
		handler = new myHandler(this);
		swipeRefreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.fragment_other_dynamic_SRL);
		swipeRefreshLayout.setColor(R.color.Transparent,
				R.color.Transparent, R.color.Transparent,
				R.color.Transparent);
		swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_END);
		swipeRefreshLayout.setLoadNoFull(false);
		swipeRefreshLayout.setOnLoadListener(this);
		swipeRefreshLayout.setOnRefreshListener(this);
		mListView = (ListView) view.findViewById(R.id.fragment_other_dynamic_LV);
		mListView.setOnItemClickListener(itemListener);
		// This local shadows the field view, so every findViewById below searches the footer
		// layout, not the fragment's root.
		View view = View.inflate(getActivity(),
				R.layout.footview_square_lv, null);
		text_loading_bottom = (TextView) view
				.findViewById(R.id.text_loading_bottom);
		img_loading_bottom = (ImageView) view
				.findViewById(R.id.img_loading_bottom);
		layout_loading_bottom = (LinearLayout) view
				.findViewById(R.id.layout_loading_botton);
		// The footer is added before setAdapter because older ListView versions reject
		// addFooterView once an adapter is set. It sits at the position right after the last item,
		// which the click listener must skip.
		mListView.addFooterView(view);
		list = new ArrayList<TopicListContentBean>();
		// The adapter is given the same list instance that onResponse appends to, so
		// notifyDataSetChanged is enough to show new rows.
		dLAdapter =new DynamicListAdapter(getActivity(), mListView, list, false);
		mListView.setAdapter(dLAdapter);
	}

	private void initData(final boolean isRefresh, int pagecount, int pageNow) {
		if (mRequestQueue == null)
			mRequestQueue = Volley.newRequestQueue(getActivity());
		// The map field is reused across calls, so each request overwrites these three keys rather
		// than adding new ones.
		map.put("UserId", getActivity().getIntent().getStringExtra("attentionId"));
		map.put("PersonId", UserId);
		map.put("Page", Tools.MyPage2(pageNow, pagecount));
		joRequest = new JsonObjectPostRequest(
				"http://oa.server.example:8089/UserTopicList",
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						try {
							Log.d("test", "@@@@@=="+response.toString());
							// Code "1" marks success; any other code shows a toast and leaves the
							// list as it is.
							if (response.getString("Code").equals("1")) {
								topicListJson = new TopicListJson(
										response.toString());
								Count = response.getJSONObject("Data")
										.getInt("Count");

								userTopicListBean = new TopicListJson(response
										.getJSONObject("Data").toString())
										.parse();
								// A refresh replaces the rows and rewinds Page_num to 1, so the
								// next onLoad asks for page 2 again.
								if (isRefresh) {
									list.clear();
									Page_num = 1;
								}
								list.addAll(userTopicListBean.getContent());
								dLAdapter.notifyDataSetChanged();
							}
							else
							{
								ToastUtil.toastInfor(getActivity(), "没有动态");
							}
						} catch (JSONException e) {
							// Malformed JSON is only logged; the list and Count keep their earlier
							// values.
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						ToastUtil.toastInfor(getActivity(), "请求数据失败");
					}
				}, map);
		mRequestQueue.add(joRequest);
		joRequest
				.setRetryPolicy(new DefaultRetryPolicy(5 * 1000,
						1,
						1.0f));
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoad() {
		// Shows the footer with an endless spin, one turn every AnimationTime ms around the icon's
		// centre, while the delayed step waits.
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
		handler.postDelayed(new Runnable() {
			public void run() {
				// The runnable runs 500 ms later and may find the fragment detached; without this
				// check, initData's getActivity().getIntent() would fail.
				if (getActivity() == null)
					return;
				swipeRefreshLayout.setLoading(false);
				// Example: with Count 12, the first load asks for 5 items. Later pulls go to page
				// 2 (PageCount 10) and page 3 (PageCount 15), and the next pull sees 12 <= 15 and
				// reports no more data.
				if (Count <= PageCount) {
					ToastUtil.toastInfor(getActivity(), "已无更多数据");
				} else {
					PageCount += 5;
					Page_num += 1;
					initData(false, 5,Page_num);
				}
				text_loading_bottom.setText(R.string.loading_tip);
				layout_loading_bottom.setVisibility(View.INVISIBLE);
			}
		}, 500);

	}

	@Override
	public void onClick(View arg0) {
	}

	@SuppressLint("ResourceAsColor")
	AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Positions at or past list.size() belong to the footer view, which has no item behind
			// it.
			if (arg2 < list.size()) {
				intent = new Intent(getActivity(), FoundDetailActivity.class);
				intent.putExtra("isCategory", false);
				intent.putExtra("position_s", arg2 - 1);
				intent.putExtra("Type", list.get(arg2).getType());
				intent.putExtra("TitleId", list.get(arg2).getTitleId());
				// The author's id, name and photo come from the first entry of getPerson(), so
				// each item needs at least one person.
				intent.putExtra("PersonId", list.get(arg2).getPerson().get(0)
						.getUserId());
				intent.putExtra("PersonName", list.get(arg2).getPerson().get(0)
						.getNickName());
				intent.putExtra("IsAttention", list.get(arg2)
						.getIsAttention());
				intent.putExtra("IsVote", list.get(arg2).getIsVote());
				intent.putExtra("PhotoUrl", list.get(arg2).getPerson().get(0)
						.getImageUrl());
				intent.putExtra("AttentionId", list.get(arg2).getPerson().get(0)
						.getUserId());
				intent.putExtra("IsCollected", list.get(arg2)
						.getIsCollect());
				intent.putExtra("PraiseCount", list.get(arg2)
						.getVoteCount());
				
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}

		}
	};
	@Override
	public void onResume() {
		super.onResume();
		// Each resume resets paging to the first 5 items and reloads them as a refresh, which
		// clears the list when the response arrives.
		PageCount = 5;
		initData(true, PageCount,1);
	}
	static class myHandler extends Handler {
		WeakReference<OtherPeopleDynamicFragment> mFrag;

		myHandler(OtherPeopleDynamicFragment frag) {
			mFrag = new WeakReference<OtherPeopleDynamicFragment>(frag);
		}

		@Override
		public void handleMessage(Message msg) {
			OtherPeopleDynamicFragment thisFrag = mFrag.get();
			switch (msg.what) {
			case 0:// 请求失败
				Toast.makeText(thisFrag.getActivity(), "请求失败", Toast.LENGTH_SHORT)
						.show();
				break;
			case 1:// 请求成功
				thisFrag.dLAdapter.clear();
				thisFrag.dLAdapter.addAll(thisFrag.userTopicListBean.getContent());
				break;
			case 2:
				Toast.makeText(thisFrag.getActivity(),
						thisFrag.mBaseBean.Msg, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}
}
