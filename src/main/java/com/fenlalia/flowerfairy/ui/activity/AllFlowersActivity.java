/*
 * Shows a paged grid of flower categories fetched with Volley POST requests, lets the user filter
 * it by name, and submits the selected ids on a background thread. The full listing and the search
 * each keep their own page number, requested count and server total, and onLoad picks between them
 * by isKeywordSearchTyped. Responses append into mList, the adapter's backing list, while
 * list_temp keeps every unfiltered item so clearing the search box can restore the whole grid
 * without a request. Results from the worker thread and footer resets reach the UI through the
 * message codes of handler.
 */
package com.fenlalia.flowerfairy.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.bean.BaseBean;
import com.fenlalia.flowerfairy.bean.BaseTotalCountsBean;
import com.fenlalia.flowerfairy.bean.FlowerCategoryBean;
import com.fenlalia.flowerfairy.gson.JsonObjectPostRequest;
import com.fenlalia.flowerfairy.json.BaseTotalCountsJson;
import com.fenlalia.flowerfairy.ui.adapter.AllFlowersAdapter;
import com.fenlalia.flowerfairy.ui.widget.myswipe.SwipeRefreshLayout;
import com.fenlalia.flowerfairy.utils.AnimationUtil;
import com.fenlalia.flowerfairy.utils.Data;
import com.fenlalia.flowerfairy.utils.HttpUtil;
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

