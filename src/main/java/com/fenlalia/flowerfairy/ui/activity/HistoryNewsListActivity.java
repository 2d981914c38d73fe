/*
 * Shows a paged list of recommended articles fetched from a remote JSON endpoint, with
 * pull-to-refresh and load-more driven by the custom SwipeRefreshLayout. onCreate builds the views
 * and adapter, then initMenuView builds the tip dialog and triggers the first fetch. initData
 * posts the current page number, and its Volley callbacks either replace or extend mList before
 * messaging handler. handler hides the progress dialog and pushes mList into the adapter. page is
 * the shared cursor: each successful response advances it, onRefresh resets it to 1, and onLoad
 * fetches whatever page it points at.
 */
package com.fenlalia.flowerfairy.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.bean.NewsHistoryBean;
import com.fenlalia.flowerfairy.gson.JsonObjectPostRequest;
import com.fenlalia.flowerfairy.ui.adapter.NewsHistoryListAdapter;
import com.fenlalia.flowerfairy.ui.widget.myswipe.SwipeRefreshLayout;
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
 * 文章推荐的history
 */
public class HistoryNewsListActivity extends BaseActivity implements
        View.OnClickListener, SwipeRefreshLayout.OnLoadListener,
        SwipeRefreshLayout.OnRefreshListener {
    SwipeRefreshLayout mSwip;
    ListView mListView;
    NewsHistoryListAdapter mAdapter;
    private JsonObjectPostRequest joRequest = null;
    private RequestQueue mRequestQueue;
    /**
     * Form parameters sent with each request; its single "Page" key is overwritten on every call,
     * so no earlier page value lingers.
     */
    private Map<String, String> map = new HashMap<String, String>();
    /**
     * Rows shown by the adapter; refresh replaces this list and load-more appends to it, so the
     * adapter must be handed it again after each change.
     */
    private List<NewsHistoryBean> mList = new ArrayList<NewsHistoryBean>();
    int Limit = 0;
    /**
     * Next page number to request, starting at 1; it advances only after a response whose Code is
     * "1".
     */
    int page = 1;
    private ImageView img_loading;
    private LinearLayout text_loading;
    private TextView text_loading_bottom;
    private ImageView img_loading_bottom;
    private RelativeLayout mLayout_pop;
    /**
     * Length in ms of one spin of the loading icons, and also the delay before a fetch starts, so
     * at least one full turn is visible.
     */
    private final int AnimationTime = 1000;
    int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first because it creates mAdapter, which handler uses when the first
        // response from initMenuView's initData arrives.
        initView();
        initMenuView();
    }

    /**
     * Fetches page `page` with 15 items; Refresh true replaces mList with the response content and
     * false appends it. Example: after the first load page is 2, so the next onLoad requests
     * PageNo 2 and appends it, while onRefresh first sets page back to 1.
     */
    void initData(final boolean Refresh) {
        Tools.showProgressDialog(this);
        // The queue is created lazily on the first call and reused afterwards; onDestroy stops it.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
            mRequestQueue.start();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("PageNo", page);
            jsonObject.put("Size", 15);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The server receives the paging object as a JSON string in the "Page" form field, for
        // example {"PageNo":1,"Size":15}.
        map.put("Page", jsonObject.toString());
        joRequest = new JsonObjectPostRequest("http://oa.example:8089/HistoryNewsList",
                new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    Log.d("test", "^^^^^^^  " + jsonObject.toString());
                    // Only Code "1" counts as success; any other code, or a missing key or
                    // malformed Data, sends message -1, which still closes the progress dialog.
                    if (jsonObject.getString("Code").equals("1")) {
                        Limit = jsonObject.getJSONObject("Data").getInt("Count");
                        // 若不是第一配请求
                        if (!Refresh) {
                            mList.addAll(new Gson().fromJson(jsonObject
                                    .getJSONObject("Data")
                                    .getJSONArray("Content").toString(),
                                    new TypeToken<List<NewsHistoryBean>>() {
                                    }.getType()));
                            handler.sendEmptyMessage(100);
                            count = mList.size();
                        } else {
                            // A new list object replaces mList here, so the adapter keeps its old
                            // reference until handler calls setData.
                            mList = new Gson()
                                    .fromJson(
                                            jsonObject
                                                    .getJSONObject("Data")
                                                    .getJSONArray("Content")
                                                    .toString(),
                                            new TypeToken<List<NewsHistoryBean>>() {
                                            }.getType());
                            handler.sendEmptyMessage(100);
                            count = mList.size();
                        }
                        // Advanced for both refresh and load-more, so after a refresh of page 1
                        // the next load-more asks for page 2.
                        page++;
                    } else {
                        handler.sendEmptyMessage(-1);
                    }
                } catch (JSONException e) {
                    handler.sendEmptyMessage(-1);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.toastInfor(HistoryNewsListActivity.this, "请求数据失败");
                handler.sendEmptyMessage(-1);
            }
        }, map);
        mRequestQueue.add(joRequest);
        // 50000 ms initial timeout, with Volley's default retry count and backoff multiplier.
        joRequest.setRetryPolicy(new DefaultRetryPolicy(50000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Receives 100 on success and -1 on failure but treats both alike: it closes the progress
     * dialog if it is open and re-binds mList, so a failed request leaves the previous rows
     * showing.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (Tools.getProgressDialog().isShowing()) {
                Tools.dismissProgressDialog();
            }
            mAdapter.setData(mList);
        }
    };

    @SuppressLint("ResourceAsColor")
    void initView() {
        setContentLayout(R.layout.activity_history_news);
        mListView = (ListView) findViewById(R.id.lv_HistoryNews);
        // A cache color hint of 0 makes the list's scrolling cache transparent.
        mListView.setCacheColorHint(0);
        mListView.setOnItemClickListener(onItemClickListener);
        img_loading = (ImageView) findViewById(R.id.img_loading);
        text_loading = (LinearLayout) findViewById(R.id.text_loading);
        // Footer with its own spinner, shown during load-more; it is added before setAdapter,
        // which older Android versions require for footers.
        View moreView = View.inflate(this, R.layout.footview_square_lv, null);
        text_loading_bottom = (TextView) moreView
                .findViewById(R.id.text_loading_bottom);
        img_loading_bottom = (ImageView) moreView
                .findViewById(R.id.img_loading_bottom);
        layout_loading_bottom = (LinearLayout) moreView
                .findViewById(R.id.layout_loading_botton);
        mListView.addFooterView(moreView);
        getRight().setOnClickListener(this);
        getRight().setBackgroundResource(R.drawable.new_history_red);
        getLeft().setOnClickListener(this);
        setTitleText("文章推荐");
        mSwip = (SwipeRefreshLayout) findViewById(R.id.swip_HistoryNews);
        mSwip.setOnRefreshListener(this);
        mSwip.setOnLoadListener(this);
        // All four indicator colors are set to the Transparent resource; the header and footer
        // spinners give the visible feedback instead.
        mSwip.setColor(R.color.Transparent, R.color.Transparent,
                R.color.Transparent, R.color.Transparent);
        mAdapter = new NewsHistoryListAdapter(mList, this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_tv:
                finish();
                break;
            case R.id.right_tv:
                // Opens the tip dialog built in initMenuView; the pop_tip case below closes it.
                md.show();
                break;
            case R.id.pop_tip:
                md.dismiss();
                break;
        }
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // The footer sits at position mList.size(), so this check keeps a footer tap from
            // indexing past the list.
            if (position < mList.size()) {
                Intent intent = new Intent(HistoryNewsListActivity.this,
                        ArticleDetailActivity.class);
                // ArticleId is passed as a String through concatenation, whatever its type in the
                // bean.
                intent.putExtra("ArticleId", "" + mList.get(position).getArticleId());
                intent.putExtra("ArticleTitle", mList.get(position).getHeading());
                startActivity(intent);

            }
        }
    };

    public void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
    }

    private void initMenuView() {
        View viewMenu = LayoutInflater.from(HistoryNewsListActivity.this).inflate(R.layout.tip_popup, null);
        md = new dialog(HistoryNewsListActivity.this, 200, 210, viewMenu, R.style.dialog_style);

        // Clicks on the inflated popup view are handled by this activity's onClick.
        viewMenu.setOnClickListener(HistoryNewsListActivity.this);

        // First load, behind a progress dialog, requesting page 1.
        initData(true);
    }

    @Override
    public void onRefresh() {
        // The widget's own refresh state is cleared at once; the header spinner below stands in
        // for it.
        mSwip.setRefreshing(false);
        // Reset before the delayed fetch so that initData(true) requests the first page.
        page = 1;
        text_loading.setVisibility(View.VISIBLE);
        // 启动刷新动画
        Animation rotateAnimation = new RotateAnimation(0f, 359f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        // A repeat count of -1 keeps the icon spinning indefinitely.
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setDuration(AnimationTime);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        img_loading.startAnimation(rotateAnimation);
        // After one spin of 1000 ms the reload starts and the header is hidden straight away,
        // before the response arrives; the progress dialog from initData covers the wait.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initData(true);
                // 停止刷新动画，设置刷新内容
                text_loading.setVisibility(View.GONE);
                text_loading_bottom.setText("加载更多...");
            }
        }, AnimationTime);
    }

    private LinearLayout layout_loading_bottom;

    @Override
    public void onLoad() {
        // Clears the widget's loading state at once; the footer spinner below shows progress
        // instead.
        mSwip.setLoading(false);
        layout_loading_bottom.setVisibility(View.VISIBLE);
        text_loading_bottom.setText("加载更多...");
        Animation rotateAnimation = new RotateAnimation(0f, 359f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setDuration(AnimationTime);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        img_loading_bottom.startAnimation(rotateAnimation);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // INVISIBLE hides the footer content but keeps its space, so the list does not
                // jump; the next page is then appended.
                layout_loading_bottom.setVisibility(View.INVISIBLE);
                initData(false);
            }
        }, AnimationTime);
    }

    /**
     * Dialog built with the given style; the layout view becomes its content and its window is
     * centered.
     */
    class dialog extends Dialog {
        public dialog(Context context, int width, int hegiht, View layout,
                      int style) {
            super(context, style);
            setContentView(layout);
            Window window = getWindow();
            WindowManager.LayoutParams p = window.getAttributes();
            p.gravity = Gravity.CENTER;
            window.setAttributes(p);
        }

    }


    dialog md;
}
