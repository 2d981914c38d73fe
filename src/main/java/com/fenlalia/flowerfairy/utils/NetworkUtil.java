package com.fenlalia.flowerfairy.utils;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.fenlalia.flowerfairy.gson.JsonObjectPostRequest;
import com.fenlalia.flowerfairy.ui.widget.myswipe.SwipeRefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 超简单进行封装的联网加载数据的方法
 * 目标是延迟1秒加载数据
 * 
 */
public class NetworkUtil implements SwipeRefreshLayout.OnLoadListener,SwipeRefreshLayout.OnRefreshListener{
	
	private JsonObjectPostRequest joRequest=null;//网络请求
	private RequestQueue mRequestQueue;
	private Map<String,String> mMap;
	Context mContext;
	Handler mHandler;
	String mRequestPath;
	private List mList;
	SwipeRefreshLayout mSwip;
	private LinearLayout text_loading;
	private ImageView img_loading;
	TypeToken mToken;
	ListView mListView;
	
	int Limit=0;
	int page=1;//页码
	
	
	//下拉加载和下拉刷新的底部布局
	private LinearLayout layout_loading_bottom;//下拉刷新的底部布局LinearLayout
	private ImageView img_loading_bottom;//下拉刷新的底部布局
	private TextView text_loading_bottom;//下拉刷新的底部布局
	
	public NetworkUtil(){
		
	}
	
	
	/**
	 * Only one request can be in flight per instance. While sendAble is false this returns false
	 * and does nothing. Only the response or error callback sets it back. On Code "1", Data is
	 * parsed with token and posted as what=100. Any other code, or a JSONException, posts -1.
	 */
	public boolean startAnRequest(
			Context context,//上下文
			TypeToken token,//json解析用到的token
			String RequestPath,//网络请求Path
			Handler Handler,//发送给主界面用的Handler
			Map<String, String>map
			){
		boolean state=false;
		if(sendAble){
			sendAble=false;
			mContext = context;//上下文
			mHandler = Handler;//发送给主界面用的Handler
			mRequestPath = RequestPath;//网络请求Path
			mMap=map;
			
			 if(!(Tools.getProgressDialog().isShowing())){
				 Tools.showProgressDialog(mContext);
	         }
			
			
			if(mRequestQueue==null){
				mRequestQueue = Volley.newRequestQueue(mContext);
			}
			joRequest = new JsonObjectPostRequest(RequestPath, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					// 解析JSON数据，放进对象实例中
					ResetSendableState();
					// The flag was already cleared above, so a parse failure still leaves the
					// instance ready for the next request.
					try {
						if(response.getString("Code").equals("1")){
							JSONObject mJSONObject=response.getJSONObject("Data");
							
							Gson mGson=new Gson();
							Object mOperationObject=mGson.fromJson(mJSONObject.toString(), token.getType());
							
							mHandler.sendMessage(mHandler.obtainMessage(100,mOperationObject));
						}else{
							mHandler.sendEmptyMessage(-1);
						}
					} catch (JSONException e) {
						mHandler.sendEmptyMessage(-1);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					ResetSendableState();
					Toast.makeText(mContext, "无法连接到服务器", Toast.LENGTH_SHORT).show();
					mHandler.sendEmptyMessage(-1);
				}
			},//网络请求结束监听
			map);//设置需要提交的post参数
			mRequestQueue.add(joRequest);//开始请求
			state=true;
		}
		return state;
	}






	/**
	 * Saves its arguments so onRefresh and onLoad can repeat the request, for the first page or the
	 * next one. It must run once
	 * before either of them, because they read mHandler, mToken and the other saved fields.
	 */
	public boolean startListRequest(
			Context context,//上下文
			boolean Refresh,
			TypeToken token,//json解析用到的token
			String RequestPath,//网络请求Path
			Handler Handler,//发送给主界面用的Handler
			Map<String, String>map
			){
		boolean state=false;
		if(sendAble){
			sendAble=false;
			// This list is recreated on every call. So message 101 carries a one-element list
			// whose only element is this page's list.
			mList=new ArrayList<Object>();
			
			mContext = context;//上下文
			mHandler = Handler;//发送给主界面用的Handler
			mRequestPath = RequestPath;//网络请求Path
			mMap=map;
			mToken=token;
			// The caller's Page keeps its Size; its PageNo is the first page on a refresh, else
			// the page after those loaded.
			try {
				mMap.put("Page", new JSONObject(mMap.get("Page")).put("PageNo", Refresh ? 1 : page).toString());
			} catch (JSONException e) {
				// a Page that is not JSON is sent as the caller gave it
			}
			
			 if(!(Tools.getProgressDialog().isShowing())){
				 Tools.showProgressDialog(mContext);
	         }
			
			
			if(mRequestQueue==null){
				mRequestQueue = Volley.newRequestQueue(mContext);
			}
			joRequest = new JsonObjectPostRequest(RequestPath, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					// 解析JSON数据，放进对象实例中
					ResetSendableState();
					try {
						// Unlike startAnRequest, a Code other than "1" posts nothing to the
						// handler.
						if(response.getString("Code").equals("1")){
							JSONObject mJSONObject=response.getJSONObject("Data");
							JSONArray mJSONArray=mJSONObject.getJSONArray("Content");
							
							Gson mGson=new Gson();
							List mOperationObject=mGson.fromJson(mJSONArray.toString(), token.getType());
							
							
							// page is the next page to ask for. Example: a refresh returning 20
							// items gives count 20, page 2. A later load of 15 gives count 35,
							// page 3.
							if(Refresh){//进行下拉刷新
								page=1;//还原页码
								count=mOperationObject.size();
								mHandler.sendMessage(mHandler.obtainMessage(100,mOperationObject));
							}else{//进行加载更多
								count+=mOperationObject.size();
								mList.add(mOperationObject);
								mHandler.sendMessage(mHandler.obtainMessage(101,mList));
							}
							page++;//请求成功后页码儿+1
						}
					} catch (JSONException e) {
						mHandler.sendEmptyMessage(-1);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					ResetSendableState();
					Toast.makeText(mContext, "无法连接到服务器", Toast.LENGTH_SHORT).show();
					mHandler.sendEmptyMessage(-1);
				}
			},//网络请求结束监听
			map);//设置需要提交的post参数
			mRequestQueue.add(joRequest);//开始请求
			state=true;
		}
		return state;
	}


	boolean sendAble=true;
	int count=0;
	private void ResetSendableState(){
		sendAble=true;
		if(Tools.getProgressDialog().isShowing()){
			Tools.dismissProgressDialog();
		}
	}



	/**
	 * Delay in milliseconds before a refresh or load request is sent.
	 */
	private final int AnimationTime= 1000;
	@Override
	public void onRefresh() {
		// The indicator is hidden at once. The request repeats the last saved parameters after
		// AnimationTime and replaces the list contents.
		mSwip.setRefreshing(false);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				startListRequest(
						mContext, 
						true, 
						mToken,
						mRequestPath, 
						mHandler, 
						mMap);
			}
		}, AnimationTime);
	}
	
	
	@Override
	public void onLoad() {
		// Same as onRefresh but with Refresh false, so the new page is counted on top of the
		// earlier ones.
		mSwip.setLoading(false);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				startListRequest(
						mContext, 
						false, 
						mToken,
						mRequestPath, 
						mHandler, 
						mMap);
			}
		}, AnimationTime);
	}
	
	
	
}
