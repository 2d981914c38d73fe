/*
 * Loads and shows one event's details. initView sets the layout and listeners, then initComponent
 * reads the ActiveId extra and posts it through a request queue owned by this activity. A response
 * whose Code is "1" has its Data object parsed by ActivityDetailJson into an ActivityDetailBean,
 * and initEventInfo copies that bean into the image, title, description, sign-up count and phone
 * views. onDestroy stops the queue.
 */
package com.fenlalia.flowerfairy.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.bean.ActivityDetailBean;
import com.fenlalia.flowerfairy.gson.JsonObjectPostRequest;
import com.fenlalia.flowerfairy.json.ActivityDetailJson;
import com.fenlalia.flowerfairy.utils.MapUtil;
import com.fenlalia.flowerfairy.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class EventDetailActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Event id read from the intent extra and passed to MapUtil.returnActiveId to build the
	 * request parameters.
	 */
	private String ActiveId; 
	//解析活动详情的对象
	private ActivityDetailJson activityDetailJson;
	
	private ImageView img;
	private TextView name;
	private TextView content;
	private TextView phone;
	private TextView joininCount;
	
	private RequestQueue mRequestQueue;
	private JsonObjectPostRequest joRequest = null;
	
	private ActivityDetailBean activityDetailBean;
	private ProgressDialog progressDialog;
	
	/**
	 * Registered with this listener, but onClick has no case for its id, so a tap reaches the
	 * default branch and does nothing.
	 */
	private Button mBtn_apply;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	@Override
	protected void onDestroy() {
		// The queue exists here because onCreate always runs initComponent, which creates it.
		mRequestQueue.stop();
		super.onDestroy();
	}

	private void initView() {
		setContentLayout(R.layout.activity_event_detail);
		setTitleText(R.string.event_detail);
		setLeftBg(getResources().getDrawable(R.drawable.back_bg_selector));
		getLeft().setOnClickListener(this);
		mBtn_apply = (Button) findViewById(R.id.apply_btn);
		mBtn_apply.setOnClickListener(this);
		initComponent();
	}

	private void initComponent() {
		ActiveId = getIntent().getStringExtra("ActiveId");
		img = (ImageView) findViewById(R.id.activity_event_detail_IV);
		name = (TextView) findViewById(R.id.activity_event_detail_nameTV);
		content = (TextView) findViewById(R.id.activity_event_detail_introTV);
		phone = (TextView) findViewById(R.id.activity_event_detail_telTV);
		joininCount = (TextView) findViewById(R.id.activity_event_detail_joininCountTV);
		
		// Shows the raw event id as a toast before loading starts.
		ToastUtil.toastInfor(this, ActiveId);
		
		// A new queue is created for each screen instance and is stopped in onDestroy.
		mRequestQueue = Volley.newRequestQueue(this);
		mRequestQueue.start();
		
		// Shown before the request starts. It is dismissed once any response or network error
		// arrives.
		progressDialog = ProgressDialog.show(this, getResources().getString(R.string.progress_dialog_title), getResources().getString(R.string.progress_dialog_content));
		
		joRequest = new JsonObjectPostRequest("http://oa.backend.example:8089/ActivityDetail", 
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						try {
							// Any other Code leaves the views as laid out; the finally block still
							// closes the dialog.
							if(response.getString("Code").equals("1")){
								activityDetailJson = new ActivityDetailJson(response.getJSONObject("Data").toString());
								activityDetailBean = activityDetailJson.parse();
								Log.e("活动详情", activityDetailBean.toString());
								initEventInfo();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtil.toastInfor(EventDetailActivity.this, "获取数据失败");
						} finally {
							// Runs on success, on a non-"1" Code and after a JSONException alike.
							progressDialog.dismiss();
						}
					}
			
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.toastInfor(EventDetailActivity.this, "获取数据失败");
				progressDialog.dismiss();
			}
			
		}, MapUtil.returnActiveId(ActiveId));
		mRequestQueue.add(joRequest);
	}

	private void initEventInfo() {
		ImageLoader.getInstance().displayImage(activityDetailBean.getActiveImage(), img);
		name.setText(activityDetailBean.getActiveTitle());
		content.setText(activityDetailBean.getActiveDescription());
		// The count shown is the size of the bean's ApplyPeople list, e.g. three entries show 3.
		joininCount.setText("已有"+ activityDetailBean.getApplyPeople().size()+"人报名");
		phone.setText(activityDetailBean.getPhone());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_tv:
			finish();
			break;
		default:
			break;
		}

	}
}
