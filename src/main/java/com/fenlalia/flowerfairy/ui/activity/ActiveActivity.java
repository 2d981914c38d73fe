/*
 * Shows a pull-to-refresh, pull-to-load list of activities and opens a detail screen when a row is
 * tapped. Each fetch runs on a getActiveListThread, which stores the parsed result in the
 * activity's mBaseBean and mListBean fields and then posts a status code to myHandler. myHandler
 * reads those fields on the main thread to update the list and show toasts. Refresh and load-more
 * both wait AnimationTime milliseconds with a spinning icon before starting a fetch, and both
 * replace the list rather than append to it.
 */
package com.fenlalia.flowerfairy.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.bean.ActiveListBean;
import com.fenlalia.flowerfairy.bean.ActiveListContent;
import com.fenlalia.flowerfairy.bean.BaseBean;
import com.fenlalia.flowerfairy.json.ActivityListJson;
import com.fenlalia.flowerfairy.json.BaseJson;
import com.fenlalia.flowerfairy.ui.adapter.ActiveListAdapter;
import com.fenlalia.flowerfairy.ui.widget.myswipe.SwipeRefreshLayout;
import com.fenlalia.flowerfairy.utils.Data;
import com.fenlalia.flowerfairy.utils.HttpUtil;
import com.fenlalia.flowerfairy.utils.ToastUtil;
import com.fenlalia.flowerfairy.utils.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 活动
 *
 */
