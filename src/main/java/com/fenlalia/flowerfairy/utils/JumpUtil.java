/*
 * Static helpers that start an activity from a Context, either bare or with one int or String
 * extra in the Intent. They also build a fixed two-item list of ReadyBean entries, each pairing a
 * drawable with a label.
 */
package com.fenlalia.flowerfairy.utils;

import android.content.Context;
import android.content.Intent;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.bean.ReadyBean;

import java.util.ArrayList;
import java.util.List;

public class JumpUtil {
	
	//普通Activity的跳转
	public static void JumpActivity(Context mContext,Class ActivityClass){
		Intent mIntent=new Intent(mContext, ActivityClass);
		// CLEAR_TOP means that if the target activity is already in the task, the activities above
		// it are finished and it is brought forward, so no second copy is stacked.
		mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mContext.startActivity(mIntent);
	}
	
	//带有Int,并且有界面切换标记的跳转
	public static void JumpActivityWithInt(Context mContext,Class ActivityClass,String str,int i){
		Intent mIntent=new Intent(mContext, ActivityClass);
		mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mIntent.putExtra(str, i);
		mContext.startActivity(mIntent);
	}
	
	//带有String,无界面切换效果
	public static void JumpActivityWithString(Context mContext,Class ActivityClass,String key,String value){
		Intent mIntent=new Intent(mContext, ActivityClass);
		// No flags are set here, so a new instance is pushed even if one already exists.
		mIntent.putExtra(key, value);
		mContext.startActivity(mIntent);
	}
	

	/**
	 * A new ArrayList is built on each call, holding the two beans in the order they were added.
	 */
	public static List<ReadyBean> list(){
		ReadyBean mReadyBean_1=new ReadyBean(R.drawable.weibo_login, "第一个");
		ReadyBean mReadyBean_2=new ReadyBean(R.drawable.menu_bg, "待疯狂");
		
		List<ReadyBean> mList=new ArrayList<ReadyBean>();
		mList.add(mReadyBean_1);
		mList.add(mReadyBean_2);
		
		return mList;
	}
}
