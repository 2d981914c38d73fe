/*
 * Backs a list of found users. Each row shows the decoded nickname, the avatar, a master badge
 * when the user has one, and a follow button when the user is not followed yet and the static flag
 * is on. Tapping a row opens that person's page. Tapping the follow button calls addFocus, which
 * fills the caller's shared map and posts it through the Volley queue. On a "1" reply the item is
 * marked as followed and the list is rebuilt, so the button disappears.
 */
package com.fenlalia.flowerfairy.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.bean.FoundOutUserReasult;
import com.fenlalia.flowerfairy.gson.JsonObjectPostRequest;
import com.fenlalia.flowerfairy.ui.activity.OtherPeopleActivity;
import com.fenlalia.flowerfairy.ui.widget.RoundImageView;
import com.fenlalia.flowerfairy.utils.JumpUtil;
import com.fenlalia.flowerfairy.utils.ToastUtil;
import com.fenlalia.flowerfairy.utils.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowSearchUserResultAdapter extends BaseAdapter implements View.OnClickListener{
	/**
	 * The constructor replaces this empty list with the caller's list, so both sides share one
	 * list and setIsAttention changes are visible to the caller.
	 */
	private List<FoundOutUserReasult> list=new ArrayList<FoundOutUserReasult>();
	private Context context;
	private DisplayImageOptions option;
	private Callback callback;
	/**
	 * Static, so the value applies to every instance of this adapter. When it is false the follow
	 * button is hidden in all rows, whatever their follow state.
	 */
	public static boolean showFansFans=true;
	private JsonObjectPostRequest joRequest;
	private String AttentionId;
	private String UserId;
	private RequestQueue mRequestQueue;
	/**
	 * This is the caller's map, used as the POST body. addFocus overwrites the same three keys on
	 * each call and leaves any other entries in place.
	 */
	Map<String, String> map ;

	@Override
	public void onClick(View arg0) {
		callback.click(arg0);
		
	};
	/**
	 * The context must be an Activity, because of the cast at the end of the constructor. Any
	 * other Context throws ClassCastException here.
	 */
	public ShowSearchUserResultAdapter(Context context,List<FoundOutUserReasult> list,String UserId,RequestQueue mRequestQueue,Map<String,String> map) {
		this.context=context;
		this.list=list;
		this.UserId=UserId;
		this.mRequestQueue=mRequestQueue;
		this.map=map;
		option = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.square_photo_bg)
				.showImageOnFail(R.drawable.square_photo_bg)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		((Activity) context).getIntent();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		// View-holder pattern: the row is inflated and its children are looked up once, then found
		// again through the tag when the view is recycled.
		Holder holder=null;
		if(convertView==null){
			holder=new Holder();
			convertView=LayoutInflater.from(context).inflate(R.layout.invite_search_user_item, null);
			holder.userDisplay=(RoundImageView) convertView.findViewById(R.id.item_invite_list_display);
			holder.username=(TextView) convertView.findViewById(R.id.item_invite_list_TV);
			holder.bottomRL=(RelativeLayout) convertView.findViewById(R.id.item_invite_list_bottomRL);			
			holder.addFocusBT=(ImageView) convertView.findViewById(R.id.item_invite_list_addFocus);	
			holder.isMaster=(ImageView) convertView.findViewById(R.id.user_master);
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		// Nicknames are stored Base64-encoded and are decoded before display.
		holder.username.setText(Tools.Base64ToStr(list.get(position).getNickName()));
		ImageLoader.getInstance().displayImage(list.get(position).getProfile(),holder.userDisplay);
		// A new listener is set on every bind so that a recycled row opens the person at its
		// current position, not the one it first showed.
		holder.bottomRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JumpUtil.JumpActivityWithString(context, OtherPeopleActivity.class,"attentionId",list.get(position).getPersonId()+"");
			}
		});
		// Both branches set visibility. This matters because a recycled row that showed the button
		// for an unfollowed user must hide it for a followed one.
		if(!"1".equals(list.get(position).getIsAttention())&&showFansFans){
			holder.addFocusBT.setVisibility(View.VISIBLE);
			// The row position is stored in the button's tag and read back on click, so the click
			// acts on the item this row is currently bound to.
			holder.addFocusBT.setTag(position);
			holder.addFocusBT.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos=(Integer) v.getTag();
					addFocus(pos);
				}
			});
		}else{
			holder.addFocusBT.setVisibility(View.GONE);
		}
		// getIsMaster is an int, and only the value 1 shows the badge.
		if(1 ==list.get(position).getIsMaster()){
			holder.isMaster.setVisibility(View.VISIBLE);

		}else{
			holder.isMaster.setVisibility(View.GONE);

		}
		return convertView;
	}
	/**
	 * The request is asynchronous and the callbacks keep pos. If the list changes before the reply
	 * arrives, pos may point at a different item.
	 */
	private void addFocus(final int pos) {
		AttentionId = list.get(pos).getPersonId()+"";
		map.put("UserId",UserId);
		map.put("AttentionId",AttentionId);
		map.put("Status",1+"");
		// The queue is created lazily when the caller passed null, then reused for later follows.
		if (mRequestQueue == null) {
			mRequestQueue=Volley.newRequestQueue(context);
		}
		joRequest=new JsonObjectPostRequest("http://oa.service.example:8089/DoAttention",
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							String code = response.getString("Code");
							// Only Code "1" counts as success. Any other code does nothing. A
							// reply without a Code field throws JSONException, which is only
							// printed.
							if (code.equals("1")) {
								ToastUtil.toastInfor(context,context.getResources().getString(R.string.attention_success));
								// Marking the item as followed and then calling
								// notifyDataSetChanged makes getView take the GONE branch for this
								// row.
								list.get(pos).setIsAttention("1");
								ShowSearchUserResultAdapter.this.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				},
				new Response.ErrorListener() {	
					@Override
					public void onErrorResponse(VolleyError error) {
						// Volley calls this on network or HTTP failure. The item stays unfollowed,
						// so the button remains.
						ToastUtil.toastInfor(context, "关注失败");
					}
				}, map);
		mRequestQueue.add(joRequest);
	}
	/**
	 * Caches the row's child views. getView never reads inviteBtn.
	 */
	private class Holder{
		private RoundImageView userDisplay;
		private TextView username;
		private ImageView inviteBtn;
		private RelativeLayout bottomRL;
		private ImageView addFocusBT;
		private ImageView isMaster;
	}
	/**
	 * onClick forwards every click to this callback.
	 */
	public interface Callback{
		void click(View v); 
	}
	
}
