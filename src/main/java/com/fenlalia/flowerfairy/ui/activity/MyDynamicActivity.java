package com.fenlalia.flowerfairy.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.fenlalia.flowerfairy.bean.TopicListContentBean;
import com.fenlalia.flowerfairy.bean.UserTopicListBean;
import com.fenlalia.flowerfairy.gson.JsonObjectPostRequest;
import com.fenlalia.flowerfairy.json.TopicListJson;
import com.fenlalia.flowerfairy.ui.adapter.DynamicListAdapter;
import com.fenlalia.flowerfairy.ui.widget.myswipe.SwipeRefreshLayout;
import com.fenlalia.flowerfairy.utils.ToastUtil;
import com.fenlalia.flowerfairy.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的动态：自己发的话题（/UserTopicList，UserId 与 PersonId 都是自己），
 * DynamicListAdapter 以 isSelf 方式显示，每行可删除（/DropTitleInfo）。上拉加载更多。
 */
public class MyDynamicActivity extends BaseActivity implements View.OnClickListener,
		SwipeRefreshLayout.OnLoadListener {
	private SwipeRefreshLayout swipeRefreshLayout;
	private ListView mListView;
	private DynamicListAdapter dLAdapter;
	private List<TopicListContentBean> list = new ArrayList<TopicListContentBean>();
	private LinearLayout layout_loading_bottom;
	private TextView text_loading_bottom;
	private ImageView img_loading_bottom;
	private RequestQueue mRequestQueue;
	private Map<String, String> map = new HashMap<String, String>();
	private Handler handler = new Handler();
	private String UserId;
	private int Count = 0;
	private int PageCount = 10;// 已请求的条数
	private int Page_num = 1;// 页码
	private final int AnimationTime = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_my_dynamic);
		setTitleText(R.string.dynamic_activity);
		getLeft().setOnClickListener(this);
		initComponent();
	}

	@SuppressLint("ResourceAsColor")
	private void initComponent() {
		UserId = Tools.getValueInSharedPreference(this, "User", "userid");
		mRequestQueue = Volley.newRequestQueue(this);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_my_dynamic_SRL);
		swipeRefreshLayout.setColor(R.color.Transparent, R.color.Transparent,
				R.color.Transparent, R.color.Transparent);
		swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_END);
		swipeRefreshLayout.setLoadNoFull(false);
		swipeRefreshLayout.setOnLoadListener(this);
		mListView = (ListView) findViewById(R.id.activity_my_dynamic_listView);
		mListView.setOnItemClickListener(itemListener);
		View v = View.inflate(this, R.layout.footview_square_lv, null);
		text_loading_bottom = (TextView) v.findViewById(R.id.text_loading_bottom);
		img_loading_bottom = (ImageView) v.findViewById(R.id.img_loading_bottom);
		layout_loading_bottom = (LinearLayout) v.findViewById(R.id.layout_loading_botton);
		mListView.addFooterView(v);
		dLAdapter = new DynamicListAdapter(this, mListView, list, true);
		mListView.setAdapter(dLAdapter);
	}

	/**
	 * 刷新时取第1页、条数为已加载的总数；否则取第 page 页10条
	 */
	private void initData(final boolean isRefresh, int page, int size) {
		map.put("UserId", UserId);
		map.put("PersonId", UserId);
		map.put("Page", Tools.MyPage2(page, size));
		Tools.showProgressDialog(this);
		mRequestQueue.add(new JsonObjectPostRequest("http://oa.server.example:8089/UserTopicList",
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Tools.dismissProgressDialog();
						try {
							if (response.getString("Code").equals("1")) {
								Count = response.getJSONObject("Data").getInt("Count");
								UserTopicListBean bean = new TopicListJson(response
										.getJSONObject("Data").toString()).parse();
								if (isRefresh) {
									list.clear();
								}
								list.addAll(bean.getContent());
								dLAdapter.notifyDataSetChanged();
							} else {
								ToastUtil.toastInfor(MyDynamicActivity.this, "没有动态");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Tools.dismissProgressDialog();
						ToastUtil.toastInfor(MyDynamicActivity.this, "请求数据失败");
					}
				}, map));
	}

	AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// 页脚在 list.size() 处
			if (position < list.size()) {
				TopicListContentBean bean = list.get(position);
				Intent intent = new Intent(MyDynamicActivity.this, FoundDetailActivity.class);
				intent.putExtra("isCategory", false);
				intent.putExtra("position_s", position);
				intent.putExtra("Type", bean.getType());
				intent.putExtra("TitleId", bean.getTitleId());
				intent.putExtra("PersonId", bean.getPerson().get(0).getUserId());
				intent.putExtra("PersonName", bean.getPerson().get(0).getNickName());
				intent.putExtra("IsAttention", bean.getIsAttention());
				intent.putExtra("IsVote", bean.getIsVote());
				intent.putExtra("PhotoUrl", bean.getPerson().get(0).getImageUrl());
				intent.putExtra("AttentionId", bean.getPerson().get(0).getUserId());
				intent.putExtra("IsCollected", bean.getIsCollect());
				intent.putExtra("PraiseCount", bean.getVoteCount());
				startActivity(intent);
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_tv:
			finish();
			break;
		}
	}

	@Override
	public void onLoad() {
		layout_loading_bottom.setVisibility(View.VISIBLE);
		text_loading_bottom.setText(R.string.loading_being);
		RotateAnimation animation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setDuration(AnimationTime);
		animation.setInterpolator(new LinearInterpolator());
		img_loading_bottom.startAnimation(animation);
		handler.postDelayed(new Runnable() {
			public void run() {
				swipeRefreshLayout.setLoading(false);
				if (Count <= PageCount) {
					ToastUtil.toastInfor(MyDynamicActivity.this, "已无更多数据");
				} else {
					PageCount += 10;
					Page_num += 1;
					initData(false, Page_num, 10);
				}
				text_loading_bottom.setText(R.string.loading_tip);
				layout_loading_bottom.setVisibility(View.INVISIBLE);
			}
		}, 500);
	}

	@Override
	public void onResume() {
		super.onResume();
		// 每次回到本页从第1页重新取（详情页里可能删过或评论过）
		initData(true, 1, PageCount);
	}
}
