/*
 * Shows another user's flowers as a paged list that grows when the user pulls up from the bottom.
 * onCreateView inflates the layout, and initComponent wires up the list, the footer spinner and
 * the adapter, then schedules the first page request half a second later. initDate posts a page
 * request for the user id in the host activity's intent. On a success code it appends the parsed
 * rows both to the adapter and to mList_temp, which onItemClick indexes to open a flower's
 * timeline. onLoad compares the server's total Count with the rows requested so far to decide
 * whether to ask for the next page.
 */
package com.fenlalia.flowerfairy.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.application.MyApplication;
import com.fenlalia.flowerfairy.bean.BaseBean;
import com.fenlalia.flowerfairy.bean.UserFlowerBean;
import com.fenlalia.flowerfairy.bean.UserFlowerListBean;
import com.fenlalia.flowerfairy.gson.JsonObjectPostRequest;
import com.fenlalia.flowerfairy.ui.activity.TimeLineActivity;
import com.fenlalia.flowerfairy.ui.adapter.MyCollectionListAdapter;
import com.fenlalia.flowerfairy.ui.widget.myswipe.SwipeRefreshLayout;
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

public class OtherPeopleFlowerFragment extends BaseFragment implements
        SwipeRefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener {

    /**
     * Holds the fragment only through a weak reference, and is also the handler that runs the
     * delayed first-load and load-more tasks.
     */
    private myHandler handler;

    private Button addFlowerBtn;

    private SwipeRefreshLayout swipeRefreshLayout;
    private View view;

    private ListView mListView;
    private MyCollectionListAdapter mcListAdapter;
    private RequestQueue mRequestQueue;
    private JsonObjectPostRequest joRequest = null;
    private Map<String, String> mMap;
    private BaseBean mBaseBean;
    private UserFlowerListBean userFlowerListBean;

    private List<UserFlowerBean> list;
    private List<UserFlowerBean> mList_temp;

    private LinearLayout layout_loading_bottom;
    private TextView text_loading_bottom;
    private ImageView img_loading_bottom;

    private String attentionId;

    /**
     * Message codes: 0 shows a request-failure toast, 2 shows mBaseBean's Msg, and 5 empties the
     * adapter, reruns initComponent and then shows mBaseBean's Msg.
     */
    static class myHandler extends Handler {
        WeakReference<OtherPeopleFlowerFragment> mFrag;

        myHandler(OtherPeopleFlowerFragment frag) {
            mFrag = new WeakReference<OtherPeopleFlowerFragment>(frag);
        }

        @Override
        public void handleMessage(Message msg) {
            final OtherPeopleFlowerFragment thisFlag = mFrag.get();
            switch (msg.what) {
                case 0:
                    Toast.makeText(thisFlag.getActivity(), "请求失败",
                            Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(thisFlag.getActivity(), thisFlag.mBaseBean.Msg,
                            Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    thisFlag.mcListAdapter.clear();
                    // Rerunning initComponent resets Page and PageCount and schedules a fresh
                    // first-page load after 500 ms.
                    thisFlag.initComponent();
                    Toast.makeText(thisFlag.getActivity(), thisFlag.mBaseBean.Msg,
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_my_flower, null);
        initComponent();
        return view;
    }

    @SuppressLint("ResourceAsColor")
    private void initComponent() {
        // The handler is created here rather than once per fragment, so each rerun of
        // initComponent, such as from message 5, gets a fresh handler.
        handler = new myHandler(this);
        swipeRefreshLayout = (SwipeRefreshLayout) view
                .findViewById(R.id.activity_myflower_SRL);
        swipeRefreshLayout.setColor(R.color.Transparent,
                R.color.Transparent, R.color.Transparent, R.color.Transparent);
        swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_END);
        swipeRefreshLayout.setLoadNoFull(false);
        swipeRefreshLayout.setOnLoadListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);

        // attentionId comes from the host activity's intent, not from fragment arguments. It is
        // sent as UserId and passed on to the timeline screen.
        attentionId = getActivity().getIntent().getStringExtra("attentionId");

        mListView = (ListView) view.findViewById(R.id.activity_my_flowerLV);
        mListView.setOnItemClickListener(this);
        View footView = View.inflate(getActivity(),
                R.layout.footview_square_lv, null);
        text_loading_bottom = (TextView) footView
                .findViewById(R.id.text_loading_bottom);
        img_loading_bottom = (ImageView) footView
                .findViewById(R.id.img_loading_bottom);
        layout_loading_bottom = (LinearLayout) footView
                .findViewById(R.id.layout_loading_botton);
        // The footer holds the loading text and spinner used by onLoad. As an extra list row, its
        // position equals mList_temp.size(), which onItemClick filters out.
        mListView.addFooterView(footView);

        // Page and PageCount are reset to match the first request below: page 1, with 20 rows
        // counted as requested.
        mList_temp = new ArrayList<UserFlowerBean>();
        Page = 1;
        PageCount = 20;

        mcListAdapter = new MyCollectionListAdapter(getActivity());
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        mListView.setAdapter(mcListAdapter);
        // The first request is delayed 500 ms on the handler, so it runs after onCreateView has
        // returned the view.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initDate(1, 20, false);
            }
        }, 500);
    }

    private final int AnimationTime = 1000;
    /**
     * ListSize holds the latest server Count, PageCount counts the rows requested so far, and Page
     * is the last page number requested.
     */
    private int ListSize;
    private int PageCount = 20;
    private int Count_sum = 0;
    private int Page = 1;

    /**
     * The Page and PageCount parameters hide the fields of the same name, so this method never
     * changes those fields. When isRefresh is true, existing rows are cleared before the new page
     * is added.
     */
    private void initDate(final int Page, int PageCount, final boolean isRefresh) {
        mMap = new HashMap<String, String>();
        mMap.put("UserId", attentionId);
        // Both numbers pass through Tools.MyPage2, and its string result is sent as the Page form
        // field.
        mMap.put("Page", Tools.MyPage2(Page, PageCount));

        joRequest = new JsonObjectPostRequest("http://service.example:8089/UserFlower",
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Any Code other than "1" leaves the list untouched and shows no
                            // message. A JSONException from a missing key is only printed.
                            if (response.getString("Code").equals("1")) {
                                list = new Gson()
                                        .fromJson(
                                                response.getJSONObject("Data")
                                                        .getJSONArray("Content")
                                                        .toString(),
                                                new TypeToken<List<UserFlowerBean>>() {
                                                }.getType());
                                // ListSize is the server's total row count, which onLoad compares
                                // with PageCount to decide whether more pages exist.
                                ListSize = response.getJSONObject("Data").getInt(
                                        "Count");
                                if (isRefresh) {
                                    mcListAdapter.clear();
                                    mList_temp.clear();

                                }
                                // The adapter and mList_temp receive the same rows in the same
                                // order, keeping list positions and mList_temp indices aligned.
                                mcListAdapter.addAll(list);
                                mList_temp.addAll(list);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley failures show only a short toast. Page and PageCount, already advanced in
                // onLoad, are not rolled back.
                ToastUtil.toastInfor(getActivity(), "请求数据失败");

            }
        }, mMap);

        // The request goes to the application-wide queue, not the mRequestQueue field.
        MyApplication.getInstance().addToRequestQueue(joRequest);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoad() {
        layout_loading_bottom.setVisibility(View.VISIBLE);
        text_loading_bottom.setText(R.string.loading_being);
        // The footer spinner turns from 0 to 359 degrees about its centre once per second and
        // repeats with no end until the footer is hidden.
        Animation rotateAnimation = new RotateAnimation(0.0f, 360.0f + -1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateAnimation.setRepeatCount(-1);

        rotateAnimation.setDuration(1000);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        img_loading_bottom.startAnimation(rotateAnimation);

        // The loading state is cleared right away and again after the 500 ms delay.
        swipeRefreshLayout.setLoading(false);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setLoading(false);
                // Example with Count 45: the first onLoad sees 45 > 20, so PageCount becomes 40
                // and page 2 is requested. The next sees 45 > 40, giving 60 and page 3. The third
                // sees 45 <= 60 and only shows the no-more-data toast.
                if (ListSize <= PageCount) {
                    ToastUtil.toastInfor(getActivity(), "已无更多数据");
                } else {
                    PageCount += 20;
                    Page++;
                    initDate(Page, 20, false);
                }
                // The footer text is reset and the footer hidden right after the request is
                // queued, before its response arrives.
                text_loading_bottom.setText(R.string.loading_tip);
                layout_loading_bottom.setVisibility(View.INVISIBLE);
            }
        }, 500);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // A click on the footer row has position equal to mList_temp.size() and is ignored.
        if (position < mList_temp.size()) {
            Intent intent = new Intent(getActivity(), TimeLineActivity.class);
            intent.putExtra("flowerid", mList_temp.get(position).getFlowerId());
            intent.putExtra("flowername", mList_temp.get(position).getFlowerName());
            intent.putExtra("isCollect", mList_temp.get(position).getIsCollect());
            intent.putExtra("attentionId", attentionId);
            // From this screen isSelfLook is always "1", sent together with the viewed user's
            // attentionId.
            intent.putExtra("isSelfLook", "1");
            getActivity().startActivity(intent);

        }
    }
}
