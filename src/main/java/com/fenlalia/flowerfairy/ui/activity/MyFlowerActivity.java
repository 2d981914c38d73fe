/*
 * Shows the signed-in user's flowers in a ListView, loaded page by page. Each load is a Volley
 * POST whose JSON "Data.Content" array Gson parses into UserFlowerBean items, which are kept both
 * in the list field and in the adapter. onResume reloads page 1, and onLoad requests further pages
 * while the server's Count exceeds PageCount. A tap opens TimeLineActivity for that row. A long
 * press confirms a delete, which runs on a background thread and reports back through myHandler
 * codes 0, 2 and 5; code 5 reloads page 1.
 */
package com.fenlalia.flowerfairy.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.bean.BaseBean;
import com.fenlalia.flowerfairy.bean.UserFlowerBean;
import com.fenlalia.flowerfairy.bean.UserFlowerListBean;
import com.fenlalia.flowerfairy.gson.JsonObjectPostRequest;
import com.fenlalia.flowerfairy.json.BaseJson;
import com.fenlalia.flowerfairy.ui.adapter.MyCollectionListAdapter;
import com.fenlalia.flowerfairy.ui.widget.myswipe.SwipeRefreshLayout;
import com.fenlalia.flowerfairy.utils.Data;
import com.fenlalia.flowerfairy.utils.HttpUtil;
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

