/*
 * Lists the users who follow the current user. initComponent sends a UserFansList request with the
 * stored user id and a first page of 20; the response's Data.FansItems is parsed into list, added
 * to the adapter, and the adapter is attached to the list. Tapping a row opens OtherPeopleActivity
 * for that fan. Returning to the screen (onRestart) empties the adapter and queues the same
 * request again, so the list reloads.
 */
package com.fenlalia.flowerfairy.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.bean.FanListContent;
import com.fenlalia.flowerfairy.gson.JsonObjectPostRequest;
import com.fenlalia.flowerfairy.ui.adapter.MyFansListAdapter;
import com.fenlalia.flowerfairy.utils.JumpUtil;
import com.fenlalia.flowerfairy.utils.ToastUtil;
import com.fenlalia.flowerfairy.utils.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的粉丝
 */
public class MyFansActivity extends BaseActivity implements View.OnClickListener,
        MyFansListAdapter.Callback {
    private ListView mListView;
    private JsonObjectPostRequest joRequest = null;
    private RequestQueue mRequestQueue;
    /**
     * Replaced by each successful response; item clicks index into it by position.
     */
    private List<FanListContent> list;
    private MyFansListAdapter adapter;
    private String UserId;
    private String AttentionId;

    /**
     * The same map object is passed into the request and kept with it, so a resent request carries
     * the same parameters.
     */
    private Map<String, String> map = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setContentLayout(R.layout.activity_my_fans);
        setTitleText("我的粉丝");
        getLeft().setOnClickListener(this);
        initComponent();
    }

    private void initComponent() {
        mListView = (ListView) findViewById(R.id.activity_my_fansLV);
        mListView.setOnItemClickListener(itemListener);
        mRequestQueue = Volley.newRequestQueue(this);
        mRequestQueue.start();
        UserId = Tools.getValueInSharedPreference(this, "User",
                "userid");
        Tools.showProgressDialog(this);
        map.put("UserId", UserId);
        // Requests the first page with 20 items; later pages are never requested.
        map.put("Page", Tools.MyPage2(1, 20));
        joRequest = new JsonObjectPostRequest("http://server.example:8089/UserFansList",
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Only Code "1" is parsed; any other code shows a "no fans" toast.
                            if (response.getString("Code").equals("1")) {
                                Log.e("返回的json", response.toString());
                                list = new Gson().fromJson(
                                        response.getJSONObject("Data")
                                                .getJSONArray("FansItems")
                                                .toString(),
                                        new TypeToken<List<FanListContent>>() {
                                        }.getType());
                                adapter.addAll(list);
                                // The adapter is attached only after data has arrived, so the list
                                // stays empty until then.
                                mListView.setAdapter(adapter);
                                Tools.dismissProgressDialog();
                            } else {
                                ToastUtil.toastInfor(MyFansActivity.this,
                                        "没有粉丝");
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
                ToastUtil.toastInfor(MyFansActivity.this, "请求数据失败");
                Tools.dismissProgressDialog();
            }
        }, map);
        mRequestQueue.add(joRequest);
        // Created after the request is queued. Volley delivers responses on the main thread, which
        // is still running this method, so the adapter exists before onResponse uses it.
        adapter = new MyFansListAdapter(this, list, UserId);

    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.left_tv:
                finish();
                break;

            default:
                break;
        }

    }

    AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
        // arg1代表点击的Item的视图View,arg2代表当前点击的Item在数据源的位置
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                long arg3) {
            // The clicked position indexes list directly, and the fan's id is passed on under the
            // key "attentionId".
            JumpUtil.JumpActivityWithString(MyFansActivity.this,
                    OtherPeopleActivity.class, "attentionId", list.get(arg2)
                            .getFansId());
        }
    };

    @Override
    public void click(View v) {
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Clears the rows first so that re-adding the response does not duplicate them.
        adapter.clear();
        // Sends the request built in initComponent again, with the same user id and page.
        mRequestQueue.add(joRequest);
    }

    @Override
    protected void onDestroy() {
        // The queue is stopped before the base class tears down, so no queued request is
        // dispatched afterwards.
        mRequestQueue.stop();
        super.onDestroy();
    }

}
