/*
 * Shows the discovery topics for the logged-in user in a pull-to-refresh list, with a footer that
 * loads further pages. onResume reads the stored user id. Without one it opens the login screen.
 * With one it fills the list from a Base64 cache file of the first page, or it starts
 * getDiscoveryListThread. The worker thread fetches a page, caches first pages, parses the reply
 * into the shared fields mBaseBean and mTopicBean, and posts a message code. myHandler then
 * updates mArrayList and the adapter on the main thread. initView must run before onResume,
 * because it creates the handler and fileFocus.
 */
package com.fenlalia.flowerfairy.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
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

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.bean.ArticleListContentBean;
import com.fenlalia.flowerfairy.bean.AttentionListContent;
import com.fenlalia.flowerfairy.bean.BaseBean;
import com.fenlalia.flowerfairy.bean.TopicListContentBean;
import com.fenlalia.flowerfairy.bean.UserAttentionListBean;
import com.fenlalia.flowerfairy.bean.UserLoginBean;
import com.fenlalia.flowerfairy.bean.UserTopicListBean;
import com.fenlalia.flowerfairy.json.BaseJson;
import com.fenlalia.flowerfairy.json.TopicListJson;
import com.fenlalia.flowerfairy.ui.activity.FoundDetailActivity;
import com.fenlalia.flowerfairy.ui.activity.NewLoginActivity;
import com.fenlalia.flowerfairy.ui.adapter.SquareListAdapter;
import com.fenlalia.flowerfairy.ui.widget.myswipe.SwipeRefreshLayout;
import com.fenlalia.flowerfairy.utils.Data;
import com.fenlalia.flowerfairy.utils.HttpUtil;
import com.fenlalia.flowerfairy.utils.Tools;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 关注
 */