public class AllFlowersActivity extends BaseActivity implements View.OnClickListener,TextWatcher, SwipeRefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener{
	private GridView allflowers_gv;
	private SearchView allflowers_sv;
	//搜索框
	private EditText searchFlowerName_ET;
	//搜索按钮
	private ImageButton followerSearch_BT;
	private JsonObjectPostRequest joRequest=null;
	private JsonObjectPostRequest joRequest2=null;
	private RequestQueue mRequestQueue;
	/**
	 * list holds only the latest listing page, while list_temp accumulates every listing page and
	 * is the source used to restore the grid after a search.
	 */
	private List<FlowerCategoryBean> list;
	private List<FlowerCategoryBean> list2;
	private List<FlowerCategoryBean> list_temp;
	private List<FlowerCategoryBean> list2_temp;
	/**
	 * mList is the list given to the adapter, so each change to it must be followed by
	 * notifyDataSetChanged to show up in the grid.
	 */
	private List<FlowerCategoryBean> mList;
	private AllFlowersAdapter afAdapter;
	/**
	 * Request parameters shared by initAllFlowers and searchFlowerTask; a key put by one request
	 * stays in the map for the next one.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	private static int Page_one_num=20;
	private static int Page_one=1;
	/**
	 * Page_count is the number of listing items requested so far and Page_num the last page
	 * requested; onLoad compares Page_count with the server total Count to decide whether another
	 * page exists.
	 */
	private int Page_count=20;
	private int Page_num=1;
	/**
	 * The same pair for search results, compared with Count_search and reset to page 1 whenever a
	 * new search starts or the box is cleared.
	 */
	private int Page_count_search=20;
	private int Page_num_search=1;
	//加载更多
	private SwipeRefreshLayout mSwip;
	private String UserId;
	private String Page;
	private String Page_search;
	private int Count;
	private int Count_search;
	/**
	 * True only while a search page after the first is requested, telling the search response to
	 * append to mList instead of replacing it.
	 */
	private boolean isLoad;
	public static ArrayList<Integer> mSelectedImage ;
	private Button click_btn;
	private Integer[] idArray;
	private BaseTotalCountsBean mBaseTotalCountsBean;
	private BaseBean mBaseBean;
	private String keyword;
	private boolean isKeywordSearchTyped=false;
	private boolean isKeywordSearchCheck=true;
	private  Button beginSearch;
	private boolean canSend=true;
	private TextView text_loading_bottom;
	private ImageView img_loading_bottom;
	private LinearLayout text_loading;
	private LinearLayout layout_loading_bottom;;
	private final int AnimationTime=1000;	
	@SuppressLint("HandlerLeak")
	public Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Case 0 has no break, so after the failure toast it also runs the case 100 steps that
			// reset the footer text and hide it.
			case 0:
				canSend=true;
				Toast.makeText(AllFlowersActivity.this,"\u8bf7\u6c42\u5931\u8d25", Toast.LENGTH_SHORT).show();
			// Every listing response path sends 100, and so does onLoad when no page is left, to
			// hide the footer that onLoad showed.
			case 100:
				text_loading_bottom.setText("\u4e0a\u62c9\u53ef\u52a0\u8f7d\u66f4\u591a...");
				layout_loading_bottom.setVisibility(View.GONE);
				break;
			case 3:
				canSend=true;
				ToastUtil.toastInfor(AllFlowersActivity.this, "\u6dfb\u52a0\u5931\u8d25");
				break;
			case 5:
				ToastUtil.toastInfor(AllFlowersActivity.this, "\u6dfb\u52a0\u6210\u529f");
				// mBaseTotalCountsBean is set by the submit thread before it sends message 5; the
				// animation plays only when its total count equals 1.
				if (mBaseTotalCountsBean.getTotalCounts()==1) {
					//显示动画
					AnimationUtil animationUtil=new AnimationUtil(AllFlowersActivity.this);
					animationUtil.vAction.setText("\u79ef\u5206 +5 ");
					animationUtil.StartPlay();
				}
				// The screen closes after a successful submit, so canSend is not set back to true
				// on this path.
				finish();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}
	@SuppressLint("ResourceAsColor")
	private void initView() {
		setContentLayout(R.layout.activity_all_flowers);
		//设置标题
		setTitleText("\u6b63\u5728\u517b\u7684");
		getLeft().setOnClickListener(this);
		initComponent();
	}

	//初始化数据
	@SuppressLint("ResourceAsColor")
	private void initComponent() {
		// The static selection list is replaced with an empty one each time this screen is
		// created, and the submit reads it when the button is tapped.
		mSelectedImage=new ArrayList<Integer>();
		//网格布局
		allflowers_gv=(GridView) findViewById(R.id.activity_all_flowers_GV);
		//底部加载
		text_loading_bottom = (TextView) findViewById(R.id.text_loading_bottom);
		img_loading_bottom = (ImageView) findViewById(R.id.img_loading_bottom);
		layout_loading_bottom = (LinearLayout) findViewById(R.id.layout_loading_botton);
		layout_loading_bottom.setVisibility(View.GONE);
		click_btn=(Button) findViewById(R.id.click_btn);
		click_btn.setOnClickListener(this);
		//编辑框
		searchFlowerName_ET=(EditText) findViewById(R.id.encylopedia_ET);
		//搜索按钮
		followerSearch_BT=(ImageButton) findViewById(R.id.search_btn);
		//监听
		followerSearch_BT.setOnClickListener(this);
		//输入监听
		searchFlowerName_ET.addTextChangedListener(this);
		//加载更多
		mSwip = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
		mSwip.setColor(R.color.Transparent, R.color.Transparent, R.color.Transparent, R.color.Transparent);
		mSwip.setOnLoadListener(this);
		mSwip.setOnRefreshListener(this);
		mList = new ArrayList<FlowerCategoryBean>();
		list_temp = new ArrayList<FlowerCategoryBean>();
		list2_temp = new ArrayList<FlowerCategoryBean>();
		
		afAdapter = new AllFlowersAdapter(this, mList);
		allflowers_gv.setAdapter(afAdapter);
		
		// UserId comes from shared preferences and is sent with the submit and with every listing
		// request.
		UserId=Tools.getValueInSharedPreference(this, "User", "userid");
		
		Page_num=1;
		Page_count=20;
		// Both page strings start at page 1 with Page_one_num (20) items per page.
		Page=Tools.MyPage2(Page_num, Page_one_num);
		Page_search=Tools.MyPage2(Page_num_search, Page_one_num);
		initAllFlowers(true);	
	}

	/**
	 * Posts a listing request for the current Page and appends the returned items to mList;
	 * isRefresh only clears the previous page list before it is replaced. The queue is created on
	 * first use and reused by searchFlowerTask.
	 */
	private void initAllFlowers(final boolean isRefresh) {
		if (mRequestQueue==null) {
			mRequestQueue=Volley.newRequestQueue(this);
			mRequestQueue.start();
		}
		map.put("UserId", UserId);
		map.put("Page", Page);
		joRequest=new JsonObjectPostRequest("http://api.example:8089/FlowerCategory",new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					Log.d("test", "^^^^^^^  "+response.toString());
					if (response.getString("Code").equals("1")) {
						if (isRefresh) {
							if (list!=null) {
								list.clear();
							}
						}
						list=new Gson().fromJson(response.getJSONObject("Data").getJSONArray("Content").toString(), new TypeToken<List<FlowerCategoryBean>>(){}.getType());
						// Data.Count is the server's total number of items, which onLoad compares
						// with Page_count.
						Count=response.getJSONObject("Data").getInt("Count");
						// Each page goes into list_temp, the saved full listing, and into mList,
						// the shown grid, so both grow together across loads.
						list_temp.addAll(list);
						mList.addAll(list);
						afAdapter.notifyDataSetChanged();
						handler.sendEmptyMessage(100);
						Tools.dismissProgressDialog();
					} else {
						ToastUtil.toastInfor(AllFlowersActivity.this, "\u8bf7\u6c42\u6570\u636e\u5931\u8d25");
						handler.sendEmptyMessage(100);
						Tools.dismissProgressDialog();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(100);
				}
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.toastInfor(AllFlowersActivity.this, "\u8bf7\u6c42\u6570\u636e\u5931\u8d25");
				handler.sendEmptyMessage(100);
			}
		}, map);
		mRequestQueue.add(joRequest);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.click_btn:
			// canSend blocks another submit while one is running or after one succeeds. Blocked taps
			// only show a toast.
			if(canSend){
			new Thread(new Runnable() {
				private String mResult;

				@Override
				public void run() {
					// Runs on the worker thread: the selected ids are copied into an array and
					// turned into one string by Tools.IntegerArrayToString for the request.
					idArray = Tools.ListToIntegerArray(mSelectedImage);
					mResult = HttpUtil
							.httpRequest(
									Data.UserAddFlowerArray(
											AllFlowersActivity.this,UserId,
											Tools.IntegerArrayToString(idArray)),
									"http://api.example:8089/FlowerOfCyclopedia",
									AllFlowersActivity.this);
									Log.e("--------------",Tools.IntegerArrayToString(idArray));
					// A result that Tools.isNull reports sends message 0, which sets canSend back
					// to true so the user can submit again.
					if (Tools.isNull(mResult)) {
						handler.sendEmptyMessage(0);
					} else {// 请求成功
						Log.d("data", "DoVote_result\uff1a" + mResult);
						try {
							BaseTotalCountsJson mTotalJson = new BaseTotalCountsJson(
									mResult);
							mBaseTotalCountsBean = mTotalJson.parse();
							if (mBaseTotalCountsBean.Code
									.equals("1")) {
								// A success code with an empty selection sends no message, so
								// canSend stays false and the screen stays open.
								if (!mSelectedImage.isEmpty()) {
									handler.sendEmptyMessage(5);
								}
							} else {
								handler.sendEmptyMessage(3);
							}

						} catch (JSONException e1) {
							e1.printStackTrace();
							// A parse failure is reported like a rejected submit, with message 3,
							// which also re-enables submits.
							handler.sendEmptyMessage(3);
						}
					}
				}
			}).start();
			// Set on the UI thread right after the thread starts, so a second tap before any
			// result arrives is blocked.
			canSend=false;
			}else{
				Toast.makeText(this, "\u8bf7\u9009\u62e9\u82b1\u82b1\u8349\u8349", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.left_tv:
			finish();
			break;
			//点击搜索按钮
		case R.id.search_btn:
			keyword=searchFlowerName_ET.getText().toString().trim();
			if (isKeywordSearchCheck) {
				if (TextUtils.isEmpty(keyword)) {
					ToastUtil.toastInfor(AllFlowersActivity.this, "\u8bf7\u8f93\u5165\u641c\u7d22\u5185\u5bb9");
				} else {
					// A new search starts again at page 1 and clears isLoad so its response
					// replaces the grid instead of appending.
					isLoad = false;
					Page_num_search=1;
					Page_count_search=20;
					Page_search=Tools.MyPage2(Page_num_search, Page_one_num);
					searchFlowerTask(keyword);
				}
			} else {
				// 重置
				searchFlowerName_ET.setText("");
				isKeywordSearchCheck = true;
				isLoad = false;
				mList.clear();
				mList.addAll(list_temp);
				afAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 按名称搜索花卉
	 * @param keyword
	 * */
	private void searchFlowerTask(String keyword) {
		if (mRequestQueue==null) {
			mRequestQueue=Volley.newRequestQueue(this);
			mRequestQueue.start();
		}
		map.put("FlowerName", keyword);
		map.put("Page",Page_search);
		joRequest=new JsonObjectPostRequest("http://api.example:8089/SearchFLowerCategory",new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					if (response.getString("Code").equals("1")) {
						if (list2 != null) {
							list2.clear();
						}
						
						list2=new Gson().fromJson(response.getJSONObject("Data").getJSONArray("Content").toString(), new TypeToken<List<FlowerCategoryBean>>(){}.getType());
						Count_search=response.getJSONObject("Data").getInt("Count");
						if (!isLoad) {
							mList.clear();
						}
						// list2_temp collects every returned search page, while list2 holds only
						// the latest one.
						list2_temp.addAll(list2);
						//加载更多
						mList.addAll(list2);
						afAdapter.notifyDataSetChanged();
						handler.sendEmptyMessage(100);
						Tools.dismissProgressDialog();
					} else {
						ToastUtil.toastInfor(AllFlowersActivity.this, "\u6ca1\u6709\u4fe1\u606f");
						Tools.dismissProgressDialog();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Tools.dismissProgressDialog();
				}
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.toastInfor(AllFlowersActivity.this, "\u8bf7\u6c42\u6570\u636e\u5931\u8d25");
				Tools.dismissProgressDialog();
			}
		}, map);
		mRequestQueue.add(joRequest);
	}
	@Override
	public void onLoad() {
		mSwip.setLoading(false);
		layout_loading_bottom.setVisibility(View.VISIBLE);
		text_loading_bottom.setText("\u6b63\u5728\u52a0\u8f7d");
		RotateAnimation ra = new RotateAnimation(0, 359,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		// Spins the icon around its center forever, one turn per 1000 ms at a linear rate, until
		// message 100 hides the footer.
		ra.setRepeatCount(-1);
		ra.setDuration(1000);
		ra.setFillAfter(true);
		ra.setInterpolator(new LinearInterpolator());
		img_loading_bottom.startAnimation(ra);
		//根据isKeywordSearchTyped 判断是否使用文本输入后的地址
		if (!isKeywordSearchTyped) {
			// For example, with Count 45: 45 > 20 loads page 2 and sets Page_count to 40; 45 > 40
			// loads page 3 and sets 60; then 45 > 60 fails and the no-more toast shows.
			if (Count>Page_count) {
				Page_num++;
				Page_count=Page_count+Page_one_num;
				Page=Tools.MyPage2(Page_num, Page_one_num);
				initAllFlowers(false);
			} else {
				ToastUtil.toastInfor(this, "\u5df2\u65e0\u66f4\u591a\u6570\u636e");
				handler.sendEmptyMessage(100);
			}
		} else {
			if (Count_search>Page_count_search) {
				// isLoad tells the search response to append this page to the current results
				// rather than replace them.
				isLoad=true;
				Page_num_search++;
				Page_count_search=Page_count_search+Page_one_num;
				Page_search=Tools.MyPage2(Page_num_search, Page_one_num);
				searchFlowerTask(keyword);
			} else {
				ToastUtil.toastInfor(this, "\u5df2\u65e0\u66f4\u591a\u6570\u636e");
				handler.sendEmptyMessage(100);
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the queue keeps Volley's dispatcher threads from running after the screen is
		// gone.
		if (mRequestQueue!=null) {
			mRequestQueue.stop();
		}
	}
	@Override
	public void onRefresh() {
		// Pull-to-refresh only ends the spinner; no data is reloaded.
		mSwip.setRefreshing(false);
		Log.e("onRefresh", "onRefresh");
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		//当删除所有数据时,显示全部列表
		if ("".equals(searchFlowerName_ET.getText().toString())) {
			isKeywordSearchCheck=true;
			isKeywordSearchTyped=false;
			Page_num_search=1;
			Page_count_search=20;
			Page_search=Tools.MyPage2(Page_num_search, Page_one_num);
			mList.clear();
			mList.addAll(list_temp);
			afAdapter.notifyDataSetChanged();
		} else {
			isKeywordSearchTyped=true;
		}
	}

}
