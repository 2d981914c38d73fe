/*
 * Shows one article in a WebView and lets the user share it through the OnekeyShare dialog.
 * onCreate reads the article id and title from the launching intent, then loads the detail page
 * with Type=0; the share button reuses the same id with Type=1. DoCollectThread sends a collect
 * request off the UI thread, stores the parsed reply in mBaseBean and then posts a code to
 * myHandler, which shows a toast on the main thread. The bean must be set before the message is
 * sent, because the handler reads its Msg.
 */
package com.fenlalia.flowerfairy.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.bean.BaseBean;
import com.fenlalia.flowerfairy.json.BaseJson;
import com.fenlalia.flowerfairy.share.OnekeyShare;
import com.fenlalia.flowerfairy.utils.Data;
import com.fenlalia.flowerfairy.utils.HttpUtil;
import com.fenlalia.flowerfairy.utils.Tools;

import java.lang.ref.WeakReference;

import org.json.JSONException;

public class ArticleDetailActivity extends BaseActivity implements View.OnClickListener
{
	private WebView mWeb;
	/**
	 * Type already carries its own "&Type=" prefix, so it can be appended straight after the id.
	 */
	private String Id,Type,ArticleTitle,UserId;
	private myHandler handler;
	private BaseBean mBaseBean;
	private final static int IS_NULL=0;
	private final static int IS_FAIL=1;
	private final static int DO_COLLECT_OK=2;

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_article_detail);
		mWeb=(WebView)findViewById(R.id.detail_wv);
		setTitleText("文章详情");
		getRight().setBackgroundResource(R.drawable.share_btn_selector_activity);
		getRight().setHeight(16);
		getRight().setWidth(20);
		getLeft().setOnClickListener(this);
		getRight().setOnClickListener(this);
		handler=new myHandler(this);
		
		Type="&Type=0";
		Id=this.getIntent().getExtras().getString("ArticleId");
		ArticleTitle=this.getIntent().getStringExtra("ArticleTitle");
		UserId=Tools.getValueInSharedPreference(this, "User", "userid");
		Log.d("test", "########  "+Id);
		// For ArticleId "42" the page query becomes "?ArticleId=42&Type=0".
		mWeb.loadUrl("http://api.server.example:8089/ArticleDetail?ArticleId="+Id+Type);
		// Set up front so the caller receives RESULT_OK however this screen is closed.
		setResult(RESULT_OK);
		
	}

	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
		case R.id.left_tv:
			finish();
			break;
		case R.id.right_tv:
			// These are static fields on OnekeyShare, set before the instance is built so the
			// share shown next carries them.
			OnekeyShare.Type="6";
			OnekeyShare.ActiveID="";
			ShareSDK.initSDK(this);
			OnekeyShare oks = new OnekeyShare();
			 
			oks.setDialogMode();
			// Without a title, the share text falls back to a "click for details" line holding the
			// Type=1 link.
			if(ArticleTitle!=null)
			{
				oks.setText(ArticleTitle);
				oks.setTitle(ArticleTitle);
			}
			else
			{
				oks.setText("详情点击：http://api.server.example:8089/ArticleDetail?ArticleId="+Id+"&Type=1");
				oks.setTitle("");
			}
			oks.setImageUrl("https://mmbiz.qlogo.cn/mmbiz/IKdVJDYTFnMvQn6cZRAWr7hqyB1DsGCjmbrG93RNeJTZAdZ6SpGDYXozRputHsoNfZ3Bicc3DGUEFWy6Dw1BaRA/0?wx_fmt=png");
			oks.setUrl("http://api.server.example:8089/ArticleDetail?ArticleId="+Id+"&Type=1");   
			oks.show(this);
			break;
		}
	}
	
	static class myHandler extends Handler
	{
		/**
		 * Held weakly so queued messages do not keep a finished activity from being collected.
		 */
		WeakReference<ArticleDetailActivity> mActivity;
		myHandler(ArticleDetailActivity activity)
		{
			mActivity=new WeakReference<ArticleDetailActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg)
		{
			ArticleDetailActivity thisActivity=mActivity.get();
			switch (msg.what) 
			{
			case IS_NULL:
				Toast.makeText(thisActivity, "请求失败", Toast.LENGTH_SHORT).show();
				break;
			case IS_FAIL:
				Toast.makeText(thisActivity, thisActivity.mBaseBean.Msg, Toast.LENGTH_SHORT).show();
				break;
			case DO_COLLECT_OK:
				Toast.makeText(thisActivity, thisActivity.mBaseBean.Msg, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}
	public class DoCollectThread extends Thread
	{
		private String UserId;
		private String CollectId;
		private String Status;
		private String Type;
		
		public DoCollectThread(String UserId,String CollectId,String Status,String Type)
		{
			this.UserId=UserId;
			this.CollectId=CollectId;
			this.Status=Status;
			this.Type=Type;
		}
		
		@Override
		public void run()
		{
			// Runs on this worker thread. An empty reply posts IS_NULL, a reply with Code "1"
			// posts DO_COLLECT_OK, and any other code posts IS_FAIL. A JSONException posts
			// nothing, so no toast appears.
			String mResult=HttpUtil.httpRequest(Data.DoCollect(ArticleDetailActivity.this,UserId,CollectId,Status,Type),"http://api.server.example:8089/DoCollect",ArticleDetailActivity.this);
			if(Tools.isNull(mResult))
			{
				handler.sendEmptyMessage(IS_NULL);
			}
			else
			{
				Log.d("data", "DoCollect_result："+mResult);
				
				try 
				{
					BaseJson mJson=new BaseJson(mResult);
					mBaseBean=mJson.parse();
					if(mBaseBean.Code.equals("1"))
					{
						handler.sendEmptyMessage(DO_COLLECT_OK);
					}
					else
					{
						handler.sendEmptyMessage(IS_FAIL);
					}
					
				}
				catch (JSONException e) 
				{
					e.printStackTrace();
				}
			}
		}
	}
	
}
