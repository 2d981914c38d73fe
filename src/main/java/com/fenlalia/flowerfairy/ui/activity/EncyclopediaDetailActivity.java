/*
 * Shows a flower encyclopedia entry in a JavaScript-enabled WebView, with share, buy and collect
 * buttons. The collect button toggles the saved state by starting DoCollectThread, which makes a
 * blocking HTTP call and reports back through the static myHandler. That handler holds the
 * activity weakly and updates the button background, isCollect and the result code returned to the
 * caller. The collecting flag is set on click and cleared for every handled message, so taps made
 * while a request is pending are ignored. Sharing fills an OnekeyShare dialog from the name, text
 * and image passed in the intent.
 */
package com.fenlalia.flowerfairy.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.bean.BaseBean;
import com.fenlalia.flowerfairy.bean.BaseTotalCountsBean;
import com.fenlalia.flowerfairy.gson.JsonObjectPostRequest;
import com.fenlalia.flowerfairy.json.BaseTotalCountsJson;
import com.fenlalia.flowerfairy.share.OnekeyShare;
import com.fenlalia.flowerfairy.utils.AnimationUtil;
import com.fenlalia.flowerfairy.utils.Data;
import com.fenlalia.flowerfairy.utils.HttpUtil;
import com.fenlalia.flowerfairy.utils.MapUtil;
import com.fenlalia.flowerfairy.utils.ToastUtil;
import com.fenlalia.flowerfairy.utils.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class EncyclopediaDetailActivity extends BaseActivity implements View.OnClickListener{

	private WebView mWeb;
	private Button mBtn_buy,mBtn_collect;
	/**
	 * Type is a query-string suffix: "&Type=0" for the page shown here, while share links build
	 * their own "&Type=1".
	 */
	private String FlowerId,Type,UserId;
	/**
	 * 0 means not collected; any other value is treated as collected and shows the pressed
	 * background.
	 */
	private int isCollect;
	private BaseBean mBaseBean;
	/**
	 * DoCollectThread writes this on its worker thread before sending DO_COLLECT_OK, and the
	 * handler reads it on the main thread.
	 */
	private BaseTotalCountsBean mBaseTotalCountsBean;
	private RequestQueue mRequestQueue;
	private JsonObjectPostRequest joRequest = null;
	private String FlowerText;
	private String FlowerName;//花卉名称
	private String FlowerImage;//花卉图片

	/**
	 * Message codes shared by DoCollectThread and myHandler.
	 */
	private static final int IS_NULL = 0;
	private static final int IS_FAIL = 1;
	private static final int DO_COLLECT_OK = 2;
	private int tag;
	private myHandler handler;
	/**
	 * True from a collect tap until the handler processes the thread's reply.
	 */
	private boolean collecting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentLayout(R.layout.activity_encylopedia_detail);

		mWeb = (WebView) findViewById(R.id.detail_wv);
		mBtn_buy = (Button) findViewById(R.id.buy_btn);
		mBtn_collect = (Button) findViewById(R.id.collect_btn);

		WebSettings webSettings = mWeb.getSettings(); 
		webSettings.setJavaScriptEnabled(true);

		setTitleText("花卉详情");

		getRight().setBackgroundResource(R.drawable.share_btn_selector_activity);
		getRight().setHeight(16);
		getRight().setWidth(20);

		getLeft().setOnClickListener(this);
		getRight().setOnClickListener(this);
		mBtn_buy.setOnClickListener(this);
		mBtn_collect.setOnClickListener(this);

		// The handler must exist before any collect tap, because the worker thread sends to it.
		handler = new myHandler(this);
		Type="&Type=0";

		// getExtras() returns null for an intent with no extras, so the launcher must always pass
		// extras here.
		FlowerId = getIntent().getExtras().getString("FlowerId");
		isCollect = getIntent().getExtras().getInt("isCollect");
		FlowerName = getIntent().getExtras().getString("FlowerName");
		FlowerImage = getIntent().getExtras().getString("FlowerImage");
		FlowerText = getIntent().getStringExtra("FlowerText");
		UserId = Tools.getValueInSharedPreference(this, "User", "userid");

		mWeb.loadUrl("http://api.example:8089/EncyclopediaDetail?Id="+ FlowerId+ Type);
		Log.d("test", "打印花草详情Web链接===http://api.example:8089/EncyclopediaDetail?Id="+ FlowerId+ Type);

		// A true isCollected extra overrides the isCollect value read above.
		if(getIntent().getExtras().getBoolean("isCollected")){
			isCollect = 1;
		}
		
		if (this.isCollect == 0) {
			this.mBtn_collect.setBackgroundResource(R.drawable.flowerdetail_colle_btn_normal);
		} else {
			this.mBtn_collect.setBackgroundResource(R.drawable.flowerdetail_colle_btn_pressed);
		}
		// -1 is RESULT_OK, and a successful collect toggle replaces it with 100 (now collected) or
		// 1000 (now uncollected).
		setResult(-1);
	}

	/**
	 * Posts the map built by MapUtil.returnId(tag) to the detail endpoint on a new queue and only
	 * logs whether it worked.
	 */
	private void sendZero(String tag){
		mRequestQueue = Volley.newRequestQueue(this);
		mRequestQueue.start();
		joRequest = new JsonObjectPostRequest("http://api.example:8089/EncyclopediaDetail",new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				Log.e("sendToBackSuccess", "sendToBackSuccess");
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("sendToBackFailed", "sendToBackFailed");
			}
		}, MapUtil.returnId(tag));
		mRequestQueue.add(joRequest);
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.left_tv://返回
			finish();
			break;
		case R.id.right_tv://分享
			// These static fields are set before the dialog is built, so each share starts from
			// this screen's values.
			OnekeyShare.Type = "7";
			OnekeyShare.ActiveID = "";
			ShareSDK.initSDK(this);
			final OnekeyShare oks = new OnekeyShare();
			oks.setDialogMode();
			// The title joins name and text only when both are present; otherwise the share text
			// is a detail link and the title is empty.
			if(FlowerText!=null&&FlowerName!=null){
				oks.setText(FlowerText);
				oks.setTitle(FlowerName+"："+FlowerText);
			}else{
				oks.setText("详情点击：http://api.example:8089/EncyclopediaDetail?Id="+ FlowerId+ "&Type=1");
				oks.setTitle("");
			}
			// The image URL is set from the ImageLoader callback; the fixed default image is used
			// when there is no image or when loading fails or is cancelled.
			if(FlowerImage!=null&&!FlowerImage.isEmpty()){
				ImageLoader.getInstance().loadImage(FlowerImage, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String arg0, View arg1) {
					}
					@Override
					public void onLoadingFailed(String arg0, View arg1,
							FailReason arg2) {
						oks.setImageUrl("http://img.example/images/fopen.png");
					}
					@Override
					public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
						oks.setImageUrl(FlowerImage);
					}
					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
						oks.setImageUrl("http://img.example/images/fopen.png");
					}
				});
			}else{
				oks.setImageUrl("http://img.example/images/fopen.png");
			}
			oks.setUrl("http://api.example:8089/EncyclopediaDetail?Id="+ FlowerId+ "&Type=1");
			oks.show(this);
			break;
		case R.id.buy_btn://买
			ToastUtil.toastInfor(this, "商城正在开发中，敬请期待...");
			break;
		case R.id.collect_btn://收藏
			// Ignores taps while a collect request is in flight.
			if (collecting) break;
			collecting = true;
			// Status "1" collects and "0" removes the collection; Type "1" is sent in both cases.
			if (this.isCollect == 0) {
				new DoCollectThread(UserId, FlowerId, "1", "1").start();
			}else{
				new DoCollectThread(UserId, FlowerId, "0", "1").start();
			}
		}
	}


	static class myHandler extends Handler{
		WeakReference<EncyclopediaDetailActivity> mActivity;
		myHandler(EncyclopediaDetailActivity activity){
			mActivity = new WeakReference<EncyclopediaDetailActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			// Every message, whether success or failure, releases the collecting guard first.
			final EncyclopediaDetailActivity thisActivity = mActivity.get();
			thisActivity.collecting = false;
			switch (msg.what) {
			case IS_FAIL:
			case IS_NULL:
				Toast.makeText(thisActivity,
						"请求失败", Toast.LENGTH_SHORT).show();
				break;

			case DO_COLLECT_OK:
				Toast.makeText(thisActivity, 
						thisActivity.mBaseTotalCountsBean.Msg, Toast.LENGTH_SHORT)
						.show();
				// Not collected becomes collected with result 100. A TotalCounts of 1 also plays a
				// points animation, and the return here has the same effect as the break.
				// Collected becomes uncollected with result 1000.
				if (thisActivity.isCollect == 0) {
					thisActivity.mBtn_collect
					.setBackgroundResource(R.drawable.flowerdetail_colle_btn_pressed);
					thisActivity.isCollect = 1;
				    thisActivity.setResult(100);
					if(thisActivity.mBaseTotalCountsBean.getTotalCounts() == 1){
						AnimationUtil animationUtil =new AnimationUtil(thisActivity);
				        animationUtil.vAction.setText("积分 +2 ");
						animationUtil.StartPlay();
					}else
					{
						return;
					}
					} else {
						thisActivity.mBtn_collect
						.setBackgroundResource(R.drawable.encyclopedia_collect_btn_selector);
						thisActivity.isCollect = 0;
					    thisActivity.setResult(1000);
						}

				break;
			default:
				break;
			}
		}
	}

	/**
	 * Runs the blocking collect request off the main thread and reports back through handler. An
	 * empty result sends IS_NULL. A Code other than "1" or a JSONException sends IS_FAIL, so the
	 * button state stays as it was.
	 */
	public class DoCollectThread extends Thread {

		/**
		 * These fields shadow the activity's own UserId and Type, so the values passed to the
		 * constructor are the ones sent.
		 */
		private String UserId;
		private String CollectId;
		private String Status;
		private String Type;

		public DoCollectThread(String UserId, String CollectId,
				String Status, String Type) {
			this.UserId = UserId;
			this.CollectId = CollectId;
			this.Status = Status;
			this.Type = Type;
		}

		@Override
		public void run() {
			// Data.DoCollect builds the request body and HttpUtil posts it; the call blocks only
			// this worker thread.
			String mResult = HttpUtil.httpRequest(
					Data.DoCollect(EncyclopediaDetailActivity.this, this.UserId,
							this.CollectId, this.Status, this.Type),
							"http://api.example:8089/DoCollect", EncyclopediaDetailActivity.this);
			if (Tools.isNull(mResult)) {
				handler.sendEmptyMessage(IS_NULL);
			} else {
				Log.d("data",
						"DoCollect_result："
								+ mResult);

				try {
					BaseTotalCountsJson mTotalJson = new BaseTotalCountsJson(
							mResult);
					// Assigned before the message is sent, so the DO_COLLECT_OK branch of the
					// handler sees this response.
					mBaseTotalCountsBean = (BaseTotalCountsBean) mTotalJson
							.parse();

					if (mBaseTotalCountsBean.Code.equals("1")) {
						handler.sendEmptyMessage(DO_COLLECT_OK);
					} else {
						handler.sendEmptyMessage(IS_FAIL);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(IS_FAIL);
				}
			}

		}
	}
}
