/*
 * Login screen offering WeChat and Weibo login through ShareSDK, plus links to phone-number login
 * and registration. A button click calls authorize. It either reuses stored platform credentials
 * or asks ShareSDK for the user's profile. Either way, a message code reaches handleMessage, which
 * starts ThirdLoginThread. That thread posts the collected identity to the server, parses the
 * reply into the shared bean fields and signals myHandler with code 0, 2 or 3. On success the
 * handler saves the user under the "User" preferences and opens HomeActivity. onResume separately
 * runs two endless animation loops that cycle the background images.
 */
package com.fenlalia.flowerfairy.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.bean.BaseBean;
import com.fenlalia.flowerfairy.bean.ThirdPartLoginBean;
import com.fenlalia.flowerfairy.bean.UserLoginBean;
import com.fenlalia.flowerfairy.json.BaseJson;
import com.fenlalia.flowerfairy.json.ThirdPartLoginJson;
import com.fenlalia.flowerfairy.utils.Data;
import com.fenlalia.flowerfairy.utils.HttpUtil;
import com.fenlalia.flowerfairy.utils.Tools;
import com.fenlalia.flowerfairy.wxapi.WXUserInfoBean;
import com.mob.tools.utils.UIHandler;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONException;

public class NewLoginActivity extends Activity implements Handler.Callback, View.OnClickListener, PlatformActionListener {
    /**
     * Codes handled by handleMessage, posted through UIHandler from authorize and the platform
     * callbacks; they are separate from the 0–3 codes that ThirdLoginThread sends to myHandler.
     */
    private static final int MSG_USERID_FOUND = 1;
    private static final int MSG_LOGIN = 2;
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR = 4;
    private static final int MSG_AUTH_COMPLETE = 5;
    private IWXAPI api; // IWXAPI 是第三方app和微信通信的openapi接口

    /**
     * Read from the launching intent in initView; in myHandler case 1 it decides whether
     * HomeActivity is opened before this screen finishes.
     */
    private boolean isLogo;

    private ImageButton wechatLogin;

    private ImageButton sinaLogin;

    private ImageButton input_login_new;

    private TextView account_new_login;

    private Intent intent;

    /**
     * Set on click to 1 for Weibo or 2 for WeChat before authorizing, then sent to the server as
     * the Type string.
     */
    private int login_type = 0;

    /**
     * Blocks a second authorize call while one is pending; cleared after authorize starts and set
     * back to true in onResume.
     */
    private boolean canClilk = true;

    /**
     * mBean, mBaseBean and mBeanThird are written on ThirdLoginThread and read by myHandler on the
     * main thread; each is assigned before the message that reads it is sent.
     */
    private UserLoginBean mBean;

    private ThirdPartLoginBean mBeanThird;

    private BaseBean mBaseBean;

    private myHandler handler;

    /**
     * Loaded from the "User" shared preferences in initView and sent with every third-party login
     * request.
     */
    private String YunUserId = "";

    private String YunChannelId = "";

    private String DeviceType = "1";

    private WXUserInfoBean mBeanInfo;

    Animation animation1;
    Animation animation2;
    Animation animation3;
    Animation animation4;

    Animation tmpAnimation;

    ImageView imageView;
    ImageView imageView_bg;

