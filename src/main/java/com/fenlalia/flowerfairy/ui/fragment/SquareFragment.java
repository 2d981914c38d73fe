/*
 * Builds the square screen: a list whose header holds a banner pager, dot indicators and shortcut
 * buttons, and whose footer holds a load-more spinner, with article rows first and topic rows
 * after them. Banner, article, pinned-topic and discovery data are first read from Base64 cache
 * files on external storage, and otherwise fetched by background threads. Those threads write the
 * cache, parse the JSON into beans and post numbered messages to the static myHandler, which
 * copies the beans into the adapter lists on the main thread. Pinned topics load before discovery
 * topics because messages 99 and 100 start the discovery fetch. Many views and beans are static so
 * the handler and the threads can reach them.
 */
package com.fenlalia.flowerfairy.ui.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.bean.ActivityBannerListBean;
import com.fenlalia.flowerfairy.bean.ActivityBannerListContent;
import com.fenlalia.flowerfairy.bean.ArticleListBean;
import com.fenlalia.flowerfairy.bean.ArticleListContentBean;
import com.fenlalia.flowerfairy.bean.BaseBean;
import com.fenlalia.flowerfairy.bean.TopicListContentBean;
import com.fenlalia.flowerfairy.bean.UserLoginBean;
import com.fenlalia.flowerfairy.bean.UserTopicListBean;
import com.fenlalia.flowerfairy.json.ActivityBannerListJson;
import com.fenlalia.flowerfairy.json.ArticleListJson;
import com.fenlalia.flowerfairy.json.BaseJson;
import com.fenlalia.flowerfairy.json.TopicListJson;
import com.fenlalia.flowerfairy.ui.activity.ActiveActivity;
import com.fenlalia.flowerfairy.ui.activity.ActiveDetailNoWebActivity;
import com.fenlalia.flowerfairy.ui.activity.ArticleDetailActivity;
import com.fenlalia.flowerfairy.ui.activity.CreditActivity;
import com.fenlalia.flowerfairy.ui.activity.FoundCategoryListActivity;
import com.fenlalia.flowerfairy.ui.activity.FoundDetailActivity;
import com.fenlalia.flowerfairy.ui.activity.HistoryNewsListActivity;
import com.fenlalia.flowerfairy.ui.activity.HomeActivity;
import com.fenlalia.flowerfairy.ui.adapter.OnViewPagerItemClickListener;
import com.fenlalia.flowerfairy.ui.adapter.SquareListAdapter;
import com.fenlalia.flowerfairy.ui.adapter.SquareViewPagerAdapter;
import com.fenlalia.flowerfairy.ui.widget.HomePageSwip;
import com.fenlalia.flowerfairy.ui.widget.myswipe.SwipeRefreshLayout;
import com.fenlalia.flowerfairy.utils.Data;
import com.fenlalia.flowerfairy.utils.HttpUtil;
import com.fenlalia.flowerfairy.utils.ToastUtil;
import com.fenlalia.flowerfairy.utils.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

/**
 * Acts as its own listener for banner clicks, banner page changes, header button clicks, list row
 * clicks and the swipe layout's pull-down refresh and pull-up load callbacks.
 */
