/*
 * Fetches the discovery page topic count in the background and reports it to HomeActivity's
 * handler. onHandleIntent reads the stored "foundtime" value from the "User" preferences. When
 * that value is non-empty, it starts a separate thread that requests the TopicCount endpoint,
 * parses the reply in two stages and posts the result to HomeActivity.ha.handler, which must
 * already exist when the thread finishes.
 */
package com.fenlalia.flowerfairy.ui.widget;

import android.app.IntentService;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

import com.fenlalia.flowerfairy.bean.BaseBean;
import com.fenlalia.flowerfairy.bean.TopicCountBean;
import com.fenlalia.flowerfairy.json.BaseJson;
import com.fenlalia.flowerfairy.json.FoundTopicCountJson;
import com.fenlalia.flowerfairy.ui.activity.HomeActivity;
import com.fenlalia.flowerfairy.utils.Data;
import com.fenlalia.flowerfairy.utils.HttpUtil;
import com.fenlalia.flowerfairy.utils.Tools;

import java.util.List;

import org.json.JSONException;
import org.apache.http.NameValuePair;

/**
 * 获取发现页面的话题数
 *
 */
public class MyFoundCountService extends IntentService {

	private BaseBean mBaseBean;
	private String Time;

	public MyFoundCountService() {
		super("MyFoundCountService");
	}

	@Override
	protected void onHandleIntent(Intent arg0) {
		Time = Tools.getValueInSharedPreference(getApplicationContext(), "User",
				"foundtime");
		Log.d("test","发现页面接口打印"+Time);
		// With no stored time no request is made and nothing is posted.
		if (!Time.equals("")) {
			new getFoundCountThread(Time).start();
		}
	}

	class getFoundCountThread extends Thread {
		private String Time;

		public getFoundCountThread(String time) {
			Time = time;
		}

		@Override
		public void run() {
			List<NameValuePair> url = Data.getFoundCount(getApplicationContext(), Time);
			String host = "http://api.example:8089/TopicCount";
			String result = HttpUtil.httpRequest(url, host,
					getApplicationContext());
			// Message 0 signals failure, both for an empty reply and for unparsable JSON. Message
			// 6 carries the parsed TopicCountBean. A Code other than "1" posts nothing.
			if (Tools.isNull(result)) {
				HomeActivity.ha.handler.sendEmptyMessage(0);
			} else {
				Log.d("test", "Topic_Count_service==" + result);
				try {
					// BaseJson yields the envelope; its Data payload is then parsed a second time
					// by FoundTopicCountJson.
					BaseJson mBaseJson = new BaseJson(result);
					mBaseBean = mBaseJson.parse();
					if (mBaseBean.Code.equals("1")) {
						FoundTopicCountJson mJson = new FoundTopicCountJson(
								mBaseBean.Data);
						TopicCountBean mBean = mJson.parse();
						Message msg = new Message();
						msg.what = 6;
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