@SuppressLint("NewApi")
public class MyFocusFragment extends Fragment implements
		AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener,SwipeRefreshLayout.OnLoadListener {
	private Context mContext;
	private View root_view;

	/**
	 * This is the list size expected once the current page has arrived. onLoad asks for another
	 * page only when mArrayList holds at least this many items. For example, after page 1 with 10
	 * items, it becomes 20 and Page_num becomes 2.
	 */
	private int Page_count=10;
	private int Page_num=1;

	
	private TextView text_loading_bottom;
	private LinearLayout layout_loading_bottom;
	private ListView mLv_content;
	private List<TopicListContentBean> mArrayList;
	private List<ArticleListContentBean> mList_article;
	private SquareListAdapter mAdapter;

	private Intent intent;

	private SwipeRefreshLayout mSwip;

	private ImageView img_loading;
	private LinearLayout text_loading;
	private ImageView img_loading_bottom;

	private List<AttentionListContent> mList_content;

	private UserAttentionListBean mAttentionBean;

	private UserTopicListBean mTopicBean;

	private BaseBean mBaseBean;

	/**
	 * These request parameters are handed to each getDiscoveryListThread; initView fixes Type1,
	 * Type2 and OrderBy.
	 */
	private String UserId;
	private String Page;
	private String Type1;
	private String Type2;
	private String OrderBy;
	private String OtherPeopleId;

	/**
	 * This message code means an appended page. The handler also uses 0 for no data or unparsable
	 * data, 1 for a fresh first page, and 2 for a server code other than "1".
	 */
	private static final int IS_LOADING=8;

	private myHandler handler;
	/**
	 * This cache file holds the Base64 text of the last first-page response.
	 */
	private String FILE_NAME_DISCOVERY_Focus = "discovery_focus.txt";
	private File fileFocus;
	private String mResultFocusList = "";
	private String mResultFocusListBase64 = "";
	private String mResultFocusListBase64Write = "";
	private String mResultFocusListBase64Read = "";
	private String mResultFocusListDecoded = "";
	/**
	 * This guard makes the login screen open once per stretch without a user id. It is cleared
	 * after launching and set again once a user id is present.
	 */
	boolean b_jmup=true;
	/**
	 * This is both the duration of one spinner turn and the delay before a refresh or load starts.
	 */
	private final int AnimationTime=1000;//动画中间差时间

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view is kept across view destruction, so it must leave its old parent first; a View
		// with a parent cannot be added to the new container.
		if (root_view != null) {
			ViewGroup parent = (ViewGroup) root_view.getParent();
			if (parent != null) {
				parent.removeView(root_view);
			}
		} else {
			// initView runs only on first inflation, so listeners, the footer and the handler are
			// set up once.
			root_view = inflater.inflate(R.layout.activity_my_focus, null);
			initView();

		}
		return root_view;

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The id is read again on every resume, so a login completed in NewLoginActivity takes
		// effect on return.
		UserId=Tools.getValueInSharedPreference(getActivity(), "User", "userid");
		if("".equals(UserId)||UserId==null){
			if(b_jmup){
				Intent intent=new Intent(getActivity(),NewLoginActivity.class);
				intent.putExtra("isLogo", false);
				startActivity(intent);
				b_jmup=false;
			}
		}else {
			// A missing or empty cache file falls back to fetching the first page from the
			// network.
			if (!fileFocus.exists() ){
				new getDiscoveryListThread(Type1,Type2,OrderBy,Page,
						UserId,false).start();
			} else if(fileFocus.length() == 0 ) {
				new getDiscoveryListThread(Type1,Type2,OrderBy,Page,
						UserId,false).start();
			} else {
				// The cache holds only page 1, so paging restarts from the first page.
				Page_num=1;
				Page_count=10;
				Page=Tools.MyPage2(1, 10);
				// 读取Base64编码的缓存文件
				try {
					mResultFocusListBase64Read = Tools.ReadFile(mContext,
							mResultFocusListBase64Write,
							FILE_NAME_DISCOVERY_Focus);
					mResultFocusListDecoded = Tools
							.Base64ToStr(mResultFocusListBase64Read);
				} catch (Exception e) {
					e.printStackTrace();
					new getDiscoveryListThread(Type1,Type2,OrderBy,Page,
							UserId,false).start();
					b_jmup=true;
					return;
				}
				try {
					BaseJson mBaseJson=new BaseJson(mResultFocusListDecoded);
					mBaseBean=mBaseJson.parse();
					// Code "1" means success. Parsed cache data goes through message 1, exactly
					// like a fresh network result.
					if(mBaseBean.Code.toString().equals("1")){
						TopicListJson mJson=new TopicListJson(mBaseBean.Data);
						mTopicBean=mJson.parse();
						handler.sendMessage(handler.obtainMessage(1));
					}else {
						handler.sendMessage(handler.obtainMessage(2));
					}
				} catch (JSONException e) {
					// Unparsable cached JSON is replaced by a network fetch of the first page.
					e.printStackTrace();
					new getDiscoveryListThread(Type1,Type2,OrderBy,Page,
							UserId,false).start();
				}
			}
			b_jmup=true;
		}
	}

	@SuppressLint("ResourceAsColor")
	private void initView() {
		// The handler must exist before any thread or delayed runnable can post to it.
		handler=new myHandler(this);
		mArrayList = new ArrayList<TopicListContentBean>();
		mList_article=new ArrayList<ArticleListContentBean>();
		mLv_content=(ListView) root_view.findViewById(R.id.activity_my_focusLV);
		mLv_content.setOnItemClickListener(this);

		// The footer carries the bottom spinner and text. onLoad shows it, and the IS_LOADING
		// message hides it again.
		View view = View.inflate(getActivity(),
				R.layout.footview_square_lv, null);
		text_loading_bottom = (TextView) view
				.findViewById(R.id.text_loading_bottom);
		img_loading_bottom = (ImageView) view
				.findViewById(R.id.img_loading_bottom);
		layout_loading_bottom = (LinearLayout) view
				.findViewById(R.id.layout_loading_botton);
		mLv_content.addFooterView(view);
		// The adapter shares mArrayList. myHandler mutates that list and then calls
		// notifyDataSetChanged.
		mAdapter=new SquareListAdapter(getActivity(), mArrayList,mList_article,
				mLv_content, 0, false);
		/**
		 * 第一次加载
		 */
		Page=Tools.MyPage2(1, 10);
		mLv_content.setAdapter(mAdapter);
		mSwip=(SwipeRefreshLayout) root_view.findViewById(R.id.swipe_layout);
		// The built-in indicator colours are transparent, so only the custom img_loading spinner
		// is visible during refresh.
		mSwip.setColor(R.color.Transparent, R.color.Transparent,
				R.color.Transparent, R.color.Transparent);
		img_loading=(ImageView) root_view.findViewById(R.id.img_loading);
		text_loading=(LinearLayout) root_view.findViewById(R.id.text_loading);
		mSwip.setOnRefreshListener(this);
		mSwip.setOnLoadListener(this);
		fileFocus = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/FlowerCacheFile/",
				FILE_NAME_DISCOVERY_Focus);
		UserId=Tools.getValueInSharedPreference(getActivity(), "User", "userid");
		Page=Tools.MyPage2(1, 10);
		Type1="7";
		Type2="3";
		OrderBy="5";
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Positions at or beyond mArrayList.size() are the footer row, which addFooterView places
		// after the data rows; these clicks do nothing.
		if(!(arg2<mArrayList.size())){

		}else {
			List<UserLoginBean> mList_person=new ArrayList<UserLoginBean>();
			// The first person of the topic is taken as its author; both PersonId and AttentionId
			// receive that user's id.
			mList_person=mArrayList.get(arg2).getPerson();
			intent=new Intent(getActivity(),FoundDetailActivity.class);
			intent.putExtra("isCategory",false);
			intent.putExtra("position_s",arg2);
			intent.putExtra("Type", mArrayList.get(arg2).getType());
			intent.putExtra("TitleId", mArrayList.get(arg2).getTitleId());
			intent.putExtra("PersonId", mList_person.get(0).getUserId());
			intent.putExtra("PersonName", mList_person.get(0).getNickName());
			intent.putExtra("IsAttention", mArrayList.get(arg2).getIsAttention());
			intent.putExtra("IsVote", mArrayList.get(arg2).getIsVote());
			intent.putExtra("PhotoUrl", mList_person.get(0).getImageUrl());
			intent.putExtra("AttentionId", mList_person.get(0).getUserId());
			intent.putExtra("IsCollected", mArrayList.get(arg2).getIsCollect());
			intent.putExtra("PraiseCount", mArrayList.get(arg2).getVoteCount());
			FoundFragment.page=1;
			startActivity(intent);
		}
	}

	/**
	 * After AnimationTime milliseconds, this stops the swipe state and requests page 1 with
	 * isLoading false. That result replaces the list and rewrites the cache. Messages 0, 1 and 2
	 * stop the top spinner.
	 */
	@Override
	public void onRefresh() {
		// 刷新图片显示
		text_loading.setVisibility(View.VISIBLE);

		// 刷新图案
		RotateAnimation mRotateAnimation = new RotateAnimation(0, 359,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		mRotateAnimation.setRepeatCount(Animation.INFINITE);
		mRotateAnimation.setDuration(AnimationTime);
		mRotateAnimation.setFillAfter(true);
		mRotateAnimation.setInterpolator(new LinearInterpolator());
		img_loading.startAnimation(mRotateAnimation);

		handler.postDelayed(new Runnable() {
			public void run() {
				mSwip.setRefreshing(false);
				Page_num=1;
				Page_count=10;
				Page=Tools.MyPage2(1, 10);
				new getDiscoveryListThread(Type1,Type2,OrderBy,Page,
						UserId,false).start();
			}
		}, AnimationTime);
	}

	@Override
	public void onLoad() {
		layout_loading_bottom.setVisibility(View.VISIBLE);
		text_loading_bottom.setText(R.string.loading_being);

		// 刷新图案
		RotateAnimation mRotateAnimation = new RotateAnimation(0, 359,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		mRotateAnimation.setRepeatCount(Animation.INFINITE);
		mRotateAnimation.setDuration(AnimationTime);
		mRotateAnimation.setFillAfter(true);
		mRotateAnimation.setInterpolator(new LinearInterpolator());
		img_loading_bottom.startAnimation(mRotateAnimation);

		handler.postDelayed(new Runnable() {
			public void run() {
				mSwip.setLoading(false);
				// The delayed runnable may run after the fragment is detached, and getActivity
				// then returns null.
				if (getActivity() == null) {
					return;
				}
				boolean isNetwork = Tools.isNetworkConnected(getActivity());

				if (isNetwork == true) {
					
						if (mArrayList.size() >= Page_count) {
							/**
							 * 每次向后加载10个
							 */
							Page_count = Page_count + 10;
							Page_num=Page_num+1;
							Page=Tools.MyPage2(Page_num, 10);
								new getDiscoveryListThread(Type1,Type2,OrderBy,Page,
										UserId,true).start();
						} else {
							Toast.makeText(getActivity(),
									R.string.loading_finish, Toast.LENGTH_SHORT).show();
						}
				} else {
							Toast.makeText(getActivity(),"网络似乎不好啊",Toast.LENGTH_SHORT).show();
				}
			}
		}, AnimationTime);
	}
	/**
	 * The handler is static and holds only a WeakReference, so queued messages don't keep the
	 * fragment alive. It drops messages once the fragment is collected or detached.
	 */
	static class myHandler extends Handler{
		WeakReference<MyFocusFragment> mActivity;
		myHandler(MyFocusFragment activity){
			mActivity=new WeakReference<MyFocusFragment>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			MyFocusFragment thisfrag=mActivity.get();
			if (thisfrag == null || thisfrag.getActivity() == null) {
				return;
			}
			switch (msg.what) {
				case 0://网络无
					// No data empties the list and stops both spinners.
					thisfrag.mArrayList.clear();
					thisfrag.mAdapter.notifyDataSetChanged();
					Toast.makeText(thisfrag.getActivity(), R.string.loading_network, Toast.LENGTH_SHORT).show();
					thisfrag.img_loading.clearAnimation();
					thisfrag.img_loading_bottom.clearAnimation();
					break;
				case 1://请求成功
					// A first-page result replaces the list contents instead of appending.
					if(thisfrag.mArrayList.size()!=0){
						thisfrag.mArrayList.clear();
					}
					thisfrag.mArrayList.addAll(thisfrag.mTopicBean.getContent());
					thisfrag.mAdapter.notifyDataSetChanged();
					thisfrag.img_loading.clearAnimation();
					thisfrag.text_loading.setVisibility(View.GONE);
					break;
				case 2://请求失败
					thisfrag.mArrayList.clear();
					thisfrag.mAdapter.notifyDataSetChanged();
					Toast.makeText(thisfrag.getActivity(),thisfrag.mBaseBean.Msg, Toast.LENGTH_SHORT).show();
					thisfrag.img_loading.clearAnimation();
					thisfrag.img_loading_bottom.clearAnimation();
					break;
				case IS_LOADING://加载更多
					// A loaded page is appended only to a non-empty list; an empty list stays
					// empty.
					if(thisfrag.mArrayList.size()==0){
						thisfrag.mArrayList.clear();
					}else {
						thisfrag.mArrayList.addAll(thisfrag.mTopicBean.getContent());
					}
					thisfrag.mAdapter.notifyDataSetChanged();
					thisfrag.img_loading_bottom.clearAnimation();
					thisfrag.text_loading_bottom.setText(R.string.loading_tip);
					thisfrag.layout_loading_bottom.setVisibility(View.INVISIBLE);
					break;
				default:
					break;
			}
		}
	}
	/**
	 * This inner thread writes the outer fields mResultFocusList, mBaseBean and mTopicBean, and
	 * the handler reads them on the main thread after the message. Its parameters are copied at
	 * construction, so later changes to the outer Page don't affect a running request.
	 */
	class getDiscoveryListThread extends Thread{
		private String Type1;
		private String Type2;
		private String UserId;
		private String Page;
		private String OrderBy;
		private boolean isLoading;

		public getDiscoveryListThread(String type1,String type2,String orderBy,
									  String page,String userId,boolean isLoading) {
			super();
			Type1 = type1;
			Type2 = type2;
			OrderBy = orderBy;
			UserId = userId;
			Page = page;
			this.isLoading = isLoading;
		}
		@Override
		public void run() {
			Context activity = getActivity();
			if (activity == null) {
				return;
			}
			// The reply is reset to null, so when offline it stays null and is reported as message
			// 0.
			mResultFocusList = null;
			if (Tools.isNetworkConnected(activity)) {
				mResultFocusList = HttpUtil.httpRequest(
						Data.DiscoverList(activity,Type1,Type2,OrderBy,Page,UserId),
						"http://oa.server.example:8089/DiscoveryList", activity);
				// 首页结果以Base64编码写入缓存文件
				if (!isLoading) {
					mResultFocusListBase64 = Tools.StrToBase64(mResultFocusList);
					mResultFocusListBase64Write = Tools.WriteFile(mContext,
							mResultFocusListBase64, fileFocus,
							FILE_NAME_DISCOVERY_Focus);
				}
			}
			// An empty reply and a failed request both become message 0.
			if(Tools.isNull(mResultFocusList)){
				handler.sendMessage(handler.obtainMessage(0));
			}else {
				Log.d("data", "DiscoveryList_result："+ mResultFocusList);
				try {
					BaseJson mBaseJson=new BaseJson(mResultFocusList);
					mBaseBean=mBaseJson.parse();
					if(mBaseBean.Code.toString().equals("1")){
						TopicListJson mJson=new TopicListJson(mBaseBean.Data);
						mTopicBean=mJson.parse();
						if(isLoading){
							handler.sendMessage(handler.obtainMessage(IS_LOADING));
						}else {
							handler.sendMessage(handler.obtainMessage(1));
						}
					}else {
						handler.sendMessage(handler.obtainMessage(2));
					}
				} catch (JSONException e) {
					handler.sendMessage(handler.obtainMessage(0));
					e.printStackTrace();
				}
			}
			// This runs after every outcome, whichever message was sent.
			Tools.dismissProgressDialog();
		}
	}
}
