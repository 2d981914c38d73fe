/*
 * Lists the signed-in user's collected topics and loads more pages when the list is pulled from
 * its end. onCreateView inflates the layout once and reuses it; initComponent wires the list, its
 * loading footer, the swipe layout and an adapter over the shared list field. Every onResume
 * reloads from page 1 through initData, which posts the user id and a page value with Volley and
 * either replaces or extends that list. onLoad plays a spinner for one second and then either
 * stops paging or advances PageNum and PageCount and requests the next page.
 */
package com.fenlalia.flowerfairy.ui.fragment;

import android.annotation.SuppressLint;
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
import com.fenlalia.flowerfairy.bean.ArticleListContentBean;
import com.fenlalia.flowerfairy.bean.BaseBean;
import com.fenlalia.flowerfairy.bean.TopicListContentBean;
import com.fenlalia.flowerfairy.bean.UserLoginBean;
import com.fenlalia.flowerfairy.bean.UserTopicListBean;
import com.fenlalia.flowerfairy.gson.JsonObjectPostRequest;
import com.fenlalia.flowerfairy.json.TopicListJson;
import com.fenlalia.flowerfairy.ui.activity.FoundDetailActivity;
import com.fenlalia.flowerfairy.ui.adapter.SquareListAdapter;
import com.fenlalia.flowerfairy.ui.widget.myswipe.SwipeRefreshLayout;
import com.fenlalia.flowerfairy.utils.ToastUtil;
import com.fenlalia.flowerfairy.utils.Tools;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectDiaryFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {

    private View view;
    private ListView diaryLV;

    private myHandler handler;
    private TopicListContentBean userDetail;
    private TextView diaryTV;

    private List<TopicListContentBean> mList;
    private RequestQueue mRequestQueue;
    private List<ArticleListContentBean> mList_article;

    private JsonObjectPostRequest joRequest = null;
    private Map<String, String> map = new HashMap<>();
    private BaseBean mBaseBean;
    private UserTopicListBean userTopicListBean;

    private TopicListJson topicListJson;

    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Number of items the list should hold once all pages so far are loaded: it starts at 10 and
     * grows by 10 with each page. A refresh asks for page 1 with this size, so after one extra
     * page (PageCount 20) a resume reloads all 20 items in one request.
     */
    private int PageCount = 10;
    /**
     * Index of the last page requested by onLoad; it starts at 1 and only increases.
     */
    private int PageNum = 1;
    private List<TopicListContentBean> list;
    private String UserId;
    private boolean isRefresh = false;
    private static int pos = 1;
    private SquareListAdapter dLAdapter;

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is kept across calls, and Android throws IllegalStateException if a view that
        // still has a parent is added to another container, hence the removal.
        if (view != null) { //存在直接使用
            ViewGroup parent = (ViewGroup) view.getParent();

            if (parent != null) {
                parent.removeView(view);//从父容器中移除，若已移除可不调用此句
            }
        } else { //不存在就初始化
            view = inflater.inflate(R.layout.collectdiary_layout, null);
            // Runs only on the first inflation, so listeners, the footer and the adapter are never
            // attached twice.
            initComponent();

        }
        return view;
    }

    @SuppressLint("ResourceAsColor")
    private void initComponent() {
        diaryLV = (ListView) view.findViewById(R.id.collectdiary_LV);
        // Looked up in the hosting activity's layout, not in this fragment's view; a successful
        // load marks it pressed.
        diaryTV = (TextView) getActivity().findViewById(R.id.activity_collection_diaryTV);
        diaryLV.setOnItemClickListener(itemListener);
        View v = View.inflate(getActivity(), R.layout.footview_square_lv, null);
        text_loading_bottom = (TextView) v.findViewById(R.id.text_loading_bottom);
        img_loading_bottom = (ImageView) v.findViewById(R.id.img_loading_bottom);
        layout_loading_bottom = (LinearLayout) v.findViewById(R.id.layout_loading_botton);
        // The footer is added before setAdapter is called below, which older ListView versions
        // require for a footer to appear.
        diaryLV.addFooterView(v);
        handler = new myHandler(CollectDiaryFragment.this);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.fragment_collect_dynamic_SRL);
        swipeRefreshLayout.setColor(R.color.Transparent, R.color.Transparent, R.color.Transparent, R.color.Transparent);
        // PULL_FROM_END makes the swipe layout report a load (onLoad) when pulled at the bottom,
        // rather than a pull-down refresh.
        swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_END);
        swipeRefreshLayout.setLoadNoFull(false);
        swipeRefreshLayout.setOnLoadListener(CollectDiaryFragment.this);
        swipeRefreshLayout.setOnRefreshListener(CollectDiaryFragment.this);

        list = new ArrayList<TopicListContentBean>();
        mList = new ArrayList<TopicListContentBean>();
        mList_article = new ArrayList<ArticleListContentBean>();
        // The adapter is built over list, so the response handler updates the display by changing
        // list and calling notifyDataSetChanged.
        dLAdapter = new SquareListAdapter(getActivity(), list, mList_article, diaryLV, 0, false);
        diaryLV.setAdapter(dLAdapter);
    }

    AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // the footer view sits at position list.size()
            if (position != list.size()) {
                // Each extra is read from the item at the clicked position, with the author fields
                // taken from the first entry of that item's person list.
                Intent intent = new Intent(getActivity(), FoundDetailActivity.class);
                intent.putExtra("isCategory", false);
                intent.putExtra("position_s",position-1);
                intent.putExtra("Type",list.get(position).getType());
                intent.putExtra("TitleId",list.get(position).getTitleId());
                intent.putExtra("PersonId", list.get(position).getPerson().get(0).getUserId());
                intent.putExtra("PersonName", list.get(position).getPerson().get(0).getNickName());
                intent.putExtra("IsAttention", list.get(position).getIsAttention());
                intent.putExtra("IsVote", list.get(position).getIsVote());
                intent.putExtra("PhotoUrl", list.get(position).getPerson().get(0).getImageUrl());
                intent.putExtra("AttentionId", list.get(position).getPerson().get(0).getUserId());
                intent.putExtra("IsCollected", list.get(position).getIsCollect());
                intent.putExtra("PraiseCount", list.get(position).getVoteCount());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

        }
    };

    /**
     * The isRefresh parameter shadows the field of the same name, so only the value passed in
     * decides whether the list is replaced or extended.
     */
    private void initData(final boolean isRefresh, int pageNum, final int count) {
        // Each outcome below (success, a non-success code, a JSON error, a network error)
        // dismisses this dialog again.
        Tools.showProgressDialog(getActivity());
        // The queue is created once and reused for every later request.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getActivity());
        }
        UserId = Tools.getValueInSharedPreference(getActivity(), "User", "userid");
        // The map is a field reused across requests; put overwrites the old keys, so each request
        // carries only UserId and Page.
        map.put("UserId", UserId);
        if (isRefresh) {
            // A refresh asks for page 1 sized to count so that everything paged in so far reloads
            // at once; other loads use pageNum with size 10 and ignore count.
            map.put("Page", Tools.MyPage2(1, count));
        } else {
            map.put("Page", Tools.MyPage2(pageNum, 10));
        }

        joRequest = new JsonObjectPostRequest("http://api.server.example:8089/UserCollectionList",
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Data is read before Code is checked, so a response without Data
                            // throws JSONException and ends in the catch below.
                            Log.d("收藏日志返回的json", response.getJSONObject("Data").toString());
                            if (response.getString("Code").equals("1")) {
                                String s = response.getJSONObject("Data").toString();
                                topicListJson = new TopicListJson(s);
                                userTopicListBean = topicListJson.parse();

                                // A refresh replaces the list, while a later page is appended to
                                // what is already shown.
                                if (isRefresh) {
                                    list.clear();
                                }
                                list.addAll(userTopicListBean.getContent());
                                dLAdapter.notifyDataSetChanged();
                                diaryTV.setPressed(true);

                            } else {
                                ToastUtil.toastInfor(getActivity(), "没有数据");
                            }
                            Tools.dismissProgressDialog();
                        } catch (JSONException e) {
                            Tools.dismissProgressDialog();
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.toastInfor(getActivity(), "请求数据失败");
                Tools.dismissProgressDialog();
            }
        }, map);
        // Each request waits 5000 ms before timing out and is retried once with the default
        // backoff multiplier.
        joRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(joRequest);
    }

    /**
     * Static, holding the fragment only through a WeakReference, so a pending message or delayed
     * task does not keep the fragment alive. It also runs the delayed task posted by onLoad on the
     * main thread.
     */
    static class myHandler extends Handler {
        WeakReference<CollectDiaryFragment> mFrag;

        myHandler(CollectDiaryFragment frag) {
            mFrag = new WeakReference<CollectDiaryFragment>(frag);
        }

        @Override
        public void handleMessage(Message msg) {
            CollectDiaryFragment thisFrag = mFrag.get();
            // Message 0 shows a failure toast, 1 replaces the list with the last parsed content
            // through the adapter, and 2 shows the message text from mBaseBean.
            switch (msg.what) {
                case 0:
                    Toast.makeText(thisFrag.getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    thisFrag.list.clear();
                    thisFrag.dLAdapter.addAll(thisFrag.userTopicListBean.getContent());
                    break;
                case 2:
                    Toast.makeText(thisFrag.getActivity(), thisFrag.mBaseBean.Msg, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {

    }

    private TextView text_loading_bottom;
    private ImageView img_loading_bottom;
    private LinearLayout text_loading;
    private LinearLayout layout_loading_bottom;
    private ImageView img_loading;
    /**
     * Delay in milliseconds between starting the footer spinner and deciding whether to load the
     * next page.
     */
    private final int AnimationTime = 1000;

    @Override
    public void onLoad() {
        layout_loading_bottom.setVisibility(View.VISIBLE);
        text_loading_bottom.setText(R.string.loading_being);
        // Spins from 0 to 359 degrees about the image centre, repeating forever at a linear pace,
        // so one turn takes the 1000 ms duration without a jump at the wrap.
        RotateAnimation rotateAnim = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setRepeatCount(Animation.INFINITE);
        rotateAnim.setDuration(1000);
        rotateAnim.setFillAfter(true);
        rotateAnim.setInterpolator(new LinearInterpolator());
        img_loading_bottom.startAnimation(rotateAnim);
        // The check runs after AnimationTime, so the spinner is shown for at least one second even
        // when no request is made.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Ends the swipe layout's loading state so another pull can trigger onLoad.
                swipeRefreshLayout.setLoading(false);
                // If the list holds fewer items than PageCount, paging stops. Otherwise
                // PageCount grows by 10 and the next page is requested.
                if (list.size() < PageCount) {
                    ToastUtil.toastInfor(getActivity(), "已无更多数据");
                } else {

                    PageCount = PageCount + 10;
                    PageNum = PageNum + 1;
                    // Remembers how many items the most recent response returned.
                    pos = userTopicListBean.getContent().size();
                    initData(false, PageNum, PageCount);
                }
                // INVISIBLE hides the footer but keeps its space, so the list does not jump when
                // it is hidden.
                text_loading_bottom.setText(R.string.loading_tip);
                layout_loading_bottom.setVisibility(View.INVISIBLE);
            }

        }, AnimationTime);

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Every resume reloads from the first page with the current PageCount, and any
            // exception thrown while starting the request is ignored.
            initData(true, 1, PageCount);
        } catch (Exception e) {

        }
    }

}
