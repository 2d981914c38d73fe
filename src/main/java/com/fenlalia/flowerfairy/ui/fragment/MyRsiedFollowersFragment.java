/*
 * Shows the signed-in user's followed flowers in a ListView and lets the user page through them,
 * open one, or delete one. onResume reloads page 1 when a user id is stored in shared preferences,
 * and otherwise opens the login screen once. initDate posts the user id and page to the server
 * through a Volley queue, then fills the adapter's backing list in place. Pulling from the list's
 * end calls onLoad, which asks for the next page after a delay. A long press starts a background
 * delete thread, and on success it signals the main-thread Handler, which reloads page 1.
 */
package com.fenlalia.flowerfairy.ui.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import com.fenlalia.flowerfairy.ui.activity.AllFlowersActivity;
import com.fenlalia.flowerfairy.ui.activity.NewLoginActivity;
import com.fenlalia.flowerfairy.ui.activity.TimeLineActivity;
import com.fenlalia.flowerfairy.ui.adapter.MyCollectionListAdapter;
import com.fenlalia.flowerfairy.ui.widget.myswipe.SwipeRefreshLayout;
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

/**
 * 我关注的花 fragment
 * 
 */
public class MyRsiedFollowersFragment extends Fragment implements
		View.OnClickListener, SwipeRefreshLayout.OnLoadListener,
		SwipeRefreshLayout.OnRefreshListener {
	private ListView mListView;
	private MyCollectionListAdapter mcListAdapter;
	private RequestQueue mRequestQueue;
	private JsonObjectPostRequest joRequest = null;
	/**
	 * Backing list handed to the adapter at construction; it is only cleared and appended in
	 * place, so notifyDataSetChanged is enough to show changes.
	 */
	private List<UserFlowerBean> list = new ArrayList<UserFlowerBean>();
	private UserFlowerListBean userFlowerListBean;
	/**
	 * Reused request body; each initDate overwrites the same two keys rather than building a new
	 * map.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	private String UserId;
	private SwipeRefreshLayout swipeRefreshLayout;
	RelativeLayout layout;
	private View mFootView;
	private ImageButton mBtn_new_flower;
	private BaseBean mBaseBean;
	/**
	 * Total row count reported by the server ("Data.Count"), compared with PageCount to decide
	 * whether another page exists.
	 */
	private int ListSize;

	private LinearLayout layout_loading_bottom;// 下拉加载的布局文件
	private TextView text_loading_bottom;// 加载提示框
	private ImageView img_loading_bottom;// 加载等待转图标
	/**
	 * PageCount is the number of rows requested so far (20 per page) and Page is the last page
	 * fetched; a refresh resets both to 1 and 20.
	 */
	private int PageCount = 20;
	private int Count_sum = 0;
	private int Page = 1;
	View root;
	/**
	 * Gate allowing one list request at a time: initDate clears it before sending, and every
	 * response, error or parse-failure path sets it back to true.
	 */
	boolean exeOnce = true;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 百科主页-我关注的花 fragment 界面

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Toast.makeText(getActivity(), "删除" + delName, Toast.LENGTH_SHORT)
						.show();
				initDate(1, 20, true);
			}
		};
		root = inflater.inflate(R.layout.encyclopedia_myfollowers_stylepage,
				null);
		initComponent();
		return root;
	}

	@SuppressLint("ResourceAsColor")
	private void initComponent() {
		swipeRefreshLayout = (SwipeRefreshLayout) root
				.findViewById(R.id.fragment_myflower_SRL);
		swipeRefreshLayout.setTopColor(R.color.Transparent,
				R.color.Transparent, R.color.Transparent, R.color.Transparent);
		// 设置底部颜色
		swipeRefreshLayout.setBottomColor(R.color.Transparent,
				R.color.Transparent, R.color.Transparent, R.color.Transparent);
		// Only a pull at the end of the list is enabled, so onLoad is the listener that normally
		// fires.
		swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_END);
		swipeRefreshLayout.setLoadNoFull(false);
		swipeRefreshLayout.setOnLoadListener(this);
		swipeRefreshLayout.setOnRefreshListener(this);
		mListView = (ListView) root.findViewById(R.id.fragment_my_flowerLV);
		// 给列表设置尾视图
		mFootView = View.inflate(getActivity(), R.layout.my_flower_foot_view,
				null);
		mBtn_new_flower = (ImageButton) mFootView
				.findViewById(R.id.myfollowersstylepage_Btn);

		mBtn_new_flower.setOnClickListener(this);

		// Second footer holding the rotating icon and text shown while onLoad waits; it is added
		// after the new-flower button footer, so it sits below it.
		View view = View.inflate(getActivity(), R.layout.footview_square_lv,
				null);
		text_loading_bottom = (TextView) view
				.findViewById(R.id.text_loading_bottom);
		img_loading_bottom = (ImageView) view
				.findViewById(R.id.img_loading_bottom);
		layout_loading_bottom = (LinearLayout) view
				.findViewById(R.id.layout_loading_botton);

		mListView.addFooterView(mFootView);
		mListView.addFooterView(view);

		layout = (RelativeLayout) root
				.findViewById(R.id.myfollowersstylepage_GoneLayout);
		// Cached here and used later as the user id for item clicks and deletes; initDate re-reads
		// the preference for its own request.
		UserId = Tools.getValueInSharedPreference(getActivity(), "User",
				"userid");

		mcListAdapter = new MyCollectionListAdapter(getActivity());

		// 设置点击事件
		mListView.setOnItemLongClickListener(itemLongListener);
		mListView.setOnItemClickListener(itemListener);
		root.findViewById(R.id.myfollowersstylepage_noneTipBtn)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 点击显示所有花界面

						if (UserId == null || UserId.equals("")) {
							// With no stored user id, the login screen is opened with isLogo
							// false; otherwise "current" is set to "1" before the all-flowers
							// screen is shown.
							Intent intent = new Intent(getActivity(),
									NewLoginActivity.class);
							intent.putExtra("isLogo", false);
							startActivity(intent);
						} else {
							Tools.setValueInSharedPreference(getActivity(),
									"User", "current", "1");
							startActivity(new Intent(getActivity(),
									AllFlowersActivity.class));
						}
					}
				});
		// The adapter is bound to the shared list, so rows appear only after a response fills list
		// and calls notifyDataSetChanged.
		mcListAdapter = new MyCollectionListAdapter(getActivity(), list);
		mListView.setAdapter(mcListAdapter);

	}

	private List<Integer> addlist;
	private final int AnimationTime = 1000;

	/**
	 * Sends one POST for the given page and merges the result into list; isRefresh replaces the
	 * contents instead of appending, and the call does nothing while another request is pending.
	 */
	private void initDate(final int page, int count,
			final boolean isRefresh) {
		// 初始化数据
		if(exeOnce){
			exeOnce = false;
			if (mRequestQueue == null) {
				mRequestQueue = Volley.newRequestQueue(getActivity());
				mRequestQueue.start();
			}
			UserId = Tools.getValueInSharedPreference(getActivity(), "User",
					"userid");
			map.put("UserId", UserId);
			// The page value is built by Tools.MyPage2 from the page number and a fixed size of
			// 20.
			map.put("Page", Tools.MyPage2(page, 20));
			joRequest = new JsonObjectPostRequest(
					"http://app-server.example:8089/UserFlower",
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject responseJSON) {

							try {
								// 获取数据中Code的值
								String Code = responseJSON.getString("Code");
								// 请求是否成功
								if (Code.equals("1")) {
									List<UserFlowerBean> mList = new Gson().fromJson(
											responseJSON.getJSONObject("Data")
													.getJSONArray("Content")
													.toString(),
											new TypeToken<List<UserFlowerBean>>() {
											}.getType());
									
									// Clearing happens only after a successful reply, so old rows
									// stay visible until new data arrives; Page and PageCount
									// restart so later loads continue from page 2.
									if (isRefresh) {
										list.clear();
										Page = 1;
										PageCount = 20;
									}
									list.addAll(mList);
									System.out
											.println("Myflower_List ==== "
													+ responseJSON
															.getJSONObject("Data")
															.getJSONArray(
																	"Content")
															.toString());
									// Updated only when Code is "1"; after a failed reply the
									// previous total is kept for the empty check below.
									ListSize = responseJSON.getJSONObject(
											"Data").getInt("Count");
									mcListAdapter.notifyDataSetChanged();
									Tools.dismissProgressDialog();
								} else {
									// 执行失败
									ToastUtil.toastInfor(getActivity(),
											"没有信息");
									Tools.dismissProgressDialog();
								}

								// A total of 0 shows the empty-state layout with the tip button;
								// any other total hides it.
								if (ListSize == 0) {
									layout.setVisibility(View.VISIBLE);
								} else {
									layout.setVisibility(View.GONE);
								}
								exeOnce = true;
							} catch (JSONException e) {
								// json解析异常
								e.printStackTrace();
								Tools.dismissProgressDialog();
								exeOnce = true;
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError arg0) {
							// 请求失败的回调方法
							ToastUtil.toastInfor(getActivity(), "请求数据失败");
							Tools.dismissProgressDialog();
							exeOnce = true;
						}
					}, map);
			mRequestQueue.add(joRequest);
		}
		
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.myfollowersstylepage_Btn:
			Tools.setValueInSharedPreference(getActivity(), "User", "current",
					"1");
			// Only an empty user id sends the user to login here, with isLogo true, unlike the
			// empty-state button, which passes false.
			if (!"".equals(Tools.getValueInSharedPreference(getActivity(),
					"User", "userid"))) {
				startActivity(new Intent(getActivity(), AllFlowersActivity.class));
			} else {
				Intent intent = new Intent(getActivity(), NewLoginActivity.class);
				intent.putExtra("isLogo", true);
				startActivity(intent);
			}
			break;
		// Opens the all-flowers screen with CLEAR_TOP and request code 1, and no result handling
		// is defined in this fragment.
		case R.id.right_tv:
			Intent intent = new Intent(getActivity(), AllFlowersActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, 1);
			break;
		case R.id.left_tv:
			getActivity().finish();
			break;
		default:
			break;
		}
	}

	Handler handler;

	/*
	 * 上拉加载更多，延时后请求下一页数据
	 */
	@Override
	public void onLoad() {
		// 获取到动画图片，设置提示文字为正在加载
		layout_loading_bottom.setVisibility(View.VISIBLE);
		text_loading_bottom.setText(R.string.loading_being);
		// 初始化动画效果
		Animation animation = new RotateAnimation(0f, 359f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		// 无限次旋转
		animation.setRepeatCount(RotateAnimation.INFINITE);
		animation.setDuration(AnimationTime); // 设置动画间隔
		animation.setFillAfter(true);
		animation.setInterpolator(new LinearInterpolator());
		// 开启动画
		img_loading_bottom.startAnimation(animation);

		// 延时后加载下一页
		swipeRefreshLayout.setLoading(false);
		// The spinner runs for one second before the page check, and the footer is hidden again
		// whether or not a request was made.
		handler.postDelayed(new Runnable() {
			public void run() {

				swipeRefreshLayout.setLoading(false);

				// Example with a server total of 45: 45 > 20 loads page 2 (PageCount 40), 45 > 40
				// loads page 3 (PageCount 60), and then 45 <= 60 shows "no more data".
				if (ListSize <= PageCount) {

					ToastUtil.toastInfor(getActivity(), "已无更多数据");
				} else if (exeOnce) {
					PageCount += 20;
					Page += 1;
					initDate(Page, PageCount, false);
				}
				text_loading_bottom.setText(R.string.loading_tip);
				layout_loading_bottom.setVisibility(View.INVISIBLE);
			}
		}, 1000);

	}

	/*
	 * 下拉刷新，直接结束刷新状态
	 */
	@Override
	public void onRefresh() {
		// Pull-to-refresh is ended at once without reloading; fresh data comes from onResume or
		// after a delete.
		swipeRefreshLayout.setRefreshing(false);
	}

	/**
	 * Makes sure an empty user id opens the login screen only on the first resume, so coming back
	 * from login without signing in does not reopen it in a loop.
	 */
	boolean b_jmup = true;

	@Override
	public void onResume() {
		super.onResume();

		String uesrid = Tools.getValueInSharedPreference(getActivity(), "User",
				"userid");
		// Any non-empty id forces a full reload of page 1 on every resume, replacing rows loaded
		// by earlier paging.
		if (!"".equals(uesrid) && uesrid != null) {
			initDate(1, 20, true);
		} else {
			if (b_jmup) {

				layout.setVisibility(View.VISIBLE);
				Intent intent = new Intent(getActivity(),
						NewLoginActivity.class);
				intent.putExtra("isLogo", false);
				startActivity(intent);
				b_jmup = false;
			}
		}

	}

	/* 列表点击进入详情 */
	AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {

			Tools.setValueInSharedPreference(getActivity(), "User", "current",
					"1");
			// Footer rows have positions at or past list.size(), so this check makes taps on the
			// footers do nothing.
			if (arg2 < list.size()) {
				Intent intent = new Intent(getActivity(), TimeLineActivity.class);
				intent.putExtra("flowerid", list.get(arg2).getFlowerId());
				intent.putExtra("Cyclopedia", list.get(arg2).getCyclopedia());
				intent.putExtra("flowername", list.get(arg2).getFlowerName());
				intent.putExtra("isCollect", list.get(arg2).getIsCollect());
				intent.putExtra("flowerimage", list.get(arg2).getImage());
				intent.putExtra("flowertext", list.get(arg2)
						.getCyclopediaDescription());
				intent.putExtra("attentionId", UserId);
				startActivity(intent);
			}
		}
	};

	/**
	 * Static name of the flower being deleted; the Handler reads it for the success toast.
	 */
	static String delName = "";
	/* 删除收藏的花 */
	AdapterView.OnItemLongClickListener itemLongListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
				final int arg2, long arg3) {
			// The button labelled "确定" starts the delete: it shows the progress dialog, starts
			// deleteFlowerThread with the row's flower id, and stores the name for the toast; "取消"
			// only closes the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
					.setTitle("确认删除吗？")
					.setNegativeButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									Tools.showProgressDialog(getActivity());
									new deleteFlowerThread(UserId, list
											.get(arg2).getFlowerId()).start();
									delName = list.get(arg2).getFlowerName();
								}// 此处设置点击确定执行的动作
							})
					.setPositiveButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});

			builder.show();
			return true;
		}
	};

	/**
	 * Runs the blocking delete request off the UI thread; on success it reports back only through
	 * handler, whose message reloads the list.
	 */
	public class deleteFlowerThread extends Thread {
		private String UserId;
		private String FlowerId;

		public deleteFlowerThread(String UserId, String TitleId) {
			this.UserId = UserId;
			this.FlowerId = TitleId;
		}

		@Override
		public void run() {

			// Synchronous HTTP call built from Data.DeleteFlower's body; a null or empty result is
			// treated as a network failure.
			String mResult = HttpUtil.httpRequest(
					Data.DeleteFlower(getActivity(), this.UserId,
							this.FlowerId),
					"http://app-server.example:8089/DeleteUserFlower",
					getActivity());
			if (!Tools.isNull(mResult)) {
				// JSON解析数据
				Log.d("data", "delete_dynamic_result：" + mResult);

				try {
					BaseJson mJson = new BaseJson(mResult);
					mBaseBean = mJson.parse();

					// Only Code "1" triggers the Handler's toast and reload; any other code just
					// closes the progress dialog with no message.
					if (mBaseBean.Code.equals("1")) {
						handler.sendEmptyMessage(0);
					}

					Tools.dismissProgressDialog();
				} catch (JSONException e) {
					e.printStackTrace();
					Tools.dismissProgressDialog();
				}
			} else {
				// The failure branch switches to the UI thread before changing the dialog and
				// showing a toast.
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						Tools.dismissProgressDialog();
						ToastUtil.toastInfor(getActivity(), "删除失败");
					}
				});
			}
		}
	}

}
