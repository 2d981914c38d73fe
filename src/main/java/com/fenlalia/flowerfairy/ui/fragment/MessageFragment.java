/*
 * Shows the user's message screen with three rows (follows, comments, votes), each with a count
 * badge, and opens a detail screen when a row is tapped. On every resume it posts the stored user
 * id to the GetCount endpoint twice. One response redraws this fragment's badges through
 * initPersonalInfo. The other passes the parsed GetCountBean to HomeActivity's handler as message
 * 3, or sends 0 there on failure. readInfoRequest posts the user id and the current Type to
 * ReadInfomation, and its success makes the local handler open the screen chosen by Type.
 */
package com.fenlalia.flowerfairy.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.bean.GetCountBean;
import com.fenlalia.flowerfairy.gson.JsonObjectPostRequest;
import com.fenlalia.flowerfairy.ui.activity.CommentMeActivity;
import com.fenlalia.flowerfairy.ui.activity.HomeActivity;
import com.fenlalia.flowerfairy.ui.activity.LoginActivity;
import com.fenlalia.flowerfairy.ui.activity.MyFocusActivity;
import com.fenlalia.flowerfairy.ui.activity.PraiseMeActivity;
import com.fenlalia.flowerfairy.utils.JumpUtil;
import com.fenlalia.flowerfairy.utils.Tools;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的消息界面
 */
public class MessageFragment extends BaseFragment implements View.OnClickListener
{
    /**
     * joRequest and map are shared by every request method, and each call overwrites them, so they
     * only ever refer to the most recently built request.
     */
    private JsonObjectPostRequest joRequest = null;
    private Map<String, String> map;
    /**
     * Created in onResume, or again in readInfoRequest; the two count requests add to it without
     * checking, so it must exist before they run.
     */
    private RequestQueue mRequestQueue;
    private RelativeLayout commentRL, focusRL, greatRL;
    private TextView focusCount, commentCount, greatCount;
    private Intent intent;
    /**
     * Type holds the code of the last row tapped ("1" votes, "2" comments, "3" follows) and must
     * be set before the handler receives message 1, because the handler chooses the target screen
     * from it.
     */
    private String UserId, Type;
    /**
     * Replaced by each successful GetCount response, so it holds the latest counts the row clicks
     * forward as the "Count" extra.
     */
    private GetCountBean countBean;

