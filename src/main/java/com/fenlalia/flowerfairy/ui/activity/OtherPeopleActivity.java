/*
 * Shows another user's profile and lets the signed-in user follow or unfollow that person. Startup
 * runs a fixed chain: the profile POST returns, the bean is parsed, the header and the four tab
 * fragments are filled in, and then message 3 to the handler starts a worker thread that asks
 * whether the user already follows this person. Replies from that thread come back through
 * myHandler on the main thread. They set the follow button's background and the static
 * judgeAttentionTag, which the next button click reads to choose between the follow task and the
 * unfollow task. After either task succeeds, getInfo runs again, so the counts and the follow
 * state are fetched again.
 */
package com.fenlalia.flowerfairy.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.bean.BaseBean;
import com.fenlalia.flowerfairy.bean.UserLoginBean;
import com.fenlalia.flowerfairy.gson.JsonObjectPostRequest;
import com.fenlalia.flowerfairy.json.BaseJson;
import com.fenlalia.flowerfairy.json.CheckAttentionJson;
import com.fenlalia.flowerfairy.ui.adapter.MyFansListAdapter;
import com.fenlalia.flowerfairy.ui.adapter.SquareListAdapter;
import com.fenlalia.flowerfairy.ui.fragment.OtherPeopleDynamicFragment;
import com.fenlalia.flowerfairy.ui.fragment.OtherPeopleFansFragment;
import com.fenlalia.flowerfairy.ui.fragment.OtherPeopleFlowerFragment;
import com.fenlalia.flowerfairy.ui.fragment.OtherPeopleFocusFragment;
import com.fenlalia.flowerfairy.ui.widget.RoundImageView;
import com.fenlalia.flowerfairy.utils.Data;
import com.fenlalia.flowerfairy.utils.HttpUtil;
import com.fenlalia.flowerfairy.utils.MapUtil;
import com.fenlalia.flowerfairy.utils.ToastUtil;
import com.fenlalia.flowerfairy.utils.Tools;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose click handling for the back button, the four tabs, the follow button and the
 * avatar all runs through onClick.
 */