public class ActiveActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {
    private ListView mLv_active;
    /**
     * Backing list shared with mAdapter; it is mutated only in myHandler so the adapter sees
     * changes together with notifyDataSetChanged.
     */
    private List<ActiveListContent> mList = new ArrayList<ActiveListContent>();
    private ActiveListAdapter mAdapter;
    private String UserId;
    private String Type;
    /**
     * Paging argument sent with every request; onRefresh reuses the latest value, so a refresh
     * after several load-more steps re-fetches the enlarged range.
     */
    private String Page;
    private ActiveListBean mListBean;
    private ActiveListContent mContentBean;
    private Intent intent;
    /**
     * Size of the range requested so far, compared against the server's total count in onLoad and
     * grown by 10 per successful load-more.
     */
    private int Page_count = 10;
    //刷新类
    private SwipeRefreshLayout mSwip;
    //更多按钮
    private TextView text_loading_bottom;
    //更多进度条
    private ImageView img_loading_bottom;
    //正在加载
    private ImageView img_loading;
    //bottom 进度条
    private LinearLayout layout_loading_bottom;
    //顶部刷新效果
    private LinearLayout text_loading;
    //刷新和加载的延时时间
    private final int AnimationTime = 1000;
    //handler
    private myHandler handler;
    //请求状态码区分
    private static final int IS_NULL = 0;
    /**
     * Message codes sent by getActiveListThread and switched on in myHandler.handleMessage.
     */
    private static final int ACTIVE_LIST_OK = 1;
    private static final int ACTIVE_LIST_FAIL = 2;
    private static final int REFRESH = 3;
    //返回内容
    private BaseBean mBaseBean;
    boolean pd = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @SuppressLint("ResourceAsColor")
    private void initView() {
        // Builds the views, wires the listeners, and starts the first fetch with isRefresh false,
        // so its result is appended via ACTIVE_LIST_OK.
        setContentLayout(R.layout.activity_active_list);
        setTitleText("活动");
        getLeft().setOnClickListener(this);
        handler = new myHandler(this);

        //刷新类
        mSwip = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        // All four indicator colours are transparent, so the visible progress comes from
        // text_loading and img_loading, which onRefresh drives.
        mSwip.setColor(R.color.Transparent, R.color.Transparent, R.color.Transparent,
                R.color.Transparent);
        mSwip.setOnRefreshListener(this);
        mSwip.setOnLoadListener(this);

        mLv_active = (ListView) findViewById(R.id.active_list_lv);
        mLv_active.setOnItemClickListener(this);
        //动态添加ListView的FooterView
        View view = View.inflate(this, R.layout.footview_square_lv, null);
        text_loading_bottom = (TextView) view.findViewById(R.id.text_loading_bottom);
        img_loading_bottom = (ImageView) view.findViewById(R.id.img_loading_bottom);
        layout_loading_bottom = (LinearLayout) view.findViewById(R.id.layout_loading_botton);
        // The footer occupies the adapter position just after the last data row, which onItemClick
        // has to exclude.
        mLv_active.addFooterView(view);
        //顶部刷新进度条
        img_loading = (ImageView) findViewById(R.id.img_loading);
        text_loading = (LinearLayout) findViewById(R.id.text_loading);

        mList = new ArrayList<ActiveListContent>();
        mAdapter = new ActiveListAdapter(this, mList);
        mLv_active.setAdapter(mAdapter);

        // Pauses image loading while the list scrolls or flings.
        mLv_active.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));

        UserId = Tools.getValueInSharedPreference(this, "User", "userid");
        Type = "5";
        // Starts at page 1 with size 10, matching the initial Page_count.
        Page = Tools.MyPage2(1, 10);
        new getActiveListThread(UserId, Type, Page, false).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_tv:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps on the footer report position == mList.size() and are ignored here; for example,
        // with 10 rows the footer is position 10.
        if (position < mList.size()) {
            intent = new Intent(this, ActiveDetailNoWebActivity.class);
            intent.putExtra("NOLOGIN", "1");
            intent.putExtra("Type", mList.get(position).getType());
            intent.putExtra("IsJoin", mList.get(position).getIsJoin());
            intent.putExtra("ActiveId", mList.get(position).getActiveId());
            intent.putExtra("ActiveImage", mList.get(position).getActiveImage());
            intent.putExtra("ActiveTitle", mList.get(position).getActiveTitle());
            // Sends the same type again, this time as a String extra under a second key.
            intent.putExtra("Actived", mList.get(position).getType() + "");
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        // Shows the header spinner, then waits AnimationTime before ending the refresh gesture and
        // re-requesting the current Page with isRefresh true.
        text_loading.setVisibility(View.VISIBLE);

        RotateAnimation animation = new RotateAnimation(0, 359,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        // A repeat count of -1 repeats forever, so each 1000 ms linear 0–359° turn spins steadily
        // until the view is hidden.
        animation.setRepeatCount(-1);
        animation.setDuration(1000);
        animation.setFillAfter(true);
        animation.setInterpolator(new LinearInterpolator());
        img_loading.startAnimation(animation);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwip.setRefreshing(false);
                text_loading.setVisibility(View.GONE);
                //请求刷新数据
                new getActiveListThread(UserId, Type, Page, true).start();
            }
        }, AnimationTime);
    }

    @Override
    public void onLoad() {
        // The load gesture is reset at once and again when the delay ends; the footer spinner
        // provides feedback in between.
        mSwip.setLoading(false);
        layout_loading_bottom.setVisibility(View.VISIBLE);
        text_loading_bottom.setText("正在加载");

        RotateAnimation animation = new RotateAnimation(0, 359,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setRepeatCount(-1);
        animation.setDuration(1000);
        animation.setFillAfter(true);
        animation.setInterpolator(new LinearInterpolator());
        img_loading_bottom.startAnimation(animation);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //恢复状态
                mSwip.setLoading(false);
                text_loading_bottom.setText("上拉可加载更多...");
                layout_loading_bottom.setVisibility(View.INVISIBLE);
                // No successful fetch has populated mListBean yet, so there is no total to compare
                // against.
                if (mListBean == null) {
                    return;
                }
                // Compares the server total with the range already requested. With a total of 25:
                // 10 < 25, so the range grows to 20; 20 < 25, so it grows to 30; then 25 <= 30, so
                // the toast appears.
                if (mListBean.getCount() <= Page_count) {
                    ToastUtil.toastInfor(ActiveActivity.this, "没有更多数据了！");
                } else {
                    Page_count = Page_count + 10;
                    Page = Tools.MyPage2(1, Page_count);
                    // Sent with isRefresh true, so the result replaces the list through REFRESH
                    // instead of being appended.
                    new getActiveListThread(UserId, Type, Page, true).start();
                }
            }
        }, AnimationTime);
    }

    /**
     * Runs one blocking HTTP request off the main thread and reports the outcome only through
     * handler messages, never by touching views.
     */
    public class getActiveListThread extends Thread {
        private String UserId;
        private String Type;
        private String Page;
        private boolean isRefresh;

        public getActiveListThread(String UserId, String Type, String Page, boolean isRefresh) {
            this.UserId = UserId;
            this.Type = Type;
            this.Page = Page;
            this.isRefresh = isRefresh;
        }

        @Override
        public void run() {
            // An empty or null response counts as a network failure and is reported as IS_NULL.
            String mResult = HttpUtil.httpRequest(Data.ActivityList(ActiveActivity.this, UserId, Type, Page),
                    "http://api.example:8089/ActivityList", ActiveActivity.this);
            if (Tools.isNull(mResult)) {
                handler.sendEmptyMessage(IS_NULL);
            } else {
                Log.d("data", "Active_list_result：" + mResult);
                try {
                    BaseJson mJson = new BaseJson(mResult);
                    mBaseBean = mJson.parse();
                    // Only code "1" is treated as success; any other code shows the server's Msg
                    // via ACTIVE_LIST_FAIL.
                    if (mBaseBean.Code.equals("1")) {
                        ActivityListJson mActiveJson = new ActivityListJson(mBaseBean.Data);
                        // mListBean is assigned before the message is sent, so handleMessage reads
                        // the new result on the main thread.
                        mListBean = mActiveJson.parse();
                        if (isRefresh) {
                            handler.sendEmptyMessage(REFRESH);
                        } else {
                            handler.sendEmptyMessage(ACTIVE_LIST_OK);
                        }
                    } else {
                        handler.sendEmptyMessage(ACTIVE_LIST_FAIL);
                    }
                } catch (JSONException e) {
                    // On a parse error the failure toast is shown, and the list stays as it was.
                    e.printStackTrace();
                    handler.sendEmptyMessage(IS_NULL);
                }
            }
        }
    }

    /**
     * Handler 类
     */
    static class myHandler extends Handler {
        /**
         * Holds the activity weakly so that messages still queued in this handler do not keep it
         * reachable.
         */
        WeakReference<ActiveActivity> mActivity;

        myHandler(ActiveActivity activity) {
            mActivity = new WeakReference<ActiveActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ActiveActivity thisActivity = mActivity.get();
            switch (msg.what) {
                case ACTIVE_LIST_OK:
                    // Appends only on the first load; every later fetch goes through REFRESH.
                    thisActivity.mList.addAll(thisActivity.mListBean.getContent());
                    thisActivity.mAdapter.notifyDataSetChanged();
                    break;
                case IS_NULL:
                    Toast.makeText(thisActivity, "请求失败", Toast.LENGTH_SHORT).show();
                    break;
                case ACTIVE_LIST_FAIL:
                    Toast.makeText(thisActivity, thisActivity.mBaseBean.Msg, Toast.LENGTH_SHORT).show();
                    break;
                case REFRESH:
                    Toast.makeText(thisActivity, "刷新成功", Toast.LENGTH_SHORT).show();
                    // Clearing before addAll avoids duplicate rows, because load-more re-fetches
                    // from page 1 with a larger size.
                    thisActivity.mList.clear();
                    thisActivity.mList.addAll(thisActivity.mListBean.getContent());
                    thisActivity.mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }
}
