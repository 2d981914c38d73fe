/*
 * Shows a paged flower list that comes either from a category or from a name search, chosen by the
 * "Type" intent extra, and lets the user toggle each flower's collected state from a row button.
 * onCreate reads the extras, wires the swipe layout and the footer view, then calls
 * initdata(true). Pull-down (onRefresh) and pull-up (onLoad) call initdata again after a
 * one-second delay, with true to replace the list and false to append a page. Each successful
 * response updates the shared list, the Page counter, listSum and the server total Sum, and onLoad
 * compares the last two to decide whether another page exists. Row taps open the detail screen,
 * and onActivityResult writes the returned collected state back into the tapped item.
 */
package com.fenlalia.flowerfairy.ui.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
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
import com.fenlalia.flowerfairy.ui.adapter.FlowerListAdapter2;
import com.fenlalia.flowerfairy.ui.widget.myswipe.SwipeRefreshLayout;
import com.fenlalia.flowerfairy.utils.AnimationUtil;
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

/**
 * 百科列表界面
 */
public class EncyclopediaListActivity extends BaseActivity implements View.OnClickListener, FlowerListAdapter2.Callback, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener{

	private ListView encylopedia_lv;
	
	private FlowerListAdapter2 adapter;
	// 用来显示标签的数据
	private ArrayList<String> mAllList = new ArrayList<String>();
	/**
	 * Holds the most recent request; initdata and click() both overwrite it before adding it to
	 * the queue.
	 */
	private JsonObjectPostRequest joRequest = null;
	/**
	 * Rows behind the adapter, and the list that row positions and click() tags index into; a
	 * refresh replaces it with the parsed page, and a load appends to it.
	 */
	private List<EventBean> list = new ArrayList<EventBean>();
	/**
	 * Parameter map shared by the category request and click(), so keys written by one call stay
	 * in the map for the next request that uses it.
	 */
	private Map<String, String> map = new HashMap<String, String>();

	private SwipeRefreshLayout mSwip;
	
	private TextView text_loading_bottom;
	private ImageView img_loading_bottom;
	private ImageView img_loading;
	private LinearLayout layout_loading_bottom;
	private LinearLayout text_loading;
	private final int PageCount = 10; //一页显示的条数
	