public class MyFlowerActivity extends BaseActivity implements
		View.OnClickListener,SwipeRefreshLayout.OnLoadListener,
		SwipeRefreshLayout.OnRefreshListener {

	private ListView mListView;
	/**
	 * Rows in display order; the click and long-click handlers look items up here by position, so
	 * it has to match what the adapter shows.
	 */
	private List<UserFlowerBean> list;
	private UserFlowerListBean userFlowerListBean;
	private RequestQueue mRequestQueue;
	private MyCollectionListAdapter mcListAdapter;
	private BaseBean mBaseBean;
	private JsonObjectPostRequest joRequest = null;
	/**
	 * Request parameters shared by every list request; each load overwrites UserId and Page before
	 * sending, and onRestart resends whatever was left here.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	/**
	 * Delivers the delete thread's results on the main thread; onLoad also uses it to post its
	 * delayed runnable.
	 */
	private myHandler handler;
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Total item count from the server's Data.Count, compared with PageCount in onLoad to decide
	 * whether another page exists.
	 */
	private int ListSize;
	/**
	 * Number of items covered by the pages requested so far: 20 after page 1, then 20 more for
	 * each page onLoad fetches.
	 */
	private int PageCount = 20;
	private String UserId;
	private int Count_sum = 0;
	private List<Integer> addlist;
	/**
	 * One-based number of the last page requested; onLoad increments it before fetching the next
	 * one.
	 */
	private int Page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		setContentLayout(R.layout.activity_my_flower);
		setTitleText(R.string.my_flower);
		getLeft().setOnClickListener(this);
		getRight().setOnClickListener(this);
		setRightBg(R.drawable.add_my_flower_normal);
		handler = new myHandler(this);
		initComponent();
	}

	@SuppressLint("ResourceAsColor")
	private void initComponent() {
		handler = new myHandler(this);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_myflower_SRL);
		swipeRefreshLayout.setColor(R.color.black,
				R.color.deep_purple, R.color.design_green,
				R.color.phone_blue);
		swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_END);
		swipeRefreshLayout.setLoadNoFull(false);
		swipeRefreshLayout.setOnLoadListener(this);
		swipeRefreshLayout.setOnRefreshListener(this);
		mListView = (ListView) findViewById(R.id.activity_my_flowerLV);
		mcListAdapter = new MyCollectionListAdapter(this);
		mRequestQueue = Volley.newRequestQueue(this);
		mListView.setOnItemLongClickListener(itemLongListener);
		mListView.setOnItemClickListener(itemListener);
	}

	/**
	 * 请求我的花卉列表数据
	 */
	private void initDate(final int page, int count, final boolean isRefresh) {
		// Storing page and count here is what lets onLoad work out the following page from the
		// latest request.
		Page = page;
		PageCount = count;
		mRequestQueue.start();
		Tools.showProgressDialog(this);
		UserId = Tools.getValueInSharedPreference(this, "User", "userid");
		map.put("UserId", UserId);
		map.put("Page", Tools.MyPage2(page, 20));
		joRequest = new JsonObjectPostRequest("http://flowers.example:8089/UserFlower",
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							// "1" in Code marks success; any other code shows a toast and leaves
							// the current rows as they are.
							if (response.getString("Code").equals("1")) {
								Gson gson = new Gson();
								List<UserFlowerBean> pageList = gson
										.fromJson(
												response.getJSONObject("Data").getJSONArray("Content").toString(),
												new TypeToken<List<UserFlowerBean>>() {
												}.getType());
								System.out.println("Myflower_List ==== "+ response.getJSONObject("Data").getJSONArray("Content").toString());
								// Worked example with Count 45: after page 1 PageCount is 20, so
								// onLoad fetches page 2 and PageCount becomes 40. Since 45 > 40 it
								// fetches page 3 (PageCount 60), and the next pull shows the
								// no-more-data toast.
								ListSize= response.getJSONObject("Data").getInt("Count");
								// Page 1 starts a new list and empties the adapter, so reloads
								// after a delete or resume replace the rows; later pages append to
								// both.
								if (page == 1) {
									list = new ArrayList<UserFlowerBean>();
									mcListAdapter.clear();
								}
								list.addAll(pageList);
								mcListAdapter.addAll(pageList);
								mListView.setAdapter(mcListAdapter);
								Tools.dismissProgressDialog();
							} else {
								ToastUtil.toastInfor(MyFlowerActivity.this,"没有信息");
								Tools.dismissProgressDialog();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Tools.dismissProgressDialog();
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						ToastUtil.toastInfor(MyFlowerActivity.this,
								"请求数据失败");
						Tools.dismissProgressDialog();
					}
				}, map);
		mRequestQueue.add(joRequest);
	}

	@Override
	public void onClick(View arg0) {
		// The left title view closes the screen; the right one opens AllFlowersActivity with
		// request code 1, whose result onActivityResult only logs.
		switch (arg0.getId()) {
		case R.id.left_tv:
			finish();
			break;

		case R.id.right_tv:
			Intent addMyFlower = new Intent(this, AllFlowersActivity.class);
			addMyFlower.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(addMyFlower, 1);
			break;

		default:
			break;
		}
	}

	private void initData(int PageCount, boolean isRefresh) {
		mRequestQueue = Volley.newRequestQueue(this);
		mRequestQueue.start();
		Tools.showProgressDialog(this);
		UserId = Tools.getValueInSharedPreference(this, "User", "userid");
		map.put("UserId", UserId);
		map.put("Page", Tools.MyPage2(2, 20));
		joRequest = new JsonObjectPostRequest("http://flowers.example:8089/UserFlower",
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							if (response.getString("Code").equals("1")) {
								Gson gson = new Gson();
								list = gson
										.fromJson(
												response.getJSONObject("Data").getJSONArray("Content").toString(),
												new TypeToken<List<UserFlowerBean>>() {
												}.getType());
								System.out.println("Myflower_List ==== "+ response.getJSONObject("Data").getJSONArray("Content").toString());
								mcListAdapter.addAll(list);
								mListView.setAdapter(mcListAdapter);
								Tools.dismissProgressDialog();
							} else {
								ToastUtil.toastInfor(MyFlowerActivity.this,
										"没有信息");
								Tools.dismissProgressDialog();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Tools.dismissProgressDialog();
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						ToastUtil.toastInfor(MyFlowerActivity.this,
								"请求数据失败");
						Tools.dismissProgressDialog();
					}
				}, map);
		mRequestQueue.add(joRequest);
	}

	AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
								long arg3) {
			// Positions past the end of list are ignored, so a tap never indexes beyond the loaded
			// items.
			if (arg2 >= list.size()) {
				return;
			}
			Intent toTimeline = new Intent(MyFlowerActivity.this,
					TimeLineActivity.class);
			toTimeline.putExtra("flowerid", list.get(arg2).getCyclopedia());
			toTimeline.putExtra("flowername", list.get(arg2).getFlowerName());
			toTimeline.putExtra("isCollect", list.get(arg2).getIsCollect());
			toTimeline.putExtra("flowerimage", list.get(arg2).getImage());
			toTimeline.putExtra("flowertext", list.get(arg2).getCyclopediaDescription());
			// Passes the current user's id, as read from shared preferences by the last list
			// request.
			toTimeline.putExtra("attentionId", UserId);
			startActivity(toTimeline);
		}
	};

	AdapterView.OnItemLongClickListener itemLongListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(final AdapterView<?> arg0, final View arg1, final int arg2, long arg3) {
			// The negative button carries the confirm label and starts the delete; the positive
			// button only closes the dialog.
			new AlertDialog.Builder(MyFlowerActivity.this)
					.setTitle("确认删除吗？")
					.setNegativeButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// Position is checked again when the button is pressed, because a
							// reload while the dialog was open may have replaced list.
							if (arg2 >= list.size()) {
								return;
							}
							new deleteFlowerThread(UserId, list.get(arg2).getFlowerId()).start();
							// Keeps the flower's name so the code-5 message can show it in its
							// toast.
							delName = list.get(arg2).getFlowerName();
						}
					})
					.setPositiveButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
						}
					}).show();
			// Returning true consumes the long press, so the normal item click does not also fire.
			return true;
		}
	};
/**
 * Static so the static handler, which has no outer instance, can read the name of the flower last
 * chosen for deletion.
 */
