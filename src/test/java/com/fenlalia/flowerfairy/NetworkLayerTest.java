package com.fenlalia.flowerfairy;

import static com.fenlalia.flowerfairy.TestSupport.app;
import static com.fenlalia.flowerfairy.TestSupport.backend;
import static com.fenlalia.flowerfairy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.android.volley.Response;
import com.fenlalia.flowerfairy.application.MyApplication;
import com.fenlalia.flowerfairy.bean.BaseBean;
import com.fenlalia.flowerfairy.bean.VersionBean;
import com.fenlalia.flowerfairy.gson.JsonObjectPostRequest;
import com.fenlalia.flowerfairy.json.BaseJson;
import com.fenlalia.flowerfairy.json.BaseTotalCountsJson;
import com.fenlalia.flowerfairy.json.TopicListJson;
import com.fenlalia.flowerfairy.json.VersionCodeJson;
import com.fenlalia.flowerfairy.utils.Data;
import com.fenlalia.flowerfairy.utils.HttpUtil;
import com.fenlalia.flowerfairy.utils.Tools;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {

	@Test
	public void httpRequestPostsADataListAndBaseJsonReadsTheReply() throws Exception {
		backend().store.version = "2.2.0";
		String reply = HttpUtil.httpRequest(Data.SysAppInfo(app()), "http://oa.updates.example:8089/SysAppInfo", app());
		BaseBean base = new BaseJson(reply).parse();
		assertEquals("1", base.Code);
		VersionBean version = new VersionCodeJson(base.Data).parse();
		assertEquals("2.2.0", version.getVersion());
		assertNull(HttpUtil.httpRequest(Data.SysAppInfo(app()), "http://api.example:8089/NoSuchPath", app()));
	}

	@Test
	public void jsonObjectPostRequestPostsAMapOnTheAppQueue() {
		backend().store.minVersionCode = 12;
		Map<String, String> map = new HashMap<String, String>();
		map.put("AppVersion", "11");
		AtomicReference<JSONObject> got = new AtomicReference<JSONObject>();
		MyApplication.getInstance().addToRequestQueue(new JsonObjectPostRequest("http://oa.updates.example:8089/SysAppInfo",
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						got.set(response);
					}
				}, null, map));
		waitFor(() -> got.get() != null);
		assertEquals("1", got.get().optJSONObject("Data").optString("Expired"));
		backend().store.minVersionCode = 0;
	}

	@Test
	public void base64AndPagingAreTheWireFormats() {
		assertEquals("花仙子，你好", Tools.Base64ToStr(Tools.StrToBase64("花仙子，你好")));
		assertEquals("6Iqx", Tools.StrToBase64("花").trim());
		assertEquals("{\"PageNo\":2,\"Size\":10}", Tools.MyPage2(2, 10));
	}

	@Test
	public void parsersRefuseAReplyWithoutCodeAndReadFailures() throws Exception {
		try {
			new BaseJson("{\"Msg\":\"x\",\"Data\":{}}").parse();
			fail("a reply without Code is refused");
		} catch (JSONException expected) {
		}
		BaseBean failed = new BaseJson("{\"Code\":\"0\",\"Msg\":\"失败\",\"Data\":{}}").parse();
		assertEquals("失败", failed.Msg);
		assertEquals(1, new BaseTotalCountsJson("{\"Code\":\"1\",\"Msg\":\"\",\"Data\":{\"TotalCounts\":1}}").parse().getTotalCounts());
		assertEquals(2, new TopicListJson("{\"Count\":2,\"Content\":[]}").parse().getCount());
	}
}