    @Override
    @SuppressLint("NewApi")
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The layout must be installed before initComponent, because the views are looked up
        // through the activity afterwards.
        setContentLayout(R.layout.mymessage_layout);
        setTitleText(R.string.my_message);
        hideLeft();
        initComponent();
    }

    private void initComponent()
    {
        // Lookups go through getActivity() rather than the fragment's own view, so these ids must
        // already be in the activity's hierarchy or the setOnClickListener calls below throw.
        focusRL = (RelativeLayout) getActivity().findViewById(R.id.mymessage_focusRL);
        commentRL = (RelativeLayout) getActivity().findViewById(R.id.mymessage_commentRL);
        greatRL = (RelativeLayout) getActivity().findViewById(R.id.mymessage_greatRL);

        focusCount = (TextView) getActivity().findViewById(R.id.mymessage_focusRL_focusCount);
        commentCount = (TextView) getActivity().findViewById(R.id.mymessage_commentRL_commentCount);
        greatCount = (TextView) getActivity().findViewById(R.id.mymessage_greatRL_greatCount);

        focusRL.setOnClickListener(this);
        commentRL.setOnClickListener(this);
        greatRL.setOnClickListener(this);

        // An empty bean exists from the start, so a row tapped before any response arrives still
        // has a bean to read its count from.
        countBean = new GetCountBean();
    }

    /**
     * Asks the server for the counts and forwards them to HomeActivity rather than drawing them
     * here. Only a Code of "1" produces message 3, a JSON or network error produces message 0, and
     * any other Code sends nothing.
     */
    public void getMessageCountRequest()
    {
        map = new HashMap<String, String>();
        map = new HashMap<String, String>();
        // The id comes from the "User" SharedPreferences entry "userid" and is sent as it is, even
        // when empty.
        map.put("UserId", Tools.getValueInSharedPreference(getActivity(), "User", "userid")); // 用户id

        joRequest = new JsonObjectPostRequest("http://service.example:8089/GetCount",
                new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse(JSONObject response)
                    {
                        try
                        {
                            String code = response.getString("Code");
                            if (code.equals("1"))
                            {
                                Log.d("test", "MessageCount=== " + response.getJSONObject("Data").toString());
                                // The "Data" object is turned back into a string so Gson can map
                                // its fields onto GetCountBean.
                                countBean = new Gson().fromJson((response.getJSONObject("Data").toString()), GetCountBean.class);
                                Message msgMessage = new Message();
                                msgMessage.obj = countBean;
                                msgMessage.what = 3;
                                // The bean travels in msg.obj; this relies on the static
                                // HomeActivity.ha having been set by that activity.
                                HomeActivity.ha.handler.sendMessage(msgMessage);
                            }
                        }
                        catch (JSONException e)
                        {
                            HomeActivity.ha.handler.sendEmptyMessage(0);
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        HomeActivity.ha.handler.sendEmptyMessage(0);
                    }
                }, map);
        mRequestQueue.add(joRequest);
    }

    /**
     * Same endpoint as getMessageCountRequest, but the result stays in this fragment: countBean is
     * replaced and the badges are redrawn. Errors are ignored, so the badges keep whatever they
     * last showed.
     */
    private void getPersonalInfoRequest()
    {
        map = new HashMap<String, String>();
        map.put("UserId", Tools.getValueInSharedPreference(getActivity(), "User", "userid")); // 用户id

        joRequest = new JsonObjectPostRequest("http://service.example:8089/GetCount",
                new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse(JSONObject response)
                    {
                        try
                        {
                            String code = response.getString("Code");
                            if (code.equals("1"))
                            {
                                Log.d("data", "UserInfoCount=== " + response.getJSONObject("Data").toString());
                                countBean = new Gson().fromJson((response.getJSONObject("Data").toString()), GetCountBean.class);
                                // Volley delivers responses on the main thread, so the views can
                                // be updated directly from this callback.
                                initPersonalInfo();
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                    }
                }, map);
        mRequestQueue.add(joRequest);
    }

    /**
     * Builds a fresh queue on every call. It does not create map, so a count request must have run
     * first; the existing UserId entry is overwritten and Type is added alongside it.
     */
    private void readInfoRequest()
    {
        mRequestQueue = Volley.newRequestQueue(getActivity());
        mRequestQueue.start();

        map.put("UserId", Tools.getValueInSharedPreference(getActivity(), "User", "userid")); // 用户id
        map.put("Type", Type); // 类型

        joRequest = new JsonObjectPostRequest("http://service.example:8089/ReadInfomation",
                new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse(JSONObject response)
                    {
                        try
                        {
                            String code = response.getString("Code");
                            if (code.equals("1"))
                            {
                                Log.d("data", "ReadInfo=== " + response.getJSONObject("Data").toString());
                                // Success is signalled to the local handler as message 1; failures
                                // send 0, which the handler's default branch ignores.
                                handler.sendEmptyMessage(1);
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                            handler.sendEmptyMessage(0);
                        }
                    }
                }, new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        handler.sendEmptyMessage(0);
                    }
                }, map);

        mRequestQueue.add(joRequest);
    }

    /**
     * Acts only on message 1. The target depends on Type: "1" opens PraiseMeActivity and "2" opens
     * CommentMeActivity. Any other value, for example "3", opens MyFocusActivity with isFans set
     * to true.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            switch (msg.what)
            {
            case 1:
                if (Type.equals("1"))
                {
                    JumpUtil.JumpActivity(getActivity(), PraiseMeActivity.class);
                }
                else if(Type.equals("2"))
                {
                    JumpUtil.JumpActivity(getActivity(), CommentMeActivity.class);
                }
                else
                {
                    // This local intent hides the field of the same name, so the field is left
                    // untouched.
                    Intent intent = new Intent(getActivity(), MyFocusActivity.class);
                    intent.putExtra("isFans", true);
                    startActivity(intent);
                }
                break;

            default:
                break;
            }
        }
    };

    /**
     * Each of the three badges is hidden when its count is zero and otherwise shows the number.
     * For example, a comment count of 5 makes commentCount visible with text "5" and the badge
     * background.
     */
    private void initPersonalInfo()
    {
        if (countBean.getAttentionCount() == 0)
        {
            focusCount.setVisibility(View.GONE);
        }
        else
        {
            focusCount.setVisibility(View.VISIBLE);
            // Appending "" turns the int into text; passing the int alone would select
            // TextView.setText(int), which treats the number as a string resource id.
            focusCount.setText(countBean.getAttentionCount() + "");
            focusCount.setBackgroundResource(R.drawable.bg_my_info_count);
        }

        if (countBean.getCommentCount() == 0)
        {
            commentCount.setVisibility(View.GONE);
        }
        else
        {
            commentCount.setVisibility(View.VISIBLE);
            commentCount.setText(countBean.getCommentCount() + "");
            commentCount.setBackgroundResource(R.drawable.bg_my_info_count);
        }

        if (countBean.getVoteCount() == 0)
        {
            greatCount.setVisibility(View.GONE);
        }
        else
        {
            greatCount.setVisibility(View.VISIBLE);
            greatCount.setText(countBean.getVoteCount() + "");
            greatCount.setBackgroundResource(R.drawable.bg_my_info_count);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.left_tv:
            getActivity().finish();
            break;
        case R.id.mymessage_commentRL:
            // Each row repeats the same login check: a null or empty stored id leads to
            // LoginActivity with isLogo false instead of the detail screen.
            UserId = Tools.getValueInSharedPreference(getActivity(), "User", "userid");
            if (UserId == null || UserId.equals(""))
            {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("isLogo", false);
                startActivity(intent);
            }
            else
            {
                Type = "2";
                // The field intent is reused for the detail screen. Its Count extra is whatever
                // the last successful GetCount response put in countBean.
                intent = new Intent(getActivity() , CommentMeActivity.class);
                intent.putExtra("Type", Type);
                intent.putExtra("Count", countBean.getCommentCount());
                startActivity(intent);
            }
            break;
        case R.id.mymessage_focusRL:
            UserId = Tools.getValueInSharedPreference(getActivity(), "User", "userid");
            if (UserId == null || UserId.equals(""))
            {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("isLogo", false);
                startActivity(intent);
            }
            else
            {
                // Follows use Type "3" and also set isFans, matching the handler's else branch.
                Type = "3";
                intent = new Intent(getActivity() , MyFocusActivity.class);
                intent.putExtra("isFans", true);
                intent.putExtra("Type", Type);
                intent.putExtra("Count", countBean.getAttentionCount());
                startActivity(intent);
            }
            break;
        case R.id.mymessage_greatRL:
            UserId = Tools.getValueInSharedPreference(getActivity(), "User", "userid");
            if (UserId == null || UserId.equals(""))
            {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("isLogo", false);
                startActivity(intent);
            }
            else
            {
                Type = "1";
                intent = new Intent(getActivity() , PraiseMeActivity.class);
                intent.putExtra("Type", Type);
                intent.putExtra("Count", countBean.getVoteCount());
                startActivity(intent);
            }
            break;

        default:
            break;
        }

    }

    @Override
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart("MessageFragment");
        // The queue is created on the first resume and reused after that, and it has to exist
        // before the two requests below are added to it.
        if (mRequestQueue == null)
        {
            mRequestQueue = Volley.newRequestQueue(getActivity());
            mRequestQueue.start();
        }
        // Both requests run on every resume, so the badges and HomeActivity's copy are refreshed
        // when the user comes back from a detail screen.
        getPersonalInfoRequest();
        getMessageCountRequest();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // The page name must match the one passed to onPageStart, so that the two calls pair up as
        // one page view.
        MobclickAgent.onPageEnd("MessageFragment");
    }
}