static	String delName = "";

	/**
	 * Holds the activity only weakly, so queued messages do not keep a finished activity
	 * reachable.
	 */
	static class myHandler extends Handler {
		WeakReference<MyFlowerActivity> mActivity;

		myHandler(MyFlowerActivity activity) {
			mActivity = new WeakReference<MyFlowerActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			MyFlowerActivity thisActivity = mActivity.get();
			switch (msg.what) {
			// Code 0 means the delete request failed or its reply could not be parsed.
			case 0:
				Toast.makeText(thisActivity, "请求失败", Toast.LENGTH_SHORT).show();
				break;
			// Code 2 means the server answered with a non-success code; its Msg, left in mBaseBean
			// by the thread, is shown.
			case 2:
				Toast.makeText(thisActivity, thisActivity.mBaseBean.Msg,
						Toast.LENGTH_SHORT).show();
				break;
			case 5:
				thisActivity.list = new ArrayList<UserFlowerBean>();
				// After a successful delete, reloading page 1 with count 20 resets Page and
				// PageCount to their starting values.
				thisActivity.initDate(1, 20, false);
				Toast.makeText(thisActivity, "删除" +delName, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}

	public class deleteFlowerThread extends Thread {
		private String UserId;
		private String FlowerId;

		public deleteFlowerThread(String UserId, String TitleId) {
			this.UserId = UserId;
			this.FlowerId = TitleId;
		}

		@Override
		public void run() {
			// Blocking HTTP call, which is why deletion runs on its own thread instead of the main
			// thread.
			String delete_dynamic_result = HttpUtil.httpRequest(
					Data.DeleteFlower(MyFlowerActivity.this, UserId, FlowerId),
					"http://flowers.example:8089/DeleteUserFlower", MyFlowerActivity.this);
			// An empty or null reply counts as a failure and is reported as code 0.
			if (Tools.isNull(delete_dynamic_result)) {
				handler.sendEmptyMessage(0);
			} else {
				Log.d("data", "delete_dynamic_result：" + delete_dynamic_result);
				try {
					BaseJson mJson = new BaseJson(delete_dynamic_result);
					// Stored on the activity before the message is sent, so the handler can read
					// Msg for code 2.
					mBaseBean = mJson.parse();
					if (mBaseBean.Code.equals("1")) {
						handler.sendEmptyMessage(5);

					} else {
						handler.sendEmptyMessage(2);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(0);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result from AllFlowersActivity is only logged; the list is refreshed by onResume
		// instead.
		if (data == null) {
			Log.e("no data", "no data");
		} else {
			Log.e("传过来的", data.toString());
		}
	}

	@Override
	protected void onRestart() {
		// Clears the adapter and resends the parameters left in map. onResume runs after onRestart
		// and sends its own page-1 request, so both responses can arrive, in either order.
		super.onRestart();
		mcListAdapter.clear();
		// The old queue is stopped before a new one replaces it.
		mRequestQueue.stop();
		mRequestQueue = Volley.newRequestQueue(this);
		mRequestQueue.start();
		joRequest = new JsonObjectPostRequest("http://flowers.example:8089/UserFlower",
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							if (response.getString("Code").equals("1")) {
								Gson gson = new Gson();
								list = gson
										.fromJson(
												response.getJSONObject("Data").getJSONArray("Content").toString(),
												new TypeToken<List<UserFlowerBean>>() {
												}.getType());
								// Unlike initDate, this replaces list and the adapter with the
								// single page returned, whatever page number map held.
								mcListAdapter.clear();
								mcListAdapter.addAll(list);
								mListView.setAdapter(mcListAdapter);
								Tools.dismissProgressDialog();
							} else {
								ToastUtil.toastInfor(MyFlowerActivity.this,
										"没有信息");
								Tools.dismissProgressDialog();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Tools.dismissProgressDialog();
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						ToastUtil.toastInfor(MyFlowerActivity.this,
								"请求数据失败");
						Tools.dismissProgressDialog();
					}
				}, map);
		mRequestQueue.add(joRequest);
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoad() {
		// Runs after half a second on the main thread; setLoading(false) ends the loading
		// indicator before deciding whether to fetch.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setLoading(false);
				// When ListSize is no greater than PageCount, every item has already been
				// requested, so no further request is made.
				if (ListSize <= PageCount) {
					ToastUtil.toastInfor(MyFlowerActivity.this, "已无更多数据");
				} else {
					PageCount = PageCount + 20;
					Page++;
					initDate(Page, PageCount, false);
				}
			}
		}, 500);
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// Each time the screen becomes visible, including on return from another screen, it
			// starts again from page 1; any exception while starting the request is caught and
			// ignored.
			list = new ArrayList<UserFlowerBean>();
			initDate(1,20,false);
		}catch (Exception e){

		}
	}
}
