package com.fenlalia.flowerfairy.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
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
import com.fenlalia.flowerfairy.bean.FoundOutUserReasult;
import com.fenlalia.flowerfairy.gson.JsonObjectPostRequest;
import com.fenlalia.flowerfairy.share.OnekeyShare;
import com.fenlalia.flowerfairy.ui.adapter.ShowSearchUserResultAdapter;
import com.fenlalia.flowerfairy.ui.widget.myswipe.SwipeRefreshLayout;
import com.fenlalia.flowerfairy.utils.JumpUtil;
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

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * 邀请好友Activity
 */

public class InviteFriendsActivity extends BaseActivity implements
		View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
		SwipeRefreshLayout.OnLoadListener {

	/** 邀请好友 **/
	private RelativeLayout toWXFriends; // 邀请微信好友

	private RelativeLayout toCTFriends; // 邀请手机通讯录好友

	private RelativeLayout toWBFriends; // 邀请新浪微博好友

	/** 搜索 **/
	private Button mBtn_search;

	private EditText mEditText;

	/** 用户ID **/
	private String userId;

	LinearLayout layout;

	private SwipeRefreshLayout mSwip;

	private int count = 20;

	
	/** 网络请求 **/
	private JsonObjectPostRequest joRequest = null;

	private ListView mLv_search;

	private Map<String, String> mMap;

	private List<FoundOutUserReasult> mList;

	private RequestQueue mRequestQueue; // 搜索用户列表

	/** 加载动画 **/
	private LinearLayout text_loading;

	private ImageView img_loading;

	private TextView text_loading_bottom;

	private ImageView img_loading_bottom;

	private LinearLayout layout_loading_bottom;

	private final int AnimationTime = 1000;

	private int RequestNum = 10; // 请求条数

	ShowSearchUserResultAdapter mAdapter;
	
	public InviteFriendsActivity() {
		mList = new ArrayList<FoundOutUserReasult>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userId = Tools.getValueInSharedPreference(this, "User",
				"userid");

		initView();
	}

	/** 布局初始化函数 **/
	private void initView() {
		setContentLayout(R.layout.foundfriends_layout);
		setTitleText(R.string.foundfriends_text);
		getLeft().setOnClickListener(this);

		initComponent();
	}

	/** 组件的初始化 **/
	@SuppressLint("ResourceAsColor")
	private void initComponent() {

		toWXFriends = (RelativeLayout) findViewById(R.id.foundfriends_toWXFriendsRL);
		toWBFriends = (RelativeLayout) findViewById(R.id.foundfriends_toWBFriendsRL);
		toCTFriends = (RelativeLayout) findViewById(R.id.foundfriends_toCTFriendsRL);

		toCTFriends.setOnClickListener(this);
		toWBFriends.setOnClickListener(this);
		toWXFriends.setOnClickListener(this);

		layout = (LinearLayout) findViewById(R.id.foundfriends_Share);

		mLv_search = (ListView) findViewById(R.id.foundfriends_select);
		mLv_search.setCacheColorHint(0);

		img_loading = (ImageView) findViewById(R.id.img_loading);
		text_loading = (LinearLayout) findViewById(R.id.text_loading);

		View view = View.inflate(this, R.layout.footview_square_lv, null);

		text_loading_bottom = (TextView) view
				.findViewById(R.id.text_loading_bottom);
		img_loading_bottom = (ImageView) view
				.findViewById(R.id.img_loading_bottom);
		layout_loading_bottom = (LinearLayout) view
				.findViewById(R.id.layout_loading_botton);
		mLv_search.addFooterView(view);

		/** 搜索 **/
		mBtn_search = (Button) findViewById(R.id.invite_search_search_ebtn);
		mBtn_search.setOnClickListener(this);

		mBtn_search.setVisibility(View.GONE);

		mSwip = (SwipeRefreshLayout) findViewById(R.id.foundfriends_selectSwipe);

		// 设置下拉刷新的按钮的颜色
		mSwip.setColor(R.color.Transparent, R.color.Transparent,
				R.color.Transparent, R.color.Transparent);

		// 设置手势滑动监听器
		mSwip.setOnRefreshListener(InviteFriendsActivity.this);

		// 设置加载更多监听器
		mSwip.setOnLoadListener(this);

		mEditText = (EditText) findViewById(R.id.invite_search_encylopedia_ET);

		mEditText.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int mStart;
			private int mEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				mList = new ArrayList<FoundOutUserReasult>();

				mAdapter = new ShowSearchUserResultAdapter(
						InviteFriendsActivity.this, mList, userId,
						mRequestQueue, mMap);

				mLv_search.setAdapter(mAdapter);

				if (mEditText.getText().toString().equals("")) {
					layout.setVisibility(View.VISIBLE);
					mLv_search.setVisibility(View.INVISIBLE);
					mBtn_search.setVisibility(View.GONE);

				} else {
					layout.setVisibility(View.INVISIBLE);
					mLv_search.setVisibility(View.VISIBLE);
					mBtn_search.setVisibility(View.VISIBLE);

					initData();

				}

				mStart = mEditText.getSelectionStart();
				mEnd = mEditText.getSelectionEnd();

				if (temp.length() == 0) {
					mEditText.setSelection(s.length());
				} else if (temp.length() > 20) {
					Toast.makeText(InviteFriendsActivity.this, "！",
							Toast.LENGTH_SHORT).show();
					s.delete(Math.max(0, mStart - (temp.length() - 20)), Math.max(mEnd, temp.length() - 20));
					mEditText.setText(s);
					mEditText.setSelection(s.length());
				}
			}
		});

		mLv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position >= mList.size()) {
					return;
				}
				Intent intent = new Intent(InviteFriendsActivity.this,
						OtherPeopleActivity.class);
				intent.putExtra("attentionId", mList.get(position).getPersonId() + "");
				startActivityForResult(intent, 100);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.foundfriends_toWXFriendsRL: // 邀请微信好友
			toWXFriendsPage();
			break;
		case R.id.foundfriends_toWBFriendsRL: // 邀请新浪微博好友
			toWBFriendsPage();
			break;
		case R.id.foundfriends_toCTFriendsRL: // 邀请手机通讯录好友
			Toast.makeText(this, "该功能升级中", Toast.LENGTH_LONG).show();
			break;
		case R.id.invite_search_search_ebtn:
			mEditText.setText("");
			break;
		case R.id.left_tv:
			finish();
			break;
		default:
			break;
		}
	}

	/** 跳转对应页面 **/

	private void toCTFriendsPage() {
		JumpUtil.JumpActivity(this, InviteContactsActivity.class);
	}

	private void toWBFriendsPage() {
		JumpUtil.JumpActivity(this, InviteSinaWeiboFriendsActivity.class);
	}

	private void toWXFriendsPage() {
		OnekeyShare.Type = "6";
		OnekeyShare.ActiveID = "";
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.setDialogMode();
		oks.setText("养花遇到难题？快速找人助力！");
		oks.setTitle("养花遇到难题？快速找人助力！");
		oks.setImageUrl("https://mmbiz.qlogo.cn/mmbiz/IKdVJDYTFnMvQn6cZRAWr7hqyB1DsGCjmbrG93RNeJTZAdZ6SpGDYXozRputHsoNfZ3Bicc3DGUEFWy6Dw1BaRA/0?wx_fmt=png");
		oks.setUrl("http://app-server.example:8089/apkdownload.html");
		oks.setPlatform(Wechat.NAME);
		oks.show(this);
	}

	@Override
	public void onLoad() {
		layout_loading_bottom.setVisibility(View.VISIBLE);
		text_loading_bottom.setText("加载更多...");
		Animation animation = new RotateAnimation(0, 359,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setRepeatCount(-1);
		animation.setDuration(AnimationTime);
		animation.setFillAfter(true);
		animation.setInterpolator(new LinearInterpolator());
		img_loading_bottom.startAnimation(animation);

		if ((RequestNum) > mList.size()) {
			ToastUtil.toastInfor(this, "您已经看完了");
			img_loading_bottom.clearAnimation();
			layout_loading_bottom.setVisibility(View.INVISIBLE);
		} else {
			RequestNum += 10;
			initData();
		}

		mSwip.setLoading(false);
	}

	@Override
	public void onRefresh() {
		mSwip.setRefreshing(false);
	}

	void initData() {

		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(this);
			mRequestQueue.start();
		}

		mMap = new HashMap<String, String>();
		mMap.put("UserId", userId);
		mMap.put("Page", Tools.MyPage2(1, RequestNum));

		mMap.put("NickName",
				Tools.StrToBase64(mEditText.getText().toString().trim()));

		joRequest = new JsonObjectPostRequest(
				"http://api.server.example:8089/SearchUserNameList", new Response.Listener<JSONObject>() {

			private int ListSize;

			@Override
			public void onResponse(JSONObject response) {
				img_loading_bottom.clearAnimation();
				layout_loading_bottom.setVisibility(View.INVISIBLE);
				try {
					if (response.getString("Code").equals("1")) {
						Log.e("返回的json", response.toString());

						mList = new Gson().fromJson(
								response.getJSONObject("Data").getJSONArray(
										"Content").toString(),
								new TypeToken<List<FoundOutUserReasult>>() {
								}.getType());

						ListSize = response.getJSONObject("Data").getInt(
								"Count");

						if (ListSize == 0) {
							ToastUtil.toastInfor(InviteFriendsActivity.this,
									"未搜索到相关用户");
						}

						try {
							mAdapter = new ShowSearchUserResultAdapter(
									InviteFriendsActivity.this, mList, userId,
									mRequestQueue, mMap);

							mLv_search.setAdapter(mAdapter);
						} catch (Exception e) {
							layout_loading_bottom.setVisibility(View.INVISIBLE);
						}

					} else {
						ToastUtil.toastInfor(InviteFriendsActivity.this,
								"未搜索到相关用户");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				img_loading_bottom.clearAnimation();
				layout_loading_bottom.setVisibility(View.INVISIBLE);
				ToastUtil.toastInfor(InviteFriendsActivity.this, "网络请求失败");
			}
		}, mMap);
		mRequestQueue.add(joRequest);
	}

}