public class OtherPeopleActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout opFocusLL, opFansLL, dynamicLL, flowerLL;
    private RoundImageView displayRIV;
    private RelativeLayout displayRL;
    private TextView username, dynamicCount, myflowerCount, focusCount,
            fansCount, mTv_dynamic, mTv_flower, mTv_fans, mTv_focus,
            isAttentioned_tv, sroce_tv;
    ImageView isMaster, user_sex;
    /**
     * Set from the "isSelf" intent extra. When true, the profile shown is the signed-in user's
     * own.
     */
    private boolean isSelf = false;
    private FragmentManager fragManager;
    private FragmentTransaction fragTransaction;
    private OtherPeopleFocusFragment opfFragment;
    private OtherPeopleFlowerFragment opFlowerFragment;
    private OtherPeopleDynamicFragment opdFragment;
    private OtherPeopleFansFragment opfFragment2;

    // 关注标志位，0为未关注，1为已关注
    private static int judgeAttentionTag = 0;

    /**
     * attentionId is the id of the profile being viewed. UserId is the signed-in user's id, read
     * from the "userid" key of the "User" shared preferences.
     */
    private String attentionId, UserId;
    /**
     * Created in initView on the main thread, so its handleMessage runs there even when worker
     * threads post to it.
     */
    private myHandler handler;
    /**
     * Written by CheckAttentionThread just before it sends message 1, and read by the handler's
     * case 1. A value of 0 means not followed and 1 means followed.
     */
    private int isAttention;

    private BaseBean mBaseBean;
    private ListView mListView;
    private String Page;
    private int Page_num = 1;
    private SquareListAdapter sLAdapter;
    /**
     * Stays null until the first successful profile response. The avatar click checks it before
     * using it.
     */
    private UserLoginBean userLoginBean;
    private ProgressDialog progressDialog;
    private Request<JSONObject> jsonObjRequest;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;
    private JsonObjectPostRequest joRequest = null;

    private TextView mOp_Score;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Static flag shared with MyFansListAdapter. It is false while this screen is in front and
        // true once it pauses, matching onResume and onPause.
        MyFansListAdapter.showFansFans = false;
    }

    private void initView() {
        setContentLayout(R.layout.activity_other_people);
        setTitleText("Ta的信息");
        getLeft().setOnClickListener(this);
        handler = new myHandler(this);
        initComponent();
    }

    private void initComponent() {

        // The id of the profile to load is settled before any view lookup, because getInfo at the
        // end of this method posts attentionId.
        isSelf = this.getIntent().getBooleanExtra("isSelf", false);
        UserId = Tools.getValueInSharedPreference(this, "User", "userid");
        if (isSelf) {
            attentionId = UserId;
        } else {
            attentionId = this.getIntent().getStringExtra("attentionId");
        }

        opFocusLL = (LinearLayout) findViewById(R.id.activity_other_people_focusLL);
        opFansLL = (LinearLayout) findViewById(R.id.activity_other_people_fansLL);
        dynamicLL = (LinearLayout) findViewById(R.id.activity_other_people_dynamicLL);
        flowerLL = (LinearLayout) findViewById(R.id.activity_other_people_myflowerLL);
        displayRIV = (RoundImageView) findViewById(R.id.activity_other_people_displayRIV);
        displayRL = (RelativeLayout) findViewById(R.id.personalcenter_displayRL);
        username = (TextView) findViewById(R.id.activity_other_people_username);
        dynamicCount = (TextView) findViewById(R.id.activity_other_people_dynamicCountTV);
        myflowerCount = (TextView) findViewById(R.id.activity_other_people_myflowerCountTV);
        focusCount = (TextView) findViewById(R.id.activity_other_people_focusCountTV);
        fansCount = (TextView) findViewById(R.id.activity_other_people_fansCountTV);
        mTv_dynamic = (TextView) findViewById(R.id.activity_other_people_dynamicTV);
        mTv_flower = (TextView) findViewById(R.id.activity_other_people_myflowerTV);
        mTv_fans = (TextView) findViewById(R.id.activity_other_people_fansTV);
        mTv_focus = (TextView) findViewById(R.id.activity_other_people_focusTV);
        isAttentioned_tv = (TextView) findViewById(R.id.activity_other_people_statusTV);
        sroce_tv = (TextView) findViewById(R.id.personalcenter_userscore);
        isMaster = (ImageView) findViewById(R.id.user_master);
        user_sex = (ImageView) findViewById(R.id.user_sex);

        Page = Tools.MyPage2(Page_num, 10);
        dynamicCount.setTextColor(getResources().getColor(R.color.pink));
        mTv_dynamic.setTextColor(getResources().getColor(R.color.pink));

        // Viewing your own profile hides the follow button. It stays INVISIBLE rather than GONE,
        // so the layout keeps its space.
        if (UserId.equals(attentionId)) {
            isAttentioned_tv.setVisibility(View.INVISIBLE);
        }
        isAttentioned_tv.setOnClickListener(this);

        opFocusLL.setOnClickListener(this);
        opFansLL.setOnClickListener(this);
        dynamicLL.setOnClickListener(this);
        flowerLL.setOnClickListener(this);
        displayRIV.setOnClickListener(this);
        fragManager = getSupportFragmentManager();

        Log.e("test", attentionId);
        // Starts the load chain. The counts, the fragments and the follow state all wait for this
        // response.
        getInfo();
    }

    /**
     * Runs only after userLoginBean has been set by a Code "1" response. It loads the avatar
     * through the universal image loader, fills the header, and then asks the handler (message 3)
     * to check the follow state.
     */
    private void initPersonalInfo() {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance()
                .displayImage(userLoginBean.getImageUrl(), displayRIV);

        setMessage();
        handler.sendEmptyMessage(3);
    }

    /**
     * Copies the counts and score from the bean as text and decodes the nickname from Base64. The
     * sex value picks the icon: "1" gives p_info_gril, "2" gives p_info_boy, and any other value,
     * null included, hides the icon.
     */
    void setMessage() {
        dynamicCount.setText(userLoginBean.getTopicCount() + "");
        myflowerCount.setText(userLoginBean.getFlowerCount() + "");
        focusCount.setText(userLoginBean.getAttentionCount() + "");
        fansCount.setText(userLoginBean.getFansCount() + "");
        username.setText(Tools.Base64ToStr(userLoginBean.getNickName()));
        sroce_tv.setText(userLoginBean.getScore() + "");
        user_sex.setVisibility(View.VISIBLE);
        if ("1".equals(userLoginBean.getSex())) {
            user_sex.setImageResource(R.drawable.p_info_gril);
        } else if ("2".equals(userLoginBean.getSex())) {
            user_sex.setImageResource(R.drawable.p_info_boy);
        } else {
            user_sex.setVisibility(View.GONE);
        }
        // Called on every profile refresh. initFragments returns early after the first call, so
        // the tabs are not rebuilt.
        initFragments();
    }

    /**
     * Posts attentionId as the user id to the profile endpoint and shows the shared progress
     * dialog. Every branch of both listeners dismisses that dialog. Code "1" fills the screen,
     * Code "2" shows a frozen-account dialog whose button closes the activity, and any other code
     * or a JSON error just dismisses it.
     */
    private void getInfo() {
        Tools.showProgressDialog(this);
        // The queue is created once and reused by the later getInfo calls made after follow
        // changes. onDestroy stops it.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
            mRequestQueue.start();
        }
        joRequest = new JsonObjectPostRequest("http://api.server.example:8089/UserInfo",
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.e("test", response.toString());
                            if (response.getString("Code").equals("1")) {

                                userLoginBean = new Gson().fromJson(
                                        response.getJSONObject("Data")
                                                .toString(), UserLoginBean.class);
                                // The master badge is set after initPersonalInfo, because it reads
                                // the same freshly parsed bean.
                                initPersonalInfo();
                                Tools.dismissProgressDialog();
                                if (1 == userLoginBean.getIsMaster()) {
                                    isMaster.setVisibility(View.VISIBLE);
                                } else {
                                    isMaster.setVisibility(View.GONE);
                                }
                            } else if (response.getString("Code").equals("2")) {
                                Tools.dismissProgressDialog();
                                new AlertDialog.Builder(OtherPeopleActivity.this)
                                        .setTitle("该账号已被冻结，暂时无法查看信息！")
                                        .setNegativeButton("确定",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int which) {
                                                        finish();
                                                    }
                                                }).show();
                            } else {
                                Tools.dismissProgressDialog();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Tools.dismissProgressDialog();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.toastInfor(OtherPeopleActivity.this, "请求数据失败");
                Log.e("test", "error" + error);
                Tools.dismissProgressDialog();
            }
        }, MapUtil.returnUserId(attentionId));
        // Volley's DefaultRetryPolicy adds timeout times multiplier on each retry. The first
        // attempt waits 50000 ms, and the single retry waits 50000 + 50000 × 1.0 = 100000 ms.
        joRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        mRequestQueue.add(joRequest);
    }

    /**
     * 初始化Fragment
     */
    private void initFragments() {
        // getInfo runs again after each follow change and reaches here through setMessage.
        // Returning once the fragments exist stops a second set from being stacked into the same
        // container.
        if (opdFragment != null) {
            return;
        }
        // All four fragments are added to one container in a single transaction. Only the dynamic
        // tab is shown, which matches the pink dynamic labels set in initComponent.
        fragTransaction = fragManager.beginTransaction();
        opfFragment = new OtherPeopleFocusFragment();
        opfFragment2 = new OtherPeopleFansFragment();
        opFlowerFragment = new OtherPeopleFlowerFragment();
        opdFragment = new OtherPeopleDynamicFragment();
        if (!opfFragment.isAdded()) {
            fragTransaction.add(R.id.activity_other_people_contentFL,
                    opfFragment);
        }
        if (!opfFragment2.isAdded()) {
            fragTransaction.add(R.id.activity_other_people_contentFL,
                    opfFragment2);
        }
        if (!opFlowerFragment.isAdded()) {
            fragTransaction.add(R.id.activity_other_people_contentFL,
                    opFlowerFragment);
        }
        if (!opdFragment.isAdded()) {
            fragTransaction.add(R.id.activity_other_people_contentFL,
                    opdFragment);
        }
        fragTransaction.hide(opfFragment);
        fragTransaction.hide(opfFragment2);
        fragTransaction.hide(opFlowerFragment);
        fragTransaction.show(opdFragment);
        fragTransaction.commit();
    }

    /**
     * 初始化选中关注fragment
     */
    private void getOtherPeopleFocusFragment() {
        // The fragments exist only after the first profile response. Before that, a tab click
        // changes the label colors but does not switch anything.
        if (opfFragment != null) {
            fragTransaction = fragManager.beginTransaction();
            fragTransaction.show(opfFragment);
            fragTransaction.hide(opFlowerFragment);
            fragTransaction.hide(opdFragment);
            fragTransaction.hide(opfFragment2);
            fragTransaction.commit();
        }
    }

    /**
     * Shows the fans tab and hides the other three, in one transaction.
     */
    private void getOtherPeopleFansFragment() {
        if (opfFragment2 != null) {
            fragTransaction = fragManager.beginTransaction();
            fragTransaction.show(opfFragment2);
            fragTransaction.hide(opFlowerFragment);
            fragTransaction.hide(opfFragment);
            fragTransaction.hide(opdFragment);
            fragTransaction.commit();
        }
    }

    /**
     * 初始化选中花卉fragment
     */
    private void getOtherPeopleFlowerFragment() {
        // Shows the flower tab and hides the other three. The null check has the same reason as in
        // the focus tab method.
        if (opFlowerFragment != null) {
            fragTransaction = fragManager.beginTransaction();
            fragTransaction.show(opFlowerFragment);
            fragTransaction.hide(opdFragment);
            fragTransaction.hide(opfFragment);
            fragTransaction.hide(opfFragment2);
            fragTransaction.commit();
        }
    }

    /**
     * 初始化选中动态fragment
     */
    private void initFirstFragment() {

        // Shows the dynamic tab, the same one initFragments shows first, and hides the rest.
        if (opdFragment != null) {
            fragTransaction = fragManager.beginTransaction();
            fragTransaction.show(opdFragment);
            fragTransaction.hide(opFlowerFragment);
            fragTransaction.hide(opfFragment);
            fragTransaction.hide(opfFragment2);
            fragTransaction.commit();
        }
    }

    /**
     * Each tab click first recolors the labels and then switches the fragment. The two steps use
     * matching numbers: 1 for dynamic, 2 for flower, 3 for fans and 4 for focus.
     */
    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.left_tv:
                finish();
                break;
            case R.id.activity_other_people_dynamicLL:
                updateTextColor(1);
                initFirstFragment();
                break;
            case R.id.activity_other_people_myflowerLL:
                updateTextColor(2);
                getOtherPeopleFlowerFragment();
                break;
            case R.id.activity_other_people_fansLL:
                updateTextColor(3);
                getOtherPeopleFansFragment();
                break;
            case R.id.activity_other_people_focusLL:
                updateTextColor(4);
                getOtherPeopleFocusFragment();
                break;
            case R.id.activity_other_people_statusTV:
                // The follow state comes from the handler's case 1 or from the last task that
                // succeeded. Because the tag is static, a new screen starts with whatever value
                // the previous one left until its own check returns.
                if (judgeAttentionTag == 1) {
                    new cancelfocusTask().execute();
                } else if (judgeAttentionTag == 0) {
                    new commitfocusTask().execute();
                }
                break;
            case R.id.activity_other_people_displayRIV:
                if (userLoginBean == null) {// the profile has not loaded, so there is no picture to show
                    break;
                }
                // The image pager takes an array of URLs and a start index. The single avatar URL
                // is wrapped in a one-element array opened at index 0.
                String[] url = new String[]{userLoginBean.getImageUrl()};
                Intent intent = new Intent(this, ImagePagerActivity.class);
                // 图片url
                intent.putExtra("image_index", 0);
                intent.putExtra("image_urls", url);
                startActivity(intent);
                break;
        }
    }

    /**
     * Sets the selected tab's count and label to pink and the other six views to black. A tag
     * outside 1 to 4 leaves all colors as they are.
     */
    private void updateTextColor(int tag) {
        if (tag == 1) {

            dynamicCount.setTextColor(getResources().getColor(R.color.pink));
            mTv_dynamic.setTextColor(getResources().getColor(R.color.pink));
            myflowerCount.setTextColor(getResources().getColor(R.color.black));
            mTv_flower.setTextColor(getResources().getColor(R.color.black));
            fansCount.setTextColor(getResources().getColor(R.color.black));
            mTv_fans.setTextColor(getResources().getColor(R.color.black));
            focusCount.setTextColor(getResources().getColor(R.color.black));
            mTv_focus.setTextColor(getResources().getColor(R.color.black));
        }
        if (tag == 2) {
            dynamicCount.setTextColor(getResources().getColor(R.color.black));
            mTv_dynamic.setTextColor(getResources().getColor(R.color.black));
            myflowerCount.setTextColor(getResources().getColor(R.color.pink));
            mTv_flower.setTextColor(getResources().getColor(R.color.pink));
            fansCount.setTextColor(getResources().getColor(R.color.black));
            mTv_fans.setTextColor(getResources().getColor(R.color.black));
            focusCount.setTextColor(getResources().getColor(R.color.black));
            mTv_focus.setTextColor(getResources().getColor(R.color.black));
        }
        if (tag == 3) {
            dynamicCount.setTextColor(getResources().getColor(R.color.black));
            mTv_dynamic.setTextColor(getResources().getColor(R.color.black));
            myflowerCount.setTextColor(getResources().getColor(R.color.black));
            mTv_flower.setTextColor(getResources().getColor(R.color.black));
            fansCount.setTextColor(getResources().getColor(R.color.pink));
            mTv_fans.setTextColor(getResources().getColor(R.color.pink));
            focusCount.setTextColor(getResources().getColor(R.color.black));
            mTv_focus.setTextColor(getResources().getColor(R.color.black));
        }
        if (tag == 4) {
            dynamicCount.setTextColor(getResources().getColor(R.color.black));
            mTv_dynamic.setTextColor(getResources().getColor(R.color.black));
            myflowerCount.setTextColor(getResources().getColor(R.color.black));
            mTv_flower.setTextColor(getResources().getColor(R.color.black));
            fansCount.setTextColor(getResources().getColor(R.color.black));
            mTv_fans.setTextColor(getResources().getColor(R.color.black));
            focusCount.setTextColor(getResources().getColor(R.color.pink));
            mTv_focus.setTextColor(getResources().getColor(R.color.pink));
        }
    }

    // 提交关注请求
    class commitfocusTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            String result = HttpUtil.httpRequest(Data.DoAttention(OtherPeopleActivity.this, UserId, attentionId, "1"),
                    "http://api.server.example:8089/DoAttention",
                    OtherPeopleActivity.this);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                BaseJson mJson = new BaseJson(result.toString());
                mBaseBean = mJson.parse();
                // On success, the button shows the unfollow background and the tag becomes 1, so
                // the next click unfollows. getInfo then reloads the counts and checks the follow
                // state again.
                if (mBaseBean.Code.equals("1")) {
                    ToastUtil.toastInfor(OtherPeopleActivity.this, "关注成功");
                    isAttentioned_tv.setBackgroundResource(R.drawable.cancel_focus_normal);
                    judgeAttentionTag = 1;
                    getInfo();
                } else {
                    ToastUtil.toastInfor(OtherPeopleActivity.this, "关注失败");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    // 提交取消关注请求
    class cancelfocusTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            String result = HttpUtil.httpRequest(Data.DoAttention(OtherPeopleActivity.this, UserId, attentionId, "0"),
                    "http://api.server.example:8089/DoAttention",
                    OtherPeopleActivity.this);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                BaseJson mJson = new BaseJson(result.toString());
                mBaseBean = mJson.parse();
                // On success, the button goes back to the follow background and the tag to 0. The
                // refresh then updates the fan count.
                if (mBaseBean.Code.equals("1")) {
                    ToastUtil.toastInfor(OtherPeopleActivity.this, "取消关注成功");
                    isAttentioned_tv.setBackgroundResource(R.drawable.other_people_focus_pressed);
                    judgeAttentionTag = 0;
                    getInfo();
                } else {
                    ToastUtil.toastInfor(OtherPeopleActivity.this, "取消关注失败");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the shared adapter flag each time this screen returns to the front, for example
        // after the image pager closes.
        MyFansListAdapter.showFansFans = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        MyFansListAdapter.showFansFans = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRequestQueue != null) {
            // Stops the queue's dispatchers so that pending profile requests are not processed
            // after the activity is gone.
            mRequestQueue.stop();
        }
    }

    /**
     * Static, and holds the activity only through a WeakReference, so queued messages do not keep
     * the activity strongly referenced. The codes are: 0 for a failed request or bad JSON, 1 for a
     * follow-state result, 2 for a server error whose BaseBean is in obj, and 3 to start the
     * check.
     */
    static class myHandler extends Handler {
        WeakReference<OtherPeopleActivity> mActivity;

        myHandler(OtherPeopleActivity activity) {
            mActivity = new WeakReference<OtherPeopleActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            OtherPeopleActivity thisActivity = mActivity.get();
            switch (msg.what) {
                case 0:
                    Toast.makeText(thisActivity, "请求失败", Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 1:
                    // Values other than 0 or 1 leave the button and the tag unchanged.
                    if (thisActivity.isAttention == 0) {
                        judgeAttentionTag = 0;
                        thisActivity.isAttentioned_tv
                                .setBackgroundResource(R.drawable.other_people_focus_pressed);
                    } else if (thisActivity.isAttention == 1) {
                        judgeAttentionTag = 1;
                        thisActivity.isAttentioned_tv
                                .setBackgroundResource(R.drawable.cancel_focus_normal);
                    }
                    break;
                case 3:
                    System.out.println("*******  " + thisActivity.UserId + "  "
                            + thisActivity.attentionId);
                    // An empty stored user id means no one is signed in. The check is skipped, so
                    // the follow button keeps its default background.
                    if (thisActivity.UserId.equals("")) {
                        Toast.makeText(thisActivity, "您未登陆", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // An inner-class thread, so it can write thisActivity.isAttention and use
                        // the activity's handler.
                        thisActivity.new CheckAttentionThread(
                                thisActivity.UserId, thisActivity.attentionId)
                                .start();
                    }
                    break;
                case 2:// 请求失败处理
                    Toast.makeText(thisActivity, ((BaseBean) msg.obj).Msg,
                            Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs the follow-state HTTP check off the main thread and reports back only through handler
     * messages. Its fields shadow the activity's UserId with the ids passed in.
     */
    class CheckAttentionThread extends Thread {

        private String UserId, PersonId;

        public CheckAttentionThread(String UserId, String PersonId) {
            this.UserId = UserId;
            this.PersonId = PersonId;
        }

        @Override
        public void run() {
            String mResult = HttpUtil.httpRequest(
                    Data.CheckAttention(OtherPeopleActivity.this, UserId,
                            PersonId), "http://api.server.example:8089/CheckAttention",
                    OtherPeopleActivity.this);
            // An empty or null reply (as judged by Tools.isNull) is reported as message 0, a plain
            // failure toast.
            if (Tools.isNull(mResult)) {
                handler.sendMessage(handler.obtainMessage(0));
            } else {
                Log.d("data", "check_attention_result：" + mResult);
                try {
                    BaseJson mBaseJson = new BaseJson(mResult);
                    BaseBean mBaseBean = mBaseJson.parse();
                    if (mBaseBean.Code.toString().equals("1")) {
                        CheckAttentionJson mJson = new CheckAttentionJson(
                                mBaseBean.Data);
                        // isAttention is assigned before message 1 is sent, so the handler reads
                        // the new value when it runs.
                        isAttention = mJson.parse();
                        handler.sendMessage(handler.obtainMessage(1));
                    } else {
                        // A non-"1" code passes the whole bean on, and the handler shows its Msg
                        // text.
                        handler.sendMessage(handler.obtainMessage(2, mBaseBean));
                    }
                } catch (JSONException e) {
                    handler.sendMessage(handler.obtainMessage(0));
                    e.printStackTrace();
                }
            }
        }
    }

}