@SuppressLint("NewApi")
public class SquareFragment extends Fragment implements OnViewPagerItemClickListener
		,ViewPager.OnPageChangeListener, View.OnClickListener,AdapterView.OnItemClickListener,
		SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener{

	private ImageView mTv_active;
	private ImageView mTv_help;
	private ImageView mTv_give_shop;
	/**
	 * Static, like mLv_content below, so the static handler can reach it; mLv_content is used by
	 * the isResume, 13 and 14 messages.
	 */
	private static ImageView mTv_give_flower;
	private static ListView mLv_content;
	private View headView;
	private View footview; 

	/**
	 * Handed both row lists below at construction; the handler changes those lists and then calls
	 * notifyDataSetChanged.
	 */
	private SquareListAdapter mAdapter;
	private SquareViewPagerAdapter mAdapter_vp;
	/**
	 * Article rows, shown right after the header; onItemClick uses its size as the offset to the
	 * topic rows.
	 */
	private List<ArticleListContentBean> mArrayList_article;
	/**
	 * Topic rows: pinned topics first, then discovery pages appended by IS_REFRESH, IS_LOADING and
	 * message 1.
	 */
	private List<TopicListContentBean> mArrayList;
	/**
	 * Banner items behind mAdapter_vp; a page index from onViewPagerItemClick indexes straight
	 * into this list.
	 */
	private List<ActivityBannerListContent> mList_vp;
	private List<ActivityBannerListContent> content;

	/**
	 * Last parsed response envelope, overwritten by every fetch thread and cache read; message 5
	 * reads its Msg.
	 */
	public static BaseBean mBaseBean;
	private TopicListContentBean mTopicContet;
	private ArticleListBean mArticleBean;
	/**
	 * Latest parsed topic list, from either the pinned fetch or the discovery fetch; handler cases
	 * append its content to mArrayList.
	 */
	private static UserTopicListBean mTopicBean;
	/**
	 * Latest parsed banner list, read by message 3 to rebuild the dots and the pager.
	 */
	private static ActivityBannerListBean mBannerBean;

	private ViewPager mVp;
	/**
	 * One dot per banner, in the same order as the pages, so a page index selects its dot.
	 */
	private static List<ImageView> mPointViews;
	static LinearLayout mLayoutPoint;

	/**
	 * Time of the last discovery load in whole seconds, stored under "foundtime" in the User
	 * preferences.
	 */
	private long currentM;
	public static myHandler handler;

	private Intent intent;
	/**
	 * List selection saved when a topic is opened; the isResume message scrolls back to it.
	 */
	private static int item_position=0;
	/**
	 * Raw list row of the last opened topic, counting the header as row 0; used by messages 13 and
	 * 14 together with aSize.
	 */
	private static int position=0;
	static Context mContext;

	private String UserId;
	private String Page;
	/**
	 * Request parameters for the topic fetches, set once in initView.
	 */
	private String Type1,Type2,OrderBy;
	/**
	 * Paging state for pull-up load: Page_count is the topic total that must already be listed
	 * before another page is requested; message 100 resets both to 1 and 10.
	 */
	private int Page_num=1;
	private int Page_count=10;

	private RelativeLayout root_view;
	public static LinearLayout layout_loading_bottom;
	public static TextView text_loading_bottom;
	/**刷新主页的imageview控件和布局**/
	public static ImageView img_loading;
	public static LinearLayout text_loading;
	public static ImageView img_loading_bottom;
	private static SwipeRefreshLayout mSwip;

    /**
     * When true, message 11 reloads the pinned topics once and clears the flag.
     */
    public static boolean zz=false;
    /**
     * Delay in milliseconds before a refresh or load runs; it matches one turn of the spinner
     * animation.
     */
    private final int AnimationTime=1000;
	/**
	 * Message codes for myHandler; 50, 12, 8 and 7 share the switch with the literal codes used
	 * there.
	 */
	private static final int IS_LOADING = 50;
	/**
	 * Request code used when opening a topic detail screen through the host activity.
	 */
	public static final int ToFoundDetail = 10;
	private static final int Article_List_Is_OK = 12;
	private static final int IS_REFRESH =8;
	/**
	 * Value 9; the isResume message is posted by getDiscoveryListForResumeThread.
	 */
	private static final int isResume =9;
	private static final int IS_NET_BAD = 7;
	public static boolean isCommentOK=false;
	public static boolean isPraiseOk=false;

	private int REFRESH=9;
	public static List<String> CommentContent=new ArrayList<String>();
	/**
	 * Static, so only the first onResume with a logged-in user in the process starts a banner
	 * fetch.
	 */
	static boolean banner=true;
	/**
	 * Number of article rows when a topic was opened, passed to the adapter as the offset to topic
	 * rows.
	 */
	static int aSize;
	public static int CommentCount;
	public static int CommentSize;
	public static boolean isPraise;
	public static boolean isComment;

	/**
	 * Cache files under FlowerCacheFile on external storage; fileDis is static because the static
	 * handler reads it in message 99.
	 */
	private File fileBanner;
	private File fileArticle;
	private File fileTop;
	private static File fileDis;
	private SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	/**
	 * Inflates and initializes only once per fragment instance: on later calls the existing root
	 * is detached from its old parent so it can be attached again. This also means the handler and
	 * all startup loads are created only on the first call.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Static context used by the threads and the handler; it must be set before initView
		// starts any thread.
		mContext=getActivity();
		if (root_view != null) {
			ViewGroup parent = (ViewGroup) root_view.getParent();
			if (parent != null)
				parent.removeView(root_view);
		} else {
			root_view = (RelativeLayout) inflater.inflate(R.layout.square_layout, null);
			headView=inflater.inflate(R.layout.headview_square_lv, null);
			footview=inflater.inflate(R.layout.footview_square_lv, null);
			handler=new myHandler(this);
			initView();
		}
		// Registers this instance with HomeActivity on every call, including reuse.
		HomeActivity.sf=this;
		return root_view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	
	}

	@Override
	public void onResume() {
		super.onResume();
		// Gives the banner pager to HomePageSwip each time the fragment is shown again.
		HomePageSwip.target=mVp;

		 UserId=Tools.getValueInSharedPreference(getActivity(), "User", "userid");
		// A banner fetch needs a stored user id; the static banner flag then blocks repeat
		// fetches.
		if(UserId!=null && !UserId.equals("")){
			if(banner){
				new getBannerListThread().start();
				banner=false;
			}

		}
	}

	/**
	 * position indexes mList_vp; the banner's Type string is parsed as an int, so a non-numeric
	 * type throws NumberFormatException.
	 */
	@Override
	public void onViewPagerItemClick(View view, int position) {
		int active=Integer.parseInt(mList_vp.get(position).getType());

		String userid=Tools.getValueInSharedPreference(getActivity(), "User", "userid");

		Intent intent=new Intent(getActivity(),ActiveDetailNoWebActivity.class);
		// Flags that tell the detail screen it was opened from a banner without a login check.
		intent.putExtra("NOLOGIN", "1");
		intent.putExtra("BANNER", "1");
		intent.putExtra("Type", Integer.parseInt(mList_vp.get(position).getType()));
		intent.putExtra("ActiveId", mList_vp.get(position).getActiveId());
		intent.putExtra("Actived", mList_vp.get(position).getType());
		intent.putExtra("ActiveTitle", mList_vp.get(position).getActiveTitle());
		intent.putExtra("ActiveImage", mList_vp.get(position).getActiveImage());
		startActivity(intent);

	}

	/**
	 * Wires the header, footer and adapters, sets the request parameters, then loads each of the
	 * three data sets from cache or network.
	 */
	@SuppressLint("ResourceAsColor")
	private void initView() {
		// 为ViewPager添加Adapter
		mVp = (ViewPager) headView.findViewById(R.id.square_vp);
		mList_vp=new ArrayList<ActivityBannerListContent>();
		mPointViews = new ArrayList<ImageView>();
		mAdapter_vp = new SquareViewPagerAdapter(mList_vp, this,getActivity());
		mVp.setAdapter(mAdapter_vp);
		mVp.setOnPageChangeListener(this);

		mLv_content=(ListView) root_view.findViewById(R.id.square_list_lv);
		// Header and footer are added before setAdapter, as older platform ListView
		// implementations require.
		mLv_content.addHeaderView(headView);
		mLv_content.addFooterView(footview);
		mLv_content.setSelector(R.color.white);

		mArrayList=new ArrayList<TopicListContentBean>();
		mArrayList_article=new ArrayList<ArticleListContentBean>();
		mAdapter=new SquareListAdapter(getActivity(), mArrayList, mArrayList_article, mLv_content,0,true);
		mLv_content.setAdapter(mAdapter);
		// Pauses image loading while the list is scrolling and while it is flinging.
		mLv_content.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),
				true, true));

		/*获取后台ui线程的控件*/
		img_loading=(ImageView) headView.findViewById(R.id.img_loading);
		text_loading=(LinearLayout) headView.findViewById(R.id.text_loading);

	    img_loading_bottom=(ImageView) footview.findViewById(R.id.img_loading_bottom);
		text_loading_bottom=(TextView) footview.findViewById(R.id.text_loading_bottom);
		text_loading_bottom.setText(R.string.loading_tip);
		layout_loading_bottom=(LinearLayout) footview.findViewById(R.id.layout_loading_botton);
		/**刷新**/

		mSwip = (SwipeRefreshLayout) root_view.findViewById(R.id.swipe_layout);
		// 顶部刷新的样式，支持四个颜色变换，不想换颜色的颜色设成一样的就好了
		mSwip.setTopColor(R.color.Transparent, R.color.Transparent,
				R.color.Transparent, R.color.Transparent);
		// 设置底部刷新样式，同样支持4个颜色变换
		mSwip.setBottomColor(R.color.Transparent, R.color.Transparent,
				R.color.Transparent, R.color.Transparent);
		mSwip.setOnRefreshListener(this);
		mSwip.setOnLoadListener(this);
		mSwip.setAnimation(new AlphaAnimation(100, 0));

        /*获取用户登陆信息*/
		UserId=Tools.getValueInSharedPreference(getActivity(), "User", "userid");

		Type1="7";
		Type2="1";
		OrderBy="5";
		mTv_active=(ImageView) headView.findViewById(R.id.activity_tv);
		mTv_help=(ImageView) headView.findViewById(R.id.help_tv);
		mLayoutPoint=(LinearLayout) headView.findViewById(R.id.point_layout);
		mTv_active.setOnClickListener(this);
		mTv_help.setOnClickListener(this);
		headView.findViewById(R.id.article_more_tv).setOnClickListener(this);
		mTv_give_flower=(ImageView) headView.findViewById(R.id.give_flower_tv);
		mTv_give_flower.setOnClickListener(this);
		mLv_content.setOnItemClickListener(this);
		mTv_give_shop=(ImageView) headView.findViewById(R.id.give_shop_tv);
		mTv_give_shop.setOnClickListener(this);


		// The file name fields are initialized before onCreateView runs, so these names are
		// already set.
		fileBanner = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/FlowerCacheFile/", FILE_NAME_Banner);
		fileArticle = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/FlowerCacheFile/", FILE_NAME_Article);
		fileTop = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/FlowerCacheFile/", FILE_NAME_Top);
		fileDis = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/FlowerCacheFile/", FILE_NAME_Discovery);

		// Cache path: read, decode from Base64 and parse, where Code "1" means success, then post
		// the same message a network fetch would post. A missing or empty file, or a
		// JSONException, falls back to a network fetch.
		if (fileBanner.exists() && fileBanner.length() != 0) {
			/**
			 * 运用缓存获取数据
			 */
			mResultBannerListBase64Read = Tools.ReadFile(mContext, mResultBannerListBase64Write,
					FILE_NAME_Banner);
			mResultBannerListDecoded = Tools
					.Base64ToStr(mResultBannerListBase64Read);
			BaseJson mBaseJson;
			try {
				mBaseJson = new BaseJson(mResultBannerListDecoded);
				mBaseBean = mBaseJson.parse();
				if (mBaseBean.Code.toString().equals("1")) {
					ActivityBannerListJson mJson = new ActivityBannerListJson(mBaseBean.Data);
					mBannerBean = mJson.parse();
					// Message 3 rebuilds the dots and refills the banner pager.
					handler.sendMessage(handler.obtainMessage(3));
				} else {
					// Message 4 shows the server's message as a toast.
					handler.sendMessage(handler.obtainMessage(4, mBaseBean.Msg));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				new getBannerListThread().start();
			}
		} else {
			new getBannerListThread().start();
		}

		if (fileArticle.exists() && fileArticle.length() != 0) {
			/**
			 * 运用缓存获取数据
			 */
			mResultArticleListBase64Read = Tools.ReadFile(mContext, mResultArticleListBase64Write,
					FILE_NAME_Article);
			mResultArticleListDecoded = Tools
					.Base64ToStr(mResultArticleListBase64Read);
			BaseJson mBaseJson;
			try {
				mBaseJson = new BaseJson(mResultArticleListDecoded);
				mBaseBean = mBaseJson.parse();
				if (mBaseBean.Code.toString().equals("1")) {
					ArticleListJson mJson = new ArticleListJson(mBaseBean.Data);
					mArticleBean = mJson.parse();
					// Replaces the article rows with the cached list.
					handler.sendMessage(handler.obtainMessage(Article_List_Is_OK));
				} else {
					handler.sendMessage(handler.obtainMessage(4, mBaseBean.Msg));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				new getArticleListThread(Tools.MyPage2(1,10)).start();
			}
		} else {
			new getArticleListThread(Tools.MyPage2(1,10)).start();
		}

		// Pinned-topic cache, which also chains the discovery load through message 99.
		if (fileTop.exists() && fileTop.length() != 0) {
			/**
			 * 运用缓存获取数据
			 */
			mResultTopListBase64Read = Tools.ReadFile(mContext, mResultTopListBase64Write,
					FILE_NAME_Top);
			mResultTopListDecoded = Tools
					.Base64ToStr(mResultTopListBase64Read);
			BaseJson mBaseJson;
			try {
				mBaseJson = new BaseJson(mResultTopListDecoded);
				mBaseBean = mBaseJson.parse();
				if (mBaseBean.Code.toString().equals("1")) {
					TopicListJson mJson = new TopicListJson(mBaseBean.Data);
					mTopicBean = mJson.parse();
					// Marks only the first topic as pinned (isTop 1) and every other topic as 0,
					// the same as getContentTopListThread does.
					if (mTopicBean.getContent().size() > 0) {
						mTopicBean.getContent().get(0).setIsTop(1);
					}
					for (int i = 1; i < mTopicBean.getContent().size(); i++) {
						mTopicBean.getContent().get(i).setIsTop(0);
					}
					// Message 99 appends the pinned topics, then loads discovery from its cache or
					// the network.
					handler.sendMessage(handler.obtainMessage(99));
				} else {
					// Message 98 with no obj only stops the header spinner.
					handler.sendMessage(handler.obtainMessage(98));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// With isRefresh true a successful fetch posts 100, which resets paging and starts
				// a discovery refresh; since isResume is false the constructor shows a progress
				// dialog.
				new getContentTopListThread(Type1, OrderBy,
						Tools.getValueInSharedPreference(getActivity(), "User", "userid"), true, false).start();
			}
		} else {
			new getContentTopListThread(Type1, OrderBy,
					Tools.getValueInSharedPreference(getActivity(), "User", "userid"), true, false).start();
		}
	}

	/**
	 * 设置选中的point
	 * @param position
	 */
	private void setPointViewBg(int position) {
		// Scans every dot, so exactly one dot gets point_select when position is in range and none
		// does otherwise.
		for (int i = 0; i < mPointViews.size(); i++) {
			if (position == i) {
				mPointViews.get(i).setBackgroundResource(R.drawable.point_select);
			} else {
				mPointViews.get(i).setBackgroundResource(R.drawable.point_normal);
			}
		}
	}

	/**
	 * 置顶的话题排在前面，其余的排在后面
	 */
	private static List<TopicListContentBean> sortByTop(List<TopicListContentBean> content) {
		// Two passes keep the input order within each group: isTop 1 first, then isTop 0. Example:
		// [A(0), B(1), C(0)] becomes [B, A, C]. Any other isTop value is dropped, and contains
		// (equals) drops duplicates.
		List<TopicListContentBean> contentHead = new ArrayList<TopicListContentBean>();
		for (TopicListContentBean cursor : content) {
			if (1 == cursor.getIsTop() && !contentHead.contains(cursor)) {
				contentHead.add(cursor);
			}
		}
		for (TopicListContentBean cursor : content) {
			if (cursor.getIsTop() == 0 && !contentHead.contains(cursor)) {
				contentHead.add(cursor);
			}
		}
		return contentHead;
	}

	/**
	 * 自定义ViewPager的滑动页面的改变事件
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * Keeps the dots in step with the visible banner page.
	 */
	@Override
	public void onPageSelected(int position) {
		setPointViewBg(position);
	}

	/**
	 * Created in onCreateView on the main thread, so messages run on the main looper, where view
	 * and list changes are allowed. It holds the fragment through a WeakReference so that queued
	 * messages do not keep it alive.
	 */
	public static class myHandler extends Handler {

		private boolean canTurn = true;
		WeakReference<SquareFragment> mFrag;
		myHandler(SquareFragment frag){
			mFrag=new WeakReference<SquareFragment>(frag);
		}
		@Override
		public void handleMessage(Message msg) {
			// Looked up for each message, since the fragment may be replaced between messages.
			SquareFragment thisFrag=mFrag.get();
			switch (msg.what) {
			// Fetch or parse failure from a background thread.
			case 0:
				Tools.dismissProgressDialog();
				Toast.makeText(thisFrag.getActivity(), "网络似乎不好啊", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Tools.dismissProgressDialog();
				// Discovery first page loaded without refresh or paging: record the load time,
				// then append the topics.
				thisFrag.currentM=System.currentTimeMillis()/1000;
				Tools.setValueInSharedPreference(thisFrag.getActivity(), "User", "foundtime", thisFrag.currentM+"");
				if(thisFrag.mArrayList.size()==0){

				}
				else{

				}
				thisFrag.mArrayList.addAll(mTopicBean.getContent());
				thisFrag.mAdapter.notifyDataSetChanged();
				break;
			// Discovery response with a non-success code: refresh the list and stop both spinners.
			case 2:
				Tools.dismissProgressDialog();
				thisFrag.mAdapter.notifyDataSetChanged();
				img_loading_bottom.clearAnimation();
				img_loading.clearAnimation();
				break;
			// Rebuilds one dot per banner. Only dots after the first get the shared params with an
			// 8 px left margin. Example: count 3 gives a selected dot 0 and normal dots 1 and 2,
			// each spaced 8 px.
			case 3:
				LinearLayout.LayoutParams p = null;
				p = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				p.gravity = Gravity.CENTER;
				p.leftMargin = 8;
				mPointViews.clear();
				thisFrag.mList_vp.clear();
				mLayoutPoint.removeAllViews();
				for (int i = 0; i < mBannerBean.getCount(); i++) {
					ImageView img = new ImageView(mContext);
					img.setBackgroundResource(R.drawable.point_normal);
					if (i == 0) {
						img.setBackgroundResource(R.drawable.point_select);
					}else {
						img.setLayoutParams(p);
					}
					mLayoutPoint.addView(img);
					mPointViews.add(img);
				}
				thisFrag.content=new ArrayList<ActivityBannerListContent>();
				thisFrag.content=mBannerBean.getContent();
				// Refills the pager's list in place after clearing it above.
				thisFrag.mList_vp.addAll(thisFrag.content);
				thisFrag.mAdapter_vp.notifyDataSetChanged();
				break;
			case 4:
				Toast.makeText(thisFrag.getActivity(), String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
				break;
			case 5:
				thisFrag.mAdapter.notifyDataSetChanged();
				// Uses the shared envelope's Msg, which is whatever response was parsed last.
				Toast.makeText(thisFrag.getActivity(), mBaseBean.Msg, Toast.LENGTH_SHORT).show();
				break;
			case IS_NET_BAD:
				Toast.makeText(thisFrag.getActivity(), "网络似乎不好啊", Toast.LENGTH_SHORT).show();
			   break;
			// Refresh chain finished: the list already holds the pinned topics from message 100,
			// so discovery topics are appended after them. HomeActivity's handler then gets the
			// same code.
			case IS_REFRESH:
				thisFrag.currentM=System.currentTimeMillis()/1000;
				Tools.setValueInSharedPreference(thisFrag.getActivity(), "User", "foundtime", thisFrag.currentM+"");
				if(thisFrag.mArrayList.size()==0){
					thisFrag.mArrayList.addAll(mTopicBean.getContent());
					thisFrag.mAdapter.notifyDataSetChanged();
				}
				else{
					thisFrag.mArrayList.addAll(mTopicBean.getContent());
					thisFrag.mAdapter.notifyDataSetChanged();
				}
				img_loading.clearAnimation();
				HomeActivity.ha.handler.sendEmptyMessage(IS_REFRESH);
				break;
			// Resume reload: appends only when rows already exist, then restores the saved scroll
			// row.
			case isResume:
				if(thisFrag.mArrayList.size()==0){
					thisFrag.mAdapter.notifyDataSetChanged();
				}
				else{
					thisFrag.mArrayList.addAll(mTopicBean.getContent());
					thisFrag.mAdapter.notifyDataSetChanged();
                    //记录每次onResume定位
					mLv_content.setSelection(item_position);
				}

				break;
			// Next page arrived: append it, stop the footer spinner and re-enable pulling, which
			// onLoad disabled.
			case IS_LOADING:
				if(thisFrag.mArrayList.size()==0){
					thisFrag.mArrayList =new ArrayList<TopicListContentBean>();
				}
				else{
					thisFrag.mArrayList.addAll(mTopicBean.getContent());
				}
				img_loading_bottom.clearAnimation();
				thisFrag.mAdapter.notifyDataSetChanged();
				/*上拉加载结束后恢复Mode状态*/
				mSwip.setMode(SwipeRefreshLayout.Mode.BOTH);
				break;
			// Reloads the pinned topics only when zz was set; the reload follows the refresh chain
			// through message 100.
			case 11:
				Tools.dismissProgressDialog();
				if(zz){
				   thisFrag.new getContentTopListThread(thisFrag.Type1, thisFrag.OrderBy,
						   thisFrag.UserId, true,false).start();
				zz=false;
				}
				break;
			// Replaces the article rows rather than appending, so repeated fetches never duplicate
			// them.
			case Article_List_Is_OK:
				thisFrag.mArrayList_article.clear();
				thisFrag.mArrayList_article.addAll(thisFrag.mArticleBean.getContent());
				thisFrag.mAdapter.notifyDataSetChanged();
				break;
			case 98:
				img_loading.clearAnimation();
				if (msg.obj != null) {
					Toast.makeText(thisFrag.getActivity(), String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
				}
				break;
			// Pinned topics are appended first. Discovery then comes from its cache, posting 1 or
			// 2, or from a fetch with both flags false, which posts 1 on success.
			case 99:
				thisFrag.mArrayList.addAll(mTopicBean.getContent());
				thisFrag.mAdapter.notifyDataSetChanged();
				if (fileDis.exists() && fileDis.length() != 0) {
					/**
					 * 运用缓存获取数据
					 */
					mResultDiscoveryListBase64Read = Tools.ReadFile(mContext, mResultDiscoveryListBase64Write,
							FILE_NAME_Discovery);
					mResultDiscoveryListDecoded = Tools.Base64ToStr(mResultDiscoveryListBase64Read);
					BaseJson mBaseJson;
					try {
						mBaseJson = new BaseJson(mResultDiscoveryListDecoded);
						mBaseBean = mBaseJson.parse();
						if (mBaseBean.Code.toString().equals("1")) {
							TopicListJson mJson = new TopicListJson(mBaseBean.Data);
							mTopicBean = mJson.parse();
							// Uses the static handler field; this is the same handler as this one
							// when there is a single fragment.
							handler.sendMessage(handler.obtainMessage(1));
						} else {
							handler.sendMessage(handler.obtainMessage(2));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						thisFrag.new getDiscoveryListThread(thisFrag.Type1, thisFrag.Type2,
								thisFrag.OrderBy, Tools.MyPage2(1, 10),
								Tools.getValueInSharedPreference(thisFrag.getActivity(), "User", "userid"), false, false).start();
					}
				} else {
					thisFrag.new getDiscoveryListThread(thisFrag.Type1, thisFrag.Type2,
							thisFrag.OrderBy, Tools.MyPage2(1, 10),
							Tools.getValueInSharedPreference(thisFrag.getActivity(), "User", "userid"), false, false).start();
				}
				img_loading.clearAnimation();
				break;
			// Refresh chain: reset paging to page 1 of 10, replace the rows with the pinned
			// topics, then fetch discovery with isRefresh so IS_REFRESH appends it.
			case 100:
				thisFrag.Page_num = 1;
				thisFrag.Page_count = 10;
				thisFrag.mArrayList.clear();
				thisFrag.mArrayList.addAll(mTopicBean.getContent());
				thisFrag.new getDiscoveryListThread(thisFrag.Type1, thisFrag.Type2, thisFrag.OrderBy,
						Tools.MyPage2(1, 10),
						Tools.getValueInSharedPreference(thisFrag.getActivity(), "User", "userid"), true, false).start();
				break;
			// Resume chain: one request passes Page_count rather than 10 as MyPage2's second
			// argument, handled later by the isResume message.
			case 101:
				thisFrag.new getDiscoveryListForResumeThread(thisFrag.Type1, thisFrag.Type2, thisFrag.OrderBy,Tools.MyPage2(1, thisFrag.Page_count),
						Tools.getValueInSharedPreference(mContext, "User", "userid")).start();
				break;
			// Sent by getResultDate: closes the dialog and reloads the pinned topics with
			// isRefresh true, which leads to message 100.
			case 110:
				Tools.dismissProgressDialog();
			    thisFrag.new getContentTopListThread(thisFrag.Type1, thisFrag.OrderBy,
				thisFrag.UserId, true,false).start();
				break;
			// Updates the praise state of the row saved in onItemClick; aSize is the article
			// offset at the time of the click.
			case 13:
				thisFrag.mAdapter.updatePraiseView(position,mLv_content,isPraise,aSize);
				break;
			case 14:
				thisFrag.mAdapter.updateCommentView(position,mLv_content,isComment,aSize,CommentCount);
				break;
			}
		}
	}

	// 标识文件
	private String FILE_NAME_Banner = "banner.txt";
	private String FILE_NAME_Article = "article.txt";
	private String FILE_NAME_Top = "top.txt";
	/**
	 * Static because the handler reads the discovery cache in message 99.
	 */
	private static String FILE_NAME_Discovery = "discovery.txt";
	// Base64编码、解码之前的数据包
	private String mResultBannerList = "";
	private String mResultArticleList = "";
	private String mResultTopList = "";
	private static String mResultDiscoveryList = "";
	// Base64编码、解码之后的数据包
	private String mResultBannerListBase64 = "";
	private String mResultArticleListBase64 = "";
	private String mResultTopListBase64 = "";
	private static String mResultDiscoveryListBase64 = "";

	/**
	 * Values returned by Tools.WriteFile, passed back as an argument to Tools.ReadFile when
	 * reading the cache.
	 */
	private String mResultBannerListBase64Write = "";
	private String mResultArticleListBase64Write = "";
	private String mResultTopListBase64Write = "";
	private static String mResultDiscoveryListBase64Write = "";
	private String mResultBannerListBase64Read = "";
	private String mResultArticleListBase64Read = "";
	private String mResultTopListBase64Read = "";
	private static String mResultDiscoveryListBase64Read = "";
	private String mResultBannerListDecoded = "";
	private String mResultArticleListDecoded = "";
	private String mResultTopListDecoded = "";
	private static String mResultDiscoveryListDecoded = "";
	/**
	 * Fetches the banner list off the main thread and reports through message 3, 4 or 0.
	 */
	class getBannerListThread extends Thread {
		public getBannerListThread() {
		}

		@Override
		public void run() {
			// Without a connection no request is made and the previous response (initially empty)
			// is checked and parsed again.
			if (Tools.isNetworkConnected(mContext)) {
				mResultBannerList = HttpUtil.httpRequest(
						Data.ActivityBannerList(getActivity(),
								Tools.getValueInSharedPreference(getActivity(), "User", "userid")),
								"http://app.server.example:8089/ActivityBannerList",
								getActivity());
				mResultBannerListBase64 = Tools
						.StrToBase64(mResultBannerList);
				// The cache is written before parsing, so a response that fails to parse is also
				// cached.
				mResultBannerListBase64Write = Tools.WriteFile(mContext,
						mResultBannerListBase64, fileBanner,
						FILE_NAME_Banner);
			}
			if (Tools.isNull(mResultBannerList)) {
				handler.sendMessage(handler.obtainMessage(0));
			} else {

				Log.d("data", "BannerList_result：" + mResultBannerList);
				BaseJson mBaseJson;
				try {
					mBaseJson = new BaseJson(mResultBannerList);
					BaseBean bean = mBaseBean = mBaseJson.parse();// 各线程同时加载，只读自己的结果
					if (bean.Code.toString().equals("1")) {
						ActivityBannerListJson mJson = new ActivityBannerListJson(bean.Data);
						mBannerBean = mJson.parse();
						handler.sendMessage(handler.obtainMessage(3));
					} else {
						handler.sendMessage(handler.obtainMessage(4, bean.Msg));
					}
				} catch (JSONException e) {
					handler.sendMessage(handler.obtainMessage(0));
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Fetches one article page, with the paging string given by the caller, and reports through
	 * Article_List_Is_OK, 4 or 0.
	 */
	class getArticleListThread extends Thread {
		private String Page;

		public getArticleListThread(String Page) {
			this.Page = Page;
		}

		@Override
		public void run() {
			if (Tools.isNetworkConnected(mContext)) {
				mResultArticleList = HttpUtil.httpRequest(
						Data.articleList(getActivity(),Page),
								"http://app.server.example:8089/ArticleList",
								getActivity());
				mResultArticleListBase64 = Tools
						.StrToBase64(mResultArticleList);
				mResultArticleListBase64Write = Tools.WriteFile(mContext,
						mResultArticleListBase64, fileArticle,
						FILE_NAME_Article);
			}
			if (Tools.isNull(mResultArticleList)) {
				handler.sendMessage(handler.obtainMessage(0));
			} else {

				Log.d("data", "ArticleList_result：" + mResultArticleList);
				BaseJson mBaseJson;
				try {
					mBaseJson = new BaseJson(mResultArticleList);
					BaseBean bean = mBaseBean = mBaseJson.parse();// 各线程同时加载，只读自己的结果
					if (bean.Code.toString().equals("1")) {
						ArticleListJson mJson = new ArticleListJson(bean.Data);
						mArticleBean = mJson.parse();
						handler.sendMessage(handler.obtainMessage(Article_List_Is_OK));
					} else {
						handler.sendMessage(handler.obtainMessage(4, bean.Msg));
					}
				} catch (JSONException e) {
					handler.sendMessage(handler.obtainMessage(0));
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Fetches the pinned topics. The constructor runs on the calling thread, so its progress
	 * dialog appears before the thread starts; callers here construct it on the main thread.
	 */
	class getContentTopListThread extends Thread {
		private String Type1;
		private String OrderBy;
		private String UserId;
		private boolean isRefresh;
		private boolean isResume;

		public getContentTopListThread(String Type1, String OrderBy,
									   String UserId, boolean isRefresh, boolean isResume) {
			this.Type1 = Type1;
			this.OrderBy = OrderBy;
			this.UserId = UserId;
			this.isRefresh = isRefresh;
			this.isResume = isResume;
			if (!isResume) {
				Tools.showProgressDialog(getActivity());
			}

		}

		@Override
		public void run() {
			if (Tools.isNetworkConnected(mContext)) {

				mResultTopList = HttpUtil.httpRequest(
						Data.ContentTopList(getActivity(), Type1, OrderBy,
								UserId), "http://app.server.example:8089/contentTopList",
						getActivity());
				mResultTopListBase64 = Tools.StrToBase64(mResultTopList);
				mResultTopListBase64Write = Tools.WriteFile(mContext,
						mResultTopListBase64, fileTop, FILE_NAME_Top);

			}
			if (Tools.isNull(mResultTopList)) {
				Log.d("ContentTopList_result:", mResultTopList);
				handler.sendMessage(handler.obtainMessage(IS_NET_BAD));
			} else {
				BaseJson mBaseJson;
				try {
					mBaseJson = new BaseJson(mResultTopList);
					BaseBean bean = mBaseBean = mBaseJson.parse();// 各线程同时加载，只读自己的结果
					if (bean.Code.toString().equals("1")) {
						TopicListJson mJson = new TopicListJson(bean.Data);
						mTopicBean = mJson.parse();
						// Only the first returned topic is treated as pinned.
						if (mTopicBean.getContent().size() > 0) {
							mTopicBean.getContent().get(0).setIsTop(1);
						}
						for (int i = 1; i < mTopicBean.getContent().size(); i++) {
							mTopicBean.getContent().get(i).setIsTop(0);
						}
						// isRefresh wins over isResume: refresh posts 100, resume posts 101,
						// otherwise 99.
						if (isRefresh) {
							handler.sendMessage(handler.obtainMessage(100));
						} else if (isResume) {
							handler.sendMessage(handler.obtainMessage(101));
						} else {
							handler.sendMessage(handler.obtainMessage(99));
						}
					} else {
						handler.sendMessage(handler.obtainMessage(98, bean.Msg));
					}
				} catch (JSONException e) {
					handler.sendMessage(handler.obtainMessage(0));
					e.printStackTrace();
				}
			}
			// Runs on every path, so the dialog from the constructor always closes once the thread
			// ends.
			Tools.dismissProgressDialog();
		}
	}
	/**
	 * Resume reload of the topic list: unlike getDiscoveryListThread it skips the connectivity
	 * check, the single-fetch guard and the cache write.
	 */
	class getDiscoveryListForResumeThread extends Thread {
		private String Type1;
		private String Type2;
		private String OrderBy;
		private String UserId;
		private String Page;

		public getDiscoveryListForResumeThread(String Type1, String Type2,
											   String OrderBy, String Page, String UserId){
			this.Type1 = Type1;
			this.Type2 = Type2;
			this.OrderBy = OrderBy;
			this.UserId = UserId;
			this.Page = Page;
		}

		@Override
		public void run() {
			String mResult = HttpUtil.httpRequest(
					Data.DiscoverList(getActivity(),
							Type1, Type2, OrderBy, Page, UserId),
							"http://app.server.example:8089/DiscoveryList",
							getActivity());
			if (Tools.isNull(mResult)) {
				handler.sendMessage(handler.obtainMessage(IS_NET_BAD));
			} else {
				Log.d("data", "DiscoveryList_result_resume：" + mResult);
				BaseJson mBaseJson;
				try {
					mBaseJson = new BaseJson(mResult);
					BaseBean bean = mBaseBean = mBaseJson.parse();// 各线程同时加载，只读自己的结果
					if (bean.Code.toString().equals("1")) {
						// Static flag on the parser, set before every resume parse.
						TopicListJson.refresh=true;
						TopicListJson mJson = new TopicListJson(bean.Data);
						mTopicBean = mJson.parse();
						// Posts 9, handled as isResume, which appends and restores the scroll row.
						handler.sendMessage(handler.obtainMessage(isResume));
					} else {
						handler.sendMessage(handler.obtainMessage(2));
					}
					Tools.dismissProgressDialog();
				} catch (JSONException e) {
					handler.sendMessage(handler.obtainMessage(0));
					e.printStackTrace();
				}
			}
			Tools.dismissProgressDialog();
		}
	}

	/**
	 * Guard that keeps only one discovery fetch running at a time. A thread that loses the claim
	 * makes no request and posts no data message.
	 */
	boolean DiscoveryListThreadGet = true;
	/**
	 * Synchronized on the fragment, so testing and clearing the flag happen as one step across
	 * threads.
	 */
	private synchronized boolean claimDiscoveryList() {
		if (!DiscoveryListThreadGet) {
			return false;
		}
		DiscoveryListThreadGet = false;
		return true;
	}
	private synchronized void releaseDiscoveryList() {
		DiscoveryListThreadGet = true;
	}
	/**
	 * Fetches one discovery page and routes the result by flags: isRefresh goes to IS_REFRESH,
	 * isLoading to IS_LOADING, and neither goes to message 1.
	 */
	class getDiscoveryListThread extends Thread {
		private String Type1;
		private String Type2;
		private String OrderBy;
		private String UserId;
		private String Page;
		private boolean isRefresh;
		private boolean isLoading;

		public getDiscoveryListThread(String Type1, String Type2,
									  String OrderBy, String Page, String UserId, boolean isRefresh, boolean isLoading){
			this.Type1 = Type1;
			this.Type2 = Type2;
			this.OrderBy = OrderBy;
			this.UserId = UserId;
			this.Page = Page;
			this.isRefresh = isRefresh;
			this.isLoading = isLoading;
		}

		@Override
		public void run() {
			if (claimDiscoveryList()) {
				// Cleared so a run without a connection never parses an earlier response again.
				mResultDiscoveryList = null;
				if (Tools.isNetworkConnected(mContext)) {
					mResultDiscoveryList = HttpUtil.httpRequest(Data
									.DiscoverList(getActivity(), Type1, Type2,
											OrderBy, Page, UserId),
							"http://app.server.example:8089/DiscoveryList", getActivity());
					// The cache written here is the one message 99 reads at the next startup.
					if (!isLoading) {// 只缓存首页
						mResultDiscoveryListBase64 = Tools.StrToBase64(mResultDiscoveryList);
						mResultDiscoveryListBase64Write = Tools.WriteFile(mContext,
								mResultDiscoveryListBase64, fileDis,
								FILE_NAME_Discovery);
					}
				}
				if (Tools.isNull(mResultDiscoveryList)) {
					handler.sendMessage(handler.obtainMessage(IS_NET_BAD));
				} else {
					Log.d("data", "DiscoveryList_result：" + mResultDiscoveryList);
					BaseJson mBaseJson;
					try {
						mBaseJson = new BaseJson(mResultDiscoveryList);
						BaseBean bean = mBaseBean = mBaseJson.parse();// 各线程同时加载，只读自己的结果
						if (bean.Code.toString().equals("1")) {
							TopicListJson mJson = new TopicListJson(bean.Data);
							mTopicBean = mJson.parse();
							if (isRefresh) {
								handler.sendMessage(handler.obtainMessage(IS_REFRESH));
							} else if (isLoading) {
								handler.sendMessage(handler.obtainMessage(IS_LOADING));
							}
							else {
								handler.sendMessage(handler.obtainMessage(1));
							}
							// Logs the first topic only when the page is not empty.
							if (mTopicBean.getContent().size() > 0) {
								Log.d("test", "话题==="+mTopicBean.getContent().get(0).getTitleId()+"  "+mTopicBean.getContent().get(0).getDate());
							}
						} else {
							handler.sendMessage(handler.obtainMessage(2));
						}
					} catch (JSONException e) {
						handler.sendMessage(handler.obtainMessage(0));
						e.printStackTrace();
					}
				}
				// Released only by the thread that claimed it, after every result path including
				// parse failure.
				releaseDiscoveryList();
			}
			// Posted to the main thread even when the claim failed, so the footer spinner still
			// stops and pulling is allowed again after a paging request.
			if (isLoading) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						img_loading_bottom.clearAnimation();
						mSwip.setMode(SwipeRefreshLayout.Mode.BOTH);
					}
				});
			}
			Tools.dismissProgressDialog();
		}
	}

	/*控制顶部的图片进度条动画*/
	Animation.AnimationListener mAnimationListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {

		}
		@Override
		public void onAnimationRepeat(Animation animation) {

		}
		@Override
		public void onAnimationEnd(Animation animation) {
			text_loading.setVisibility(View.GONE);
		}
	};
	/*控制最低端的图片进度条动画*/
	Animation.AnimationListener mAnimationListener_bottom = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {

		}
		@Override
		public void onAnimationRepeat(Animation animation) {

		}
		@Override
		public void onAnimationEnd(Animation animation) {
			SquareFragment.text_loading_bottom.setText(R.string.loading_tip);
			layout_loading_bottom.setVisibility(View.GONE);
		}
	};
	/**
	 * Rows are numbered with the header at 0, articles at 1..A, topics next and the footer at
	 * A+T+1. Example with A=3 and T=5: row 2 opens article 1, row 6 opens topic 2, and row 9 (the
	 * footer) does nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	  // Resets FoundFragment's static page counter on every row click.
	  FoundFragment.page=0;
	  	UserId=Tools.getValueInSharedPreference(getActivity(), "User", "userid");
		// 位置0为列表头部，没有对应的数据
		if(position<1){
			return;
		}
		if(position<=mArrayList_article.size()){
			intent=new Intent(getActivity(),ArticleDetailActivity.class);
			intent.putExtra("ArticleId", mArrayList_article.get(position-1).getArticleId());
			intent.putExtra("ArticleTitle", mArrayList_article.get(position-1).getHeading());
			startActivity(intent);
		}else if(position==mArrayList_article.size()+mArrayList.size()+1){

		}else{ 
			if(mArrayList==null || mArrayList.size()==0){
			
			}else{
				ArrayList<UserLoginBean> list=new ArrayList<UserLoginBean>();
				// get(0) below requires every topic to carry at least one person; that person
				// supplies the author extras.
				List<UserLoginBean> mList_person=mArrayList.get(position-1-mArrayList_article.size()).getPerson();

				intent=new Intent(getActivity(),FoundDetailActivity.class);
				intent.putExtra("isCategory", false);
				intent.putExtra("position_s", position-1-mArrayList_article.size());
				intent.putExtra("Type", mArrayList.get(position-1-mArrayList_article.size()).getType());
				intent.putExtra("TitleId", mArrayList.get(position-1-mArrayList_article.size()).getTitleId());
				intent.putExtra("PersonId",mList_person.get(0).getUserId());
				intent.putExtra("PersonName",mList_person.get(0).getNickName());
				intent.putExtra("PhotoUrl", mList_person.get(0).getImageUrl());
				intent.putExtra("AttentionId", mList_person.get(0).getUserId());
				intent.putExtra("IsAttention",mArrayList.get(position-1-mArrayList_article.size()).getIsAttention() );
				intent.putExtra("IsVote",mArrayList.get(position-1-mArrayList_article.size()).getIsVote());
				intent.putExtra("IsCollected", mArrayList.get(position-1-mArrayList_article.size()).getIsCollect());
				intent.putExtra("PraiseCount",mArrayList.get(position-1-mArrayList_article.size()).getVoteCount());
				intent.putExtra("CommentCount",mArrayList.get(position-1-mArrayList_article.size()).getCommentCount());
				item_position=parent.getSelectedItemPosition();	
				// Saved statics let messages 13, 14 and isResume update or restore this row after
				// returning from the detail screen.
				SquareFragment.position=position;	
				SquareFragment.aSize=mArrayList_article.size();		
				SquareFragment.CommentSize=mArrayList.get(position-1-mArrayList_article.size()).getCommentListArray().size();
				SquareFragment.CommentCount=mArrayList.get(position-1-mArrayList_article.size()).getCommentCount();
				// Started through the host activity, so ToFoundDetail results are delivered to the
				// activity, not to this fragment.
				getActivity().startActivityForResult(intent, ToFoundDetail);

			}
		}	
	}

	@Override
	public void onClick(View v) {
		// Help and give-flower both open the category list through the parent fragment with
		// request code 9, using tag 2 or 5.
		switch (v.getId()) {
		case R.id.activity_tv:
			intent=new Intent(getActivity(),ActiveActivity.class);
			startActivity(intent);
			break;
		case R.id.help_tv:
			intent=new Intent(getActivity(),FoundCategoryListActivity.class);
			intent.putExtra("tag", 2);
			getParentFragment().startActivityForResult(intent, 9);
			break;
		case R.id.article_more_tv:
			startActivity(new Intent(getActivity(),HistoryNewsListActivity.class));
			break;
		case R.id.give_flower_tv:
			intent=new Intent(getActivity(),FoundCategoryListActivity.class);
			intent.putExtra("tag", 5);
			getParentFragment().startActivityForResult(intent, 9);
			break;
		case R.id.give_shop_tv:
			// UserId is whatever initView, onResume or onItemClick last read from preferences.
			if (UserId==null || UserId.equals("")) {
				ToastUtil.toastInfor(getActivity(), "您还未登录！ ");
			} else {
				// 进入兑吧积分商城

				Intent intent=new Intent();
				intent.setClass(getActivity(), CreditActivity.class);
				intent.putExtra("navColor", "#f8f8f8");
				intent.putExtra("titleColor", "#000000");
				intent.putExtra("url", "http://app.server.example:8089/duiBaApp!autoUrl.do?UserId="+UserId);
				Log.d("test", "积分网址==========="+"http://app.server.example:8089/duiBaApp!autoUrl.do?UserId="+UserId);
				startActivity(intent);
				//设置对应的点击事件.
				CreditActivity.creditsListener = new CreditActivity.CreditsListener() {
					@Override
					public void onShareClick(WebView mWebView, String shareUrl, String shareThumbnail, String shareTitle, String shareSubtitle) {
						new AlertDialog.Builder(mWebView.getContext()).setTitle("分享信息")
								.setItems(new String[]{"标题：" + shareTitle, "副标题：" + shareSubtitle, "缩略图地址：" + shareThumbnail, "链接：" + shareUrl}, null).setNegativeButton("确定", null).show();
					}
					@Override
					public void onLoginClick(WebView mWebView, String shareUrl) {
						new AlertDialog.Builder(mWebView.getContext()).setTitle("跳转登录").setMessage("跳转到登录页面？").setPositiveButton("是", null).setNegativeButton("否", null).show();
					}
					@Override
					public void onCopyCode(WebView mWebView, String code) {
						new AlertDialog.Builder(mWebView.getContext()).setTitle("复制券码").setMessage("已复制，券码为："+code).setPositiveButton("是", null).setNegativeButton("否", null).show();
					}
					@Override
					public void onLocalRefresh(WebView mWebView, String payUrl) {
					}
				};
			}
			break;
		}
	}


	/**
	 * Scrolls to the top and posts 110, which reloads the pinned topics and then discovery through
	 * the refresh chain.
	 */
	public void getResultDate(){
		Log.d("test", "Square_Activity_Result______");
		mLv_content.setSelection(0);
		handler.sendEmptyMessage(110);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Hides the swipe layout's own indicator at once and shows the header spinner instead. Taps
	 * repeated in quick succession, as judged by isFastDoubleClick, are ignored.
	 */
	@Override
	public void onRefresh() {


		mSwip.setRefreshing(false);
		if (!Tools.isFastDoubleClick()){
			SquareFragment.text_loading.setVisibility(View.VISIBLE);
			// Endless one-second linear turn around the view's center; it is stopped by
			// clearAnimation in the handler.
			Animation animation = new RotateAnimation(0, 359,Animation.RELATIVE_TO_SELF, 0.5F,Animation.RELATIVE_TO_SELF, 0.5F);
			//设置重复次数，负数为无限重复
			animation.setRepeatCount(-1);
			//动画时长，结束后保持最后状态
			animation.setDuration(1000);
			animation.setFillAfter(true);
			//动画执行的速度轨迹，线性效果
			animation.setInterpolator(new LinearInterpolator());
			//动画监听器，可以处理时间发生时的动作，如onAnimationEnd
			animation.setAnimationListener(mAnimationListener);

			SquareFragment.img_loading.startAnimation(animation);
			// After AnimationTime the three fetches start from the main thread, so the
			// pinned-topic constructor can show its dialog.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					 new getContentTopListThread(Type1, OrderBy,
					 UserId, true,false).start(); 
					 new getArticleListThread(Tools.MyPage2(1,10)).start();
					new getBannerListThread().start();
				}
			}, AnimationTime);

		}
	}

	/**
	 * Shows the footer spinner and, after AnimationTime, requests the next discovery page only
	 * when the topic rows have reached Page_count.
	 */
	@Override
	public void onLoad() {
		
		mSwip.setLoading(false);
		if (!Tools.isFastDoubleClick()) {
			layout_loading_bottom.setVisibility(View.VISIBLE);
			text_loading_bottom.setText(R.string.loading_being);

			Animation animation = new RotateAnimation(0, 359,Animation.RELATIVE_TO_SELF, 0.5F,Animation.RELATIVE_TO_SELF, 0.5F);
			//设置重复次数，负数为无限重复
			animation.setRepeatCount(-1);
			//动画时长，结束后保持最后状态
			animation.setDuration(1000);
			animation.setFillAfter(true);
			//动画执行的速度轨迹，线性效果
			animation.setInterpolator(new LinearInterpolator());
			//动画监听器，可以处理时间发生时的动作，如onAnimationEnd
			animation.setAnimationListener(mAnimationListener_bottom);
			
			img_loading_bottom.startAnimation(animation);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mSwip.setLoading(false);
					if(Tools.isNetworkConnected(mContext)){
						//发现listview的底部
						if (mArrayList.size() >= Page_count){
						Page_count += 10;
						Page_num++;
						Page = Tools.MyPage2(Page_num, Page_count);
						new getDiscoveryListThread(Type1, Type2, OrderBy,
								Tools.MyPage2(Page_num, 10),
								Tools.getValueInSharedPreference(getActivity(), "User", "userid"), false, true).start();
						// Pulling stays disabled until IS_LOADING or the thread's posted cleanup
						// sets Mode.BOTH again.
						mSwip.setMode(SwipeRefreshLayout.Mode.DISABLED); }
						else {
							ToastUtil.toastInfor(getActivity(), "没有更多数据了！");
							}

					}else{

						Toast.makeText(getActivity(), "网络似乎不好啊", Toast.LENGTH_SHORT).show();
					}
				}
			}, AnimationTime);

		}
	}

}
