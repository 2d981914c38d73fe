/*
 * Shows a flower encyclopedia screen with a cloud of flower-type labels, a grid of flower
 * categories and a search box. The first time the view is created, it checks two Base64-encoded
 * JSON cache files on external storage. If both exist and are non-empty, it fills the labels and
 * the grid from them; otherwise it posts two Volley requests, one for the type list and one for
 * the category list. Each response is written back to its cache file before it is parsed and
 * shown. Pull-to-refresh spins an icon for one second and then sends both requests again. Grid
 * taps open the detail activity, and the search button opens the list activity with the typed
 * keyword.
 */
package com.fenlalia.flowerfairy.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.bean.BaseBean;
import com.fenlalia.flowerfairy.bean.EncyclopediaFlowerTypeList;
import com.fenlalia.flowerfairy.bean.FlowerCategoryBean;
import com.fenlalia.flowerfairy.gson.JsonObjectPostRequest;
import com.fenlalia.flowerfairy.ui.activity.EncyclopediaDetailActivity;
import com.fenlalia.flowerfairy.ui.activity.EncyclopediaListActivity;
import com.fenlalia.flowerfairy.ui.adapter.EncyclopediaGridAdapter;
import com.fenlalia.flowerfairy.ui.widget.MutipleLabelLayout;
import com.fenlalia.flowerfairy.ui.widget.myswipe.SwipeRefreshLayout;
import com.fenlalia.flowerfairy.utils.ToastUtil;
import com.fenlalia.flowerfairy.utils.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EncyclopediaDetailNewFragment extends Fragment implements
		View.OnClickListener {

	/**
	 * Kept across view rebuilds so that onCreateView can detach and return the same inflated tree
	 * instead of inflating and loading again.
	 */
	private View rootView;
	private RequestQueue mRequestQueue;

	/**
	 * Static, so it is shared by every instance of this fragment.
	 */
	public static BaseBean mBaseBean;

	private FragmentActivity mContext;
	private String UserId;

	/**
	 * Created once, together with rootView; callbacks send message codes to it and the refresh
	 * runnable is posted on it.
	 */
	private myHandler handler;

	// -----------------------------------------------------------------------0
	private boolean isRefresh = false;// 是否刷新
	/**
	 * Duration of one full turn of the refresh icon, and also the delay before the reload starts,
	 * so the reload begins after exactly one turn.
	 */
	private final int AnimationTime = 1000;
	private boolean isLoad;
	private boolean canSend = true;

	// -----------------------------------------------------------------------0

	private int PageCount = 10;
	// 分类
	private Map<String, String> map = new HashMap<String, String>();
	/**
	 * Holds the latest parsed type list; whether it is null decides whether the label lists get
	 * cleared before they are refilled.
	 */
	private List<EncyclopediaFlowerTypeList> mFlowerTypelist;
	/**
	 * Label source used only on the pull-to-refresh path, while mFlowerlist serves the initial
	 * load and the cache.
	 */
	private List<EncyclopediaFlowerTypeList> mFlowerTypelist_temp;

	/**
	 * Last category request sent; each call to initFlowers replaces it.
	 */
	private JsonObjectPostRequest joRequestCategory = null;
	private JsonObjectPostRequest joRequestFlowerType = null;
	private String Page;
	private int Count;
	private static int Page_one_num = 20;
	private static int Page_one = 1;

	// gridview
	private List<EncyclopediaFlowerTypeList> mFlowerlist;
	/**
	 * Recomputed in initComponent as 20 + Page_num, which gives 21 for page 1.
	 */
	private int Page_count = 20 + 1;
	private int Page_num = 1;
	private EncyclopediaGridAdapter egAdapter;
	/**
	 * Backing list of the first grid adapter; filled on every successful category response.
	 */
	private List<FlowerCategoryBean> mCategoryList_temp;

	// 标签// ---------------------------------------------------------------

	private static LinearLayout layout_loading_bottom;
	/**
	 * Static, so every instance of this fragment shares the same bottom loading views.
	 */
	private static TextView text_loading_bottom;

	private View img_loading; // 图标
	private View text_loading; // 文字
	private ImageView img_loading_bottom;
	private ScrollView mScrollView;
	private GridView gridView;
	private ImageButton mBtn_search;
	private EditText mEditText;
	private MutipleLabelLayout myLabel;
	private SwipeRefreshLayout mSwip;
	private List<String> strname = new ArrayList<String>();
	/**
	 * Static flag; onClick sets it by comparing the box text with SearchedWord.
	 */
	private static boolean isLooked = true;
	private String SearchedWord;
	private String keyword;

	// 缓存
	private List<FlowerCategoryBean> mCategoryList;
	/**
	 * Backing list of the adapter that replaces the first one on the cache path; category
	 * responses refill it too, so whichever adapter is bound sees the new data.
	 */
	private List<FlowerCategoryBean> mCateList;

	/**
	 * Both names are joined onto the FlowerCacheFile directory and also passed to Tools.ReadFile
	 * and Tools.WriteFile.
	 */
	private String FILE_NAME_Label = "/label.txt";
	private String FILE_NAME_Flower = "/flower.txt";
	private String resFlowerBase64Write = "";
	private String resLableBase64Write = "";
	private String resFlowerBase64Read = "";
	private String resLableBase64Read = "";
	private String resFlowerDecoded = "";
	private String resLableDecoded = "";
	private File fileFlower;
	private File fileLable;

	// 搜索标记
	private String Page_search;
	private int Count_search;
	private boolean isKeywordSearchTyped = false;
	private boolean isKeywordSearchCheck = true;
	private int Next_page;
	private int Page_count_search = 20;
	private int Page_num_search = 1;

	// editText 更改相关// -----------------------------------------------------
	private CharSequence temp; // 监听前的文本
	/**
	 * Selection bounds taken in afterTextChanged, then used to work out which characters to cut
	 * when the text is too long.
	 */
	private int mStart; // 光标开始位置
	private int mEnd; // 光标结束位置

	// 动画结束后隐藏底部加载布局
	Animation.AnimationListener mAnimationListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Uses the static bottom layout, so every instance of the fragment acts on the same
			// view.
			layout_loading_bottom.setVisibility(View.GONE);
		}
	};

	// 动画结束后恢复底部加载提示
	Animation.AnimationListener mAnimationListener_bottom = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			text_loading_bottom.setText(R.string.loading_tip);
			// INVISIBLE rather than GONE keeps the bottom row's space in the layout, unlike
			// mAnimationListener.
			layout_loading_bottom.setVisibility(View.INVISIBLE);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Runs when the view is requested. A second call finds rootView already set and only
		// detaches it from its old parent, because a view can have only one parent at a time.
		super.onCreate(savedInstanceState);

		mContext = getActivity();

		// 如果view还有parent，那么首先remove它
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			// The user id is read only on the first inflation, and both requests send it.
			UserId = Tools.getValueInSharedPreference(getActivity(), "User",
					"userid");
			// Inflated with a null parent; the caller attaches it to container when it is
			// returned.
			rootView = inflater.inflate(R.layout.encyclopedia_layout, null);
			handler = new myHandler(this);
			initComponent();
		}

		return rootView;
	}

	@SuppressLint("ResourceAsColor")
	private void initComponent() {
		// ------------------------------------------------------------------
		myLabel = (MutipleLabelLayout) rootView
				.findViewById(R.id.search_mutipleLabe);

		// 刷新控件
		mSwip = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
		// All four colors for both edges are transparent, and the layout pulls only from the start
		// edge.
		mSwip.setTopColor(R.color.Transparent, R.color.Transparent,
				R.color.Transparent, R.color.Transparent);
		mSwip.setBottomColor(R.color.Transparent, R.color.Transparent,
				R.color.Transparent, R.color.Transparent);
		mSwip.setMode(SwipeRefreshLayout.Mode.PULL_FROM_START);
		mSwip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			// 下拉刷新
			@Override
			public void onRefresh() {
				text_loading.setVisibility(View.VISIBLE);
				// Turns from 0 to 359 degrees around its own center and repeats without end, one
				// turn per AnimationTime.
				Animation anim = new RotateAnimation(0, 359,
						Animation.RELATIVE_TO_SELF, 0.5F,
						Animation.RELATIVE_TO_SELF, 0.5F);
				anim.setRepeatCount(Animation.INFINITE);
				anim.setDuration(AnimationTime);
				anim.setFillAfter(true);
				anim.setInterpolator(new LinearInterpolator());
				img_loading.startAnimation(anim);
				// After one turn, the runnable hides the swipe indicator and reloads. Passing true
				// to initMutipleLabel makes it clear the old label views before adding the new
				// ones.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mSwip.setRefreshing(false);

						// 加载数据
						initMutipleLabel(true);
						initFlowers();

						text_loading.setVisibility(View.GONE);
					}
				}, AnimationTime);

			}
		});

		// ////////////////////////////////////////////////////////////////////

		img_loading = (ImageView) rootView.findViewById(R.id.img_loading);
		text_loading = (LinearLayout) rootView.findViewById(R.id.text_loading);

		// Page is built by Tools.MyPage2 from page 1 and count 21, and the search page from 1 and
		// 20; both requests send Page.
		Page_num = 1;
		Page_count = 20 + Page_num;
		Page = Tools.MyPage2(Page_num, Page_count);
		Page_search = Tools.MyPage2(Page_num_search, Page_count_search);
		mFlowerTypelist_temp = new ArrayList<EncyclopediaFlowerTypeList>();
		mFlowerlist = new ArrayList<EncyclopediaFlowerTypeList>();
		mCateList = new ArrayList<FlowerCategoryBean>();
		// 图片墙初始化
		mCategoryList_temp = new ArrayList<FlowerCategoryBean>();
		gridView = (GridView) rootView.findViewById(R.id.search_gridView);
		// A ColorDrawable of color 0 is fully transparent, which hides the default highlight on
		// pressed cells.
		gridView.setSelector(new ColorDrawable(0));
		// Bound first to mCategoryList_temp; the cache branch below may swap in a second adapter
		// over mCateList.
		egAdapter = new EncyclopediaGridAdapter(getActivity(),
				mCategoryList_temp);
		gridView.setAdapter(egAdapter);

		// ===========================================================================

		// 判断文件是否存在
		fileLable = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/FlowerCacheFile/", FILE_NAME_Label);
		// The cache is used only if both files exist and both have non-zero length. If either is
		// missing or empty, the else branch fetches both lists from the network.
		fileFlower = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/FlowerCacheFile/", FILE_NAME_Flower);
		if (fileLable.exists() && fileFlower.exists() && fileLable.length() != 0
				&& fileFlower.length() != 0) {
			JSONObject res = null;
			// --------------Base64缓存---------读取本地数据--------------------

			try {
				// 读取数据
				resLableBase64Read = Tools.ReadFile(mContext,
						resLableBase64Write, FILE_NAME_Label);
				// The file content is Base64 and is decoded before parsing. Any failure in
				// reading, decoding or parsing is caught and leaves res null, so the label step
				// below is skipped.
				resLableDecoded = Tools.Base64ToStr(resLableBase64Read);

				res = new JSONObject(resLableDecoded);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// -------------------------------------------------------------------------

			try {
				// A "Code" of "1" marks a successful response, with the types as a JSON array
				// under "Data".
				if (res != null && res.getString("Code").equals("1")) {
					if (mFlowerTypelist != null) {
						// On the first creation mFlowerTypelist is still null, so nothing is
						// cleared and the cached types are simply appended.
						mFlowerlist.clear();
					}
					mFlowerTypelist = new Gson().fromJson(
							res.getJSONArray("Data").toString(),
							new TypeToken<List<EncyclopediaFlowerTypeList>>() {
							}.getType());
					// Each type's name becomes one label, in the same order as the list.
					mFlowerlist.addAll(mFlowerTypelist);
					strname = new ArrayList<String>();
					for (int i = 0; i < mFlowerlist.size(); i++) {
						strname.add(mFlowerlist.get(i).getTypeName());
					}

					myLabel.setList(strname, "", 20);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			JSONObject res2 = null;
			// --------------Base64缓存---------读取本地数据--------------------

			try {
				// 读取数据
				resFlowerBase64Read = Tools.ReadFile(mContext,
						resFlowerBase64Write, FILE_NAME_Flower);
				resFlowerDecoded = Tools.Base64ToStr(resFlowerBase64Read);

				res2 = new JSONObject(resFlowerDecoded);
			} catch (Exception e) {

				e.printStackTrace();

			}

			try {
				// The categories are nested one level deeper, under Data.Content, unlike the type
				// list.
				if (res2 != null && res2.getString("Code").equals("1")) {

					mCategoryList = new Gson()
							.fromJson(
									res2.getJSONObject("Data").getJSONArray(
											"Content").toString(),
									new TypeToken<List<FlowerCategoryBean>>() {
									}.getType());
					mCateList.addAll(mCategoryList);
					// The adapter is rebuilt over mCateList and bound again, so the grid shows the
					// cached categories at once.
					egAdapter = new EncyclopediaGridAdapter(getActivity(),
							mCateList);
					gridView.setAdapter(egAdapter);
					egAdapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			initMutipleLabel(false);
			initFlowers();
		}

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Grid positions index into mCategoryList, the most recently parsed category list,
				// from the cache or the network. Positions past its end are ignored.
				if (arg2 < mCategoryList.size()) {
					Intent detailIntent = new Intent(getActivity(),
							EncyclopediaDetailActivity.class);

					detailIntent.putExtra("FlowerId", mCategoryList.get(arg2)
							.getFlowerId());
					detailIntent.putExtra("FlowerImage",
							mCategoryList.get(arg2).getImageUrl());
					detailIntent.putExtra("FlowerName", mCategoryList.get(arg2)
							.getName());
					// Passes the flower id, image URL and name as extras under request code 100.
					startActivityForResult(detailIntent, 100);
				}

			}
		});

		mBtn_search = (ImageButton) rootView.findViewById(R.id.search_btn);
		mBtn_search.setOnClickListener(this);

		mEditText = (EditText) rootView.findViewById(R.id.encylopedia_ET);
		mEditText.setOnClickListener(this);
		mEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Keeps the sequence as it was before the edit, so afterTextChanged can test its
				// length.
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				mStart = mEditText.getSelectionStart();
				mEnd = mEditText.getSelectionEnd();

				// An empty box sends message 8 and moves the cursor to the end.
				if (temp.length() == 0) {
					handler.sendEmptyMessage(8);

					mEditText.setSelection(s.length());
				} else if (temp.length() > 20) {
					Toast.makeText(getActivity(), "有这么长的花名嘛", Toast.LENGTH_SHORT)
							.show();
					// The cut is measured by how far the text is over 20 characters. For example,
					// with temp 23 long and the cursor at 23 (mStart = mEnd = 23), it deletes from
					// max(0, 20) to max(23, 3), which is 20 to 23, leaving 20 characters. setText
					// then sets the trimmed text, and setSelection moves the cursor to its end.
					s.delete(Math.max(0, mStart - (temp.length() - 20)), Math.max(mEnd, temp.length() - 20));
					mEditText.setText(s);
					mEditText.setSelection(s.length());
				}

			}
		});
	}

	private void initFlowers() {
		// The queue is created lazily and shared by both requests. Either method may run first, so
		// each one checks it.
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getActivity());
			mRequestQueue.start();
		}

		// The same map object is filled by both requests and passed to both. Each writes the same
		// two keys, so it carries the latest UserId and Page.
		map.put("UserId", UserId);
		map.put("Page", Page);

		joRequestCategory = new JsonObjectPostRequest(
				"http://api.flowerservice.example:8089/FlowerCategory",
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {

						// --------------Base64缓存---------写入本地数据--------------------
						try {
							// Base64 编码
							String resBase64 = Tools.StrToBase64(response
									.toString());
							// 写入缓存文件
							resFlowerBase64Write = Tools.WriteFile(mContext,
									resBase64, fileFlower, FILE_NAME_Flower);

						} catch (Exception e) {
							e.printStackTrace();
						}
						// -------------------------------------------------------------------------

						try {

							Log.d("test", "^^^^^^^  " + response.toString());
							if (response.getString("Code").equals("1")) {
								// The category list is parsed once and copied into both adapter
								// lists, so the grid refreshes whichever adapter is bound.
								if (mCategoryList_temp != null) {
									mCategoryList_temp.clear();
								}
								mCategoryList = new Gson().fromJson(response
										.getJSONObject("Data").getJSONArray(
												"Content").toString(),
										new TypeToken<List<FlowerCategoryBean>>() {
										}.getType());
								mCategoryList_temp.addAll(mCategoryList);
								mCateList.clear();
								mCateList.addAll(mCategoryList);
								egAdapter.notifyDataSetChanged();
								// The progress dialog is dismissed only on a success code; on
								// other codes it is left as is.
								Tools.dismissProgressDialog();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError volleyError) {
						ToastUtil.toastInfor(getActivity(), "请求数据失败");
						// Shows a toast and sends message 100, the same as the type-list error
						// path.
						handler.sendEmptyMessage(100);
					}
				}, map);

		// 5000 ms timeout with one retry. Volley adds timeout times the backoff multiplier before
		// the retry, so with 1.0 the second try waits up to 10000 ms.
		joRequestCategory.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
		mRequestQueue.add(joRequestCategory);

	}

	// 初始化多标签流式布局
	private void initMutipleLabel(final boolean isRefresh) {

		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getActivity());
			mRequestQueue.start();
		}

		map.put("UserId", UserId);
		map.put("Page", Page);

		joRequestFlowerType = new JsonObjectPostRequest(
				"http://api.flowerservice.example:8089/FlowerTypeList",
				new Response.Listener<JSONObject>() {
					// A field of the anonymous listener; the response handling below works on its
					// parameter instead.
					private JSONObject res;

					@Override
					public void onResponse(JSONObject response) {
						// --------------Base64缓存---------写入本地数据--------------------
						try {
							// Base64 编码
							String resBase64 = Tools.StrToBase64(response
									.toString());
							// 写入缓存文件
							resLableBase64Write = Tools.WriteFile(mContext,
									resBase64, fileLable, FILE_NAME_Label);
						} catch (Exception e) {
							try {
								e.printStackTrace();
							} catch (Exception e2) {
							}
						}
						// -------------------------------------------------------------------------

						try {

							Log.d("test", "^^^^^^^  " + response.toString());
							if (response.getString("Code").equals("1")) {
								strname.clear();
								// This is the method parameter and shadows the field of the same
								// name. The refresh path fills mFlowerTypelist_temp and removes
								// the old label views before setList, while the initial path fills
								// mFlowerlist and then sends message 100.
								if (isRefresh) {
									if (mFlowerTypelist != null) {
										mFlowerTypelist_temp.clear();
									}
									mFlowerTypelist = new Gson()
											.fromJson(
													response
															.getJSONArray(
																	"Data")
															.toString(),
													new TypeToken<List<EncyclopediaFlowerTypeList>>() {
													}.getType());
									mFlowerTypelist_temp.addAll(mFlowerTypelist);
									strname = new ArrayList<String>();
									for (int i = 0; i < mFlowerTypelist_temp
											.size(); i++) {
										strname.add(mFlowerTypelist_temp.get(i)
												.getTypeName());
									}
									if (myLabel != null) {
										// Removing the old views before setList makes the
										// refreshed labels replace the earlier ones.
										myLabel.removeAllViews();
									}

									myLabel.setList(strname, "", 20);
								} else {
									if (mFlowerTypelist != null) {
										mFlowerlist.clear();
									}
									mFlowerTypelist = new Gson()
											.fromJson(
													response
															.getJSONArray(
																	"Data")
															.toString(),
													new TypeToken<List<EncyclopediaFlowerTypeList>>() {
													}.getType());
									mFlowerlist.addAll(mFlowerTypelist);
									strname = new ArrayList<String>();
									for (int i = 0; i < mFlowerlist.size(); i++) {
										strname.add(mFlowerlist.get(i)
												.getTypeName());
									}

									myLabel.setList(strname, "", 20);
									handler.sendEmptyMessage(100);
								}
								Tools.dismissProgressDialog();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError volleyError) {
						ToastUtil.toastInfor(getActivity(), "请求数据失败");
						handler.sendEmptyMessage(100);
					}
				}, map);
		joRequestFlowerType.setRetryPolicy(new DefaultRetryPolicy(5000, 1,
				1.0f));
		mRequestQueue.add(joRequestFlowerType);

	}

	@Override
	public void onClick(View v) {

		// Clicks that Tools.isFastDoubleClick treats as too fast are ignored.
		if (!Tools.isFastDoubleClick()) {
			switch (v.getId()) {
			case R.id.search_btn:

				keyword = mEditText.getText().toString();
				// A blank box only shows a toast. Otherwise the list activity opens with Type -1
				// and the keyword as Name, under request code 100.
				if (TextUtils.isEmpty(mEditText.getText().toString())) {
					ToastUtil.toastInfor(getActivity(), "请输入查询关键字");
					break;
				} else {
					Intent categoryIntent = new Intent(getActivity(),
							EncyclopediaListActivity.class);
					categoryIntent.putExtra("Type", -1);
					categoryIntent.putExtra("Name", keyword);
					startActivityForResult(categoryIntent, 100);
				}

				break;

			default:
				break;
			}

			// Runs after the switch for every click that passes the fast-click check, including
			// taps on the edit box. isLooked becomes true only when the current text equals
			// SearchedWord.
			if (mEditText.getText().toString().equals(SearchedWord)) {
				// 读取当前数据
				SearchedWord = mEditText.getText().toString();
				isLooked = true;
			} else {
				isLooked = false;
			}
		}
	}

	/**
	 * The weak reference lets the fragment be collected while messages are still queued. Only what
	 * == 1 has an effect, setting isRefresh; every other code, such as 8 or 100, reaches the
	 * default branch.
	 */
	static class myHandler extends Handler {
		WeakReference<EncyclopediaDetailNewFragment> mFrag;

		myHandler(EncyclopediaDetailNewFragment frag) {
			mFrag = new WeakReference<EncyclopediaDetailNewFragment>(frag);
		}

		@Override
		public void handleMessage(Message msg) {
			EncyclopediaDetailNewFragment thisFrag = mFrag.get();
			switch (msg.what) {
			case 1:
				thisFrag.isRefresh = true;
				break;

			default:
				break;
			}
		}
	}
}
