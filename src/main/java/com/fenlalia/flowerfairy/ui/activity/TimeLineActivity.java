/*
 * Shows one flower's diary entries as a list, reloaded from the server each time the activity
 * resumes, and lets the viewer add or delete entries. initComponent reads the flower details and
 * an optional attentionId from the launching intent. onResume calls initData, which posts the user
 * id, flower id and page to the diary endpoint through Volley and refills the adapter when the
 * call succeeds. A long press starts deleteTimeLineThread, which calls the delete endpoint off the
 * UI thread and reports back through myHandler; on success the handler runs initData again. Both
 * item listeners index into the list field that the response fills.
 */
package com.fenlalia.flowerfairy.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.bean.BaseBean;
import com.fenlalia.flowerfairy.bean.FlowerDiaryContent;
import com.fenlalia.flowerfairy.bean.TopicListContentBean;
import com.fenlalia.flowerfairy.bean.UserLoginBean;
import com.fenlalia.flowerfairy.bean.UserTopicListBean;
import com.fenlalia.flowerfairy.gson.JsonObjectPostRequest;
import com.fenlalia.flowerfairy.json.BaseJson;
import com.fenlalia.flowerfairy.json.TopicListJson;
import com.fenlalia.flowerfairy.ui.adapter.TimeLineAdapter;
import com.fenlalia.flowerfairy.utils.AnimationUtil;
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

public class TimeLineActivity extends BaseActivity implements View.OnClickListener {

    private RequestQueue mRequestQueue;
    private JsonObjectPostRequest joRequest = null;
    private JsonObjectPostRequest joRequest2 = null;
    /**
     * Shared request parameters, reused by every initData call; each call overwrites the same
     * three keys rather than building a new map.
     */
    private Map<String, String> map = new HashMap<>();

    /**
     * Filled from intent extras in initComponent, except UserId, which initData reads from the
     * "User" shared preferences.
     */
    private String UserId, FlowerName, FlowerImage, FlowerText, Cyclopedia, flowerid;
    private TimeLineAdapter tlAdapter;
    /**
     * Assigned only by a successful diary response, at the same moment the adapter is attached to
     * the ListView. Item clicks therefore arrive only after it holds the entries shown on screen.
     */
    private List<FlowerDiaryContent> list;
    private Intent intent;