	/**
	 * Next page to request: it starts at 1, is reset to 1 on refresh and is incremented after
	 * every successful response.
	 */
	private int Page = 1;
	/**
	 * -1 selects the search endpoint; any other value, including the default 0, selects the
	 * category endpoint.
	 */
	private int Type;
	private String TypeId;
	/**
	 * Total number of matches reported by the server in Data.Count, shown in the title and used by
	 * onLoad as the paging limit.
	 */
	private int Sum = 0;
	private int listSum = 0; //用来统计当前listView里面的数目，与总数目比较
	private ProgressDialog progressDialog;
	private RequestQueue mRequestQueue;
	private BaseBean mBaseBean;
	private String CollectId;
	private int IsCollect;
	/**
	 * Row last tapped in the list; onActivityResult updates this item in place.
	 */
	EventBean refreshItem;
	String FlowerName ="";
	int FlowerCount = 0;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Any visible progress dialog is closed before a message is handled, whatever its
			// code.
			if (Tools.getProgressDialog().isShowing()) {
				Tools.dismissProgressDialog();
			}
			switch (msg.what) {
			case 0:
				Toast.makeText(EncyclopediaListActivity.this, "网络似乎有问题！", Toast.LENGTH_SHORT).show();
				break;
			case 5:
				// Message 5 is sent by the category branch of initdata after Sum is set.
				getRight().setText("找到"+Sum+"种植物");
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Duration in milliseconds of one turn of the footer spinner in onLoad.
	 */
	private final int AnimationTime = 1000;
	@Override
	@SuppressLint("ResourceAsColor")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Type = getIntent().getIntExtra("Type", 0);
		//type等于-1的时候是搜索过来的，否则是分类下面的ID；
		if(Type != -1){
			TypeId = getIntent().getStringExtra("TypeId");
		Log.e("参数是", "类型ID"+TypeId+"类型"+Type);
		}else {
			//传过来的name
			FlowerName = getIntent().getStringExtra("Name");
			Toast.makeText(this,FlowerName,Toast.LENGTH_SHORT).show();
		}
		setContentLayout(R.layout.activity_encylopedia_list);
		encylopedia_lv = (ListView) findViewById(R.id.encylopedia_list_lv);
		adapter = new FlowerListAdapter2(this, this);
		encylopedia_lv.setAdapter(adapter);
		setTitleText("花卉列表");
		getLeft().setOnClickListener(this);
		mSwip = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
		mSwip.setTopColor(R.color.Transparent, R.color.Transparent, R.color.Transparent, R.color.Transparent);
		mSwip.setBottomColor(R.color.Transparent, R.color.Transparent, R.color.Transparent, R.color.Transparent);
		mSwip.setOnLoadListener(this);
		mSwip.setOnRefreshListener(this);
		View view = View.inflate(this, R.layout.footview_square_lv, null);
		text_loading_bottom = (TextView)view.findViewById(R.id.text_loading_bottom);
		img_loading_bottom = (ImageView)view.findViewById(R.id.img_loading_bottom);
		layout_loading_bottom = (LinearLayout)view.findViewById(R.id.layout_loading_botton);
		// Added after the items, the footer sits at position list.size(), which the click guard
		// below excludes.
		encylopedia_lv.addFooterView(view);
		encylopedia_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent,View view, int position,long id) {
				// Taps on the footer row give position == list.size() and are ignored.
				if (position < list.size()) {
					Intent intent = new Intent(EncyclopediaListActivity.this, EncyclopediaDetailActivity.class);
					intent.putExtra("FlowerId",list.get(position).getId());
					intent.putExtra("isCollect",list.get(position).getIsCollect()); //0没有收藏，1已经收藏
					intent.putExtra("FlowerImage", list.get(position).getImageUrl());
					intent.putExtra("FlowerText",list.get(position).getText());
					intent.putExtra("FlowerName",list.get(position).getName());
					// Request code 100; onActivityResult reads the collected state from the result
					// code, not from the request code.
					startActivityForResult(intent,100);
					 refreshItem = list.get(position);
				}
			}
		});
		initdata(true);
	}

	/**
	 * With refresh true, the list is replaced and paging restarts; with false, the next page is
	 * appended. Both branches create the request queue on first use, and click() later reuses that queue.
	 */
	private void initdata(final boolean refresh) {
		//判断调用百科列表接口还是搜索接口
		if(Type != -1) {
			if (mRequestQueue == null) {
				mRequestQueue = Volley.newRequestQueue(this);
				mRequestQueue.start();
			}
			if (!Tools.getProgressDialog().isShowing()) {
				Tools.showProgressDialog(this);
			}
			// TypeId, Type and UserId are overwritten on every call, so the category request
			// always sends current values.
			map.put("TypeId",TypeId);
			// The page value comes from Tools.MyPage2 with the current Page and a page size of 10.
			map.put("Page", Tools.MyPage2(Page, 10));//第几页，每一页10条数据
			map.put("Type", String.valueOf(Type));
			map.put("UserId", Tools.getValueInSharedPreference(this, "User", "userid"));
			joRequest = new JsonObjectPostRequest("http://oa.backend.example:8089/EncyclopediaList", new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					try {
						//根据后台数据情况进行相应的操作/解析/跳转...
						if (response.getString("Code").equals("1")) {
							Log.d("data", "分类下的花卉列表== " + response.getJSONObject("Data").getJSONArray("Content").toString());
							List<EventBean> mlist = new Gson().fromJson(response.getJSONObject("Data").getJSONArray("Content").toString(),
									new TypeToken<List<EventBean>>() {
									}.getType()); //这里得到了花卉列表的数据；
							Sum = response.getJSONObject("Data").getInt("Count");
							handler.sendEmptyMessage(5);
							Log.e("adapter", response.getJSONObject("Data").getJSONArray("Content").toString());
							// On a load the page is appended and listSum grows, e.g. 10 rows plus
							// a 3-row page gives 13.
							if (!refresh) {  //上拉加载的时候走这一步
								list.addAll(mlist);
								listSum = listSum + mlist.size();
							} else { //下拉刷新时执行这一步
								// On a refresh the parsed list replaces the old one and Page is
								// reset before the increment below.
								listSum = mlist.size();
								list = mlist;
								Page = 1;
							}
							// Example: a refresh leaves Page at 2, so the next pull-up requests
							// page 2 and then leaves Page at 3.
							Page = Page+1;
							adapter.setData(list);
							Tools.dismissProgressDialog();
						} else {
							Tools.dismissProgressDialog();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Tools.dismissProgressDialog();
					}

				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					ToastUtil.toastInfor(EncyclopediaListActivity.this, "请求数据失败");
					Tools.dismissProgressDialog();
				}
			}, map);
			mRequestQueue.add(joRequest);
		}else { //当Type等于-1的时候是搜索传过来的，则调用搜索的接口
			// The search request gets its own map, so category keys and collect keys in the shared
			// map are not sent.
			final HashMap<String, String> mMap =new HashMap<String ,String>();
			if (mRequestQueue == null) {
				mRequestQueue = Volley.newRequestQueue(this);
				mRequestQueue.start();
			}
			// Unlike the category branch, the dialog is shown without checking whether it is
			// already visible.
			Tools.showProgressDialog(this);
			mMap.put("Name",FlowerName);
			mMap.put("UserId",Tools.getValueInSharedPreference(this,"User","userid"));
			mMap.put("Page",Tools.MyPage2(Page,10));
			joRequest = new JsonObjectPostRequest("http://oa.backend.example:8089/SearchEncyclopedia", new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					try {
						try {
							if (response.getString("Code").equals("1")){
								List<EventBean> mlist = new Gson().fromJson(response.getJSONObject("Data").getJSONArray("Content").toString(),
										new TypeToken<List<EventBean>>() {
										}.getType());//这里得到了搜索过来的列表数据；
								if (!refresh) {  //上拉加载的时候走这一步
									list.addAll(mlist);
									listSum = listSum + mlist.size();
								} else { //下拉刷新时执行这一步
									list = mlist;
									listSum = mlist.size();
									Page = 1;
								}
								Page = Page+1;
								adapter.setData(list);
								// Search responses set the title directly instead of going through
								// the handler.
								Sum = response.getJSONObject("Data").getInt("Count");
								setRightText("找到"+Sum+"种植物");
							}else {
								ToastUtil.toastInfor(EncyclopediaListActivity.this,"没有结果");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtil.toastInfor(EncyclopediaListActivity.this, "请求数据失败");
						}
						// Reached after both a success and a caught JSONException; the outer catch
						// closes the dialog for any other exception raised while parsing.
						Tools.dismissProgressDialog();
					} catch (Exception e) {
						e.printStackTrace();
						Tools.dismissProgressDialog();
					}

				}

			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					ToastUtil.toastInfor(EncyclopediaListActivity.this, "网络不是很好呢");
					Tools.dismissProgressDialog();
				}
			}, mMap);
			mRequestQueue.add(joRequest);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_tv:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Substring filter over mAllList that returns the matching entries as a new array; an empty
	 * name matches every entry, because indexOf("") returns 0.
	 */
	public Object[] searchItem(String name) {
		ArrayList<String> mSearchList = new ArrayList<String>();
		for (int i = 0; i < mAllList.size(); i++) {
			if (mAllList.get(i).indexOf(name) != -1) {
				mSearchList.add(mAllList.get(i));
			}
		}
		return mSearchList.toArray();
	}

	/**
	 * Each call appends the seven names again, so a second call leaves every name in mAllList
	 * twice; the returned array covers the whole list.
	 */
	public Object[] loadData() {
		mAllList.add("君子兰");
		mAllList.add("兰草");
		mAllList.add("玫瑰");
		mAllList.add("菊花");
		mAllList.add("百合");
		mAllList.add("满天星");
		mAllList.add("郁金香");
		return mAllList.toArray();
	}

	//用于listitem中的点击事件
	@Override
	public void click(final View v) {
		// A null or empty stored user id sends the user to the login screen, and nothing is
		// requested.
		String uesrid = Tools.getValueInSharedPreference(this, "User", "userid");
		if ("".equals(uesrid) || uesrid == null) {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("isLogo", false);
			startActivity(intent);
			return;
		}
		// The view tag must be an Integer row index into list; any other tag type throws
		// ClassCastException.
		CollectId = (list.get((Integer) v.getTag()).getId())+"";
		IsCollect = (list.get((Integer) v.getTag()).getIsCollect());
		final EventBean collectItem = list.get((Integer) v.getTag());
		// Captured now so the response acts on the state at tap time, even if a later tap
		// overwrites the IsCollect field.
		final int wasCollect = IsCollect;
		map.put("UserId",Tools.getValueInSharedPreference(this, "User", "userid"));
		map.put("CollectId",CollectId);
		// Status "1" asks the server to collect and "0" to uncollect, toggling the row's current
		// state.
		if (IsCollect == 0){
			map.put("Status","1"); //收藏
		}else {
			map.put("Status","0"); //取消收藏
		}
		map.put("Type","1");
		joRequest = new JsonObjectPostRequest("http://oa.backend.example:8089/DoCollect", new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					if (response.getString("Code").equals("1")){
						// On success the local flag is flipped to match the server. The +2 points
						// animation plays only when TotalCounts is 1.
						if (wasCollect == 0){
							collectItem.setIsCollect(1);
						if(response.optInt("TotalCounts") == 1){
							AnimationUtil animationUtil = new AnimationUtil(EncyclopediaListActivity.this);
							animationUtil.vAction.setText("积分 +2 ");
							animationUtil.StartPlay();
						}
						}else{
							collectItem.setIsCollect(0);
						}
						adapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("+++cuowu",error.toString());
			}
		}, map);
		mRequestQueue.add(joRequest);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onLoad() {
		layout_loading_bottom.setVisibility(View.VISIBLE);
		text_loading_bottom.setText("正在加载");
		// 更新底部的图标转动的动画
		Animation animation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setRepeatCount(Animation.INFINITE);// 设置重复次数
		animation.setDuration(AnimationTime);
		animation.setFillAfter(true);// 动画执行完后是否停留在执行完的状态
		animation.setInterpolator(new LinearInterpolator());// 均速动画
		img_loading_bottom.startAnimation(animation);

		// Runs one second after the pull, and stops both indicators before deciding whether to
		// fetch.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mSwip.setLoading(false);
				mSwip.setRefreshing(false);
				// Example: with Sum 23 and pages of 10, 10 and 3 loaded, listSum is 23, so the
				// toast is shown and no request is made.
				if (listSum >= Sum){
					ToastUtil.toastInfor(EncyclopediaListActivity.this,"没有更多数据了！");
				}else {
					initdata(false);
				}
				text_loading_bottom.setText("上拉可加载更多...");
				// The footer is hidden straight after the request is queued, not when its response
				// arrives.
				layout_loading_bottom.setVisibility(View.INVISIBLE);
			}
		}, 1000);
	}

	@Override
	public void onRefresh() {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mSwip.setRefreshing(false);
				// The page reset here is repeated by the refresh branch of the response handler.
				Page = 1;
				initdata(true);

			}
		}, 1000);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 100 marks the tapped item collected and 1000 uncollected; any other code
		// leaves it as it was, though the list still redraws.
		if(100 ==resultCode){
			refreshItem.setIsCollect(1);
		}else if(1000 ==resultCode){
			refreshItem.setIsCollect(0);
		}
		adapter.notifyDataSetChanged();
	}
}
