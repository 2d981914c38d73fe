/*
 * Shows the topics linked to one encyclopedia entry, whose name, author, id and image URL arrive
 * as intent extras. Each fetch runs getSelectTitleByCycloIdThread off the main thread, and that
 * thread posts its parsed result to myHandler. Only the handler changes mArrayList, the list the
 * SquareListAdapter was built on, and it notifies the adapter after each change. onResume
 * re-fetches everything loaded so far, while pulling past the list end requests the next page and
 * appends it. Page_count and Page_num carry the paging state between these calls.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.application.MyApplication;
import com.fenlalia.flowerfairy.bean.BaseBean;
import com.fenlalia.flowerfairy.bean.TopicListContentBean;
import com.fenlalia.flowerfairy.bean.UserLoginBean;
import com.fenlalia.flowerfairy.bean.UserTopicListBean;
import com.fenlalia.flowerfairy.gson.JsonObjectPostRequest;
import com.fenlalia.flowerfairy.json.BaseJson;
import com.fenlalia.flowerfairy.json.TopicListJson;
import com.fenlalia.flowerfairy.ui.adapter.SquareListAdapter;
import com.fenlalia.flowerfairy.ui.widget.myswipe.SwipeRefreshLayout;
import com.fenlalia.flowerfairy.utils.Data;
import com.fenlalia.flowerfairy.utils.HttpUtil;
import com.fenlalia.flowerfairy.utils.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class SelectTitleByCycloIdActivity extends BaseActivity implements
		AdapterView.OnItemClickListener,View.OnClickListener,SwipeRefreshLayout.OnLoadListener,SwipeRefreshLayout.OnRefreshListener
{

	private ListView mLv_active;
	
	private myHandler handler;
	/**
	 * Message codes dispatched in handleMessage; CATEGORY_LIST_OK, CATEGORY_LIST_FAIL, IS_NULL,
	 * IS_LOADING and IS_REFRESH must stay distinct from each other.
	 */
	private static final int CATEGORY_LIST_OK = 1;
	private static final int CATEGORY_LIST_FAIL = 2;
	private static final int CODE_ONE = 1;
	private static final int IS_NULL = 0;
	private static final int IS_LOADING = 8;

	//动画item
	private LinearLayout layout_loading_bottom;
	private ImageView img_loading_bottom;
	private TextView text_loading_bottom;
	private Intent intent;

	private String UserId,Page;
	private TextView flower_comment_list_kind,flower_comment_list_textview;

	ImageView flower_comment_photo;
	private RelativeLayout relative_flowers_particulars;
	private int ListSize;
	private String CyclopName = "";
	private String CyclopId,CyclopUrl;
	private SquareListAdapter mAdapter;
	private RequestQueue mRequestQueue;

	private final int AnimationTime = 1000;
	private String tag = "";

	/**
	 * The adapter holds this same list instance, so it is changed in place with clear/addAll
	 * rather than replaced, and only on the main thread.
	 */
	private List<TopicListContentBean> mArrayList = new ArrayList<TopicListContentBean>();
	private List<TopicListContentBean> mArrayList_two = new ArrayList<TopicListContentBean>();
	private Map<String, String> map = new HashMap<String, String>();
	private JsonObjectPostRequest joRequest = null;
	private BaseBean mBaseBean;
	/**
	 * Last successful page result; onLoad reads its total count to decide whether another page
	 * exists.
	 */
	private UserTopicListBean mTitleByCycloIdBean;
	/**
	 * Number of items requested so far, growing by 10 per extra page; onResume re-requests this
	 * many items as one page.
	 */
	private int Page_count = 10;
	private String AnthorName = "";
	private final static int IS_REFRESH = 9;
	/**
	 * Current page number for pages of 10, kept equal to Page_count / 10.
	 */
	private int Page_num = 1;
	private SwipeRefreshLayout swipeRefreshLayout;
	private IWXAPI api;
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ShareSDK.initSDK(this);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");
		initView();
	}
	
	@SuppressLint("ResourceAsColor")
	private void initView()
	{
		
		setContentLayout(R.layout.flower_comment_list);
		// Requires the launching intent to carry extras; getExtras() returns null otherwise and
		// these reads throw.
		CyclopName=getIntent().getExtras().getString("CyclopName");
		CyclopUrl=getIntent().getExtras().getString("CyclopUrl");
		AnthorName=getIntent().getExtras().getString("AnthorName");
		CyclopId=getIntent().getExtras().getString("CyclopId");
		setTitleText(CyclopName);
		mLv_active = (ListView) findViewById(R.id.square_list_lv);

		flower_comment_photo = (ImageView) findViewById(R.id.flower_comment_photo);
		flower_comment_list_textview=(TextView) findViewById(R.id.flower_comment_list_textview);
		flower_comment_list_textview.setText(CyclopName);
		flower_comment_list_kind = (TextView) findViewById(R.id.flower_comment_list_kind);
		flower_comment_list_kind.setText(AnthorName);
		relative_flowers_particulars=(RelativeLayout) findViewById(R.id.relative_flowers_particulars);
		relative_flowers_particulars.setOnClickListener(this);
		handler = new myHandler();
		findViewById(R.id.left_tv).setOnClickListener(this);
		// User id read from shared preferences and sent with every topic request.
		UserId = Tools.getValueInSharedPreference(this, "User", "userid");
		
		Page = Tools.MyPage2(1, 10);

		// Built on mArrayList itself, so later handler updates show without setting a new adapter.
		mAdapter = new SquareListAdapter(this, mArrayList, new ArrayList<>(),mLv_active, 0, false);

		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
		swipeRefreshLayout.setColor(R.color.Transparent, R.color.Transparent,R.color.Transparent, R.color.Transparent);
		// Pulling past the end of the list triggers onLoad, which fetches the next page.
		swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_END);
		swipeRefreshLayout.setOnLoadListener(this);
		View footView = View.inflate(this, R.layout.footview_square_lv, null);
		text_loading_bottom = (TextView) footView
				.findViewById(R.id.text_loading_bottom);
		img_loading_bottom = (ImageView) footView
				.findViewById(R.id.img_loading_bottom);
		layout_loading_bottom = (LinearLayout) footView
				.findViewById(R.id.layout_loading_botton);
		// The footer is the last row, at position mArrayList.size(); onItemClick relies on that.
		mLv_active.addFooterView(footView);

		mRequestQueue = Volley.newRequestQueue(this);
		mLv_active.setAdapter(mAdapter);
		mLv_active.setOnItemClickListener(this);
		
	}

	

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
	{
		// A click on the footer row arrives at index mArrayList.size() and is ignored.
		if (arg2 < mArrayList.size()){
		
			List<UserLoginBean> mList_person = new ArrayList<UserLoginBean>();
			mList_person = mArrayList.get(arg2).getPerson();
			intent = new Intent(SelectTitleByCycloIdActivity.this,FoundDetailActivity.class);
			intent.putExtra("isCategory", false);
			intent.putExtra("position_s", arg2);
			intent.putExtra("Type", mArrayList.get(arg2).getType());
			
			intent.putExtra("TitleId", mArrayList.get(arg2).getTitleId());
			// Poster details come from the first entry of the topic's person list, so that list
			// must not be empty.
			intent.putExtra("PersonId", mList_person.get(0).getUserId());
			intent.putExtra("PersonName", mList_person.get(0).getNickName());
			intent.putExtra("IsAttention",mArrayList.get(arg2).getIsAttention());
			intent.putExtra("IsVote", mArrayList.get(arg2).getIsVote());
			intent.putExtra("PhotoUrl",mList_person.get(0).getImageUrl());
			intent.putExtra("AttentionId",mList_person.get(0).getUserId());
			intent.putExtra("IsCollected",mArrayList.get(arg2).getIsCollect());
			intent.putExtra("PraiseCount", mArrayList.get(arg2).getVoteCount());
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.left_tv:
			finish();
			break;
			case R.id.relative_flowers_particulars:
				// Opens the encyclopedia entry itself, passing its id under both the FlowerId and
				// Cyclopedia keys.
				Intent intent=new Intent(SelectTitleByCycloIdActivity.this,EncyclopediaDetailActivity.class);
				intent.putExtra("FlowerId",CyclopId);
				intent.putExtra("Cyclopedia",CyclopId);
				startActivity(intent);
			break;
		}
	}

	@Override
	public void onLoad()
	{
		layout_loading_bottom.setVisibility(View.VISIBLE);
		text_loading_bottom.setText(R.string.loading_being);
		// Spins the footer icon around its centre, one turn per second, until the result handler
		// clears the animation.
		RotateAnimation anim = new RotateAnimation(0, 359,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		anim.setRepeatCount(RotateAnimation.INFINITE);// 设置循环
		anim.setDuration(1000);
		anim.setFillAfter(true);
		anim.setInterpolator(new LinearInterpolator());// 不停顿
		img_loading_bottom.startAnimation(anim);

		// The next page is requested only after AnimationTime (1000 ms), so the spinner stays
		// visible at least that long.
		handler.postDelayed(new Runnable()
		{

			@Override
			public void run()
			{
				swipeRefreshLayout.setLoading(false);
				layout_loading_bottom.setVisibility(View.GONE);

				// Nothing has loaded yet, so the total count is unknown and no further page is
				// requested.
				if (mTitleByCycloIdBean == null) {
					return;
				}
				// Fetches another page while the server total exceeds the items requested. With a
				// total of 25: Page_count goes from 10 to 20 and page 2 is fetched, then from 20
				// to 30 and page 3 is fetched, then 25 > 30 fails and the finish toast shows.
				if (mTitleByCycloIdBean.getCount() > Page_count) {
					Page_count=Page_count+10;
					Page_num=Page_num+1;
					Page = Tools.MyPage2(Page_num, 10);
					
					// isRefresh true makes the thread reply with IS_LOADING, so the page is
					// appended.
					new getSelectTitleByCycloIdThread(UserId,CyclopId, Page, true).start();
				}
				else {
					Toast.makeText(SelectTitleByCycloIdActivity.this, R.string.loading_finish, Toast.LENGTH_SHORT).show();
				}
				
			}
		}, AnimationTime);
	}
	@Override
	public void onRefresh(){
		handler.postDelayed(new Runnable(){

				@Override
				public void run(){
						
						swipeRefreshLayout.setRefreshing(false);
						Page = Tools.MyPage2(1, 10);
						// isRefresh false leads to CATEGORY_LIST_OK, which replaces the list with
						// page one.
						new getSelectTitleByCycloIdThread(UserId,CyclopId, Page, false).start();
					}
			},  AnimationTime);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Runs after onCreate and on every return to this screen, for example from
		// FoundDetailActivity, and re-fetches everything loaded so far in one request. After two
		// extra pages Page_count is 30, so this asks for page 1 of size 30 and sets Page_num to 3,
		// and the next onLoad asks for page 4 of size 10.
		Page = Tools.MyPage2(1, Page_count);
		Page_num=Page_count/10;
		new getSelectTitleByCycloIdThread(UserId,CyclopId, Page, false).start();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Stops the Volley queue created in initView.
		mRequestQueue.stop();
	}

	@SuppressLint("HandlerLeak")
	class myHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case CATEGORY_LIST_OK:
					// Answer to a non-appending fetch: replaces the whole list and loads the
					// header image from CyclopUrl.
					mTitleByCycloIdBean = (UserTopicListBean) msg.obj;
					ImageLoader.getInstance().displayImage(CyclopUrl,flower_comment_photo, MyApplication.options);
					
						mArrayList.clear();
						mArrayList.addAll(mTitleByCycloIdBean.getContent());
					
					mAdapter.notifyDataSetChanged();
				break;
		
				case CATEGORY_LIST_FAIL:
					mBaseBean = (BaseBean) msg.obj;
					// mBaseBean.Msg is the server message carried by this message.
					Toast.makeText(SelectTitleByCycloIdActivity.this, mBaseBean.Msg, Toast.LENGTH_SHORT).show();
					// On a server-side failure the list is emptied and the footer spinner is
					// stopped.
					mArrayList.clear();
					mAdapter.notifyDataSetChanged();
					Toast.makeText(SelectTitleByCycloIdActivity.this, mBaseBean.Msg, Toast.LENGTH_SHORT).show();
					img_loading_bottom.clearAnimation();
				break;

				case IS_NULL:
					Toast.makeText(SelectTitleByCycloIdActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
				break;
				case IS_LOADING:
					mTitleByCycloIdBean = (UserTopicListBean) msg.obj;
					// A total count of 0 clears the list; otherwise the page is appended to the
					// items already shown.
					if (mTitleByCycloIdBean.getCount() == 0) {
						mArrayList.clear();
					} else {
						mArrayList.addAll(mTitleByCycloIdBean.getContent());
					}
					mAdapter.notifyDataSetChanged();
					// Resets the footer once an appended page has arrived.
					img_loading_bottom.clearAnimation();
					text_loading_bottom.setText(R.string.loading_tip);
					layout_loading_bottom.setVisibility(View.INVISIBLE);
				break;
				case IS_REFRESH:
					// Rebuilds the list from the stored mTitleByCycloIdBean rather than from
					// msg.obj.
					mArrayList.clear();
					mAdapter.notifyDataSetChanged();
					mArrayList.addAll(mTitleByCycloIdBean.getContent());
					mAdapter.notifyDataSetChanged();
				break;
			}
		}

	}

	

	// 获取中心话题
	class getSelectTitleByCycloIdThread extends Thread
	{
		private String UserId,CyclopId,Page;
		private boolean isRefresh;

		public getSelectTitleByCycloIdThread(String UserId,String CyclopId,String Page, boolean isRefresh)
		{
			this.UserId = UserId;
			this.CyclopId=CyclopId;
			this.Page=Page;
			this.isRefresh = isRefresh;
		}

		/**
		 * Runs the blocking HTTP call off the main thread. The parsed beans are handed over
		 * in the message, so the handler reads the data of that request.
		 */
		public void run()
		{
			// Blocking request with the body built by Data.getSelectTitleByCycloId, run on this
			// worker thread.
			String mResult = HttpUtil.httpRequest(
					Data.getSelectTitleByCycloId(SelectTitleByCycloIdActivity.this, UserId, CyclopId, Page),
					"http://server.example:8089/SelectTitleByCycloId", SelectTitleByCycloIdActivity.this);
			// An empty reply, as judged by Tools.isNull, is reported as IS_NULL, the same code a
			// parse error sends.
			if (Tools.isNull(mResult))
			{
				handler.sendMessage(handler.obtainMessage(IS_NULL));
			}
			else
			{
				Log.d("data", "SelectTitleByCycloId_result：" + mResult);
				try
				{
					BaseJson mBaseJson = new BaseJson(mResult);
					BaseBean baseBean = mBaseJson.parse();

					// Code "1" means success; only then is baseBean.Data parsed as a topic list.
					if (baseBean.Code.toString().equals("1"))
					{
						TopicListJson mJson = new TopicListJson(baseBean.Data);
						UserTopicListBean topicListBean = mJson.parse();
						
						// isRefresh chooses between appending (IS_LOADING) and replacing
						// (CATEGORY_LIST_OK) in the handler.
						if (isRefresh)
						{
							handler.sendMessage(handler
									.obtainMessage(IS_LOADING, topicListBean));
						}
						else
						{
							handler.sendMessage(handler
									.obtainMessage(CATEGORY_LIST_OK, topicListBean));
						}
					}
					else
					{
						handler.sendMessage(handler
								.obtainMessage(CATEGORY_LIST_FAIL, baseBean));
					}
				}
				catch (JSONException e)
				{
					handler.sendMessage(handler.obtainMessage(IS_NULL));
					e.printStackTrace();
				}
			}
		}
	}

	

}
