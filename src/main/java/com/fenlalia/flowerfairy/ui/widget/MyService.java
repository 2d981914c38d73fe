package com.fenlalia.flowerfairy.ui.widget;

import android.app.IntentService;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

import com.fenlalia.flowerfairy.bean.BaseBean;
import com.fenlalia.flowerfairy.bean.GetCountBean;
import com.fenlalia.flowerfairy.json.BaseJson;
import com.fenlalia.flowerfairy.json.MessageCountJson;
import com.fenlalia.flowerfairy.ui.activity.HomeActivity;
import com.fenlalia.flowerfairy.utils.Data;
import com.fenlalia.flowerfairy.utils.HttpUtil;
import com.fenlalia.flowerfairy.utils.Tools;

import java.util.List;

import org.json.JSONException;
import org.apache.http.NameValuePair;

/**
 * Fetches the message count for the stored user id and posts it to HomeActivity's handler.
 */
public class MyService extends IntentService {

	private String UserId;
	private BaseBean mBaseBean;

	public MyService() {
		super("MyService");
	}

	@Override
	protected void onHandleIntent(Intent arg0) {
		// Nothing is requested when no "userid" is stored. The stored value must not be null,
		// since equals is called on it.
		UserId = Tools.getValueInSharedPreference(getApplicationContext(),
				"User", "userid");
		if (!UserId.equals("")) {
			// The network call runs on a separate thread, so onHandleIntent returns at once.
			new getMessageCountThread(UserId).start();
			Log.d("test", "信息接口打印成功");
		}
	}

	class getMessageCountThread extends Thread {
		private String UserId;

		public getMessageCountThread(String userId) {
			UserId = userId;
		}

		@Override
		public void run() {
			List<NameValuePair> url = Data.getMessageCount(getApplicationContext(), UserId);
			String host = "http://api.example:8089/GetCount";
			String result = HttpUtil.httpRequest(url, host,
					getApplicationContext());
			// An empty response sends what 0, the same code MyFoundCountService uses. The handler
			// cannot tell from what alone which request failed.
			if (Tools.isNull(result)) {
				HomeActivity.ha.handler.sendEmptyMessage(0);
				Log.d("test", "message_Count_service==" + result);
			} else {
				Log.d("test", "message_Count_service==" + result);
				try {
					BaseJson mBaseJson = new BaseJson(result);
					mBaseBean = mBaseJson.parse();
					// Only Code "1" posts a result. Other codes send no message at all.
					if (mBaseBean.Code.equals("1")) {
						MessageCountJson mJson = new MessageCountJson(
								mBaseBean.Data);
						GetCountBean mBean = mJson.parse();
						Message msg = new Message();
						// what 3 carries a GetCountBean in obj.
						msg.what = 3;
						msg.obj = mBean;
						HomeActivity.ha.handler.sendMessage(msg);
					}
				} catch (JSONException e) {
					HomeActivity.ha.handler.sendEmptyMessage(0);
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Calls GetCount with the user id and posts what 3, exactly as getMessageCountThread does.
	 */
	class getFoundCountThread extends Thread {
		private String UserId;

		public getFoundCountThread(String userId) {
			UserId = userId;
		}

		@Override
		public void run() {
			List<NameValuePair> url = Data.getMessageCount(getApplicationContext(), UserId);
			String host = "http://api.example:8089/GetCount";
			String result = HttpUtil.httpRequest(url, host,
					getApplicationContext());
			if (Tools.isNull(result)) {
				HomeActivity.ha.handler.sendEmptyMessage(0);
				Log.d("test", "message_Count_service111==" + result);
			} else {
				Log.d("test", "message_Count_service==" + result);
				Log.d("test", "这个干嘛的？打印了么==" + result);
				try {
					BaseJson mBaseJson = new BaseJson(result);
					// mBaseBean is a service field shared by both thread classes, so threads
					// running at the same time overwrite it.
					mBaseBean = mBaseJson.parse();
					if (mBaseBean.Code.equals("1")) {
						MessageCountJson mJson = new MessageCountJson(
								mBaseBean.Data);
						GetCountBean mBean = mJson.parse();
						Message msg = new Message();
						msg.what = 3;
						msg.obj = mBean;
						HomeActivity.ha.handler.sendMessage(msg);
					}
				} catch (JSONException e) {
					HomeActivity.ha.handler.sendEmptyMessage(0);
					e.printStackTrace();
				}
			}
		}
	}

}
