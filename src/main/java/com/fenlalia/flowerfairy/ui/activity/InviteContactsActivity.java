package com.fenlalia.flowerfairy.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.bean.InviteFriendsResultBean;
import com.fenlalia.flowerfairy.gson.JsonObjectPostRequest;
import com.fenlalia.flowerfairy.ui.adapter.InviteContactsListAdapter;
import com.fenlalia.flowerfairy.utils.CharacterParser;
import com.fenlalia.flowerfairy.utils.PinyinComparator;
import com.fenlalia.flowerfairy.utils.SoftKeyboardStateHelper;
import com.fenlalia.flowerfairy.utils.ToastUtil;
import com.fenlalia.flowerfairy.utils.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class InviteContactsActivity extends BaseActivity implements
		View.OnClickListener , SoftKeyboardStateHelper.SoftKeyboardStateListener {
	private ListView sortListView;
	private RequestQueue mRequestQueue;
	private CharacterParser characterParser;
	/** 邀请好友数据源 **/
	static List<InviteFriendsResultBean> SourceDateList;
	private PinyinComparator pinyinComparator;

	private InviteContactsListAdapter icAdapter;

	/** 悬浮框 **/
	private TextView dialog;
	private InviteContactsListAdapter adapter;

	/** 软键盘监听类 **/
	private SoftKeyboardStateHelper skHelper;

	private String UserId;

	static Map<String, List<String>> map = new HashMap<String, List<String>>();

	private List<String> list = new ArrayList<String>();// 存姓名
	private List<String> list2 = new ArrayList<String>();// 存电话号码

	private ListView listView;

	// 通讯录联系人JSON

	String ConstrantsJson = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UserId = Tools.getValueInSharedPreference(this, "User",
				"userid");
		initView();
		sendReqest();
	}

	/** 布局初始化函数 **/
	private void initView() {
		setContentLayout(R.layout.activity_invite_contacts);
		setTitleText(R.string.invite_contact_friends);
		getLeft().setOnClickListener(this);
		initComponent() ;
	}

	/** Volley框架邀请好友NET请求 **/
	void sendReqest() {

		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(this);
		}
		Map<String, String> mMap;

		mMap = new HashMap<String, String>();
		mMap.put("UserId", UserId);
		mMap.put("Contacts", ConstrantsJson);

		joRequest = new JsonObjectPostRequest("http://api.server.example:8089/InviteFriend",
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							Log.d("test", "^^^^^^^  " + response.toString());
							if (response.getString("Code").equals("1")) {
								SourceDateList = new ArrayList<InviteFriendsResultBean>();
								SourceDateList = new Gson().fromJson(response
										.getJSONArray("Data").toString(),
										new TypeToken<List<InviteFriendsResultBean>>() {
										}.getType());

								handler.sendEmptyMessage(0); // 返回码是1则发送msg 0 更新UI
							}
						} catch (Exception e) {
							e.printStackTrace();
							Tools.dismissProgressDialog();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}, mMap);
		mRequestQueue.add(joRequest);
	}

	/** 组件的初始化 **/
	private void initComponent() {
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();

		dialog = (TextView) findViewById(R.id.dialog);
		sortListView = (ListView) findViewById(R.id.activity_invite_contactsLV);

		// 为了解决软键盘弹出后悬浮框看不出来的问题
		skHelper = new SoftKeyboardStateHelper(
				findViewById(R.id.filter_edit_rootRL));
		skHelper.addSoftKeyboardStateListener(this); // 添加

		// 得到数据源
		SourceDateList = filledData();

		initData() ;
	}

	// Handler 更新列表UI
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 100:
				break;
			default:
				initData();
			}
		}

	};

	/** 列表展示数据 **/
	void initData(){
		// 设置适配器
		adapter = new InviteContactsListAdapter(
				this, SourceDateList);
		sortListView.setAdapter(adapter);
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
	 * 为ListView填充数据 设置 姓名 和 电话
	 * 
	 * @return
	 * 
	 */
	private List<InviteFriendsResultBean> filledData() {
		List<InviteFriendsResultBean> mSortList = new ArrayList<InviteFriendsResultBean>();
		Map<String, List<String>> person = getPerson();
		// 遍历获取到电话簿的信息 将信息存到邀请实体类中名字存到name 电话存到phone
		String date[] = Tools.ListToStringArray(person.get("list"));
		String phone[] = Tools.ListToStringArray(person.get("list2"));
		for (int i = 0; i < date.length; i++) {
			InviteFriendsResultBean sortModel = new InviteFriendsResultBean();
			sortModel.setName(date[i]);
			sortModel.setPhone(phone[i]);
			mSortList.add(sortModel);
		}
		return mSortList;
	}

	// 获取通讯录数据
	public Map<String, List<String>> getPerson() {
		JSONArray array = new JSONArray();
		JSONObject jsonObjectItem;
		// 取得电话本中开始一项的光标
		Cursor cursor = getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null,
				null, null);
		// 向下移动光标
		while (cursor.moveToNext()) {
			int indexPeopleName = cursor
					.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME); // 联系人名字列
			int indexPhoneNum = cursor
					.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER); // 电话号码列
			String strPeopleName = cursor.getString(indexPeopleName);
			String strPhoneNum = cursor.getString(indexPhoneNum);
			jsonObjectItem = new JSONObject();
			try {
				jsonObjectItem.put("Name", strPeopleName);
				jsonObjectItem.put("Phone", strPhoneNum);
				array.put(jsonObjectItem);
			} catch (Exception e) {

			}

			list.add(strPeopleName);
			list2.add(strPhoneNum);

		}
		map.put("list", list);
		map.put("list2", list2);
		if (!cursor.isClosed()) {
			cursor.close();
		}
		ConstrantsJson = array.toString();
		return map;
	}

	private JsonObjectPostRequest joRequest = null;

	@Override
	public void onSoftKeyboardOpened(int keyboardHeightInPx) {
	}

	@Override
	public void onSoftKeyboardClosed() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		skHelper.removeSoftKeyboardStateListener(this); // 移除
		if (mRequestQueue != null) {
			mRequestQueue.stop();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Tools.showFaBuProgressDialog(this) ; // 显示进度弹窗
		// 访问网络
		new Thread() {
			public void run() {
				addScore();
			};
		}.start();

	}
	/** 加分网络请求 **/
	void addScore() {

		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(this);
		}
		Map<String, String> mMap2;

		mMap2 = new HashMap<String, String>();
		mMap2.put("UserId",
				Tools.getValueInSharedPreference(this, "User",
						"userid"));
		mMap2.put("Type", "3");
		mMap2.put("ActiveId", "");

		joRequest = new JsonObjectPostRequest(
				"http://api.server.example:8089/HasGoal",
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							Log.d("test", "分享^^^^^^^  " + response.toString());
							if (response.getString("Code").equals("1")) {
								handler.sendEmptyMessage(100);

							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							Tools.dismissProgressDialog();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.toastInfor(InviteContactsActivity.this,
								"请求数据失败");
						Tools.dismissProgressDialog();
					}
				}, mMap2);

		mRequestQueue.add(joRequest);
	}
}
