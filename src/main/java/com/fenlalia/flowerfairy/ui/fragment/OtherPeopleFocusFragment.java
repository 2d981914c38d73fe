/*
 * Shows the users that another user follows, loaded page by page, and opens the profile screen of
 * a tapped user. initComponent sets up the list, the footer spinner and a request queue owned by
 * this fragment, then schedules the first page request after 500 ms. initDate posts a page request
 * for the user id in the host activity's intent and appends the parsed rows to both the adapter
 * and mList_temp. onLoad requests further pages while the server's Count exceeds PageCount.
 * onDestroyView drops pending handler tasks and stops the queue.
 */
package com.fenlalia.flowerfairy.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.bean.AttentionListContent;
import com.fenlalia.flowerfairy.bean.BaseBean;
import com.fenlalia.flowerfairy.gson.JsonObjectPostRequest;
import com.fenlalia.flowerfairy.ui.activity.OtherPeopleActivity;
import com.fenlalia.flowerfairy.ui.adapter.MyFocusListAdapter;
import com.fenlalia.flowerfairy.ui.widget.myswipe.SwipeRefreshLayout;
import com.fenlalia.flowerfairy.utils.JumpUtil;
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

public class OtherPeopleFocusFragment extends BaseFragment implements
        SwipeRefreshLayout.OnLoadListener {

    private myHandler handler;

    private SwipeRefreshLayout swipeRefreshLayout;
    private View view;

    private ListView mListView;
    private RequestQueue mRequestQueue;
    private JsonObjectPostRequest joRequest = null;
    private Map<String, String> mMap;
    private BaseBean mBaseBean;

    private List<AttentionListContent> list;
    /**
     * Mirrors the adapter rows in order, so the click listener can look up an item by its list
     * position.
     */
    private List<AttentionListContent> mList_temp = new ArrayList<AttentionListContent>();

    private MyFocusListAdapter adapter;

    private LinearLayout layout_loading_bottom;
    private TextView text_loading_bottom;
    private ImageView img_loading_bottom;

    private boolean isResume;

    /**
     * Message codes: 0 shows a request-failure toast, 1 replaces the adapter rows with list, and 2
     * shows mBaseBean's Msg.
     */
    static class myHandler extends Handler {
        WeakReference<OtherPeopleFocusFragment> mFrag;

        myHandler(OtherPeopleFocusFragment frag) {
            mFrag = new WeakReference<OtherPeopleFocusFragment>(frag);
        }

        @Override
        public void handleMessage(Message msg) {
            final OtherPeopleFocusFragment thisFrag = mFrag.get();
            switch (msg.what) {
                case 0:
                    Toast.makeText(thisFrag.getActivity(), "请求失败",
                            Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    thisFrag.adapter.clear();
                    // Only the adapter is replaced here; mList_temp keeps its old rows.
                    thisFrag.adapter.addAll(thisFrag.list);
                    break;
                case 2:
                    Toast.makeText(thisFrag.getActivity(), thisFrag.mBaseBean.Msg,
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_my_focus, null);
        initComponent();
        return view;
    }

    @SuppressLint("ResourceAsColor")
    private void initComponent() {
        handler = new myHandler(this);
        swipeRefreshLayout = (SwipeRefreshLayout) view
                .findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColor(R.color.Transparent,
                R.color.Transparent, R.color.Transparent, R.color.Transparent);
        swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_END);
        // onLoad is the only listener registered, so no pull-to-refresh handler is set on this
        // screen.
        swipeRefreshLayout.setOnLoadListener(this);

        mListView = (ListView) view.findViewById(R.id.activity_my_focusLV);
        View footView = View.inflate(getActivity(),
                R.layout.footview_square_lv, null);
        text_loading_bottom = (TextView) footView
                .findViewById(R.id.text_loading_bottom);
        img_loading_bottom = (ImageView) footView
                .findViewById(R.id.img_loading_bottom);
        layout_loading_bottom = (LinearLayout) footView
                .findViewById(R.id.layout_loading_botton);
        // The footer is an extra list row at position mList_temp.size(), and the click listener
        // skips that position.
        mListView.addFooterView(footView);

        adapter = new MyFocusListAdapter(getActivity());

        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(itemClickListener);
        // Page starts at 1 and PageCount at 10, though the first request below asks for 20 rows.
        // onLoad first compares Count against this 10.
        Page = 1;
        PageCount = 10;
        // The queue belongs to this fragment: initDate starts it and onDestroyView stops it.
        mRequestQueue = Volley.newRequestQueue(getActivity());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The first page is fetched with 20 rows per page, the same size onLoad uses for
                // later pages.
                initDate(1, 20, false);
            }
        }, 500);
    }

    private final int AnimationTime = 1000;
    private int ListSize;
    private int PageCount = 10;
    private int Count_sum = 0;
    private int Page = 1;

    /**
     * The parameters hide the Page and PageCount fields, which stay unchanged here. isRefresh is
     * not read; whether rows are replaced depends on isResume instead.
     */
    private void initDate(final int Page, int PageCount, final boolean isRefresh) {
        mRequestQueue.start();
        mMap = new HashMap<String, String>();
        mMap.put("UserId",
                getActivity().getIntent().getStringExtra("attentionId"));
        mMap.put("Page", Tools.MyPage2(Page, PageCount));

        joRequest = new JsonObjectPostRequest("http://service.example:8089/UserAttentionList",
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Codes other than "1" are ignored and show no message. A missing key
                            // throws JSONException, which is only printed.
                            if (response.getString("Code").equals("1")) {
                                list = new Gson()
                                        .fromJson(
                                                response.getJSONObject("Data")
                                                        .getJSONArray(
                                                                "AttentionItems")
                                                        .toString(),
                                                new TypeToken<List<AttentionListContent>>() {}
                                                        .getType());
                                // ListSize is the server's total row count, which onLoad compares
                                // with PageCount.
                                ListSize = response.getJSONObject("Data").getInt(
                                        "Count");
                                // after returning to the screen, replace the old list instead of appending
                                if (isResume && Page == 1) {
                                    // Reset, so only the first first-page response after onResume
                                    // replaces the rows; later pages append. onResume runs before
                                    // the delayed first load, so the first page also replaces.
                                    isResume = false;

                                    adapter.clear();
                                    mList_temp.clear();

                                }
                                // The same rows go to mList_temp and the adapter in the same
                                // order, so list positions and indices stay aligned.
                                mList_temp.addAll(list);
                                adapter.addAll(list);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures show only a toast. Page and PageCount, already advanced by onLoad, stay
                // advanced.
                ToastUtil.toastInfor(getActivity(), "获取数据失败");

            }
        }, mMap);

        mRequestQueue.add(joRequest);
        // The request gets a 5000 ms initial timeout, with Volley's default retry count and
        // backoff multiplier.
        joRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

    }

    @Override
    public void onLoad() {
        layout_loading_bottom.setVisibility(View.VISIBLE);
        text_loading_bottom.setText(R.string.loading_being);
        // The spinner turns from 0 to 359 degrees about its centre once per second and repeats
        // until the footer is hidden.
        Animation rotateAnimation = new RotateAnimation(0.0f, 360.0f + -1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateAnimation.setRepeatCount(-1);

        rotateAnimation.setDuration(1000);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        img_loading_bottom.startAnimation(rotateAnimation);

        swipeRefreshLayout.setLoading(false);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setLoading(false);
                // Example with Count 25: the first onLoad sees 25 > 10, so PageCount becomes 30
                // and page 2 of 20 rows is requested. The next sees 25 <= 30 and only shows the
                // no-more-data toast.
                if (ListSize <= PageCount) {
                    ToastUtil.toastInfor(getActivity(), "已无更多数据");
                } else {
                    PageCount += 20;
                    Page++;
                    initDate(Page, 20, false);
                }
                text_loading_bottom.setText(R.string.loading_tip);
                layout_loading_bottom.setVisibility(View.INVISIBLE);
            }
        }, 1000);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the next successful first-page response to replace the list rather than append to it.
        isResume = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending first-load and load-more tasks are dropped so they cannot run after the view is
        // gone, and stop halts dispatching for this fragment's queue.
        handler.removeCallbacksAndMessages(null);
        mRequestQueue.stop();
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Skips the footer row, whose position equals mList_temp.size().
            if (position != mList_temp.size()) {
                // Concatenating with an empty string turns the attention id into a String for the
                // "attentionId" extra.
                JumpUtil.JumpActivityWithString(
                        getActivity(),
                        OtherPeopleActivity.class,
                        "attentionId",
                        ""
                                + mList_temp.get(position).getAttentionId());
            }
        }
    };

}