    private myHandler handler;
    private BaseBean mBaseBean;
    private List<TopicListContentBean> mList;
    private TopicListContentBean userDetail;
    private TopicListJson topicListJson;
    private UserLoginBean userLoginBean;
    private ListView listView;
    private ImageButton addRecordBtn;
    private UserTopicListBean userTopicListBean;
    /**
     * Defaults to 0 when the launching intent has no "isCollect" extra. It is only forwarded to
     * the encyclopedia screen.
     */
    private int IsCollect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setContentLayout(R.layout.activity_flower_detail);
        setTitleText("养花日志");
        getLeft().setOnClickListener(this);
        getRight().setText("百科");
        getRight().setTextSize(15);
        getRight().setOnClickListener(this);
        initComponent();
    }

    private void initComponent() {

        addRecordBtn = (ImageButton) findViewById(R.id.activity_flower_addRecordBtn);
        // Stays hidden until a diary response decides whether the viewer owns this diary.
        addRecordBtn.setVisibility(View.GONE);
        addRecordBtn.setOnClickListener(this);

        // Created on the UI thread, so messages sent from deleteTimeLineThread are handled there
        // and can safely touch views.
        handler = new myHandler(this);

        flowerid = getIntent().getStringExtra("flowerid");
        System.out.println("FlowerId====== " + flowerid);
        FlowerName = this.getIntent().getExtras().getString("flowername");
        FlowerImage = this.getIntent().getExtras().getString("flowerimage");
        FlowerText = this.getIntent().getExtras().getString("flowertext");

        Cyclopedia = this.getIntent().getExtras().getString("Cyclopedia");
        Log.d("test", "FlowerText------" + FlowerText);

        // Defaults to 0 when the extra is missing.
        IsCollect = this.getIntent().getIntExtra("isCollect", 0);

        if (FlowerName != null) {
            setTitleText(FlowerName);
        }
        listView = (ListView) findViewById(R.id.activity_flower_detailLV);
        tlAdapter = new TimeLineAdapter(this);
        listView.setOnItemLongClickListener(itemLongListener);
        listView.setOnItemClickListener(itemListener);
        mList = new ArrayList<TopicListContentBean>();

    }

    /**
     * Called from onResume and again from myHandler after a delete succeeds. Every response path
     * dismisses the progress dialog it opens.
     */
    public void initData() {
        Tools.showProgressDialog(TimeLineActivity.this);
        UserId = Tools.getValueInSharedPreference(this, "User", "userid");
        System.out.println("UserId##### = " + UserId);
        // When another user's id arrives as attentionId, that user's diary is loaded instead of
        // the logged-in user's.
        if (getIntent().hasExtra("attentionId")) {
            map.put("UserId", getIntent().getStringExtra("attentionId"));
        } else {
            map.put("UserId", UserId);
        }
        map.put("FlowerId", flowerid);
        map.put("Page", Tools.MyPage2(1, 20));

        // Created once and reused across resumes and reloads.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
        }
        mRequestQueue.start();

        joRequest = new JsonObjectPostRequest("http://api.server.example:8089/FlowerDiary", new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.d("test", "________  " + response.toString());
                    if (response.getString("Code").equals("1")) {
                        Gson gson = new Gson();
                        // Only the Data.Content array is parsed. The TypeToken supplies the
                        // generic list type that Gson cannot get from a plain class.
                        list = gson.fromJson(response.getJSONObject("Data").getJSONArray("Content").toString(),
                                new TypeToken<List<FlowerDiaryContent>>() {
                                }.getType());
                        // Clearing first keeps repeated resumes from appending the same entries
                        // twice.
                        tlAdapter.clear();
                        tlAdapter.addAll(list);
                        listView.setAdapter(tlAdapter);
                        String Attention = getIntent().getStringExtra("attentionId");
                        // Without an attentionId the user is viewing their own diary
                        if (Attention != null && !Attention.equals(UserId)) {
                            addRecordBtn.setVisibility(View.GONE);
                        } else {
                            addRecordBtn.setVisibility(View.VISIBLE);
                        }
                        Tools.dismissProgressDialog();
                    } else {
                        // Any Code other than "1" is treated as an empty diary. The add button
                        // follows the same ownership rule as on success.
                        ToastUtil.toastInfor(TimeLineActivity.this, "没有日志");
                        String Attention = getIntent().getStringExtra("attentionId");
                        addRecordBtn.setVisibility(Attention != null && !Attention.equals(UserId) ? View.GONE : View.VISIBLE);
                        Tools.dismissProgressDialog();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.toastInfor(TimeLineActivity.this, "请求数据失败");
                    Tools.dismissProgressDialog();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                ToastUtil.toastInfor(TimeLineActivity.this, "请求数据失败");
                Tools.dismissProgressDialog();
            }
        }, map);
        mRequestQueue.add(joRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_tv:
                this.finish();
                break;
            case R.id.right_tv:
                // The right title button opens the encyclopedia page. The Cyclopedia extra, not
                // flowerid, is passed on as FlowerId.
                intent = new Intent(TimeLineActivity.this, EncyclopediaDetailActivity.class);
                intent.putExtra("isCollect", IsCollect);
                intent.putExtra("FlowerImage", FlowerImage);
                intent.putExtra("FlowerName", FlowerName);
                intent.putExtra("FlowerText", FlowerText);
                intent.putExtra("FlowerId", Cyclopedia);
                startActivity(intent);
                break;
            case R.id.activity_flower_addRecordBtn:
                Intent i = new Intent(this, AddFlowerDiaryActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("FlowerId", flowerid);
                // Request code 100 is matched in onActivityResult to play the points animation.
                this.startActivityForResult(i, 100);
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any exception thrown while building or queuing the request is caught and dropped, so the
        // screen stays open without data.
        try {
            initData();
        } catch (Exception e) {
        }
    }

    AdapterView.OnItemLongClickListener itemLongListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) {
            new AlertDialog.Builder(TimeLineActivity.this).setTitle("确认删除吗？").setNegativeButton("确定", new DialogInterface
                    .OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Sends the logged-in UserId and the entry's getFlowerId value as the diary
                    // id. The request runs on a new thread because HttpUtil.httpRequest is called
                    // synchronously.
                    new deleteTimeLineThread(UserId, list.get(arg2).getFlowerId()).start();
                }

            }).setPositiveButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).show();
            return true;
        }
    };

    AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            // Opens the entry's detail view. It passes arg2 - 1 as position_s, the logged-in
            // UserId as both PersonId and AttentionId, and the entry's vote, collect and praise
            // data.
            intent = new Intent(TimeLineActivity.this, FoundDetailActivity.class);
            FlowerDiaryContent userDetail = list.get(arg2);
            intent.putExtra("isCategory", false);
            intent.putExtra("position_s", arg2 - 1);
            intent.putExtra("Type", 5);
            intent.putExtra("TitleId", list.get(arg2).getFlowerId());
            intent.putExtra("PersonId", UserId);
            intent.putExtra("PersonName", "");
            intent.putExtra("IsAttention", userDetail.getIsAttention());
            intent.putExtra("PhotoUrl", Tools.getValueInSharedPreference(TimeLineActivity.this, "User", "userphoto"));
            intent.putExtra("AttentionId", UserId);
            intent.putExtra("IsVote", list.get(arg2).getIsVote());
            intent.putExtra("IsCollected", list.get(arg2).getIsCollect());
            intent.putExtra("PraiseCount", list.get(arg2).getVoteCount());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 100:
                // AddFlowerDiaryActivity reports a saved entry with result code 100, which
                // triggers the "+5" points animation.
                if (100 == resultCode) {
                    AnimationUtil mAnimationUtil = new AnimationUtil(this);
                    mAnimationUtil.vAction.setText("积分 +5 ");
                    mAnimationUtil.StartPlay();
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Posts a delete and turns the outcome into a handler message: 0 for an empty reply, 5 when
     * Code is "1", and 2 for any other code. A JSONException is only printed and sends no message.
     */
    public class deleteTimeLineThread extends Thread {
        private String UserId;
        private String DiaryId;

        public deleteTimeLineThread(String UserId, String DiaryId) {
            this.UserId = UserId;
            this.DiaryId = DiaryId;
        }

        @Override
        public void run() {
            String mResult = HttpUtil.httpRequest(Data.DeleteDiary(TimeLineActivity.this, UserId, DiaryId), "http://api.server.example:8089/RemoveDairy", TimeLineActivity
                    .this);
            if (Tools.isNull(mResult)) {
                handler.sendEmptyMessage(0);
            } else {
                Log.d("data", "delete_diary_result：" + mResult);
                try {
                    BaseJson mJson = new BaseJson(mResult);
                    // mBaseBean is written here on the worker thread and read by myHandler for the
                    // server's Msg text, so the message is sent only after this assignment.
                    mBaseBean = mJson.parse();
                    if (mBaseBean.Code.equals("1")) {
                        handler.sendEmptyMessage(5);
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * 自定义Handler类
     */
    static class myHandler extends Handler {
        // 定义弱引用实例
        WeakReference<TimeLineActivity> mActivity;

        /**
         * Holds the activity weakly so a pending delete message does not keep a finished activity
         * in memory.
         */
        myHandler(TimeLineActivity activity) {
            mActivity = new WeakReference<TimeLineActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            TimeLineActivity thisActivity = mActivity.get();
            // The codes match those sent by deleteTimeLineThread.run.
            switch (msg.what) {
                case 0:
                    Toast.makeText(thisActivity, "请求失败", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(thisActivity, thisActivity.mBaseBean.Msg, Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    // Reloads the list so the deleted entry disappears, then shows the server's
                    // message.
                    thisActivity.initData();
                    Toast.makeText(thisActivity, thisActivity.mBaseBean.Msg, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

}