    /**
     * Starts above the array range so the first changeBG call wraps it: 100 becomes 101, which is
     * over 2, so it resets to 0 and the next image is 1.
     */
    int currentPage = 100;
    /**
     * Background drawables cycled by changeBG; indexes 0 to 2.
     */
    int[] bgs = new int[]{R.drawable.new_login_bg, R.drawable.new_login_bg1, R.drawable.new_login_bg2};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ShareSDK must be initialised before onClick builds Wechat or SinaWeibo platform objects.
        ShareSDK.initSDK(this);
        // Registers the app with WeChat so that the SendAuth request in WXlogin can be handed to
        // the WeChat client.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        initView();
    }

    private void initView() {
        // Window features must be requested before setContentView adds content, or Android throws
        // at runtime.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_new_login);
        // Created on the main thread, so messages sent from ThirdLoginThread are handled on the UI
        // thread.
        handler = new myHandler(this);
        findViewById(R.id.close_new_login).setOnClickListener(this);


        wechatLogin = (ImageButton) findViewById(R.id.wechat_login_btn);
        wechatLogin.setOnClickListener(this);

        sinaLogin = (ImageButton) findViewById(R.id.weibo_login_btn);
        sinaLogin.setOnClickListener(this);

        input_login_new = (ImageButton) findViewById(R.id.input_login_new);
        input_login_new.setOnClickListener(this);

        account_new_login = (TextView) findViewById(R.id.account_new_login);
        account_new_login.setOnClickListener(this);

        mBeanInfo = new WXUserInfoBean();

        YunUserId = Tools.getValueInSharedPreference(this, "User",
                "yunuserid");
        YunChannelId = Tools.getValueInSharedPreference(this, "User",
                "yunchannelid");

        // The launching intent must carry an extras bundle; if the key is absent the value is
        // false.
        isLogo = getIntent().getExtras().getBoolean("isLogo");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_new_login:
                NewLoginActivity.this.finish();
                break;
            case R.id.wechat_login_btn:
                // 跳转到微信登陆
                login_type = 2;
                if (canClilk) {
                    authorize(new Wechat(NewLoginActivity.this));
                    canClilk = false;
                }
                WXlogin();
                break;
            case R.id.weibo_login_btn:
                login_type = 1;
                if (canClilk) {
                    authorize(new SinaWeibo(NewLoginActivity.this));
                    canClilk = false;
                }
                break;
            case R.id.input_login_new:
                // This screen finishes before LoginActivity starts, passing isLogo false and "xx"
                // set to 1.
                NewLoginActivity.this.finish();
                // 跳转手机号登录页面
                this.intent = new Intent(NewLoginActivity.this,
                        LoginActivity.class);
                this.intent.putExtra("isLogo", false);
                this.intent.putExtra("xx", 1);
                startActivity(this.intent);
                break;
            case R.id.account_new_login:
                // Registration opens without finishing this screen, so Back returns here.
                this.intent = new Intent(NewLoginActivity.this,
                        RegisterActivity.class);
                startActivity(this.intent);
                break;

            default:
                break;
        }
    }

    private void WXlogin() {
        // Builds a WeChat authorization request for the user-info scope; the state string is
        // carried in the request and returned with WeChat's response.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);
    }

    // 第三方平台授权
    private void authorize(Platform plat) {
        // If the platform already holds valid credentials with a non-empty user id, they are
        // copied into mBeanInfo and MSG_USERID_FOUND is posted, skipping a new authorization. The
        // stored token goes into the UnionId field and is later sent as AccessToken.
        if (plat.isValid()) {
            String userId = plat.getDb().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                // 如果已授权过直接登录
                mBeanInfo.setOpenId(userId);
                mBeanInfo.setHeadImageUrl(plat.getDb().getUserIcon());
                mBeanInfo.setNickName(plat.getDb().getUserName());
                mBeanInfo.setUnionId(plat.getDb().getToken());
                UIHandler.sendEmptyMessage(MSG_USERID_FOUND, this);
                return;
            }
        }
        // Otherwise this activity becomes the listener and showUser(null) asks for the signed-in
        // user's own profile; the answer arrives in onComplete, onError or onCancel with
        // ACTION_USER_INFOR.
        plat.setPlatformActionListener(this);
        // true不使用SSO授权，false使用SSO授权
        plat.SSOSetting(true);
        plat.showUser(null);
    }

    @Override
    public void onComplete(Platform platform, int action,
                           HashMap<String, Object> res) {
        // Only the user-info action is handled; it fills mBeanInfo the same way as the
        // stored-credential path in authorize, then routes MSG_AUTH_COMPLETE through UIHandler so
        // the follow-up runs in handleMessage.
        if (action == Platform.ACTION_USER_INFOR) {

            mBeanInfo.setOpenId(platform.getDb().getUserId());
            mBeanInfo.setHeadImageUrl(platform.getDb().getUserIcon());
            mBeanInfo.setNickName(platform.getDb().getUserName());
            mBeanInfo.setUnionId(platform.getDb().getToken());

            Log.d("test", "WXInfo=== " + mBeanInfo.getNickName() + " url= "
                    + mBeanInfo.getHeadImageUrl() + " openid= " + mBeanInfo.getOpenId());
            UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
        }
        System.out.println(res);
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        // Only user-info failures are reported to the user; the stack trace is printed for every
        // action.
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
        }
        t.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // MSG_USERID_FOUND and MSG_AUTH_COMPLETE both start ThirdLoginThread with the same
        // mBeanInfo fields. login_type is turned into a string by concatenation, so 2 becomes "2".
        // Returning false reports the message as not consumed.
        switch (msg.what) {
            case MSG_USERID_FOUND: {
                Toast.makeText(this, R.string.userid_found, Toast.LENGTH_SHORT)
                        .show();
                Log.d("test", "LoginType===== " + login_type);
                new ThirdLoginThread(mBeanInfo.getOpenId(), mBeanInfo
                        .getNickName(), mBeanInfo.getHeadImageUrl(), ""
                        + login_type, mBeanInfo.getUnionId()).start();
            }
            break;
            case MSG_LOGIN: {
                // 登录
                Toast.makeText(this, "登录中...", Toast.LENGTH_SHORT).show();
                System.out.println("---------------");
                Log.d("test", "------User Token ---------" + msg.obj);
            }
            break;
            case MSG_AUTH_CANCEL: {
                // 取消授权
                Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_SHORT)
                        .show();
                System.out.println("-------MSG_AUTH_CANCEL--------");
                break;
            }
            case MSG_AUTH_ERROR: {
                // 授权失败
                Toast.makeText(this, R.string.auth_error, Toast.LENGTH_SHORT)
                        .show();
                System.out.println("-------MSG_AUTH_ERROR--------");
                break;
            }
            case MSG_AUTH_COMPLETE: {
                // 授权成功
                Toast.makeText(this, R.string.auth_complete, Toast.LENGTH_SHORT)
                        .show();
                System.out.println("--------MSG_AUTH_COMPLETE-------");
                Log.d("test", "LoginType===== " + login_type);
                new ThirdLoginThread(mBeanInfo.getOpenId(), mBeanInfo
                        .getNickName(), mBeanInfo.getHeadImageUrl(), ""
                        + login_type, mBeanInfo.getUnionId()).start();
            }
            break;
        }
        return false;
    }

    /**
     * Static, and holds the activity only through a WeakReference, so queued messages do not keep
     * a finished activity reachable.
     */
    static class myHandler extends Handler {
        WeakReference<NewLoginActivity> mActivity;

        myHandler(NewLoginActivity activity) {
            mActivity = new WeakReference<NewLoginActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            NewLoginActivity thisActivity = mActivity.get();
            switch (msg.what) {
                // Sent when the request returns nothing or the reply is not valid JSON.
                case 0:
                    // 获取失败
                    Tools.dismissProgressDialog();
                    Toast.makeText(thisActivity, "网络请求失败，请重试", Toast.LENGTH_SHORT)
                            .show();

                    break;
                // Saves the phone-login bean with isthird "0" and opens HomeActivity only when
                // isLogo is set; the screen finishes either way.
                case 1:// 平台登录信息
                    Tools.dismissProgressDialog();
                    Toast.makeText(thisActivity, thisActivity.mBaseBean.Msg,
                            Toast.LENGTH_SHORT).show();

                    Tools.setValueInSharedPreference(thisActivity, "User",
                            "userid", thisActivity.mBean.getUserId());

                    Tools.setValueInSharedPreference(thisActivity, "User",
                            "username", thisActivity.mBean.getNickName());
                    Tools.setValueInSharedPreference(thisActivity, "User",
                            "userphoto", thisActivity.mBean.getImageUrl());
                    Tools.setValueInSharedPreference(thisActivity, "User",
                            "userphone", thisActivity.mBean.getPhone());
                    Tools.setValueInSharedPreference(thisActivity, "User",
                            "isthird", "0");
                    if (thisActivity.isLogo) {
                        thisActivity.intent = new Intent(thisActivity,
                                HomeActivity.class);
                        thisActivity.intent
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        HomeActivity.toTop = true;
                        thisActivity.startActivity(thisActivity.intent);
                    }
                    thisActivity.finish();
                    break;
                // Sent when the server's Code is not "1"; its message is shown and the user stays
                // on this screen.
                case 2:
                    Tools.dismissProgressDialog();
                    Toast.makeText(thisActivity, thisActivity.mBaseBean.Msg,
                            Toast.LENGTH_SHORT).show();
                    break;
                // Successful third-party login. The nickname is decoded from Base64 because
                // ThirdLoginThread encoded it before sending, and isthird is stored as "1".
                // HomeActivity always opens with CLEAR_TOP and toTop set.
                case 3:// 平台登录信息
                    Tools.dismissProgressDialog();
                    Toast.makeText(thisActivity, thisActivity.mBaseBean.Msg,
                            Toast.LENGTH_SHORT).show();

                    Tools.setValueInSharedPreference(thisActivity, "User",
                            "userid", thisActivity.mBeanThird.getUserId());

                    Tools.setValueInSharedPreference(thisActivity, "User",
                            "username",
                            Tools.Base64ToStr(thisActivity.mBeanThird.getNickName()));
                    Tools.setValueInSharedPreference(thisActivity, "User",
                            "userphoto", thisActivity.mBeanThird.getImageUrl());
                    Tools.setValueInSharedPreference(thisActivity, "User",
                            "userphone", thisActivity.mBeanThird.getPhone());
                    Tools.setValueInSharedPreference(thisActivity, "User",
                            "isthird", "1");
                    thisActivity.intent = new Intent(thisActivity,
                            HomeActivity.class);
                    thisActivity.intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    thisActivity.startActivity(thisActivity.intent);
                    HomeActivity.toTop = true;
                    thisActivity.finish();

                    break;

            }

        }
    }

    /**
     * Created on the main thread, where its constructor shows the progress dialog; each of the
     * handler's result codes 0, 2 and 3 dismisses it.
     */
    class ThirdLoginThread extends Thread {
        private String Uid;
        private String NickName;
        private String ProfileImage;
        private String Type;
        private String AccessToken;

        public ThirdLoginThread(String Uid, String NickName,
                                String ProfileImage, String Type, String AccessToken) {
            this.Uid = Uid;
            this.NickName = NickName;
            this.ProfileImage = ProfileImage;
            this.Type = Type;
            this.AccessToken = AccessToken;
            Tools.showProgressDialog(NewLoginActivity.this);
        }

        @Override
        public void run() {
            // Blocking request on this worker thread; the nickname is Base64-encoded, and the push
            // ids and DeviceType "1" are sent with the platform identity.
            String result = HttpUtil.httpRequest(Data.ThirdPartLogin(NewLoginActivity.this, Uid,
                    Tools.StrToBase64(NickName), ProfileImage, Type,
                    AccessToken, YunUserId, YunChannelId, DeviceType),
                    "http://server.example:8089/ThirdPartLogin", NewLoginActivity.this);
            // An empty reply is treated as a network failure (code 0).
            if (Tools.isNull(result)) {
                handler.sendEmptyMessage(0);
            } else {
                Log.d("test", "ThirdLogin==" + result);
                try {
                    BaseJson mj = new BaseJson(result);
                    mBaseBean = mj.parse();
                    // Code "1" means success; Data is parsed into mBeanThird before code 3 is
                    // sent, so myHandler reads a filled field.
                    if (mBaseBean.Code.equals("1")) {
                        ThirdPartLoginJson mJson = new ThirdPartLoginJson(
                                mBaseBean.Data);
                        mBeanThird = mJson.parse();
                        handler.sendEmptyMessage(3);
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                } catch (JSONException e) {
                    handler.sendEmptyMessage(0);
                    e.printStackTrace();
                }

            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the login buttons when the user returns, for example from a platform's
        // authorization page.
        canClilk = true;
        imageView = (ImageView) findViewById(R.id.anim_wellcome1);
        imageView_bg = (ImageView) findViewById(R.id.anim_wellcome_bg1);
        // animation1 and animation2 restart each other when they end, forming an endless loop on
        // imageView; each end of animation1 also calls changeBG.
        animation1 = AnimationUtils.loadAnimation(NewLoginActivity.this, R.anim.wellcome_scale_up_alpha_down_);
        animation1.setAnimationListener(new Animation.AnimationListener() {
            private boolean flag;
            private boolean flag2 = true;

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                changeBG();
                imageView.startAnimation(animation2);
            }
        });
        animation2 = AnimationUtils.loadAnimation(NewLoginActivity.this, R.anim.wellcome_scale_down_alpha_up);
        animation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageView.startAnimation(animation1);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // animation3 and animation4 form the same kind of loop on imageView_bg, without changing
        // images.
        animation3 = AnimationUtils.loadAnimation(NewLoginActivity.this, R.anim.wellcome_scale_up_alpha_down_);
        animation3.setAnimationListener(new Animation.AnimationListener() {
            private boolean flag;
            private boolean flag2 = true;

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageView_bg.startAnimation(animation4);
            }
        });
        animation4 = AnimationUtils.loadAnimation(NewLoginActivity.this, R.anim.wellcome_scale_down_alpha_up);
        animation4.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageView_bg.startAnimation(animation3);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // The two views start from different animations of their loops, animation1 for imageView
        // and animation4 for imageView_bg.
        imageView.startAnimation(animation1);
        imageView_bg.startAnimation(animation4);
    }

    /**
     * Advances currentPage with wraparound and shows the following image on imageView. For
     * example, currentPage 1 becomes 2, nextPage 3 wraps to 0, so imageView_bg shows image 2 and
     * imageView shows image 0.
     */
    void changeBG() {

        currentPage++;
        if (currentPage > bgs.length - 1) {
            currentPage = 0;

        }
        int nextPage = currentPage + 1;
        if (nextPage > bgs.length - 1) {
            nextPage = 0;
        }
        imageView.setBackgroundResource(bgs[nextPage]);
        imageView_bg.setBackgroundResource(bgs[currentPage]);

    }
}
